/*
 * Read-only serializable forum user record with a display name, a label name and an int follow id,
 * exposed by getters only.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class ForumUser implements Serializable {
    private String labelName;
    private String name;
    private int followId;

    public String getLabelName() {
        return labelName;
    }

    public String getName() {
        return name;
    }

    public int getFollowId() {
        return followId;
    }
}
