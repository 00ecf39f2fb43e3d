/*
 * Pairs a ruserId with the WeChat unionid that unBindWeixin sends.
 */
package com.sellatia.user.http.wechat;

public class UnBindWechatReq {

    public int ruserId;
    public String unionid;

    public UnBindWechatReq(int ruserId, String unionid) {
        this.ruserId = ruserId;
        this.unionid = unionid;
    }
}
