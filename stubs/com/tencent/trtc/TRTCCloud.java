/* Stand-in for Tencent TRTC: a room service on this machine with no audio; it keeps who is in which room and reports it through the listeners. */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One user's connection to a room. Every instance in a room hears who else enters, leaves or sends a
 * command; the microphone state is kept but nothing is captured or played. Listeners are called on
 * the main thread after the call returns.
 */
public class TRTCCloud {
    /** -3301: entering the room failed. */
    private static final int ERR_ROOM_ENTER_FAIL = -3301;
    private static final Map<Integer, List<TRTCCloud>> ROOMS = new HashMap<>();
    private static TRTCCloudListener.TRTCLogListener logListener;
    private static boolean logCompress = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams params;
    private boolean localAudio;
    private int cmdSeq;

    private TRTCCloud(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public static TRTCCloud create(Context context, TRTCCloudListener listener) {
        return new TRTCCloud(listener);
    }

    public static void setLogCompressEnabled(boolean enabled) {
        logCompress = enabled;
    }

    public static void setLogListener(TRTCCloudListener.TRTCLogListener listener) {
        logListener = listener;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /** Enters params.roomId as params.userId; the others in the room hear onUserEnter, this one hears who is there. */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        if (params == null || params.userId == null || params.userId.isEmpty() || params.roomId <= 0) {
            post(l -> l.onError(ERR_ROOM_ENTER_FAIL, "invalid user or room", null));
            post(l -> l.onEnterRoom(ERR_ROOM_ENTER_FAIL));
            return;
        }
        exitQuietly();
        this.params = params;
        List<TRTCCloud> others;
        synchronized (ROOMS) {
            List<TRTCCloud> room = ROOMS.get(params.roomId);
            if (room == null) {
                room = new ArrayList<>();
                ROOMS.put(params.roomId, room);
            }
            others = new ArrayList<>(room);
            room.add(this);
        }
        log("enterRoom " + params.roomId + " as " + params.userId);
        post(l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
        for (TRTCCloud other : others) {
            final String them = other.params.userId;
            post(l -> l.onUserEnter(them));
            final String me = params.userId;
            other.post(l -> l.onUserEnter(me));
        }
    }

    public void exitRoom() {
        if (params != null) {
            exitQuietly();
            post(l -> l.onExitRoom(0));
        }
    }

    public void destroy() {
        exitQuietly();
        listener = null;
    }

    public void startLocalAudio() {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    /** Remote users are heard, not seen: there is nothing to render into the view. */
    public void startRemoteView(String userId, View view) {
        log("startRemoteView " + userId);
    }

    /** Hands the command to everyone else in the room; false when not in a room. */
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        if (params == null) {
            return false;
        }
        final int seq = ++cmdSeq;
        final String me = params.userId;
        final byte[] copy = data == null ? new byte[0] : data.clone();
        for (TRTCCloud other : roomMates()) {
            other.post(l -> l.onRecvCustomCmdMsg(me, cmdID, seq, copy));
        }
        return true;
    }

    private List<TRTCCloud> roomMates() {
        List<TRTCCloud> mates = new ArrayList<>();
        synchronized (ROOMS) {
            List<TRTCCloud> room = params == null ? null : ROOMS.get(params.roomId);
            if (room != null) {
                for (TRTCCloud c : room) {
                    if (c != this) {
                        mates.add(c);
                    }
                }
            }
        }
        return mates;
    }

    /** Leaves the room; the others hear onUserExit. */
    private void exitQuietly() {
        if (params == null) {
            return;
        }
        List<TRTCCloud> mates = roomMates();
        synchronized (ROOMS) {
            List<TRTCCloud> room = ROOMS.get(params.roomId);
            if (room != null) {
                room.remove(this);
                if (room.isEmpty()) {
                    ROOMS.remove(params.roomId);
                }
            }
        }
        final String me = params.userId;
        for (TRTCCloud other : mates) {
            other.post(l -> l.onUserExit(me, 0));
        }
        log("exitRoom " + params.roomId);
        params = null;
        localAudio = false;
    }

    private interface Event {
        void fire(TRTCCloudListener l);
    }

    private void post(final Event event) {
        handler.post(() -> {
            TRTCCloudListener l = listener;
            if (l != null) {
                event.fire(l);
            }
        });
    }

    private static void log(String text) {
        if (logListener != null) {
            logListener.onLog(text, 1, "TRTCCloud");
        }
    }
}
