/*
 * Plays one study card's audio or video alongside its rich-text handout, counts how long the
 * learner stays on it, and reports that progress to the server. The static startInstanceActivity
 * overloads launch the screen, first asking for confirmation when the MyVideoManager player is
 * busy with another card. onCreate then reads the card, course and card list from the intent,
 * checkoutCache resolves downloaded local copies, and initView restores saved times and wires up
 * the player and bottom sheet. A one-second runnable advances inActivityTime and saves records,
 * while checkCanNext, updatePlanCard and updateCampCard send progress through the single
 * unlockCard call field. Leaving hands a still-playing player to the floating SmallMediaWindow or
 * saves and resets it.
 */
package com.sellatia.fakao.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.IPlayer;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.bean.CoursePlayInfo;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.recite.ReciteRoundActivity;
import com.sellatia.fakao.dialog.BuyVipHintDialog;
import com.sellatia.fakao.entry.CacheCardTime;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Chapter;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.StudyReport;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.CardInfoGet;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.CustomPhoneStateListener;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.DownloadUtil;
import com.sellatia.fakao.util.MD5Util;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.floatingMedia.SmallMediaWindow;
import com.sellatia.fakao.widget.RoundProgressBar;
import com.sellatia.fakao.widget.X5WebView;
import com.sellatia.image.GlideOption;
import com.sellatia.reciever.MediaButtonReceiver;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.BottomSheetBehavior;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.NormalDialog;
import com.lingo.player.widget.CardVideoView;
import com.lingo.player.widget.MyVideoManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardStudyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Entry types passed as the inType extra; onCreate falls back to STUDY_TYPE when it is
     * missing, and the type decides which timers, records, download actions and player handoff
     * apply.
     */
    public final static int STUDY_TYPE = 1;
    public final static int SUB_TYPE = 4;
    public final static int AUDIO_TYPE = 2;
    public final static int VIDEO_TYPE = 3;
    public final static int CAMP_TYPE = 5;
    public final static int RECITE_TYPE = 6;
    public static final int typeNormal = 1;
    public static final int typeSubjective = 2;

    /**
     * Static so it is shared by every instance; onCreate reloads it from SharedPreferencesUtil
     * each time the screen opens.
     */
    public static float playSpeed = 1.0f;

    private static final String TAG = "CardStudyActivity";
    /**
     * The card on screen; setCard replaces it on a refresh broadcast, and checkoutCache rewrites
     * its local file fields.
     */
    private Card card;
    /**
     * The list entry that follows the current card in cardList, or null when there is no list or
     * the card is last; nextCardInfo holds the server details fetched for it.
     */
    private Card nextCard;
    private int inType;
    private int courseType;
    ViewGroup root;
    public TextView title2;
    TextView toggle;
    ViewGroup courseLayout1;
    ViewGroup courseLayout2;
    CardVideoView videoPlayerView;

    X5WebView webView;
    TextView handoutHint;

    TextView startStudy;

    public View videoLayout;
    public View bottomSheet;
    ViewGroup contentLayout;
    TextView next;
    ImageView back;
    public View topControlLayout;
    ImageView playT;
    public View back15t;
    public View forward15t;
    RoundProgressBar roundProgressBar;

    /**
     * Created in onCreate and recreated on demand in getNextCardInfo; onDestroy cancels it.
     */
    private AutoCreateNet autoCreateNet;

    /**
     * Saved playback position in seconds; it is multiplied by 1000 wherever the player expects
     * milliseconds.
     */
    private long lastPlayTime = 0;

    /**
     * Last state requested from showTopPlayLayout, used to ignore repeat calls with the same
     * value.
     */
    boolean showTopLayout;

    CustomPhoneStateListener customPhoneStateListener;

    /**
     * Database row for this card, loaded by checkoutCache for non-camp types only; it stays null
     * for camp cards and for cards that have no stored row.
     */
    private Card localCard;

    private Card nextCardInfo;
    /**
     * Ordered card list from the chapters extra; when it is null no next card or section is worked
     * out.
     */
    private List<Card> cardList;
    private Course course;
    /**
     * True when the current card is the only unfinished card of its section; updatePlanCard then
     * runs the stage check before moving on.
     */
    boolean isRealLast;

    ValueAnimator animator;
    /**
     * Holds whichever of checkCanNext, updatePlanCard or updateCampCard was sent last, so
     * onDestroy cancels only that one.
     */
    private Call<BaseResponse> unlockCard;

    private Call<BaseResponse> downloadPdf;
    private Call<BaseResponse> getSubjectiveCall;
    private Call<BaseResponse> updateCampCard;

    private boolean showCourseInfo;

    /**
     * Created lazily by onActivityResult and getNextCardInfo; onDestroy cancels its requests.
     */
    private CardInfoGet cardInfoGet;

    public View courseItem;

    /**
     * True between onPause and onResume; the timer counts during that time only while the player
     * is busy.
     */
    private boolean isOnPause;

    /**
     * Furthest played point in seconds, merged with the player's maximum and capped by
     * getMaxLearnTime.
     */
    private int maxLearnTime;

    /**
     * inActivityTime is counted seconds on this card; duration is the media length in milliseconds
     * and stays 0 until getRingDuring reads it.
     */
    private long inActivityTime = 0;
    private long duration = 0;
    /**
     * Set while a camp update is in flight, so the timer does not send a second one.
     */
    boolean isLoading;

    private Context context;

    /**
     * Main-looper handler for the timer, the delayed permission check and the delayed cache
     * rechecks; onDestroy clears all of its messages.
     */
    private Handler handler;
    /**
     * One-second tick that counts study time, saves it every 60 counted seconds, sends study
     * records, and triggers the camp completion update.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A tick counts only while the screen is resumed or while the player reports playing
            // or loading, so audio left running after onPause still adds study time.
            if (!isOnPause || MyVideoManager.getInstance(CardStudyActivity.this).isPlayingOrLoading()) {
                inActivityTime++;
            }

            // Every 60 counted seconds the time and play position are written to the database row
            // and the last-study cache through saveCurTime.
            if (inActivityTime % 60 == 0) {
                saveCurTime();
            }
            if (inType == STUDY_TYPE && inActivityTime % 60 == 0) {

                int recordTime = 0;
                if (card.getStatus() != Card.doneStudy) {
                    // A card not yet at doneStudy reports whole minutes with a floor of 1: 150
                    // seconds gives 2 and 45 seconds gives 1. A finished card reports 0 minutes.
                    recordTime = inActivityTime > 60 ? (int) (inActivityTime / 60) : 1;
                }
                // A text-only card reports no position or length. A media card is reported only
                // after getRingDuring has set duration, with positions and lengths converted from
                // milliseconds to seconds.
                if (TextUtils.isEmpty(getAudioUrl()) && TextUtils.isEmpty(getVideoUrl())) {
                    CardInfoGet.saveCardRecord(course.getId(), card.getId(), recordTime,
                            0,
                            0, 0);
                } else if (duration > 0) {
                    CardInfoGet.saveCardRecord(course.getId(), card.getId(), recordTime,
                            (int) (videoPlayerView.getCurrentPosition() / 1000),
                            (int) (duration / 1000), getMaxLearnTime());
                }

            }

            // A camp card whose status is not 2 is reported after five minutes or after half its
            // length: with a duration of 240000 ms the update goes out once inActivityTime passes
            // 120. A successful reply sets status 2, which stops this check.
            if (inType == CAMP_TYPE && card.getStatus() != 2 &&
                    (inActivityTime > 5 * 60 || (duration > 0 && inActivityTime > duration / 1000 / 2)) && !isLoading) {
                updateCampCard(card, (int) inActivityTime);
            }

            // The runnable posts itself again every second; onDestroy removes it from the handler,
            // which ends the loop.
            if (handler != null) {
                handler.postDelayed(runnable, 1000);
            }
        }
    };
    /**
     * Set when onCreate registers netReceiver and cleared when onDestroy unregisters it, so the
     * system receiver is removed only once.
     */
    private boolean isReceiverRegister;
    /**
     * Receives system connectivity changes registered in onCreate and only shows a toast when no
     * connected, available network is reported.
     */
    private BroadcastReceiver netReceiver = new MediaButtonReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {//网络信号变化广播
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                MyLog.d("zch", "收到网络信息变化");
                if (connMgr != null) {
                    NetworkInfo info = connMgr.getActiveNetworkInfo();
                    // A null NetworkInfo counts as offline, the same as a network that is
                    // disconnected or unavailable.
                    if (!(info != null && info.isConnected() && info.isAvailable())) {
                        //当前网络不可用，提示用户
                        MyApplication.getMyApplication().toast("网络异常，请检查网络", Toast.LENGTH_SHORT);

                    }
                }
            }
        }
    };

    /**
     * Local broadcasts: a cache change for this card's media rechecks the local files, and a
     * refresh delivers a replacement card to setCard.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            MyLog.e(TAG, "onReceive:" + intent.getAction());
            if (intent.getAction() == Constant.ACTION_CACHE_CHANGE) {
                String url = intent.getStringExtra("url");
                // Only a URL equal to this card's remote audio or video URL triggers a recheck, so
                // downloads of other cards are ignored.
                if (!TextUtils.isEmpty(url) && (url.equals(card.getAudioUrl()) || url.equals(card.getVideoUrl()))) {
                    // The recheck runs one second later on the main handler with refreshUi true,
                    // so the download controls and player URLs are updated as well.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkoutCache(true);

                        }
                    }, 1000);
                }
            } else if (intent.getAction() == Constant.ACTION_REFRESH_CHANGE) {
                // When the card extra is missing, the screen is left unchanged.
                Card serializableExtra = (Card) intent.getSerializableExtra("card");
                if (serializableExtra != null) {
                    setCard(serializableExtra);
                }
            }


        }
    };
    /**
     * Copies the player state onto the top mini controls shown while the sheet is slid up:
     * onStatusChange passes a drawable resource id for the play button, and onProgressChange feeds
     * the round progress bar.
     */
    CardVideoView.OnPlayStatusChangeListener listener = new CardVideoView.OnPlayStatusChangeListener() {
        @Override
        public void onStatusChange(int res) {
            // Glide refuses loads for a destroyed activity, hence the finishing and destroyed
            // checks before loading the icon.
            if (playT != null && !isFinishing() && !isDestroyed()) {
                Glide.with(CardStudyActivity.this).load(res).into(playT);
            }
        }

        @Override
        public void onProgressChange(int progress) {
            if (roundProgressBar != null) {
                roundProgressBar.setProgress(progress);
            }
        }
    };
    /**
     * Set while a request for the next card is in flight so a second prefetch is skipped; it is
     * cleared on both success and failure.
     */
    private boolean isGettingNextCard = false;

    /**
     * Launches this screen for a result from an Activity. If the player is playing or loading
     * another card, or the same card under another type, and the caller is not this screen, a
     * dialog appears first. The launch then happens only on confirmation, after the player is
     * paused and reset and the floating window is removed.
     */
    public static void startInstanceActivity(Activity context, Course course, Card card, int inType, List<Chapter> chapters) {
        // The dialog path covers every type except RECITE_TYPE; SUB_TYPE is included only when
        // getCurAppType returns 2. Otherwise SUB_TYPE launches directly with request code 1046 and
        // leaves the floating window in place.
        if ((AppRouterService.getCurAppType() == 2 || inType != SUB_TYPE)
                && inType != RECITE_TYPE
                && !(context instanceof CardStudyActivity) && MyVideoManager.getInstance(context).isPlayingOrLoading() && (MyVideoManager.getInstance(context).getCurrentCardId() != card.getId() || MyVideoManager.getInstance(context).getType() != inType)) {
            CoursePlayInfo coursePlayInfo = MyVideoManager.getInstance(context).getCard();
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString span = new SpannableString("你正在播放" + (coursePlayInfo == null ? "其他卡片" : "「" + coursePlayInfo.getName() + "」"));
            span.setSpan(new AbsoluteSizeSpan(DeviceUtil.dp2px(context, 16)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString span2 = new SpannableString("\n\n是否切换到选中的卡片");
            span2.setSpan(new AbsoluteSizeSpan(DeviceUtil.dp2px(context, 14)), 0, span2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(span).append(span2);
            new NormalDialog.Builder(context)
                    .setContent(builder)
                    .setOkText("确定切换")
                    .setCancelText("继续播放")
                    .setOkColor(context.getResources().getColor(R.color.text_blue))
                    .setOkClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyVideoManager.getInstance(context).pauseVideo();
                            MyVideoManager.getInstance(context).reset();
                            SmallMediaWindow.get().remove();
                            Intent intent = new Intent();
                            intent.setClass(context, CardStudyActivity.class);
                            intent.putExtra("course", course);
                            intent.putExtra("card", card);
                            intent.putExtra("inType", inType);
                            context.startActivityForResult(intent, 1028);
                        }
                    })
                    .build().show();
        } else {
            if (AppRouterService.getCurAppType() == 2 || inType != SUB_TYPE) {
                SmallMediaWindow.get().remove();
                Intent intent = new Intent();
                intent.setClass(context, CardStudyActivity.class);
                intent.putExtra("course", course);
                intent.putExtra("card", card);
                intent.putExtra("inType", inType);
                context.startActivityForResult(intent, 1028);
            } else {
                Intent intent = new Intent();
                intent.setClass(context, CardStudyActivity.class);
                intent.putExtra("course", course);
                intent.putExtra("card", card);
                intent.putExtra("inType", inType);
                context.startActivityForResult(intent, 1046);
            }
        }
        // RECITE_TYPE never takes the dialog path, so this flag is set as the screen starts;
        // onBackPressed clears it again.
        if (inType == RECITE_TYPE) {
            ReciteRoundActivity.CARD_PLAY = true;
        }
    }

    /**
     * Launches from any Context without a result. It also passes courseType and the card list
     * under the key chapters, which onCreate uses to find the next card and the section. Unlike
     * the Activity overload, SUB_TYPE goes through the same conflict dialog, and the title line is
     * bold.
     */
    public static void startInstanceActivity(Context context, Course course, Card card, int inType, List<Card> chapters, int courseType) {

        if (inType != RECITE_TYPE
                && !(context instanceof CardStudyActivity) && MyVideoManager.getInstance(context).isPlayingOrLoading() && (MyVideoManager.getInstance(context).getCurrentCardId() != card.getId() || MyVideoManager.getInstance(context).getType() != inType)) {
            CoursePlayInfo coursePlayInfo = MyVideoManager.getInstance(context).getCard();
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString span = new SpannableString("你正在播放" + (coursePlayInfo == null ? "其他卡片" : "「" + coursePlayInfo.getName() + "」"));
            span.setSpan(new AbsoluteSizeSpan(DeviceUtil.dp2px(context, 16)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString span2 = new SpannableString("\n\n是否切换到选中的卡片");
            span2.setSpan(new AbsoluteSizeSpan(DeviceUtil.dp2px(context, 14)), 0, span2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(span).append(span2);
            new NormalDialog.Builder(context)
                    .setContent(builder)
                    .setOkText("确定切换")
                    .setContentBold(false)
                    .setCancelText("继续播放")
                    .setOkColor(context.getResources().getColor(R.color.text_blue))
                    .setOkClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyVideoManager.getInstance(context).pauseVideo();
                            MyVideoManager.getInstance(context).reset();
                            SmallMediaWindow.get().remove();
                            Intent intent = new Intent();
                            intent.setClass(context, CardStudyActivity.class);
                            intent.putExtra("course", course);
                            intent.putExtra("card", card);
                            intent.putExtra("inType", inType);
                            intent.putExtra("courseType", courseType);
                            intent.putExtra("chapters", (Serializable) chapters);
                            // Starting from a non-Activity context requires
                            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                            if (!(context instanceof Activity)) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        }
                    })
                    .build().show();
        } else {
            SmallMediaWindow.get().remove();
            Intent intent = new Intent();
            intent.setClass(context, CardStudyActivity.class);
            intent.putExtra("course", course);
            intent.putExtra("card", card);
            intent.putExtra("inType", inType);
            intent.putExtra("courseType", courseType);
            intent.putExtra("chapters", (Serializable) chapters);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        if (inType == RECITE_TYPE) {
            ReciteRoundActivity.CARD_PLAY = true;
        }
    }

    /**
     * Reads the extras, resets the player if it holds a different card or type, binds the views,
     * and works out the next card and whether this is the last unfinished card of its section. It
     * then loads the cache state, builds the UI, and starts the timer and the receivers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        course = (Course) getIntent().getSerializableExtra("course");
        cardList = (List<Card>) getIntent().getSerializableExtra("chapters");
        card = (Card) getIntent().getSerializableExtra("card");
        // A missing inType defaults to 1 (STUDY_TYPE) and a missing courseType to 1; a courseType
        // of -1 is later sent as isRecommend 1.
        inType = getIntent().getIntExtra("inType", 1);
        courseType = getIntent().getIntExtra("courseType", 1);

        // Without a card the screen shows a toast and closes before any view or receiver is set
        // up; finish skips its record work because card is null.
        if (card == null) {
            MyApplication.getMyApplication().toast("获取课程失败,请重试", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // Reopening the card already loaded in the player under the same type keeps playback
        // running. Any other card or type pauses and resets the player and selects show type 1, so
        // setUrl starts in audio mode unless the type is VIDEO_TYPE.
        if (MyVideoManager.getInstance(this).getCurrentCardId() != card.getId() || MyVideoManager.getInstance(this).getType() != inType) {
            MyVideoManager.getInstance(this).pauseVideo();
            MyVideoManager.getInstance(this).reset();
            MyVideoManager.getInstance(this).setCurrentShowType(1);
        }
        setContentView(R.layout.card_study_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        videoPlayerView = findViewById(R.id.detail_player);
        root = findViewById(R.id.root);
        title2 = findViewById(R.id.title2);
        toggle = findViewById(R.id.toggle);
        webView = findViewById(R.id.web_view);
        handoutHint = findViewById(R.id.web_hint);
        startStudy = findViewById(R.id.start_study);
        videoLayout = findViewById(R.id.video_layout);
        courseLayout1 = findViewById(R.id.course1);
        courseLayout2 = findViewById(R.id.course2);
        bottomSheet = findViewById(R.id.bottom_sheet);
        contentLayout = findViewById(R.id.video_content_layout);
        next = findViewById(R.id.next);
        back = findViewById(R.id.back);
        topControlLayout = findViewById(R.id.top_control_layout);
        playT = findViewById(R.id.play_t);
        back15t = findViewById(R.id.back15_t);
        forward15t = findViewById(R.id.forward15_t);
        roundProgressBar = findViewById(R.id.progress);
        // context and handler must exist before checkoutCache, initView and the timer below use
        // them.
        context = this;
        handler = new Handler(getMainLooper());

        nextCard = null;

        playSpeed = SharedPreferencesUtil.getSpeedMode(this);

        webView.setVisibility(View.GONE);

        back.setOnClickListener(this);
        playT.setOnClickListener(this);
        back15t.setOnClickListener(this);
        forward15t.setOnClickListener(this);

        videoPlayerView.setImgUrl(card.getVideoImg());

        // showCourseInfo decides whether initView adds the course item to a course layout. A card
        // carrying its own course id overrides both ids on the course, so records and requests use
        // the card's course.
        showCourseInfo = course.isShowInStudy();
        if (card.getCourseId() > 0) {
            course.setCourseId(card.getCourseId());
            course.setId(card.getCourseId());
        }
        card.generatePosition();
        title2.setText(card.getName());
        // A non-empty card hint is shown as a dialog when the screen opens.
        if (!TextUtils.isEmpty(card.getCardHint())) {
            DialogUtil.showCardHintDialog(CardStudyActivity.this, card.getCardHint());
        }

        if (cardList != null) {

            // The loop stops one short of the end, so the last entry never gets a next card: for
            // [A, B, C], opening B sets nextCard to C, while opening C leaves it null.
            for (int i = 0; i < cardList.size() - 1; i++) {
                if (card.getId() == cardList.get(i).getId()) {
                    nextCard = cardList.get(i + 1);
                    break;
                }
            }

            // isRealLast starts true and stays true only if the current card is not done and every
            // other card in its section is done. For example, section [A done, B current] stays
            // true, but an unfinished C in the same section makes it false.
            isRealLast = true;
            Map<Integer, List<Card>> sectionCards = new HashMap<>();
            // Inside this loop, card is the loop variable and the screen's card is reached as
            // CardStudyActivity.this.card; the list is grouped by course id into sections.
            for (Card card : cardList) {
                if (card.getId() == CardStudyActivity.this.card.getId()) {
                    // The current card takes its course id from its list entry, so the section
                    // lookup below uses the list's grouping.
                    CardStudyActivity.this.card.setCourseId(card.getCourseId());
                }
                List<Card> cards = sectionCards.get(card.getCourseId());
                if (cards == null) {
                    cards = new ArrayList<>();
                }
                cards.add(card);
                sectionCards.put(card.getCourseId(), cards);
            }
            List<Card> cs = sectionCards.get(card.getCourseId());
            if (cs != null) {
                for (Card c : cs) {
                    // A current card that is already done clears the flag at the first element;
                    // otherwise any other unfinished card in the section clears it.
                    if (card.getStatus() == Card.doneStudy || (card.getId() != c.getId() && c.getStatus() != Card.doneStudy)) {
                        isRealLast = false;
                        break;
                    }
                }
            }
        }
        // RECITE_TYPE hides the button. With a next card the button reads 下一节 and the next card's
        // details are prefetched; without one it reads 完成.
        if (inType != RECITE_TYPE) {
            next.setVisibility(View.VISIBLE);
            if (nextCard != null) {
                next.setText("下一节");
                getNextCardInfo(false);
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkCanNext(true);
                    }
                });
            } else {
                next.setText("完成");
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishing leaves directly unless this is STUDY_TYPE with isLearn not 1.
                        // In that case checkCanNext(false) checks with the server first and closes
                        // the screen when it succeeds.
                        if (inType != STUDY_TYPE || card.getIsLearn() == 1) {
                            MyVideoManager.getInstance(CardStudyActivity.this).pauseVideo();
                            onBackPressed();
                        } else {
                            checkCanNext(false);
                        }
                    }
                });
            }
        } else {
            next.setVisibility(View.GONE);
        }
        // Cards that need exercises show a start button that opens them through getCardHybrid;
        // autoCreateNet is assigned below, before any click can arrive.
        if (card.getNeedDoneTopic() == 1) {
            startStudy.setVisibility(View.VISIBLE);
            startStudy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    autoCreateNet.getCardHybrid(CardStudyActivity.this, course, card);
                }
            });
        } else {
            startStudy.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(card.getRichText())) {
            handoutHint.setVisibility(View.VISIBLE);
        } else {
            handoutHint.setVisibility(View.GONE);
        }

        // The permission check is posted 500 ms later on the main handler rather than run inside
        // onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppRouterService.checkPermission(CardStudyActivity.this);
            }
        }, 500);
        autoCreateNet = new AutoCreateNet(null);
        // The phone state listener registered here is unregistered in onDestroy.
        CustomPhoneStateListener.registerPhoneStateListener(this,
                customPhoneStateListener = new CustomPhoneStateListener(this));
        // Download progress for any URL arrives in callBack until onDestroy removes it.
        DownloadUtil.addCallBack(callBack);

        // Runs before initView so that localCard and the card's local file paths are in place when
        // times are restored and URLs chosen; refreshUi is false because the player views are not
        // configured yet.
        checkoutCache(false);

        initView();
        // The first tick comes one second from now, and the runnable keeps itself going after
        // that.
        handler.postDelayed(runnable, 1000);

        // Connectivity changes reach netReceiver, and the cache and refresh actions reach receiver
        // through LocalBroadcastManager.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);//添加信息变化广播
        isReceiverRegister = true;
        registerReceiver(netReceiver, intentFilter);//注册广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_CACHE_CHANGE);
        filter.addAction(Constant.ACTION_REFRESH_CHANGE);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Swaps in a refreshed card. A card without an audio URL resets the player and leaves;
     * otherwise the full view set-up runs again for it.
     */
    private void setCard(Card card) {
        this.card = card;
        if (TextUtils.isEmpty(card.getAudioUrl())) {
            MyVideoManager.getInstance(this).reset();
            onBackPressed();
            return;
        }
        initView();
    }

    /**
     * Restores study and play times, registers the card with the player, starts reading the media
     * length, and chooses between the text-only layout and the player layout.
     */
    private void initView() {

        CacheCardTime cacheCardTime = SharedPreferencesUtil.getLastStudyTime(context, card.getId());

        // Time sources in order: the database row for AUDIO, VIDEO and RECITE types; preferences
        // for camp cards, with study time only while status is not 2; otherwise the last-study
        // cache, when it belongs to this card and isLock is not 2.
        if (localCard != null && (inType == AUDIO_TYPE || inType == VIDEO_TYPE || inType == RECITE_TYPE)) {
            inActivityTime = localCard.getLocalStudyTime();
            lastPlayTime = localCard.getLocalPlayTime();

        } else if (inType == CAMP_TYPE) {
            if (card.getStatus() != 2) {
                inActivityTime = SharedPreferencesUtil.getInActivityTime(this, card.getId());
            }
            lastPlayTime = SharedPreferencesUtil.getPlayTime(this, card.getId());
        } else if (card.getIsLock() != 2 && cacheCardTime.getCardId() == card.getId()) {
            inActivityTime = cacheCardTime.getStudyTime();
            lastPlayTime = cacheCardTime.getPlayTime();
        }

        // A server record then takes precedence: its learnTime replaces the play position only
        // while the player is idle, and its maxlearnTime raises the player's stored maximum when
        // it is larger.
        if (card.getCardRecord() != null) {
            if (!MyVideoManager.getInstance(this).isPlayingOrLoading() && card.getCardRecord().getLearnTime() > 0) {
                lastPlayTime = card.getCardRecord().getLearnTime();
            }
            maxLearnTime = card.getCardRecord().getMaxlearnTime();
            if (maxLearnTime > MyVideoManager.getInstance(this).getMaxTime()) {
                MyVideoManager.getInstance(context).setMaxTime(maxLearnTime);
            }
            // useTime is in minutes and inActivityTime in seconds: with useTime 5 and 200 counted
            // seconds, 5 > 3, so inActivityTime becomes 300. A smaller server value is ignored.
            if (card.getIsLock() != 2 && card.getCardRecord().getUseTime() > 0 && card.getCardRecord().getUseTime() >
                    inActivityTime / 60) {
                inActivityTime = card.getCardRecord().getUseTime() * 60;
            }
        }

        // Records the card id, type and URLs on the player so startInstanceActivity and onCreate
        // can tell later what is loaded.
        CoursePlayInfo info = new CoursePlayInfo();
        info.setCurrCard(card.getId(), card.getName(), "");
        info.setAudioUrl(card.getAudioUrl());
        info.setVideoUrl(card.getVideoUrl());
        MyVideoManager.getInstance(this).setCardIdAndType(card.getId(), inType, info);

        // The media length is read on a background thread, audio first and then video; duration
        // stays 0 until it arrives.
        if (inType == STUDY_TYPE || inType == AUDIO_TYPE || inType == VIDEO_TYPE || inType == CAMP_TYPE) {
            if (!TextUtils.isEmpty(getAudioUrl())) {
                getRingDuring(getAudioUrl());
            } else if (!TextUtils.isEmpty(getVideoUrl())) {
                getRingDuring(getVideoUrl());
            }

            // Camp cards get no course item; for the other types it shows the course name and
            // teacher, and tapping it leaves the screen.
            if(inType != CAMP_TYPE) {
                courseItem = LayoutInflater.from(this).inflate(R.layout.item_new_course, courseLayout1, false);
                TextView name = courseItem.findViewById(R.id.name);
                TextView teacher = courseItem.findViewById(R.id.teacher);
                ImageView img = courseItem.findViewById(R.id.img);
                courseItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                name.setText(String.format("讲师：%s", course.getName()));
                if (TextUtils.isEmpty(course.getTeacher())) {
                    teacher.setVisibility(View.GONE);
                } else {
                    teacher.setText(course.getTeacher());
                    teacher.setVisibility(View.VISIBLE);
                }


                Glide.with(this).load(course.getCover()).apply(GlideOption.getRoundOpt(8).error(R.drawable.shape_round8_grayfa).placeholder(R.drawable.shape_round8_grayfa)).into(img);
            }
        }

        // Both layouts use the same BottomSheetBehavior and replace its callback.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        // A card without remote audio or video hides the player, shows the title and course info
        // in the second layout, and keeps the sheet expanded and not hideable.
        if (TextUtils.isEmpty(card.getAudioUrl()) && TextUtils.isEmpty(card.getVideoUrl())) {
            videoLayout.setVisibility(View.GONE);
            title2.setVisibility(View.VISIBLE);
            if (showCourseInfo) {
                courseLayout2.addView(courseItem);
            }
            courseLayout2.setVisibility(View.VISIBLE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setHideable(false);
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // keep the sheet expanded while it is dragged
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    MyLog.d("zch", "slideOffset=" + slideOffset);
                }
            });

        } else {
            // With media, the course item goes above the sheet and the player is initialised in
            // portrait mode.
            if (showCourseInfo) {
                courseLayout1.addView(courseItem);
            }
            title2.setVisibility(View.GONE);
            videoPlayerView.initView(this, true, card.getName());
            // A saved position is applied when the player is idle, and for RECITE_TYPE and
            // SUB_TYPE even while it is playing.
            if (!MyVideoManager.getInstance(this).isPlayingOrLoading() || inType == RECITE_TYPE
                    || inType == SUB_TYPE) {
                if (inType != RECITE_TYPE
                        && inType != SUB_TYPE) {
                    // setContinue takes milliseconds, hence lastPlayTime * 1000.
                    videoPlayerView.setContinue(lastPlayTime * 1000);
                } else {
                    // For recite and sub cards the position is set directly and, when the player
                    // is idle, it seeks there, but no closer than one second before the end. With
                    // a 300000 ms track and lastPlayTime 300, 300000 >= 299000, so the seek goes
                    // to 299000.
                    long duration = lastPlayTime * 1000;
                    videoPlayerView.setCurrentPosition(duration);

                    if (!MyVideoManager.getInstance(CardStudyActivity.this).isPlayingOrLoading()) {
                        MyVideoManager.getInstance(CardStudyActivity.this).setNeedTrackToEnd(true);
                        if (duration >= MyVideoManager.getInstance(CardStudyActivity.this).getPlayer().getDuration() - 1000) {
                            duration = MyVideoManager.getInstance(CardStudyActivity.this).getPlayer().getDuration() - 1000;
                        }
                        MyVideoManager.getInstance(CardStudyActivity.this).getPlayer().seekTo(duration, IPlayer.SeekMode.Accurate);
                        MyVideoManager.getInstance(CardStudyActivity.this).setNeedTrackToEnd(false);
                        videoPlayerView.refreshProgress();
                    }
                }
            }

            // Local file URIs take priority over remote URLs; the third argument starts in video
            // mode when the player's show type is 2 or the screen is VIDEO_TYPE.
            videoPlayerView.setUrl(getAudioUrl(),
                    getVideoUrl(), MyVideoManager.getInstance(this).getCurrentShowType() == 2 || inType == VIDEO_TYPE);
            videoPlayerView.setListener(listener);


            // Without a handout the sheet is hidden and the content area loses its padding.
            if (TextUtils.isEmpty(card.getRichText())) {
                contentLayout.setPadding(0, 0, 0, 0);
                bottomSheet.setVisibility(View.GONE);
            }
            bottomSheetBehavior.setBottomSheetCallback(
                    new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        }

                        @Override
                        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                            MyLog.d("zch", "slideOffset=" + slideOffset);

                            // Sliding the sheet past 0.2 shows the top mini controls, and sliding
                            // below that hides them.
                            if (slideOffset > 0.2) {
                                showTopPlayLayout(true);
                            } else {
                                showTopPlayLayout(false);
                            }
                        }
                    }
            );

            // Applies the download control state for the current media and type.
            refreshUIAfterConfigurationChanged();

        }

        // The handout field is loaded into the web view as a URL.
        if (!TextUtils.isEmpty(card.getRichText())) {
            webView.setVisibility(View.VISIBLE);
            setRichText(card.getRichText());
        }
    }

    /**
     * Fades the top controls in or out; a call with the current state, or one made before the view
     * exists, returns at once.
     */
    private void showTopPlayLayout(final boolean visible) {
        if (visible == showTopLayout) {
            return;
        }
        if (topControlLayout == null) {
            return;
        }
        if (visible) {
            // The layout is made visible before fading in so the alpha change can be seen; hiding
            // sets it GONE inside the animation.
            topControlLayout.setVisibility(View.VISIBLE);
        }
        showTopLayout = visible;
        // A running fade is cancelled so that only one animator changes the alpha.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(1000);
        animator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(
                            ValueAnimator animation) {
                        // The animator runs from 1 to 0 over one second. Each frame adds the
                        // elapsed progress to the current alpha (1 - value when showing, value - 1
                        // when hiding), clamped to 0..1: at value 0.8, showing adds 0.2 and hiding
                        // subtracts 0.2.
                        float fraction1 = 1 - (float) animation.getAnimatedValue();
                        float fraction = (float) animation.getAnimatedValue() - 1;

                        if (visible) {
                            topControlLayout.setAlpha(
                                    topControlLayout.getAlpha() + fraction1 > 1f ? 1f : topControlLayout.getAlpha() + fraction1);
                        } else {
                            topControlLayout.setAlpha(
                                    topControlLayout.getAlpha() + fraction < 0f ? 0f : topControlLayout.getAlpha() + fraction);
                            // Once a fade-out reaches alpha 0.1 or less, the layout is set GONE.
                            if (topControlLayout.getVisibility() != View.GONE && topControlLayout.getAlpha() <= 0.1) {
                                topControlLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
        animator.start();
    }

    /**
     * Handles only request code 1001 with RESULT_OK. Any nextStep except 3 marks the card done; 1
     * opens the study report and closes, 2 moves to the next card, and 4 closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1001) {
            int nextStep = data.getIntExtra("nextStep", 0);

            if (nextStep != 3) {
                card.setStatus(Card.doneStudy);
                if (nextStep == 1) {
                    if (cardInfoGet == null) {
                        cardInfoGet = new CardInfoGet();
                    }
                    // The report request shows remindDialog while it loads, and a failure is
                    // ignored.
                    cardInfoGet.getStudyReport(remindDialog, new CardInfoGet.CallBack() {
                        @Override
                        public void callBack(JSONObject data) {
                            StudyReport studyReport = JSON.toJavaObject(data, StudyReport.class);
                            StudyReportActivity.startInstanceActivity(context, studyReport);
                            finish();
                        }

                        @Override
                        public void failed() {

                        }
                    });

                } else if (nextStep == 2) {
                    getNextCardInfo(true);
                } else if (nextStep == 4) {
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Back first returns from landscape to portrait. In portrait it sets the result, closes the
     * screen, and then decides what happens to the player.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // RECITE_TYPE returns OK only when the card has audio, and SUB_TYPE under app type 1
        // returns OK. The result is set before super.onBackPressed finishes the screen.
        if (inType == RECITE_TYPE) {
            setResult(card != null && !TextUtils.isEmpty(card.getAudioUrl()) ? RESULT_OK : RESULT_CANCELED);
        } else if (inType == SUB_TYPE && AppRouterService.getCurAppType() == 1) {
            setResult(RESULT_OK);
        }
        // onBackPressed is also called after navigating to the next card or the report, so a
        // screen that is already finishing is not popped again.
        if (!isFinishing() && !isDestroyed()) {
            super.onBackPressed();
        }

        // For STUDY, AUDIO and VIDEO types with media still playing, playback moves to the
        // floating window, which receives the course, card, list and counted time. The course's
        // setShowInStudy(false) is what onCreate later reads as showCourseInfo.
        if (MyVideoManager.getInstance(this).isPlayingOrLoading() && (inType == STUDY_TYPE || inType == AUDIO_TYPE || inType == VIDEO_TYPE)) {
            course.setShowInStudy(false);
            SmallMediaWindow.get().add();
            long studyTime = inActivityTime;
            // Cards with isLock 2 hand over zero study time.
            if (card.getIsLock() == 2)
                studyTime = 0;
            if (card.getCardRecord() != null) {
                // The card's record is given the capped maximum from getMaxLearnTime before the
                // card is handed to the floating window.
                card.getCardRecord().setMaxlearnTime(getMaxLearnTime());


            }
            SmallMediaWindow.get().getView().setData(
                    course, card, inType, cardList, courseType, localCard, studyTime);
        } else if (inType == RECITE_TYPE) {
            // A recite card keeps playing in the floating window only if it has audio (its result
            // was set above, before super.onBackPressed finished the screen).
            if (card != null && !TextUtils.isEmpty(card.getAudioUrl())) {
                // A recite card with audio saves its times, then shows the floating window at the
                // player's current position.
                saveCurTime();
                SmallMediaWindow.get().add();
                SmallMediaWindow.get().getView().refreshProgress(videoPlayerView.getCurrentPosition(), card);
            }
            ReciteRoundActivity.CARD_PLAY = false;
        } else if (inType == SUB_TYPE && AppRouterService.getCurAppType() == 1) {
            // result set above; the player is left as it is
        } else {
            // Every other case saves the time and position, then pauses and resets the player.
            saveCurTime();
            MyVideoManager.getInstance(this).pauseVideo();
            MyVideoManager.getInstance(this).reset();
        }

    }

    /**
     * Writes the last camp or study records before the activity is torn down.
     */
    @Override
    public void finish() {
        if (card != null && inType == CAMP_TYPE) {
            if (card.getStatus() == 2) {
                // A camp card with status 2 saves zero study time and only its position; while the
                // player is idle, it also sends one final camp update.
                SharedPreferencesUtil.saveInActivityTime(this, card.getId(), 0, videoPlayerView.getCurrentPosition() / 1000);
                if (!MyVideoManager.getInstance(this).isPlayingOrLoading()) {
                    updateCampCard(card, (int) inActivityTime);
                    // Clearing the field keeps onDestroy from cancelling this final request.
                    unlockCard = null;
                }
            } else {
                // An unfinished camp card keeps its counted seconds, which initView restores when
                // it is opened again.
                SharedPreferencesUtil.saveInActivityTime(this, card.getId(), inActivityTime, videoPlayerView.getCurrentPosition() / 1000);
            }
        }

        // The same study record the timer sends is sent once more on close, so time counted since
        // the last 60-second save is reported.
        if (inType == STUDY_TYPE && card != null) {

            int recordTime = 0;
            if (card.getStatus() != Card.doneStudy) {
                recordTime = inActivityTime > 60 ? (int) (inActivityTime / 60) : 1;
            }
            if (TextUtils.isEmpty(getAudioUrl()) && TextUtils.isEmpty(getVideoUrl())) {
                CardInfoGet.saveCardRecord(course.getId(), card.getId(), recordTime,
                        0,
                        0, 0);
            } else if (duration > 0) {
                CardInfoGet.saveCardRecord(course.getId(), card.getId(), recordTime,
                        (int) (videoPlayerView.getCurrentPosition() / 1000),
                        (int) (duration / 1000), getMaxLearnTime());
            }

        }

        super.finish();
    }

    /**
     * Returns the furthest played point in seconds: the larger of the stored value and the
     * player's maximum in milliseconds divided by 1000, capped at the media length. With a player
     * maximum of 125000 ms, a stored 100 and a duration of 120000 ms, it returns 120; while
     * duration is still 0 it returns 0.
     */
    private int getMaxLearnTime() {
        if ((MyVideoManager.getInstance(this).getMaxTime() / 1000) > maxLearnTime) {
            maxLearnTime = (int) (MyVideoManager.getInstance(this).getMaxTime() / 1000);
        }

        if (maxLearnTime >= duration / 1000) {
            maxLearnTime = (int) (duration / 1000);
        }
        return maxLearnTime;
    }

    @Override
    protected void onPause() {
        // From here the timer counts only while the player is busy, and the screen is allowed to
        // sleep again.
        isOnPause = true;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPause();
    }


    @Override
    protected void onResume() {
        // On return the local copies are read again, unless the player is busy or this is
        // RECITE_TYPE.
        isOnPause = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onResume();
        if (!MyVideoManager.getInstance(this).isPlayingOrLoading() && inType != RECITE_TYPE) {
            checkoutCache(true);
        }
    }

    /**
     * Stops the timer and all posted work, unregisters listeners and receivers, cancels pending
     * calls, and may send one last plan update.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
        }

        CustomPhoneStateListener.unregisterPhoneStateListener(this, customPhoneStateListener);
        if (cardInfoGet != null) {
            cardInfoGet.cancel();
        }
        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        }
        if (unlockCard != null) {
            unlockCard.cancel();
        }
        if (downloadPdf != null) {
            downloadPdf.cancel();
        }
        if (getSubjectiveCall != null) {
            getSubjectiveCall.cancel();

        }
        // A full minute is subtracted before the check: 100 counted seconds leave 40, which sends
        // an update for an isLock 2 card, while 80 leave 20 and send nothing.
        inActivityTime -= 60;
        if (card != null && card.getIsLock() == 2 && inActivityTime > 30) {
            updatePlanCard(false, true);
        }
        DownloadUtil.removeCallBack(callBack);

        // The system receiver is unregistered only if onCreate registered it.
        if (netReceiver != null && isReceiverRegister) {
            unregisterReceiver(netReceiver);
            isReceiverRegister = false;
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);

        super.onDestroy();


    }

    /**
     * Moves the player view between the portrait content layout and the window's content root when
     * the orientation changes, then updates the download controls on the re-initialised player.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoPlayerView != null) {
            // Portrait leaves fullscreen, puts the player back as the first child of
            // contentLayout, and re-initialises it in portrait mode.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (videoPlayerView.getParent() instanceof ViewGroup) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    videoPlayerView.setSystemUiVisibility(View.VISIBLE);
                    ((ViewGroup) videoPlayerView.getParent()).removeView(videoPlayerView);
                    contentLayout.addView(videoPlayerView, 0);
                    videoPlayerView.initView(this, true, card.getName());
                    videoPlayerView.setListener(listener);
                    videoPlayerView.showVideo();
                }
            } else {
                // Landscape moves the player onto android.R.id.content, makes the window
                // fullscreen with immersive sticky flags, and re-initialises it in landscape mode.
                if (videoPlayerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) videoPlayerView.getParent()).removeView(videoPlayerView);
                    ((ViewGroup) findViewById(android.R.id.content)).addView(videoPlayerView);

                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    videoPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    videoPlayerView.initView(this, false, card.getName());
                    videoPlayerView.setListener(listener);
                }
            }

        }
        // The download controls of the re-initialised player get their state and click listener
        // again.
        refreshUIAfterConfigurationChanged();
    }

    /**
     * Resets the download control to its default look, then applies the local or progress state
     * for the media the player shows, and hides the control for types and cards that may not
     * download.
     */
    public void refreshUIAfterConfigurationChanged() {


        // Defaults come first, so state left over from the other media type does not remain.
        videoPlayerView.downloadIc.setVisibility(View.VISIBLE);
        videoPlayerView.downloadSuccess.setVisibility(View.GONE);
        videoPlayerView.downloadPercent.setVisibility(View.GONE);
        // This activity handles the download tap in onClick.
        videoPlayerView.downloadLayout.setOnClickListener(this);
        if (videoPlayerView.downloadLabel != null) {
            videoPlayerView.downloadLabel.setText("缓存课件");
        }
        videoPlayerView.downloadIc.setImageResource(R.drawable.download_graybbb);
        // Show type 2 reads the video state and 1 the audio state, matching the download arguments
        // chosen in onClick.
        if (videoPlayerView.getCurrentShowType()==2) {
            if (!TextUtils.isEmpty(card.getLocalVideoUrl())) {
                // A local copy on a camp card turns the control into a delete action; other types
                // show a completed mark.
                if (inType == CAMP_TYPE) {
                    videoPlayerView.downloadIc.setImageResource(R.drawable.delete_camp_cache);
                    if (videoPlayerView.downloadLabel != null) {
                        videoPlayerView.downloadLabel.setText("删除课件");
                    }
                } else {
                    videoPlayerView.downloadIc.setVisibility(View.VISIBLE);
                    videoPlayerView.downloadSuccess.setVisibility(View.VISIBLE);

                }
            } else if (tempVideoPercent < 0) {
                // A negative percent comes from a failure status in callBack and shows 下载失败 in
                // place of the icon.
                videoPlayerView.downloadIc.setVisibility(View.GONE);

                videoPlayerView.downloadPercent.setText("下载失败");
                videoPlayerView.downloadPercent.setVisibility(View.VISIBLE);
            } else if (tempVideoPercent < 100 && tempVideoPercent > 0) {

                videoPlayerView.downloadIc.setVisibility(View.GONE);

                // Progress between 1 and 99 is shown as text, so 42 becomes 42%; 0 and 100 leave
                // the icon showing.
                videoPlayerView.downloadPercent.setText(String.format("%s%%", tempVideoPercent));
                videoPlayerView.downloadPercent.setVisibility(View.VISIBLE);

            }
        } else if (videoPlayerView.getCurrentShowType()==1) {
            if (!TextUtils.isEmpty(card.getLocalAudioUrl())) {
                if (inType == CAMP_TYPE) {
                    videoPlayerView.downloadIc.setImageResource(R.drawable.delete_camp_cache);
                    if (videoPlayerView.downloadLabel != null) {
                        videoPlayerView.downloadLabel.setText("删除课件");
                    }
                } else {
                    videoPlayerView.downloadIc.setVisibility(View.VISIBLE);
                    videoPlayerView.downloadSuccess.setVisibility(View.VISIBLE);

                }
            } else if (tempAudioPercent < 0) {
                videoPlayerView.downloadIc.setVisibility(View.GONE);

                videoPlayerView.downloadPercent.setText("下载失败");
                videoPlayerView.downloadPercent.setVisibility(View.VISIBLE);
            } else if (tempAudioPercent < 100 && tempAudioPercent > 0) {

                videoPlayerView.downloadIc.setVisibility(View.GONE);

                videoPlayerView.downloadPercent.setText(String.format("%s%%", tempAudioPercent));
                videoPlayerView.downloadPercent.setVisibility(View.VISIBLE);

            }
        }


        // needVip holds for a course with isVip 2 when the matching user flag is not 1: the
        // subjective VIP flag when isSubjective is 1, and the general VIP flag when it is 2.
        boolean needVip = (course.getIsVip() == 2 && course.getIsSubjective() == 1 && UserRouterService.getIsSubjectiveVip() != 1) || (course.getIsVip() == 2 && course.getIsSubjective() == 2 && UserRouterService.userGetIsVip() != 1);
        // Recite and sub cards, and cards with canTest 1 that need VIP, get no download control
        // and no spacer.
        if (inType == RECITE_TYPE || inType == SUB_TYPE || (card.getCanTest() == 1 && needVip)) {
            videoPlayerView.downloadLayout.setVisibility(View.GONE);
            if (videoPlayerView.downloadBlank != null) {
                videoPlayerView.downloadBlank.setVisibility(View.GONE);
            }
        }


    }

    private String getVideoUrl() {
        String uri = null;
        if (card != null) {
            uri = card.getVideoUrl();
            if (!TextUtils.isEmpty(card.getLocalVideoUrl())) {
                uri = "file://" + card.getLocalVideoUrl();
            }
        }
        return uri;
    }

    /**
     * Makes the same choice as getVideoUrl, for the audio fields.
     */
    private String getAudioUrl() {
        String uri = null;
        if (card != null) {
            uri = card.getAudioUrl();
            if (!TextUtils.isEmpty(card.getLocalAudioUrl())) {
                uri = "file://" + card.getLocalAudioUrl();
            }

        }
        return uri;
    }

    /**
     * Sets up the web view for the handout and loads the given address; the client injects the
     * image scripts after each page load.
     */
    public void setRichText(String url) {
        // 屏幕自适应设置
        WebSettings setting = webView.getSettings();
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setUseWideViewPort(true);
        //适应手机屏幕，否则文字很小
        setting.setLoadWithOverviewMode(true);
        setting.setDefaultTextEncodingName("UTF-8");
        setting.setJavaScriptEnabled(true);// 这句设置可执行js脚本
        setting.setBuiltInZoomControls(true);// 设置可进行伸缩
        setting.setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new MyWebViewClient());
        // The name imagelistner must match window.imagelistner in the script from
        // addImageClickListner.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "imagelistner");
        webView.loadUrl(url);
    }

    /**
     * Handles back, the download control, and the top mini controls, which forward to the player's
     * own buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.back_full:
                onBackPressed();
                break;
            case R.id.download_layout:

                // Downloading or deleting needs both storage permissions; if either is denied, it
                // asks again and stops.
                int readPermission = ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                int writePermission = ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (readPermission == PackageManager.PERMISSION_DENIED
                        || writePermission == PackageManager.PERMISSION_DENIED) {
                    AppRouterService.checkPermission(this);
                    MyApplication.getMyApplication().toast("请允许访问存储空间权限",Toast.LENGTH_SHORT);
                    return;
                }

                // STUDY_TYPE always downloads through DownloadUtil.download, with 0 for the audio
                // view and 1 for video; progress comes back through callBack.
                if (inType == STUDY_TYPE) {
                    if (videoPlayerView.getCurrentShowType()==1) {
                        DownloadUtil.download(course, card, 0);
                    } else {
                        DownloadUtil.download(course, card, 1);
                    }
                } else {
                    // Other types toggle: with a local copy of the shown media the control offers
                    // to delete it, otherwise it starts downloadMedia.
                    if (videoPlayerView.getCurrentShowType()==1 && !TextUtils.isEmpty(card.getLocalAudioUrl())) {
                        DialogUtil.showHint(CardStudyActivity.this, "提示", "确定删除本地文件吗", "确定", "取消", new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                CardStudyActivity.this.remindDialog.show();
                                // The path is built the same way as in checkoutCache (root dir,
                                // MD5 of the remote URL, and the URL's extension), so it names the
                                // same file.
                                String destPath = DownloadUtil.getRootDir(0) + MD5Util.encrypt(card.getAudioUrl()) + card.getAudioUrl().substring(card.getAudioUrl().lastIndexOf("."));
                                // The percent is reset so the control shows no stale progress once
                                // the file is removed.
                                tempAudioPercent = 0;
                                new File(destPath).delete();

                                // remindDialog stays up for one second; then, unless the screen
                                // has closed, checkoutCache drops the local URI and refreshes the
                                // control.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!CardStudyActivity.this.isFinishing() && !CardStudyActivity.this.isDestroyed()) {
                                            CardStudyActivity.this.remindDialog.dismiss();
                                            checkoutCache(true);
                                        }

                                    }
                                }, 1000);

                            }
                        }, null);
                    } else if (videoPlayerView.getCurrentShowType()==2 && !TextUtils.isEmpty(card.getLocalVideoUrl())) {
                        DialogUtil.showHint(CardStudyActivity.this, "提示", "确定删除本地文件吗", "确定", "取消", new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                CardStudyActivity.this.remindDialog.show();
                                // Same deletion for the video file, with the path built by the
                                // same getRootDir(0) call that checkoutCache uses.
                                String destPath = DownloadUtil.getRootDir(0) + MD5Util.encrypt(card.getVideoUrl()) + card.getVideoUrl().substring(card.getVideoUrl().lastIndexOf("."));
                                tempVideoPercent = 0;
                                new File(destPath).delete();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!CardStudyActivity.this.isFinishing() && !CardStudyActivity.this.isDestroyed()) {
                                            CardStudyActivity.this.remindDialog.dismiss();
                                            checkoutCache(true);
                                        }

                                    }
                                }, 1000);

                            }
                        }, null);
                    } else {
                        // Without a local copy, the shown media's remote URL is queued through
                        // downloadMedia.
                        if (videoPlayerView.getCurrentShowType()==1) {
                            DownloadUtil.downloadMedia(card.getAudioUrl());
                        } else {
                            DownloadUtil.downloadMedia(card.getVideoUrl());
                        }
                    }
                }


                break;
            // The top controls shown while the sheet is slid up forward to the player's back,
            // forward and start buttons when those exist.
            case R.id.back15_t:
                if (videoPlayerView != null && videoPlayerView.back15 != null) {
                    videoPlayerView.back15.callOnClick();
                }
                break;
            case R.id.forward15_t:
                if (videoPlayerView != null && videoPlayerView.forward15 != null) {
                    videoPlayerView.forward15.callOnClick();
                }
                break;
            case R.id.play_t:
                if (videoPlayerView != null && videoPlayerView.start != null) {
                    videoPlayerView.start.callOnClick();
                }
                break;
        }
    }

    //对图片进行重置大小，宽度就是手机屏幕宽度，高度根据宽度比便自适应
    private void imgReset() {
        // Run after each page load; it limits every image to the view width and scales its height
        // to match.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];   " +
                "    img.style.maxWidth = '100%';" +
                " img.style.height = 'auto';  " +
                "}" +
                "})()");
    }

    /**
     * Run after each page load; it makes each image's click call openImage on the JavaScript
     * interface with the image's src.
     */
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{"
                + "    objs[i].onclick=function()  "
                + "    {  "
                + "        window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }

    //点击的时候调用的方法,点击的时候如果是图片就会调用此方法，images[i].src获得的是图片的url,调用本地的openImg方法，传入此url
    public static class JavaScriptInterface {
        private Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String img) {
            MyLog.d(TAG, "响应点击事件!");
            PhotosActivity.startInstanceActivity(context, img);
        }
    }

    // 拦截跳转
    private class MyWebViewClient extends WebViewClient {

        /**
         * Every link is loaded in this same web view, and returning true marks it as handled.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }


        /**
         * Both scripts run after every finished page, including pages reached through links.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset();
            addImageClickListner();
        }


    }


    /**
     * Receives download progress for any URL and turns updates for this card's media into a
     * percent for the download control.
     */
    DownloadUtil.CallBack callBack = new DownloadUtil.CallBack() {
        @Override
        public void callBack(String url, int status, int soFar, int total) {
            // A zero total is skipped, which also keeps the percent calculation from dividing by
            // zero.
            if (total == 0)
                return;
            // && binds tighter than ||, so STUDY_TYPE takes statuses below 3, CAMP_TYPE takes 3
            // and 4, and other types take none.
            if (inType == STUDY_TYPE && status < 3 || inType == CAMP_TYPE && (status == 3 || status == 4)) {
                if (!TextUtils.isEmpty(card.getVideoUrl()) && card.getVideoUrl().equals(url)) {
                    if (status == 1 || status == 3) {
                        // Statuses 1 and 3 carry progress. soFar * 100L is computed as a long, so
                        // a soFar of 30000000 bytes gives 3000000000 before the division without
                        // overflowing an int; other statuses set -1.
                        tempVideoPercent = (int) (soFar * 100L / total);
                    } else {
                        tempVideoPercent = -1;
                    }
                    refreshUIAfterConfigurationChanged();
                } else if (!TextUtils.isEmpty(card.getAudioUrl()) && card.getAudioUrl().equals(url)) {
                    if (status == 1 || status == 3) {
                        tempAudioPercent = (int) (soFar * 100L / total);
                    } else {
                        tempAudioPercent = -1;
                    }

                    refreshUIAfterConfigurationChanged();
                }
            }
        }
    };
    /**
     * Last known download percent for each media: 0 at first and after a delete, -1 after a
     * failure status.
     */
    private int tempVideoPercent;
    private int tempAudioPercent;

    /**
     * Works out the local copies of the card's media from scratch, and can also refresh the
     * download controls and the player URLs.
     */
    public void checkoutCache(boolean refreshUi) {
        MyLog.d("zch", "checkoutCache");
        // Local URIs are cleared first, so a deleted file leaves the card on its remote URL.
        card.setLocalVideoUrl(null);
        card.setLocalAudioUrl(null);
        // Camp cards look up the download file directly; other types use the database row, which
        // also becomes localCard for restoring times and for saveCurTime.
        if (inType == CAMP_TYPE) {
            if (!TextUtils.isEmpty(card.getVideoUrl())) {
                String destPath = DownloadUtil.getRootDir(0) + MD5Util.encrypt(card.getVideoUrl()) + card.getVideoUrl().substring(card.getVideoUrl().lastIndexOf("."));
                byte status = FileDownloader.getImpl().getStatus(card.getVideoUrl(),
                        destPath);
                File file = new File(destPath);
                // A camp file counts only if it exists, is larger than 200 bytes, and
                // FileDownloader reports it completed.
                if (file.exists() && file.length() > 200 && status == FileDownloadStatus.completed) {
                    card.setLocalVideoUrl(destPath);
                }
            }
            if (!TextUtils.isEmpty(card.getAudioUrl())) {
                String destPath = DownloadUtil.getRootDir(0) + MD5Util.encrypt(card.getAudioUrl()) + card.getAudioUrl().substring(card.getAudioUrl().lastIndexOf("."));
                byte status = FileDownloader.getImpl().getStatus(card.getAudioUrl(),
                        destPath);
                File file = new File(destPath);
                if (file.exists() && file.length() > 200 && status == FileDownloadStatus.completed) {
                    card.setLocalAudioUrl(destPath);
                }
            }

        } else {
            localCard = DBManager.getInstance()
                    .queryByCardId(context, card.getId());
            if (localCard != null) {
                // A path from the database is used only while the file still exists.
                if (!TextUtils.isEmpty(localCard.getLocalVideoUrl()) && new File(localCard.getLocalVideoUrl()).exists()) {
                    card.setLocalVideoUrl(localCard.getLocalVideoUrl());

                }
                if (!TextUtils.isEmpty(localCard.getLocalAudioUrl()) && new File(localCard.getLocalAudioUrl()).exists()) {
                    card.setLocalAudioUrl(localCard.getLocalAudioUrl());
                }
            }
        }
        // The download control is refreshed only when some media URL exists, and the player gets
        // new URLs when audio or video is empty.
        if (refreshUi && (!TextUtils.isEmpty(getAudioUrl()) || !TextUtils.isEmpty(getVideoUrl()))) {
            refreshUIAfterConfigurationChanged();
        }
        if (refreshUi && (TextUtils.isEmpty(getAudioUrl()) || TextUtils.isEmpty(getVideoUrl()))) {
            videoPlayerView.updateUrlAndToggle(getAudioUrl(), getVideoUrl());
        }
    }


    /**
     * Fetches the next card's details, or opens that card when toNext is set. A prefetched result
     * is reused when moving on; with no next card, the prefetch is cleared.
     */
    public void getNextCardInfo(final boolean toNext) {
        if (nextCard == null) {
            nextCardInfo = null;
            return;
        }

        // Moving on marks the current card done in the list that is passed to the next screen.
        if (toNext) {
            for (Card card : cardList) {
                if (card.getId() == this.card.getId()) {
                    card.setStatus(Card.doneStudy);
                }
            }
        }

        // With details already prefetched, a special card goes through getSpCardSubjectiveExam;
        // otherwise the next screen opens as STUDY_TYPE and this one closes.
        if (nextCardInfo != null && toNext) {
            if (nextCard.isSpCard()) {
                if (autoCreateNet == null) {
                    autoCreateNet = new AutoCreateNet(null);
                }
                autoCreateNet.getSpCardSubjectiveExam(this, nextCard, course, cardList, true);
            } else {
                // Playback is paused before onBackPressed runs, and the floating-window handoff
                // there depends on the player still playing.
                MyVideoManager.getInstance(CardStudyActivity.this).pauseVideo();
                CardStudyActivity.startInstanceActivity(context, course, nextCardInfo, 1, cardList, courseType);
                onBackPressed();
            }

            return;
        }
        if (cardInfoGet == null) {
            cardInfoGet = new CardInfoGet();

        }
        // A prefetch is not repeated while one is pending, but a toNext call is always sent.
        if (!toNext && isGettingNextCard) {
            return;
        }
        isGettingNextCard = true;
        // remindDialog is shown only for toNext; a prefetch runs without it.
        cardInfoGet.getNextCardInfo(card, nextCard, toNext ? remindDialog : null, new CardInfoGet.CallBack() {
            @Override
            public void callBack(JSONObject data) {
                isGettingNextCard = false;
                nextCardInfo = JSON.toJavaObject(data, Card.class);
                // The special type and course id are copied from the list entry onto the fetched
                // card before its position is generated.
                nextCardInfo.setSpecialType(nextCard.getSpecialType());
                nextCardInfo.setCourseId(nextCard.getCourseId());
                nextCardInfo.generatePosition();
                if (toNext) {
                    if (nextCardInfo != null) {
                        MyVideoManager.getInstance(CardStudyActivity.this).pauseVideo();
                        CardStudyActivity.startInstanceActivity(context, course, nextCardInfo, 1, cardList, courseType);
                        onBackPressed();
                    } else {
                        MyApplication.getMyApplication().toast("获取课程失败,请重试", Toast.LENGTH_SHORT);
                    }

                }
            }

            @Override
            public void failed() {
                isGettingNextCard = false;
            }
        });


    }

    /**
     * Asks the server whether the card can be completed, sending the same progress fields as
     * updatePlanCard but without isForce.
     */
    public void checkCanNext(final boolean toNext) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        JSONObject jo = new JSONObject();
        jo.put("ruserId", UserRouterService.getUserId());
        jo.put("cardId", card.getId());
        jo.put("courseId", course.getId());
        // useTime is whole minutes with a floor of 1: 150 seconds send 2 and 30 seconds send 1.
        jo.put("useTime", inActivityTime > 60 ? inActivityTime / 60 : 1);
        // A courseType of -1 sends isRecommend 1, and any other value sends 2.
        jo.put("isRecommend", courseType == -1 ? 1 : 2);

        // learnPercent is 1 for text-only cards. Otherwise it is the furthest played seconds over
        // the length, to two decimals: 90 seconds of a 120000 ms track gives 90000/120000 = 0.75,
        // and it is 0 while the length is unknown.
        if (TextUtils.isEmpty(getAudioUrl()) && TextUtils.isEmpty(getVideoUrl())) {
            jo.put("learnPercent", 1);
        } else {
            jo.put("learnPercent", DeviceUtil.getFloatString(duration > 0 ?
                    getMaxLearnTime() * 1000f / duration : 0, 2));
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toJSONString());
        // The call is kept in unlockCard so onDestroy can cancel it.
        unlockCard = RestClient.getCourseApi().checkUpdateCard(body);

        unlockCard.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        // Code 0 goes straight to updatePlanCard, which leaves remindDialog up
                        // until its own response.
                        if (body.getCode() == 0) {
                            updatePlanCard(toNext, false);  //后端传0后 直接调用更新接口
                        } else {
                            remindDialog.dismiss();
                            // Codes 50046 to 50048 show the server message with a choice between
                            // continuing to study and moving on anyway, which forces the update.
                            if (body.getCode() == 50046 || body.getCode() == 50047 || body.getCode() == 50048) {
                                new NormalDialog.Builder(CardStudyActivity.this).setContent(body.getMsg()).setContentSize(15)
                                        .setCancelText(nextCard == null ? "完成" : "前往下一节").setCancelColor(getResources().getColor(R.color.gray999999))
                                        .setOkText("继续学习").setOkColor(getResources().getColor(R.color.text_blue))
                                        .setCancelClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                updatePlanCard(toNext, false);
                                            }
                                        }).build().show();
                            } else if (body.getCode() == 50049) {
                                // Code 50049 offers the card's exercises through getCardHybrid
                                // instead.
                                new NormalDialog.Builder(CardStudyActivity.this).setContent(body.getMsg()).setContentSize(15)
                                        .setCancelText("继续学习").setCancelColor(getResources().getColor(R.color.gray999999))
                                        .setOkText("前往做题").setOkColor(getResources().getColor(R.color.text_blue))
                                        .setOkClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                autoCreateNet.getCardHybrid(CardStudyActivity.this, course, card);
                                            }
                                        }).build().show();
                            } else {
                                ResponseDeal.dealResponse(body);
                            }
                        }

                    }
                } else {
                    ResponseDeal.dealHttpResponse("listExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by onDestroy or by a newer request fails silently.
                if (call.isCanceled()) {
                    return;
                }
                CardStudyActivity.this.remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Forces the card's completion on the server with isForce 1; with justUpdate it only reports
     * time, without the dialog or any navigation.
     */
    public void updatePlanCard(final boolean toNext, final boolean justUpdate) {

        if (!remindDialog.isShowing() && !justUpdate) {
            remindDialog.show();
        }

        JSONObject jo = new JSONObject();
        jo.put("ruserId", UserRouterService.getUserId());
        jo.put("cardId", card.getId());
        jo.put("courseId", course.getId());
        jo.put("useTime", inActivityTime > 60 ? inActivityTime / 60 : 1);
        jo.put("isRecommend", courseType == -1 ? 1 : 2);
        jo.put("isForce", 1);
        if (TextUtils.isEmpty(getAudioUrl()) && TextUtils.isEmpty(getVideoUrl())) {
            jo.put("learnPercent", 1);
        } else {
            jo.put("learnPercent", DeviceUtil.getFloatString(duration > 0 ?
                    getMaxLearnTime() * 1000f / duration : 0, 2));
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toJSONString());
        unlockCard = RestClient.getCourseApi().updateCard(body);

        unlockCard.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is dismissed as soon as any response arrives.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            // A successful update restarts the counted time at zero.
                            inActivityTime = 0;
                            if (!justUpdate && !isDestroyed() && !isFinishing()) {
                                // For the last unfinished card of its section the stage check runs
                                // first, followed by the same next-or-close step.
                                if (isRealLast) {
                                    MyVideoManager.getInstance(CardStudyActivity.this).pauseVideo();
                                    autoCreateNet.checkFinishStage(CardStudyActivity.this, course.getId(), new AutoCreateNet.CallBack() {
                                        @Override
                                        public void callBack(JSONObject data) {
                                            if (toNext) {
                                                // A next card that needs VIP, when the user is not a
                                                // VIP and the card is neither testable nor special,
                                                // shows the purchase hint instead of moving on.
                                                if (nextCard.isNeedVip() && !UserRouterService.userIsOneVip() && nextCard.getCanTest() != 1 && !nextCard.isSpCard()) {
                                                    new BuyVipHintDialog(CardStudyActivity.this).show();
                                                } else {
                                                    getNextCardInfo(true);
                                                }
                                            } else {
                                                MyVideoManager.getInstance(CardStudyActivity.this).pauseVideo();
                                                onBackPressed();
                                            }
                                        }
                                    });

                                } else {
                                    if (toNext) {
                                        if (nextCard.isNeedVip() && !UserRouterService.userIsOneVip() && nextCard.getCanTest() != 1 && !nextCard.isSpCard()) {
                                            new BuyVipHintDialog(CardStudyActivity.this).show();
                                        } else {
                                            getNextCardInfo(true);
                                        }
                                    } else {
                                        MyVideoManager.getInstance(CardStudyActivity.this).pauseVideo();
                                        onBackPressed();
                                    }
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(body);
                        }

                    }
                } else {
                    ResponseDeal.dealHttpResponse("listExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                CardStudyActivity.this.remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Reports a camp card's counted seconds. Any successful HTTP reply marks the card status 2,
     * resets the counted time, and broadcasts ACTION_UNLOCK_CAMP_VIDEO with the mission status.
     */
    public void updateCampCard(Card card, int useTime) {
        // Set for the whole request so the timer does not queue another camp update.
        isLoading = true;
        // Any earlier call in unlockCard is cancelled first, since the field keeps only one call
        // for onDestroy to cancel.
        if (unlockCard != null) {
            unlockCard.cancel();
        }
        JSONObject jo = new JSONObject();
        jo.put("ruserId", UserRouterService.getUserId());
        jo.put("cardId", card.getId());
        jo.put("useTime", useTime);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toJSONString());
        unlockCard = RestClient.getShopApi().updateCard(body);

        unlockCard.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    // A non-zero code is passed to ResponseDeal, but the card is still set to
                    // status 2 below.
                    if (body != null && body.getCode() != 0) {
                        ResponseDeal.dealResponse(body);
                    }
                    CardStudyActivity.this.card.setStatus(2);
                    inActivityTime = 0;

                    // missionStatus stays 0 when the response data holds no JSON object.
                    int missionStatus = 0;
                    JSONObject jsonObject = JSON.parseObject(body.getData());
                    if (jsonObject != null) {
                        missionStatus = jsonObject.getIntValue("missionStatus");
                    }

                    // The broadcast is skipped once the screen is closing.
                    if (!isFinishing() && !isDestroyed()) {
                        Intent intent = new Intent(Constant.ACTION_UNLOCK_CAMP_VIDEO);
                        intent.putExtra("cardId", CardStudyActivity.this.card.getId());
                        intent.putExtra("missionStatus", missionStatus);
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }


                } else {
                    ResponseDeal.dealHttpResponse("getCardInfo", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // isLoading is cleared even for a cancelled call, so the timer can send again.
                isLoading = false;
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Reads the media length on a new thread with MediaMetadataRetriever and stores it in duration
     * in milliseconds; the isLock 2 update is the only work posted back to the main thread.
     */
    public void getRingDuring(final String mUri) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = SystemClock.elapsedRealtime();

                MediaPlayer mMediaPlayer = new MediaPlayer();
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    String realUri = mUri;
                    if (realUri.startsWith("http")) {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                        headers.put("Referer", "www.media-referer.example");
                        mmr.setDataSource(realUri, headers);
                    } else {
                        realUri = realUri.replace("file://", "");
                        mmr.setDataSource(realUri);
                    }

                    MyLog.d("zch", "地址=" + realUri);
                    String duration = mmr
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                    // A missing or non-numeric duration throws here; the exception is caught
                    // below, and duration keeps its previous value.
                    CardStudyActivity.this.duration = (Integer.parseInt(duration));

                    // For isLock 2 cards, a time-only plan update is posted to the main handler
                    // one second after the length is known.
                    if (CardStudyActivity.this.card.getIsLock() == 2) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updatePlanCard(false, true);
                            }
                        }, 1000);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both objects are released whether or not reading succeeded.
                    mMediaPlayer.release();
                    try {
                        mmr.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                MyLog.d("zch", "end Time: " + (SystemClock.elapsedRealtime() - startTime));

                MyLog.d("zch", "duration " + duration);

            }

        }).start();
    }

    /**
     * Saves the counted seconds and the player's position in seconds: to the database row when one
     * exists, and to the last-study cache while the card status is studying.
     */
    public void saveCurTime() {
        if (localCard != null) {
            localCard.setLocalStudyTime(inActivityTime);
            localCard.setLocalPlayTime(videoPlayerView.getCurrentPosition() / 1000);
            DBManager.getInstance().saveCardTime(context, localCard, course.getId());
        }

        if (card != null && card.getStatus() == Card.studying) {
            SharedPreferencesUtil.saveLastStudyTime(context, card.getId(),
                    inActivityTime, videoPlayerView.getCurrentPosition() / 1000, 1);
        }

    }

}
