package com.sellatia.fakao.entry;

import com.tencent.imsdk.TIMUserProfile;
import java.io.Serializable;

public class IMUser implements Serializable {
    private String account;
    private TIMUserProfile userProfile;
    private String nickName;
    private String avatar;
    private boolean inGroup;
    private String character;

    public String getAccount() {
        return account;
    }

    public TIMUserProfile getUserProfile() {
        return userProfile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isInGroup() {
        return inGroup;
    }

    public void setInGroup(boolean inGroup) {
        this.inGroup = inGroup;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public IMUser() {
    }

    /** A friend from the IM profile: account is the identifier, nickName falls back to it. */
    public IMUser(TIMUserProfile profile) {
        this.userProfile = profile;
        this.account = profile.getIdentifier();
        this.nickName = profile.getNickName() == null || profile.getNickName().isEmpty() ? account : profile.getNickName();
        this.avatar = profile.getFaceUrl();
    }

    /** The sort key that the list sets (upper-case pinyin of the name, or "#"). */
    public String getFullPinyin() {
        return character == null || character.isEmpty() ? "#" : character;
    }

    /** The index letter of the list: the first letter of the sort key, "#" for anything else. */
    public String getFirstLetter() {
        char c = getFullPinyin().charAt(0);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
