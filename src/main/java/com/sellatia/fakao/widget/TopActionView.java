/*
 * A colored reminder banner that shows one group event: a check-in deadline, a homework item, a
 * daily question or its answer, or a file. The constructors build nothing; the first setData call
 * inflates the layout. Each setData overload then styles the banner for its kind, stores its data
 * and the numeric type, and makes the view visible. getOrder turns the stored type into a rank so
 * that several banners can be ordered, and the getters return the stored data.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.DailyQuestion;
import com.sellatia.fakao.entry.DakaAndHomework;
import com.sellatia.fakao.entry.GroupStatus;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.utils.DateUtil;

import java.util.Date;

public class TopActionView extends FrameLayout {
    View bg;
    ImageView img;
    TextView hint1, hint2, circle;

    /**
     * Stays 0 until a setData call, and getOrder ranks 0 as 999.
     */
    int type;// 1 群打卡 2 群作业 4 每日一题（题目） 5 每日一题（答案） 6 群文件
    //每种类型对应不同的数据，只会存在一种
    DakaAndHomework data;
    DailyQuestion dailyQuestion;
    GroupStatus.ResultStatusBean.FileStatusBean fileStatusBean;

    public TopActionView(Context context) {
        super(context);
    }

    public TopActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TopActionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * This is public, but the setData overloads call it themselves while img is still null. bg is
     * looked up from this view rather than from the inflated child, which works because the child
     * has already been added.
     */
    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.item_top_action_layout, this, false);
        addView(view);
        img = view.findViewById(R.id.img);
        hint1 = view.findViewById(R.id.hint1);
        hint2 = view.findViewById(R.id.hint2);
        circle = view.findViewById(R.id.hint_circle);
        bg = findViewById(R.id.action_layout);
    }

    //Type=1  2
    public void setData(DakaAndHomework data, int type) {
        // A null img marks that the layout has not been inflated yet.
        if (img == null) {
            initView();
        }
        // The data is stored for any type, but only types 1 and 2 restyle the banner; any other
        // type just shows what was set before. The other overloads' data fields keep their values
        // from earlier calls.
        this.data = data;
        this.type = type;
        if (type == 1) {
            bg.setBackgroundResource(R.drawable.shape_round_yellowde);
            img.setImageResource(R.drawable.daka_alert_ic);
            circle.setBackgroundResource(R.drawable.daka_alert_circle);
            hint1.setText("群打卡提醒");
            // getEndDate is passed to Date, which reads it as milliseconds since the epoch.
            hint2.setText(String.format("请于%s之前进行打卡", DateUtil.getDayHHmm(new Date(data.getEndDate()))));
            MyLog.d("zch", "time=" + data.getEndDate() + "  " + DateUtil.getDayHHmm(new Date(data.getEndDate())));
            circle.setText("打卡");
        } else if (type == 2) {  //Type = 2
            bg.setBackgroundResource(R.drawable.shape_round_bluecfb);
            img.setImageResource(R.drawable.homework_hint_ic);
            circle.setBackgroundResource(R.drawable.homework_circle);
            hint1.setText("群作业提醒");
            hint2.setText(data.getTitle());
            circle.setText("查看");
        }
        setVisibility(VISIBLE);
    }


    //Type=4  5
    public void setData(DailyQuestion dailyQuestion, int type) {
        if (img == null) {
            initView();
        }
        this.type = type;
        this.dailyQuestion = dailyQuestion;
        bg.setBackgroundResource(R.drawable.shape_round_blue9fb);
        img.setImageResource(R.drawable.daily_question_ic);
        circle.setBackgroundResource(R.drawable.daily_question_circle);
        // Type 4 labels the banner as the question; every other type, including 5, labels it as
        // the answer.
        hint1.setText("每日一题·" + (type == 4 ? "题目" : "答案"));
        hint2.setText(dailyQuestion.getTitle());
        circle.setText("查看");
        setVisibility(VISIBLE);
    }

    //Type=6
    public void setData(GroupStatus.ResultStatusBean.FileStatusBean data, int type) {
        if (img == null) {
            initView();
        }
        this.type = type;
        this.fileStatusBean = data;
        bg.setBackgroundResource(R.drawable.shape_round_greene7);
        img.setImageResource(R.drawable.file_ic);
        circle.setBackgroundResource(R.drawable.file_circle);
        hint1.setText("群文件提醒");
        hint2.setText(data.getFileName());
        circle.setText("查看");
        setVisibility(VISIBLE);
    }

    /*
    根据type获得排序值
     */
    public Integer getOrder() {
        // Smaller values rank earlier: check-in 1, daily question 2, its answer 3, homework 4,
        // file 5, and any unknown or unset type 999.
        switch (type) {
            case 1:
                return 1;
            case 2:
                return 4;
            case 4:
                return 2;
            case 5:
                return 3;
            case 6:
                return 5;
            default://其他类型
                return 999;
        }
    }

    public DakaAndHomework getData() {
        return data;
    }

    public DailyQuestion getDaily() {
        return dailyQuestion;
    }

    public int getType() {
        return type;
    }
}
