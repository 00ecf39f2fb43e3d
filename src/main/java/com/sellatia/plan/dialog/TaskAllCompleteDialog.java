package com.sellatia.plan.dialog;

import android.content.Context;

/**
 * Shown when the last day of a task is done: type 0 on time (value: tasks done), 1 late (value: days studied).
 */
public class TaskAllCompleteDialog extends TaskHintDialog {

    public TaskAllCompleteDialog(Context context, String value, int type) {
        super(context, "任务全部完成", type == 0 ? "你已按时完成全部任务，共" + value : "你坚持学习了" + value + "，完成了全部任务");
    }
}
