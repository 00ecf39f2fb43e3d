/*
 * Shows the graded result of a law practice session, built from extras that startInstanceActivity
 * puts on the intent: a JSON array of topics, the exam detail, time and rate benchmarks, the
 * category and a type flag. onCreate reads these extras, binds the views and calls initData.
 * initData fills in the figures, picks a hint from a 3×3 table by accuracy and speed, and collects
 * the error topics. Clicking a resolve button reopens LawMemoryPracticeActivity with either every
 * topic or only the error topics, as JSON. A local broadcast receiver is registered in onCreate
 * and unregistered in onDestroy; while registered it patches the wrong field of topics in place.
 */
package com.sellatia.fakao.activity.study;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.sellatia.Constant;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.ExamDetail;
import com.sellatia.fakao.entry.LawTopicTimeAndRate;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.RoundProgressBar;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 记忆力练习结果
 */

public class LawPracticeResultActivity extends BaseActivity {

    RoundProgressBar progressBar;
    TextView costTime, correctRate,submitTime,myRate,avgRate,suggestRate, myTime,suggestTime,avgTime,unanswered, answered, correct;
    TextView hint1;
    View allResolve, errorResolve;
    /**
     * Class average and best benchmarks (avg/max rate, avg/min seconds per topic) that initData
     * compares the user's result against.
     */
    LawTopicTimeAndRate lawTopicTimeAndRate;
    ExamDetail examDetail;
    TitleView titleView;
    Category category;
    /**
     * Parsed from the "array" extra; errorList holds references to the same Topic objects, so
     * receiver edits show up in both lists.
     */
    List<Topic> topicList;
    List<Topic> errorList;

    /**
     * Set from the "type" extra, defaulting to typeHistory when the extra is absent.
     */
    int type;
    public static int typePractice = 1;//刚完成的做题
    public static int typeHistory = 2;//以往完成的



    /*
        行：正确率等级（低、平均、高）
        列：答题速度等级（慢、平均、快）
     */
    String[][] _hint = {
            {
                    "正确率和答题时间均低于平均水平，认真记忆，熟悉知识点和内容，是现在的当务之急",
                    "正确率太低了，还需要继续加油哦！",
                    "做题质量和做题速度同样重要，下一步是怎么确保问题正确性。",

            },
            {
                    "做题时间太长啦！需要加快速度！",
                    "您目前处于正常水平，再努力一下，前进一步就可超越一个大部队！",
                    "本次成绩不错哦！继续保持！"
            },
            {
                    "做题时间太长啦！需要加快速度！",
                    "本次成绩不错哦！继续保持！",
                    "做题正确率和速度都已经超越了95%的学员，真棒！"
            }
    };
    /**
     * The topics travel as a JSON string that onCreate parses with fastjson; the other objects are
     * read back with getSerializableExtra, so they must go in as Serializable.
     */
    public static void startInstanceActivity(Context context, Category category, LawTopicTimeAndRate lawTopicTimeAndRate, ExamDetail examDetail, String array, int type) {
        Intent intent = new Intent(context, LawPracticeResultActivity.class);
        intent.putExtra("lawTopicTimeAndRate", lawTopicTimeAndRate);
        intent.putExtra("examDetail", examDetail);
        intent.putExtra("array", array);
        intent.putExtra("category", category);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 用于编辑后更新
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Updates the wrong value of every topic whose id matches; a missing id extra reads as
            // 0. Because the list is changed in place, a later resolve click serializes the edited
            // values.
            if(Constant.ACTION_REFRESH_LAW_ERROR.equals(action)) {
                //修改了题目
                int id = intent.getIntExtra("id", 0);
                int wrong = intent.getIntExtra("wrong", 0);
                for(Topic topic:topicList){
                    if(topic.getId() == id){
                        topic.wrong = wrong;
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_practice_result);
        topicList = JSON.parseArray(getIntent().getStringExtra("array"), Topic.class);
        examDetail = (ExamDetail) getIntent().getSerializableExtra("examDetail");
        lawTopicTimeAndRate = (LawTopicTimeAndRate) getIntent().getSerializableExtra("lawTopicTimeAndRate");
        category = (Category) getIntent().getSerializableExtra("category");
        type = getIntent().getIntExtra("type", typeHistory);
        titleView = findViewById(R.id.title_view);
        progressBar = findViewById(R.id.progress);
        costTime = findViewById(R.id.cost_time);
        correctRate = findViewById(R.id.correct_rate);
        submitTime = findViewById(R.id.submit_time);
        myRate = findViewById(R.id.my_rate);
        avgRate = findViewById(R.id.avg_rate);
        suggestRate = findViewById(R.id.suggest_rate);
        myTime = findViewById(R.id.my_time);
        avgTime = findViewById(R.id.avg_time);
        suggestTime = findViewById(R.id.suggest_time);
        allResolve = findViewById(R.id.all_resolve);
        errorResolve = findViewById(R.id.error_resolve);
        answered = findViewById(R.id.answered);
        unanswered = findViewById(R.id.unanswered);
        correct = findViewById(R.id.correct);
        hint1 = findViewById(R.id.hint1);


        titleView.setTitle("批改结果");


        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LawPracticeResultActivity.this.onBackPressed();
            }
        });
        initData();


        IntentFilter intentFilter = new IntentFilter(Constant.ACTION_REFRESH_LAW_ERROR);
        // Must be undone in onDestroy, or LocalBroadcastManager keeps holding this receiver after
        // the activity is gone.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);


    }
    private void initData(){
        costTime.setText(String.format("做题时间：%s",DateUtil.sec2String(examDetail.getCostTime())));
        // The accuracy is correct over total topics, so unanswered topics count against it.
        correctRate.setText(DeviceUtil.getPercentString(((double)examDetail.getCorrectTopic())/examDetail.getTotalTopic(),0,0));
        submitTime.setText(String.format("提交时间：%s", DateUtil.getDateString(examDetail.getUpdateTime(), "yyyy.M.d HH:mm:ss")));
        myRate.setText(DeviceUtil.getPercentString(((double)examDetail.getCorrectTopic())/examDetail.getTotalTopic(),0,0));
        avgRate.setText(DeviceUtil.getPercentString(lawTopicTimeAndRate.getAvgRate(),0,0));
        suggestRate.setText(DeviceUtil.getPercentString( lawTopicTimeAndRate.getMaxRate(),0,0));
        // Average seconds per answered topic; the guard avoids dividing by zero when nothing was
        // answered.
        myTime.setText(examDetail.getDoneTopic() > 0 ? DateUtil.sec2String(examDetail.getCostTime()/examDetail.getDoneTopic()) : "0秒");
        avgTime.setText(DateUtil.sec2String(lawTopicTimeAndRate.getAvgTime()));
        suggestTime.setText(DateUtil.sec2String(lawTopicTimeAndRate.getMinTime()));
        answered.setText(String.valueOf(examDetail.getDoneTopic()));
        unanswered.setText(String.valueOf(examDetail.getTotalTopic() - examDetail.getDoneTopic()));
        correct.setText(String.valueOf(examDetail.getCorrectTopic()));

        int i = 0;
        int j = 0;

        // Row index i: 2 if the rate reaches the best rate, 1 if it reaches the average, else 0.
        // E.g. avgRate 0.6, maxRate 0.9, 7 of 10 correct gives 0.7, so i = 1.
        double rate = ((double)examDetail.getCorrectTopic())/examDetail.getTotalTopic();
        if(rate >= lawTopicTimeAndRate.getMaxRate()){
            i = 2;
        }else if(rate >= lawTopicTimeAndRate.getAvgRate()){
            i = 1;
        }else {
            i = 0;
        }

        // The division is on ints, so the result is truncated: 305 s over 10 answered gives 30.
        // With no answered topics the 99999 sentinel falls in the slow column unless the
        // benchmarks exceed it.
        int time = examDetail.getDoneTopic() > 0 ? examDetail.getCostTime()/examDetail.getDoneTopic() : 99999;

        // Column index j: 2 if at or under the fastest time, 1 if at or under the average, else 0.
        // E.g. 30 s with minTime 20 and avgTime 40 gives j = 1, so the hint is _hint[1][1].
        if(time <= lawTopicTimeAndRate.getMinTime()){
            j = 2;
        }else if(time <= lawTopicTimeAndRate.getAvgTime()){
            j = 1;
        }else{
            j = 0;
        }
        hint1.setText(_hint[i][j]);


        // The ring shows correct topics out of all topics, matching the correctRate text.
        progressBar.setMax(examDetail.getTotalTopic());
        progressBar.setProgress(examDetail.getCorrectTopic());

        errorList = new ArrayList<>();
        // A topic goes into errorList only when its isCorrect equals 2 and
        // LawMemoryPracticeActivity.isAllAnsweredResolve accepts its user and correct answers.
        for(Topic topic:topicList){
            if(topic.isCorrect == 2){
                boolean ok = LawMemoryPracticeActivity.isAllAnsweredResolve(topic.userAnswer, topic.correctAnswer);
                if(ok){
                    errorList.add(topic);
                }
            }
        }
        // If no topic qualifies, the error-resolve button is hidden, so its click case cannot send
        // an empty list.
        if(errorList.size() == 0){
            errorResolve.setVisibility(View.GONE);
        }
    }


    /**
     * Click handler for the two resolve views. Each case serializes the current list state,
     * including edits the receiver has made.
     */
    public void onLawPracticeResultClick(View view) {
        switch (view.getId()) {
            case R.id.all_resolve: {//整份试题解析
                LawMemoryPracticeActivity.startInstanceActivity(this, category, JSON.toJSONString(topicList));
            }
            break;
            case R.id.error_resolve: {//错题解析
                LawMemoryPracticeActivity.startInstanceActivity(this, category, JSON.toJSONString(errorList));
            }
            break;
        }
    }


    @Override
    protected void onDestroy() {

        //取消广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
