/*
 * Builds one row per hour value in onCreate; tapping a row closes the dialog and reports that hour
 * rather than its position. setChoosePosition colours the row at one position blue and the rest in
 * the normal text colour. It can be called before showing, because onCreate reapplies the stored
 * position after building the rows.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the daily recite time from the hours given; the chosen position is marked and a tap hands
 * that hour on.
 */
public class ReciteStudyTimeDialog extends Dialog {

    List<Integer> timesList;
    boolean cancelOnly;
    OnItemClick onItemClick;
    /**
     * -1 matches no row index, so every row gets the normal colour.
     */
    int choosePosition = -1;
    final List<TextView> items = new ArrayList<>();

    public ReciteStudyTimeDialog(Context context, List<Integer> timesList, boolean cancelOnly, OnItemClick onItemClick) {
        super(context, R.style.theme_dialog);
        this.timesList = timesList;
        this.cancelOnly = cancelOnly;
        this.onItemClick = onItemClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recite_study_time);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        LinearLayout list = findViewById(R.id.list);
        // timesList is read here without a null check, so it must be set.
        for (int i = 0; i < timesList.size(); i++) {
            final Integer hour = timesList.get(i);
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_recite_study_time, list, false);
            // For example, a value of 2 shows as "2小时".
            tv.setText(hour + "小时");
            list.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The hour value is reported, not its index.
                    if (onItemClick != null) onItemClick.onClick(hour);
                }
            });
            // Rows are kept in list order, so index i in setChoosePosition is the row for
            // timesList entry i.
            items.add(tv);
        }
        setChoosePosition(choosePosition);
    }

    /**
     * Before onCreate, items is empty, so the call only stores the position for onCreate to apply.
     */
    public void setChoosePosition(int position) {
        choosePosition = position;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setTextColor(getContext().getResources().getColor(i == position ? R.color.theme_blue : R.color.text_333333));
        }
    }

    public interface OnItemClick {
        void onClick(Integer hour);
    }
}
