// Stand-in for the Aliyun player (com.aliyun.player): the native player is not rebuilt. This player hands
// the source to Android's MediaPlayer and reports state, position (every half second while playing),
// loading, seeks, completion and errors through the listeners the app sets.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class AliPlayer implements IPlayer {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    /**
     * The config is only stored; none of its buffer or network settings ever reach the
     * MediaPlayer, while the real player applies them to playback.
     */
    private PlayerConfig config = new PlayerConfig();
    private UrlSource source;
    private SurfaceHolder display;
    private float speed = 1f;
    private int state = idle;
    private long pendingSeek = -1;

    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnPreparedListener onPreparedListener;
    private OnLoadingStatusListener onLoadingStatusListener;
    private OnStateChangedListener onStateChangedListener;
    private OnInfoListener onInfoListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    private final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            if (state != started || mediaPlayer == null) {
                return;
            }
            // CurrentPosition is the only info code sent, every 500 ms while started;
            // BufferedPosition and the other codes are never reported here, and onLoadingProgress
            // is never called, unlike the real player.
            if (onInfoListener != null) {
                InfoBean bean = new InfoBean();
                bean.setCode(InfoCode.CurrentPosition);
                bean.setExtraValue(mediaPlayer.getCurrentPosition());
                onInfoListener.onInfo(bean);
            }
            handler.postDelayed(this, 500);
        }
    };

    AliPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(newState);
        }
        handler.removeCallbacks(positionTicker);
        if (newState == started) {
            handler.post(positionTicker);
        }
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
        releasePlayer();
        setState(initalized);
    }

    public void setDisplay(SurfaceHolder holder) {
        this.display = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void prepare() {
        if (source == null || source.getUri() == null) {
            fail(-1, "no data source");
            return;
        }
        releasePlayer();
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (p != mediaPlayer) {
                    return;
                }
                if (onLoadingStatusListener != null) {
                    onLoadingStatusListener.onLoadingEnd();
                }
                setState(prepared);
                applySpeed();
                if (pendingSeek >= 0) {
                    p.seekTo((int) pendingSeek);
                    pendingSeek = -1;
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                setState(completion);
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                // The code handed on is MediaPlayer's what value, or -1 from the other failure
                // paths, not one of the real player's own error codes.
                fail(what, "MediaPlayer error " + what + "/" + extra);
                return true;
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer p) {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            }
        });
        try {
            mp.setDataSource(context, android.net.Uri.parse(source.getUri()));
            if (display != null) {
                mp.setDisplay(display);
            }
            if (onLoadingStatusListener != null) {
                onLoadingStatusListener.onLoadingBegin();
            }
            mp.prepareAsync();
        } catch (Exception e) {
            fail(-1, String.valueOf(e.getMessage()));
        }
    }

    private void fail(int code, String msg) {
        setState(error);
        if (onErrorListener != null) {
            onErrorListener.onError(new ErrorInfo(code, msg));
        }
    }

    private void applySpeed() {
        if (mediaPlayer == null || (state != prepared && state != started && state != paused)) {
            return;
        }
        try {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            mediaPlayer.setPlaybackParams(params.setSpeed(speed));
            if (state != started) {
                mediaPlayer.pause();
            }
        } catch (RuntimeException ignored) {
            // speed change not supported for this source
        }
    }

    public void start() {
        if (mediaPlayer == null || (state != prepared && state != paused && state != completion && state != started)) {
            return;
        }
        mediaPlayer.start();
        setState(started);
    }

    public void pause() {
        if (mediaPlayer != null && state == started) {
            mediaPlayer.pause();
            setState(paused);
        }
    }

    public void stop() {
        if (mediaPlayer != null && state != idle && state != error) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started
            }
            setState(stopped);
        }
    }

    public void reload() {
        long position = getCurrentPosition();
        prepare();
        pendingSeek = position;
    }

    public void redraw() {
        if (mediaPlayer != null && display != null) {
            mediaPlayer.setDisplay(display);
        }
    }

    public void seekTo(long position) {
        seekTo(position, SeekMode.Inaccurate);
    }

    /**
     * The mode is ignored: every seek goes to MediaPlayer.seekTo with the position cast to int, so
     * Accurate seeks no more exactly than Inaccurate, unlike the real player.
     */
    public void seekTo(long position, SeekMode mode) {
        if (mediaPlayer == null || state == idle || state == initalized || state == error) {
            pendingSeek = position;
            return;
        }
        mediaPlayer.seekTo((int) position);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        applySpeed();
    }

    public long getDuration() {
        if (mediaPlayer == null || state == idle || state == initalized || state == error) {
            return 0;
        }
        return mediaPlayer.getDuration();
    }

    public long getCurrentPosition() {
        if (mediaPlayer == null || state == idle || state == initalized || state == error) {
            return 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    public MediaInfo getMediaInfo() {
        // Only the duration is filled in; the real MediaInfo also carries title and track data.
        return new MediaInfo((int) getDuration());
    }

    public int getState() {
        return state;
    }

    private void releasePlayer() {
        handler.removeCallbacks(positionTicker);
        if (mediaPlayer != null) {
            MediaPlayer old = mediaPlayer;
            mediaPlayer = null;
            old.release();
        }
    }

    public void release() {
        releasePlayer();
        setState(idle);
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        onLoadingStatusListener = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        onStateChangedListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }
}
