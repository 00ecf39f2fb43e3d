/*
 * Two switches start from the states passed in and forward each change to the listener, which
 * returns whether to undo it. initSwitch wires both switches, and they differ only in which
 * listener method they call. The dialog doesn't keep the new states, so the caller holds the real
 * settings.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * The recite-back settings: play the audio by itself, go to the next topic by itself. Each switch
 * tells the listener its new state; a true answer puts the switch back.
 */
public class ReciteBackSettingDialog extends Dialog {

    /**
     * These are only the starting states; they aren't updated when a switch changes.
     */
    boolean autoPlay, autoNext;
    OnSwitchClickListener listener;

    public ReciteBackSettingDialog(Context context, boolean autoPlay, boolean autoNext, OnSwitchClickListener listener) {
        super(context, R.style.theme_dialog);
        this.autoPlay = autoPlay;
        this.autoNext = autoNext;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recite_back_setting);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        // true routes the auto-play switch to onAutoPlayClick; false routes auto-next to
        // onAutoNextClick.
        initSwitch(R.id.auto_play, autoPlay, true);
        initSwitch(R.id.auto_next, autoNext, false);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initSwitch(int id, boolean on, final boolean isPlay) {
        Switch sw = findViewById(id);
        sw.setChecked(on);
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without a listener the switch just toggles and nothing is reported.
                if (listener == null) return;
                boolean undo = isPlay ? listener.onAutoPlayClick(isChecked) : listener.onAutoNextClick(isChecked);
                if (undo) {
                    // The listener is detached while the switch is set back, so the revert doesn't
                    // fire this callback again and report the opposite change. this then
                    // reattaches the same listener instance.
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(!isChecked);
                    buttonView.setOnCheckedChangeListener(this);
                }
            }
        });
    }

    /**
     * Each method gets the new checked state and returns true to refuse it, which puts the switch
     * back.
     */
    public interface OnSwitchClickListener {
        boolean onAutoPlayClick(boolean select);

        boolean onAutoNextClick(boolean select);
    }
}
