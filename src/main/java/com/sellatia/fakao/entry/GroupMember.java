package com.sellatia.fakao.entry;

import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import java.io.Serializable;

public class GroupMember implements Serializable {
    private TIMGroupMemberInfo memberInfo;
    private String name;
    private TIMUserProfile userProfile;
    private String fullPinyin;

    public TIMGroupMemberInfo getMemberInfo() {
        return memberInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TIMUserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(TIMUserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public String getFullPinyin() {
        return fullPinyin;
    }

    public void setFullPinyin(String fullPinyin) {
        this.fullPinyin = fullPinyin;
    }

    public GroupMember() {
    }

    /** A member from the IM member info; name starts as the group card name. */
    public GroupMember(TIMGroupMemberInfo memberInfo) {
        this.memberInfo = memberInfo;
        this.name = memberInfo.getNameCard();
    }

    /** Time left of the member's silence as text: whole minutes rounded up, e.g. 90 s gives "2分钟". */
    public String getSilentMinLeft() {
        long seconds = memberInfo == null ? 0 : memberInfo.getSilenceSeconds() - System.currentTimeMillis() / 1000;
        return Math.max(0, (seconds + 59) / 60) + "分钟";
    }
}
