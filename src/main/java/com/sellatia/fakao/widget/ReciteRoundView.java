/*
 * Shows one recite round as a row: the round's name takes the free width and its state sits at the
 * right. setData stores the turn and course id, clears the row and rebuilds both texts. It also
 * sets a click handler that opens the plan for that course and round number. Normal rounds count
 * as in progress by status 2, review rounds by isBegin.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.recite.RecitePlanActivity;
import com.sellatia.fakao.entry.ReciteCourseInfoBean;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * One round of a recite course on its main page: the round's name, its state and how many times
 * it was studied; a tap opens the round's plan. Rounds from 100 up are the review rounds.
 */
public class ReciteRoundView extends LinearLayout {

    /**
     * Read by the click handler when the tap happens; the next setData replaces them.
     */
    ReciteCourseInfoBean.TurnInfosBean turn;
    String reciteId;

    public ReciteRoundView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DeviceUtil.dp2px(context, 14);
        setPadding(pad, pad, pad, pad);
    }

    public void setData(ReciteCourseInfoBean.TurnInfosBean turn, String reciteId, int position) {
        this.turn = turn;
        this.reciteId = reciteId;
        removeAllViews();
        // Example: round 3 with status 2 is studying. Round 100 with status 2 but isBegin false is
        // not, since rounds from 100 up ignore status.
        boolean studying = (turn.getStatus() == 2 && turn.getTurn() < 100) || (turn.getTurn() >= 100 && turn.isBegin());
        TextView name = text(turn.getTurn() >= 100 ? "复习轮" : "第" + turn.getTurn() + "轮", 16, studying ? R.color.text_3c7bf6 : R.color.text_333333);
        // Width 0 with weight 1 makes the name take all leftover width, pushing the state text to
        // the right end.
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        String state;
        if (studying) {
            state = "学习中";
        } else if (turn.getStudyCount() > 0) {
            state = "已学" + turn.getStudyCount() + "次";
        } else {
            state = "未开始";
        }
        addView(text(state, 14, studying ? R.color.text_3c7bf6 : R.color.gray999999));
        // Replaced on every setData, so only the latest data is used.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw round number, so review rounds open with a value of 100 or more.
                RecitePlanActivity.startInstanceActivity(getContext(), reciteId, turn.getTurn());
            }
        });
    }

    private TextView text(String s, int sp, int color) {
        // The cast assumes the item layout's root is a TextView.
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_recite_round, this, false);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(getResources().getColor(color));
        return tv;
    }
}
