package com.sellatia.user.http.edittime;

public class GetStudyTimeReq {

    public int ruserId;

    public GetStudyTimeReq(int ruserId) {
        this.ruserId = ruserId;
    }
}
