/*
 * Hosts a mixed paper that holds both objective topics and subjective questions, showing totals
 * and per-part progress and sending the user into a separate screen for each part. One of three
 * launchers picks the mode (small course, card or full mock), and onCreate reads every extra back
 * into fields. onResume reloads the locally cached answers from DBManager into two maps, and the
 * progress labels, back handling and submission all read those maps. In mock mode a repeating
 * Runnable uploads a temporary copy of the answers. A local broadcast can end the mock, either by
 * submitting automatically or by forcing the screen to close.
 */
package com.sellatia.fakao.activity.study;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.sellatia.Constant;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.PaperInfo;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.List;
import java.util.Map;

/**
 * Every field is filled in onCreate or onResume, so the handlers below assume both have run before
 * any click, broadcast or timer tick.
 */
public class HybridPaperActivity extends BaseActivity{
    TitleView titleView;
    TextView count,score,subCount,obCount;
    View subLayout,obLayout;
    PaperInfo paperInfo;
    String subString;
    List<Subjective> subjectiveList;//主观题
    List<Topic> topicList;//客观题
    /**
     * type holds one of SubPaperActivity.typeMock, typeSmallCourse or typeCard and chooses the
     * branch in nearly every method. Ids that are not passed for a given mode read back as 0.
     */
    int examId,paperId,gameId,type,goodsId,coursePackId;
    Handler handler=new Handler();
    /**
     * The four times come only from the mock launcher and are 0 for the other modes. deadTime is
     * also shown in the exit dialog as the last moment the cached answers are kept.
     */
    long mockTime,createTime,deadTime,timeLeft;
    /**
     * This is the interval between automatic temporary saves in mock mode: 2*60*1000 = 120000 ms,
     * or two minutes.
     */
    public static long autoSveMockAnswerTime=2*60*1000;
    AutoCreateNet autoCreateNet;
    BaseHintDialog dialog;
    NormalDialog normalDialog;
    /**
     * This map holds objective answers cached in the local database. Its size counts answered
     * topics, and it is replaced on every onResume and before each upload.
     */
    Map<Integer, LocalDrawTopic> localDrawTopicMap;
    /**
     * This map holds cached subjective answers from the database, and its size counts answered
     * subjective questions.
     */
    Map<Integer, String> subjectiveCacheMap;
    Course course;
    Card card;
    /**
     * The mock launcher passes this value and sends it with every upload. The other modes fall
     * back to the current time in milliseconds as a string.
     */
    String randomNumber;

    /**
     * The runnable reschedules itself every two minutes, but only while the paper is a mock and
     * the activity is still alive. onCreate posts it for every mode, so in other modes the first
     * tick does nothing and the loop ends there.
     */
    Runnable saveAnswerRunnable=new Runnable() {
        @Override
        public void run() {
            if (type==SubPaperActivity.typeMock&&!isFinishing()&&!isDestroyed()){
                saveTempAnswer();
                handler.postDelayed(this,autoSveMockAnswerTime);
            }
        }
    };

    /**
     * The receiver listens for the mock-end broadcast and ignores it unless this screen is a mock
     * whose examId and paperId both match the extras. A time-up intent forces a submission, and
     * any other reason closes the exam.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_MOCK_TIME_END.equals(intent.getAction())&&type==SubPaperActivity.typeMock){
                int paperId = intent.getIntExtra("paperId", 0);
                int examId = intent.getIntExtra("examId", 0);
                boolean isTimeUp = intent.getBooleanExtra("isTimeUp", false);
                String hint = intent.getStringExtra("hint");
                // Both ids must match, so a broadcast meant for another mock session leaves this
                // screen untouched.
                if (examId==HybridPaperActivity.this.examId&&paperId==HybridPaperActivity.this.paperId){
                    // Stopping the periodic save first keeps a temporary save from racing the
                    // final submission or following the close.
                    if (handler!=null){
                        handler.removeCallbacks(saveAnswerRunnable);
                    }
                    if (isTimeUp){
                        if (dialog==null){
                            // The time-up dialog is built only once. Its button cancels any
                            // pending postRunnable and runs it right away, so the answers are
                            // uploaded once rather than twice.
                            dialog = DialogUtil.showOnlyHintNoAutoDismiss(HybridPaperActivity.this, "提示", "考试时间已到，请立即交卷", "交卷", new BaseHintDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    handler.removeCallbacks(postRunnable);
                                    handler.post(postRunnable);
                                }
                            });
                            // If the user does nothing, the answers are still submitted
                            // automatically 3*1000 = 3000 ms after the dialog first appears.
                            if (handler!=null){
                                handler.postDelayed(postRunnable,3*1000);
                            }
                        }else {
                            dialog.show();
                        }
                        // The dialog cannot be dismissed by back or an outside touch, so
                        // submitting is the only way out. These settings are reapplied each time
                        // because both branches reach this point.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.messageTv.setGravity(Gravity.LEFT);
                    }else {
                        // The broadcast may carry its own message. Without one, a default message
                        // says the exam was submitted or restarted on another device.
                        if (TextUtils.isEmpty(hint)){
                            hint="你在其他端已交卷或者已开启新的模考，请请点击下方按钮关闭此次考试。";
                        }
                        // The close dialog's only action finishes the activity. Like the time-up
                        // dialog, it is created once and shown again on later broadcasts.
                        if (normalDialog==null){
                            normalDialog = new NormalDialog.Builder(HybridPaperActivity.this)
                                    .setContent(hint)
                                    .setOkText("关闭考试")
                                    .setOkClick(view1 -> HybridPaperActivity.this.finish())
                                    .build();
                            normalDialog.show();
                        }else {
                            normalDialog.show();
                        }
                        normalDialog.setCancelable(false);
                        normalDialog.setCanceledOnTouchOutside(false);
                        normalDialog.content.setGravity(Gravity.LEFT);
                    }
                }
            }
        }
    };

    /**
     * 小课程入口
     * @param context
     * @param paperInfo
     * @param obList
     * @param subList
     * @param examId
     * @param paperId
     * @param goodsId
     */
    public static void startInstanceActivity(Activity context, PaperInfo paperInfo, String obList, String subList, int examId, int paperId, int goodsId){
        // This is the small-course launcher without a course pack, so coursePackId reads back as 0
        // in onCreate. The result comes back to the caller under request code 1029.
        Intent intent=new Intent(context, HybridPaperActivity.class);
        intent.putExtra("paperInfo",paperInfo);
        // Keys and parameters are crossed: the subList argument goes under "topicList" and becomes
        // the objective Topic list, while obList goes under "subList" and is parsed as the
        // Subjective list. Every launcher here follows this same pairing.
        intent.putExtra("topicList",subList);
        intent.putExtra("subList",obList);
        intent.putExtra("examId",examId);
        intent.putExtra("paperId",paperId);
        intent.putExtra("goodsId",goodsId);
        intent.putExtra("type",SubPaperActivity.typeSmallCourse);
        context.startActivityForResult(intent, 1029);
    }
    /**
     * This small-course launcher is the same as the one above, plus coursePackId, which postTopic
     * later passes to the small-course submission.
     */
    public static void startInstanceActivity(Activity context, PaperInfo paperInfo, String obList, String subList, int examId, int paperId, int goodsId,int coursePackId){
        Intent intent=new Intent(context, HybridPaperActivity.class);
        intent.putExtra("paperInfo",paperInfo);
        intent.putExtra("topicList",subList);
        intent.putExtra("subList",obList);
        intent.putExtra("examId",examId);
        intent.putExtra("paperId",paperId);
        intent.putExtra("goodsId",goodsId);
        intent.putExtra("coursePackId",coursePackId);
        intent.putExtra("type",SubPaperActivity.typeSmallCourse);
        context.startActivityForResult(intent, 1029);
    }
    /**
     *卡片入口
     * @param context
     * @param paperInfo
     * @param obList
     * @param subList
     * @param course
     * @param card
     */
    public static void startInstanceActivity(Activity context, PaperInfo paperInfo, String obList, String subList, Course course, Card card){
        // The card launcher passes course and card instead of ids. It uses startActivity, so the
        // caller gets no result, unlike the other two modes.
        Intent intent=new Intent(context, HybridPaperActivity.class);
        intent.putExtra("paperInfo",paperInfo);
        intent.putExtra("topicList",subList);
        intent.putExtra("subList",obList);
        intent.putExtra("course",course);
        intent.putExtra("card",card);
        intent.putExtra("type",SubPaperActivity.typeCard);
        context.startActivity(intent);
    }
    /**
     * 全真模考入口
     * @param context
     * @param paperInfo
     * @param obList
     * @param subList
     * @param examId
     * @param paperId
     * @param gameId
     * @param mockTime
     * @param timeLeft
     */
    public static void startInstanceActivity(Activity context, PaperInfo paperInfo, String obList, String subList,int examId, int paperId, int gameId,long mockTime,long createTime,long deadTime,long timeLeft,String randomNumber){
        // The mock launcher is the only one that supplies gameId, the times and randomNumber.
        // Those values drive the auto-save, the exit warning and the mock upload.
        Intent intent=new Intent(context, HybridPaperActivity.class);
        intent.putExtra("paperInfo",paperInfo);
        intent.putExtra("topicList",subList);
        intent.putExtra("subList",obList);
        intent.putExtra("examId",examId);
        intent.putExtra("paperId",paperId);
        intent.putExtra("gameId",gameId);
        intent.putExtra("mockTime",mockTime);
        intent.putExtra("createTime",createTime);
        intent.putExtra("deadTime",deadTime);
        intent.putExtra("timeLeft",timeLeft);
        intent.putExtra("type",SubPaperActivity.typeMock);
        intent.putExtra("randomNumber",randomNumber);
        context.startActivityForResult(intent, 1029);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hybrid_paper);
        // A missing or empty randomNumber, as in the small-course and card launchers, is replaced
        // with System.currentTimeMillis() as a string.
        randomNumber=getIntent().getStringExtra("randomNumber");
        if (TextUtils.isEmpty(randomNumber)){
            randomNumber= String.valueOf(System.currentTimeMillis());
        }
        // The raw subjective JSON is kept in subString because the subjective screen is launched
        // with the string, not with the parsed list.
        subString=getIntent().getStringExtra("subList");
        paperInfo= (PaperInfo) getIntent().getSerializableExtra("paperInfo");
        // fastjson parses each JSON string into a typed list. onResume and postTopic then call
        // size() on these lists.
        topicList= JSON.parseArray(getIntent().getStringExtra("topicList"),Topic.class);
        subjectiveList= JSON.parseArray(subString,Subjective.class);
        examId=getIntent().getIntExtra("examId",0);
        paperId=getIntent().getIntExtra("paperId",0);
        gameId=getIntent().getIntExtra("gameId",0);
        type=getIntent().getIntExtra("type",0);
        goodsId=getIntent().getIntExtra("goodsId",0);
        coursePackId=getIntent().getIntExtra("coursePackId",0);
        mockTime=getIntent().getLongExtra("mockTime",0);
        createTime=getIntent().getLongExtra("createTime",0);
        deadTime=getIntent().getLongExtra("deadTime",0);
        timeLeft=getIntent().getLongExtra("timeLeft",0);
        // course and card are read only in card mode. In other modes they stay null, so any
        // card-only code that reads them must stay behind a typeCard check.
        if (type==SubPaperActivity.typeCard){
            course= (Course) getIntent().getSerializableExtra("course");
            card= (Card) getIntent().getSerializableExtra("card");
        }
        titleView=findViewById(R.id.title_view);
        count=findViewById(R.id.count);
        score=findViewById(R.id.score);
        subLayout=findViewById(R.id.sub_layout);
        obLayout=findViewById(R.id.ob_layout);
        subCount=findViewById(R.id.sub_count);
        obCount=findViewById(R.id.ob_count);

        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // paperInfo is dereferenced with no null check, so every launcher has to supply it.
        titleView.setTitle(paperInfo.getTitle());
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        count.setText(String.format("试卷总题目数量：%s",paperInfo.getTopicNum()));
        score.setText(String.format("总分数：%s",paperInfo.getTotalCore()));

        // The subjective block opens SubPaperActivity with the launcher that matches the mode. The
        // mock call passes 0L for createTime and deadTime, and nothing happens for an unknown
        // type.
        subLayout.setOnClickListener(v->{
            if (type==SubPaperActivity.typeMock){
                SubPaperActivity.startInstanceActivity(HybridPaperActivity.this,paperInfo,subString,0,paperId,gameId,mockTime,0L,0L,timeLeft,randomNumber);
            }else if (type==SubPaperActivity.typeSmallCourse){
                SubPaperActivity.startInstanceActivity(HybridPaperActivity.this,paperInfo,subString,0,paperId, goodsId);
            }else if (type==SubPaperActivity.typeCard){
                SubPaperActivity.startInstanceActivity(HybridPaperActivity.this,paperInfo,subString,course, card, 0);
            }
        });

        // The objective block builds a Category named after the paper, with a mode-specific id,
        // and sends the topics again as JSON to PracticeActivity.
        obLayout.setOnClickListener(v->{
            Category category = new Category();
            category.setName(paperInfo.getTitle());
            if (type == SubPaperActivity.typeMock) {
                category.setId(Category.categoryIdMock);
                PracticeActivity.startInstanceActivity(this, 0, paperId, gameId,category,
                        com.alibaba.fastjson.JSON.toJSONString(topicList),mockTime, createTime,deadTime,timeLeft,randomNumber);
            } else if (type == SubPaperActivity.typeSmallCourse) {
                category.setId(Category.categoryIdSmallCourse);
                PracticeActivity.startInstanceActivity(this, goodsId, 0, paperId, category,com.alibaba.fastjson.JSON.toJSONString(topicList));
            } else if (type == SubPaperActivity.typeCard) {
                category.setId(Category.categoryTypeCard);
                PracticeActivity.startInstanceActivity(this,  com.alibaba.fastjson.JSON.toJSONString(topicList), category, course, card, 0);
            }
        });

        titleView.rightText1.setText("交卷");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
        titleView.rightText1.setTextSize(14);
        titleView.rightText1.setVisibility(View.VISIBLE);
        // The title-bar submit button starts a normal submission, with isGiveUp false and
        // clickType 0, which still checks whether everything has been answered.
        titleView.rightText1.setOnClickListener(view -> postTopic(false,0));

        // Any earlier callback is removed before the first save is posted two minutes out, so only
        // one save loop runs.
        handler.removeCallbacks(saveAnswerRunnable);
        handler.postDelayed(saveAnswerRunnable,autoSveMockAnswerTime);

        // A single network helper handles every upload, and onDestroy cancels it.
        autoCreateNet=new AutoCreateNet(null);

        setStatusBar(getResources().getColor(R.color.dn_white_d1a));

        // The receiver is registered on the local broadcast manager and is unregistered in
        // onDestroy, which matches this call.
        IntentFilter filter = new IntentFilter(Constant.ACTION_MOCK_TIME_END);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }

    @Override
    public void onBackPressed() {
        // In mock mode, back always asks for confirmation and shows until when the answers stay
        // cached. Confirming tells other components the mock was cancelled, saves a temporary copy
        // and closes.
        if (type==SubPaperActivity.typeMock){
            BaseHintDialog dialog = new BaseHintDialog(this).setNightMode(true);
            dialog.setTitleVisible(false)
                    .setMessage("您的答案最多缓存至"+DateUtil.getDateString(deadTime,"yyyy-MM-dd HH:mm:ss")+"，请在规定时间内交卷，是否确认退出？")
                    .setMsgGravity(Gravity.CENTER_VERTICAL)
                    .setYesColor(R.color.dn_bluef6_bluec9);
            dialog.setHideNoButton(false);
            dialog.setYesBold(false);
            dialog.setYesOnclickListener("确定", () -> {
                // The broadcast goes out before the temporary save and finish.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constant.ACTION_MOCK_TIME_CANCEL));
                saveTempAnswer();
                finish();
                dialog.dismiss();
            });
            dialog.setNoOnclickListener("取消",()->{
                dialog.dismiss();
            });
            dialog.show();
        }else {
            // In the other modes, a prompt appears only when at least one answer is cached. With
            // no answers, the activity closes normally at the else branch.
            if (localDrawTopicMap.size() > 0 || subjectiveCacheMap.size() > 0) {
                // The first callback keeps the cached answers and closes. The second deletes this
                // paper's cached subjective and objective answers and its stored timer, then
                // closes.
                DialogUtil.showSaveAlert(this, 1, () -> {
                    finish();
                }, () -> {
                    if (type == SubPaperActivity.typeSmallCourse) {
                        DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(this, SubjectiveCache.typeSmallCourse, paperId);
                        DBManager.getInstance().deleteLocalDrawTopicByPaperId(this, paperId, Topic.topicPaperSmallCourse);
                        SharedPreferencesUtil.clearSmallCourseTime(this,paperId);
                    } else if (type == SubPaperActivity.typeCard) {
                        DBManager.getInstance().deleteSubjectiveAnswerByCategoryId(this, SubjectiveCache.typeCardPractice, card.getPaperId());
                        DBManager.getInstance().deleteLocalDrawTopicByCardId(this, card.getId());
                        SharedPreferencesUtil.clearCardTime(this,card.getPaperId());
                    }
                    finish();
                });
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        // The maps are reloaded on every resume, so answers given in the sub-screens appear as
        // soon as the user returns. Each mode reads its own cache partition, and card mode keys
        // objective answers by card id.
        if (type == SubPaperActivity.typeSmallCourse) {
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByPaperId(this, paperId, Topic.topicPaperSmallCourse);
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, paperId, SubjectiveCache.typeSmallCourse);
        } else if (type == SubPaperActivity.typeMock) {
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByPaperId(this, paperId, Topic.topicPaperMock);
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, paperId, SubjectiveCache.typeMock);
        } else if (type == SubPaperActivity.typeCard) {
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByCardId(this, card.getId());
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, card.getPaperId(), SubjectiveCache.typeCardPractice);
        }
        // The labels read "已完成 answered/total" for each part. For example, 3 cached subjective
        // answers out of 5 questions shows 3/5.
        subCount.setText(String.format("已完成%s/%s", subjectiveCacheMap.size(), subjectiveList.size()));
        obCount.setText(String.format("已完成%s/%s", localDrawTopicMap.size(), topicList.size()));

        Drawable right;
        Drawable right1;
        // A part with at least one answer gets blue text and a blue arrow, and an untouched part
        // stays gray.
        if (localDrawTopicMap.size() > 0) {
            obCount.setTextColor(getResources().getColor(R.color.text_blue));
            right=getResources().getDrawable(R.drawable.blue_arrow_right);
        } else {
            obCount.setTextColor(getResources().getColor(R.color.dn_gray999_d40));
            right=getResources().getDrawable(R.drawable.dn_arrow_right_small);
        }

        if (subjectiveCacheMap.size() > 0) {
            subCount.setTextColor(getResources().getColor(R.color.text_blue));
            right1=getResources().getDrawable(R.drawable.blue_arrow_right);
        } else {
            subCount.setTextColor(getResources().getColor(R.color.dn_gray999_d40));
            right1=getResources().getDrawable(R.drawable.dn_arrow_right_small);
        }
        // setCompoundDrawables uses the drawable's existing bounds, so the bounds are set to the
        // intrinsic minimum size first. Without them the arrows would not be visible.
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        right1.setBounds(0, 0, right1.getMinimumWidth(), right1.getMinimumHeight());
        obCount.setCompoundDrawables(null,null,right,null);
        subCount.setCompoundDrawables(null,null,right1,null);

        super.onResume();
    }

    /**
     * The runnable runs the forced submission after the mock time is up. It re-reads the maps from
     * the database at run time and calls postMockAnswer with clickType -2, unlike the manual path,
     * which passes 0 or the dialog's choice.
     */
    Runnable postRunnable=new Runnable() {
        @Override
        public void run() {
            // Any type other than mock falls back to the small-course partitions. In practice the
            // runnable is only posted from the mock-only receiver branch.
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByPaperId(HybridPaperActivity.this, paperId, type==SubPaperActivity.typeMock? Topic.topicPaperMock :Topic.topicPaperSmallCourse);
            subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(HybridPaperActivity.this, paperId, type==SubPaperActivity.typeMock? SubjectiveCache.typeMock :SubjectiveCache.typeSmallCourse);
            autoCreateNet.postMockAnswer(HybridPaperActivity.this,-2,paperId,examId,gameId,createTime,deadTime,mockTime, subjectiveList, subjectiveCacheMap, localDrawTopicMap, topicList,randomNumber);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling the helper on destroy stops requests still running for the closed screen.
        if (autoCreateNet!=null){
            autoCreateNet.cancel();
        }
        // Pending handler callbacks are not removed here. Both runnables rely on their own checks
        // or on the activity being finished.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * The method submits for the current mode. isGiveUp skips the completeness check, and
     * clickType is forwarded to the network call.
     */
    private void postTopic(boolean isGiveUp,int clickType){
        // The check uses the maps as of the last onResume and compares answered counts with both
        // full lists.
        if (isGiveUp||TopicPropertiesUtil.isFinishAll(localDrawTopicMap, topicList, subjectiveCacheMap, subjectiveList)){
            if (type==SubPaperActivity.typeMock){
                autoCreateNet.postMockAnswer(HybridPaperActivity.this,clickType,paperId,examId,gameId,createTime,deadTime,mockTime, subjectiveList, subjectiveCacheMap, localDrawTopicMap, topicList,randomNumber);
            }else if (type==SubPaperActivity.typeSmallCourse){
                autoCreateNet.postSmallCourseHybridAnswer(HybridPaperActivity.this,clickType,coursePackId,goodsId,paperId,examId,SharedPreferencesUtil.getSmallCourseTime(HybridPaperActivity.this,paperId),subjectiveList, subjectiveCacheMap, localDrawTopicMap, topicList,randomNumber);
            }else if (type==SubPaperActivity.typeCard){
                // The card upload maps course type -1 to 1 and every other course type to 2. It
                // sends the elapsed time stored for the card's paper.
                autoCreateNet.postCardAnswer(HybridPaperActivity.this,clickType, card.getPaperId(),course.getCourseId(),card.getId(),course.getType()==-1? 1:2, SharedPreferencesUtil.getCardTime(HybridPaperActivity.this,card.getPaperId()),subjectiveList,subjectiveCacheMap, localDrawTopicMap, topicList,randomNumber);
            }
        }else {
            // When the paper is incomplete, a dialog lets the user decide. A forced choice calls
            // postTopic again with isGiveUp true, so the second call skips straight to the upload.
            DialogUtil.showFinishAllDialog(HybridPaperActivity.this, localDrawTopicMap, topicList, subjectiveCacheMap, subjectiveList, new DialogUtil.OnForceClickListener() {
                @Override
                public void onClick(int clickType) {
                    postTopic(true,clickType);
                }
            });
        }
    }

    /**
     * The temporary save always reads the mock partitions. It is reached only from the mock-only
     * timer loop and the mock exit dialog.
     */
    private void saveTempAnswer(){
        localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByPaperId(HybridPaperActivity.this, paperId, Topic.topicPaperMock);
        subjectiveCacheMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(HybridPaperActivity.this, paperId,  SubjectiveCache.typeMock);
        // Fresh database reads go into the upload so the server gets answers given since the last
        // resume.
        autoCreateNet.saveTempMockAnswer(this,paperId,examId,gameId,createTime,deadTime,mockTime, subjectiveList, subjectiveCacheMap, localDrawTopicMap, topicList, randomNumber);
    }
}
