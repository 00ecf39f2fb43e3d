/*
 * Shows a study report passed as a Serializable extra: the number of days, hours studied,
 * questions answered, a rank line and a suggestion. The numbers in the hours and questions lines
 * are drawn larger than their unit suffix. The suggestion text is picked from the rank percentage
 * in five bands.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.StudyReport;
import com.sellatia.fakao.widget.TitleView;

import java.text.NumberFormat;

public class StudyReportActivity extends BaseActivity {
    TextView studyTime,topicNum,rankInAll,suggest,day;
    StudyReport report;

    /**
     * The report must be Serializable for putExtra. onCreate reads it back with
     * getSerializableExtra.
     */
    public static void startInstanceActivity(Context context,StudyReport report){
        Intent intent = new Intent();
        intent.setClass(context,StudyReportActivity.class);
        intent.putExtra("report",report);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_report);
        report = (StudyReport) getIntent().getSerializableExtra("report");
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle("学习报告");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        studyTime = findViewById(R.id.study_time);
        topicNum = findViewById(R.id.topic_num);
        rankInAll = findViewById(R.id.rank_in_all);
        suggest = findViewById(R.id.suggest);
        day = findViewById(R.id.day);

        day.setText(String.valueOf(report.getDayCount()));

        // The value is useTime divided by 60 and labelled as hours. For an integer useTime of 150
        // the text is "2小时". timeLength is taken before the suffix is added, so only the digits
        // get the large size.
        String time = String.valueOf(report.getUseTime()/60);
        int timeLength = time.length();
        time +="小时";
        Spannable span = new SpannableString(time);
        span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.more_big_text_size)), 0, timeLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        studyTime.setText(span);

        String topicNums = String.valueOf(report.getTopicNums());
        int topicLength = topicNums.length();
        topicNums +="题";
        Spannable spans = new SpannableString(topicNums);
        spans.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.more_big_text_size)), 0, topicLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        topicNum.setText(spans);

        // Formats the rank fraction as a percentage with at most one decimal. For example, 0.8765
        // becomes 87.7% in a typical locale.
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMaximumFractionDigits(1);
        String result = numberFormat.format(report.getRankPercent());
        String text = "领先全站 "+result +" 的同学";
        Spannable rankSpan = new SpannableString(text);
        // Colours only the percentage white, from where it starts up to the space before the
        // trailing phrase.
        rankSpan.setSpan(new ForegroundColorSpan(Color.WHITE),text.indexOf(result),text.indexOf(" 的同学"),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rankInAll.setText(rankSpan);

        // Splits the fraction into fifths and caps the result at 4. For example, 0.45 × 5 = 2.25
        // gives band 2 and study_suggest3, while 1.0 gives 5, capped to 4, and study_suggest1.
        // Higher bands map to lower-numbered suggestion strings.
        int rank = Math.min((int) (report.getRankPercent()*5f), 4);
        switch (rank){
            case 0:
                suggest.setText(R.string.study_suggest5);
                break;
            case 1:
                suggest.setText(R.string.study_suggest4);
                break;
            case 2:
                suggest.setText(R.string.study_suggest3);
                break;
            case 3:
                suggest.setText(R.string.study_suggest2);
                break;
            case 4:
                suggest.setText(R.string.study_suggest1);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                // The toolbar home button closes the screen and returns false instead of passing
                // the event to the superclass.
                return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
