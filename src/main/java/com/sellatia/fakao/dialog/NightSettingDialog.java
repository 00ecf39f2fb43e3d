/*
 * Three size buttons and two mode buttons read and write their values through
 * SharedPreferencesUtil. refresh redraws every check mark from the stored values rather than from
 * fields of the dialog. A size tap saves, redraws and reports code 0 while the dialog stays open.
 * A mode tap that actually changes the mode saves, closes the dialog and reports code 1.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;

/**
 * Reading settings of the practice screen: text size (small, middle, large) and day/night mode.
 * A mode change tells the listener code 1 (the screen is rebuilt), a size change code 0.
 */
public class NightSettingDialog extends Dialog {

    OnOKClickListener listener;
    /**
     * Index i is the stored text size value: 0 small, 1 middle, 2 large.
     */
    TextView[] sizes = new TextView[3];
    TextView day, night;

    public NightSettingDialog(Context context, OnOKClickListener listener) {
        super(context, R.style.theme_dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_night_setting);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        sizes[0] = findViewById(R.id.size_small);
        sizes[1] = findViewById(R.id.size_middle);
        sizes[2] = findViewById(R.id.size_large);
        for (int i = 0; i < 3; i++) {
            // Copied into a final local so each button saves its own size value.
            final int size = i;
            sizes[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesUtil.setTextSize(getContext(), size);
                    refresh();
                    if (listener != null) listener.onClick(0);
                }
            });
        }
        day = findViewById(R.id.day);
        night = findViewById(R.id.night);
        day.setOnClickListener(mode(false));
        night.setOnClickListener(mode(true));
        // Draws the first marks. It must come after all five views are looked up, since refresh
        // touches each of them.
        refresh();
    }

    private View.OnClickListener mode(final boolean isNight) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the mode already in use does nothing: no save, no close and no callback.
                if (SharedPreferencesUtil.isNightMode(getContext()) == isNight) return;
                SharedPreferencesUtil.setNightMode(getContext(), isNight);
                // The dialog closes before the caller is told, which matters because code 1 leads
                // to the screen being rebuilt.
                dismiss();
                if (listener != null) listener.onClick(1);
            }
        };
    }

    /**
     * Rebuilds the labels from preferences. For example, a stored size of 1 gives "小", "✓中", "大"
     * with only the middle button selected; a stored value outside 0 to 2 leaves no size marked.
     */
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
