/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
