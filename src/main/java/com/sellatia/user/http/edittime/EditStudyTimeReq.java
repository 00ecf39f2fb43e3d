/*
 * Carries ruserId, learnTime and batch as three ints, set together by the constructor.
 */
package com.sellatia.user.http.edittime;

public class EditStudyTimeReq {

    public int ruserId;
    public int learnTime;
    public int batch;

    public EditStudyTimeReq(int ruserId, int learnTime, int batch) {
        this.ruserId = ruserId;
        this.learnTime = learnTime;
        this.batch = batch;
    }
}
