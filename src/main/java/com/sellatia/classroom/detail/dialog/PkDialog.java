package com.sellatia.classroom.detail.dialog;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.widget.dialog.BaseHintDialog;

/**
 * The result of a PK day (day 1 while it runs) or of a whole PK: pkResult 1 win, 2 lose, else tie.
 */
public class PkDialog extends BaseHintDialog {

    public PkDialog(Context context, int day, int win, int fail, int tie, String className, int pkResult) {
        super(context);
        String result = pkResult == 1 ? "胜利" : (pkResult == 2 ? "失败" : "平局");
        setTitle(day > 1 ? "PK结束" : "昨日PK结果");
        setMessage(String.format("与%s的PK%s\n胜%s场 负%s场 平%s场", className, result, win, fail, tie));
        setNoOnclickListener("关闭", this::dismiss);
        setYesOnclickListener("查看PK", () -> {
            dismiss();
            ARouter.getInstance().build("/CLASSROOM/PK_ACT_MAP").withInt("type", 0).navigation();
        });
    }
}
