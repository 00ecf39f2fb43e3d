/*
 * Builds a header with the plan's name and its study groups. The group line is hidden when there
 * are none, and tapping it calls the presenter's joinGroup; update can be called again whenever
 * the group list changes.
 */
package com.sellatia.plan.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.plan.R;

import java.util.List;

/**
 * The plan's name and its study groups; a tap on the groups asks the presenter to join one.
 */
public class DetailGroupView {

    private final LinearLayout mView;
    private final TextView mGroupTv;

    public DetailGroupView(List<String> groups, String planName, Context context, DetailContract.Presenter presenter) {
        mView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_detail_group, null);
        ((TextView) mView.findViewById(R.id.detail_group_plan_name_tv)).setText(planName);
        mGroupTv = mView.findViewById(R.id.detail_group_tv);
        mGroupTv.setOnClickListener(v -> presenter.joinGroup());
        update(groups);
    }

    public void update(List<String> groups) {
        // Null and empty lists both hide the group line, so the label never shows on its own.
        if (groups == null || groups.isEmpty()) {
            mGroupTv.setVisibility(View.GONE);
            return;
        }
        mGroupTv.setVisibility(View.VISIBLE);
        // Groups are separated by 、, so [A, B] shows as 备考群：A、B.
        mGroupTv.setText("备考群：" + android.text.TextUtils.join("、", groups));
    }

    public View getView() {
        return mView;
    }
}
