/*
 * Serializable user entry with account, nickname, avatar and an isRemind int, all getter-only.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class UndoUser implements Serializable {
    private String account;
    private String nickName;
    private String avatar;
    private int isRemind;

    public String getAccount() {
        return account;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * isRemind is an int rather than a boolean, so any non-zero check is up to the caller.
     */
    public int getIsRemind() {
        return isRemind;
    }
}
