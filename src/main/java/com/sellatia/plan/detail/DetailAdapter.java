package com.sellatia.plan.detail;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.plan.http.course.StepEntity;

import java.util.List;

/**
 * The stages of a plan (学习内容), each with what is learned in it.
 */
public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.Holder> {

    private final Context mContext;
    private final List<StepEntity> mSteps;

    public DetailAdapter(Context context, int planId, boolean joined, boolean hasFree, List<StepEntity> steps) {
        mContext = context;
        mSteps = steps;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(layout);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        StepEntity step = mSteps.get(position);
        holder.titleTv.setText(String.format("阶段%d：%s", position + 1, step.getStepName()));
        String courses = step.getCourseNames() == null ? "" : TextUtils.join("\n", step.getCourseNames());
        holder.contentTv.setText(TextUtils.isEmpty(step.getIntro()) ? courses : step.getIntro() + "\n" + courses);
    }

    @Override
    public int getItemCount() {
        return mSteps == null ? 0 : mSteps.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView titleTv;
        final TextView contentTv;

        Holder(LinearLayout layout) {
            super(layout);
            titleTv = new TextView(layout.getContext());
            titleTv.setTypeface(Typeface.DEFAULT_BOLD);
            layout.addView(titleTv);
            contentTv = new TextView(layout.getContext());
            layout.addView(contentTv);
        }
    }
}
