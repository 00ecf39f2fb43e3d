package com.sellatia.course.bean;

import java.io.Serializable;

/**
 * A member of the group buy that brought the user to a study package (the "gbUserList" the goods page sends).
 */
public class GbUser implements Serializable {
    private String avatar;
    private String name;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }
}
