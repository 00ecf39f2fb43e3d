/*
 * Runs a non-cancelable grading dialog whose one timer drives the caller. setOnFinishListener
 * starts a three-second delay on the main looper, and when it fires the listener is told only if
 * the dialog is still showing. The hint text appears once both the view and the revising data
 * exist, so setRevising and onCreate may come in either order. Pressing the button or any dismiss
 * removes the pending callback first, so the listener can't fire after the dialog is gone.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.SubRevisingData;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * "Grading your answer". Once the exam being graded is known (setRevising), a short wait runs
 * and then the finish listener is told, so the caller starts polling for the result. The button
 * runs the caller's click ("稍后查看").
 */
public class RevisingDialog extends Dialog {

    static final long WAIT_MS = 3000;

    SubRevisingData revising;
    View.OnClickListener click;
    OnFinishListener onFinishListener;
    TextView hint;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The isShowing check stops a delay that outlived the dialog from reporting a finish.
     */
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (onFinishListener != null && isShowing()) onFinishListener.onFinish();
        }
    };

    public RevisingDialog(Context context) {
        super(context, R.style.theme_dialog);
        // Back presses and outside touches don't close it, so it closes only through the button or
        // a dismiss call.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_revising);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        hint = findViewById(R.id.hint);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(finish);
                dismiss();
                if (click != null) click.onClick(v);
            }
        });
        showRevising();
    }

    public void setRevising(SubRevisingData revising) {
        this.revising = revising;
        showRevising();
    }

    private void showRevising() {
        // onCreate leaves hint null until the layout is set, and revising stays null until
        // setRevising, so the text is set by whichever of the two runs last.
        if (hint != null && revising != null) {
            hint.setText("老师正在批改你的答案，请稍候…");
        }
    }

    public void setClick(View.OnClickListener click) {
        this.click = click;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
        // Removing first means a second call restarts the full three seconds instead of queuing a
        // second finish.
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, WAIT_MS);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(finish);
        super.dismiss();
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
