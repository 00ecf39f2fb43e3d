package com.sellatia.help.http.complain;

/**
 * Body of getComplain: one page of the user's complaints.
 */
public class ComplainListRequest {
    public int ruserId;
    public int mockType;
    public int pageRow;
    public int pageNum;

    public ComplainListRequest(int ruserId, int mockType, int pageRow, int pageNum) {
        this.ruserId = ruserId;
        this.mockType = mockType;
        this.pageRow = pageRow;
        this.pageNum = pageNum;
    }
}
