/*
 * Shows the graded analysis of one subjective exam topic, with one tab per sub-question, and lets
 * the user collect the topic, keep a note, ask a question and play or read the topic's lecture.
 * onCreate takes the Subjective from TempData or the launch intent, sets which entry points show,
 * builds the tabs and wires the audio player or the rich-text panel. The note, question and
 * collection actions each post JSON through RestClient and update the shared subjective and the
 * panels on success. finish puts that subjective back into TempData so the launching screen can
 * read the changes. MyVideoManager is a shared player: this screen attaches listeners keyed by
 * itself and detaches and resets it in onDestroy.
 */
package com.sellatia.fakao.activity.subjective;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.bean.InfoBean;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.sellatia.Constant;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.activity.study.EditNoteActivity;
import com.sellatia.fakao.activity.study.QuestionHistoryListActivity;
import com.sellatia.fakao.activity.study.TopicQuestionDetailActivity;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.fragment.subjective.SubResolveFragment1;
import com.sellatia.fakao.net.AccountHelper;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.CustomPhoneStateListener;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.CircleProgress;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.widget.X5WebView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.NormalDialog;
import com.lingo.player.widget.MyVideoManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
解析
 */
public class SubjectiveResolveActivity1 extends BaseActivity implements View.OnClickListener, MyVideoManager.OnInfoListener, MyVideoManager.OnPreparedListener, MyVideoManager.OnStateChangedListener {
    /**
     * Title bar whose right1 slot shows the collection icon and takes the collect/uncollect tap.
     */
    TitleView titleView;
    View anqing, teachMe, relationshipTv;

    /**
     * Topic being shown and the single source of note text and collection status. Every request
     * reads its id, and every success callback writes back to it.
     */
    Subjective subjective;

    TabLayout tabLayout;
    ViewPager pager;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * Never assigned here; generateTab stores its adapter in viewPagerAdapter instead.
     */
    ViewPagerAdapter adapter;

    View noteBtn, noteLayout, questionBtn, deleteNote, expandNote, expandQuestion;
    TextView saveQuestion;
    EditText editContentNote, editContent;
    TextView saveNote;
    View cancelNote;
    View noteSpot;
    View bottomLayout, media, questionLayout, questionHistory;
    TextView questionCount;
    AccountHelper accountHelper;
    /**
     * questionTimes is the count of remaining questions, loaded each time the question panel
     * opens. currentQustion is the pager index that was shown at that moment, and it picks which
     * sub-question a question or history lookup refers to.
     */
    int questionTimes, currentQustion;
    /**
     * Entry mode read from the intent, one of the type* constants below. typeNote changes how the
     * note panel and Back behave, and typeQuestion hides the question button.
     */
    int type;
    public static int typeResolve = 1;
    public static int typeNote = 2;
    public static int typeCollection = 3;
    public static int typeQuestion = 4;
    /**
     * Set in onCreate when any question's reading result has code 0. It gates the teach-me and
     * relationship entries for non-VIP users.
     */
    boolean isPigai = false;
    /**
     * Changes only the wording of the first-time collection dialog.
     */
    boolean isFastSub = false;

    /**
     * Calls are kept in fields so onDestroy can cancel them. addNote also holds deleteNote's call.
     */
    Call<BaseResponse> collectionCall;
    Call<BaseResponse> addNote;
    Call<BaseResponse> addQuestion;

    /**
     * Launches with request code 1033. The updated Subjective comes back through TempData from
     * finish, not through the result intent.
     */
    public static void startInstanceActivity(Activity activity, Subjective subjective, int type) {
        Intent intent = new Intent(activity, SubjectiveResolveActivity1.class);
        intent.putExtra("subjective", subjective);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 1033);
    }

    /**
     * Same as the other overload, but also passes isFastSub, which only changes the
     * first-collection message.
     */
    public static void startInstanceActivity(Activity activity, Subjective subjective, int type, boolean isFastSub) {
        Intent intent = new Intent(activity, SubjectiveResolveActivity1.class);
        intent.putExtra("subjective", subjective);
        intent.putExtra("type", type);
        intent.putExtra("isFastSub", isFastSub);
        activity.startActivityForResult(intent, 1033);
    }

    View audioLayout, lectureLayout, lectureDetailLayout, lectureCloseIv;
    TextView audioName;
    TextView audioTime;
    ImageView audioStatus;
    CircleProgress audioProgress;
    View audioExpand;
    AliPlayer aliPlayer;
    X5WebView lectureWebView;
    /**
     * Filled only when the topic has audio or video. Empty strings mean absent, and the play code
     * falls back from audio to video.
     */
    String audioUrl = "";
    String videoUrl = "";
    /**
     * Last playback position in milliseconds, taken from the player's position info. It is used to
     * resume, for the ±15 s seeks and for the remaining-time display.
     */
    long currentPosition = 0;
    /**
     * Shared player manager; it stays null unless initAudioPlayView ran. Every player cleanup in
     * onDestroy depends on this.
     */
    MyVideoManager manager;
    CustomPhoneStateListener customPhoneStateListener;
    /**
     * Guards against registering mediaReceiver twice, because setAudioListener(true) runs again
     * whenever request 1046 returns.
     */
    boolean mediaReceiverRegistered = false;
    Animation animationIn, animationOut;
    /**
     * Bridge object that the lecture page's script calls as window.imagelistner. Tapping an image
     * opens its src in PhotosActivity.
     */
    public static class JavaScriptInterface {
        private Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String img) {
            PhotosActivity.startInstanceActivity(context, img);
        }
    }
    FrameLayout rootContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_resolve_1);
        // A Subjective in TempData takes priority over the serialized intent extra, and is cleared
        // once taken so a later screen does not reuse it.
        subjective = TempData.getSubjective();
        if (subjective == null) {
            subjective = (Subjective) getIntent().getSerializableExtra("subjective");
        } else {
            TempData.setSubjective(null);
        }
        rootContent = findViewById(android.R.id.content);
        type = getIntent().getIntExtra("type", typeResolve);
        isFastSub = getIntent().getBooleanExtra("isFastSub", false);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);
        // Without questions there are no tabs to build. The screen toasts and closes before any
        // view is wired; finish then skips the result because subjective may be null.
        if (subjective == null || subjective.getQuestions() == null || subjective.getQuestions().size() == 0) {
            MyApplication.getMyApplication().toast("获取解析异常", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        setStatusBar(getResources().getColor(R.color.dn_white_d11));

        titleView = findViewById(R.id.title_view);
        anqing = findViewById(R.id.anqing);
        teachMe = findViewById(R.id.teach_me_tv);
        relationshipTv = findViewById(R.id.relationship_tv);

        // One pass over the questions sets two flags: isPigai if any reading result has code 0,
        // and isSubVip if any question has hasQuestionMark 1.
        boolean isSubVip = false;
        if (subjective != null && subjective.getQuestions() != null && subjective.getQuestions().size() > 0) {
            for (Subjective.QuestionsBean questionsBean : subjective.getQuestions()) {
                if (questionsBean.getReadingResult() != null && questionsBean.getReadingResult().getIntValue("code") == 0) {
                    isPigai = true;
                }
                if (questionsBean.getHasQuestionMark() == 1) {
                    isSubVip = true;
                }
            }
        }

        // Only in the typeFakao app do teach-me and relationship appear. For subjective-VIP users,
        // teach-me needs isSubVip and relationship needs an image URL. Other users also need
        // isPigai for both. Elsewhere only anqing shows.
        if (Config.getCurrentAppType() == Config.typeFakao) {
            if (UserRouterService.getIsSubjectiveVip() == 1) {
                if (isSubVip) {
                    anqing.setVisibility(View.GONE);
                    teachMe.setVisibility(View.VISIBLE);
                } else {
                    anqing.setVisibility(View.VISIBLE);
                    teachMe.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(subjective.getImgUrl())) {
                    relationshipTv.setVisibility(View.VISIBLE);
                } else {
                    relationshipTv.setVisibility(View.GONE);
                }
            } else {
                if (isSubVip && isPigai) {
                    anqing.setVisibility(View.GONE);
                    teachMe.setVisibility(View.VISIBLE);
                } else {
                    anqing.setVisibility(View.VISIBLE);
                    teachMe.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(subjective.getImgUrl()) && isPigai) {
                    relationshipTv.setVisibility(View.VISIBLE);
                } else {
                    relationshipTv.setVisibility(View.GONE);
                }
            }
        } else {
            anqing.setVisibility(View.VISIBLE);
            teachMe.setVisibility(View.GONE);
            relationshipTv.setVisibility(View.GONE);
        }

        noteBtn = findViewById(R.id.note_btn);
        noteLayout = findViewById(R.id.note_layout);
        questionBtn = findViewById(R.id.question_btn);
        // The question entry exists only for subjective-VIP users. It is hidden again below in
        // typeQuestion mode.
        if (UserRouterService.getIsSubjectiveVip() != 1) {
            questionBtn.setVisibility(View.GONE);
        } else {
            questionBtn.setVisibility(View.VISIBLE);
        }

        noteLayout = findViewById(R.id.note_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        editContentNote = findViewById(R.id.edit_content_note);
        cancelNote = findViewById(R.id.cancel_note);
        saveNote = findViewById(R.id.save_note);
        expandNote = findViewById(R.id.expand_note);
        deleteNote = findViewById(R.id.delete_note);
        noteSpot = findViewById(R.id.note_spot);
        media = findViewById(R.id.media);
        questionLayout = findViewById(R.id.question_layout);
        questionHistory = findViewById(R.id.history_question);
        expandQuestion = findViewById(R.id.expand_question);
        saveQuestion = findViewById(R.id.submit_question);
        questionCount = findViewById(R.id.times);
        editContent = findViewById(R.id.edit_content);

        noteBtn.setOnClickListener(this);
        cancelNote.setOnClickListener(this);
        saveNote.setOnClickListener(this);
        expandNote.setOnClickListener(this);
        deleteNote.setOnClickListener(this);
        questionBtn.setOnClickListener(this);
        anqing.setOnClickListener(this);
        relationshipTv.setOnClickListener(this);
        teachMe.setOnClickListener(this);
        media.setOnClickListener(this);
        questionHistory.setOnClickListener(this);
        expandQuestion.setOnClickListener(this);
        saveQuestion.setOnClickListener(this);

        titleView.setTitle("题目解析");
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The editor starts from the saved note, and refreshNoteIcon shows the dot only when that
        // note is non-empty.
        editContentNote.setText(subjective.getNote());
        refreshNoteIcon();

        audioLayout = findViewById(R.id.audio_layout);
        lectureLayout = findViewById(R.id.lecture_layout);
        lectureDetailLayout = findViewById(R.id.lecture_detail_layout);
        lectureCloseIv = findViewById(R.id.lecture_close_iv);
        lectureWebView = findViewById(R.id.lecture_web_view);
        animationIn = AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_in);
        animationOut = AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_out);

        // All media panels start hidden. Video or audio wins over rich text, and rich text alone
        // shows the lecture bar whose detail panel slides in and out with the two animations.
        lectureLayout.setVisibility(View.GONE);
        lectureDetailLayout.setVisibility(View.GONE);
        audioLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(subjective.getVideoUrl()) || !TextUtils.isEmpty(subjective.getAudioUrl()) || !TextUtils.isEmpty(subjective.getRichText())) {
            // Either URL is enough to build the compact audio player; initAudioPlayView plays the
            // audio URL when present, otherwise the video URL.
            if (!TextUtils.isEmpty(subjective.getVideoUrl()) || !TextUtils.isEmpty(subjective.getAudioUrl())) {
                audioUrl = !TextUtils.isEmpty(subjective.getAudioUrl()) ? subjective.getAudioUrl() : "";
                videoUrl = !TextUtils.isEmpty(subjective.getVideoUrl()) ? subjective.getVideoUrl() : "";
                initAudioPlayView();
            } else {
                lectureLayout.setVisibility(View.VISIBLE);
                setRichText(subjective.getRichText());
                lectureLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (lectureDetailLayout.getVisibility() != View.VISIBLE) {
                            lectureDetailLayout.setVisibility(View.VISIBLE);
                            lectureDetailLayout.setAnimation(animationIn);
                        }
                    }
                });
                lectureCloseIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (lectureDetailLayout.getVisibility() == View.VISIBLE) {
                            lectureDetailLayout.setVisibility(View.GONE);
                            lectureDetailLayout.setAnimation(animationOut);
                        }
                    }
                });
            }
        }

        TopicPropertiesUtil.resizeText(this, titleView.title);
        generateTab();
        // The icon reflects the current status. Uncollecting asks for confirmation in a dialog
        // first, while collecting sends the request at once.
        titleView.setRight1(subjective.getCollectionStatus() == 1 ? R.drawable.dn_resolve_collection_ed : R.drawable.resolve_collection, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subjective.getCollectionStatus() == 1) {
                    BaseHintDialog dialog = new BaseHintDialog(getContext()).setNightMode(true);
                    dialog.setTitleVisible(false)
                            .setMessage("取消收藏后将会从收藏列表中移除")
                            .setMsgGravity(Gravity.CENTER_VERTICAL)
                            .setYesColor(R.color.dn_bluef6_bluec9);
                    dialog.setHideNoButton(false);
                    dialog.setYesBold(false);
                    dialog.setYesOnclickListener("取消收藏", new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            collectionTopic();
                            dialog.dismiss();
                        }
                    });
                    dialog.setNoOnclickListener("暂不取消", new BaseHintDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    collectionTopic();
                }
            }
        });
        // In note mode the panel opens in read-only state (changeNoteEditType(false) truncates
        // long text). In other modes it starts closed.
        if (type == typeNote) {
            showNoteLayout(true);
            changeNoteEditType(false);
        } else {
            showNoteLayout(false);
        }
        if (type == typeQuestion) {
            questionBtn.setVisibility(View.GONE);
        }
        // Created last; it is used only later, by showQuestionLayout, and cancelled in onDestroy.
        accountHelper = new AccountHelper();
    }

    /**
     * Views for the compact player are looked up here only, so they stay null when the topic has
     * no audio or video.
     */
    private void initAudioPlayView() {
        audioLayout.setVisibility(View.VISIBLE);
        audioName = findViewById(R.id.audio_name);
        audioTime = findViewById(R.id.audio_time);
        audioStatus = findViewById(R.id.audio_play_status);
        audioExpand = findViewById(R.id.audio_expand);
        audioProgress = findViewById(R.id.audio_circle_progress);
        audioProgress.setColorAndRadius(R.color.dn_grayeee_d40, R.color.dn_bluef6_bluec9, 22, 2);
        audioProgress.setProgress(0);

        // Loading the URL from position 0 and pausing right away prepares the media without
        // playing it. onPrepared then shows the play icon.
        manager = MyVideoManager.getInstance(getContext());
        aliPlayer = manager.getPlayer();
        customPhoneStateListener = new CustomPhoneStateListener(getContext());
        setAudioListener(true);

        audioName.setText("题目讲解");

        manager.startPlay(TextUtils.isEmpty(audioUrl) ? videoUrl : audioUrl, 0);
        manager.pauseVideo();
    }

    /**
     * Called with true only. It syncs the icon, time and progress to the player's current state,
     * attaches this screen's listeners and registers the media-button receiver.
     */
    private void setAudioListener(boolean add) {
        if (add) {
            // If playback is already running (for example after returning from the full player),
            // only the pause icon is shown. Otherwise the remaining time and percent are redrawn
            // from the stored position.
            if (manager.isPlayingOrLoading()) {
                Glide.with(getContext()).load(R.drawable.dn_audio_pause).into(audioStatus);
            } else {
                currentPosition = manager.getCurrentPosition();
                // A zero duration would divide by zero, so the time and progress stay as they are
                // until the media is prepared. Example: 30000 ms into 120000 ms gives progress 25
                // and shows 90000 ms remaining.
                if (manager.getDuration() > 0) {
                    audioTime.setText(DateUtil.formatMinutesAndSeconds(manager.getDuration() - currentPosition));
                    audioProgress.setProgress((int) (currentPosition * 100 / manager.getDuration()));
                }
                Glide.with(getContext()).load(R.drawable.dn_audio_play).into(audioStatus);
            }
            manager.setOnInfoListener(this, this);
            manager.setOnPreparedListener(this, this);
            manager.setOnStateChangedListener(this, this);

            audioStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping toggles play and pause. Resuming starts from currentPosition, which
                    // onInfo keeps current.
                    if (manager == null || aliPlayer == null) {
                        MyApplication.getMyApplication().toast("播放器初始化失败，请重新打开页面", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (manager.isPlayingOrLoading()) {
                        manager.pauseVideo();
                    } else {
                        manager.startPlay(currentPosition);
                    }
                }
            });

            audioExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the full study screen for the same media. The manager is tagged with
                    // this topic's id and type 4 first, and the card's audio URL falls back to the
                    // video URL as in initAudioPlayView.
                    Card card = new Card();
                    card.setId(subjective.getId());
                    manager.setCurrentCardId(subjective.getId());
                    manager.setType(4);
                    card.setName("题目讲解");
                    card.setAudioUrl(!TextUtils.isEmpty(audioUrl) ? audioUrl : videoUrl);
                    card.setVideoUrl(!TextUtils.isEmpty(videoUrl) ? videoUrl : "");
                    card.setRichText(subjective.getRichText());
                    card.setId(subjective.getId());
                    CardStudyActivity.startInstanceActivity(SubjectiveResolveActivity1.this, new Course(), card, 4, null);
                }
            });

            // Registered on the application context, so it must be unregistered in onDestroy. The
            // flag stops a second registration when this method runs again.
            CustomPhoneStateListener.registerPhoneStateListener(getContext(), customPhoneStateListener);
            IntentFilter intentFilter = new IntentFilter(Constant.ACTION_MEDIA_BUTTON);
            intentFilter.addAction(Constant.ACTION_FORWARD15);
            intentFilter.addAction(Constant.ACTION_BACK15);
            if (!mediaReceiverRegistered) {
                MyApplication.getMyApplication().registerReceiver(mediaReceiver, intentFilter);
                mediaReceiverRegistered = true;
            }
        }
    }

    /**
     * Handles the forward-15 and back-15 actions only, and only while playing or loading. The
     * media-button action itself is ignored.
     */
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !Constant.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                if (Constant.ACTION_FORWARD15.equals(intent.getAction())) {
                    if (manager != null && aliPlayer != null) {
                        if (manager.isPlayingOrLoading()) {
                            // Forward seeks are capped one second before the end. Example: at
                            // 100000 ms of 110000 ms, 115000 exceeds the duration, so the seek
                            // goes to 109000.
                            long seek = currentPosition + 15000;
                            if (seek >= manager.getDuration()) {
                                seek = manager.getDuration() - 1000;
                            }
                            aliPlayer.seekTo(seek);
                        }
                    }
                } else if (Constant.ACTION_BACK15.equals(intent.getAction())) {
                    if (manager != null && aliPlayer != null) {
                        if (manager.isPlayingOrLoading()) {
                            // Backward seeks are clamped at 0. Example: at 9000 ms the target of
                            // -6000 becomes 0.
                            long seek = currentPosition - 15000;
                            if (seek < 0) {
                                seek = 0;
                            }
                            aliPlayer.seekTo(seek);
                        }
                    }
                }
            }
        }
    };

    /**
     * Configures the lecture web view to fit content to a single column with zoom and JavaScript.
     * It then loads the given value as a URL with MyWebViewClient attached.
     */
    public void setRichText(String url) {
        WebSettings settings = lectureWebView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setTextZoom(DeviceUtil.dp2px(this, 28));
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        lectureWebView.setWebViewClient(new MyWebViewClient());
        // The name given here must match the window.imagelistner calls injected by
        // addImageClickListner.
        lectureWebView.addJavascriptInterface(new JavaScriptInterface(this), "imagelistner");
        lectureWebView.loadUrl(url);
    }

    /**
     * Limits every img to the page width and keeps its aspect ratio through automatic height. It
     * works only after the page has loaded, which is why MyWebViewClient calls it.
     */
    private void imgReset() {
        lectureWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];   " +
                "    img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }

    /**
     * Gives every img an onclick that passes its src to JavaScriptInterface.openImage.
     */
    private void addImageClickListner() {
        lectureWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{"
                + "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset();
            addImageClickListner();
            if (SharedPreferencesUtil.isNightMode(SubjectiveResolveActivity1.this)) {
                lectureWebView.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='#2e2e2e'};getSub();function changeTextColor(){var objs = document.getElementsByTagName('p'); for(var i=0;i<objs.length;i++)  { var p = objs[i];    p.style.color = '#606060'; }};changeTextColor();");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String s) {
            view.loadUrl(s);
            return true;
        }
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            // buffering
            case -50:
                if (getContext() != null) {
                    if (SharedPreferencesUtil.isNightMode(this)) {
                        Glide.with(getContext()).load(R.drawable.dn_audio_buffer_night).into(audioStatus);
                    } else {
                        Glide.with(getContext()).load(R.drawable.dn_audio_buffer).into(audioStatus);
                    }
                }
                break;
            case 0:
            case 4:
            case 5:
            case 6:
                if (getContext() != null) {
                    Glide.with(getContext()).load(R.drawable.dn_audio_play).into(audioStatus);
                }
                break;
            case 3:
                if (getContext() != null) {
                    Glide.with(getContext()).load(R.drawable.dn_audio_pause).into(audioStatus);
                }
                break;
        }
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        // Only position updates are handled. Values of 0 or less are ignored so a reset does not
        // overwrite the stored resume point, and the same zero-duration guard as in
        // setAudioListener applies.
        switch (infoBean.getCode()) {
            case CurrentPosition:
                if (infoBean.getExtraValue() > 0) {
                    currentPosition = infoBean.getExtraValue();
                    if (manager.getDuration() > 0) {
                        audioTime.setText(DateUtil.formatMinutesAndSeconds(manager.getDuration() - currentPosition));
                        audioProgress.setProgress((int) (currentPosition * 100 / manager.getDuration()));
                    }
                }
        }
    }

    @Override
    public void onPrepared() {
        Glide.with(getContext()).load(R.drawable.dn_audio_play).into(audioStatus);
    }

    /**
     * Builds one SubResolveFragment1 page and one custom tab per question. Titles use the 1-based
     * index in Chinese numerals, and the tab text shows score and goal to one decimal, e.g. 3.5 of
     * 5 gives "3.5/5.0".
     */
    private void generateTab() {
        List<Fragment> fragmentList = new ArrayList<>();
        String[] s = new String[subjective.getQuestions().size()];
        for (int i = 0; i < subjective.getQuestions().size(); i++) {
            s[i] = "第" + DeviceUtil.numToChinese(i + 1) + "问";
            fragmentList.add(SubResolveFragment1.getFragment(i, 1, true, false));
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPagerAdapter = adapter;
        pager.setAdapter(adapter);

        // setupWithViewPager must run before the loop, because it creates the tabs that then
        // receive custom views.
        tabLayout.setupWithViewPager(pager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_sub_score_tab, tabLayout, false);
                TextView title = view.findViewById(R.id.title_tv);
                View indicator = view.findViewById(R.id.indicator_view);
                TextView scoreTv = view.findViewById(R.id.score_tv);
                scoreTv.setText(String.format("%.1f", subjective.getQuestions().get(i).getScore()) + "/" + String.format("%.1f", subjective.getQuestions().get(i).getGoal()));
                title.setText(s[i]);
                TopicPropertiesUtil.resizeText(this, title, scoreTv);
                // Each tab is 1/4.5 of the screen width; a 1080 px screen gives 240 px tabs, so
                // about four and a half fit and the rest scroll.
                view.setLayoutParams(new ViewGroup.LayoutParams((int) (DeviceUtil.getScreenWidth(this) / 4.5), ViewGroup.LayoutParams.MATCH_PARENT));
                // The first tab starts highlighted because the pager opens on page 0. After that
                // the listener below moves the highlight.
                if (i == 0) {
                    title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                    indicator.setVisibility(View.VISIBLE);
                } else {
                    title.setTextColor(getResources().getColor(R.color.dn_graybb_40));
                    indicator.setVisibility(View.INVISIBLE);
                }
                tabAt.setCustomView(view);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                SubjectiveResolveActivity1.this.pager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                if (view != null) {
                    TextView title = view.findViewById(R.id.title_tv);
                    View indicator = view.findViewById(R.id.indicator_view);
                    title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                    indicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView title = view.findViewById(R.id.title_tv);
                    View indicator = view.findViewById(R.id.indicator_view);
                    title.setTextColor(getResources().getColor(R.color.dn_graybb_40));
                    indicator.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void finish() {
        if (subjective != null) {
            Intent intent = new Intent();
            TempData.setSubjective(subjective);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Pending calls are cancelled so their callbacks do not touch views after destroy, and
     * mediaReceiver is unregistered along with the player's listeners.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (collectionCall != null) {
            collectionCall.cancel();
        }
        if (addNote != null) {
            addNote.cancel();
        }
        if (addQuestion != null) {
            addQuestion.cancel();
        }
        if (accountHelper != null) {
            accountHelper.cancel();
        }
        // manager is non-null only when the audio player was built. Listeners are cleared with
        // this as key so the shared manager stops calling into a destroyed screen.
        if (manager != null) {
            manager.setOnInfoListener(this, null);
            manager.setOnPreparedListener(this, null);
            manager.setOnStateChangedListener(this, null);
            CustomPhoneStateListener.unregisterPhoneStateListener(getContext(), customPhoneStateListener);
            if (mediaReceiverRegistered) {
                MyApplication.getMyApplication().unregisterReceiver(mediaReceiver);
                mediaReceiverRegistered = false;
            }
            // Playback is paused before reset, and the field is nulled so later code treats the
            // player as gone.
            if (manager.isPlayingOrLoading()) {
                manager.pauseVideo();
            }
            manager.reset();
            manager = null;
        }
        if (lectureWebView != null) {
            lectureWebView.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for 1032 carry isCancel, type, content and isCommit. A cancel replays the
        // cancel-note tap. Note content goes to the note editor, and other content goes to the
        // question editor.
        if (requestCode == 1032 && resultCode == RESULT_OK) {
            boolean isCancel = data.getBooleanExtra("isCancel", false);
            int type = data.getIntExtra("type", 0);
            if (isCancel) {
                cancelNote.callOnClick();
            } else {
                String content = data.getStringExtra("content");
                boolean isCommit = data.getBooleanExtra("isCommit", false);
                if (type == EditNoteActivity.typeNote) {
                    this.editContentNote.setText(content);
                    editContentNote.setSelection(editContentNote.getText().toString().length());
                    if (isCommit) {
                        // Saving goes through the same save_note click path, so its focusable and
                        // empty-text checks still apply. Without isCommit the text is only stored
                        // locally and the dot refreshed.
                        saveNote.callOnClick();
                    } else {
                        subjective.setNote(content);
                        refreshNoteIcon();
                    }
                } else {
                    this.editContent.setText(content);
                    editContent.setSelection(editContent.getText().toString().length());
                }
            }
        }
        // Coming back from request 1046 re-attaches the player listeners and redraws the player
        // state, because the shared manager may have been driven elsewhere.
        if (requestCode == 1046) {
            setAudioListener(true);
        }
    }

    public Subjective getSubjective() {
        return subjective;
    }

    @Override
    public void onBackPressed() {
        if (questionLayout.getVisibility() == View.VISIBLE) {
            showQuestionLayout(false);
            return;
        }
        // In note mode with a saved note the panel always stays open. Back only leaves edit mode,
        // and a second Back closes the screen.
        if (type == typeNote && !TextUtils.isEmpty(subjective.getNote())) {
            if (editContentNote.isFocusable()) {
                changeNoteEditType(false);
                return;
            }
        } else {
            if (noteLayout.getVisibility() == View.VISIBLE) {
                showNoteLayout(false);
                return;
            }
        }
        super.onBackPressed();
    }

    private void refreshNoteIcon() {
        noteSpot.setVisibility(TextUtils.isEmpty(subjective.getNote()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Chooses delete or add by the current status and shows the waiting dialog. On code 0 it flips
     * the status and icon, shows a one-time dialog or a toast, and broadcasts the new status
     * locally so other screens stay in sync.
     */
    public void collectionTopic() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("topicId", subjective.getId());
        jsonObject.put("type", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        if (subjective.getCollectionStatus() == 1) {
            collectionCall = RestClient.getNewStudyApi().deleteCollection(body);
        } else {
            collectionCall = RestClient.getNewStudyApi().addCollection(body);
        }
        collectionCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    // The waiting dialog is already dismissed above, so an empty body just ends
                    // quietly.
                    if (baseResponse == null) {
                        return;
                    }
                    if (baseResponse.getCode() == 0) {
                        if (subjective.getCollectionStatus() == 1) {
                            subjective.setCollectionStatus(0);
                            titleView.right1.setImageDrawable(ContextCompat.getDrawable(SubjectiveResolveActivity1.this, R.drawable.resolve_collection));
                            if (SharedPreferencesUtil.isFirstCollection(SubjectiveResolveActivity1.this)) {
                                BaseHintDialog dialog = new BaseHintDialog(getContext()).setNightMode(true);
                                dialog.setTitleVisible(false);
                                dialog.setMessage("已取消收藏").setMsgGravity(Gravity.CENTER).setYesColor(R.color.dn_bluef6_bluec9);
                                dialog.setHideNoButton(true);
                                dialog.setYesBold(false);
                                dialog.setYesOnclickListener("我知道了", new BaseHintDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                SharedPreferencesUtil.saveIsFirstCollection(SubjectiveResolveActivity1.this);
                            } else {
                                ToastUtils.showShort("已取消收藏");
                            }
                        } else {
                            subjective.setCollectionStatus(1);
                            titleView.right1.setImageDrawable(ContextCompat.getDrawable(SubjectiveResolveActivity1.this, R.drawable.dn_resolve_collection_ed));
                            if (SharedPreferencesUtil.isFirstCollection(SubjectiveResolveActivity1.this)) {
                                String message = "收藏成功";
                                if (!isFastSub) {
                                    message = "收藏成功，请在个人中心-我的收藏中查看";
                                }
                                BaseHintDialog dialog = new BaseHintDialog(getContext()).setNightMode(true);
                                dialog.setTitleVisible(false);
                                dialog.setMessage(message).setMsgGravity(Gravity.CENTER).setYesColor(R.color.dn_bluef6_bluec9);
                                dialog.setHideNoButton(true);
                                dialog.setYesBold(false);
                                dialog.setYesOnclickListener("我知道了", new BaseHintDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                SharedPreferencesUtil.saveIsFirstCollection(SubjectiveResolveActivity1.this);
                            } else {
                                ToastUtils.showShort("收藏成功");
                            }
                        }
                        // Sent after either direction. Receivers get the topic id, the subjective
                        // type and the new status.
                        Intent collection = new Intent(Constant.ACTION_COLLECTION_TOPIC);
                        collection.putExtra("id", subjective.getId());
                        collection.putExtra("type", TopicQuestionDetailActivity.typeSub);
                        collection.putExtra("collectionStatus", subjective.getCollectionStatus());
                        LocalBroadcastManager.getInstance(SubjectiveResolveActivity1.this).sendBroadcast(collection);
                    } else {
                        ResponseDeal.dealResponse(baseResponse);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("deleteCollection", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Calls cancelled in onDestroy also end here; returning early avoids touching
                // dialogs of a closed screen.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_note:
                // In note mode cancel also restores read-only state, which resets the editor to
                // the saved note.
                if (type == typeNote) {
                    changeNoteEditType(false);
                }
                showNoteLayout(false);
                break;
            case R.id.expand_note:
                // Opens the full-screen editor with the current text; its reply arrives in
                // onActivityResult under 1032.
                EditNoteActivity.startInstanceActivity(this, editContentNote.getText().toString(), true);
                break;
            case R.id.delete_note:
                DeviceUtil.hideSoftKeyboard(SubjectiveResolveActivity1.this, editContentNote);
                new NormalDialog.Builder(this)
                        .setCancelText("暂不清除")
                        .setCancelColor(getResources().getColor(R.color.text_dark))
                        .setOkText("确认清除")
                        .setOkColor(getResources().getColor(R.color.text_blue))
                        .setContentSize(15)
                        .setContent("是否清除此题的笔记并将题目从笔记列表移除？")
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteNote();
                            }
                        })
                        .build().show();
                break;
            case R.id.note_btn:
                // In note mode the tap always enters edit mode, and the panel stays open when a
                // note exists. In other modes the tap toggles the panel.
                if (type == typeNote) {
                    changeNoteEditType(true);
                    showNoteLayout(!TextUtils.isEmpty(subjective.getNote()) || noteLayout.getVisibility() == View.GONE);
                } else {
                    showNoteLayout(noteLayout.getVisibility() == View.GONE);
                }
                break;
            case R.id.question_btn:
                showQuestionLayout(true);
                break;
            case R.id.anqing:
                // The target screen reads the topic from TempData, so it is stored just before
                // starting it. teach_me_tv does the same.
                TempData.setSubjective(subjective);
                SubjectiveTitleActivity.startInstanceActivity(this, null);
                break;
            case R.id.relationship_tv:
                LawRelationActivity.startInstanceActivity(this, subjective.getImgUrl());
                break;
            case R.id.teach_me_tv:
                TempData.setSubjective(subjective);
                SubjectiveAnalyzeActivity1.startInstanceActivity(this, null);
                break;
            case R.id.media:
                Card card = new Card();
                card.setName("讲义");
                card.setAudioUrl(subjective.getAudioUrl());
                card.setVideoUrl(subjective.getVideoUrl());
                card.setRichText(subjective.getRichText());
                card.setId(subjective.getId());
                CardStudyActivity.startInstanceActivity(SubjectiveResolveActivity1.this, new Course(), card, 4, null);
                break;
            case R.id.submit_question:
                // With no questions left, showQuestionLayout labels this button "取消" and makes the
                // editor unfocusable, so a tap just closes the panel.
                if (questionTimes <= 0) {
                    showQuestionLayout(false);
                    return;
                }
                addQuestion();
                break;
            case R.id.save_note:
                // The button reads "编辑" while the editor is read-only. The first tap switches to
                // edit mode, and only a later tap with non-blank text saves.
                if (!editContentNote.isFocusable()) {
                    changeNoteEditType(true);
                    return;
                }
                if (TextUtils.isEmpty(editContentNote.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                    return;
                }
                DeviceUtil.hideSoftKeyboard(SubjectiveResolveActivity1.this, editContentNote);
                addNote();
                break;
            case R.id.history_question:
                // Uses the sub-question recorded when the question panel opened, not necessarily
                // the page shown now.
                QuestionHistoryListActivity.startInstanceActivity(this, subjective.getId(), subjective.getQuestions().get(currentQustion).getQuestionId(), QuestionHistoryListActivity.questionTypeSub);
                showQuestionLayout(false);
                break;
            case R.id.expand_question:
                // The expanded editor is offered only while questions remain. It receives the
                // count, whether history is shown and the topic and sub-question ids.
                if (questionTimes > 0) {
                    EditNoteActivity.startInstanceActivity(this, editContent.getText().toString(), questionTimes, questionHistory.getVisibility() == View.VISIBLE, subjective.getId(), subjective.getQuestions().get(currentQustion).getQuestionId());
                }
                break;
        }
    }

    /**
     * The first rule overrides the show flag: in note mode with a saved note and no question
     * panel, both the note panel and the bottom bar stay visible. Otherwise showing hides the bar
     * and opens the keyboard, and hiding restores the bar only if the question panel is closed.
     */
    private void showNoteLayout(boolean show) {
        if (noteLayout == null || bottomLayout == null) {
            return;
        }

        if (type == typeNote && !TextUtils.isEmpty(subjective.getNote()) && questionLayout.getVisibility() != View.VISIBLE) {
            noteLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            if (show) {
                noteLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                DeviceUtil.showSoftKeyboard(SubjectiveResolveActivity1.this);
                editContentNote.requestFocus();
                editContentNote.setSelection(editContentNote.getText().toString().length());
            } else {
                noteLayout.setVisibility(View.GONE);
                if (questionLayout.getVisibility() != View.VISIBLE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    DeviceUtil.hideSoftKeyboard(SubjectiveResolveActivity1.this, editContentNote);
                }
            }
        }
        // A cleared editor is refilled from the saved note. addNote and deleteNote rely on this
        // after setting the text to "" and updating subjective first.
        if (TextUtils.isEmpty(editContentNote.getText().toString())) {
            editContentNote.setText(subjective.getNote());
        }
        if (!TextUtils.isEmpty(subjective.getNote())) {
            deleteNote.setVisibility(View.VISIBLE);
        } else {
            deleteNote.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the note editor between editing and read-only. Both ways reload the saved note, so
     * unsaved typing is replaced, and the button label ("保存" or "编辑") drives the save_note branch.
     */
    private void changeNoteEditType(boolean isEdit) {
        editContentNote.setFocusable(isEdit);
        editContentNote.setFocusableInTouchMode(isEdit);
        editContentNote.setText(subjective.getNote());
        if (isEdit) {
            editContentNote.requestFocus();
            editContentNote.setSelection(editContentNote.getText().toString().length());
            DeviceUtil.showSoftKeyboard(this);
        } else {
            // Runs after layout so the line count is known. Beyond five lines the text is cut at
            // the end of the fifth line minus two characters and "..." is appended; e.g. an end
            // offset of 120 keeps 118 characters. Edit mode reloads the full note.
            editContentNote.post(new Runnable() {
                @Override
                public void run() {
                    if (editContentNote.getLineCount() > 5) {
                        int endIndex = editContentNote.getLayout().getLineEnd(4);
                        String text = editContentNote.getText().subSequence(0, endIndex - 2) + "...";
                        editContentNote.setText(text);
                    }
                }
            });
            DeviceUtil.hideSoftKeyboard(SubjectiveResolveActivity1.this, editContentNote);
        }
        cancelNote.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        saveNote.setText(isEdit ? "保存" : "编辑");
        deleteNote.setVisibility(TextUtils.isEmpty(subjective.getNote()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Opening needs a VIP user and fills the panel asynchronously once the remaining count
     * arrives. That callback also hides the note panel, and because the question panel is then
     * visible the bottom bar stays hidden.
     */
    private void showQuestionLayout(boolean show) {
        if (questionLayout == null || bottomLayout == null) {
            return;
        }
        if (show) {
            if (!UserRouterService.userIsOneVip()) {
                MyApplication.getMyApplication().toast("非VIP用户不能使用此特权", Toast.LENGTH_SHORT);
                return;
            }
            // The sub-question is fixed here. The hint shows index + 1, so page index 1 is shown
            // as question 2 in Chinese numerals.
            currentQustion = pager.getCurrentItem();
            editContent.setHint("");
            accountHelper.getQuestionTimes(this, 1, new AccountHelper.OnGetTimesListener() {
                @Override
                public void onGetTimes(int times) {
                    questionTimes = times;
                    questionLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    questionCount.setText(String.format("%s", times));
                    if (times <= 0) {
                        editContent.setText("");
                        saveQuestion.setText("取消");
                        editContent.setFocusable(false);
                        editContent.setHint("您的答疑次数已用完");
                    } else {
                        int num = currentQustion + 1;
                        editContent.setHint("目前针对问题" + DeviceUtil.numToChinese(num) + "进行提问");
                        saveQuestion.setText("提交");
                        editContent.setFocusable(true);
                        editContent.requestFocus();
                        editContent.setSelection(editContent.getText().toString().length());
                        DeviceUtil.showSoftKeyboard(SubjectiveResolveActivity1.this);
                    }
                    showNoteLayout(false);
                }
            });
        } else {
            questionLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            DeviceUtil.hideSoftKeyboard(SubjectiveResolveActivity1.this, editContent);
        }
    }

    /**
     * Cancels any earlier note request so only the newest reply updates the screen. It posts the
     * editor text with status 2, and the endpoint depends on whether subjective already holds a
     * note.
     */
    public void addNote() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (addNote != null) {
            addNote.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("tcid", subjective.getId());
        jsonObject.put("note", editContentNote.getText().toString());
        jsonObject.put("type", EditNoteActivity.TYPE_SUB);
        jsonObject.put("status", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        if (TextUtils.isEmpty(subjective.getNote())) {
            addNote = RestClient.getNewStudyApi().updateNote(body);
        } else {
            addNote = RestClient.getNewStudyApi().addNote(body);
        }

        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) {
                        return;
                    }
                    if (baseResponse.getCode() == 0) {
                        // The note is read back from the sent JSON rather than the editor, so
                        // edits made while waiting are not stored.
                        subjective.setNote(jsonObject.getString("note"));
                        editContentNote.setText("");
                        showNoteLayout(false);
                        if (type == typeNote) {
                            changeNoteEditType(false);
                        }
                        refreshNoteIcon();
                        MyApplication.getMyApplication().toast("保存成功", Toast.LENGTH_SHORT);

                        // The first-note hint is marked as seen only when its OK button is tapped,
                        // so dismissing it another way shows it again next time.
                        if (SharedPreferencesUtil.isFirstNote(SubjectiveResolveActivity1.this)) {
                            new NormalDialog.Builder(SubjectiveResolveActivity1.this)
                                    .setContent("添加成功，请在个人中心-笔记 中查看")
                                    .setOkText("我知道了")
                                    .setOkColor(getResources().getColor(R.color.text_blue))
                                    .setOkClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            SharedPreferencesUtil.saveIsFirstNote(SubjectiveResolveActivity1.this);
                                        }
                                    })
                                    .build().show();
                        }
                    } else {
                        ResponseDeal.dealResponse(baseResponse);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Clears the note on the server by sending an empty note with isDelete 2. The call is stored
     * in the addNote field so onDestroy cancels it too.
     */
    public void deleteNote() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("tcid", subjective.getId());
        jsonObject.put("note", "");
        jsonObject.put("type", EditNoteActivity.TYPE_SUB);
        jsonObject.put("isDelete", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        addNote = RestClient.getNewStudyApi().updateNote(body);
        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) {
                        return;
                    }
                    if (baseResponse.getCode() == 0) {
                        subjective.setNote("");
                        editContentNote.setText("");
                        showNoteLayout(false);
                        refreshNoteIcon();
                        MyApplication.getMyApplication().toast("删除成功", Toast.LENGTH_SHORT);
                    } else {
                        ResponseDeal.dealResponse(baseResponse);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Rejects blank or emoji-containing text before any request. It then cancels an earlier
     * submission and posts the trimmed text for the sub-question picked when the panel opened,
     * with type 3.
     */
    public void addQuestion() {
        if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("请输入问题", Toast.LENGTH_SHORT);
            return;
        }
        if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
            return;
        }
        DeviceUtil.hideSoftKeyboard(SubjectiveResolveActivity1.this, editContent);
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (addQuestion != null) {
            addQuestion.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("topicId", subjective.getId());
        jsonObject.put("content", editContent.getText().toString().trim());
        jsonObject.put("squestionId", subjective.getQuestions().get(currentQustion).getQuestionId());
        jsonObject.put("type", 3);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        addQuestion = RestClient.getFaqApi().addQuestion(body);
        addQuestion.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) {
                        return;
                    }
                    if (baseResponse.getCode() == 0) {
                        // The remaining count is not lowered here, because showQuestionLayout
                        // loads it afresh each time the panel opens.
                        editContent.setText("");
                        showQuestionLayout(false);
                        MyApplication.getMyApplication().toast("你的疑问已经提交", Toast.LENGTH_SHORT);
                    } else {
                        ResponseDeal.dealResponse(baseResponse);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addQuestion", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
