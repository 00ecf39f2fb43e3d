package com.sellatia.user.http.user;

/**
 * What the WeChat authorisation gave, sent on when a phone is bound.
 */
public class WeChatUserInfo {
    public String unionid;
    public String openid;
    public String nickname;
    public String headimgurl;
    public int sex;
}
