/*
 * Holds per-user defaults: the kefu flag, modeIsLaw, three plan ids and vipDefaultPosition. Every
 * field has a plain getter and setter except modeIsLaw, whose getter resolves a stored 3 through
 * UserRouterService.
 */
package com.sellatia.user.http.user;

import android.text.TextUtils;

import com.sellatia.routercore.moduleservice.UserRouterService;

public class UserDefault {
    //是否展示客服
    private boolean kefu = false;
    private int modeIsLaw;
    private int planIdO = 0;//普通版
    private int planIdS = 0;//快速通道版
    private int planIdF = 0;//惠购版
    private int vipDefaultPosition = 0;

    public boolean isKefu() {
        return kefu;
    }

    public void setKefu(boolean kefu) {
        this.kefu = kefu;
    }

    /**
     * A stored 3 is resolved on read and written back. It becomes 2 when the router string is
     * null, empty or contains "非法学", and 1 otherwise; the isEmpty check runs first, so contains is
     * never called on null. For example, a string containing "非法学" turns 3 into 2. Any other
     * value, including the default 0, is returned unchanged.
     */
    public int getModeIsLaw() {
        if (modeIsLaw == 3) {
            String mockInfoInfoIsLaw = UserRouterService.getMockInfoInfoIsLaw();
            if (TextUtils.isEmpty(mockInfoInfoIsLaw) || mockInfoInfoIsLaw.contains("非法学")) {//非法学
                modeIsLaw = 2;
            } else {//法学
                modeIsLaw = 1;
            }
        }
        return modeIsLaw;
    }

    public void setModeIsLaw(int modeIsLaw) {
        this.modeIsLaw = modeIsLaw;
    }

    public int getPlanIdO() {
        return planIdO;
    }

    public void setPlanIdO(int planIdO) {
        this.planIdO = planIdO;
    }

    public int getPlanIdS() {
        return planIdS;
    }

    public void setPlanIdS(int planIdS) {
        this.planIdS = planIdS;
    }

    public int getPlanIdF() {
        return planIdF;
    }

    public void setPlanIdF(int planIdF) {
        this.planIdF = planIdF;
    }

    public int getVipDefaultPosition() {
        return vipDefaultPosition;
    }

    public void setVipDefaultPosition(int vipDefaultPosition) {
        this.vipDefaultPosition = vipDefaultPosition;
    }
}
