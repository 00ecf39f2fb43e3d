/*
 * Pairs a ruserId with the Alipay auth code that commitAliAuthInfo sends.
 */
package com.sellatia.user.http.ali;

public class AliReq {

    public int ruserId;
    public String authCode;

    public AliReq(int ruserId, String authCode) {
        this.ruserId = ruserId;
        this.authCode = authCode;
    }
}
