/*
 * Shows one teacher's avatar as a circle, name and description in a dialog that a tap outside
 * dismisses. The constructor finds the three views and fills them through setData, which can be
 * called again to show another teacher.
 */
package com.sellatia.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.course.R;
import com.sellatia.course.bean.TeacherInfo;
import com.sellatia.image.ImageLoad;

/**
 * A course's teacher: avatar, name and the whole description; a tap outside closes it.
 */
public class TeacherDetailDialog extends Dialog {
    private final ImageView avatarIv;
    private final TextView nameTv;
    private final TextView descTv;

    public TeacherDetailDialog(Context context, TeacherInfo teacherInfo) {
        super(context);
        setContentView(R.layout.dialog_teacher_detail);
        avatarIv = findViewById(R.id.avatar);
        nameTv = findViewById(R.id.name);
        descTv = findViewById(R.id.desc);
        setCanceledOnTouchOutside(true);
        setData(teacherInfo);
    }

    /**
     * A null teacher leaves whatever the views already show.
     */
    public void setData(TeacherInfo teacherInfo) {
        if (teacherInfo == null) {
            return;
        }
        ImageLoad.loadCircle(getContext(), teacherInfo.getAvatar(), avatarIv);
        nameTv.setText(teacherInfo.getTeacherName());
        descTv.setText(teacherInfo.getDescribe());
    }
}
