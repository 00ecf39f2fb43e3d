/*
 * Holds one user's profile and follow-related values as a serializable bean that is filled and
 * read only through plain getters and setters. Two accessors derive a value instead of returning a
 * field: isVip compares the stored VIP flag with 1, and getFocusTime turns the stored creation
 * timestamp into a formatted date and time string. No method checks or changes another field, so
 * every value stays exactly as the last setter left it.
 */
package com.sellatia.user.http.userinfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormUserInfoResp implements Serializable {

    private int id;

    private String name;

    /**
     * 头像
     */
    private String avatar;

    private int followCount;

    private int followMeCount;

    private int alreadyFollow;

    private int followId;
    private String userPhone;
    private int ruserId;

    private String labelName;

    private String phone;

    /**
     * Read by getFocusTime as milliseconds since the epoch, because it is passed straight to new
     * Date(long); 0 is its default when no setter runs.
     */
    private long createTime;

    public String getInfoAge() {
        return infoAge;
    }

    public void setInfoAge(String infoAge) {
        this.infoAge = infoAge;
    }

    /**
     * Plain text kept as given; it is declared after its own accessors, which changes nothing at
     * runtime.
     */
    private String infoAge;
    /**
     * 是否是vip  (0非vip  1是vip)
     */
    private int userIsVip;
    private int alreadyInvite;
    private String badgeAvatar;

    public String getBadgeAvatar() {
        return badgeAvatar;
    }

    public void setBadgeAvatar(String badgeAvatar) {
        this.badgeAvatar = badgeAvatar;
    }

    /**
     * Only the exact value 1 counts as VIP, so 0, 2 or a negative flag all give false.
     */
    public boolean isVip(){
        return userIsVip == 1;
    }

    public int getUserIsVip() {
        return userIsVip;
    }

    public void setUserIsVip(int userIsVip) {
        this.userIsVip = userIsVip;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * A new formatter is built on every call, so no formatter instance is shared between calls or
     * threads. The device's default time zone applies, so an unset createTime of 0 gives
     * "1970-01-01 08:00:00" on a UTC+8 device but "1970-01-01 00:00:00" on a UTC device.
     */
    public String getFocusTime(){
        Date date=new Date(createTime);
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return simpleDateFormat.format(date);
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getAlreadyInvite() {
        return alreadyInvite;
    }

    public void setAlreadyInvite(int alreadyInvite) {
        this.alreadyInvite = alreadyInvite;
    }
    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getFollowMeCount() {
        return followMeCount;
    }

    public void setFollowMeCount(int followMeCount) {
        this.followMeCount = followMeCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFollowId() {
        return followId;
    }

    public void setFollowId(int followId) {
        this.followId = followId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public int getAlreadyFollow() {
        return alreadyFollow;
    }

    public void setAlreadyFollow(int alreadyFollow) {
        this.alreadyFollow = alreadyFollow;
    }
}
