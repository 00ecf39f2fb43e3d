/*
 * Pairs a name with a user id, both fixed by the constructor and exposed by no getter.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class AtForumUser implements Serializable {
    private String name;
    private String userId;

    public AtForumUser(String name, String userId) {
        this.name = name;
        this.userId = userId;
    }
}
