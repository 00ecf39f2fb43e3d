/*
 * Lists a planner's plans with their title, and either the intro or a joined mark. A tap routes to
 * the plan detail screen with the plan id, range type and planner name.
 */
package com.sellatia.plan.teacher;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.plan.R;
import com.sellatia.plan.http.teacher.TeacherPlanResp;

import java.util.List;

/**
 * The plans a planner offers; a tap opens the plan.
 */
public class TeacherPlanAdapter extends BaseQuickAdapter<TeacherPlanResp, BaseViewHolder> {

    private final int mRangType;
    /**
     * Set by updateTeacherMsg and read only when a row is tapped; before that call, null is passed
     * as teacherName.
     */
    private String mTeacherName;

    public TeacherPlanAdapter(Context context, List<TeacherPlanResp> list, int rangType) {
        super(R.layout.item_plan_teacher_plan, list);
        mRangType = rangType;
        // The listener reads mTeacherName at tap time, not at construction, so a later
        // updateTeacherMsg still reaches the detail screen; view_from carries a fixed source
        // label.
        setOnItemClickListener((adapter, view, position) -> ARouter.getInstance().build("/PLAN/DETAIL_ACT_MAP")
                .withInt("planId", getItem(position).id)
                .withInt("rangType", mRangType)
                .withString("teacherName", mTeacherName)
                .withString("view_from", "规划师")
                .navigation());
    }

    public void updateTeacherMsg(String teacherName, int teacherId) {
        mTeacherName = teacherName;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherPlanResp item) {
        helper.setText(R.id.plan_title_tv, item.planName);
        // Joined plans show 已加入学习 in place of their intro.
        helper.setText(R.id.plan_detail_tv, item.joined ? "已加入学习" : item.intro);
    }
}
