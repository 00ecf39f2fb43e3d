/*
 * Lists the subjective questions of one paper in one of three modes (typeMock, typeSmallCourse,
 * typeCard), opens each question for answering and submits the paper. A launcher packs the paper,
 * its questions as a JSON string and mode-specific ids into the intent. onCreate unpacks them and
 * loads, per mode, the stored elapsed time from SharedPreferencesUtil and the saved answers from
 * DBManager. The answer map is reloaded on every resume so the list's answered marks follow what
 * the question screen stored, and returned answering time is added and persisted in
 * onActivityResult. In mock mode with an exam id, a handler loop periodically uploads answers and
 * a local broadcast receiver reacts to time-up and cancel events, while the mockPosted flag stops
 * a delayed or tapped submission once a cancel has arrived.
 */
package com.sellatia.fakao.activity.study;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.sellatia.Constant;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveTestActivity;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.PaperInfo;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.List;
import java.util.Map;

public class SubPaperActivity extends BaseActivity {
    /**
     * Mode codes passed as the "type" extra; onCreate, onResume, onActivityResult, postTopic and
     * the adapter each branch on them, and any other value, such as the default 0, matches none of
     * the branches.
     */
    public static int typeMock = 1;
    public static int typeSmallCourse = 2;
    public static int typeCard = 3;
    PaperInfo paperInfo;
    List<Subjective> subjectiveList;
    /**
     * Saved answers keyed by question id, each value a JSON string of a SubjectiveCache; it is
     * replaced from DBManager in onCreate, onResume, saveTempAnswer and postRunnable rather than
     * edited in place.
     */
    Map<Integer, String> subjectiveCacheMap;
    Adapter adapter;
    TitleView titleView;
    ListView listView;
    TextView count, score;

    /**
     * An examId above zero switches the screen into submit mode: the right title button submits
     * instead of leaving, and the back and time-up paths ask before closing.
     */
    int examId, paperId, type, gameId, goodsId, coursePackId;
    // 模考
    long mockTime, createTime, deadTime, timeLeft;
    // 模考 随机数
    String randomNumber;
    NormalDialog normalDialog;
    AutoCreateNet autoCreateNet;
    // 卡复盘
    Course course;
    Card card;
    View top;
    final int typeTime = 1;
    /**
     * Accumulated answering time for this paper, loaded in onCreate and increased by the time each
     * answered question returns.
     */
    long time = 0;
    /**
     * Time-up dialog, created on the first time-up broadcast and shown again on later ones.
     */
    BaseHintDialog dialog;
    /**
     * Set by any ACTION_MOCK_TIME_CANCEL broadcast, including the one this activity sends from its
     * back dialog; once true, postRunnable returns without uploading.
     */
    boolean mockPosted;
    /**
     * Mock-mode launcher carrying the exam's timing values; request code 1029 identifies this
     * screen's result to the caller, and a null or empty randomNumber is replaced in onCreate.
     */
    public static void startInstanceActivity(Activity context, PaperInfo paperInfo, String list, int examId, int paperId, int gameId,
                                             long mockTime, long createTime, long deadTime, long timeLeft, String randomNumber){
        Intent intent = new Intent(context, SubPaperActivity.class);
        intent.putExtra("paperInfo", paperInfo);
        intent.putExtra("subList", list);
        intent.putExtra("examId", examId);
        intent.putExtra("paperId", paperId);
        intent.putExtra("gameId", gameId);
        intent.putExtra("mockTime", mockTime);
        intent.putExtra("createTime", createTime);
        intent.putExtra("deadTime", deadTime);
        intent.putExtra("timeLeft", timeLeft);
        intent.putExtra("type", typeMock);

        intent.putExtra("randomNumber", randomNumber);
        context.startActivityForResult(intent, 1029);
    }

    /**
     * Small-course launcher without a course pack; coursePackId then reads as 0 in onCreate and is
     * sent as 0 when submitting.
     */
    public static void startInstanceActivity(Activity context, PaperInfo paperInfo, String list, int examId, int paperId, int goodsId){
        Intent intent = new Intent(context, SubPaperActivity.class);
        intent.putExtra("paperInfo", paperInfo);
        intent.putExtra("subList", list);
        intent.putExtra("examId", examId);
        intent.putExtra("paperId", paperId);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("type", typeSmallCourse);
        context.startActivityForResult(intent, 1029);
    }

    /**
     * Same as the previous small-course launcher, with a course pack id added to the submission.
     */
    public static void startInstanceActivity(Activity context, PaperInfo paperInfo, String list, int examId, int paperId, int goodsId, int coursePackId){
        Intent intent = new Intent(context, SubPaperActivity.class);
        intent.putExtra("paperInfo", paperInfo);
        intent.putExtra("subList", list);
        intent.putExtra("examId", examId);
        intent.putExtra("paperId", paperId);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("coursePackId", coursePackId);
        intent.putExtra("type", typeSmallCourse);
        context.startActivityForResult(intent, 1029);
    }

    /**
     * Card-mode launcher; it uses startActivity, so the caller gets no result, and it sets no
     * paperId, so paperId stays 0 and the card's own paper id is used for time, answers and
     * question screens instead.
     */
    public static void startInstanceActivity(Activity context, PaperInfo paperInfo, String list, Course course, Card card, int examId){
        Intent intent = new Intent(context, SubPaperActivity.class);
        intent.putExtra("paperInfo", paperInfo);
        intent.putExtra("subList", list);
        intent.putExtra("course", course);
        intent.putExtra("card", card);
        intent.putExtra("type", typeCard);
        intent.putExtra("examId", examId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_paper);
        // The random number goes with every temp save and submit; when none is given, the creation
        // time in milliseconds is used, so such a screen gets a fresh value each time it is
        // created.
        randomNumber = getIntent().getStringExtra("randomNumber");
        if(TextUtils.isEmpty(randomNumber)){
            randomNumber = String.valueOf(System.currentTimeMillis());
        }
        paperInfo = (PaperInfo) getIntent().getSerializableExtra("paperInfo");
        // Questions arrive as a JSON array string; the parsed list order decides question
        // numbering and row order in the adapter.
        subjectiveList = JSON.parseArray(getIntent().getStringExtra("subList"), Subjective.class);
        examId = getIntent().getIntExtra("examId", 0);
        paperId = getIntent().getIntExtra("paperId", 0);
        type = getIntent().getIntExtra("type", 0);
        gameId = getIntent().getIntExtra("gameId", 0);
        goodsId = getIntent().getIntExtra("goodsId", 0);
        coursePackId = getIntent().getIntExtra("coursePackId", 0);
        mockTime = getIntent().getLongExtra("mockTime", 0);
        createTime = getIntent().getLongExtra("createTime", 0);
        deadTime = getIntent().getLongExtra("deadTime", 0);
        timeLeft = getIntent().getLongExtra("timeLeft", 0);
        // Card mode reads time and answers under card.getPaperId() with the card-practice cache
        // type, while the other two modes use paperId with their own cache type, so the modes keep
        // separate stored answers even for the same id.
        if (type == typeCard){
            card = (Card) getIntent().getSerializableExtra("card");
            course = (Course) getIntent().getSerializableExtra("course");
            time = SharedPreferencesUtil.getCardTime(this, card.getPaperId());
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, card.getPaperId(), SubjectiveCache.typeCardPractice);
        }else if (type == typeMock){
            time = SharedPreferencesUtil.getMockTime(this, paperId);
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, paperId, SubjectiveCache.typeMock);
        }else if (type == typeSmallCourse){
            time = SharedPreferencesUtil.getSmallCourseTime(this, paperId);
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, paperId, SubjectiveCache.typeSmallCourse);
        }

        listView = findViewById(R.id.list_view);
        titleView = findViewById(R.id.title_view);
        count = findViewById(R.id.count);
        score = findViewById(R.id.score);
        top = findViewById(R.id.top_layout);
        titleView.setTitle(paperInfo.getTitle());
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without an exam id the button only leaves the screen, and the header with question count
        // and total score is hidden.
        if (examId > 0){
            titleView.rightText1.setText("交卷");
        }else{
            titleView.rightText1.setText("保存");
            top.setVisibility(View.GONE);
        }
        titleView.rightText1.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
        titleView.rightText1.setTextSize(14);
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission first checks that every question is answered; see postTopic.
                if (examId > 0){
                    postTopic(false, 0);
                }else{
                    onBackPressed();
                }
            }
        });

        // For example, a list of 5 questions shows 试卷总题目数量：5.
        count.setText(String.format("试卷总题目数量：%s", subjectiveList.size()));
        score.setText(String.format("总分数：%s", paperInfo.getTotalCore()));
        adapter = new Adapter();
        listView.setAdapter(adapter);
        autoCreateNet = new AutoCreateNet(null);

        setStatusBar(getResources().getColor(R.color.dn_white_d1a));

        //自动保存
        handler.removeCallbacks(saveAnswerRunnable);
        // handler and saveAnswerRunnable are field initializers, which run before onCreate, so
        // both exist here; outside mock mode with an exam id, the first run does nothing and the
        // loop ends.
        handler.postDelayed(saveAnswerRunnable, HybridPaperActivity.autoSveMockAnswerTime);

        // 监听模考倒计时结束
        IntentFilter intentFilter = new IntentFilter(Constant.ACTION_MOCK_TIME_END);
        intentFilter.addAction(Constant.ACTION_MOCK_TIME_CANCEL);
        // Unregistered in onDestroy; the cancel action is also sent by this activity itself from
        // the mock back dialog.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onResume() {
        // Reloads answers each time the screen comes back, such as after a question screen closes,
        // so the answered labels in the list show what was stored there.
        if (type == typeCard){
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, card.getPaperId(), SubjectiveCache.typeCardPractice);
        }else if (type == typeMock){
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, paperId, SubjectiveCache.typeMock);
        }else if (type == typeSmallCourse){
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, paperId, SubjectiveCache.typeSmallCourse);
        }
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Mock mode returns from this branch without calling super, so leaving goes only through
        // finish.
        if (type == typeMock){
            if (examId > 0){
                final BaseHintDialog dialog = new BaseHintDialog(this).setNightMode(true);
                dialog.setTitleVisible(false).setMessage("您的答案最多缓存至" + DateUtil.getDateString(deadTime, "yyyy-MM-dd HH:mm:ss")
                        + "，请在规定时间内交卷，是否确认退出？")
                        .setMsgGravity(Gravity.CENTER_VERTICAL).setYesColor(R.color.dn_bluef6_bluec9);
                dialog.setHideNoButton(false);
                dialog.setYesBold(false);
                dialog.setYesOnclickListener("确定", new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Before leaving an unsubmitted exam the answers are uploaded once more,
                        // and the cancel broadcast that follows also sets mockPosted here, so a
                        // pending delayed submit does nothing.
                        saveTempAnswer();
                        LocalBroadcastManager.getInstance(SubPaperActivity.this).sendBroadcast(new Intent(Constant.ACTION_MOCK_TIME_CANCEL));
                        finish();
                        dialog.dismiss();
                    }
                });
                dialog.setNoOnclickListener("取消", new BaseHintDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }else{
                finish();
            }

            return;
        }
        // For small-course and card screens with an exam id and at least one saved answer, the
        // user chooses whether to keep progress; with nothing saved or no exam id, the default
        // back behaviour runs.
        if (examId > 0 && subjectiveCacheMap.size() > 0){
            final BaseHintDialog dialog = new BaseHintDialog(this).setNightMode(true);
            dialog.setTitleVisible(true).setMessage("是否保存做题记录").setMsgGravity(Gravity.CENTER_VERTICAL).setYesColor(R.color.dn_bluef6_bluec9);
            dialog.setTitle("提示");
            dialog.setHideNoButton(false);
            dialog.setYesBold(false);
            dialog.setYesOnclickListener("确定", new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.setNoOnclickListener("取消", new BaseHintDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    // Declining deletes this paper's stored time and saved answers, so the next
                    // opening starts empty.
                    if (type == typeSmallCourse){
                        SharedPreferencesUtil.clearSmallCourseTime(SubPaperActivity.this, paperId);
                        DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(SubPaperActivity.this, SubjectiveCache.typeSmallCourse, paperId);
                    }else if (type == typeCard){
                        SharedPreferencesUtil.clearCardTime(SubPaperActivity.this, card.getPaperId());
                        DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(SubPaperActivity.this, SubjectiveCache.typeCardPractice, card.getPaperId());
                    }
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.show();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each answered question returns its time in the "time" extra; e.g. a stored 120 plus a
        // returned 30 saves 150 under the mode's key, and a result without the extra adds 0.
        if (resultCode == Activity.RESULT_OK && requestCode == SubjectiveTestActivity.codeAnswer) {
            int addTime = data.getIntExtra("time", 0);
            time += addTime;
            if (type == typeCard){
                SharedPreferencesUtil.saveCardTime(this, card.getPaperId(), time);
            }else if(type == typeMock){
                SharedPreferencesUtil.saveMockTime(this, paperId, time);
            }else if(type == typeSmallCourse){
                SharedPreferencesUtil.saveSmallCourseTime(this, paperId, time);
            }

        }
    }

    @Override
    protected void onDestroy() {
        // 取消观察者
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // The receiver is already unregistered, so this cancel reaches only other listeners; it is
        // sent for mock exams whichever way the screen closes.
        if (type == typeMock && examId > 0){
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constant.ACTION_MOCK_TIME_CANCEL));
        }
        super.onDestroy();
    }
    Handler handler = new Handler();
    /**
     * Re-posts itself only while in mock mode with an exam id and the activity is neither
     * finishing nor destroyed, so the first run after finishing ends the loop.
     */
    Runnable saveAnswerRunnable = new Runnable() {
        @Override
        public void run() {
            if(type == typeMock && examId > 0 && !isFinishing() && !isDestroyed()){
                saveTempAnswer();
                handler.postDelayed(this, HybridPaperActivity.autoSveMockAnswerTime);
            }
        }
    };
    /**
     * Both callers run only in mock mode, hence the mock cache type; reading the database again
     * picks up answers stored since the last resume.
     */
    private void saveTempAnswer() {
        subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, paperId, SubjectiveCache.typeMock);
        autoCreateNet.saveTempMockAnswer(this, paperId, examId, gameId, createTime,  deadTime, mockTime, subjectiveList, subjectiveCacheMap, null, null, randomNumber);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An accepted or closed mock cancels its timer; no later tap submits it again.
            if (Constant.ACTION_MOCK_TIME_CANCEL.equals(intent.getAction())) {
                mockPosted = true;
            }
            //服务 通知 倒计时结束
            if(Constant.ACTION_MOCK_TIME_END.equals(intent.getAction()) && type == typeMock){
                // Broadcasts for other papers are ignored, so this screen's autosave and dialogs
                // react only to its own paper.
                int doPaperId = intent.getIntExtra("paperId", 0);
                intent.getIntExtra("examId", 0);
                boolean isTimeUp = intent.getBooleanExtra("isTimeUp", false);
                String hint = intent.getStringExtra("hint");
                if(doPaperId != paperId){
                    return;
                }
                if(handler != null){
                    // The autosave loop stops once this paper's time ends or the exam closes
                    // elsewhere.
                    handler.removeCallbacks(saveAnswerRunnable);
                }
                if(examId > 0){
                    if(isTimeUp){
                        // The dialog is built once and reused, so repeated time-up broadcasts do
                        // not stack dialogs. Submission runs through postRunnable either after 3 s
                        // (3 * 1000 = 3000 ms) or on tap. The tap removes the pending post before
                        // posting, and postRunnable submits no more once the mock is accepted.
                        if(dialog == null){
                            dialog = DialogUtil.showOnlyHintNoAutoDismiss(SubPaperActivity.this, "提示", "考试时间已到，请立即交卷", "交卷", new BaseHintDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    handler.removeCallbacks(postRunnable);
                                    handler.post(postRunnable);
                                }
                            });
                            if(handler != null){
                                handler.postDelayed(postRunnable, 3 * 1000);
                            }
                        } else {
                            dialog.show();
                        }
                        // Cancel and outside touch are turned off on every showing, so the dialog
                        // can be left only through its submit button.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.messageTv.setGravity(Gravity.LEFT);
                    }else{
                        // When time is not up, the default text says the exam was submitted
                        // elsewhere or a new one was started; a non-empty hint from the broadcast
                        // replaces it.
                        String hintReal = "你在其他端已交卷或者已开启新的模考，请请点击下方按钮关闭此次考试。";
                        if(!TextUtils.isEmpty(hint)){
                            hintReal = hint;
                        }
                        // Created once and shown again on later broadcasts; its only button
                        // finishes the screen, and cancelling is turned off below so the user must
                        // close the exam.
                        if(normalDialog == null){
                            normalDialog = new NormalDialog.Builder(SubPaperActivity.this)
                                    .setContent(hintReal)
                                    .setOkText("关闭考试")
                                    .setOkClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    })
                                    .build();
                            normalDialog.show();
                        } else {
                            normalDialog.show();
                        }
                        normalDialog.setCancelable(false);
                        normalDialog.setCanceledOnTouchOutside(false);
                        normalDialog.content.setGravity(Gravity.LEFT);
                    }
                }else{
                    // Without an exam id there is nothing to submit, so the screen simply closes.
                    finish();
                }
            }
        }
    };

    /**
     * Time-up submission, reached after the delay or by tapping; it reads fresh answers from the
     * database and passes -2 as the force code, where the title button passes 0 or the code chosen
     * in the finish-all dialog.
     */
    Runnable postRunnable = new Runnable() {
        @Override
        public void run() {
            if (mockPosted) {
                return;
            }
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(SubPaperActivity.this, paperId, type == typeMock ? SubjectiveCache.typeMock : SubjectiveCache.typeSmallCourse);
            autoCreateNet.postMockAnswer(SubPaperActivity.this, -2, paperId, examId, gameId, createTime,  deadTime, mockTime,
                    subjectiveList, subjectiveCacheMap, null, null, randomNumber);
        }
    };
    /**
     * With force false, completeness is checked first; if a question is unanswered, the dialog
     * offers to submit anyway and calls back with force true and its own code, which is sent on as
     * forceType. The answer map used is the one from the last resume, not a fresh read.
     */
    private void postTopic(boolean force, int forceType){
        if(!force && !TopicPropertiesUtil.isFinishAll(null, null, subjectiveCacheMap, subjectiveList)){
            DialogUtil.showFinishAllDialog(SubPaperActivity.this, null, null, subjectiveCacheMap, subjectiveList, new DialogUtil.OnForceClickListener() {
                @Override
                public void onClick(int code) {
                    postTopic(true, code);
                }
            });
        } else {
            if(type == typeMock){
                autoCreateNet.postMockAnswer(this, forceType, paperId, examId, gameId, createTime,  deadTime, mockTime,
                        subjectiveList, subjectiveCacheMap, null, null, randomNumber);
            }else if(type == typeSmallCourse){
                autoCreateNet.postSmallCourseHybridAnswer(this, forceType, coursePackId, goodsId, paperId, examId, time, subjectiveList, subjectiveCacheMap, null, null, randomNumber);
            }else if(type == typeCard){
                // A course type of -1 is sent as 1 and any other value as 2; time is the
                // accumulated total for the card's paper.
                autoCreateNet.postCardAnswer(this, forceType, card.getPaperId(), course.getCourseId(), card.getId(), course.getType() == -1 ? 1 : 2, time,
                        subjectiveList, subjectiveCacheMap, null, null, randomNumber);
            }
        }

    }

    /**
     * One row per question in subjectiveList order; getItem returns the position itself rather
     * than the question.
     */
    class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            return subjectiveList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled: a new row is inflated only when none is passed in, and its view
            // lookups are kept in the row's tag.
            if (convertView == null){
                convertView = LayoutInflater.from(SubPaperActivity.this).inflate(R.layout.item_sub_paper, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            final Subjective subjective = subjectiveList.get(position);
            // Numbering starts at one, e.g. position 0 is shown with numToChinese(1).
            holder.label.setText(String.format("第%s题", DeviceUtil.numToChinese(position + 1)));
            holder.title.setText(subjective.getContent());
            holder.type.setText(String.format("%s·%s·%s", subjective.getYear(), subjective.getStatusString(), subjective.getTypeName()));
            // The Category id passed on is the key the answers are stored under, paperId or
            // card.getPaperId() in card mode, matching the reads in onResume.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Category category = new Category();
                    category.setId(paperId);
                    if (type == typeMock) {
                        SubjectiveTestActivity.startInstanceActivity(SubPaperActivity.this, subjective, category, SubjectiveTestActivity.typeMock);
                    }else if (type == typeSmallCourse) {
                        SubjectiveTestActivity.startInstanceActivity(SubPaperActivity.this, subjective, category, SubjectiveTestActivity.typeSmallCourse);
                    }else if (type == typeCard){
                        category.setId(card.getPaperId());
                        SubjectiveTestActivity.startInstanceActivity(SubPaperActivity.this, subjective, category, SubjectiveTestActivity.typeCardPractice);
                    }
                }
            });
            // A question counts as answered only when its cached JSON parses to a SubjectiveCache
            // with a non-empty answer map; a missing entry, an empty string or an empty map all
            // show 未答.
            String subjectiveCacheStr = subjectiveCacheMap.get(subjective.getId());
            boolean isAnswer = false;
            if (!TextUtils.isEmpty(subjectiveCacheStr)) {
                SubjectiveCache subjectiveCache = JSON.parseObject(subjectiveCacheStr, SubjectiveCache.class);
                if (subjectiveCache != null && subjectiveCache.getAnswerBeanMap() != null && subjectiveCache.getAnswerBeanMap().size() > 0) {
                    isAnswer = true;
                }
            }
            holder.status.setText(isAnswer ? "已答" : "未答");
            holder.status.setTextColor(getResources().getColor(isAnswer ? R.color.dn_white_bluec9 : R.color.dn_white_d80));
            holder.status.setBackgroundResource(isAnswer ? R.drawable.dn_shape_round2_bluef6_d2e : R.drawable.dn_shape_round2_grayccc_d2e);

            return convertView;
        }


    }
    /**
     * Keeps a row's view references so recycled rows skip the findViewById lookups.
     */
    class Holder{
        TextView label, title, type, status;
        View content;

        public Holder(View convertView) {
            label = convertView.findViewById(R.id.label);
            title = convertView.findViewById(R.id.title);
            type = convertView.findViewById(R.id.type);
            status = convertView.findViewById(R.id.status);
            content = convertView.findViewById(R.id.content);
        }
    }
}
