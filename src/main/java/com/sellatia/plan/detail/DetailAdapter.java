/*
 * Shows the plan's stages in a RecyclerView, one row per StepEntity. Each row's title numbers the
 * stage from 1, and its body stacks the intro above the course names.
 */
package com.sellatia.plan.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.plan.R;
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
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_plan_detail_step, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        StepEntity step = mSteps.get(position);
        // Position is zero-based, so the first stage named X is titled 阶段1：X.
        holder.titleTv.setText(String.format("阶段%d：%s", position + 1, step.getStepName()));
        // Course names are joined one per line; a null list gives an empty string, so the next
        // line needs no null check.
        String courses = step.getCourseNames() == null ? "" : TextUtils.join("\n", step.getCourseNames());
        // An empty intro leaves only the courses; otherwise the text is the intro, a line break,
        // then the courses. For example, intro A with courses [B, C] gives A, B and C on three
        // lines.
        holder.contentTv.setText(TextUtils.isEmpty(step.getIntro()) ? courses : step.getIntro() + "\n" + courses);
    }

    @Override
    public int getItemCount() {
        // A null step list shows no rows, so onBindViewHolder never reads from it.
        return mSteps == null ? 0 : mSteps.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView titleTv;
        final TextView contentTv;

        Holder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title);
            contentTv = itemView.findViewById(R.id.content);
        }
    }
}
