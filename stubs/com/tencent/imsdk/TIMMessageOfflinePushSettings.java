/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk;

/** The push text a message carries for receivers who are offline; kept on the message. */
public class TIMMessageOfflinePushSettings {
    private boolean enabled;
    private String title = "";
    private String descr = "";
    private final AndroidSettings androidSettings = new AndroidSettings();
    private final IOSSettings iosSettings = new IOSSettings();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public AndroidSettings getAndroidSettings() {
        return androidSettings;
    }

    public IOSSettings getIosSettings() {
        return iosSettings;
    }

    public static class AndroidSettings {
        private String oppoChannelId = "";

        public void setOPPOChannelID(String channelId) {
            oppoChannelId = channelId;
        }
    }

    public static class IOSSettings {
        private boolean badgeEnabled = true;

        public void setBadgeEnabled(boolean enabled) {
            badgeEnabled = enabled;
        }
    }
}
