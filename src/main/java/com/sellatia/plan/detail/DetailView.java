package com.sellatia.plan.detail;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.widget.NoAutoNestedScrollView;

/**
 * The plan's description: its summary, then its rich text. loadFinish is called once the text is
 * laid out, so the screen can scroll to where it wants.
 */
public class DetailView {

    public interface LoadFinishCall {
        void loadFinish();
    }

    private final LinearLayout mView;

    public DetailView(NoAutoNestedScrollView scrollView, String describe, String richContent, boolean joined,
                      Context context, LoadFinishCall call) {
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.VERTICAL);
        mView.setPadding(pad, pad, pad, pad);
        if (!TextUtils.isEmpty(describe)) {
            TextView describeTv = new TextView(context);
            describeTv.setTextSize(15);
            describeTv.setText(describe);
            mView.addView(describeTv);
        }
        if (!TextUtils.isEmpty(richContent)) {
            TextView richTv = new TextView(context);
            richTv.setPadding(0, pad / 2, 0, 0);
            richTv.setText(Html.fromHtml(richContent));
            mView.addView(richTv);
        }
        mView.post(call::loadFinish);
    }

    public View getView() {
        return mView;
    }
}
