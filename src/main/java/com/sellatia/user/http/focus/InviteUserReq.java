/*
 * Body of inviteUser: forumId, userName, postId and userId, in the order UserHttp passes them.
 */
package com.sellatia.user.http.focus;

public class InviteUserReq {

    public int forumId;
    public String userName;
    public int postId;
    public int userId;

    public InviteUserReq(int forumId, String userName, int postId, int userId) {
        this.forumId = forumId;
        this.userName = userName;
        this.postId = postId;
        this.userId = userId;
    }
}
