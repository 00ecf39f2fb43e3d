package com.sellatia.plan.detail;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.plan.R;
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
        mView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_plan_detail_content, null);
        if (!TextUtils.isEmpty(describe)) {
            TextView describeTv = mView.findViewById(R.id.plan_detail_describe_tv);
            describeTv.setText(describe);
            describeTv.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(richContent)) {
            TextView richTv = mView.findViewById(R.id.plan_detail_rich_tv);
            richTv.setText(Html.fromHtml(richContent));
            richTv.setVisibility(View.VISIBLE);
        }
        mView.post(call::loadFinish);
    }

    public View getView() {
        return mView;
    }
}
