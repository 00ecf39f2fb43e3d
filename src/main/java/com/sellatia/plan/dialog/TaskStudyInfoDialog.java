package com.sellatia.plan.dialog;

import android.content.Context;

import com.sellatia.plan.http.task.TaskRangeInfo;

/**
 * What the learner did over the finished task; its button (type 1) leads to taking the next task.
 */
public class TaskStudyInfoDialog extends TaskHintDialog {

    public interface OnClick {
        void onClick(int type);
    }

    public TaskStudyInfoDialog(Context context, TaskRangeInfo info, OnClick onClick) {
        super(context, "学习总结", String.format("学习天数：%d天\n完成天数：%d天\n学习时长：%d分钟\n做题数：%d道",
                info.getStudyDay(), info.getCompleteDay(), info.getStudyTime(), info.getTopicNum()));
        mButton.setText("领取新任务");
        mButton.setOnClickListener(v -> {
            dismiss();
            onClick.onClick(1);
        });
    }
}
