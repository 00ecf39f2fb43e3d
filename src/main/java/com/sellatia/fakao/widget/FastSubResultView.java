package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * One question of a graded fast case: its number and text, the score against the full marks, and
 * the user's own answer.
 */
public class FastSubResultView extends LinearLayout {

    public FastSubResultView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = DeviceUtil.dp2px(context, 12);
        setPadding(pad, pad, pad, pad);
    }

    public void setData(Subjective.QuestionsBean question, int index) {
        removeAllViews();
        add("问题" + (index + 1) + "  " + DeviceUtil.getFloatString(question.getScore(), 1) + "/" + DeviceUtil.getFloatString(question.getGoal(), 1) + "分", 15, "#3C7BF6", true);
        add(Html.fromHtml(question.getQuestionContent() == null ? "" : question.getQuestionContent()), 15, "#333333", false);
        add("我的答案", 14, "#999999", false);
        add(TextUtils.isEmpty(question.getOwnAnswer()) ? "未作答" : question.getOwnAnswer(), 15, "#333333", false);
    }

    private void add(CharSequence s, int sp, String color, boolean bold) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        tv.getPaint().setFakeBoldText(bold);
        tv.setPadding(0, DeviceUtil.dp2px(getContext(), 4), 0, DeviceUtil.dp2px(getContext(), 4));
        addView(tv);
    }
}
