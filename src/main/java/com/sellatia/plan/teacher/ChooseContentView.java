package com.sellatia.plan.teacher;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.plan.http.teacher.TeacherEntity;

import java.util.List;

/**
 * What the planner tells learners, one titled text each; no view when there is nothing to tell.
 */
public class ChooseContentView {

    private LinearLayout mView;

    public ChooseContentView(Context context, List<TeacherEntity.InfoVo> infoVos) {
        if (infoVos == null || infoVos.isEmpty()) {
            return;
        }
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.VERTICAL);
        mView.setPadding(pad, pad / 2, pad, pad / 2);
        for (TeacherEntity.InfoVo info : infoVos) {
            TextView title = new TextView(context);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setText(info.title);
            mView.addView(title);
            TextView content = new TextView(context);
            content.setPadding(0, 0, 0, pad / 2);
            content.setText(info.content);
            mView.addView(content);
        }
    }

    public View getView() {
        return mView;
    }
}
