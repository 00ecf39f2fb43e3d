/*
 * Shows the graded result of one subjective question: per-question scores in tabs, a score ring,
 * the submission time and, in fast-grading mode, a bottom bar for notes, follow-up questions,
 * collecting and a lecture shown as audio/video or rich text. onCreate takes the Subjective from
 * TempData or the intent and calls refreshView, which totals the scores, builds the tabs and picks
 * which buttons are shown. The note, question and collection actions post JSON through RestClient
 * and update the shared subjective object in place. A local broadcast receiver keeps the note and
 * collection state in step with other screens. Player listeners and receivers registered in
 * setAudioListener are released in onDestroy.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sellatia.fakao.dialog.MarketCommentDialog;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.fragment.subjective.SubResolveFragment1;
import com.sellatia.fakao.net.AccountHelper;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.AppMarketUtil;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.CustomPhoneStateListener;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.CircleProgress;
import com.sellatia.fakao.widget.RoundProgressBar;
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

/**
 * The activity is its own click listener for every bottom-bar and note/question view, and its own
 * info, prepared and state listener for the shared MyVideoManager player.
 */
public class SubjectiveResultActivity1 extends BaseActivity implements View.OnClickListener, MyVideoManager.OnInfoListener, MyVideoManager.OnPreparedListener, MyVideoManager.OnStateChangedListener {
    String TAG = "SubjectiveResultActivity";
    Subjective subjective;
    ViewPagerAdapter viewPagerAdapter;
    ViewPager pager;
    TabLayout tabLayout;
    TextView submitTime, score, total, saveNote, saveQuestion, questionCount;
    EditText editContent, editContentNote;
    TitleView titleView;
    View anqing, teachMe, relationshipTv, noteBtn, cancelNote, deleteNote, expandNote, questionBtn,
            questionHistory, expandQuestion, media, noteSpot;
    View noteLayout, questionLayout;
    LinearLayout bottomLayout;
    TextView checkResolveBtn;
    Call<BaseResponse> addNote;
    Call<BaseResponse> addQuestion;
    RoundProgressBar progressBar;
    Context context;
    View submit_time_layout;
    AccountHelper accountHelper;
    /**
     * type comes from the intent's "type" extra and defaults to typeResolve; currentQustion is the
     * pager index saved when the question panel opens, so later requests target that sub-question
     * even if the user swipes to another tab.
     */
    int type, currentQustion, recordId;
    /**
     * Static, so its value is shared by every instance; onBackPressed only offers the
     * market-review dialog when it equals 2, and every back press sets it back to 0.
     */
    public static int countEnter = 0;
    //显示音频讲解
    View audioLayout, lectureLayout, lectureDetailLayout, lectureCloseIv;
    X5WebView lectureWebView;
    TextView audioName, audioTime;
    ImageView audioStatus;
    CircleProgress audioProgress;
    /**
     * Empty strings mean no media of that kind; playback uses audioUrl when it is set and falls
     * back to videoUrl.
     */
    String audioUrl = "", videoUrl = "";
    View audioExpand;
    AliPlayer aliPlayer;
    MyVideoManager manager;
    /**
     * Last known playback position in milliseconds, updated by onInfo and setAudioListener; it is
     * used to resume playback and as the base for the 15-second seeks.
     */
    long currentPosition = 0;
    boolean isPosted;
    CustomPhoneStateListener customPhoneStateListener;
    /**
     * Remaining question count from the last getQuestionTimes reply; zero or less turns the submit
     * button into a close button and blocks the expanded editor.
     */
    int questionTimes;
    Animation animationIn, animationOut;
    /**
     * Chooses between the fast-grading layout (bottom bar, collection icon, lecture) and the plain
     * result layout with only the check-resolve button.
     */
    boolean isFastSub = false;

    /**
     * Starts the result screen with request code 1000; no isFastSub extra is added, so the screen
     * opens in the plain layout.
     */
    public static void startInstanceActivity(Activity activity, Subjective subjective, int recordId) {
        Intent intent = new Intent();
        intent.setClass(activity, SubjectiveResultActivity1.class);
        intent.putExtra("subjective", subjective);
        intent.putExtra("recordId", recordId);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * Same as the overload above, but with request code 0 and an explicit isFastSub flag that
     * switches on the fast-grading layout.
     */
    public static void startInstanceActivity(Activity activity, Subjective subjective, int recordId, boolean isFastSub) {
        Intent intent = new Intent();
        intent.setClass(activity, SubjectiveResultActivity1.class);
        intent.putExtra("subjective", subjective);
        intent.putExtra("recordId", recordId);
        intent.putExtra("isFastSub", isFastSub);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Listens for local broadcasts from other screens so this screen's copy of the question stays
     * current without reloading it.
     */
    private BroadcastReceiver receiverNote = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An empty note is ignored, so this broadcast can set or replace a note but never
            // clear it.
            if (Constant.ACTION_ADD_SUBJECTIVE_NOTE.equals(intent.getAction())) {
                String note = intent.getStringExtra("note");
                if (!TextUtils.isEmpty(note)) {
                    subjective.setNote(note);
                }
            }

            // Only a collection change for this exact question updates state: the type must be the
            // subjective type and the id must match. This activity's own collectionTopic sends the
            // same broadcast, and applying it here sets the status to the value it already has.
            if (Constant.ACTION_COLLECTION_TOPIC.equals(intent.getAction())) {
                int type = intent.getIntExtra("type", 0);
                int id = intent.getIntExtra("id", 0);
                int collectionStatus = intent.getIntExtra("collectionStatus", 0);
                if (TopicQuestionDetailActivity.typeSub == type && subjective != null && subjective.getId() == id) {
                    subjective.setCollectionStatus(collectionStatus);
                }
            }
        }
    };

    /**
     * Teardown order: the local receiver is removed first, pending note, question and collection
     * calls are cancelled so their callbacks do not touch dead views, and the player is released
     * last.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverNote);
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
        //播放器销毁
        if (manager != null) {
            // The player manager is shared, so this activity's listeners are removed before reset,
            // and the phone-state listener and media receiver registered in setAudioListener are
            // released with it.
            manager.setOnInfoListener(this, null);
            manager.setOnPreparedListener(this, null);
            manager.setOnStateChangedListener(this, null);
            CustomPhoneStateListener.unregisterPhoneStateListener(getContext(), customPhoneStateListener);
            MyApplication.getMyApplication().unregisterReceiver(mediaReceiver);
            if (manager.isPlayingOrLoading()) {
                manager.pauseVideo();
            }
            manager.reset();
            manager = null;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_result_1);
        context = this;
        // recordId is passed back unchanged in finish, so the caller can tell which record this
        // result belongs to.
        recordId = getIntent().getIntExtra("recordId", 0);
        isFastSub = getIntent().getBooleanExtra("isFastSub", false);
        // TempData is checked first and the intent extra is only a fallback; clearing the slot
        // after reading it means a later screen reading TempData falls back to its own intent
        // instead of getting this object.
        subjective = TempData.getSubjective();
        if (subjective == null) {
            subjective = (Subjective) getIntent().getSerializableExtra("subjective");
        } else {
            TempData.setSubjective(null);
        }
        type = getIntent().getIntExtra("type", SubjectiveResolveActivity.typeResolve);
        titleView = findViewById(R.id.title_view);
        media = findViewById(R.id.media);
        checkResolveBtn = findViewById(R.id.check_resolve);
        TopicPropertiesUtil.resizeText(getContext(), checkResolveBtn);
        bottomLayout = findViewById(R.id.bottom_layout);
        anqing = findViewById(R.id.anqing);
        teachMe = findViewById(R.id.teach_me_tv);
        relationshipTv = findViewById(R.id.relationship_tv);
        noteBtn = findViewById(R.id.note_btn);
        noteSpot = findViewById(R.id.note_spot);
        noteLayout = findViewById(R.id.note_layout);
        editContentNote = findViewById(R.id.edit_content_note);
        cancelNote = findViewById(R.id.cancel_note);
        saveNote = findViewById(R.id.save_note);
        expandNote = findViewById(R.id.expand_note);
        deleteNote = findViewById(R.id.delete_note);
        noteBtn.setOnClickListener(this);
        cancelNote.setOnClickListener(this);
        saveNote.setOnClickListener(this);
        expandNote.setOnClickListener(this);
        deleteNote.setOnClickListener(this);

        questionBtn = findViewById(R.id.question_btn);
        // The question button shows only when getIsSubjectiveVip returns exactly 1;
        // showQuestionLayout runs a separate userIsOneVip check before opening the panel.
        if (UserRouterService.getIsSubjectiveVip() != 1) {
            questionBtn.setVisibility(View.GONE);
        } else {
            questionBtn.setVisibility(View.VISIBLE);
        }
        questionLayout = findViewById(R.id.question_layout);
        questionHistory = findViewById(R.id.history_question);
        expandQuestion = findViewById(R.id.expand_question);
        saveQuestion = findViewById(R.id.submit_question);
        questionCount = findViewById(R.id.times);
        editContent = findViewById(R.id.edit_content);
        questionBtn.setOnClickListener(this);
        questionHistory.setOnClickListener(this);
        expandQuestion.setOnClickListener(this);
        saveQuestion.setOnClickListener(this);

        anqing.setOnClickListener(this);
        relationshipTv.setOnClickListener(this);
        teachMe.setOnClickListener(this);
        progressBar = findViewById(R.id.progress);
        submit_time_layout = findViewById(R.id.submit_time_layout);
        submitTime = findViewById(R.id.time);
        score = findViewById(R.id.score);
        total = findViewById(R.id.total_score);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);
        titleView.setTitle("智能批改结果");
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));

        checkResolveBtn.setOnClickListener(this);
        // Scores, tabs and buttons are built only for a question with a positive id; otherwise the
        // screen keeps its layout defaults.
        if (subjective != null && subjective.getId() > 0) {
            refreshView();
        }

        audioLayout = findViewById(R.id.audio_layout);
        lectureLayout = findViewById(R.id.lecture_layout);
        lectureDetailLayout = findViewById(R.id.lecture_detail_layout);
        lectureCloseIv = findViewById(R.id.lecture_close_iv);
        lectureWebView = findViewById(R.id.lecture_web_view);
        animationIn = AnimationUtils.loadAnimation(SubjectiveResultActivity1.this, R.anim.dialog_bottom_in);
        animationOut = AnimationUtils.loadAnimation(SubjectiveResultActivity1.this, R.anim.dialog_bottom_out);
        lectureLayout.setVisibility(View.GONE);
        lectureDetailLayout.setVisibility(View.GONE);
        audioLayout.setVisibility(View.GONE);
        // The lecture area needs fast-grading mode and at least one of video URL, audio URL or
        // rich text. With no audio or video the rich-text lecture panel is used; otherwise the
        // audio player bar is built.
        if (isFastSub && subjective != null && ! (TextUtils.isEmpty(subjective.getVideoUrl()) && TextUtils.isEmpty(subjective.getAudioUrl()) && TextUtils.isEmpty(subjective.getRichText()))) {
            if (TextUtils.isEmpty(subjective.getVideoUrl()) && TextUtils.isEmpty(subjective.getAudioUrl())) {
                lectureLayout.setVisibility(View.VISIBLE);
                setRichText(subjective.getRichText());
                // The detail panel slides in only when it is hidden, so repeated taps do not
                // restart the animation.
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
            } else {
                // Empty or null getters become "", so later checks can use TextUtils.isEmpty on
                // these fields.
                audioUrl = !TextUtils.isEmpty(subjective.getAudioUrl()) ? subjective.getAudioUrl() : "";
                videoUrl = !TextUtils.isEmpty(subjective.getVideoUrl()) ? subjective.getVideoUrl() : "";
                initAudioPlayView();
            }
        }

        setStatusBar(getResources().getColor(R.color.dn_white_d11));
        //广播接收,笔记添加与收藏状态变化的监听广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_ADD_SUBJECTIVE_NOTE);
        filter.addAction(Constant.ACTION_COLLECTION_TOPIC);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiverNote, filter);
        // accountHelper is created here and used by showQuestionLayout to fetch the remaining
        // question count; onDestroy cancels its pending work.
        accountHelper = new AccountHelper();
    }

    public Subjective getSubjective() {
        return subjective;
    }
    //播放器初始化
    private void initAudioPlayView() {
        audioLayout.setVisibility(View.VISIBLE);
        audioName = findViewById(R.id.audio_name);
        audioTime = findViewById(R.id.audio_time);
        audioStatus = findViewById(R.id.audio_play_status);
        audioExpand = findViewById(R.id.audio_expand);
        audioProgress = findViewById(R.id.audio_circle_progress);
        audioProgress.setColorAndRadius(R.color.dn_grayeee_d40, R.color.dn_bluef6_bluec9, 22, 2);
        audioProgress.setProgress(0);
        manager = MyVideoManager.getInstance(getContext());
        aliPlayer = manager.getPlayer();
        customPhoneStateListener = new CustomPhoneStateListener(getContext());
        setAudioListener(true);

        audioName.setText("题目讲解");
        // Loads audio if present, else video, from position 0, then pauses at once so the source
        // gets prepared but does not start until the play button is tapped.
        manager.startPlay(!TextUtils.isEmpty(audioUrl) ? audioUrl : videoUrl, 0);
        manager.pauseVideo();
    }

    /**
     * With isActivity false nothing happens. With true it syncs the play/pause icon, remaining
     * time and progress with the player's current state, then attaches this activity's listeners.
     * It runs again when onActivityResult sees request code 1046, so the bar matches the player
     * again after another screen has used it.
     */
    private void setAudioListener(boolean isActivity) {
        if (isActivity) {
            if (manager.isPlayingOrLoading()) {
                Glide.with(getContext()).load(R.drawable.dn_audio_pause).into(audioStatus);
            } else {
                // Remaining time is duration minus position, and progress is a 0–100 percentage:
                // position 30000 of duration 120000 gives 25. Both skip a zero duration so the
                // division never runs on zero.
                currentPosition = manager.getCurrentPosition();
                if (manager.getDuration() > 0) {
                    audioTime.setText(DateUtil.formatMinutesAndSeconds(manager.getDuration() - currentPosition));
                    audioProgress.setProgress((int) (currentPosition * 100 / manager.getDuration()));
                }
                Glide.with(getContext()).load(R.drawable.dn_audio_play).into(audioStatus);

            }
            manager.setOnInfoListener(this, this);
            manager.setOnPreparedListener(this, this);
            manager.setOnStateChangedListener(this, this);
            //开始停止按钮
            audioStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // manager is set to null in onDestroy, so the click checks it before use; a
                    // paused player resumes from the stored currentPosition, not from 0.
                    if (manager != null && aliPlayer != null) {
                        if (manager.isPlayingOrLoading()) {
                            manager.pauseVideo();
                        } else {
                            manager.startPlay(currentPosition);
                        }
                    } else {
                        MyApplication.getMyApplication().toast("播放器初始化失败，请重新打开页面", Toast.LENGTH_SHORT);
                    }
                }
            });
            //展开到卡片学习页
            audioExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moves the same lecture to the card study screen. The manager gets the card
                    // id and type 4 first so the shared player can link the running audio to that
                    // card; the audio URL falls back to the video URL as in initAudioPlayView.
                    Card card = new Card();
                    card.setId(subjective.getId());
                    manager.setCurrentCardId(subjective.getId());
                    manager.setType(4);
                    card.setName("题目讲解");
                    card.setAudioUrl(!TextUtils.isEmpty(audioUrl) ? audioUrl : videoUrl);
                    card.setVideoUrl(!TextUtils.isEmpty(videoUrl) ? videoUrl : "");
                    card.setRichText(subjective.getRichText());
                    card.setId(subjective.getId());
                    CardStudyActivity.startInstanceActivity(SubjectiveResultActivity1.this, new Course(), card, 4, null);
                }
            });

            // Both registrations are undone in onDestroy only when manager is non-null, which is
            // the case after initAudioPlayView has run.
            CustomPhoneStateListener.registerPhoneStateListener(getContext(), customPhoneStateListener);

            // The media receiver is registered on the application context, which is why onDestroy
            // unregisters it through MyApplication.
            IntentFilter filter = new IntentFilter(Constant.ACTION_MEDIA_BUTTON);
            filter.addAction(Constant.ACTION_FORWARD15);
            filter.addAction(Constant.ACTION_BACK15);
            MyApplication.getMyApplication().registerReceiver(mediaReceiver, filter);
        }
    }
    /**
     * 设置富文本
     *
     * @param richText
     */
    public void setRichText(String richText) {

        WebSettings webSetting = lectureWebView.getSettings();
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        //支持js
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportZoom(true);
        // The text zoom is the pixel size of 28dp, so its value changes with screen density.
        webSetting.setTextZoom(DeviceUtil.dp2px(this, 28));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许混合内容
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        lectureWebView.setWebViewClient(new MyWebViewClient());
        // The name "imagelistner" must match the window.imagelistner call injected by
        // addImageClickListner, or image taps will not reach openImage.
        lectureWebView.addJavascriptInterface(new JavaScriptInterface(this), "imagelistner");
        lectureWebView.loadUrl(richText);
    }
    public static class JavaScriptInterface {
        private Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        //与js交互时用到的方法，在js里直接调用的
        @JavascriptInterface
        public void openImage(String img) {
            // Receives the tapped image's src from the injected script and opens it in the photo
            // viewer.
            PhotosActivity.startInstanceActivity(context, img);
        }
    }

    /**
     * Keeps link navigation inside the lecture view and changes the page after each load finishes.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps navigation in the WebView
            // instead of handing it to an outside browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Both scripts run after each page load, since the img elements they edit exist only
            // once the page has loaded.
            imgReset();//重置webview中img标签的图片大小
            addImageClickListner();//注入js函数监听
            // In night mode the body background and the color of every p element are overwritten
            // by script; other elements keep the page's own colors.
            if (SharedPreferencesUtil.isNightMode(SubjectiveResultActivity1.this)) {
                lectureWebView.loadUrl("javascript:"
                        + "function getSub(){"//定义方法
                        + "document.getElementsByTagName('body')[0].style.background='#2e2e2e'};"
                        + "getSub();"
                        + "function changeTextColor(){"//定义方法
                        + "var objs = document.getElementsByTagName('p'); for(var i=0;i<objs.length;i++)  { var p = objs[i];    p.style.color = '#606060'; }};"
                        + "changeTextColor();");
            }
        }
    }

    /**
     * Limits every image to the page width and keeps its aspect ratio with height auto, so large
     * images do not scroll sideways.
     */
    private void imgReset() {
        lectureWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }


    private void addImageClickListner() {//这段js函数的功能就是，遍历所有的img节点,并添加onclick函数,函数的功能是在图片点击的时候调用本地java接口并传递url过去
        // Any img added to the page after this script runs has no click handler.
        lectureWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }
    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case 0://未开始
            case 4:
            case 5://停止
            case 6://播完
                if (getContext() != null) {
                    Glide.with(getContext()).load(R.drawable.dn_audio_play).into(audioStatus);
                }
                break;
            case -50:
                if (getContext() != null) {
                    if (SharedPreferencesUtil.isNightMode(this)) {
                        Glide.with(getContext()).load(R.drawable.dn_audio_buffer_night).into(audioStatus);
                    } else {
                        Glide.with(getContext()).load(R.drawable.dn_audio_buffer).into(audioStatus);
                    }
                }
                break;
            case 3://开始
                if (getContext() != null) {
                    Glide.with(getContext()).load(R.drawable.dn_audio_pause).into(audioStatus);
                }
                break;
        }
    }
    @Override
    public void onInfo(InfoBean infoBean) {
        // Only CurrentPosition info is used. Non-positive values are skipped so a reset report
        // does not move the stored resume point back to 0.
        switch (infoBean.getCode()) {
            case CurrentPosition:
                if (infoBean.getExtraValue() > 0) {
                    currentPosition = infoBean.getExtraValue();
                    if (manager.getDuration() > 0) {
                        audioTime.setText(DateUtil.formatMinutesAndSeconds(manager.getDuration() - currentPosition));
                        audioProgress.setProgress((int) (currentPosition * 100 / manager.getDuration()));
                    }
                }
                break;
        }
    }

    @Override
    public void onPrepared() {
        Glide.with(getContext()).load(R.drawable.dn_audio_play).into(audioStatus);
    }

    //操作音频与视频
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // MEDIA_BUTTON acts like tapping the on-screen play/pause button. The 15-second jumps
            // work only while playing or loading and are measured from currentPosition.
            if (intent != null) {
                if (Constant.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                    if (audioStatus != null) {
                        audioStatus.callOnClick();
                    }
                } else if (Constant.ACTION_FORWARD15.equals(intent.getAction())) {
                    if (manager != null && aliPlayer != null && manager.isPlayingOrLoading()) {
                        // Clamped to one second before the end: position 50000 in a 60000 track
                        // gives 65000, which becomes 59000.
                        long seekTime = currentPosition + 15 * 1000;
                        if (seekTime >= manager.getDuration()) {
                            seekTime = manager.getDuration() - 1000;
                        }
                        aliPlayer.seekTo(seekTime);
                    }
                } else if (Constant.ACTION_BACK15.equals(intent.getAction())) {
                    if (manager != null && aliPlayer != null && manager.isPlayingOrLoading()) {
                        // Clamped at the start: position 10000 gives -5000, which becomes 0.
                        long seekTime = currentPosition - 15 * 1000;
                        if (seekTime < 0) {
                            seekTime = 0;
                        }
                        aliPlayer.seekTo(seekTime);
                    }
                }
            }
        }
    };


    /**
     * Totals summed by refreshView over every sub-question and read again by onBackPressed for the
     * review prompt; they start at 0 and are added to, not reset, on each refreshView call.
     */
    int totalScore = 0;
    double myScore = 0;

    /**
     * Fills the header from subjective. It sums goals and scores for the ring and text, builds one
     * tab per sub-question, shows the submit time, then picks the fast-grading or plain layout.
     */
    private void refreshView() {
        if (subjective.getQuestions() != null && subjective.getQuestions().size() > 0) {
            for (Subjective.QuestionsBean questionsBean : subjective.getQuestions()) {
                totalScore += questionsBean.getGoal();
                myScore += questionsBean.getScore();
            }
            // A zero score shows as "0"; any other score has one decimal, so total reads like
            // "12.5/20.0".
            score.setText(myScore == 0 ? "0" : String.format("%.1f", myScore));
            total.setText((myScore == 0 ? "0" : String.format("%.1f", myScore)) + "/" + String.format("%.1f", (double) totalScore));
            progressBar.setMax(totalScore);

            double tempScore = myScore;
            int showScore = 0;
            // The ring takes whole numbers, so the score is cut down, not rounded: 7.8 shows as 7.
            // A score between 0 and 1, such as 0.5, shows as 1 so a non-zero score never draws an
            // empty ring.
            if (tempScore < 1 && tempScore > 0) {
                showScore = 1;
            } else {
                showScore = (int) tempScore;
            }
            progressBar.setProgress(showScore);
            generateTab();
        }
        if (subjective.getUpdateTime() > 0) {
            submit_time_layout.setVisibility(View.VISIBLE);
            submitTime.setText(DateUtil.getDateString(subjective.getUpdateTime(), "yyyy.M.d HH:mm:ss"));
        } else {
            submit_time_layout.setVisibility(View.GONE);
        }
        TopicPropertiesUtil.resizeText(context, titleView.title, score, total, submitTime);
        if (isFastSub) {
            // The header's right icon reflects the collection status. Removing a collection asks
            // for confirmation first; adding goes straight to the server.
            titleView.setRight1(subjective.getCollectionStatus() == 1 ? R.drawable.dn_resolve_collection_ed : R.drawable.resolve_collection, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (subjective.getCollectionStatus() == 1) {
                        BaseHintDialog dialog = new BaseHintDialog(getContext()).setNightMode(true);
                        dialog.setTitleVisible(false).setMessage("取消收藏后将会从收藏列表中移除").setMsgGravity(Gravity.CENTER).setYesColor(R.color.dn_bluef6_bluec9);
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
                    }
                    else {
                        collectionTopic();
                    }
                }
            });
            bottomLayout.setVisibility(View.VISIBLE);
            checkResolveBtn.setVisibility(View.GONE);
            refreshNoteIcon();
            int hasAnQing = 0;
            int hasImg = 0;
            // hasImg becomes 1 if any sub-question's reading result has code 0, and hasAnQing
            // becomes 1 if any is flagged with a question mark; these flags choose which analysis
            // buttons appear below.
            if (subjective != null && subjective.getQuestions() != null && subjective.getQuestions().size() > 0) {
                for (Subjective.QuestionsBean temp : subjective.getQuestions()) {
                    if (temp.getReadingResult() != null) {
                        if (temp.getReadingResult().getIntValue("code") == 0) {
                            hasImg = 1;
                        }
                    }
                    if (temp.getHasQuestionMark() == 1) {
                        hasAnQing = 1;
                    }
                }
            }

            // In the fakao app type, a VIP sees the teach-me button whenever any question is
            // flagged, and the relationship button whenever an image URL exists. A non-VIP needs
            // both flags for teach-me, and an image URL plus hasImg for relationship. Other app
            // types show only the anqing button.
            if (Config.getCurrentAppType() == Config.typeFakao) {

                if (UserRouterService.getIsSubjectiveVip() == 1) {
                    if (hasAnQing != 0) {
                        anqing.setVisibility(View.GONE);
                        teachMe.setVisibility(View.VISIBLE);
                    }
                    else {
                        anqing.setVisibility(View.VISIBLE);
                        teachMe.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(subjective.getImgUrl())) {
                        relationshipTv.setVisibility(View.VISIBLE);
                    } else {
                        relationshipTv.setVisibility(View.GONE);
                    }
                }
                else {
                    if (hasAnQing != 0 && hasImg != 0) {
                        anqing.setVisibility(View.GONE);
                        teachMe.setVisibility(View.VISIBLE);
                    }
                    else {
                        anqing.setVisibility(View.VISIBLE);
                        teachMe.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(subjective.getImgUrl()) && hasImg != 0) {
                        relationshipTv.setVisibility(View.VISIBLE);
                    } else {
                        relationshipTv.setVisibility(View.GONE);
                    }
                }
            }
            else {
                anqing.setVisibility(View.VISIBLE);
                teachMe.setVisibility(View.GONE);
                relationshipTv.setVisibility(View.GONE);
            }

        } else {
            // In the plain layout, style 3 questions get a grading-notes button in the title bar
            // that opens an explanation dialog; other styles get nothing there.
            if (subjective.getStyle() == 3) {
                // 非快批显示出提示
                titleView.rightText1.setVisibility(View.VISIBLE);
                titleView.rightText1.setText("批改说明");
                TopicPropertiesUtil.resizeText(context, titleView.rightText1);
                titleView.rightText1.setTextSize(14);
                titleView.rightText1.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaseHintDialog dialog = new BaseHintDialog(getContext()).setNightMode(true);
                        dialog.setTitleVisible(true).setMessage("论述题批改仅针对于答案中的论点部分和对策部分进行批改给分").setMsgGravity(Gravity.CENTER_VERTICAL).setYesColor(R.color.dn_bluef6_bluec9);
                        dialog.setTitle("批改说明");
                        dialog.setHideNoButton(true);
                        dialog.setYesBold(false);
                        dialog.setYesOnclickListener("我知道了", new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            }


            // The plain layout hides the note and question bar and only offers check-resolve.
            bottomLayout.setVisibility(View.GONE);
            checkResolveBtn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds one SubResolveFragment1 per sub-question (index i, plus the fast-grading flag) and a
     * custom tab view that shows the ordinal label and score/goal, such as "3.5/5.0".
     */
    private void generateTab() {
        List<Fragment> tabList = new ArrayList<>();
        String[] tabTexts = new String[subjective.getQuestions().size()];
        for (int i = 0; i < subjective.getQuestions().size(); i++) {
            tabTexts[i] = "第" + DeviceUtil.numToChinese(i + 1) + "问";
            tabList.add(SubResolveFragment1.getFragment(i, 1, isFastSub, true));
        }
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), tabList);
        pager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(pager);
        LayoutInflater layoutInflater = LayoutInflater.from(SubjectiveResultActivity1.this);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View view = layoutInflater.inflate(R.layout.item_sub_score_tab, tabLayout, false);
                TextView tv = view.findViewById(R.id.title_tv);
                View indicatorView = view.findViewById(R.id.indicator_view);
                TextView score_tv = view.findViewById(R.id.score_tv);
                score_tv.setText(String.format("%.1f", subjective.getQuestions().get(i).getScore()) + "/" + String.format("%.1f", subjective.getQuestions().get(i).getGoal()));
                tv.setText(tabTexts[i]);
                TopicPropertiesUtil.resizeText(context, tv, score_tv);
                // Each tab is one 4.5th of the screen width: 1080 px gives 240 px. So about four
                // and a half tabs show at once and more scroll.
                view.setLayoutParams(new ViewGroup.LayoutParams((int) (DeviceUtil.getScreenWidth(this) / 4.5), ViewGroup.LayoutParams.MATCH_PARENT));
                // The first tab is styled as selected here because the selection listener is added
                // after setup and does not fire for the first tab.
                if (i == 0) {
                    tv.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                    indicatorView.setVisibility(View.VISIBLE);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.dn_graybb_40));
                    indicatorView.setVisibility(View.INVISIBLE);
                }
                tab.setCustomView(view);
            }
        }
        // The listener only restyles custom tab views and moves the pager; reselecting a tab does
        // nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tv = view.findViewById(R.id.title_tv);
                    View indicatorView = view.findViewById(R.id.indicator_view);
                    tv.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                    indicatorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tv = view.findViewById(R.id.title_tv);
                    View indicatorView = view.findViewById(R.id.indicator_view);
                    tv.setTextColor(getResources().getColor(R.color.dn_graybb_40));
                    indicatorView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1033, the edited question comes from TempData, or else the result data, and
        // only its note and sub-questions are copied into the current object, so other fields such
        // as collection status stay as they are.
        if (resultCode == RESULT_OK && requestCode == 1033) {
            Subjective temp = TempData.getSubjective();
            if (temp == null) {
                temp = (Subjective) data.getSerializableExtra("subjective");
            } else {
                TempData.setSubjective(null);
            }

            if (temp != null && subjective != null) {
                subjective.setNote(temp.getNote());
                subjective.setQuestions(temp.getQuestions());
            }
        }
        if (requestCode == 1046) {
            setAudioListener(true);
        }
        // For request 1032 the editor screen returns a type, content and flags. isCancel closes
        // the note editor. Note content either saves at once (isCommit) or only updates the local
        // note and dot. Any other type fills the question box.
        if (requestCode == 1032 && resultCode == RESULT_OK) {
            boolean isCancel = data.getBooleanExtra("isCancel", false);
            int type = data.getIntExtra("type", 0);
            if (isCancel) {
                cancelNote.callOnClick();
                return;
            }
            String newContent = data.getStringExtra("content");
            boolean isCommit = data.getBooleanExtra("isCommit", false);
            if (type == EditNoteActivity.typeNote) {
                editContentNote.setText(newContent);
                editContentNote.setSelection(editContentNote.getText().toString().length());
                if (isCommit) {
                    saveNote.callOnClick();
                } else {
                    subjective.setNote(newContent);
                    refreshNoteIcon();
                }
            } else {
                editContent.setText(newContent);
                editContent.setSelection(editContent.getText().toString().length());
            }
        }
    }

    /**
     * Central click handler. Screens that need the whole question receive it through TempData with
     * a null extra, which is why the slot is filled just before each start.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.anqing:
                TempData.setSubjective(subjective);
                SubjectiveTitleActivity.startInstanceActivity(this, null);
                break;
            case R.id.check_resolve:
                TempData.setSubjective(subjective);
                SubjectiveResolveActivity1.startInstanceActivity(this, null, SubjectiveResolveActivity.typeResolve, isFastSub);
                break;
            case R.id.teach_me_tv:
                TempData.setSubjective(subjective);
                SubjectiveAnalyzeActivity1.startInstanceActivity(this, null);
                break;
            case R.id.relationship_tv:
                LawRelationActivity.startInstanceActivity(this, subjective.getImgUrl());
                break;
            case R.id.note_btn:
                // With type typeNote the note opens in edit mode. showNoteLayout then gets false
                // only when the note is empty and the panel is already visible, so a second tap on
                // an empty note closes it.
                if (type == SubjectiveResolveActivity.typeNote) {
                    changeNoteEditType(true);
                    showNoteLayout(!(TextUtils.isEmpty(subjective.getNote()) && noteLayout.getVisibility() != View.GONE));
                    break;
                }
                showNoteLayout(noteLayout.getVisibility() == View.GONE);
                break;
            case R.id.question_btn:
                showQuestionLayout(true);
                break;
            case R.id.cancel_note:
                if (type == SubjectiveResolveActivity.typeNote) {
                    changeNoteEditType(false);
                }
                showNoteLayout(false);
                break;
            case R.id.save_note:
                // When the note box is not focusable it is in read-only mode, so the first tap on
                // this button enters edit mode and the next tap saves.
                if (!editContentNote.isFocusable()) {
                    changeNoteEditType(true);
                    return;
                }
                // A note of only whitespace is refused, but a note that passes is sent untrimmed.
                if (TextUtils.isEmpty(editContentNote.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                } else {
                    DeviceUtil.hideSoftKeyboard(this, editContentNote);
                    addNote();
                }
                break;
            case R.id.delete_note:
                DeviceUtil.hideSoftKeyboard(this, editContentNote);
                NormalDialog dialog = new NormalDialog.Builder(this)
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
                        .build();
                dialog.show();
                break;
            case R.id.expand_note:
                EditNoteActivity.startInstanceActivity(this, editContentNote.getText().toString(), true);
                break;
            case R.id.submit_question:
                // With no questions left the button reads "取消" and just closes the panel.
                if (questionTimes <= 0) {
                    showQuestionLayout(false);
                } else {
                    addQuestion();
                }
                break;
            case R.id.expand_question:
                // The expanded editor gets the text, remaining count, whether history is visible,
                // the question id and the current sub-question id; it opens only while questions
                // remain.
                if (questionTimes > 0) {
                    EditNoteActivity.startInstanceActivity(this, editContent.getText().toString(), questionTimes, questionHistory.getVisibility() == View.VISIBLE, subjective.getId(), subjective.getQuestions().get(currentQustion).getQuestionId());
                }
                break;
            case R.id.history_question:
                QuestionHistoryListActivity.startInstanceActivity(this, subjective.getId(), subjective.getQuestions().get(currentQustion).getQuestionId(), QuestionHistoryListActivity.questionTypeSub);
                showQuestionLayout(false);
                break;
            case R.id.media:
                Card card = new Card();
                card.setName("讲义");
                card.setAudioUrl(subjective.getAudioUrl());
                card.setVideoUrl(subjective.getVideoUrl());
                card.setRichText(subjective.getRichText());
                card.setId(subjective.getId());
                CardStudyActivity.startInstanceActivity(this, new Course(), card, 4, null);
                break;
        }
    }
    Call<BaseResponse> collectionCall;
    /**
     * Adds or removes this question from the collection depending on its current status. The
     * server call uses a JSON body with the user id, topic id and fixed type 2, and a loading
     * dialog shows until the reply.
     */
    public void collectionTopic() {
        //提交收藏状态到服务器
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("topicId", subjective.getId());
        jsonObject.put("type", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // The request is chosen from the status before the call. The success branch flips that
        // same status, so status, icon and broadcast all change together only after the server
        // accepts.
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
                    BaseResponse baseResp = response.body();
                    if (baseResp != null) {
                        if (baseResp.getCode() == 0) {
                            if (subjective.getCollectionStatus() == 1) {
                                subjective.setCollectionStatus(0);
                                titleView.right1.setImageDrawable(ContextCompat.getDrawable(SubjectiveResultActivity1.this, R.drawable.resolve_collection));
                                // The explanation dialog shows only while the first-collection
                                // flag is set, and the flag is saved right after, so later toggles
                                // show a short toast instead.
                                if (SharedPreferencesUtil.isFirstCollection(SubjectiveResultActivity1.this)) {
                                    BaseHintDialog dialog = new BaseHintDialog(getContext()).setNightMode(true);
                                    dialog.setTitleVisible(false).setMessage("已取消收藏").setMsgGravity(Gravity.CENTER).setYesColor(R.color.dn_bluef6_bluec9);
                                    dialog.setHideNoButton(true);
                                    dialog.setYesBold(false);
                                    dialog.setYesOnclickListener("我知道了", new BaseHintDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                    SharedPreferencesUtil.saveIsFirstCollection(SubjectiveResultActivity1.this);
                                } else {
                                    ToastUtils.showShort("已取消收藏");
                                }
                            } else {
                                subjective.setCollectionStatus(1);
                                titleView.right1.setImageDrawable(ContextCompat.getDrawable(SubjectiveResultActivity1.this, R.drawable.dn_resolve_collection_ed));
                                if (SharedPreferencesUtil.isFirstCollection(SubjectiveResultActivity1.this)) {
                                    String message = isFastSub ? "收藏成功" : "收藏成功，请在个人中心-我的收藏中查看";
                                    BaseHintDialog dialog = new BaseHintDialog(getContext()).setNightMode(true);
                                    dialog.setTitleVisible(false).setMessage(message).setMsgGravity(Gravity.CENTER).setYesColor(R.color.dn_bluef6_bluec9);
                                    dialog.setHideNoButton(true);
                                    dialog.setYesBold(false);
                                    dialog.setYesOnclickListener("我知道了", new BaseHintDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                    SharedPreferencesUtil.saveIsFirstCollection(SubjectiveResultActivity1.this);
                                } else {
                                    ToastUtils.showShort("收藏成功");
                                }
                            }

                            // Tells other screens about the new status; this activity's own
                            // receiver also gets it and applies the same value.
                            Intent intent = new Intent(Constant.ACTION_COLLECTION_TOPIC);
                            intent.putExtra("id", subjective.getId());
                            intent.putExtra("type", TopicQuestionDetailActivity.typeSub);
                            intent.putExtra("collectionStatus", subjective.getCollectionStatus());
                            LocalBroadcastManager.getInstance(SubjectiveResultActivity1.this).sendBroadcast(intent);
                        } else {
                            ResponseDeal.dealResponse(baseResp);
                        }
                    }

                } else {
                    ResponseDeal.dealHttpResponse("deleteCollection", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns without dismissing the dialog; onDestroy is the place
                // that cancels these calls.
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
     * The market-review dialog appears at most once per the stored "show_market_comment" flag, and
     * only when the score is at least 15, at least 80% of the total and countEnter is 2. Example:
     * 16 of 20 is 0.8 and qualifies, while 15 of 20 is 0.75 and does not.
     */
    @Override
    public void onBackPressed() {
        //得分不低于15分、得分率达到80%且进入次数为2时提示去应用市场评价
        if (subjective != null && myScore >= 15 && totalScore > 0) {
            double scorePer = myScore / totalScore;
            if (scorePer >= 0.8
                    && countEnter == 2
                    && SharedPreferencesUtil.getIsFirst(this, "show_market_comment")) {
                MarketCommentDialog dialog = new MarketCommentDialog(this,
                        new MarketCommentDialog.OnClickListener() {

                            @Override
                            public void onClick(int index) {
                                if (index == 1) {
                                    AppMarketUtil.startMarket(SubjectiveResultActivity1.this);
                                }
                            }
                        });
                // Showing the dialog uses up this back press: the screen stays open, the counter
                // resets and the flag is cleared so the prompt does not appear again.
                dialog.show();
                countEnter = 0;
                SharedPreferencesUtil.saveIsFirst(this, false, "show_market_comment");
                return;
            }
        }

        countEnter = 0;
        super.onBackPressed();
    }

    /**
     * Every way of closing, including back, returns RESULT_OK with recordId and isPosted, so the
     * caller always gets this record's id back.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("recordId", recordId);
        intent.putExtra("isPosted", isPosted);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Toggles the note panel against the bottom bar. In typeNote mode with a saved note and no
     * open question panel, both stay visible whatever show says. Opening shows the keyboard and
     * puts the cursor at the end. Closing brings back the bottom bar only if the question panel is
     * not open.
     */
    private void showNoteLayout(boolean show) {
        if (noteLayout == null || bottomLayout == null) {
            return;
        }
        if (type == SubjectiveResolveActivity.typeNote && !TextUtils.isEmpty(subjective.getNote()) && questionLayout.getVisibility() != View.VISIBLE) {
            noteLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            if (show) {
                noteLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                DeviceUtil.showSoftKeyboard(this);
                editContentNote.requestFocus();
                editContentNote.setSelection(editContentNote.getText().toString().length());
            } else {
                noteLayout.setVisibility(View.GONE);
                if (questionLayout.getVisibility() != View.VISIBLE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    DeviceUtil.hideSoftKeyboard(this, editContentNote);
                }
            }
        }
        // An empty box is filled from the saved note, so text typed but not saved stays in the box
        // across closing and opening.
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
     * Switches the note box between editing and read-only. Both modes reload the text from
     * subjective.getNote, so unsaved edits are dropped; read-only mode also shortens the text to
     * five lines.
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
            // Posted so it runs after layout, when getLineCount and getLayout have values. The
            // text is cut at the end of line five, less two characters, plus "...": if line five
            // ends at 120, characters 0–117 are kept.
            editContentNote.post(new Runnable() {
                @Override
                public void run() {
                    if (editContentNote.getLineCount() > 5) {
                        int endIndex = editContentNote.getLayout().getLineEnd(5 - 1);
                        CharSequence ellipsizeText = editContentNote.getText().subSequence(0, endIndex - 2) + "...";
                        editContentNote.setText(ellipsizeText);
                    }
                }
            });
            DeviceUtil.hideSoftKeyboard(this, editContentNote);
        }
        cancelNote.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        saveNote.setText(isEdit ? "保存" : "编辑");
        deleteNote.setVisibility(TextUtils.isEmpty(subjective.getNote()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Opening needs userIsOneVip, saves the current pager index as the target sub-question, and
     * fetches the remaining count; the panel appears only in that callback. Closing hides the
     * panel and keyboard and shows the bottom bar again.
     */
    private void showQuestionLayout(boolean show) {
        if (questionLayout == null || bottomLayout == null) {
            return;
        }
        if (show) {
            // 加入vip检测
            if (!UserRouterService.userIsOneVip()) {
                MyApplication.getMyApplication().toast("非VIP用户不能使用此特权", Toast.LENGTH_SHORT);
                return;
            }
            currentQustion = pager.getCurrentItem();
            editContent.setHint("");
            accountHelper.getQuestionTimes(this, 1, new AccountHelper.OnGetTimesListener() {

                @Override
                public void onGetTimes(int count) {
                    questionTimes = count;
                    questionLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    questionCount.setText(String.format("%s", count));
                    // With no questions left the box is cleared and locked and the button becomes
                    // a close button; otherwise the hint names the targeted sub-question by its
                    // ordinal.
                    if (count <= 0) {
                        editContent.setText("");
                        saveQuestion.setText("取消");
                        editContent.setFocusable(false);
                        editContent.setHint("您的答疑次数已用完");
                    } else {
                        editContent.setHint("目前针对问题" + DeviceUtil.numToChinese(currentQustion + 1) + "进行提问");
                        saveQuestion.setText("提交");
                        editContent.setFocusable(true);
                        editContent.requestFocus();
                        editContent.setSelection(editContent.getText().toString().length());
                        DeviceUtil.showSoftKeyboard(SubjectiveResultActivity1.this);
                    }
                    // Opening the question panel always closes the note panel, so the two never
                    // show at once, except in the typeNote case that showNoteLayout keeps visible.
                    showNoteLayout(false);
                }
            });
        } else {
            questionLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            DeviceUtil.hideSoftKeyboard(this, editContent);
        }
    }

    /**
     * Saves the note text through the study API with status 2. A call still in progress is
     * cancelled first, so only the latest save can update the screen.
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
        // The endpoint depends on whether a note already exists: an empty saved note goes to
        // updateNote, otherwise addNote.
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
                    BaseResponse baseResp = response.body();
                    if (baseResp != null) {
                        if (baseResp.getCode() == 0) {
                            // The stored note comes from the sent JSON, not from the text box, so
                            // edits made while the request was running are not saved by mistake.
                            subjective.setNote(jsonObject.getString("note"));
                            editContentNote.setText("");
                            showNoteLayout(false);
                            if (type == SubjectiveResolveActivity.typeNote) {
                                changeNoteEditType(false);
                            }
                            refreshNoteIcon();
                            MyApplication.getMyApplication().toast("保存成功", Toast.LENGTH_SHORT);
                            // The first-note hint is marked as seen only when its OK button is
                            // tapped; closing it another way leaves it to show again next time.
                            if (SharedPreferencesUtil.isFirstNote(SubjectiveResultActivity1.this)) {
                                new NormalDialog.Builder(SubjectiveResultActivity1.this)
                                        .setContent("添加成功，请在个人中心-笔记 中查看")
                                        .setOkText("我知道了")
                                        .setOkColor(SubjectiveResultActivity1.this.getResources().getColor(R.color.text_blue))
                                        .setOkClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                SharedPreferencesUtil.saveIsFirstNote(SubjectiveResultActivity1.this);
                                            }
                                        }).build().show();
                            }

                        } else {
                            ResponseDeal.dealResponse(baseResp);
                        }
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
     * Clears the note by sending an empty note with isDelete 2 to updateNote. On success the local
     * note, box, panel and dot are reset.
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
        // Stored in the addNote field so onDestroy cancels it; a save started afterwards also
        // cancels this delete.
        addNote = RestClient.getNewStudyApi().updateNote(body);
        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResp = response.body();
                    if (baseResp != null) {
                        if (baseResp.getCode() == 0) {
                            subjective.setNote("");
                            editContentNote.setText("");
                            showNoteLayout(false);
                            refreshNoteIcon();
                            MyApplication.getMyApplication().toast("删除成功", Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(baseResp);
                        }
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
     * Submits a question for the sub-question chosen when the panel opened. Empty or
     * emoji-containing text is rejected before any dialog or request; the text is trimmed before
     * sending with type 3.
     */
    public void addQuestion() {
        if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("请输入问题", Toast.LENGTH_SHORT);
            return;
        }
        //提问也不能包含表情
        if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
            return;
        }
        DeviceUtil.hideSoftKeyboard(this, editContent);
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
        // currentQustion is the pager index saved by showQuestionLayout and is used as an index
        // into the question list.
        jsonObject.put("squestionId", subjective.getQuestions().get(currentQustion).getQuestionId());
        jsonObject.put("type", 3);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        addQuestion = RestClient.getFaqApi().addQuestion(body);
        addQuestion.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResp = response.body();
                    if (baseResp != null) {
                        if (baseResp.getCode() == 0) {
                            editContent.setText("");
                            showQuestionLayout(false);
                            MyApplication.getMyApplication().toast("你的疑问已经提交", Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(baseResp);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addQuestion", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The stack trace prints even for cancelled calls, but only failures that were not
                // cancelled dismiss the dialog and show the network-failure toast.
                t.printStackTrace();
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * The dot on the note button shows whether a saved note exists; it is called after every
     * change to the note.
     */
    private void refreshNoteIcon() {
        noteSpot.setVisibility(TextUtils.isEmpty(subjective.getNote()) ? View.GONE : View.VISIBLE);
    }
}
