package com.sellatia.plan.dialog;

import android.content.Context;

/**
 * Shown when an earlier day's task is done late.
 */
public class TaskAddClockSucDialog extends TaskHintDialog {

    public TaskAddClockSucDialog(Context context) {
        super(context, "补打卡成功", "已补上之前的任务，继续加油");
    }
}
