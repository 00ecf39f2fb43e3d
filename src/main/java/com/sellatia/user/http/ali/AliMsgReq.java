/*
 * Request body carrying only the ruserId for the Alipay auth info call.
 */
package com.sellatia.user.http.ali;

public class AliMsgReq {

    public int ruserId;

    public AliMsgReq(int ruserId) {
        this.ruserId = ruserId;
    }
}
