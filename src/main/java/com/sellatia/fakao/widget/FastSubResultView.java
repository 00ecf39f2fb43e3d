/*
 * setData clears the view, then adds four text rows through add: a header with the number and
 * score, the question HTML, a label, and the user's answer. Calling it again replaces the rows
 * instead of appending.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;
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
        // The header number is index + 1, so index 0 reads "问题1", followed by the score and full
        // marks, each formatted to one decimal place by getFloatString.
        add("问题" + (index + 1) + "  " + DeviceUtil.getFloatString(question.getScore(), 1) + "/" + DeviceUtil.getFloatString(question.getGoal(), 1) + "分", 15, R.color.text_3c7bf6, true);
        // A null question becomes empty HTML rather than failing.
        add(Html.fromHtml(question.getQuestionContent() == null ? "" : question.getQuestionContent()), 15, R.color.text_333333, false);
        add("我的答案", 14, R.color.gray999999, false);
        // A null or empty answer shows "未作答".
        add(TextUtils.isEmpty(question.getOwnAnswer()) ? "未作答" : question.getOwnAnswer(), 15, R.color.text_333333, false);
    }

    private void add(CharSequence s, int sp, int color, boolean bold) {
        // Inflating against this with attachToRoot false gives the row LinearLayout params without
        // adding it; addView does that below. The cast assumes the layout's root is a TextView.
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_fast_sub_result, this, false);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        // color is a resource id, resolved here to an actual colour.
        tv.setTextColor(getResources().getColor(color));
        tv.getPaint().setFakeBoldText(bold);
        addView(tv);
    }
}
