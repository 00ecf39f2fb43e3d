/*
 * Shows a single congratulation line built from the stage name, in a dialog four fifths of the
 * screen wide that its one button closes.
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
 * Congratulates the user on finishing a stage of the plan.
 */
public class FinishStageDialog extends Dialog {

    String stageName;

    /**
     * stageName may be null, and the text then names "本阶段" instead; a stage called X reads
     * "恭喜你完成了X的全部学习任务！".
     */
    public FinishStageDialog(Context context, String stageName) {
        super(context, R.style.theme_dialog);
        this.stageName = stageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_finish_stage);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        ((TextView) findViewById(R.id.content)).setText("恭喜你完成了" + (stageName == null ? "本阶段" : stageName) + "的全部学习任务！");
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is reported back; the button only dismisses.
                dismiss();
            }
        });
    }
}
