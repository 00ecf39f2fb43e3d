/*
 * Binds one row layout for both chapter headings and course cards. Text, font weight and the study
 * button are switched by each item's own viewType, and the button is hidden on every row when the
 * adapter's mode is 1.
 */
package com.sellatia.plan.task.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.plan.R;
import com.sellatia.plan.http.task.TaskDayBean;

import java.util.List;

/**
 * The course cards of a day's course task, each chapter (viewType 0) followed by its cards
 * (viewType 1). A preview (setViewTyp(1)) shows the cards without the study action.
 */
public class TaskDayCourseAdapter extends BaseQuickAdapter<TaskDayBean.MapperVos, BaseViewHolder> {

    /**
     * 0 by default; 1 hides the study action on every row.
     */
    private int mViewType;

    public TaskDayCourseAdapter(Context context, List<TaskDayBean.MapperVos> list) {
        super(R.layout.item_task_day_detail_child, list);
    }

    public void setViewTyp(int viewType) {
        mViewType = viewType;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDayBean.MapperVos item) {
        // Chapters get a bold font and show the chapter title; cards show their own name.
        boolean chapter = item.getViewType() == 0;
        TextView nameTv = helper.getView(R.id.name_tv);
        nameTv.setTypeface(chapter ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        helper.setText(R.id.name_tv, chapter ? item.getChapter() : item.getName());
        // Cards of type 1 are labelled 视频, every other type 文字; chapters get an empty label.
        helper.setText(R.id.task_name_tv, chapter ? "" : item.getType() == 1 ? "视频" : "文字");
        // setGone with true hides the button, both on chapters and in preview mode.
        helper.setGone(R.id.func_tv, chapter || mViewType == 1);
        helper.setText(R.id.func_tv, "去学习");
        // The status text is hidden on every row.
        helper.setGone(R.id.status_tv, true);
    }
}
