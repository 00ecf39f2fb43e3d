package com.sellatia.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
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
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = ConvertUtils.dp2px(20);
        root.setPadding(pad, pad, pad, pad);
        avatarIv = new ImageView(context);
        root.addView(avatarIv, new LinearLayout.LayoutParams(ConvertUtils.dp2px(64), ConvertUtils.dp2px(64)));
        nameTv = new TextView(context);
        nameTv.setTextColor(Color.parseColor("#333333"));
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        root.addView(nameTv);
        ScrollView scroll = new ScrollView(context);
        descTv = new TextView(context);
        descTv.setTextColor(Color.parseColor("#666666"));
        descTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        scroll.addView(descTv);
        root.addView(scroll);
        setContentView(root);
        setCanceledOnTouchOutside(true);
        setData(teacherInfo);
    }

    public void setData(TeacherInfo teacherInfo) {
        if (teacherInfo == null) {
            return;
        }
        ImageLoad.loadCircle(getContext(), teacherInfo.getAvatar(), avatarIv);
        nameTv.setText(teacherInfo.getTeacherName());
        descTv.setText(teacherInfo.getDescribe());
    }
}
