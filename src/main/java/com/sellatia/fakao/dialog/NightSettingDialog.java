package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.SharedPreferencesUtil;

/**
 * Reading settings of the practice screen: text size (small, middle, large) and day/night mode.
 * A mode change tells the listener code 1 (the screen is rebuilt), a size change code 0.
 */
public class NightSettingDialog extends Dialog {

    OnOKClickListener listener;
    TextView[] sizes = new TextView[3];
    TextView day, night;

    public NightSettingDialog(Context context, OnOKClickListener listener) {
        super(context, R.style.theme_dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "字号", 15, false);
        LinearLayout sizeRow = DialogKit.row(root);
        String[] names = {"小", "中", "大"};
        for (int i = 0; i < 3; i++) {
            final int size = i;
            sizes[i] = DialogKit.button(sizeRow, names[i], false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesUtil.setTextSize(getContext(), size);
                    refresh();
                    if (listener != null) listener.onClick(0);
                }
            });
        }
        DialogKit.text(root, "模式", 15, false);
        LinearLayout modeRow = DialogKit.row(root);
        day = DialogKit.button(modeRow, "日间", false, mode(false));
        night = DialogKit.button(modeRow, "夜间", false, mode(true));
        refresh();
    }

    private View.OnClickListener mode(final boolean isNight) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesUtil.isNightMode(getContext()) == isNight) return;
                SharedPreferencesUtil.setNightMode(getContext(), isNight);
                dismiss();
                if (listener != null) listener.onClick(1);
            }
        };
    }

    private void refresh() {
        int size = SharedPreferencesUtil.getTextSize(getContext());
        for (int i = 0; i < 3; i++) {
            sizes[i].setSelected(i == size);
            sizes[i].setText((i == size ? "✓" : "") + new String[]{"小", "中", "大"}[i]);
        }
        boolean isNight = SharedPreferencesUtil.isNightMode(getContext());
        day.setText(isNight ? "日间" : "✓日间");
        night.setText(isNight ? "✓夜间" : "夜间");
    }

    public interface OnOKClickListener {
        void onClick(int code);
    }
}
