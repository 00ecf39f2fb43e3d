package com.sellatia.user.http.badge;

/**
 * An avatar ring (frame) the user can wear; isSetted is 1 for the one worn.
 */
public class BadgeResp {
    private int id;
    private String avatar;
    private String name;
    private int isSetted;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public int getIsSetted() {
        return isSetted;
    }
}
