/*
 * Lists up to five of yesterday's best entries, one inflated text row each, in the order the list
 * gives them, then closes on its button.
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
import com.sellatia.fakao.entry.YesterdayBest;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.List;

/**
 * Yesterday's best five of the camp: rank, name and score.
 */
public class Yesterday5Dialog extends Dialog {

    /**
     * Read in onCreate without a null check; entries past the fifth are ignored, and an empty list
     * leaves no rows.
     */
    List<YesterdayBest> list;

    public Yesterday5Dialog(Context context, List<YesterdayBest> list) {
        super(context, R.style.theme_dialog);
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yesterday5);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        LinearLayout rows = findViewById(R.id.list);
        // Bounding by both size and 5 keeps a short list from overrunning and caps a long one at
        // five rows.
        for (int i = 0; i < list.size() && i < 5; i++) {
            YesterdayBest best = list.get(i);
            // Inflated with the container as parent but not attached, then added by hand, so the
            // row gets LinearLayout params.
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_text, rows, false);
            rows.addView(tv);
            // Rank is i + 1, so the first entry reads "1."; a null username prints as empty, and
            // the score goes through getFloatString with 2 as its second argument.
            tv.setText(String.format("%s. %s  %s分", i + 1, best.getUsername() == null ? "" : best.getUsername(), DeviceUtil.getFloatString(best.getScore(), 2)));
        }
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
