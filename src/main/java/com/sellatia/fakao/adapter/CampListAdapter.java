package com.sellatia.fakao.adapter;

import android.app.Activity;
import android.view.View;

import com.sellatia.fakao.activity.camp.CampDetailActivity;
import com.sellatia.fakao.entry.Camp;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.utils.DateUtil;

import java.util.List;

/**
 * Camps open for joining: name, start date and price, in the rows of the bought camps' list; a tap
 * opens the camp's detail.
 */
public class CampListAdapter extends CampAdapter {

    public CampListAdapter(List<Camp> list, Activity activity) {
        super(list, activity);
    }

    @Override
    void show(RowHolder holder, Object item) {
        final Camp camp = (Camp) item;
        holder.name.setText(camp.getName() == null ? "" : camp.getName());
        holder.info.setText(DateUtil.getDateString(camp.getStartTime(), "yyyy.MM.dd") + " 开营  ¥" + DeviceUtil.getFloatString(camp.getPrice(), 2));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CampDetailActivity.startInstanceActivity(activity, camp);
            }
        });
    }
}
