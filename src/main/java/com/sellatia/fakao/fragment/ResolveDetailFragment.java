/*
 * Shows one question from the ResolveActivity's topic list, with its options, answers,
 * explanation, knowledge points, Q&A list and media player, plus note, question, collection and
 * wrong-book actions. onCreateView reads curNum and type from the arguments and fetches the Topic
 * and its LocalDrawTopic from the host activity. It then sets which sections are visible based on
 * type, creates the option rows in addAnswerView, and calls initNightMode, which runs
 * updateItemView, updateImage and refreshPoint to fill them in. When type is 6 and the topic has
 * not been posted, the explanation stays hidden and the option rows accept taps, which record the
 * choice in localDrawTopic and reveal the explanation. Each server action builds a fastjson body
 * and enqueues a Retrofit call kept in a field, so onDestroy can cancel the calls and unregister
 * the view-mode receiver.
 */
package com.sellatia.fakao.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.AliPlayer;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.EditNoteActivity;
import com.sellatia.fakao.activity.study.QuestionHistoryListActivity;
import com.sellatia.fakao.activity.study.ResolveActivity;
import com.sellatia.fakao.activity.study.TopicQuestionDetailActivity;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.entry.TopicQuestionItem;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AccountHelper;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.RTEditorMovementMethod;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.video.SimpleVideoView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.NormalDialog;
import com.sellatia.widget.selecttextview.SelectableTextHelper;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the note, question, history and bottom-bar controls
 * registered in onCreateView all go through the single onClick below, which switches on the view
 * id.
 */
public class ResolveDetailFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "ResolveDetailFragment";

    private View root;
    private ScrollView scrollView;
    private LinearLayout answerContainer;
    private RelativeLayout[] layoutArray;
    private TextView[] itemArray;
    private TextView[] label;
    /**
     * Maps an option's position to its letter: row 0 is "A", row 25 is "Z". Its length of 26 also
     * caps how many option rows are built and how many answerFlag slots exist.
     */
    private String[] answerString = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Per-option selection flags for multiple choice. In unposted mode updateBackground rewrites
     * them from the letters in localDrawTopic's answer, and the click and long-click handlers
     * rebuild the answer string from them in letter order.
     */
    private boolean answerFlag[] = new boolean[26];
    /**
     * The topic's option text split on newlines, one entry per row. updateItemView strips a
     * leading letter-and-dot prefix from each entry in place, so later calls see text that is
     * already stripped.
     */
    private String item[];
    private TextView resolve;
    private TextView yourAnswer, correctAnswer, errorRate;
    private LinearLayout normalAnswerLayout;
    private LinearLayout judgeStatusLayout;
    private TextView judgeCorrectTv, judgeStatusTv;
    private EditText editContent, editContentNote;
    private TextView topicType;
    private TextView topicTitle;
    private TextView topicId;
    private TextView commit;
    private Topic topic;
    private int curNum;
    private int type;
    private CustomListView listView;
    private Button question;
    private TextView hint;
    private LocalDrawTopic localDrawTopic;
    private ImageView delete, collection;
    /**
     * Taken from the host activity's intent extra "editAble", which defaults to true. When type is
     * not 6, it decides whether the title and explanation get selectable text and the custom copy
     * menu.
     */
    boolean editAble;
    private LinearLayout answerLayout;
    private LinearLayout resolveLayout;
    private LinearLayout topLayout;
    private View resolveContent;//解析内容
    private View line1, line2;
    private FlowLayout flowLayout;
    View pointLayout;
    View questionLayoutForShow;
    private AnswerAndQuestionAdapter answerAndQuestionAdapter;
    private TextView questionHint, pointHint;
    ViewGroup dragParent;
    private ImageView answerCard;

    ViewGroup mediaContent;
    SimpleVideoView simpleVideoView;
    private View bottomLayout;
    private View noteBtn, questionBtn, cancelNote, expandNote, deleteNote;
    View noteSpot;
    private TextView saveNote;
    private View noteLayout, questionLayout;

    AccountHelper accountHelper;
    View historyHint;
    private TextView historyQuestion, submitQuestion, questionTimesLeft,
            totalTimes, rightTimes, wrongTimes, myRate;
    /**
     * Set when initPlayer runs before onCreateView has found the video view. onCreateView checks
     * it so the deferred setup still happens.
     */
    boolean needInitPlayer;
    /**
     * Chooses between the updateNote and addNote endpoints in addNote. It starts false here,
     * becomes true after a successful save and false after a successful delete.
     */
    private boolean isHasNote;
    private boolean hasInputed;
    private boolean alreadyReQuestion;
    private boolean hasNoteBtn = true;
    private boolean hasQuestionBtn = true;

    /**
     * Sets up drag-to-highlight on the title in type 6. underlineMark gets one slot per character
     * of the raw title string. Each selection sets the slots in [start, end) to 1, and
     * refreshContentMark redraws the highlights.
     */
    private void setLightTitle() {
        underlineMark = new int[topic.getTitle().length()];
        new SelectableTextHelper.Builder(topicTitle)
                .setSelectedColor(getResources().getColor(R.color.dn_sel_text_color))
                .setCursorHandleSizeInDp(20)
                .setCursorHandleColor(getResources().getColor(R.color.dn_sel_cursor_color))
                .build()
                .setSelectListener((content, start, end) -> {
                    // Only slots inside the new selection are set and none are cleared, so
                    // highlights add up across selections until a tap on a highlight removes it.
                    for (int i = 0; i < underlineMark.length; i++) {
                        if (i >= start && i < end) {
                            underlineMark[i] = 1;
                        }
                    }
                    refreshContentMark();
                });
    }

    /**
     * Turns underlineMark into runs of consecutive 1s, each stored as {start, end} with end
     * exclusive. Each run gets a green background and a ClickableSpan, so tapping a run clears
     * exactly that run. Example: [0,1,1,0,1] opens {1,0} at i=1, closes it to {1,3} at i=3, opens
     * {4,0} at i=4, and closes it to {4,5} because i is the last slot, giving runs [1,3) and
     * [4,5).
     */
    private void refreshContentMark() {
        // A TextView dispatches ClickableSpan taps through its movement method, so one must be
        // installed before the span text is set.
        topicTitle.setMovementMethod(RTEditorMovementMethod.getInstance());

        // True while the scan is outside a run. It switches to false when a run opens and back to
        // true when the run closes.
        boolean flag = true;

        List<int[]> mark = new ArrayList<>();
        for (int i = 0; i < underlineMark.length; i++) {
            if (flag && underlineMark[i] == 1) {
                mark.add(new int[]{i, 0});
                flag = false;
            } else if (!flag && underlineMark[i] == 0) {
                mark.get(mark.size() - 1)[1] = i;
                flag = true;
            }

            // A run that reaches the final slot has no 0 after it, so it is closed at the array
            // length. If the final slot alone starts a run, both branches fire on the same i,
            // giving {i, i+1}.
            if (!flag && i == underlineMark.length - 1) {
                mark.get(mark.size() - 1)[1] = i + 1;
                flag = true;
            }
        }

        // The spannable is rebuilt from the HTML title on every redraw, so spans from earlier
        // redraws are dropped and only the current runs appear.
        SpannableString spannableString = new SpannableString(Html.fromHtml(topic.getTitle()));
        for (int i = 0; i < mark.size(); i++) {
            if (SharedPreferencesUtil.isNightMode(getContext())) {
                spannableString.setSpan(new BackgroundColorSpan(ContextCompat.getColor(getContext(), R.color.bg_green_night)),
                        mark.get(i)[0],
                        mark.get(i)[1],
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new BackgroundColorSpan(ContextCompat.getColor(getContext(), R.color.bg_green)),
                        mark.get(i)[0],
                        mark.get(i)[1],
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Copies the loop index into an effectively final local so the anonymous span can tell
            // which run it belongs to.
            int finalI = i;
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    MyLog.d("zch", "点击" +  mark.get(finalI)[0] +"  " + mark.get(finalI)[1]);

                    // Clears only the slots of the run that was tapped. The redraw that follows
                    // rebuilds the remaining runs without it.
                    for (int j = 0; j < underlineMark.length; j++) {
                        if (j >= mark.get(finalI)[0] && j < mark.get(finalI)[1]) {
                            underlineMark[j] = 0;
                        }
                    }
                    refreshContentMark();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);    //去掉下划线
                }
            }, mark.get(i)[0], mark.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        topicTitle.setText(spannableString);

    }

    /**
     * Applies only when the topic type is 4. It hides the option rows, delete and collection
     * buttons, history hint, bottom bar, id and normal answer row, and shows a single status pill
     * instead. An empty userAnswer gives the grey "not answered" pill, an exact match with
     * correctAnswer gives the blue pill, and anything else gives the red pill.
     */
    private void refreshJudgeView() {
        if (topic.getType() == 4) {//判断题
            delete.setVisibility(View.GONE);
            collection.setVisibility(View.GONE);
            answerContainer.setVisibility(View.GONE);
            historyHint.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            topicId.setVisibility(View.GONE);
            normalAnswerLayout.setVisibility(View.GONE);
            judgeCorrectTv.setVisibility(View.VISIBLE);
            judgeStatusLayout.setVisibility(View.VISIBLE);

            judgeCorrectTv.setText(String.format("正确答案：%s", topic.correctAnswer));
            if (TextUtils.isEmpty(topic.userAnswer)) {//未作答
                judgeStatusTv.setBackground(getResources().getDrawable(R.drawable.dn_shape_round20_grayf5_n2e));
                judgeStatusTv.setTextColor(getResources().getColor(R.color.dn_gray999_d60));
                Drawable drawable = getResources().getDrawable(R.drawable.dn_resolve_judge_empty);
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // to its minimum size first; without this the icon would have zero size and not
                // show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                judgeStatusTv.setCompoundDrawables(drawable, null, null, null);
                judgeStatusTv.setText("你未作答");
            } else {
                if (topic.correctAnswer.equals(topic.userAnswer)) {//正确
                    judgeStatusTv.setBackground(getResources().getDrawable(R.drawable.dn_shape_round20_bluefd_n2e));
                    judgeStatusTv.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                    Drawable drawable = getResources().getDrawable(R.drawable.dn_resolve_judge_yes);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    judgeStatusTv.setCompoundDrawables(drawable, null, null, null);
                    judgeStatusTv.setText("你答对了");
                } else {//错误
                    judgeStatusTv.setBackground(getResources().getDrawable(R.drawable.dn_shape_round20_rede8_n2e));
                    judgeStatusTv.setTextColor(getResources().getColor(R.color.dn_red3c_red2d));
                    Drawable drawable = getResources().getDrawable(R.drawable.dn_resolve_judge_no);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    judgeStatusTv.setCompoundDrawables(drawable, null, null, null);
                    judgeStatusTv.setText("你答错了");
                }
            }
        }
    }

    /**
     * Per-character highlight flags (0 or 1) for the title. It is allocated only in setLightTitle,
     * so it stays null outside type 6.
     */
    int[] underlineMark;

    /**
     * Packs the topic index (the "topicNum" argument, an index into the activity's topic list) and
     * the display type into the arguments that onCreateView reads back.
     */
    public static ResolveDetailFragment newInstance(int num, int type) {
        ResolveDetailFragment resolveFragment = new ResolveDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("topicNum", num);
        bundle.putInt("type", type);
        resolveFragment.setArguments(bundle);
        return resolveFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resolve_detail_fragmemt, container, false);
        // Read from the host activity's intent, not from the fragment arguments, so every page of
        // the same activity shares this setting.
        editAble = getActivity().getIntent().getBooleanExtra("editAble", true);
        root = view;
        scrollView = view.findViewById(R.id.scroll_view);
        answerContainer = view.findViewById(R.id.answer_container);
        resolveContent = view.findViewById(R.id.resole_content);
        topLayout = view.findViewById(R.id.top_layout);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        delete = view.findViewById(R.id.delete);
        collection = view.findViewById(R.id.collection);
        topicType = view.findViewById(R.id.topic_type);
        topicTitle = view.findViewById(R.id.topic_title);
        topicId = view.findViewById(R.id.topic_id);
        questionLayout = view.findViewById(R.id.question_layout);
        noteLayout = view.findViewById(R.id.note_layout);
        editContent = view.findViewById(R.id.edit_content);
        editContentNote = view.findViewById(R.id.edit_content_note);
        submitNote = view.findViewById(R.id.submit_note);
        answerLayout = view.findViewById(R.id.answer_layout);
        normalAnswerLayout = view.findViewById(R.id.normal_answer_layout);
        judgeStatusLayout = view.findViewById(R.id.judge_status_layout);
        judgeCorrectTv = view.findViewById(R.id.judge_correct_tv);
        judgeStatusTv = view.findViewById(R.id.judge_status_tv);
        resolveLayout = view.findViewById(R.id.resolve_layout);
        commit = view.findViewById(R.id.commit);
        correctAnswer = view.findViewById(R.id.correct_answer);
        yourAnswer = view.findViewById(R.id.your_answer);
        errorRate = view.findViewById(R.id.error_rate);
        resolve = view.findViewById(R.id.resolve);
        flowLayout = view.findViewById(R.id.grid_layout);
        question = view.findViewById(R.id.question);
        listView = view.findViewById(R.id.answer_list);
        pointLayout = view.findViewById(R.id.point_layout);
        questionLayoutForShow = view.findViewById(R.id.question_layout_for_show);
        questionHint = view.findViewById(R.id.question_hint);
        pointHint = view.findViewById(R.id.point_hint);

        dragParent = view.findViewById(R.id.drag_parent);
        answerCard = view.findViewById(R.id.answer);
        mediaContent = view.findViewById(R.id.media_content);
        simpleVideoView = view.findViewById(R.id.video_view);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        noteBtn = view.findViewById(R.id.note_btn);
        questionBtn = view.findViewById(R.id.question_btn);
        cancelNote = view.findViewById(R.id.cancel_note);
        saveNote = view.findViewById(R.id.save_note);
        expandNote = view.findViewById(R.id.expand_note);
        deleteNote = view.findViewById(R.id.delete_note);
        noteSpot = view.findViewById(R.id.note_spot);
        hint = view.findViewById(R.id.hint);
        expandQuestion = view.findViewById(R.id.expand_question);

        historyQuestion = view.findViewById(R.id.history_question);
        submitQuestion = view.findViewById(R.id.submit_question);
        questionTimesLeft = view.findViewById(R.id.times);
        totalTimes = view.findViewById(R.id.total_times);
        rightTimes = view.findViewById(R.id.right_times);
        wrongTimes = view.findViewById(R.id.wrong_times);
        historyHint = view.findViewById(R.id.my_history_hint);
        myRate = view.findViewById(R.id.my_rate);

        noteBtn.setOnClickListener(this);
        questionBtn.setOnClickListener(this);
        cancelNote.setOnClickListener(this);
        saveNote.setOnClickListener(this);
        expandNote.setOnClickListener(this);
        expandQuestion.setOnClickListener(this);
        deleteNote.setOnClickListener(this);
        submitQuestion.setOnClickListener(this);
        historyQuestion.setOnClickListener(this);
        historyHint.setOnClickListener(this);


        correctAnswer.setTag(correctAnswer.getTextSize());//标记大小，在设置大小的时候相对于原来大小处理
        yourAnswer.setTag(yourAnswer.getTextSize());
        errorRate.setTag(errorRate.getTextSize());

        accountHelper = new AccountHelper();

        // With no arguments, curNum and type keep their field default of 0. With arguments but a
        // missing key, curNum falls back to 0 and type to 1.
        if (getArguments() != null) {
            curNum = getArguments().getInt("topicNum", 0);
            type = getArguments().getInt("type", 1);
        }

        // Requires the host to be a ResolveActivity and curNum to be a valid index into its topic
        // list; otherwise the cast or get throws.
        topic = ((ResolveActivity) getActivity()).getTopicList().get(curNum);

        // Reuses the activity's per-topic LocalDrawTopic, keyed by topic id, so choices and
        // exclusions survive the fragment being recreated. A new one gets a 1-based topic number
        // (curNum + 1) and enters the map only after a tap or long press stores it.
        localDrawTopic = ((ResolveActivity) getActivity()).getLocalDrawTopicMap().get(topic.getId());
        if (localDrawTopic == null) {
            localDrawTopic = new LocalDrawTopic();
            localDrawTopic.setTopicNum(curNum + 1);
            localDrawTopic.setTopicId(topic.getId());
        }

        // The answer-card button only makes sense with more than one topic, so a single-topic list
        // hides it.
        if (((ResolveActivity) getActivity()).getTopicList().size() > 1) {
            answerCard.setVisibility(View.VISIBLE);
            answerCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ResolveActivity) getActivity()).showAnswerFragment();
                }
            });
        } else {
            answerCard.setVisibility(View.GONE);
        }


        // The plain HTML title. In type 6, refreshContentMark replaces it with the highlighted
        // version once the first selection is made.
        topicTitle.setText(Html.fromHtml(topic.getTitle()));

        // The remarks hint is shown only when getNotPractice() returns 2.
        if (topic.getNotPractice() == 2) {
            hint.setVisibility(View.VISIBLE);
            hint.setText(topic.getRemarks());
        } else {
            hint.setVisibility(View.GONE);
        }

        // In type 5 the note panel opens at once in read-only mode; changeNoteEditType(false) runs
        // after showNoteLayout so the text is loaded and truncated for reading.
        if (type == 5) {//考点笔记
            showNoteLayout(true);
            changeNoteEditType(false);
        } else {
            showNoteLayout(false);
        }
        // Hiding the question panel also makes the bottom bar visible. The type 6 and type 11
        // checks below run later and can hide that bar again.
        showQuestionLayout(false);

        // The adapter is attached only when the topic has choice questions; otherwise the whole
        // Q&A section is hidden and no adapter is set.
        if (topic.getChoiceQuestions() != null && topic.getChoiceQuestions().size() > 0) {
            answerAndQuestionAdapter = new AnswerAndQuestionAdapter();
            listView.setAdapter(answerAndQuestionAdapter);
        } else {
            questionLayoutForShow.setVisibility(View.GONE);
        }

        // The remove-from-wrong-book button appears only for type 3, or for type 10 when
        // invalidCategory() is true, and only if the activity's wrong-book list contains this
        // topic id. Confirming in the dialog calls deleteWrong.
        if ((type == 3 || (type == 10 && ((ResolveActivity) getActivity()).invalidCategory())) &&
                ((ResolveActivity) getActivity()).getWrongBookIdList().contains(topic.getId())) {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NormalDialog cateNormalDialog = new NormalDialog.Builder(getActivity()).
                            setCancelText("暂不移除").setCancelColor(getResources().getColor(R.color.dn_dark333_d80))
                            .setOkText("确认移除").setOkColor(getResources().getColor(R.color.dn_bluef6_bluec9)).
                                    setContentSize(15).setShowDn(true).setContent("是否确认将此题移除错题本？")
                            .setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteWrong();
                                }
                            }).build();
                    cateNormalDialog.show();
                }
            });
        } else {
            delete.setVisibility(View.GONE);
        }


        // The answer summary row is shown for types 1 to 8 and 10; any other value, such as 9 or
        // 11, hides it.
        if (type == 1 || type == 10 || type == 2 || type == 8
                || type == 6 || type == 3
                || type == 4 || type == 5
                || type == 7) {
            answerLayout.setVisibility(View.VISIBLE);
        } else {
            answerLayout.setVisibility(View.GONE);
        }

        if (type == 7) {//隐藏问答
            questionBtn.setVisibility(View.GONE);
        }

        // For the typeFashuo app type, the type label gets getIsLawString appended after a
        // separator.
        if (Config.getCurrentAppType() == Config.typeFashuo) {
            topicType.setText(String.format("%s · %s",
                    TopicPropertiesUtil.topicTypeToString(topic.getType()), topic.getIsLawString()));
        } else {
            topicType.setText(TopicPropertiesUtil.topicTypeToString(topic.getType()));
        }

        // Formats the displayed number by its leading digit: a leading "1" is dropped, so 10025
        // shows as "0025"; a leading "2" is dropped and a fixed suffix added, so 20031 shows as
        // "0031" plus the suffix; other numbers are shown unchanged. A null number leaves the
        // layout's text.
        if (topic.getTopicNumber() != null) {
            String topicNum = String.valueOf(topic.getTopicNumber());
            if (topicNum.startsWith("1")) {
                topicNum = topicNum.substring(1);
            } else if (topicNum.startsWith("2")) {
                topicNum = topicNum.substring(1) + "四川";
            }
            topicId.setText(String.format("题号：%s", topicNum));
        }

        // A null item string leaves item null, so addAnswerView and updateItemView build and fill
        // no option rows.
        if (topic.getItem() != null) {
            item = topic.getItem().split("\n");
        }

        SharedPreferencesUtil.isAutoCheckAnswer(getActivity());
        // Asks the activity whether this topic id has already been revealed. setisPosted records a
        // reveal, so returning to the page keeps the explanation open.
        boolean isPosted = getActivity() != null && ((ResolveActivity) getActivity()).checkIsPosted(topic.getId());
        // In type 6 before a reveal, the explanation and bottom bar are hidden. The commit button
        // appears only when the topic type is not 1, because a type 1 (single choice) tap reveals
        // the answer by itself.
        if (type == 6 && !isPosted) {
            resolveLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);//不显示底部笔记问答栏
            if (topic.getType() == 1) {
                commit.setVisibility(View.GONE);
            } else {
                commit.setVisibility(View.VISIBLE);
            }
        } else {
            resolveLayout.setVisibility(View.VISIBLE);
            commit.setVisibility(View.GONE);
        }

        // Runs after the type 6 block, so type 11 always ends with both the top and bottom bars
        // hidden.
        if (type == 11) {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }

        // The explanation is set as plain text, not parsed as HTML like the title.
        if (TextUtils.isEmpty(topic.getResolve())) {
            resolveContent.setVisibility(View.GONE);
        } else {
            resolveContent.setVisibility(View.VISIBLE);
            resolve.setText(topic.getResolve());
        }

        // 题干可划线标记，其余模式可选中复制
        if (type == 6) {
            // Type 6 uses the highlight helper instead of system text selection, so the editAble
            // branch is skipped.
            setLightTitle();
        } else if (editAble) {
            resolve.setTextIsSelectable(true);
            resolve.setCustomSelectionActionModeCallback(new MyActionModeCallback(resolve));
            topicTitle.setTextIsSelectable(true);
            topicTitle.setCustomSelectionActionModeCallback(new MyActionModeCallback(topicTitle));
            // Requests focus on ACTION_DOWN and returns false, so the TextView still handles the
            // touch and text selection works normally.
            resolve.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        resolve.requestFocus();
                    }
                    return false;
                }
            });
            topicTitle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        topicTitle.requestFocus();
                    }
                    return false;
                }
            });
        }

        // Each stat is passed through %s, so whatever the getter returns, including null, is
        // printed before the unit.
        totalTimes.setText(String.format("%s次", topic.getTotalDoneTimes()));
        rightTimes.setText(String.format("%s次", topic.getCorrectTimes()));
        wrongTimes.setText(String.format("%s次", topic.getWrongTimes()));
        myRate.setText(String.format("答对率：%s", topic.getMyCorrectRate()));

        // The media area is hidden only when both the video and audio URLs are empty.
        if (TextUtils.isEmpty(topic.getVideoUrl()) && TextUtils.isEmpty(topic.getAudioUrl())) {//视频和语音为空
            mediaContent.setVisibility(View.GONE);
        } else {
            mediaContent.setVisibility(View.VISIBLE);
        }


        // Here only the first page, or a page whose initPlayer call came before this view existed,
        // sets up its player. For the others, initPlayer is public and left for callers to invoke.
        if (curNum == 0 || needInitPlayer) {
            initPlayer();
        }


        // Collected topics ask for confirmation before removal; uncollected ones call
        // collectionTopic directly, which adds or removes based on collectionStatus.
        collection = view.findViewById(R.id.collection);
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topic.collectionStatus == 1) {//已收藏
                    NormalDialog cateNormalDialog = new NormalDialog.Builder(getActivity()).
                            setCancelText("暂不取消").setCancelColor(getResources().getColor(R.color.dn_dark333_d80))
                            .setOkText("取消收藏").setOkColor(getResources().getColor(R.color.dn_bluef6_bluec9)).setShowDn(true).
                                    setContentSize(15).setContent("取消收藏后，此题将从收藏列表中移除")
                            .setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    collectionTopic();
                                }
                            }).build();
                    cateNormalDialog.show();
                } else {
                    collectionTopic();
                }
            }
        });
        // addAnswerView must create the rows before initNightMode fills them through
        // updateItemView. refreshJudgeView runs last so its hiding of the option rows and bottom
        // bar for type 4 topics wins.
        addAnswerView();
        initNightMode();
        refreshJudgeView();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);
        // The receiver is unregistered in onDestroy, not onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        return view;
    }

    /**
     * On a view-mode change broadcast, re-runs initNightMode so text sizes, option colours, icons
     * and point chips are applied again.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_VIEW_MODE_CHANGE.equals(intent.getAction())) {
                initNightMode();
            }
        }
    };

    /**
     * Lets the host ask whether back may leave the page. Each call closes at most one open panel
     * and returns false; true is returned only when nothing needed closing. In type 5 with a saved
     * note, an editable note box goes back to read mode and the note panel stays open, because
     * that panel is permanent there.
     */
    public boolean canGoBack() {
        if (type == 5 && !TextUtils.isEmpty(topic.getNote())) {//考点笔记
            if (editContentNote.isFocusable()) {
                changeNoteEditType(false);
                return false;
            }
        } else {
            if (noteLayout != null && noteLayout.getVisibility() == View.VISIBLE) {
                showNoteLayout(false);
                return false;
            }
        }
        if (questionLayout != null && questionLayout.getVisibility() == View.VISIBLE) {
            showQuestionLayout(false);
            return false;
        }
        return true;
    }


    /**
     * Handles results whose extras are content, isCancel, isCommit and type; the local type here
     * hides the field of the same name. Cancel simulates a tap on cancel_note. A typeNote result
     * fills the note box and, with isCommit, triggers a save. Any other type fills the question
     * box.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1032 && resultCode == Activity.RESULT_OK) {
            String content = data.getStringExtra("content");
            boolean isCancel = data.getBooleanExtra("isCancel", false);
            boolean isSave = data.getBooleanExtra("isCommit", false);
            int type = data.getIntExtra("type", 0);
            if (isCancel) {
                // callOnClick runs this fragment's onClick with cancel_note's id, so it follows
                // the same close path as a real tap.
                cancelNote.callOnClick();
                return;
            }
            if (type == EditNoteActivity.typeNote) {//笔记
                editContentNote.setText(content);
                editContentNote.setSelection(editContentNote.getText().toString().length());
                if (isSave) {
                    // This goes through the save_note branch, which only switches to edit mode if
                    // the note box is not focusable yet, so a save from here needs the box to be
                    // editable already.
                    saveNote.callOnClick();
                }
            } else {//问题
                editContent.setText(content);
                editContent.setSelection(editContent.getText().toString().length());
            }
        }
    }

    /**
     * The arrays are sized to item.length, but at most 26 rows are inflated and added to
     * answerContainer. The container is not cleared first, so every call appends rows.
     */
    public void addAnswerView() {
        if (item != null && item.length > 0) {
            layoutArray = new RelativeLayout[item.length];
            itemArray = new TextView[item.length];
            label = new TextView[item.length];
            for (int i = 0; i < (item.length < 26 ? item.length : 26); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_topic_item_layout, answerContainer, false);
                layoutArray[i] = (RelativeLayout) view;
                itemArray[i] = view.findViewById(R.id.topic_item);
                label[i] = view.findViewById(R.id.label);
                answerContainer.addView(view);
            }
        }
    }

    public void resetVideo() {
        if (simpleVideoView != null) {
            simpleVideoView.reset();
        }
    }

    /**
     * Does nothing when the view exists but there is no audio or video URL. If the view is not
     * created yet, it only sets needInitPlayer so onCreateView finishes the setup.
     */
    public void initPlayer() {
        if (simpleVideoView == null) {
            needInitPlayer = true;
        } else if (!TextUtils.isEmpty(topic.getAudioUrl()) ||
                !TextUtils.isEmpty(topic.getVideoUrl())) {//有语音或视频
            needInitPlayer = false;
            simpleVideoView.initPlayer();
            simpleVideoView.setUrl(topic.getVideoUrl(), topic.getAudioUrl());
        }
    }

    /**
     * Re-renders every option row: strips a leading letter prefix, applies updateBackground, sets
     * the letter and text, and resizes. In unposted mode it also makes the rows interactive. It
     * then fills the summary row with the correct answer, the user's answer and the rate.
     */
    public void updateItemView() {
        if (item == null || item.length == 0) {
            return;
        }
        for (int i = 0; i < (item.length < 26 ? item.length : 26); i++) {
            for (int j = 0; j < answerString.length; j++) {//去掉选项开头字母
                // The prefix check accepts any letter A to Z followed by an ASCII or full-width
                // dot, not only the row's own letter. substring(2) removes the letter and its dot
                // from the trimmed text.
                if (item[i].trim().startsWith(answerString[j] + ".") || item[i].trim().startsWith(answerString[j] + "．")) {
                    item[i] = item[i].trim().substring(2);
                    break;
                }
            }
            updateBackground(i);
            label[i].setText(answerString[i]);
            itemArray[i].setText(item[i]);
            TopicPropertiesUtil.resizeText(getActivity(), label[i], itemArray[i]);
            // While the explanation is hidden, listeners are attached again on every pass. The
            // commit listener is set once per row, and each time it replaces the previous one with
            // the same behaviour.
            if (resolveLayout.getVisibility() == View.GONE) {//解析未展示
                commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commit.setVisibility(View.GONE);
                        resolveLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        if (getActivity() != null) {
                            ((ResolveActivity) getActivity()).setisPosted(topic.getId());
                        }
                        updateItemView();
                        initNightMode();
                        SharedPreferencesUtil.isAutoRemoveError(getActivity());
                    }
                });

                // The tag holds the row index, which the click and long-click handlers read back
                // because one handler instance serves each row.
                layoutArray[i].setFocusable(true);
                layoutArray[i].setClickable(true);
                layoutArray[i].setTag(i);
                //长按排除选项
                layoutArray[i].setOnLongClickListener(v -> {
                    int index = (int) v.getTag();
                    answerFlag[index] = false;
                    localDrawTopic.getAnswerExcludeFlag()[index] = !localDrawTopic.getAnswerExcludeFlag()[index];
                    localDrawTopic.setAnswer("");
                    for (int j = 0; j < (item.length < answerString.length ? item.length : answerString.length); j++) {
                        if (answerFlag[j]) {
                            if (TextUtils.isEmpty(localDrawTopic.getAnswer())) {
                                localDrawTopic.setAnswer(answerString[j]);
                            } else {
                                localDrawTopic.setAnswer(localDrawTopic.getAnswer() + "," + answerString[j]);
                            }
                        }
                    }
                    updateBackground(index);
                    if (getActivity() instanceof ResolveActivity) {
                        ((ResolveActivity) getActivity()).getLocalDrawTopicMap().put(topic.getId(), localDrawTopic);
                    }
                    return true;
                });

                // Taps on an excluded option are ignored. For topic type 1 the tapped letter
                // becomes the whole answer and the explanation is revealed at once. Other types
                // toggle the flag and rebuild a comma list: tapping B then D gives "B,D", and
                // tapping B again gives "D".
                layoutArray[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        if (localDrawTopic.getAnswerExcludeFlag()[index]) {
                            return;
                        }
                        if (topic.getType() == 1) {//单选
                            localDrawTopic.setAnswer(answerString[index]);
                            commit.setVisibility(View.GONE);
                            resolveLayout.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            if (getActivity() != null) {
                                ((ResolveActivity) getActivity()).setisPosted(topic.getId());
                            }
                            updateItemView();
                            initNightMode();
                            SharedPreferencesUtil.isAutoRemoveError(getActivity());
                            MyLog.d("zch", "my=" + localDrawTopic.getAnswer() + "|correct=" + topic.getAnswer());
                        } else {
                            answerFlag[index] = !answerFlag[index];
                            localDrawTopic.setAnswer("");
                            for (int j = 0; j < (item.length < answerString.length ? item.length : answerString.length); j++) {
                                if (answerFlag[j]) {
                                    if (TextUtils.isEmpty(localDrawTopic.getAnswer())) {
                                        localDrawTopic.setAnswer(answerString[j]);
                                    } else {
                                        localDrawTopic.setAnswer(localDrawTopic.getAnswer() + "," + answerString[j]);
                                    }
                                }
                            }
                            updateItemView();
                            initNightMode();
                        }
                        // Copies the choice into topic.userAnswer and stores localDrawTopic in the
                        // activity map, so the summary row and any recreated fragment see the same
                        // answer.
                        topic.userAnswer = localDrawTopic.getAnswer();
                        ((ResolveActivity) getActivity()).getLocalDrawTopicMap().put(topic.getId(), localDrawTopic);
                    }
                });
            } else {
                // Once the explanation is visible, rows stop taking focus or clicks, so the answer
                // can no longer change.
                layoutArray[i].setFocusable(false);
                layoutArray[i].setClickable(false);
            }
        }
        if (type == 4 || type == 5 || type == 7) {
            //不展示用户错误答案
            yourAnswer.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            correctAnswer.setText(String.format("正确答案\n%s", topic.correctAnswer));
            errorRate.setText(String.format("全站正确率\n%s%%", topic.getRightRate()));
        } else {
            // In type 6 the user's answer lives in localDrawTopic, so it is copied into
            // topic.userAnswer before being compared and shown.
            if (type == 6) {
                if (localDrawTopic != null) {
                    topic.userAnswer = localDrawTopic.getAnswer();
                }
            }
            // Uses exact string equality, so a multi-choice answer only matches if it has the same
            // letters, order and separators as correctAnswer; the handlers above always build it
            // in letter order with commas.
            if (topic.correctAnswer != null && topic.correctAnswer.equals(topic.userAnswer)) {
                yourAnswer.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
            } else {
                yourAnswer.setTextColor(getResources().getColor(R.color.dn_red3c_red2d));
            }
            correctAnswer.setText(String.format("正确答案\n%s", topic.correctAnswer));
            yourAnswer.setText(String.format("你的答案\n%s", TextUtils.isEmpty(topic.userAnswer) ? "未答" : topic.userAnswer));
            errorRate.setText(String.format("本题正确率\n%s%%", topic.getRightRate()));
        }
    }

    /**
     * Syncs the collection icon with collectionStatus (1 means collected) and shows the note dot
     * only when the topic has a saved note.
     */
    public void updateImage() {
        if (topic.collectionStatus == 1) {//已收藏
            collection.setImageResource(R.drawable.dn_collection_p);
        } else {
            collection.setImageResource(R.drawable.dn_collection_n);
        }
        if (TextUtils.isEmpty(topic.getNote())) {
            noteSpot.setVisibility(View.GONE);
        } else {
            noteSpot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds all knowledge-point chips on every call. Null or empty point objects are skipped,
     * and each chip's text comes from the point's "content" key, with colours chosen by the
     * night-mode setting.
     */
    public void refreshPoint() {
        boolean currentMode = SharedPreferencesUtil.isNightMode(getActivity());

        if (topic.getPoints() != null && topic.getPoints().size() > 0) {
            pointLayout.setVisibility(View.VISIBLE);
            flowLayout.removeAllViews();
            for (JSONObject point : topic.getPoints()) {
                if (point == null || point.isEmpty()) {
                    continue;
                }
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.point_layout, flowLayout, false);
                TextView textView = view.findViewById(R.id.pointName);
                textView.setText(point.getString("content"));
                if (currentMode) {
                    textView.setBackgroundResource(R.drawable.shape_round_night_bg);
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                } else {
                    textView.setBackgroundResource(R.drawable.shape_round_gray);
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
                }
                TopicPropertiesUtil.resizeText(getActivity(), textView);
                flowLayout.addView(view);
            }
        } else {
            pointLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each in-flight request is kept in a field so a new request of the same kind, or onDestroy,
     * can cancel it. deleteNote reuses the addNote field.
     */
    private Call<BaseResponse> addCollection, deleteCollection;
    private Call<BaseResponse> deleteWrong;
    private Call<BaseResponse> addQuestion;
    private Call<BaseResponse> reQuestion;
    private Call<BaseResponse> setGoodOrBad;
    private Call<BaseResponse> addNote;

    @Override
    public void onDestroy() {
        // Cancelling a call makes Retrofit deliver onFailure with isCanceled() true; the handlers
        // below return early in that case, so no toast appears after the page is gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        if (addCollection != null) {
            addCollection.cancel();
        }
        if (deleteCollection != null) {
            deleteCollection.cancel();
        }
        if (deleteWrong != null) {
            deleteWrong.cancel();
        }
        if (addQuestion != null) {
            addQuestion.cancel();
        }
        if (reQuestion != null) {
            reQuestion.cancel();
        }
        if (addNote != null) {
            addNote.cancel();
        }
        if (accountHelper != null) {
            accountHelper.cancel();
        }
        // The unsaved note draft is written to shared preferences only by the page whose
        // user-visible hint is set.
        if (editContentNote != null && getUserVisibleHint()) {
            SharedPreferencesUtil.setTempNote(getActivity(), editContentNote.getText().toString());
            MyLog.d("zch", "保存笔记" + editContentNote.getText().toString());
        }

        super.onDestroy();
    }

    int oldVisibility;

    /**
     * Resizes the title, explanation and summary texts and any direct TextView children of the
     * point layout, then re-runs the row, icon and point renderers so colours match the current
     * mode.
     */
    private void initNightMode() {
        TopicPropertiesUtil.resizeText(getActivity(), topicTitle, resolve, correctAnswer, yourAnswer, errorRate);
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            View view = flowLayout.getChildAt(i);
            if (view instanceof TextView) {
                TopicPropertiesUtil.resizeText(getActivity(), (TextView) view);
            }
        }
        updateItemView();
        updateImage();
        refreshPoint();
    }

    /**
     * Resets row i to the neutral look, then styles it by state. While unposted: a selected letter
     * is blue and sets answerFlag, an excluded one is grey, and any unselected letter clears
     * answerFlag. After posting: excluded letters are grey, correct letters get blue text plus a
     * blue background if the user picked them, and wrongly picked letters are red. Example: answer
     * "AC" and user "A,B" make A blue with background, B red, and C blue text only.
     */
    public void updateBackground(int i) {
        if (topic.getType() == 1) {
            label[i].setBackgroundResource(R.drawable.dn_circle24_dark333_d80);
        } else {
            label[i].setBackgroundResource(R.drawable.dn_cub_dark333_d80);
        }
        layoutArray[i].setBackgroundResource(R.drawable.dn_shape_round5_white_d1a);
        itemArray[i].setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        label[i].setTextColor(getResources().getColor(R.color.dn_dark333_d80));

        // This branch is where answerFlag is brought back in line with the stored answer string,
        // for example after the fragment is recreated.
        if (resolveLayout.getVisibility() == View.GONE) {
            // contains() is a substring test on strings like "A,C". It works because each letter
            // is a single distinct character.
            if (localDrawTopic.getAnswer() != null && localDrawTopic.getAnswer().contains(answerString[i])) {
                if (topic.getType() == 1) {
                    label[i].setBackgroundResource(R.drawable.dn_circle24_bluef6_bluec9);
                } else {
                    label[i].setBackgroundResource(R.drawable.dn_cub_bluef6_bluec9);
                }
                layoutArray[i].setBackgroundResource(R.drawable.dn_shape_round5_bluebf5_d2e);
                itemArray[i].setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                label[i].setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                answerFlag[i] = true;
            } else {
                if (localDrawTopic.getAnswerExcludeFlag()[i]) {
                    if (topic.getType() == 1) {
                        label[i].setBackgroundResource(R.drawable.ic_single_sel_num_remove_bg);
                    } else {
                        label[i].setBackgroundResource(R.drawable.ic_multi_sel_num_remove_bg);
                    }
                    layoutArray[i].setBackgroundResource(R.drawable.dn_shape_round5_white_d1a);
                    itemArray[i].setTextColor(getResources().getColor(R.color.dn_graybc_dbc));
                    label[i].setTextColor(getResources().getColor(R.color.dn_graybc_dbc));
                }
                answerFlag[i] = false;
            }
            return;
        }

        if (localDrawTopic.getAnswerExcludeFlag()[i]) {
            if (topic.getType() == 1) {
                label[i].setBackgroundResource(R.drawable.ic_single_sel_num_remove_bg);
            } else {
                label[i].setBackgroundResource(R.drawable.ic_multi_sel_num_remove_bg);
            }
            layoutArray[i].setBackgroundResource(R.drawable.dn_shape_round5_white_d1a);
            itemArray[i].setTextColor(getResources().getColor(R.color.dn_graybc_dbc));
            label[i].setTextColor(getResources().getColor(R.color.dn_graybc_dbc));
            answerFlag[i] = false;
            return;
        }

        // Correctness here is judged against topic.getAnswer(), while the summary row uses
        // topic.correctAnswer.
        if (topic.getAnswer() != null) {
            if (topic.getAnswer().contains(answerString[i])) {
                if (topic.getType() == 1) {
                    label[i].setBackgroundResource(R.drawable.dn_circle24_bluef6_bluec9);
                } else {
                    label[i].setBackgroundResource(R.drawable.dn_cub_bluef6_bluec9);
                }
                itemArray[i].setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                label[i].setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));

                if ((topic.userAnswer != null && topic.userAnswer.contains(answerString[i]))
                        || localDrawTopic.getAnswer() != null && localDrawTopic.getAnswer().contains(answerString[i])) {
                    layoutArray[i].setBackgroundResource(R.drawable.dn_shape_round5_bluebf5_d2e);
                }
            } else if ((topic.userAnswer != null && topic.userAnswer.contains(answerString[i]))
                    || (localDrawTopic.getAnswer() != null && localDrawTopic.getAnswer().contains(answerString[i]))) {
                if (topic.getType() == 1) {
                    label[i].setBackgroundResource(R.drawable.dn_circle24_red3c_red2d);
                } else {
                    label[i].setBackgroundResource(R.drawable.dn_cub_red3c_red2d);
                }
                itemArray[i].setTextColor(getResources().getColor(R.color.dn_red3c_red2d));
                label[i].setTextColor(getResources().getColor(R.color.dn_red3c_red2d));
                layoutArray[i].setBackgroundResource(R.drawable.dn_shape_round2_rede6_d2e);
            }
        }
        return;
    }

    private View expandQuestion;
    private TextView submitNote;//暂时未用

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.expand_question:
                // questionTimes comes from the last getQuestionTimes callback, so the full-screen
                // editor opens only after the panel has loaded and times remain. hasCurAnswer
                // reflects whether the history entry is visible.
                if (questionTimes > 0) {
                    boolean hasCurAnswer = historyQuestion.getVisibility() == View.VISIBLE;
                    EditNoteActivity.startInstanceActivity(this, editContent.getText().toString(), questionTimes, hasCurAnswer, topic.getId());
                }
                break;
            case R.id.note_btn:
                if (type == 5) {//如果是考点笔记，需要先设置编辑状态，再显示编辑框
                    changeNoteEditType(true);
                    // With no saved note, a second tap while the panel is open passes false and
                    // closes it. With a saved note in type 5 it stays open, because showNoteLayout
                    // keeps it visible there anyway.
                    showNoteLayout(!TextUtils.isEmpty(topic.getNote()) || noteLayout.getVisibility() == View.GONE);
                } else {
                    showNoteLayout(noteLayout.getVisibility() == View.GONE);
                }
                break;
            case R.id.question_btn:
                showQuestionLayout(true);
                break;
            case R.id.delete_note:
                NormalDialog cateNormalDialog = new NormalDialog.Builder(getActivity()).
                        setCancelText("暂不清除").setCancelColor(getResources().getColor(R.color.dn_dark333_d80))
                        .setOkText("确认清除").setOkColor(getResources().getColor(R.color.dn_bluef6_bluec9)).setShowDn(true)
                        .setContentSize(15).setContent("确认清除笔记？清除后此题笔记将会从笔记列表中移除？")
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteNote();
                            }
                        }).build();
                cateNormalDialog.show();
                break;
            // The first tap on a read-only note switches to edit mode. A later tap saves, unless
            // the trimmed text is empty.
            case R.id.save_note:
                if (!editContentNote.isFocusable()) {//并未可编辑状态，切换编辑状态
                    changeNoteEditType(true);
                    return;
                }
                if (TextUtils.isEmpty(editContentNote.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                } else {
                    DeviceUtil.hideSoftKeyboard(getActivity(), editContentNote);
                    addNote();
                }
                break;
            case R.id.cancel_note:
                if (type == 5) {//考点笔记
                    changeNoteEditType(false);
                }
                showNoteLayout(false);
                break;
            case R.id.expand_note:
                EditNoteActivity.startInstanceActivity(this, editContentNote.getText().toString());
                break;
            case R.id.submit_question:
                if (questionTimes <= 0) {//点击取消按钮
                    showQuestionLayout(false);
                } else {
                    addQuestion();//点击提交问题按钮
                }
                break;
            case R.id.my_history_hint://我的历史提示
                // Reuses the cateNormalDialog local declared in the delete_note case; all cases of
                // a switch share one block scope, and this assignment comes before its use here.
                cateNormalDialog = new NormalDialog.Builder(getActivity()).
                        setOkText("知道了")
                        .setShowDn(true)
                        .setContentSize(15)
                        .setContentBold(false)
                        .setContent("搜索出的题不计入做题次数数据")
                        .setTitle("温馨提示")
                        .build();
                // The dialog's content and title views are recoloured after build() and before
                // show().
                cateNormalDialog.content.setTextColor(getResources().getColor(R.color.dn_gray666_d40));
                cateNormalDialog.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                cateNormalDialog.show();
                break;
            case R.id.history_question:
                QuestionHistoryListActivity.startInstanceActivity(getActivity(), topic.getId(), 0, QuestionHistoryListActivity.questionTypeTopic);
                break;
            default:
                break;
        }
    }


    /**
     * Remaining question count from the most recent getQuestionTimes callback. Until that arrives
     * it is 0, so submit acts as cancel and the expand action does nothing.
     */
    int questionTimes;

    /**
     * In type 5 with a saved note, and while the question panel is closed, the note panel and
     * bottom bar are forced visible whatever isShow says. Otherwise isShow opens the panel in
     * place of the bottom bar and brings up the keyboard. Closing brings the bar back only if the
     * question panel is also closed.
     */
    private void showNoteLayout(boolean isShow) {
        if (noteLayout == null || bottomLayout == null) {
            return;
        }
        if (type == 5 && !TextUtils.isEmpty(topic.getNote())//考点笔记且已经写过笔记
                && questionLayout.getVisibility() != View.VISIBLE) {
            noteLayout.setVisibility(View.VISIBLE);//直接显示笔记布局
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (isShow) {
            noteLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            editContentNote.requestFocus();
            editContentNote.setSelection(editContentNote.getText().toString().length());
            DeviceUtil.showSoftKeyboard(getActivity());
        } else {
            noteLayout.setVisibility(View.GONE);
            if (questionLayout.getVisibility() != View.VISIBLE) {
                bottomLayout.setVisibility(View.VISIBLE);
                DeviceUtil.hideSoftKeyboard(getActivity(), editContentNote);
            }
        }

        //输入框为空时填入已有笔记
        if (TextUtils.isEmpty(editContentNote.getText().toString())) {
            // An empty note box is refilled from the saved note, so reopening after a successful
            // save shows the stored text rather than a blank box.
            editContentNote.setText(topic.getNote());
        }

        if (!TextUtils.isEmpty(topic.getNote())) {
            deleteNote.setVisibility(View.VISIBLE);
        } else {
            deleteNote.setVisibility(View.GONE);
        }
    }

    /**
     * Opening is asynchronous. Non-VIP users only get a toast, and VIP users see the panel once
     * getQuestionTimes reports the remaining count. With zero or fewer left, the box becomes
     * read-only and submit turns into a cancel.
     */
    private void showQuestionLayout(boolean isShow) {
        if (questionLayout == null || bottomLayout == null) {
            return;
        }
        if (isShow) {
            boolean vip = UserRouterService.userIsOneVip();
            if (!vip) {
                MyApplication.getMyApplication().toast("非VIP用户不能使用此特权", Toast.LENGTH_SHORT);
            } else {
                accountHelper.getQuestionTimes(getActivity(), 1, new AccountHelper.OnGetTimesListener() {
                    @Override
                    public void onGetTimes(int times) {
                        questionTimes = times;
                        questionLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.GONE);
                        questionTimesLeft.setText(String.format("%s", times));
                        if (times <= 0) {//没有次数
                            editContent.setText("");
                            submitQuestion.setText("取消");
                            editContent.setFocusable(false);
                            editContent.setHint("您的答疑次数已用完");
                            expandQuestion.setVisibility(View.GONE);
                        } else {
                            submitQuestion.setText("提交");
                            editContent.setFocusable(true);
                            editContent.requestFocus();
                            editContent.setSelection(editContent.getText().toString().length());
                            DeviceUtil.showSoftKeyboard(getActivity());
                            editContent.setHint("输入提问内容");
                            expandQuestion.setVisibility(View.VISIBLE);
                        }
                        // Closes the note panel. With the question panel now visible,
                        // showNoteLayout leaves the bottom bar hidden.
                        showNoteLayout(false);
                    }
                });
            }
        } else {
            questionLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            DeviceUtil.hideSoftKeyboard(getActivity(), editContent);
        }
    }

    /**
     * Sets the note box's editability and reloads the saved note every time, so unsaved edits are
     * discarded. In read mode, longer notes are shortened to five lines after layout.
     */
    private void changeNoteEditType(boolean isEdit) {
        editContentNote.setFocusable(isEdit);
        editContentNote.setFocusableInTouchMode(isEdit);
        editContentNote.setText(topic.getNote());
        if (isEdit) {
            editContentNote.requestFocus();
            editContentNote.setSelection(editContentNote.getText().toString().length());
            DeviceUtil.showSoftKeyboard(getActivity());
        } else {
            // Posted because getLineCount and getLayout need a measured layout, which does not
            // exist yet right after setText.
            editContentNote.post(new Runnable() {
                @Override
                public void run() {
                    if (editContentNote.getLineCount() > 5) {
                        // Line index 4 is the fifth line. With its end offset at 120, the box
                        // shows the first 118 characters followed by "...".
                        int endPos = editContentNote.getLayout().getLineEnd(4);
                        CharSequence text = editContentNote.getText().subSequence(0, endPos - 2) + "...";
                        editContentNote.setText(text);
                    }
                }
            });

            DeviceUtil.hideSoftKeyboard(getActivity(), editContentNote);
        }
        cancelNote.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        saveNote.setText(isEdit ? "保存" : "编辑");
        deleteNote.setVisibility(TextUtils.isEmpty(topic.getNote()) ? View.GONE : View.VISIBLE);
    }

    /**
     * 点赞和点踩
     *
     * @param id     回答id
     * @param isGood 1 赞 2 踩
     */
    private void setGoodOrBad(long id, int isGood) {
        // The vote is sent and forgotten: the adapter has already updated counts locally, and only
        // a non-zero response code or HTTP error is reported, through ResponseDeal.
        JSONObject jsonObjectInput = new JSONObject();
        jsonObjectInput.put("ruserId", UserRouterService.getUserId());
        jsonObjectInput.put("answerId", id);
        jsonObjectInput.put("isGood", isGood);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonObjectInput.toJSONString());


        setGoodOrBad = RestClient.getFaqApi().setGoodOrBad(body);
        setGoodOrBad.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                //收到服务器的响应
                if (response.isSuccessful()) {
                    // 响应及返回的数据
                    BaseResponse result = response.body();
                    if (result != null && result.getCode() != 0) {
                        ResponseDeal.dealResponse(result);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("setSetGoodOrBad", response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Rejects empty input and input with emoji before sending, and cancels any earlier question
     * request still running. On a zero code it clears the box and closes the panel. A cancelled
     * call returns without dismissing remindDialog.
     */
    public void addQuestion() {
        if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("请输入问题", Toast.LENGTH_SHORT);
        } else if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
        } else {
            DeviceUtil.hideSoftKeyboard(getActivity(), editContent);
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
            if (addQuestion != null) {
                addQuestion.cancel();
            }
            JSONObject jsonObjectInput = new JSONObject();
            jsonObjectInput.put("ruserId", UserRouterService.getUserId());
            jsonObjectInput.put("topicId", topic.getId());
            jsonObjectInput.put("content", editContent.getText().toString().trim());
            // Type 1 is sent with every question from this page.
            jsonObjectInput.put("type", 1);
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    jsonObjectInput.toJSONString());


            addQuestion = RestClient.getFaqApi().addQuestion(body);
            addQuestion.enqueue(new Callback<BaseResponse>() {

                @Override
                public void onResponse(@NonNull Call<BaseResponse> call, Response<BaseResponse> response) {
                    MyLog.d(TAG, "Status Code = " + response.code());
                    //收到服务器的响应
                    remindDialog.dismiss();
                    if (response.isSuccessful()) {
                        // 响应及返回的数据
                        BaseResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() == 0) {
                                editContent.setText("");
                                showQuestionLayout(false);
                                MyApplication.getMyApplication().toast("你的疑问已经提交", Toast.LENGTH_SHORT);
                            } else {
                                ResponseDeal.dealResponse(result);
                            }
                        } else {
                            MyLog.d(TAG, "addQuestion result == null");
                        }
                    } else {
                        ResponseDeal.dealHttpResponse("addQuestion", response.code());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                    MyLog.e(TAG, "onFailure");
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

    /**
     * Saves the note box to the server, choosing updateNote or addNote by isHasNote. It cancels an
     * earlier pending save first and shows remindDialog until the response arrives.
     */
    public void addNote() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (addNote != null) {
            addNote.cancel();
        }
        JSONObject jsonObjectInput = new JSONObject();
        jsonObjectInput.put("ruserId", UserRouterService.getUserId());
        jsonObjectInput.put("tcid", topic.getId());
        jsonObjectInput.put("note", editContentNote.getText().toString());
        jsonObjectInput.put("type", EditNoteActivity.TYPE_TOPIC);
        jsonObjectInput.put("status", 2);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonObjectInput.toJSONString());


        if (isHasNote) {
            addNote = RestClient.getNewStudyApi().updateNote(body);
        } else {
            addNote = RestClient.getNewStudyApi().addNote(body);
        }
        addNote.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                //收到服务器的响应
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    // 响应及返回的数据
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            // The saved note must be copied from the box before the box is cleared
                            // below. showNoteLayout then refills the empty box from
                            // topic.getNote().
                            topic.setNote(editContentNote.getText().toString());

                            isHasNote = true;
                            editContentNote.setText("");
                            hasInputed = false;
                            showNoteLayout(false);
                            if (type == 5) {//考点笔记保存完成后，取消编辑状态
                                changeNoteEditType(false);
                            }
                            updateImage();
                            MyApplication.getMyApplication().toast("保存成功", Toast.LENGTH_SHORT);
                            SharedPreferencesUtil.setTempNote(getActivity(), "");

                            // The first-note tip dialog stays until the user confirms, because the
                            // flag is saved only in its OK handler.
                            if (SharedPreferencesUtil.isFirstNote(getActivity())) {
                                NormalDialog normalDialog = new NormalDialog.Builder(getActivity()).setContent("添加成功，请在个人中心-笔记 中查看").
                                        setOkText("我知道了").setOkColor(getResources().getColor(R.color.dn_bluef6_bluec9))
                                        .setShowDn(true).setOkClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SharedPreferencesUtil.saveIsFirstNote(getActivity());
                                            }
                                        })
                                        .build();
                                normalDialog.show();
                            }

                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                MyLog.e(TAG, "onFailure");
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
     * Deletes through updateNote, with an empty note and isDelete set to 2. The call is stored in
     * the addNote field, so onDestroy cancels it with the other requests.
     */
    public void deleteNote() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObjectInput = new JSONObject();
        jsonObjectInput.put("ruserId", UserRouterService.getUserId());
        jsonObjectInput.put("tcid", topic.getId());
        jsonObjectInput.put("note", "");
        jsonObjectInput.put("type", EditNoteActivity.TYPE_TOPIC);
        jsonObjectInput.put("isDelete", 2);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonObjectInput.toJSONString());


        addNote = RestClient.getNewStudyApi().updateNote(body);
        addNote.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                //收到服务器的响应
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    // 响应及返回的数据
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            // The saved note is cleared before showNoteLayout runs, so that call
                            // refills the box with empty text and hides the delete button.
                            topic.setNote("");
                            isHasNote = false;
                            showNoteLayout(false);
                            editContentNote.setText("");
                            MyApplication.getMyApplication().toast("删除成功", Toast.LENGTH_SHORT);

                            updateImage();

                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "addNote result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    // 收藏
    public void collectionTopic() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObjectInput = new JSONObject();
        jsonObjectInput.put("ruserId", UserRouterService.getUserId());
        jsonObjectInput.put("topicId", topic.getId());
        jsonObjectInput.put("type", 1);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonObjectInput.toJSONString());


        if (topic.collectionStatus == 1) {
            deleteCollection = RestClient.getNewStudyApi().deleteCollection(body);
            deleteCollection.enqueue(new Callback<BaseResponse>() {

                @Override
                public void onResponse(@NonNull Call<BaseResponse> call, Response<BaseResponse> response) {
                    remindDialog.dismiss();
                    MyLog.d(TAG, "Status Code = " + response.code());
                    //收到服务器的响应
                    if (response.isSuccessful()) {
                        // 响应及返回的数据
                        BaseResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() == 0) {
                                topic.collectionStatus = 0;
                                ((ResolveActivity) getActivity()).getTopicList().get(curNum).collectionStatus = 0;
                                updateImage();
                                Intent intent = new Intent(Constant.ACTION_COLLECTION_TOPIC);
                                intent.putExtra("id", topic.getId());
                                intent.putExtra("type", TopicQuestionDetailActivity.typeTopic);
                                intent.putExtra("collectionStatus", topic.collectionStatus);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                MyApplication.getMyApplication().toast("已取消收藏", Toast.LENGTH_SHORT);
                            } else {
                                ResponseDeal.dealResponse(result);
                            }
                        } else {
                            MyLog.d(TAG, "deleteCollection result == null");
                        }
                    } else {
                        ResponseDeal.dealHttpResponse("deleteCollection", response.code());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                    if (call.isCanceled()) {
                        return;
                    }
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        } else {
            addCollection = RestClient.getNewStudyApi().addCollection(body);
            addCollection.enqueue(new Callback<BaseResponse>() {

                @Override
                public void onResponse(@NonNull Call<BaseResponse> call, Response<BaseResponse> response) {
                    remindDialog.dismiss();
                    MyLog.d(TAG, "Status Code = " + response.code());
                    //收到服务器的响应
                    if (response.isSuccessful()) {
                        // 响应及返回的数据
                        BaseResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() == 0) {
                                topic.collectionStatus = 1;
                                // If the fragment is detached, only the local topic is updated;
                                // the activity list, icon and broadcast are skipped.
                                if (getActivity() == null) {
                                    return;
                                }
                                ((ResolveActivity) getActivity()).getTopicList().get(curNum).collectionStatus = 1;
                                updateImage();
                                Intent intent = new Intent(Constant.ACTION_COLLECTION_TOPIC);
                                intent.putExtra("id", topic.getId());
                                intent.putExtra("type", TopicQuestionDetailActivity.typeTopic);
                                intent.putExtra("collectionStatus", topic.collectionStatus);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                // The first successful collection shows a one-time tip dialog and
                                // records that it was shown; later ones show a short toast.
                                if (SharedPreferencesUtil.isFirstCollection(getActivity())) {
                                    NormalDialog normalDialog = new NormalDialog.Builder(getActivity()).setContent("收藏成功，请在个人中心-我的收藏中查看").
                                            setOkText("我知道了").setOkColor(getResources().getColor(R.color.dn_bluef6_bluec9))
                                            .setShowDn(true).setOkClick(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            })
                                            .build();
                                    normalDialog.show();
                                    SharedPreferencesUtil.saveIsFirstCollection(getActivity());
                                } else {
                                    ToastUtils.showShort("收藏成功");
                                }
                            } else {
                                ResponseDeal.dealResponse(result);
                            }
                        } else {
                            MyLog.d(TAG, "addCollection result == null");
                        }
                    } else {
                        ResponseDeal.dealHttpResponse("addCollection", response.code());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                    if (call.isCanceled()) {
                        return;
                    }
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }
    }

    /**
     * On success the topic id is removed from the activity's wrong-book list and the delete button
     * is hidden. A recreated page then will not offer removal again.
     */
    public void deleteWrong() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObjectInput = new JSONObject();
        jsonObjectInput.put("ruserId", UserRouterService.getUserId());
        jsonObjectInput.put("topicId", topic.getId());
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonObjectInput.toJSONString());


        deleteWrong = RestClient.getNewStudyApi().deleteWrong(body);
        deleteWrong.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                //收到服务器的响应
                if (response.isSuccessful()) {
                    // 响应及返回的数据
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            if (getActivity() != null && ((ResolveActivity) getActivity()).getWrongBookIdList() != null) {
                                ((ResolveActivity) getActivity()).getWrongBookIdList().remove(topic.getId());
                            }
                            delete.setVisibility(View.GONE);
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "deleteWrong result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("deleteWrong", response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The player state is read before super runs, so the current position and play state can
        // be restored after the view is moved.
        boolean playPause = simpleVideoView.isPlayingOrLoading;
        int position = simpleVideoView.currentPosition;
        AliPlayer aliyunVodPlayer = simpleVideoView.aliyunVodPlayer;

        super.onConfigurationChanged(newConfig);

        //只处理当前显示页的播放器
        if (aliyunVodPlayer != null && ((ResolveActivity) getActivity()).getCurrentPosition() == curNum) {
            updatePlayerViewMode(playPause, position, aliyunVodPlayer);
        }
    }

    /**
     * Moves the video view between the inline mediaContent (portrait) and the activity's content
     * root as a full-screen, immersive view (landscape). It then re-creates the player and resumes
     * from the saved position.
     */
    private void updatePlayerViewMode(boolean playPause, int position, AliPlayer aliyunVodPlayer) {
        if (simpleVideoView != null) {
            int orientation = this.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                ((ViewGroup) simpleVideoView.getParent()).removeView(simpleVideoView);
                mediaContent.addView(simpleVideoView);
                this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                simpleVideoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                ViewGroup.LayoutParams playViewParam = simpleVideoView.getLayoutParams();
                // The inline height is 16:9 of the screen width minus 50dp. For a 1080px-wide
                // screen at density 3: (1080 − 150) × 9 / 16 = 523.125, which truncates to 523px.
                playViewParam.height = (int) ((DeviceUtil.getScreenWidth(getActivity()) - DeviceUtil.dp2px(getActivity(), 50f)) * 9.0f / 16.0f);
                playViewParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
                simpleVideoView.setLayoutParams(playViewParam);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ((ViewGroup) simpleVideoView.getParent()).removeView(simpleVideoView);
                ((ViewGroup) this.getActivity().findViewById(android.R.id.content)).addView(simpleVideoView);
                this.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                simpleVideoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                ViewGroup.LayoutParams playViewParam = simpleVideoView.getLayoutParams();
                playViewParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
                playViewParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
                simpleVideoView.setLayoutParams(playViewParam);
            }
            simpleVideoView.initPlayer();
            simpleVideoView.onViewModeChange(playPause, topic.getVideoUrl(), topic.getAudioUrl(), position);
        }
    }


    /**
     * Replaces the system text-selection menu on the title and explanation with copy_menu, and
     * copies the selected range of the target view.
     */
    private class MyActionModeCallback implements ActionMode.Callback {

        MyActionModeCallback(TextView tv) {
            this.targetView = tv;
        }

        private TextView targetView;
        private Menu mMenu;

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            if (mode.getMenuInflater() != null) {
                menu.clear();
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    if (hasQuestionBtn) {
                        boolean gone = noteLayout.getVisibility() == View.GONE;
                    }
                    if (hasNoteBtn) {
                        boolean gone = questionLayout.getVisibility() == View.GONE;
                    }
                    boolean gone = noteBtn.getVisibility() == View.GONE;
                    boolean gone1 = questionBtn.getVisibility() == View.GONE;
                }
                // menu.clear() above removes the system items, so only the items from copy_menu
                // appear.
                mode.getMenuInflater().inflate(R.menu.copy_menu, menu);
                return true;
            }
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returns false to report that the menu was not changed.
            mMenu = menu;
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.menu_add_copy) {
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    // Selection start can be greater than end when text is selected backwards, so
                    // min and max give a valid substring range.
                    cmb.setPrimaryClip(ClipData.newPlainText("newPlainTextLabel",
                            targetView.getText().toString().substring(Math.min(targetView.getSelectionStart(), targetView.getSelectionEnd()),
                                    Math.max(targetView.getSelectionStart(), targetView.getSelectionEnd()))));
                    MyApplication.getMyApplication().toast("复制成功", Toast.LENGTH_SHORT);
                } else {
                    MyApplication.getMyApplication().toast("复制失败，系统不支持复制", Toast.LENGTH_SHORT);
                }
            }
            return false;
        }


        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // When the selection menu closes, focus moves to the question box, taking it away from
            // the selectable text view.
            editContent.requestFocus();
        }
    }

    /**
     * Lists the topic's choice questions with vote controls. getView inflates a new row for each
     * call without reusing convertView. getItem and getItemId return placeholders.
     */
    class AnswerAndQuestionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return topic.getChoiceQuestions().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dn_item_answer, parent, false);
            TextView question = view.findViewById(R.id.question);
            TextView answer = view.findViewById(R.id.answer);
            ImageView zanIc = view.findViewById(R.id.zan_ic);
            TextView zanNum = view.findViewById(R.id.zan_num);
            ImageView caiIc = view.findViewById(R.id.cai_ic);
            TextView caiNum = view.findViewById(R.id.cai_num);

            TopicQuestionItem topicQuestionItem = topic.getChoiceQuestions().get(position);
            question.setText(String.format("提问：%s", topicQuestionItem.getQuestionContent()));
            answer.setText(String.format("答：%s", topicQuestionItem.getAnswerContent()));

            zanNum.setText(String.valueOf(topicQuestionItem.getGood()));
            caiNum.setText(String.valueOf(topicQuestionItem.getBad()));

            // alreadyGood is 0 before voting, 1 after an up-vote and 2 after a down-vote. Only 0
            // wires the two click handlers, so each answer can be voted once per view.
            if (topicQuestionItem.getAlreadyGood() == 0) {//尚未点过赞或踩
                zanIc.setImageResource(R.drawable.dn_zan_n);
                caiIc.setImageResource(R.drawable.dn_cai_n);
                zanIc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the vote, raises the count locally, marks it voted and removes
                        // this listener. It then refreshes the list and broadcasts
                        // ACTION_UPDATE_TOPIC with the topic, so other screens can pick up the new
                        // counts.
                        setGoodOrBad(topicQuestionItem.getAnswerId(), 1);
                        topicQuestionItem.setGood(topicQuestionItem.getGood() + 1);
                        topicQuestionItem.setAlreadyGood(1);
                        v.setOnClickListener(null);
                        notifyDataSetChanged();

                        Intent intent = new Intent(Constant.ACTION_UPDATE_TOPIC);
                        topic.getChoiceQuestions().get(position).setGood(topicQuestionItem.getGood());
                        topic.getChoiceQuestions().get(position).setAlreadyGood(1);
                        intent.putExtra("topic", topic);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }
                });

                caiIc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same flow as the up-vote, but it sends 2, raises the down-vote count
                        // and stores alreadyGood as 2.
                        setGoodOrBad(topicQuestionItem.getAnswerId(), 2);
                        topicQuestionItem.setBad(topicQuestionItem.getBad() + 1);
                        topicQuestionItem.setAlreadyGood(2);
                        v.setOnClickListener(null);
                        notifyDataSetChanged();

                        Intent intent = new Intent(Constant.ACTION_UPDATE_TOPIC);
                        topic.getChoiceQuestions().get(position).setBad(topicQuestionItem.getBad());
                        topic.getChoiceQuestions().get(position).setAlreadyGood(2);
                        intent.putExtra("topic", topic);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }
                });

            } else if (topicQuestionItem.getAlreadyGood() == 1) {//赞
                zanIc.setImageResource(R.drawable.dn_zan_p);
                caiIc.setImageResource(R.drawable.dn_cai_n);
            } else {//踩
                zanIc.setImageResource(R.drawable.dn_zan_n);
                caiIc.setImageResource(R.drawable.dn_cai_p);
            }

            TopicPropertiesUtil.resizeText(getActivity(), question, answer);

            return view;
        }
    }
}
