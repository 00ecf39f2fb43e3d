// Stand-in for the com.lingo.player library: the app-wide player that every screen shares. It holds one
// Aliyun player (the stand-in in com.aliyun.player, backed by MediaPlayer), the card and entry type it plays
// for, the furthest position reached, and hands the player's state, progress, preparation and completion on
// to the listeners that screens register (one of each kind per screen). State -50 means loading.
package com.lingo.player.widget;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.sellatia.bean.CoursePlayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MyVideoManager {

    private static final int STATE_LOADING = -50;

    private static MyVideoManager instance;

    private final AliPlayer player;
    private String url;
    /** The user asked to play: the player starts as soon as it is prepared. */
    private boolean wantPlay;
    private long startPosition = -1;

    private long currentCardId = -1;
    private int type = -1;
    private CoursePlayInfo card;
    private int currentShowType = 1;
    private long maxTime;
    private boolean needTrackToEnd;

    private final Map<Context, OnInfoListener> infoListeners = new WeakHashMap<>();
    private final Map<Context, OnPreparedListener> preparedListeners = new WeakHashMap<>();
    private final Map<Context, OnStateChangedListener> stateListeners = new WeakHashMap<>();
    private OnCompletionListener onCompletionListener;

    public interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnStateChangedListener {
        void onStateChanged(int state);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public static synchronized MyVideoManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new MyVideoManager(app != null ? app : context);
        }
        return instance;
    }

    private MyVideoManager(Context context) {
        player = AliPlayerFactory.createAliPlayer(context);
        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                if (startPosition > 0) {
                    player.seekTo(startPosition, IPlayer.SeekMode.Accurate);
                }
                startPosition = -1;
                for (OnPreparedListener l : new ArrayList<>(preparedListeners.values())) {
                    l.onPrepared();
                }
                if (wantPlay) {
                    player.start();
                }
            }
        });
        player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                if (newState == IPlayer.completion || newState == IPlayer.error || newState == IPlayer.stopped) {
                    wantPlay = false;
                }
                notifyState(newState);
            }
        });
        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                notifyState(STATE_LOADING);
            }

            @Override
            public void onLoadingProgress(int percent, float netSpeed) {
            }

            @Override
            public void onLoadingEnd() {
            }
        });
        player.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                if (infoBean.getCode() == InfoCode.CurrentPosition && infoBean.getExtraValue() > maxTime) {
                    maxTime = infoBean.getExtraValue();
                }
                for (OnInfoListener l : new ArrayList<>(infoListeners.values())) {
                    l.onInfo(infoBean);
                }
            }
        });
        player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                long duration = player.getDuration();
                if (duration > maxTime) {
                    maxTime = duration;
                }
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
    }

    private void notifyState(int state) {
        List<OnStateChangedListener> list = new ArrayList<>(stateListeners.values());
        for (OnStateChangedListener l : list) {
            l.onStateChanged(state);
        }
    }

    /** Loads url (unless it is the source held already) and plays it from position (ms). */
    public void startPlay(String url, long position) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.equals(this.url)) {
            startPlay(position);
            return;
        }
        wantPlay = true;
        this.url = url;
        startPosition = position;
        UrlSource source = new UrlSource();
        source.setUri(url);
        player.setDataSource(source);
        player.prepare();
    }

    /** Plays the source held from position (ms), loading it again if it was stopped. */
    public void startPlay(long position) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        wantPlay = true;
        if (isLoaded()) {
            player.seekTo(position, IPlayer.SeekMode.Accurate);
            player.start();
        } else if (player.getState() == IPlayer.initalized) {
            startPosition = position;
        } else {
            String held = url;
            url = null;
            startPlay(held, position);
        }
    }

    private boolean isLoaded() {
        int state = player.getState();
        return state == IPlayer.prepared || state == IPlayer.started || state == IPlayer.paused
                || state == IPlayer.completion;
    }

    public void pauseVideo() {
        wantPlay = false;
        player.pause();
    }

    /** Stops and forgets the source and the card it was played for. */
    public void reset() {
        wantPlay = false;
        startPosition = -1;
        url = null;
        player.stop();
        player.release();
        currentCardId = -1;
        type = -1;
        card = null;
        maxTime = 0;
    }

    public boolean isPlayingOrLoading() {
        int state = player.getState();
        return state == IPlayer.started || (wantPlay && (state == IPlayer.initalized || state == IPlayer.prepared));
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public AliPlayer getPlayer() {
        return player;
    }

    String getUrl() {
        return url;
    }

    public long getCurrentCardId() {
        return currentCardId;
    }

    public void setCurrentCardId(long currentCardId) {
        this.currentCardId = currentCardId;
    }

    public void setCardIdAndType(long cardId, int type, CoursePlayInfo card) {
        this.currentCardId = cardId;
        this.type = type;
        this.card = card;
    }

    public CoursePlayInfo getCard() {
        return card;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** 1 audio, 2 video. */
    public int getCurrentShowType() {
        return currentShowType;
    }

    public void setCurrentShowType(int currentShowType) {
        this.currentShowType = currentShowType;
    }

    /** The furthest position reached for the card held. */
    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    /** Kept as set: the stand-in puts no limit on seeking that this flag would lift. */
    public void setNeedTrackToEnd(boolean needTrackToEnd) {
        this.needTrackToEnd = needTrackToEnd;
    }

    public void setOnInfoListener(Context owner, OnInfoListener listener) {
        put(infoListeners, owner, listener);
    }

    public void setOnPreparedListener(Context owner, OnPreparedListener listener) {
        put(preparedListeners, owner, listener);
    }

    public void setOnStateChangedListener(Context owner, OnStateChangedListener listener) {
        put(stateListeners, owner, listener);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    private static <L> void put(Map<Context, L> map, Context owner, L listener) {
        if (listener == null) {
            map.remove(owner);
        } else {
            map.put(owner, listener);
        }
    }
}
