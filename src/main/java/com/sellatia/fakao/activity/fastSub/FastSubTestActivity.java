/*
 * Runs a timed answering session for one case question that has several sub-questions, then
 * submits every answer and waits for grading. onCreate decodes the Subjective and Category JSON
 * extras, restores any saved answers and remaining times from DBManager, builds one tab and
 * fragment per sub-question, and starts per-second timers on the main-looper handler. Answers are
 * edited in an overlay panel or in FastSubAnswerActivity, stored by question id in drawCache's
 * answer map, and saved to the database through saveRecord. postAnswer submits them. When grading
 * goes on in the background, exam ids are queued in examDataList and polled through timerRunnable
 * and getSubExamStatus until an exam reports status 2, and AutoCreateNet then opens its result.
 * Text the reader selects in the question body is tracked per character in underlineMark and
 * redrawn as tappable green highlights.
 */
package com.sellatia.fakao.activity.fastSub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.subjective.BaseSubTestActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveAnswerActivity;
import com.sellatia.fakao.dialog.RevisingDialog;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.ExamData;
import com.sellatia.fakao.entry.PostSubjectiveAnswer;
import com.sellatia.fakao.entry.SubRevisingData;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.fragment.subjective.SubjectiveQuestionContentFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.RTEditorMovementMethod;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.BottomSheetBehavior;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.NormalDialog;
import com.sellatia.widget.selecttextview.SelectableTextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * getSubjectiveBean and getDrawCache override the base class, handing out the current question set
 * and the answer cache that this screen fills.
 */
public class FastSubTestActivity extends BaseSubTestActivity {
    /**
     * Static flags that onCreate sets from the configured reading and answering minutes; each is
     * true only when that budget is above zero.
     */
    public static boolean showDutiTime;
    public static boolean showAnswerTime;
    /**
     * Full reading and answering budgets in seconds (minutes × 60), always taken from the question
     * and never from the saved cache, so a resumed session still exposes the original totals.
     */
    public static int sourceTopicTime;
    public static int sourceAnswerTime;
    ViewPagerAdapter viewPagerAdapter;
    TextView content;

    Handler handler;

    View bottomSheet;
    View contentScroll;
    EditText editContent;
    TextView editAnswer;
    View answerLayout;
    View expand;
    TextView saveAnswer;
    TitleView titleView;
    Intent resultData;
    TextView time;
    ImageView timeOutIv;
    TextView score;
    TextView source;
    TextView topicType;
    Category category;
    boolean isPost;
    /**
     * One entry per character of the question content after onCreate has turned newlines into
     * paragraph tags; 1 marks a highlighted character, 0 a plain one. refreshContentMark uses the
     * indexes as offsets into the rendered text.
     */
    int[] underlineMark;
    /**
     * Once-per-second countdown: it first uses up topicTimeLeft (reading) and then answerTimeLeft
     * (answering), and recolours the label and its background for each phase. Example: reading 1
     * min and answering 2 min gives 60 reading ticks that show 60 down to 1. The next tick enters
     * the answer branch and shows 119 seconds. When answerTimeLeft hits 0 the label switches to
     * the grey overtime text, and one more tick leaves it at -1 with no repost.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDestroyed()) {
                return;
            }
            // The repost test runs before this tick decrements, so one further tick always follows
            // the tick on which both counts reach zero.
            if (handler != null && (topicTimeLeft > 0 || answerTimeLeft > 0))
                handler.postDelayed(timeRunnable, 1000);
            // Answer phase; the reading budget is used up, so the timeout GIF left over from the
            // end of reading is hidden.
            if (topicTimeLeft <= 0) {
                // Decremented before display, so the first answer tick already shows one second
                // less than the full budget.
                answerTimeLeft--;
                timeOutIv.setVisibility(View.GONE);
                // Zero or negative means the estimated time is over. The label stays grey and is
                // never cleared, because both counts are then non-positive and no further tick is
                // posted.
                if (answerTimeLeft <= 0) {
                    time.setTextColor(ContextCompat.getColor(FastSubTestActivity.this, R.color.dn_graybb_60));
                    time.setText("已超过本题预估答题时间");
                    timeLayout.setBackgroundColor(ContextCompat.getColor(FastSubTestActivity.this, R.color.dn_grayed_d2e));
                } else {
                    // The last 59 seconds turn red, and from 3 seconds down the animated timeout
                    // GIF is loaded into timeOutIv.
                    if (answerTimeLeft <= 59) {
                        time.setTextColor(ContextCompat.getColor(FastSubTestActivity.this, R.color.dn_red3c_red2d));
                        timeLayout.setBackgroundColor(ContextCompat.getColor(FastSubTestActivity.this, R.color.dn_rede6_red2e));
                        if (answerTimeLeft <= 3) {
                            timeOutIv.setVisibility(View.VISIBLE);
                            Glide.with(getContext()).asGif().load(R.mipmap.gif_time_out).into(timeOutIv);
                        }
                    } else {
                        time.setTextColor(ContextCompat.getColor(FastSubTestActivity.this, R.color.dn_bluef6_bluec9));
                        timeLayout.setBackgroundColor(ContextCompat.getColor(FastSubTestActivity.this, R.color.dn_bluebf5_d2e));
                    }
                    time.setText(String.format("答题时间剩余 %s", DateUtil.formatMinutesAndSeconds(answerTimeLeft * 1000)));
                }
            } else {
                // Reading phase, with the same thresholds: red at 59 seconds or less, GIF at 3 or
                // less, blue otherwise.
                if (topicTimeLeft <= 59) {
                    time.setTextColor(ContextCompat.getColor(FastSubTestActivity.this, R.color.dn_red3c_red2d));
                    timeLayout.setBackgroundColor(ContextCompat.getColor(FastSubTestActivity.this, R.color.dn_rede6_red2e));
                    if (topicTimeLeft <= 3) {
                        timeOutIv.setVisibility(View.VISIBLE);
                        Glide.with(getContext()).asGif().load(R.mipmap.gif_time_out).into(timeOutIv);
                    }
                } else {
                    timeOutIv.setVisibility(View.GONE);
                    time.setTextColor(ContextCompat.getColor(FastSubTestActivity.this, R.color.dn_bluef6_bluec9));
                    timeLayout.setBackgroundColor(ContextCompat.getColor(FastSubTestActivity.this, R.color.dn_bluebf5_d2e));
                }
                time.setText(String.format("读题时间剩余 %s", DateUtil.formatMinutesAndSeconds(topicTimeLeft * 1000)));
            }
            // Unlike answerTimeLeft, the reading count drops after display, so reading starts on
            // screen at its full value.
            if (topicTimeLeft > 0) {
                topicTimeLeft--;
            }
        }
    };
    /**
     * Counts whole seconds spent on this screen and reposts itself with no stop condition. It runs
     * until finish or onDestroy clears the handler. The total is saved in the cache and converted
     * to minutes as costTime in postAnswer.
     */
    Runnable inActivityTimeRunnable = new Runnable() {
        @Override
        public void run() {
            inActivityTime += 1;
            handler.postDelayed(inActivityTimeRunnable, 1000);
        }
    };
    TabLayout tabLayout;
    ViewPager pager;
    int pkHeight;
    BottomSheetBehavior bottomSheetBehavior;
    List<View> check;
    int categoryType;
    /**
     * The in-flight submission. It is cancelled before a new submission starts and in onDestroy,
     * and a cancelled call returns early in onFailure without showing the retry dialog.
     */
    Call<BaseResponse> postSubjectiveAnswer;
    RevisingDialog revisingDialog;
    /**
     * Set at the start of postAnswer and cleared in both callbacks, so repeated taps on the submit
     * button cannot start a second request while one is pending.
     */
    boolean isPosting = false;
    Call<BaseResponse> getSubExamStatus;
    /**
     * Timestamp string taken once in onCreate and sent with every submission from this screen, so
     * a retry after a network failure carries the same value as the first attempt.
     */
    String randomNumber;
    List<Fragment> fragmentList;
    /**
     * Exams still being graded. Each map holds one exam id as its string key with the value 0.
     * Entries are added when the revising dialog finishes and removed when getSubExamStatus sees
     * status 2.
     */
    List<Map<String, Integer>> examDataList = new ArrayList<>();
    int timerCount = 0;// 轮询计时
    /**
     * Non-null only while polling. Setting it to null makes timerRunnable stop reposting at its
     * next tick.
     */
    Handler timerHandler;
    AutoCreateNet autoCreateNet;

    /**
     * Remaining reading and answering seconds. They are static, so every instance shares them;
     * onCreate overwrites them from the cache or from the question.
     */
    public static int topicTimeLeft;
    public static int answerTimeLeft;
    /**
     * Seconds spent on the screen, restored from the cache so that a resumed session keeps adding
     * to the earlier total.
     */
    int inActivityTime;

    /**
     * Request code used by startInstanceActivity; the caller matches its result on it, and the
     * result carries subjectiveId and, after a successful submission, examId.
     */
    public static int codeAnswer = 1000;

    /**
     * Starts the screen for a result with codeAnswer. Both extras go as JSON strings, as onCreate reads them.
     */
    public static void startInstanceActivity(Activity activity, Subjective subjective, Category category) {
        Intent intent = new Intent(activity, FastSubTestActivity.class);
        intent.putExtra("subjective", GsonUtils.toJson(subjective));
        intent.putExtra("category", GsonUtils.toJson(category));
        activity.startActivityForResult(intent, codeAnswer);
    }

    /**
     * Polling tick. It reposts itself every second while timerHandler is non-null and requests
     * exam status on every fifth tick (5, 10, 15 …), about every five seconds. onFinish also
     * queries once right before the first post.
     */
    Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            if (timerHandler != null) {
                timerHandler.postDelayed(timerRunnable, 1000);

                timerCount++;
                // With timerCount at 7 nothing is sent; at 10 a request goes out. getSubExamStatus
                // cancels any request still pending, so requests never pile up.
                if (timerCount % 5 == 0) {
                    getSubExamStatus();
                    MyLog.e("Lingo", "轮询计时.... " + timerCount);
                }
            }
        }
    };

    View timeLayout;

    /**
     * The order matters. The subjective must be decoded before any view is filled. generateTab
     * must run before refreshAnswerState, which indexes check and fragmentList. underlineMark is
     * sized only after the content has been rewritten with paragraph tags.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_sub_test);
        // Fixed for the lifetime of this instance; see the randomNumber field.
        this.randomNumber = String.valueOf(System.currentTimeMillis());

        String subjectiveStr = getIntent().getStringExtra("subjective");
        String categoryStr = getIntent().getStringExtra("category");
        subjective = GsonUtils.fromJson(subjectiveStr, Subjective.class);
        category = GsonUtils.fromJson(categoryStr, Category.class);

        // Everything below dereferences subjective, so a missing or unparsable extra ends the
        // screen right away with a toast.
        if (subjective == null) {
            MyApplication.getMyApplication().toast("未找到题目，请稍候重试", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        titleView = findViewById(R.id.title_view);
        content = findViewById(R.id.content);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);
        editAnswer = findViewById(R.id.edit_answer);
        bottomSheet = findViewById(R.id.bottom_sheet);
        answerLayout = findViewById(R.id.answer_layout);
        contentScroll = findViewById(R.id.content_scroll);
        editContent = findViewById(R.id.edit_content);
        expand = findViewById(R.id.expand);
        saveAnswer = findViewById(R.id.save_answer);
        time = findViewById(R.id.time);
        timeLayout = findViewById(R.id.time_layout);
        timeOutIv = findViewById(R.id.time_out_iv);
        topicType = findViewById(R.id.topic_type);
        score = findViewById(R.id.score);
        source = findViewById(R.id.source);
        resultData = new Intent();
        handler = new Handler(getMainLooper());
        time.setTag(time.getTextSize());


        // Content containing line breaks has each newline replaced by a paragraph tag and is
        // rendered as HTML. The rewritten string is stored back into subjective, so
        // refreshContentMark and underlineMark later work on this converted form.
        if (!TextUtils.isEmpty(subjective.getContent()) && subjective.getContent().contains("\n")) {
            subjective.setContent(subjective.getContent().replace("\n", "<p>"));
            content.setText(Html.fromHtml(subjective.getContent()));
        } else {
            content.setText(subjective.getContent());
        }
        topicType.setText(subjective.getTypeName());

        // The total score is the sum of every sub-question's goal. For example, goals 10, 15 and
        // 20 give 45, which is appended after the label in an orange span.
        int totalScore = 0;
        if (subjective != null && subjective.getQuestions() != null) {
            for (Subjective.QuestionsBean questionsBean : subjective.getQuestions()) {
                totalScore += questionsBean.getGoal();
            }
        }
        score.setText("分数：");
        SpannableString spannableString = new SpannableString(String.valueOf(totalScore));
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dn_orange2e_brown1d)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        score.append(spannableString);

        source.setText(subjective.getCaseResource());

        titleView.setTitle("答题");
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Fixed category type that, together with the category id and subjective id, keys every
        // cache read, write and delete on this screen.
        categoryType = SubjectiveCache.typeCaseTopic;
        titleView.rightText1.setText("交卷");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
        titleView.rightText1.setTextSize(13);
        titleView.rightText1.setVisibility(View.VISIBLE);
        // Submit button. It first refuses while the editor panel holds unsaved text. It then
        // requires a non-empty saved answer for every sub-question before calling postAnswer.
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-empty text in an open editor has not yet been written to drawCache, so
                // submitting now would send the older saved answer.
                if (answerLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(editContent.getText().toString())) {
                    MyApplication.getMyApplication().toast("请先保存答案", Toast.LENGTH_SHORT);
                } else {
                    boolean isFinish = true;
                    // An empty map means nothing has been saved, so the else branch shows the same
                    // answer-all toast.
                    if (drawCache != null && drawCache.getAnswerBeanMap().size() > 0) {
                        for (Integer key : drawCache.getAnswerBeanMap().keySet()) {
                            if (TextUtils.isEmpty(drawCache.getAnswerBeanMap().get(key).getAnswer())) {
                                isFinish = false;
                            }
                        }
                        // An empty answer is never kept in the map (saving blank text removes the
                        // entry), so the size check finds unanswered questions. For example, 3
                        // questions with 2 saved answers block the submission.
                        if (drawCache.getAnswerBeanMap().size() < subjective.getQuestions().size()) {
                            isFinish = false;
                        }

                        if (isFinish) {
                            postAnswer();
                        } else {
                            MyApplication.getMyApplication().toast("请回答所有问题", Toast.LENGTH_SHORT);
                        }
                    } else {
                        MyApplication.getMyApplication().toast("请回答所有问题", Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        // The time-on-screen counter starts at once, before the cache is read; the cached value
        // replaces inActivityTime a few lines later, before the first tick runs.
        handler.post(inActivityTimeRunnable);
        pkHeight = DeviceUtil.dp2px(this, 71);
        // Looks up a previously saved session for this exact category and question.
        drawCache = DBManager.getInstance().getSubjectiveAnswerBySubjectiveId(this, categoryType, category.getId(), subjective.getId());
        if (drawCache == null) {
            drawCache = new SubjectiveCache();
            // First visit: the budgets come from the question in minutes, so a reading time of 5
            // becomes 300 seconds.
            topicTimeLeft = subjective.getReadTime() * 60;
            answerTimeLeft = subjective.getAnswerTime() * 60;
        } else {
            // Resumed visit: counting continues from the saved seconds, so time that ran out
            // earlier is not given back.
            topicTimeLeft = drawCache.getTopicTime();
            answerTimeLeft = drawCache.getAnswerTime();
            inActivityTime = drawCache.getInActivityTime();
        }
        // The rest of the screen calls get, put and remove on this map with no null check, so it
        // must exist from here on.
        if (drawCache.getAnswerBeanMap() == null) {
            drawCache.setAnswerBeanMap(new HashMap<>());
        }

        sourceTopicTime = subjective.getReadTime() * 60;
        sourceAnswerTime = subjective.getAnswerTime() * 60;
        showDutiTime = sourceTopicTime > 0 ? true : false;
        showAnswerTime = sourceAnswerTime > 0 ? true : false;

        // A restored session whose counts are both used up does not restart the countdown and
        // keeps the label as laid out.
        if (topicTimeLeft > 0 || answerTimeLeft > 0)
            handler.post(timeRunnable);
        // Visibility depends only on the reading budget. A question with reading time 0 but
        // answering time 20 hides the label even though timeRunnable keeps updating it.
        time.setVisibility(showDutiTime ? View.VISIBLE : View.GONE);


        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // The peek height is re-applied on every slide, and the content scroll is padded
                // by the sheet's extra padding so the sheet does not hide the end of the question
                // text.
                if (bottomSheetBehavior.getPeekHeight() != pkHeight) {
                    bottomSheetBehavior.setPeekHeight(pkHeight);
                }
                contentScroll.setPadding(0, 0, 0, bottomSheetBehavior.extPadding);
            }
        });

        // Used after grading finishes, either directly or from polling, to open the graded exam by
        // its id.
        autoCreateNet = new AutoCreateNet(null);

        // Fills check and fragmentList, which refreshAnswerState needs next to set the tick marks
        // and the button label.
        generateTab();
        refreshAnswerState();
        setStatusBar(getResources().getColor(R.color.dn_white_d1a));

        // The selection helper lets the reader select text in the question body; each selection
        // adds highlights and never removes them.
        underlineMark = new int[subjective.getContent().length()];
        SelectableTextHelper selectableTextHelper = new SelectableTextHelper.Builder(content)
                .setSelectedColor(getResources().getColor(R.color.dn_sel_text_color))
                .setCursorHandleSizeInDp(20)
                .setCursorHandleColor(getResources().getColor(R.color.dn_sel_cursor_color))
                .build();
        // Sets the selected [start, end) characters to 1 and redraws. The bounds check drops any
        // selected index beyond the array, so a selection running past the content end is clipped.
        selectableTextHelper.setSelectListener((text, start, end) -> {
            for (int i = 0; i < underlineMark.length; i++) {
                if (i >= start && i < end) {
                    underlineMark[i] = 1;
                }
            }
            refreshContentMark();
        });
    }

    /**
     * Turns underlineMark into runs of marked characters and rebuilds the content with a green
     * background and a tap handler on each run. Example: marks 0,1,1,0,1 give runs [1,3) and
     * [4,5).
     */
    private void refreshContentMark() {
        // A link-style movement method is needed so the ClickableSpans added below receive taps.
        content.setMovementMethod(RTEditorMovementMethod.getInstance());
        // Collect [start, end) ranges of consecutively marked characters
        List<int[]> mark = new ArrayList<>();
        // True while outside a run. A 1 seen here opens a run with a provisional end of 0; a later
        // 0 writes the end index.
        boolean isBetween = true;
        for (int i = 0; i < underlineMark.length; i++) {
            if (isBetween && underlineMark[i] == 1) {
                mark.add(new int[]{i, 0});
                isBetween = false;
            } else if (!isBetween && underlineMark[i] == 0) {
                mark.get(mark.size() - 1)[1] = i;
                isBetween = true;
            }
            // A run that reaches the last character is closed at the array length, e.g. an array
            // of 5 with marks at 3 and 4 gives [3,5).
            if (!isBetween && i == underlineMark.length - 1) {
                mark.get(mark.size() - 1)[1] = i + 1;
                isBetween = true;
            }
        }
        // Rebuilt from the content string each time, so earlier spans are dropped and cleared runs
        // lose their colour.
        SpannableString spannableString = new SpannableString(Html.fromHtml(subjective.getContent()));
        for (int i = 0; i < mark.size(); i++) {
            // Night mode only changes the highlight colour; the run ranges are the same.
            if (SharedPreferencesUtil.isNightMode(this)) {
                spannableString.setSpan(new BackgroundColorSpan(ContextCompat.getColor(this, R.color.bg_green_night))
                        , mark.get(i)[0], mark.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new BackgroundColorSpan(ContextCompat.getColor(this, R.color.bg_green))
                        , mark.get(i)[0], mark.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // finalI and the mark list are captured per span, so a tap clears exactly the run that
            // was drawn and then redraws the rest.
            int finalI = i;
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    MyLog.d("zch", "点击" + mark.get(finalI)[0] + "  " + mark.get(finalI)[1]);
                    for (int i = 0; i < underlineMark.length; i++) {
                        if (i >= mark.get(finalI)[0] && i < mark.get(finalI)[1]) {
                            underlineMark[i] = 0;
                        }
                    }
                    refreshContentMark();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Keeps the highlight as a plain background by turning off the underline that
                    // ClickableSpan draws by default.
                    ds.setUnderlineText(false);
                }
            }, mark.get(i)[0], mark.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Replaces the whole text, which drops any spans not rebuilt above.
        content.setText(spannableString);
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes the pending callback arrive as a cancelled failure, which returns
        // before any dialog is shown on a destroyed screen.
        if (postSubjectiveAnswer != null)
            postSubjectiveAnswer.cancel();
        // Clearing all callbacks stops both per-second runnables, and nulling timerHandler stops
        // polling.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
            timerHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Back has three outcomes: it saves an open editor, it discards the record after submission or
     * when nothing was answered, and otherwise it asks whether to keep the session.
     */
    @Override
    public void onBackPressed() {
        // With the editor open, back acts like the save button: it stores the answer and closes
        // the panel but stays on the screen.
        if (answerLayout.getVisibility() == View.VISIBLE) {
            saveAnswer.callOnClick();
        } else {
            // Polling stops before leaving, so no status request fires while the screen closes.
            if (timerHandler != null) {
                timerHandler.removeCallbacks(timerRunnable);
                timerHandler = null;
            }

            // After a submission (isPost) or with no saved answers there is nothing to resume, so
            // the cached record is deleted and the screen closes. The revising dialog's button
            // relies on this path after it sets isPost.
            if (isPost || drawCache == null || drawCache.getAnswerBeanMap() == null || drawCache.getAnswerBeanMap().size() <= 0) {
                DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(this, categoryType, category.getId(), subjective.getId());
                finish();
            } else {
                // Yes writes the remaining times and answers through saveRecord so the next visit
                // resumes; No deletes the record before closing.
                DialogUtil.showHint(this, true, "是否保存输入内容", new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        saveRecord();
                        finish();
                    }
                }, new BaseHintDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(FastSubTestActivity.this, categoryType, category.getId(), subjective.getId());
                        finish();
                    }
                });


            }

        }
    }

    /**
     * Runnables are removed here as well as in onDestroy, so the timers stop as soon as the screen
     * starts finishing, not only once it is destroyed.
     */
    @Override
    public void finish() {
        if (handler != null) {
            // The first two removals are covered by the third, which removes every callback and
            // message on this handler.
            handler.removeCallbacks(timeRunnable);
            handler.removeCallbacks(inActivityTimeRunnable);
            handler.removeCallbacksAndMessages(null);
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
            timerHandler = null;
        }
        super.finish();
    }

    /**
     * Receives the text written in the full-screen editor opened by the expand button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with the editor's request code is handled; other results are passed to
        // the base class only.
        if (resultCode == RESULT_OK && requestCode == SubjectiveAnswerActivity.answerCode) {
            String s = data.getStringExtra("answerString");
            int qid = data.getIntExtra("qid", 0);
            int inputMode = data.getIntExtra("inputMode", 0);
            boolean isSave = data.getBooleanExtra("isSave", false);

            // The returned text replaces the overlay editor's content, so it is what a later save
            // stores.
            editContent.setText(s);
            // When the full-screen editor asked to save, the same save path as the button runs,
            // storing the text for the current page's question.
            if (isSave) {
                saveAnswer.callOnClick();
            }
        }
    }

    /**
     * Builds one fragment per sub-question index and one custom tab view each. check collects the
     * tick-mark views in question order, so check index i, fragment i and question i always refer
     * to the same sub-question.
     */
    private void generateTab() {
        check = new ArrayList<>();
        fragmentList = new ArrayList<>();

        // Each fragment gets only its index.
        for (int i = 0; i < subjective.getQuestions().size(); i++) {
            fragmentList.add(SubjectiveQuestionContentFragment.getInstance(i));
        }
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(pager);
        // setupWithViewPager creates the tabs from the adapter, so the tab count equals the
        // question count here.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View view = LayoutInflater.from(FastSubTestActivity.this).inflate(R.layout.item_fast_sub_tab, tabLayout, false);
                TextView num = view.findViewById(R.id.num);
                View bg = view.findViewById(R.id.bg);
                View checkIv = view.findViewById(R.id.check);
                check.add(checkIv);

                num.setText(String.format("%s", i + 1));
                // Each tab is a fixed 1/5.5 of the screen width, e.g. 1080 px gives 196 px, so
                // about five and a half tabs are visible before the strip scrolls.
                view.setLayoutParams(new ViewGroup.LayoutParams((int) (DeviceUtil.getScreenWidth(this) / 5.5), ViewGroup.LayoutParams.MATCH_PARENT));
                // The first tab starts highlighted because the pager opens on page 0.
                if (i == 0) {
                    num.setTextColor(getResources().getColor(R.color.dn_white_bluec9));
                    bg.setVisibility(View.VISIBLE);
                } else {
                    num.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                    bg.setVisibility(View.GONE);
                }
                tab.setCustomView(view);
            }
        }
        // Selecting a tab moves the pager, restyles the tab and refreshes the answer state so the
        // button label matches the newly shown question.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView num = tabView.findViewById(R.id.num);
                    View bg = tabView.findViewById(R.id.bg);
                    num.setTextColor(getResources().getColor(R.color.dn_white_bluec9));
                    bg.setVisibility(View.VISIBLE);
                }

                refreshAnswerState();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView num = tabView.findViewById(R.id.num);
                    View bg = tabView.findViewById(R.id.bg);
                    num.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                    bg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Returns the question set decoded in onCreate.
     */
    @Override
    public Subjective getSubjectiveBean() {
        return subjective;
    }

    /**
     * Returns the cache whose answer map this screen updates.
     */
    @Override
    public SubjectiveCache getDrawCache() {
        return drawCache;
    }

    /**
     * Handles clicks on the answer, expand and save views by id. Each branch reads the
     * sub-question shown on the current pager page.
     */
    public void onSubTestClick(View v) {
        switch (v.getId()) {
            // Opens the editor in place of the bottom sheet and fills it with the saved answer for
            // the current question's qid, or clears it when there is none.
            case R.id.edit_answer:
                editAnswer.setVisibility(View.GONE);
                answerLayout.setVisibility(View.VISIBLE);

                contentScroll.setPadding(0, 0, 0, 0);
                bottomSheet.setVisibility(View.GONE);

                SubjectiveCache.AnswerBean answerBean1 = drawCache.getAnswerBeanMap().get(subjective.getQuestions().get(pager.getCurrentItem()).getQid());
                if (answerBean1 != null)
                    editContent.setText(answerBean1.getAnswer());
                else
                    editContent.setText(null);
                DeviceUtil.showSoftKeyboard(this);
                editContent.requestFocus();
                // Puts the cursor after the last character so typing continues an existing answer.
                editContent.setSelection(editContent.getText().toString().length());
                break;
            case R.id.expand:
                // Opens the full-screen editor with the current question as JSON and the text
                // typed so far; its result comes back through onActivityResult.
                FastSubAnswerActivity.startInstanceActivity(this, JSON.toJSONString(subjective.getQuestions().get(pager.getCurrentItem())), editContent.getText().toString(), false);
                break;
            case R.id.save_answer:
                // Text containing emoji is rejected before anything changes, so the editor stays
                // open with its content.
                if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                    return;
                }
                editAnswer.setVisibility(View.VISIBLE);
                answerLayout.setVisibility(View.GONE);
                bottomSheet.setVisibility(View.VISIBLE);

                // Restores the bottom padding removed when the editor opened, so the returning
                // sheet does not cover the question text.
                contentScroll.setPadding(0, 0, 0, bottomSheetBehavior.extPadding);

                SubjectiveCache.AnswerBean answerBean = new SubjectiveCache.AnswerBean();
                answerBean.setqId(subjective.getQuestions().get(pager.getCurrentItem()).getQid());
                // The answer is stored trimmed under the question's qid, so saving again replaces
                // the earlier answer for that question.
                if (!TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    answerBean.setAnswer(editContent.getText().toString().trim());
                    drawCache.getAnswerBeanMap().put(subjective.getQuestions().get(pager.getCurrentItem()).getQid(), answerBean);
                } else {
                    // Blank text deletes the entry, so erasing an answer makes the question count
                    // as unanswered again for the submit check.
                    drawCache.getAnswerBeanMap().remove(subjective.getQuestions().get(pager.getCurrentItem()).getQid());
                }
                refreshAnswerState();
                DeviceUtil.hideSoftKeyboard(this, editContent);
                // Every save also writes the whole session to the database, so answers survive
                // leaving the screen without the exit prompt.
                saveRecord();
                break;
        }
    }

    /**
     * Recomputes, for every sub-question, the tick mark and the fragment's shown answer. It
     * switches the button label to edit when the current page already has a non-empty answer.
     */
    private void refreshAnswerState() {
        // Reset first so that a page without an answer falls back to the start-answering label.
        editAnswer.setText("立即作答");

        for (int i = 0; i < subjective.getQuestions().size(); i++) {
            SubjectiveCache.AnswerBean answerBean1 = drawCache.getAnswerBeanMap().get(subjective.getQuestions().get(i).getQid());

            if (answerBean1 != null && !TextUtils.isEmpty(answerBean1.getAnswer())) {
                check.get(i).setVisibility(View.VISIBLE);
            } else {
                check.get(i).setVisibility(View.GONE);
            }

            // Only the page shown in the pager can change the label.
            if (pager.getCurrentItem() == i && answerBean1 != null && !TextUtils.isEmpty(answerBean1.getAnswer())) {
                editAnswer.setText("编辑答案");
            }

            // The cast relies on generateTab filling fragmentList only with
            // SubjectiveQuestionContentFragment instances.
            SubjectiveQuestionContentFragment fragment = (SubjectiveQuestionContentFragment) fragmentList.get(i);
            fragment.refreshAnswer();
        }
    }

    /**
     * Stores the remaining reading and answering seconds and the time spent in the cache, then
     * writes it as JSON under the same key onCreate reads, so reopening resumes with these values.
     */
    private void saveRecord() {
        if (drawCache != null) {
            drawCache.setTopicTime(topicTimeLeft);
            drawCache.setAnswerTime(answerTimeLeft);
            drawCache.setInActivityTime(inActivityTime);
            DBManager.getInstance().saveSubjectiveAnswer(this, categoryType, category.getId(), subjective.getId(), JSON.toJSONString(drawCache));
        }
    }

    /**
     * Sends every sub-question's answer in a single JSON request and handles the result codes: 0
     * and 70087 count as submitted, 20016 keeps the answers for later, and other codes go to
     * ResponseDeal.
     */
    private void postAnswer() {
        // The flag is reset in both callbacks, so a retry from the failure dialog can start again.
        if (isPosting) return;
        isPosting = true;
        if (postSubjectiveAnswer != null) {
            postSubjectiveAnswer.cancel();
        }
        // The dialog is created and shown only on the first submission; later attempts reuse the
        // same instance.
        if (revisingDialog == null) {
            revisingDialog = new RevisingDialog(this);
            revisingDialog.show();
        }

        PostSubjectiveAnswer postSubjectiveAnswerBean = new PostSubjectiveAnswer();
        postSubjectiveAnswerBean.setRuserId(UserRouterService.getUserId());
        postSubjectiveAnswerBean.setStopicId(subjective.getId());
        postSubjectiveAnswerBean.setStyle(subjective.getStyle());
        postSubjectiveAnswerBean.setRandomNumber(this.randomNumber);
        // Time spent is sent in whole minutes with a floor of 1, e.g. 150 s gives 2, while 45 s
        // and exactly 60 s both give 1.
        postSubjectiveAnswerBean.setCostTime(this.inActivityTime > 60 ? this.inActivityTime / 60 : 1);

        List<PostSubjectiveAnswer.AnswersBean> answersBeans = new ArrayList<>();
        // Answers follow the order of the questions and are looked up by qid, so the map's own
        // order does not matter.
        for (Subjective.QuestionsBean questionsBean : subjective.getQuestions()) {
            SubjectiveCache.AnswerBean answerBean = drawCache.getAnswerBeanMap().get(questionsBean.getQid());
            PostSubjectiveAnswer.AnswersBean answersBean = new PostSubjectiveAnswer.AnswersBean();
            answersBean.setSquestionId(questionsBean.getQid());
            answersBean.setAnswer(answerBean.getAnswer());
            answersBeans.add(answersBean);
        }
        postSubjectiveAnswerBean.setAnswers(answersBeans);
        // The payload is serialised with fastjson into a UTF-8 JSON request body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(postSubjectiveAnswerBean));
        postSubjectiveAnswer = RestClient.getNewStudyApi().postFastSub(requestBody);
        postSubjectiveAnswer.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // These callbacks update views and dialogs, which depends on Retrofit delivering
                // them on the Android main thread.
                remindDialog.dismiss();
                isPosting = false;
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // Code 0 means the answers were accepted. The result intent gets
                        // subjectiveId, and isPost makes the next back press delete the record
                        // instead of asking.
                        if (result.getCode() == 0) {
                            resultData.putExtra("subjectiveId", subjective.getId());
                            setResult(RESULT_OK, resultData);
                            if (drawCache != null) {
                                drawCache.getAnswerBeanMap().clear();
                            }
                            isPost = true;

                            // examId stays 0 when the response has no data object; that value
                            // still reaches the result intent through the dialog button or opens
                            // the result directly.
                            int examId = 0;
                            JSONObject object = JSON.parseObject(result.getData());
                            if (object != null){
                                examId = object.getIntValue("examId");
                                resultData.putExtra("examId", examId);
                            }

                            // needContinue 1 means grading is still running. The dialog then shows
                            // progress, its button closes the screen through onBackPressed, and
                            // its finish callback starts polling.
                            SubRevisingData subRevisingData = JSONObject.parseObject(result.getData(), SubRevisingData.class);
                            if (subRevisingData != null) {
                                if (subRevisingData.getNeedContinue() == 1) {
                                    revisingDialog.setRevising(subRevisingData);
                                    int finalExamId1 = examId;
                                    // The button repeats the success bookkeeping, deletes the
                                    // record and leaves through onBackPressed, which finishes at
                                    // once because isPost is now true.
                                    revisingDialog.setClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            resultData.putExtra("subjectiveId", subjective.getId());
                                            setResult(RESULT_OK, resultData);
                                            if (drawCache != null) {
                                                drawCache.getAnswerBeanMap().clear();
                                            }
                                            isPost = true;
                                            resultData.putExtra("examId", finalExamId1);

                                            DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(FastSubTestActivity.this, categoryType, category.getId(), subjective.getId());
                                            onBackPressed();
                                        }
                                    });
                                    int finalExamId = examId;
                                    // When the dialog finishes, the exam id joins examDataList and
                                    // is queried once right away, then every five seconds through
                                    // timerRunnable; an existing poll has its pending tick removed
                                    // first so only one loop runs.
                                    revisingDialog.setOnFinishListener(new RevisingDialog.OnFinishListener() {
                                        @Override
                                        public void onFinish() {
                                            if (timerHandler == null)
                                                timerHandler = new Handler();
                                            else
                                                timerHandler.removeCallbacks(timerRunnable);
                                            Map<String, Integer> map = new HashMap<>();
                                            map.put("" + finalExamId, 0);
                                            examDataList.add(map);
                                            getSubExamStatus();
                                            timerHandler.post(timerRunnable);
                                        }
                                    });
                                    revisingDialog.show();
                                } else {
                                    // Grading already done: the dialog is closed and the result
                                    // for examId opens directly.
                                    if (revisingDialog != null && revisingDialog.isShowing()) {
                                        revisingDialog.dismiss();
                                    }
                                    autoCreateNet.getSubByExamId(FastSubTestActivity.this, examId, false, true, true);
                                }
                            }

                            // The saved session is removed whichever grading path was taken,
                            // because the answers are now on the server.
                            DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(FastSubTestActivity.this, categoryType, category.getId(), subjective.getId());
                        } else if (result.getCode() == 70087){
                            resultData.putExtra("subjectiveId", subjective.getId());
                            setResult(RESULT_OK, resultData);
                            if (drawCache != null) {
                                drawCache.getAnswerBeanMap().clear();
                            }
                            isPost = true;

                            // Nothing is drawn on a screen that is closing; the early return also
                            // skips deleting the record below.
                            if (isDestroyed() || isFinishing()) {
                                return;
                            }
                            // The dialog is only set up when it exists and the data parses; the
                            // record is deleted in either case.
                            SubRevisingData subRevisingData = JSONObject.parseObject(result.getData(), SubRevisingData.class);
                            if (revisingDialog != null && subRevisingData != null) {
                                revisingDialog.setRevising(subRevisingData);
                                revisingDialog.setClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        resultData.putExtra("subjectiveId", subjective.getId());
                                        setResult(RESULT_OK, resultData);
                                        if (drawCache != null) {
                                            drawCache.getAnswerBeanMap().clear();
                                        }
                                        isPost = true;
                                        if (subRevisingData != null) {
                                            resultData.putExtra("examId", subRevisingData.getExamId());
                                        }
                                        DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(FastSubTestActivity.this, categoryType, category.getId(), subjective.getId());
                                        onBackPressed();
                                    }
                                });
                                revisingDialog.setOnFinishListener(new RevisingDialog.OnFinishListener() {
                                    @Override
                                    public void onFinish() {
                                        if (timerHandler == null)
                                            timerHandler = new Handler();
                                        else
                                            timerHandler.removeCallbacks(timerRunnable);
                                        Map<String, Integer> map = new HashMap<>();
                                        map.put("" + subRevisingData.getExamId(), 0);
                                        examDataList.add(map);
                                        getSubExamStatus();
                                        timerHandler.post(timerRunnable);
                                    }
                                });
                            }
                            DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(FastSubTestActivity.this, categoryType, category.getId(), subjective.getId());
                        } else if (result.getCode() == 20016){
                            // 小案例服务过期时单独弹窗
                            if (isDestroyed() || isFinishing()) {
                                return;
                            }
                            // Code 20016 shows a non-cancelable dialog whose button saves the
                            // session through saveRecord and closes, so the answers stay available
                            // for a later submission.
                            NormalDialog normalDialog = new NormalDialog.Builder(FastSubTestActivity.this)
                                    .setTitle("提交成功")
                                    .setContent("由于小案例权限已到期，提交失败。请续期后尝试提交（答案会保存）")
                                    .setOkText("返回续期")
                                    .setOkClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (isDestroyed() || isFinishing()) {
                                                return;
                                            }
                                            saveRecord();
                                            finish();
                                        }
                                    })
                                    .build();
                            // The dialog can only be left with its button, so the save-and-close
                            // step cannot be skipped by tapping outside.
                            normalDialog.setCancelable(false);
                            normalDialog.setCanceledOnTouchOutside(false);
                            normalDialog.show();
                        } else
                            ResponseDeal.dealResponse(result);
                    }
                } else {
                    // A non-2xx HTTP status goes to ResponseDeal with this call's name and the
                    // status code.
                    ResponseDeal.dealHttpResponse("postAnswer", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                remindDialog.dismiss();
                isPosting = false;
                // Cancelled calls come from onDestroy or from a newer submission, so no retry
                // dialog is shown for them.
                if (call.isCanceled()) return;

                // Other failures offer a retry through postAnswer or a later attempt.
                NormalDialog normalDialog = new NormalDialog.Builder(FastSubTestActivity.this)
                        .setTitle("提交失败")
                        .setContent("由于网络原因提交失败，请确认网络连接 之后点击重新提交。或者稍后尝试提交 (会自动保存此题作答内容）")
                        .setOkText("重新提交")
                        .setCancelText("稍后提交")
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                // The retry reuses randomNumber and the answers currently held in
                                // drawCache.
                                postAnswer();
                            }
                        })
                        .build();
                normalDialog.setCancelable(false);
                normalDialog.setCanceledOnTouchOutside(false);
                normalDialog.show();
            }
        });
    }


    private void getSubExamStatus() {
        // Only one status request is kept in flight; starting a new one cancels the last, and that
        // cancelled call stays silent in onFailure.
        if (getSubExamStatus != null) {
            getSubExamStatus.cancel();
        }
        // With no exams waiting there is nothing to ask, and the previous request has already been
        // cancelled above.
        if (examDataList == null || examDataList.size() == 0)
            return;
        // Exam ids are kept as string map keys and parsed back to integers for the request body.
        List<Integer> list = new ArrayList<>();
        for (Map<String, Integer> map : examDataList) {
            for (String key : map.keySet()) {
                list.add(Integer.parseInt(key));
            }
        }
        // The body carries the exam id list and the current user id.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("examIdList", list);
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getSubExamStatus = RestClient.getNewStudyApi().getSubExamStatus(requestBody);
        getSubExamStatus.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // The data is read as a map from exam id string to exam details, and
                            // each entry is parsed into ExamData.
                            Map dataMap = JSONObject.parseObject(result.getData(), Map.class);
                            if (dataMap != null) {
                                Set<String> keysT = dataMap.keySet();
                                for (String key : keysT) {
                                    ExamData examData = JSONObject.parseObject(JSONObject.toJSONString(dataMap.get(key)), ExamData.class);
                                    if (examData != null) {
                                        // A working copy is edited while the original list is
                                        // iterated, which avoids changing the list inside its own
                                        // loop.
                                        List<Map<String, Integer>> listT = new ArrayList<>();
                                        listT.addAll(examDataList);
                                        for (Map<String, Integer> map : examDataList) {
                                            if (map != null && map.get(key) != null) {
                                                int imgNum = map.get(key);
                                                // Status 2 ends waiting for that exam: it leaves the
                                                // queue, the revising dialog closes and the graded
                                                // result opens.
                                                if (examData.getExamStatus() == 2) {
                                                    listT.remove(map);
                                                    if (revisingDialog != null && revisingDialog.isShowing()) {
                                                        revisingDialog.dismiss();
                                                    }
                                                    autoCreateNet.getSubByExamId(FastSubTestActivity.this, examData.getExamId(), false, true, true);
                                                    // If that exam was the only one queued, polling
                                                    // stops and timerHandler is cleared so timerRunnable
                                                    // does not repost.
                                                    if (examDataList.size() == 1 && timerHandler != null) {
                                                        timerHandler.removeCallbacks(timerRunnable);
                                                        timerHandler = null;
                                                    }
                                                }
                                            }
                                        }
                                        // The remaining exams replace the queue. For example, a
                                        // queue holding 12 and 15 with only exam 12 at status 2
                                        // keeps just 15.
                                        examDataList.clear();
                                        examDataList.addAll(listT);
                                        // An empty queue also removes the pending tick, though
                                        // timerHandler may stay non-null here; a later onFinish
                                        // then reuses it.
                                        if (examDataList.size() == 0 && timerHandler != null) {
                                            timerHandler.removeCallbacks(timerRunnable);
                                        }
                                    }
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d("FastSubTopicListActivity", "getSubExamStatus result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubExamStatus", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                // Requests cancelled by a newer poll or on exit return quietly; only real network
                // failures show the toast.
                if (call.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
