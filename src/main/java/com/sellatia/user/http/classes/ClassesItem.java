/*
 * A serializable class entry with a date in milliseconds, chat fields and mockType; endOpenDay
 * turns the date into a countdown of days.
 */
package com.sellatia.user.http.classes;

import java.io.Serializable;

/**
 * A class (batch) the user belongs to.
 */
public class ClassesItem implements Serializable {
    private int batchId;
    private String batchName;
    private long classDate;
    private String chatId;
    private String encryptContent;
    private boolean hasJoinChat;
    private boolean hasUnifyClass;
    private int mockType;

    public int getBatchId() {
        return batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public long getClassDate() {
        return classDate;
    }

    public String getChatId() {
        return chatId;
    }

    public String getEncryptContent() {
        return encryptContent;
    }

    public boolean isHasJoinChat() {
        return hasJoinChat;
    }

    public boolean isHasUnifyClass() {
        return hasUnifyClass;
    }

    public int getMockType() {
        return mockType;
    }

    /**
     * Whole days from curTime (ms) until the class opens, counting a started day; 0 once open.
     */
    public int endOpenDay(long curTime) {
        // The comparison is in milliseconds, so curTime must be on the same clock as classDate.
        long left = classDate - curTime;
        if (left <= 0) {
            return 0;
        }
        long day = 24L * 60 * 60 * 1000;
        // Adding day - 1 rounds up: 1 ms left gives 1, exactly 86 400 000 ms gives 1, and one more
        // ms gives 2.
        return (int) ((left + day - 1) / day);
    }
}
