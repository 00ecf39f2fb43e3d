package com.sellatia.user.http.edittime;

public class EditStudyTimeReq {

    public int ruserId;
    public int learnTime;

    public EditStudyTimeReq(int ruserId, int learnTime) {
        this.ruserId = ruserId;
        this.learnTime = learnTime;
    }
}
