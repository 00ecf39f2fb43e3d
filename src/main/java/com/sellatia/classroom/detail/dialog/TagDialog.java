package com.sellatia.classroom.detail.dialog;

import android.content.Context;

import com.sellatia.widget.dialog.BaseHintDialog;

/**
 * Tells what the marks beside a student stand for.
 */
public class TagDialog extends BaseHintDialog {

    public TagDialog(Context context) {
        super(context);
        setTitle("学员标签");
        setMessage("学霸：班级预估分第一名\n优秀：所在班级为优秀班级\n进步：所在班级为进步最快班级");
        setHideNoButton(true);
        setYesOnclickListener("知道了", this::dismiss);
    }
}
