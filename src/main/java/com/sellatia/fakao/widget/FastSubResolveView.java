/*
 * Builds the whole view in its constructor, with no later setter. A non-negative index is shown as
 * index + 1 in the heading; a negative index gives the plain heading. The answer text is parsed as
 * HTML, and a missing answer or content shows as empty.
 */
package com.sellatia.fakao.widget;

import android.content.Context;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Subjective;
import android.text.Html;
import android.view.LayoutInflater;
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
        // The 12dp padding is split between top and bottom. Example: density 3 gives 36px, so 18px
        // each.
        setPadding(0, pad / 2, 0, pad / 2);
        LayoutInflater.from(context).inflate(R.layout.view_fast_sub_resolve, this);
        TextView title = findViewById(R.id.fast_sub_resolve_title);
        // Example: index 0 gives "参考答案1".
        title.setText(index >= 0 ? "参考答案" + (index + 1) : "参考答案");
        title.getPaint().setFakeBoldText(true);
        TextView content = findViewById(R.id.fast_sub_resolve_content);
        // Html.fromHtml renders the server's markup, so tags in the answer become styling rather
        // than literal text.
        content.setText(Html.fromHtml(answer == null || answer.getAnswerContent() == null ? "" : answer.getAnswerContent()));
    }
}
