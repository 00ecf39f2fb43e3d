package com.sellatia.course.global;

/**
 * One change of the user's play settings; a field left null is not changed. Values: 1 on, 2 off
 * (modePlanWay: 1 audio, 2 video).
 */
public class GlobalSettingRequest {
    public int ruserId;
    public Integer modePlanWay;
    public Integer modeAutoPlay;
    public Integer modeAutoPlayNext;
    public Integer modeCancelWithWindow;

    public GlobalSettingRequest(int ruserId) {
        this.ruserId = ruserId;
    }
}
