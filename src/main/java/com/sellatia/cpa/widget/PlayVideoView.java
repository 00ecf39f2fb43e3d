/*
 * Wraps one MediaPlayer behind a clickable state label: a tap pauses while playing and starts
 * playback otherwise. startVideo creates the player lazily and prepares it asynchronously.
 * wantPlay records whether playback is still wanted when preparation ends, and prepared tells
 * whether start may be called. release is the one teardown path, used for a new source, on errors
 * and by callers; it resets both flags so the next startVideo builds a fresh player. The
 * full-screen methods only flip a flag and ask the hosting activity for an orientation.
 */
package com.sellatia.cpa.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;

/**
 * The course's video player view: a title, the state of the player (Android's MediaPlayer) and a
 * back button; full screen turns the screen to landscape. The video plays when a video source is
 * given, else the audio one.
 */
public class PlayVideoView extends FrameLayout {

    public interface OnBackClick {
        void onBack();
    }

    private final TextView titleView;
    private final TextView stateView;
    private MediaPlayer player;
    private String source;
    private boolean prepared;
    private boolean wantPlay;
    private boolean fullScreen;
    private OnBackClick onBackClick;

    public PlayVideoView(Context context) {
        this(context, null);
    }

    public PlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_play_video, this);
        findViewById(R.id.play_video_back).setOnClickListener(v -> {
            if (onBackClick != null) {
                onBackClick.onBack();
            }
        });
        titleView = findViewById(R.id.play_video_title);
        stateView = findViewById(R.id.play_video_state);
        stateView.setOnClickListener(v -> {
            if (isPlaying()) {
                pauseVideo();
            } else {
                startVideo();
            }
        });
        // The label starts empty until a source is set.
        showState("");
    }

    public void setOnBackClick(OnBackClick onBackClick) {
        this.onBackClick = onBackClick;
    }

    /**
     * A new source: the old one is released; playing starts with startVideo.
     */
    public void setVideoAndAudioUrl(String title, String videoUrl, String audioUrl) {
        // Releasing first keeps the old player from going on with the previous source.
        release();
        titleView.setText(title);
        // Example: an empty video URL and a non-empty audio URL give the audio URL; if both are
        // empty the source is null, and startVideo then does nothing.
        source = !TextUtils.isEmpty(videoUrl) ? videoUrl : (!TextUtils.isEmpty(audioUrl) ? audioUrl : null);
        showState(source == null ? "暂无视频" : "点击播放");
    }

    public String getSource() {
        return source;
    }

    public void startVideo() {
        if (source == null) {
            return;
        }
        // Set before anything else so that a preparation already under way starts playback when it
        // ends.
        wantPlay = true;
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(mp -> {
                prepared = true;
                // A pauseVideo call during preparation cleared wantPlay, so the player is left
                // prepared but silent.
                if (wantPlay) {
                    mp.start();
                    showState("播放中");
                }
            });
            player.setOnCompletionListener(mp -> showState("播放完成"));
            player.setOnErrorListener((mp, what, extra) -> {
                release();
                showState("播放失败");
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            });
            try {
                player.setDataSource(source);
                player.prepareAsync();
                // prepareAsync returns at once; the label shows loading until the prepared
                // listener runs.
                showState("加载中");
            } catch (Exception e) {
                release();
                showState("播放失败");
            }
        } else if (prepared) {
            player.start();
            showState("播放中");
        }
    }

    public boolean isPlaying() {
        // Checking prepared makes a player that is still loading read as not playing, so a tap on
        // the label calls startVideo.
        return player != null && prepared && player.isPlaying();
    }

    public void pauseVideo() {
        wantPlay = false;
        if (isPlaying()) {
            player.pause();
            showState("已暂停");
        }
    }

    public void release() {
        // wantPlay and prepared are reset even when there is no player, which returns the view to
        // its initial state.
        wantPlay = false;
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void horizontalScreen() {
        fullScreen = true;
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void verticalScreen() {
        fullScreen = false;
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setOrientation(int orientation) {
        // Outside an Activity context no orientation is requested, but fullScreen has already
        // changed.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(orientation);
        }
    }

    private void showState(String state) {
        stateView.setText(state);
    }

    public String getState() {
        return stateView.getText().toString();
    }
}
