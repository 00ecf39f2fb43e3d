/*
 * Read-only serializable record of a tId, a nickName, an avatar, a num count and a list of
 * RecordMessage. Each RecordMessage has its own tId with a setter, and nothing here keeps that
 * value equal to this one.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class RecordConversation implements Serializable {
    private int tId;
    private String nickName;
    private String avatar;
    private int num;
    private List<RecordMessage> messages;

    public int getTId() {
        return tId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getNum() {
        return num;
    }

    public List<RecordMessage> getMessages() {
        return messages;
    }
}
