package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.sellatia.fakao.R;

/**
 * The recite-back settings: play the audio by itself, go to the next topic by itself. Each switch
 * tells the listener its new state; a true answer puts the switch back.
 */
public class ReciteBackSettingDialog extends Dialog {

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
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "背诵设置", 17, true);
        addSwitch(root, "自动播放", autoPlay, true);
        addSwitch(root, "自动下一题", autoNext, false);
        DialogKit.button(DialogKit.row(root), "完成", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void addSwitch(LinearLayout root, String text, boolean on, final boolean isPlay) {
        Switch sw = new Switch(getContext());
        sw.setText(text);
        sw.setChecked(on);
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener == null) return;
                boolean undo = isPlay ? listener.onAutoPlayClick(isChecked) : listener.onAutoNextClick(isChecked);
                if (undo) {
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(!isChecked);
                    buttonView.setOnCheckedChangeListener(this);
                }
            }
        });
        root.addView(sw);
    }

    public interface OnSwitchClickListener {
        boolean onAutoPlayClick(boolean select);

        boolean onAutoNextClick(boolean select);
    }
}
