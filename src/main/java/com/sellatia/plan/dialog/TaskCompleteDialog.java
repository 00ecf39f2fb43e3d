package com.sellatia.plan.dialog;

import android.content.Context;

/**
 * Shown when today's task is done.
 */
public class TaskCompleteDialog extends TaskHintDialog {

    public TaskCompleteDialog(Context context) {
        super(context, "打卡成功", "今日任务已完成，继续保持");
    }
}
