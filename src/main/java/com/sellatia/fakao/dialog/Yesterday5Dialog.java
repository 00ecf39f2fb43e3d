package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.YesterdayBest;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.List;

/**
 * Yesterday's best five of the camp: rank, name and score.
 */
public class Yesterday5Dialog extends Dialog {

    List<YesterdayBest> list;

    public Yesterday5Dialog(Context context, List<YesterdayBest> list) {
        super(context, R.style.theme_dialog);
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "昨日之星", 17, true);
        for (int i = 0; i < list.size() && i < 5; i++) {
            YesterdayBest best = list.get(i);
            DialogKit.text(root, String.format("%s. %s  %s分", i + 1, best.getUsername() == null ? "" : best.getUsername(), DeviceUtil.getFloatString(best.getScore(), 2)), 15, false);
        }
        DialogKit.button(DialogKit.row(root), "知道了", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
