package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;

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
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "每天背诵时长", 17, true);
        for (int i = 0; i < timesList.size(); i++) {
            final Integer hour = timesList.get(i);
            TextView tv = DialogKit.text(root, hour + "小时", 16, true);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onItemClick != null) onItemClick.onClick(hour);
                }
            });
            items.add(tv);
        }
        setChoosePosition(choosePosition);
    }

    public void setChoosePosition(int position) {
        choosePosition = position;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setTextColor(i == position ? Color.parseColor("#3C7BF6") : Color.parseColor("#333333"));
        }
    }

    public interface OnItemClick {
        void onClick(Integer hour);
    }
}
