/*
 * A two-button message that the caller configures through setters for title, message, button words
 * and listeners. onCreate reads those fields once to fill the layout, so the setters must be
 * called before the dialog is first shown; later calls don't reach the views. A button with a
 * listener leaves closing to that listener, and a button without one closes the dialog itself.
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
 * The memory test's "done" message with two buttons whose words and actions the caller sets.
 */
public class MemoryCompleteDialog extends Dialog {

    /**
     * These are the default button words; passing null as the text to either listener setter keeps
     * the default.
     */
    String title, msg, yesStr = "确定", noStr = "取消";
    onYesOnclickListener yesOnclickListener;
    onNoOnclickListener noOnclickListener;

    public MemoryCompleteDialog(Context context) {
        super(context, R.style.theme_dialog);
    }

    public MemoryCompleteDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MemoryCompleteDialog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        if (str != null) yesStr = str;
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        if (str != null) noStr = str;
        noOnclickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_memory_complete);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        // The title and message views are filled and made visible only when set; an unset one
        // keeps whatever visibility the layout gives it.
        if (title != null) {
            TextView titleTv = findViewById(R.id.title);
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        }
        if (msg != null) {
            TextView msgTv = findViewById(R.id.content);
            msgTv.setText(msg);
            msgTv.setVisibility(View.VISIBLE);
        }
        TextView no = findViewById(R.id.cancel);
        no.setText(noStr);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is set, the dialog stays open until that listener dismisses it.
                if (noOnclickListener != null) noOnclickListener.onNoClick();
                else dismiss();
            }
        });
        TextView yes = findViewById(R.id.ok);
        yes.setText(yesStr);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) yesOnclickListener.onYesClick();
                else dismiss();
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
