/*
 * Read-only serializable snapshot of app-wide settings, with ten mode values held as ints and four
 * as Strings, each returned by its own getter. There are no setters and no defaults beyond Java's
 * own, so an unfilled object reports 0 for each int mode and null for each String mode.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class GlobalSetting implements Serializable {
    private int modeNight;
    private int modeFontSize;
    private int modeDownloadTopic;
    private int modeDownloadNote;
    private int modeSeeAnswer;
    private int modeDrawTopicNum;
    private int modeAutoPage;
    private int modeRemoveWrong;
    private int modeStudy;
    private int modeSpeed;
    /**
     * These four modes are Strings rather than ints, so callers compare them as text; nothing here
     * converts or checks them.
     */
    private String modePlanWay;
    private String modeAutoPlay;
    private String modeAutoPlayNext;
    private String modeCancelWithWindow;

    public int getModeNight() {
        return modeNight;
    }

    public int getModeFontSize() {
        return modeFontSize;
    }

    public int getModeDownloadTopic() {
        return modeDownloadTopic;
    }

    public int getModeDownloadNote() {
        return modeDownloadNote;
    }

    public int getModeSeeAnswer() {
        return modeSeeAnswer;
    }

    public int getModeDrawTopicNum() {
        return modeDrawTopicNum;
    }

    public int getModeAutoPage() {
        return modeAutoPage;
    }

    public int getModeRemoveWrong() {
        return modeRemoveWrong;
    }

    public int getModeStudy() {
        return modeStudy;
    }

    public int getModeSpeed() {
        return modeSpeed;
    }

    public String getModePlanWay() {
        return modePlanWay;
    }

    public String getModeAutoPlay() {
        return modeAutoPlay;
    }

    public String getModeAutoPlayNext() {
        return modeAutoPlayNext;
    }

    public String getModeCancelWithWindow() {
        return modeCancelWithWindow;
    }
}
