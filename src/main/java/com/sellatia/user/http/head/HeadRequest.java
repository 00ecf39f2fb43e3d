/*
 * Pairs a ruserId with the new avatar URL for updateUserAvatar.
 */
package com.sellatia.user.http.head;

public class HeadRequest {

    public int ruserId;
    public String avatar;

    public HeadRequest(int ruserId, String avatar) {
        this.ruserId = ruserId;
        this.avatar = avatar;
    }
}
