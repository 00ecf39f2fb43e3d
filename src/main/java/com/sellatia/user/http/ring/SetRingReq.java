/*
 * Holds the JSON body that UserHttpService.setRing posts; only the constructor sets ruserId.
 */
package com.sellatia.user.http.ring;

public class SetRingReq {

    public SetRingReq(int ruserId) {
        this.ruserId = ruserId;
    }

    public String badgeAvatar;
    public int ldtbId;
    public int ruserId;

}
