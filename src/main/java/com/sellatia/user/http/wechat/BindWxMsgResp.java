package com.sellatia.user.http.wechat;

/**
 * The WeChat account bound to the user; an empty unionid means none.
 */
public class BindWxMsgResp {
    public String unionid;
    public String nickname;
}
