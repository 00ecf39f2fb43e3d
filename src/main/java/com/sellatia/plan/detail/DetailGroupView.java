package com.sellatia.plan.detail;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The plan's name and its study groups; a tap on the groups asks the presenter to join one.
 */
public class DetailGroupView {

    private final LinearLayout mView;
    private final TextView mGroupTv;

    public DetailGroupView(List<String> groups, String planName, Context context, DetailContract.Presenter presenter) {
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.VERTICAL);
        mView.setPadding(pad, pad, pad, 0);
        TextView nameTv = new TextView(context);
        nameTv.setTextSize(18);
        nameTv.setText(planName);
        mView.addView(nameTv);
        mGroupTv = new TextView(context);
        mGroupTv.setPadding(0, pad / 2, 0, 0);
        mGroupTv.setOnClickListener(v -> presenter.joinGroup());
        mView.addView(mGroupTv);
        update(groups);
    }

    public void update(List<String> groups) {
        if (groups == null || groups.isEmpty()) {
            mGroupTv.setVisibility(View.GONE);
            return;
        }
        mGroupTv.setVisibility(View.VISIBLE);
        mGroupTv.setText("备考群：" + android.text.TextUtils.join("、", groups));
    }

    public View getView() {
        return mView;
    }
}
