/*
 * Wraps an AliPlayer in a frame layout that plays one lesson from either a video or an audio URL,
 * with its own play, seek, speed, mode-toggle and orientation controls. Callers build the view,
 * call initPlayer to bind the widgets, create the player and register this view as the listener
 * for seven player callbacks, then call setUrl; release frees the player. Player callbacks flow
 * into onStateChanged and onInfo, which keep isPlayingOrLoading and currentPosition up to date.
 * Those two fields decide what clicks, seeks, mode switches and retries do. A shared Handler posts
 * hideRunnable to remove the controls a few seconds after activity while playback continues.
 */
package com.sellatia.fakao.widget.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.dialog.ChooseSpeedDialog;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.utils.DateUtil;
import com.lingo.player.widget.MyVideoManager;

/**
 * A view that is both the click listener and the listener for completion, error, prepare, loading,
 * state, info and seek callbacks of its player, so all UI and player events land on one instance.
 */
@Deprecated
public class SimpleVideoView extends FrameLayout implements View.OnClickListener,
        IPlayer.OnCompletionListener, IPlayer.OnErrorListener, IPlayer.OnPreparedListener,
        IPlayer.OnLoadingStatusListener, IPlayer.OnStateChangedListener, IPlayer.OnInfoListener,
        IPlayer.OnSeekCompleteListener {

    public TextView toggle;
    public TextView back15;
    public TextView forward15;
    public View surfaceContainer;
    public ImageView start;
    public ImageView startSmall;
    SurfaceView surfaceView;
    public View controlLayout;
    public AliPlayer aliyunVodPlayer;
    public View bottomLayout;

    public TextView time;
    /**
     * Last playback position in milliseconds as reported by onInfo; startPlay and retries seek
     * back to it, and reset and completion set it to 0.
     */
    public int currentPosition;
    /**
     * True from a play request or loading state until pause, reset, completion or an idle, paused
     * or stopped state; it gates seeks, auto-hiding of controls and whether a new URL starts at
     * once.
     */
    public boolean isPlayingOrLoading;
    public ImageView toFull;
    public TextView speed;
    public TextView speed2;
    public ImageView cover;
    /**
     * True while the video URL is the current source; it decides whether the fullscreen button
     * shows and whether the cover is hidden during play.
     */
    public boolean isVideoMode;
    /**
     * Cleared by setUrl and set by startPlay; onPrepared writes the total duration into time only
     * while it is false.
     */
    public boolean hasPlayed;
    public View border;

    @Override
    protected void onDetachedFromWindow() {
        if (aliyunVodPlayer != null) {
            toggle.setOnClickListener(null);
            back15.setOnClickListener(null);
            forward15.setOnClickListener(null);
            start.setOnClickListener(null);
            toFull.setOnClickListener(null);
            surfaceContainer.setOnClickListener(null);
            aliyunVodPlayer.setOnCompletionListener(null);
            aliyunVodPlayer.setOnErrorListener(null);
            aliyunVodPlayer.setOnPreparedListener(null);
            aliyunVodPlayer.setOnLoadingStatusListener(null);
            aliyunVodPlayer.setOnStateChangedListener(null);
            aliyunVodPlayer.setOnInfoListener(null);
            aliyunVodPlayer.setOnSeekCompleteListener(null);
        }
        super.onDetachedFromWindow();
    }

    public SimpleVideoView(Context context) {
        super(context);
        initView();
    }

    public SimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SimpleVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout and wires the basic clicks; the player, seek bar and extra buttons are
     * set up only in initPlayer.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.simple_video, this);

        toggle = findViewById(R.id.toggle);
        time = findViewById(R.id.time);
        back15 = findViewById(R.id.back15);
        forward15 = findViewById(R.id.forward15);
        start = findViewById(R.id.start);
        cover = findViewById(R.id.cover);
        toFull = findViewById(R.id.to_full);
        surfaceView = findViewById(R.id.surface);
        controlLayout = findViewById(R.id.control_layout);
        surfaceContainer = findViewById(R.id.surface_container);
        timeCurrent = findViewById(R.id.current);
        timeTotal = findViewById(R.id.total);
        startSmall = findViewById(R.id.start_small);
        fullBtn = findViewById(R.id.fullscreen);
        seekBar = findViewById(R.id.progress);
        back = findViewById(R.id.back);
        bottomLayout = findViewById(R.id.layout_bottom);
        border = findViewById(R.id.border);

        speed = findViewById(R.id.speed);
        speed2 = findViewById(R.id.speed2);

        toggle.setOnClickListener(this);
        back15.setOnClickListener(this);
        forward15.setOnClickListener(this);
        start.setOnClickListener(this);
        toFull.setOnClickListener(this);
        surfaceContainer.setOnClickListener(this);
        speed.setOnClickListener(this);
        speed2.setOnClickListener(this);

        // Posted so it runs after the first layout pass, when getWidth has a value; a 360 px wide
        // view gets a height of 360 * 9 / 16 = 202. If the width is still 0, the height comes from
        // the screen width minus 50 dp instead.
        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = getWidth() * 9 / 16;
                if (params.height <= 0) {
                    params.height = (DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dp2px(getContext(), 50f)) * 9 / 16;
                }
                setLayoutParams(params);
            }
        });
    }


    /**
     * Must run before setUrl, which uses the player without a null check. It looks up the widgets
     * again and also wires fullBtn, startSmall, back and the seek bar, which initView leaves
     * alone.
     */
    public void initPlayer() {
        toggle = findViewById(R.id.toggle);
        time = findViewById(R.id.time);
        back15 = findViewById(R.id.back15);
        forward15 = findViewById(R.id.forward15);
        start = findViewById(R.id.start);
        cover = findViewById(R.id.cover);
        toFull = findViewById(R.id.to_full);
        surfaceView = findViewById(R.id.surface);
        controlLayout = findViewById(R.id.control_layout);
        surfaceContainer = findViewById(R.id.surface_container);
        border = findViewById(R.id.border);
        timeCurrent = findViewById(R.id.current);
        timeTotal = findViewById(R.id.total);
        startSmall = findViewById(R.id.start_small);
        fullBtn = findViewById(R.id.fullscreen);
        seekBar = findViewById(R.id.progress);
        back = findViewById(R.id.back);
        bottomLayout = findViewById(R.id.layout_bottom);
        speed = findViewById(R.id.speed);
        speed2 = findViewById(R.id.speed2);

        speed.setText(String.format("%sx播放", CardStudyActivity.playSpeed));
        speed2.setText(String.format("%sx播放", CardStudyActivity.playSpeed));

        // Portrait shows the compact layout with the to-fullscreen button and remaining-time
        // label; landscape shows the back button and bottom bar with current and total time.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            back.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            toFull.setVisibility(View.VISIBLE);
            time.setVisibility(View.VISIBLE);
        } else {
            back.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            toFull.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
        }

        toggle.setOnClickListener(this);
        back15.setOnClickListener(this);
        forward15.setOnClickListener(this);
        start.setOnClickListener(this);
        toFull.setOnClickListener(this);
        fullBtn.setOnClickListener(this);
        startSmall.setOnClickListener(this);
        back.setOnClickListener(this);
        surfaceContainer.setOnClickListener(this);
        speed.setOnClickListener(this);
        speed2.setOnClickListener(this);
        // Stays disabled until onInfo sees a positive duration, so the thumb cannot be dragged
        // before the length is known.
        seekBar.setEnabled(false);

        // Progress is kept in thousandths of the duration, matching the scaling in onInfo.
        seekBar.setMax(1000);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Holding the thumb cancels the pending auto-hide so the controls stay up while
                // dragging.
                handler.removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.postDelayed(hideRunnable, hideTime);
                if (isPlayingOrLoading) {
                    // Converts thousandths back to milliseconds, dividing first: a duration of
                    // 125,500 ms gives 125, and progress 500 seeks to 62,500 ms. Seeks are sent
                    // only while playing or loading.
                    aliyunVodPlayer.seekTo((aliyunVodPlayer.getDuration() / 1000) * seekBar.getProgress());
                    // Shows the loading icon until onSeekComplete reports the started state again.
                    onStateChanged(customerStatusLoading);
                }
            }
        });

        post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = getWidth() * 9 / 16;
                if (params.height <= 0) {
                    params.height = (DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dp2px(getContext(), 50f)) * 9 / 16;
                }
                setLayoutParams(params);
            }
        });

        // The player is created once and reused if initPlayer runs again, so a second call
        // re-registers listeners without replacing the player.
        if (aliyunVodPlayer == null) {
            aliyunVodPlayer = AliPlayerFactory.createAliPlayer(getContext());
            PlayerConfig config = aliyunVodPlayer.getConfig();
            config.mNetworkTimeout = 5000;//单位ms
            config.mNetworkRetryCount = 0;//重试次数
            // Two hours in milliseconds; the high buffer mark below is 30 seconds.
            config.mMaxBufferDuration = 7200000;//缓冲上限
            config.mHighBufferDuration = 30000;//开始缓冲时的缓冲时长
            aliyunVodPlayer.setConfig(config);
        }

        // Speed comes from the shared static value on CardStudyActivity, so each instance starts
        // at the speed last chosen there.
        aliyunVodPlayer.setSpeed(CardStudyActivity.playSpeed);
        aliyunVodPlayer.setOnCompletionListener(this);
        aliyunVodPlayer.setOnErrorListener(this);
        aliyunVodPlayer.setOnPreparedListener(this);
        aliyunVodPlayer.setOnLoadingStatusListener(this);
        aliyunVodPlayer.setOnStateChangedListener(this);
        aliyunVodPlayer.setOnInfoListener(this);
        aliyunVodPlayer.setOnSeekCompleteListener(this);

        surfaceHolder = surfaceView.getHolder();
        // Binds the player to the surface each time one is created and unbinds it on destruction,
        // so the player is detached from a destroyed surface.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                if (aliyunVodPlayer != null) {
                    aliyunVodPlayer.setDisplay(surfaceHolder);
                    aliyunVodPlayer.redraw();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                if (aliyunVodPlayer != null) {
                    aliyunVodPlayer.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                if (aliyunVodPlayer != null) aliyunVodPlayer.setDisplay(null);
            }
        });
        //surface已经可用时直接绑定到播放器
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid() && aliyunVodPlayer != null) {
            aliyunVodPlayer.setDisplay(surfaceHolder);
            aliyunVodPlayer.redraw();
        }
    }

    SeekBar seekBar;
    /**
     * Delay in ms used by the seek bar and onStateChanged for auto-hide; onClick, startPlay and
     * onViewModeChange post with a fixed 3000 instead.
     */
    public int hideTime = 3000;
    Handler handler = new Handler();
    /**
     * Removes the controls only if playback is still going when it runs; hideAllWidget(false)
     * hides them.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlayingOrLoading) {
                hideAllWidget(false);
            }
        }
    };
    public ImageView fullBtn;
    /**
     * 返回键
     */
    public View back;
    public TextView timeCurrent;
    public TextView timeTotal;

    String videoUrl;
    String audioUrl;
    SurfaceHolder surfaceHolder;
    /**
     * The URL most recently handed to the player, whichever of the two sources it is.
     */
    String currentUrl;

    /**
     * Audio takes priority: when both URLs exist, playback starts on audio and toggle offers the
     * switch to video. When audio is empty, the video plays and toggle is hidden. For example,
     * video "a" with audio "" gives video mode with toFull visible.
     */
    public void setUrl(String videoUrl, String audioUrl) {
        hasPlayed = false;
        this.videoUrl = videoUrl;
        this.audioUrl = audioUrl;
        // toggle is only useful when both sources exist.
        if (TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(audioUrl)) {
            toggle.setVisibility(View.GONE);
        } else {
            toggle.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(audioUrl)) {
            setUrl(videoUrl);
            isVideoMode = true;
            // Set again here because isVideoMode changes only after the private setUrl has already
            // applied the previous mode to toFull.
            toFull.setVisibility(View.VISIBLE);
        } else {
            setUrl(audioUrl);
            toFull.setVisibility(View.GONE);
            isVideoMode = false;
            toggle.setText("切到视频");
        }
        // Leaves the new source paused with the cover and controls showing until the user presses
        // start.
        pause();
    }

    /**
     * Swaps the player's source and prepares it; if playback was running, startPlay resumes at
     * currentPosition, so an audio/video switch keeps its place in the lesson.
     */
    private void setUrl(String url) {
        currentUrl = url;
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        aliyunVodPlayer.pause();
        aliyunVodPlayer.setDataSource(urlSource);
        aliyunVodPlayer.prepare();
        if (isVideoMode) {
            toFull.setVisibility(View.VISIBLE);
        } else {
            toFull.setVisibility(View.GONE);
        }
        if (isPlayingOrLoading) {
            startPlay();
        }
    }

    /**
     * Like pause, but also rewinds currentPosition to 0 so the next startPlay begins at the start;
     * onCompletion relies on this.
     */
    public void reset() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.pause();
            showCover(true);
        }
        currentPosition = 0;
        isPlayingOrLoading = false;
        handler.removeCallbacks(hideRunnable);
        hideAllWidget(true);
        showCover(true);
    }

    /**
     * Shows the controls and cover and cancels auto-hide, since hideAllWidget(true) makes the
     * control layout visible.
     */
    public void pause() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.pause();
        }
        isPlayingOrLoading = false;
        handler.removeCallbacks(hideRunnable);
        hideAllWidget(true);
        showCover(true);
    }

    /**
     * Afterwards the field is null, onClick only shows a toast, and initPlayer would create a new
     * player.
     */
    public void release() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.pause();
            aliyunVodPlayer.release();
            aliyunVodPlayer = null;
        }
    }

    /**
     * 控件点击
     */
    @Override
    public void onClick(View v) {
        // Guards against clicks that arrive after release.
        if (aliyunVodPlayer == null) {
            MyApplication.getMyApplication().toast("播放器出现了异常，请返回后重试", Toast.LENGTH_SHORT);
            return;
        }
        // Auto-hide is cancelled on every click and rescheduled at the end, so any tap keeps the
        // controls up for another 3 seconds.
        handler.removeCallbacks(hideRunnable);
        switch (v.getId()) {
            case R.id.speed:
            case R.id.speed2:
                new ChooseSpeedDialog(getContext(), new ChooseSpeedDialog.OnSpeedChooseListener() {
                    @Override
                    public void onCLick(float playSpeed) {
                        // The dialog may answer after release. The labels read the shared
                        // CardStudyActivity.playSpeed, while the player takes the value passed to
                        // the callback.
                        if (speed == null || aliyunVodPlayer == null)
                            return;
                        speed.setText(String.format("%sx播放", CardStudyActivity.playSpeed));
                        speed2.setText(String.format("%sx播放", CardStudyActivity.playSpeed));
                        aliyunVodPlayer.setSpeed(playSpeed);
                    }
                }).show();
                break;
            case R.id.surface_container:
                // A tap on the video hides the controls only when they are showing and playback
                // runs; otherwise it shows them.
                if (controlLayout.getVisibility() == View.VISIBLE && isPlayingOrLoading) {
                    hideAllWidget(false);
                } else {
                    hideAllWidget(true);
                }
                break;
            case R.id.toggle:
                //音频和视频互切
                isVideoMode = !isVideoMode;
                // The mode flips before setUrl so its toFull check sees the new mode; in audio
                // mode the cover is shown over the surface.
                if (isVideoMode) {
                    setUrl(videoUrl);
                    toggle.setText("切到音频");
                } else {
                    setUrl(audioUrl);
                    toggle.setText("切到视频");
                    showCover(true);
                }
                break;
            case R.id.forward15:
                if (isPlayingOrLoading) {
                    // Jumps relative to the last position reported by onInfo.
                    aliyunVodPlayer.seekTo(currentPosition + 15000);
                }
                break;
            case R.id.back15:
                if (isPlayingOrLoading) {
                    aliyunVodPlayer.seekTo(currentPosition - 15000);
                }
                break;
            case R.id.start:
            case R.id.start_small:

                // The start buttons toggle: a direct player pause without the cover and control
                // reset that pause() does, with the paused state callback then showing the
                // controls, or a start through startPlay.
                if (isPlayingOrLoading) {
                    aliyunVodPlayer.pause();
                    isPlayingOrLoading = false;
                } else {
                    startPlay();
                }
                break;
            // All three buttons flip orientation; the cast needs the view to live in an Activity
            // context.
            case R.id.to_full:
            case R.id.fullscreen:
            case R.id.back:
                //横竖屏切换
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            default:
                break;
        }
        handler.postDelayed(hideRunnable, 3000);
    }

    private void startPlay() {
        // Pauses the other player managed by MyVideoManager so the two do not play at once.
        if (MyVideoManager.getInstance(getContext()).isPlayingOrLoading()) {
            MyVideoManager.getInstance(getContext()).pauseVideo();
        }
        hasPlayed = true;
        aliyunVodPlayer.start();
        // Seeking right after start resumes at the remembered position, which is 0 for a fresh
        // source.
        aliyunVodPlayer.seekTo(currentPosition);
        isPlayingOrLoading = true;
        // Glide is asked to load into start only while the view is attached.
        if (isAttachedToWindow()) {
            Glide.with(SimpleVideoView.this).load(R.drawable.media_loading).into(start);
        }
        // Audio mode keeps the cover over the blank surface; video mode removes it.
        showCover(!isVideoMode);
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000);
        MyLog.d("zch","current url = "+currentUrl);
    }

    /**
     * 播放页面中播放时，切换到网页模式，保留当前状态
     *
     * @param isPlayingOrLoading 是否正在播放或加载
     * @param currentUrl         当前播放的路径
     * @param title              标题
     */

    public void onViewModeChange(boolean isPlayingOrLoading, String currentUrl, String title, int currentPosition) {
        // Carries playback state from elsewhere into this view and forces video mode. Only fields
        // and widget visibility change here; the player's source is not touched.
        this.isPlayingOrLoading = isPlayingOrLoading;
        this.currentPosition = currentPosition;
        isVideoMode = true;
        this.currentUrl = currentUrl;

        // Portrait offers toggle only when audioUrl is set and uses speed; landscape hides toggle
        // and border and swaps to speed2.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!TextUtils.isEmpty(audioUrl)) {
                toggle.setVisibility(View.VISIBLE);
            }
            border.setVisibility(View.VISIBLE);
            speed2.setVisibility(View.GONE);
            speed.setVisibility(View.VISIBLE);
        } else {
            toggle.setVisibility(View.GONE);
            border.setVisibility(GONE);
            speed2.setVisibility(VISIBLE);
            speed.setVisibility(GONE);
        }

        showCover(false);
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000);
    }

    /**
     * 设置封面图是否可见
     *
     * @param visible 是否可见
     */
    private void showCover(boolean visible) {
        if (visible) {
            cover.setVisibility(VISIBLE);
        } else {
            cover.setVisibility(GONE);
        }
    }

    /**
     * A state code of this view's own, passed to onStateChanged alongside the IPlayer states to
     * show loading after a seek or a retry.
     */
    static final int customerStatusLoading = -50;

    @Override
    public void onCompletion() {
        // Completion rewinds to 0 and shows the cover and controls through reset.
        reset();
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
    }

    @Override
    public void onPrepared() {
        // Only before the first play does time show the full length; once playing, onInfo turns it
        // into the remaining time.
        if (!hasPlayed) {
            time.setText(DateUtil.formatMinutesAndSeconds(aliyunVodPlayer.getMediaInfo().getDuration()));
        }
    }

    @Override
    public void onLoadingBegin() {
    }

    @Override
    public void onLoadingProgress(int i, float v) {
    }

    @Override
    public void onLoadingEnd() {
    }

    @Override
    public void onStateChanged(int newState) {
        MyLog.d("zch", "onStateChanged" + newState);
        // Each branch sets isPlayingOrLoading, the start icons and the auto-hide; loading and
        // started differ only in the start image.
        switch (newState) {
            case customerStatusLoading:
                isPlayingOrLoading = true;
                Glide.with(getContext()).load(R.drawable.media_loading).into(start);
                if (startSmall != null) {
                    startSmall.setImageResource(R.drawable.media_stop_small);
                }
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, hideTime);
                break;
            case IPlayer.started:
                isPlayingOrLoading = true;
                Glide.with(getContext()).load(R.drawable.video_pause).into(start);
                if (startSmall != null) {
                    startSmall.setImageResource(R.drawable.media_stop_small);
                }
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, hideTime);
                break;
            case IPlayer.idle:
            // Stopped states show the play icons and keep the controls up by cancelling auto-hide.
            case IPlayer.paused:
            case IPlayer.stopped:
                isPlayingOrLoading = false;
                Glide.with(getContext()).load(R.drawable.video_play).into(start);
                if (startSmall != null) {
                    startSmall.setImageResource(R.drawable.media_play_small);
                }
                handler.removeCallbacks(hideRunnable);
                setViewVisible(controlLayout, VISIBLE);
                break;
            case IPlayer.completion:
                isPlayingOrLoading = false;
                // The next startPlay begins at 0.
                currentPosition = 0;
                //播放完成时重置进度
                seekBar.setProgress(0);
                timeCurrent.setText("00:00");

                Glide.with(getContext()).load(R.drawable.video_play).into(start);
                if (startSmall != null) {
                    startSmall.setImageResource(R.drawable.media_play_small);
                }
                handler.removeCallbacks(hideRunnable);

                setViewVisible(controlLayout, VISIBLE);
                break;
            case IPlayer.error:
                // Player errors start a retry instead of showing the error.
                retryPlay();
                break;
            default:
                break;

        }
    }

    /**
     * Shows loading, tells the user, asks the player to reload, then 5 seconds later prepares,
     * starts and seeks to currentPosition if still active. The delay uses a new Handler, so
     * removeCallbacks on handler does not cancel it; a release in the meantime is caught by the
     * null check.
     */
    private void retryPlay() {
        onStateChanged(customerStatusLoading);
        MyApplication.getMyApplication().toast("网络异常，正在重试", Toast.LENGTH_SHORT);
        aliyunVodPlayer.reload();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (aliyunVodPlayer != null && isPlayingOrLoading) {
                    aliyunVodPlayer.prepare();
                    aliyunVodPlayer.start();
                    aliyunVodPlayer.seekTo(currentPosition);
                }
            }
        }, 5000);

    }

    /**
     * Passing true shows the control layout and false hides it.
     */
    private void hideAllWidget(boolean show) {
        if (controlLayout != null) {
            controlLayout.setVisibility(show ? VISIBLE : GONE);
        }
    }

    private void setViewVisible(View view, int visible) {
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    @Override
    public void onInfo(InfoBean bean) {
        switch (bean.getCode()) {
            //获取当前的播放位置
            case CurrentPosition:
                // Position in ms, taken from the extra value.
                currentPosition = (int) bean.getExtraValue();
                if (bean.getExtraValue() > 0) {
                    // time shows the remaining time: a duration of 90,000 ms and a position of
                    // 30,000 ms give 60,000 ms.
                    time.setText(DateUtil.formatMinutesAndSeconds(aliyunVodPlayer.getMediaInfo().getDuration() - bean.getExtraValue()));
                }
                if (bean.getExtraValue() > 0) {
                    timeCurrent.setText(DateUtil.formatMinutesAndSeconds(currentPosition));
                    timeTotal.setText(DateUtil.formatMinutesAndSeconds(aliyunVodPlayer.getDuration()));
                    if (aliyunVodPlayer.getDuration() > 0) {
                        // Scaled to the 0 to 1000 range set in initPlayer: 30,000 of 120,000 ms
                        // gives 250, with long math so the product cannot overflow an int. The
                        // seek bar is enabled only once a positive duration is known.
                        seekBar.setProgress((int) (currentPosition * 1000L / aliyunVodPlayer.getDuration()));
                        seekBar.setEnabled(true);
                    }
                }
                break;
            // The player's network retry notice starts the same retry path as an error.
            case NetworkRetry:
                retryPlay();
                break;
            default:
        }
    }

    @Override
    public void onSeekComplete() {
        // Marks playback as started again, replacing the loading icon set when the seek began.
        onStateChanged(IPlayer.started);
    }

}
