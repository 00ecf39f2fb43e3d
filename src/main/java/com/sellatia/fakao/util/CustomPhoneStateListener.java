/*
 * A listener that pauses the lesson video when a call rings or goes off-hook. Two static helpers
 * attach it to the TelephonyManager and detach it.
 */
package com.sellatia.fakao.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.lingo.player.widget.MyVideoManager;

/**
 * Pauses the playing lesson when a phone call rings or is taken.
 */
public class CustomPhoneStateListener extends PhoneStateListener {

    private final Context context;

    public CustomPhoneStateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // The idle state is ignored, so playback stays paused after the call ends until something
        // else resumes it.
        if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
            // MyVideoManager.getInstance is used with the context stored at construction.
            MyVideoManager.getInstance(context).pauseVideo();
        }
    }

    public static void registerPhoneStateListener(Context context, CustomPhoneStateListener listener) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && listener != null) {
            // LISTEN_CALL_STATE makes the system call onCallStateChanged on this listener until it
            // is unregistered.
            tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public static void unregisterPhoneStateListener(Context context, CustomPhoneStateListener listener) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && listener != null) {
            // LISTEN_NONE stops the callbacks only for the instance that was registered. Pass that
            // same object, not a new listener.
            tm.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
    }
}
