package com.sellatia.fakao.widget;

import android.content.Context;

import com.sellatia.fakao.entry.Subjective;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One reference answer of a fast case question, headed "参考答案" or, when there are several,
 * "参考答案N".
 */
public class FastSubResolveView extends LinearLayout {

    public FastSubResolveView(Context context, Subjective.QuestionsBean.AnswersBean answer, int index) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad / 2, 0, pad / 2);
        TextView title = new TextView(context);
        title.setText(index >= 0 ? "参考答案" + (index + 1) : "参考答案");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(Color.parseColor("#3C7BF6"));
        title.getPaint().setFakeBoldText(true);
        addView(title);
        TextView content = new TextView(context);
        content.setText(Html.fromHtml(answer == null || answer.getAnswerContent() == null ? "" : answer.getAnswerContent()));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        content.setTextColor(Color.parseColor("#333333"));
        content.setLineSpacing(0, 1.3f);
        addView(content);
    }
}
