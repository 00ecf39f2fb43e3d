package com.sellatia.fakao.fragment.recite;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sellatia.fakao.entry.RecitePlan;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * One day of a recite plan: its date, round and the topics to recite that day. setData swaps in
 * the day the pager currently holds at this position.
 */
public class RecitePlanFragment extends BaseFragment {

    int position;
    RecitePlan plan;
    String reciteId;
    int turn;
    LinearLayout list;

    public static RecitePlanFragment getInstance(int position, RecitePlan plan, String reciteId, int turn) {
        RecitePlanFragment fragment = new RecitePlanFragment();
        fragment.position = position;
        fragment.plan = plan;
        fragment.reciteId = reciteId;
        fragment.turn = turn;
        return fragment;
    }

    public void setData(int position, RecitePlan plan, String reciteId) {
        this.position = position;
        this.plan = plan;
        this.reciteId = reciteId;
        show();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getContext());
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = DeviceUtil.dp2px(getContext(), 16);
        list.setPadding(pad, pad, pad, pad);
        scrollView.addView(list);
        show();
        return scrollView;
    }

    private void show() {
        if (list == null || plan == null) return;
        list.removeAllViews();
        add(plan.getDate() + "  第" + (plan.getTurn() > 0 ? plan.getTurn() : turn) + "轮", 16, "#333333");
        if (plan.getTopics() == null || plan.getTopics().isEmpty()) {
            add("今日无背诵任务", 14, "#999999");
            return;
        }
        for (int i = 0; i < plan.getTopics().size(); i++) {
            add((i + 1) + ". " + plan.getTopics().get(i).getTitle(), 15, "#666666");
        }
    }

    private void add(String s, int sp, String color) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        tv.setPadding(0, DeviceUtil.dp2px(getContext(), 6), 0, DeviceUtil.dp2px(getContext(), 6));
        list.addView(tv);
    }
}
