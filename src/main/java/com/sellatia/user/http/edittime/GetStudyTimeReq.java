/*
 * Carries ruserId and batch, both ints, set together by the constructor.
 */
package com.sellatia.user.http.edittime;

public class GetStudyTimeReq {

    public int ruserId;
    public int batch;

    public GetStudyTimeReq(int ruserId, int batch) {
        this.ruserId = ruserId;
        this.batch = batch;
    }
}
