/*
 * Shows a modal dialog with two buttons, re-study and back, and reports which one was tapped
 * through FuncBtnListener as button type 0 or 1. The dialog cannot be cancelled by the back key or
 * by touching outside it, so one of these buttons is the only way out.
 */
package com.sellatia.recite.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.merge.R;

public class ReciteCompleteDialog extends Dialog {
    TextView reStudyTv;
    TextView backTv;

    BaseActivity context;
    FuncBtnListener funcBtnListener;

    public ReciteCompleteDialog(BaseActivity context, FuncBtnListener funcBtnListener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.funcBtnListener = funcBtnListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sellatia.recite.R.layout.dialog_recite_complete);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is 80% of the screen width, truncated to int: a 1080 px wide screen gives 864
        // px.
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.8);
        getWindow().setAttributes(lp);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        reStudyTv = findViewById(com.sellatia.recite.R.id.re_study_tv);
        backTv = findViewById(com.sellatia.recite.R.id.back_tv);

        reStudyTv.setOnClickListener(view -> {
            // Dismissal comes first so the dialog is gone even if the listener is null or opens
            // another screen.
            dismiss();
            if (funcBtnListener != null) {
                funcBtnListener.onClick(0);
            }
        });

        backTv.setOnClickListener(view -> {
            dismiss();
            if (funcBtnListener != null) {
                funcBtnListener.onClick(1);
            }
        });

    }

    public interface FuncBtnListener {
        void onClick(int btnType);
    }
}
