/*
 * Shows one day of a recite plan as a header row and one numbered row per topic. Data arrives
 * through the factory or, later, setData. show rebuilds the rows whenever both the view and a plan
 * exist.
 */
package com.sellatia.fakao.fragment.recite;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.RecitePlan;
import com.sellatia.fakao.fragment.BaseFragment;

/**
 * One day of a recite plan: its date, round and the topics to recite that day. setData swaps in
 * the day the pager currently holds at this position.
 */
public class RecitePlanFragment extends BaseFragment {

    /**
     * Fields are set directly on the instance, not through arguments.
     */
    int position;
    RecitePlan plan;
    String reciteId;
    /**
     * Round shown when the plan itself carries none.
     */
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

    /**
     * turn is kept as set at creation; only the day, plan and id change.
     */
    public void setData(int position, RecitePlan plan, String reciteId) {
        this.position = position;
        this.plan = plan;
        this.reciteId = reciteId;
        // Before onCreateView this does nothing, and onCreateView then shows the new data.
        show();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View scrollView = inflater.inflate(R.layout.fragment_recite_plan, container, false);
        list = scrollView.findViewById(R.id.recite_plan_list);
        show();
        return scrollView;
    }

    private void show() {
        // Without a view or a plan there is nothing to draw.
        if (list == null || plan == null) return;
        list.removeAllViews();
        // With plan turn 0 and a fallback turn of 2, the header reads the date followed by "
        // 第2轮". A plan turn of 3 wins over the fallback.
        add(plan.getDate() + "  第" + (plan.getTurn() > 0 ? plan.getTurn() : turn) + "轮", 16, R.color.text_333333);
        if (plan.getTopics() == null || plan.getTopics().isEmpty()) {
            add("今日无背诵任务", 14, R.color.gray999999);
            return;
        }
        // Topics are numbered from 1 in list order.
        for (int i = 0; i < plan.getTopics().size(); i++) {
            add((i + 1) + ". " + plan.getTopics().get(i).getTitle(), 15, R.color.text_666666);
        }
    }

    private void add(String s, int sp, int color) {
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_recite_plan, list, false);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(getResources().getColor(color));
        list.addView(tv);
    }
}
