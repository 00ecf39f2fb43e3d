/*
 * Builds a vertical block of titled texts from the planner's info list, inflating one item per
 * entry into a container. The container is created only when the list has entries.
 */
package com.sellatia.plan.teacher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.plan.R;
import com.sellatia.plan.http.teacher.TeacherEntity;

import java.util.List;

/**
 * What the planner tells learners, one titled text each; no view when there is nothing to tell.
 */
public class ChooseContentView {

    private LinearLayout mView;

    public ChooseContentView(Context context, List<TeacherEntity.InfoVo> infoVos) {
        // With no entries mView stays null, so getView returns null and callers must check it
        // before adding it.
        if (infoVos == null || infoVos.isEmpty()) {
            return;
        }
        // Inflated without a parent, so the root gets layout params only when the caller adds it.
        mView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_choose_content, null);
        for (TeacherEntity.InfoVo info : infoVos) {
            // Inflating against mView with attachToRoot false gives each item the container's
            // layout params; addView then attaches it in list order.
            View item = LayoutInflater.from(context).inflate(R.layout.item_choose_content, mView, false);
            ((TextView) item.findViewById(R.id.choose_content_title_tv)).setText(info.title);
            ((TextView) item.findViewById(R.id.choose_content_tv)).setText(info.content);
            mView.addView(item);
        }
    }

    public View getView() {
        return mView;
    }
}
