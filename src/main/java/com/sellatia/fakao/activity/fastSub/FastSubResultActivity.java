/*
 * Shows the graded result of a case question: one FastSubResultView per sub-question, the summed
 * score over the summed full marks, the submission time and the time spent passed in by the
 * caller. A scroll listener blends the title bar from blue to white over the first 60dp and,
 * halfway, switches its text, back icon and status-bar mode. The check button opens
 * FastSubResolveActivity under request code 1033, and onActivityResult copies back the note,
 * questions and star status it returns.
 */
package com.sellatia.fakao.activity.fastSub;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.FastSubResultView;
import com.sellatia.fakao.widget.HoveringScrollview;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.utils.DateUtil;

public class FastSubResultActivity extends BaseActivity {
    ViewGroup contentView;
    TextView myScore;
    TextView totalScore;
    TextView date;
    TextView time;
    HoveringScrollview scrollview;
    TitleView titleView;
    View check;

    Subjective subjective;
    /**
     * A single evaluator, reused by every scroll callback.
     */
    ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * costTime is shown as-is in the time field; no unit conversion happens here.
     */
    public static void startInstanceActivity(Context context, Subjective subjective, int costTime) {
        Intent intent = new Intent(context, FastSubResultActivity.class);
        intent.putExtra("fastSubjective", subjective);
        intent.putExtra("costTime", costTime);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_sub_result);
        subjective = (Subjective) getIntent().getSerializableExtra("fastSubjective");
        contentView = findViewById(R.id.content_layout);
        myScore = findViewById(R.id.my_score);
        totalScore = findViewById(R.id.total_score);
        time = findViewById(R.id.time);
        date = findViewById(R.id.date);
        titleView = findViewById(R.id.title_view);
        scrollview = findViewById(R.id.scroll);
        check = findViewById(R.id.check);

        titleView.setTitle("批改结果");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The status bar is made fully transparent below, so on M and later the title is padded
        // down by the status-bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
        }

        // Without a subjective the screen toasts and closes before any question view or listener
        // is set up.
        if(subjective == null) {
            MyApplication.getMyApplication().toast("获取数据异常，请稍后重试", Toast.LENGTH_LONG);
            finish();
            return;
        }
        if(subjective.getQuestions() != null) {
            for(int i = 0; i < subjective.getQuestions().size(); i++) {
                FastSubResultView resultView = new FastSubResultView(this);
                resultView.setData(subjective.getQuestions().get(i), i);
                contentView.addView(resultView);
            }
        }
        scrollview.setOnScrollListener(new HoveringScrollview.OnCustomserScrollListener() {
            @Override
            public void onMyScroll(int currentY) {
                int dp60 = DeviceUtil.dp2px(FastSubResultActivity.this, 60);
                //设置titleView
                if(currentY <= dp60) {
                    // The fraction runs from 0 to 1 over the first 60dp. For example, with dp60 =
                    // 180 px and currentY = 90, the fraction is 0.5, giving the midpoint between
                    // blue2f5 and white.
                    int color = (int) argbEvaluator.evaluate(((currentY) / (float) (dp60)), getResources().getColor(R.color.blue2f5), Color.WHITE);
                    titleView.setBackgroundColor(color);
                } else {
                    titleView.setBackgroundColor(Color.WHITE);
                }
                // Switching happens at half the fade distance, for example 90 px of 180. Above
                // that point, white text and a transparent status bar would sit on a nearly white
                // bar.
                if(currentY <= dp60 / 2) {
                    titleView.title.setTextColor(Color.WHITE);
                    titleView.back.setImageResource(R.drawable.ic_back_white);
                    setStatusBarFullTransparent(true);
                } else {
                    titleView.title.setTextColor(getResources().getColor(R.color.text_dark));
                    titleView.back.setImageResource(R.drawable.ic_back_day);
                    setStatusBarFullTransparent(false);
                }
            }
        });
        // Sets the same look the listener gives at currentY 0, so the screen is correct before the
        // first scroll.
        titleView.title.setTextColor(Color.WHITE);
        titleView.back.setImageResource(R.drawable.ic_back_white);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看大题解析
                FastSubResolveActivity.startInstanceActivity(FastSubResultActivity.this, subjective);
            }
        });

        setStatusBarFullTransparent(true);
        refreshView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fields are copied into the existing object, so a later tap on check passes the
        // updated note and star status. The views are not refreshed here.
        if(resultCode == Activity.RESULT_OK && requestCode == 1033) {
            Subjective resultSub = (Subjective) data.getSerializableExtra("subjective");
            if(resultSub != null) {
                if(subjective != null) {
                    subjective.setNote(resultSub.getNote());
                    subjective.setQuestions(resultSub.getQuestions());
                    subjective.setCollectionStatus(resultSub.getCollectionStatus());
                }
            }
        }
    }

    /**
     * 刷新界面
     */
    private void refreshView() {
        // Full marks come from the integer goal values, and the user's score comes from the double
        // score values. For example, goals 10 and 15 with scores 6.5 and 12 give 18.5 over 25,
        // both formatted by getFloatString.
        if(subjective.getQuestions() != null && subjective.getQuestions().size() > 0) {
            double myScoreD = 0;
            int totalScoreD = 0;
            for(Subjective.QuestionsBean questionsBean : subjective.getQuestions()) {
                totalScoreD += questionsBean.getGoal();
                myScoreD += questionsBean.getScore();
            }
            myScore.setText(DeviceUtil.getFloatString(myScoreD, 1, 0));
            totalScore.setText(String.format("/%s", DeviceUtil.getFloatString(totalScoreD, 1, 0)));
        }
        // The date line is set even when there are no questions, using the subjective's update
        // time.
        date.setText(String.format("交卷时间：%s", DateUtil.getDateString(subjective.getUpdateTime(), "yyyy.M.d HH:mm")));
        // Falls back to 0 when the caller passed no costTime.
        time.setText(String.valueOf(getIntent().getIntExtra("costTime", 0)));
    }
}
