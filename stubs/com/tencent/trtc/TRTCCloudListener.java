/* Stand-in for Tencent TRTC: a room service on this machine with no audio; it keeps who is in which room and reports it through the listeners. */
package com.tencent.trtc;

import android.os.Bundle;

/** What a TRTCCloud reports; the app overrides what it wants. */
public abstract class TRTCCloudListener {
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    /** result > 0: ms taken to enter; < 0: the error that kept the user out. */
    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onUserEnter(String userId) {
    }

    public void onUserExit(String userId, int reason) {
    }

    public void onFirstAudioFrame(String userId) {
    }

    public void onConnectionLost() {
    }

    public void onConnectionRecovery() {
    }

    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
    }

    public interface TRTCLogListener {
        void onLog(String log, int level, String module);
    }
}
