/*
 * Page query shared by getFocus, getFans and getInviteUser; the constructor sets ruserId and
 * content, the setters set paging, and postId and preTime are assigned directly.
 */
package com.sellatia.user.http.focus;

public class FocusUserReq {

    public int ruserId;
    public String content;
    public int postId;
    public String preTime;
    public int pageNum;
    public int pageRow;

    public FocusUserReq(int ruserId, String content) {
        this.ruserId = ruserId;
        this.content = content;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageRow(int pageRow) {
        this.pageRow = pageRow;
    }
}
