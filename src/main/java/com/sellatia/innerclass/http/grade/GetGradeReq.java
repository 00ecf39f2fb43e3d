/*
 * Request body for a page of grades, filled by InnerClassHttp.getUserGrade from its arguments in
 * the same order.
 */
package com.sellatia.innerclass.http.grade;

public class GetGradeReq {
    public int ruserId;
    public int type;
    public int pageNum;
    public int pageRow;

    public GetGradeReq(int ruserId, int type, int pageNum, int pageRow) {
        this.ruserId = ruserId;
        this.type = type;
        this.pageNum = pageNum;
        this.pageRow = pageRow;
    }
}
