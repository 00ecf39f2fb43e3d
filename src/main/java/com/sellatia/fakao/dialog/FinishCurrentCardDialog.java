/*
 * Takes three ready-made strings and places them into a fixed layout at four fifths of the screen
 * width; its one button only closes it.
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

/**
 * Shown when a camp card is finished: the score change and the score before and after.
 */
public class FinishCurrentCardDialog extends Dialog {

    /**
     * Shown as given, with no parsing; a null value prints as "null" through string concatenation.
     */
    String scoreChange, oldScore, newScore;

    /**
     * For example, scoreChange "5", oldScore "80" and newScore "85" display as "+5分" and "80 →
     * 85"; the "+" is added whatever scoreChange holds.
     */
    public FinishCurrentCardDialog(Context context, String scoreChange, String oldScore, String newScore) {
        super(context, R.style.theme_dialog);
        this.scoreChange = scoreChange;
        this.oldScore = oldScore;
        this.newScore = newScore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_finish_current_card);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        ((TextView) findViewById(R.id.score_change)).setText("+" + scoreChange + "分");
        ((TextView) findViewById(R.id.score)).setText(oldScore + " → " + newScore);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
