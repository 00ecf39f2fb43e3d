/*
 * Serializable reply record. It holds ruserId, ruserName, avatar, labelName, vip, spUser and
 * specialLabel, and the reply's id, showContent and createTime. It also holds the int flags
 * alreadyFollow, alreadyGood, alreadyBad and isDelete, the goodCount, badCount and subReplyCount
 * numbers, the caiString and zanString texts, and replyUserName with replyUserId. Setters exist
 * only for those four flags, the three counts and replyUserName, so those are what callers change
 * in place. replyUserId has no setter, so changing the name leaves the id as it was.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class Reply implements Serializable {
    private String avatar;
    private String ruserName;
    private String labelName;
    private long createTime;
    private String showContent;
    private int ruserId;
    private int id;
    private int alreadyFollow;
    private boolean vip;
    /**
     * These strings are held apart from the int counts, so setting goodCount or badCount leaves
     * them unchanged.
     */
    private String caiString;
    private String zanString;
    /**
     * alreadyGood and alreadyBad are separate ints with separate setters; nothing here ties them
     * to each other or to goodCount and badCount, so a caller changing one must adjust the others
     * itself.
     */
    private int alreadyGood;
    private int alreadyBad;
    private int goodCount;
    private int badCount;
    private int subReplyCount;
    private String replyUserName;
    private int isDelete;
    private int replyUserId;
    private boolean spUser;
    private String specialLabel;

    public String getAvatar() {
        return avatar;
    }

    public String getRuserName() {
        return ruserName;
    }

    public String getLabelName() {
        return labelName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getShowContent() {
        return showContent;
    }

    public int getRuserId() {
        return ruserId;
    }

    public int getId() {
        return id;
    }

    public int getAlreadyFollow() {
        return alreadyFollow;
    }

    public void setAlreadyFollow(int alreadyFollow) {
        this.alreadyFollow = alreadyFollow;
    }

    public boolean isVip() {
        return vip;
    }

    public String getCaiString() {
        return caiString;
    }

    public String getZanString() {
        return zanString;
    }

    public int getAlreadyGood() {
        return alreadyGood;
    }

    public void setAlreadyGood(int alreadyGood) {
        this.alreadyGood = alreadyGood;
    }

    public int getAlreadyBad() {
        return alreadyBad;
    }

    public void setAlreadyBad(int alreadyBad) {
        this.alreadyBad = alreadyBad;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public int getBadCount() {
        return badCount;
    }

    public void setBadCount(int badCount) {
        this.badCount = badCount;
    }

    public int getSubReplyCount() {
        return subReplyCount;
    }

    public void setSubReplyCount(int subReplyCount) {
        this.subReplyCount = subReplyCount;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public boolean isSpUser() {
        return spUser;
    }

    public String getSpecialLabel() {
        return specialLabel;
    }
}
