/*
 * Inflates the planner card and fills the avatar, name and description once, at construction, from
 * the given teacher.
 */
package com.sellatia.plan.teacher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.image.ImageLoad;
import com.sellatia.plan.R;
import com.sellatia.plan.http.teacher.TeacherEntity;

/**
 * The planner's card at the top of the teacher screen: avatar, name and description.
 */
public class TeacherView {

    private final View mView;

    public TeacherView(Context context, TeacherEntity teacher) {
        // Inflated with no parent and not attached; the caller adds getView to its own layout.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_teacher_desc, null, false);
        // teacher must be non-null, since its fields are read directly here.
        ImageLoad.loadCircle(context, teacher.avatar, (ImageView) mView.findViewById(R.id.teacher_avatar_iv));
        ((TextView) mView.findViewById(R.id.teacher_name_tv)).setText(teacher.teacherName);
        ((TextView) mView.findViewById(R.id.teacher_desc_tv)).setText(teacher.describe);
    }

    public View getView() {
        return mView;
    }
}
