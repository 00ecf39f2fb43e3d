/*
 * The two constructors fill different fields, either the message or the two counts, and type
 * decides in onCreate which of them the single content view shows. The ok button dismisses first
 * and only then calls the optional listener.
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
 * A one-button hint: an activation failure (typeFailed, with the server's message) or the
 * report-count notice after a tip-off (typeTipOff, with the times used and left).
 */
public class HintDialog extends Dialog {

    /**
     * Any type other than typeTipOff takes the failure branch, so there are exactly two layouts.
     */
    public static final int typeFailed = 1;
    public static final int typeTipOff = 2;

    String msg;
    /**
     * Both counts stay 0 when the message constructor is used.
     */
    int times, leftTimes;
    int type;
    OnOkClickListener onOkClickListener;

    public HintDialog(Context context, String msg, int type, OnOkClickListener onOkClickListener) {
        super(context, R.style.theme_dialog);
        this.msg = msg;
        this.type = type;
        this.onOkClickListener = onOkClickListener;
    }

    /**
     * Leaves msg null, so with any type but typeTipOff the content text is set to null.
     */
    public HintDialog(Context context, int times, int leftTimes, int type, OnOkClickListener onOkClickListener) {
        super(context, R.style.theme_dialog);
        this.times = times;
        this.leftTimes = leftTimes;
        this.type = type;
        this.onOkClickListener = onOkClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        TextView title = findViewById(R.id.title);
        TextView content = findViewById(R.id.content);
        if (type == typeTipOff) {
            title.setText("举报成功");
            // times 2 and leftTimes 3 read "今日已举报2次，还可举报3次。感谢你为社区做的贡献！".
            content.setText(String.format("今日已举报%s次，还可举报%s次。感谢你为社区做的贡献！", times, leftTimes));
        } else {
            title.setText("激活失败");
            content.setText(msg);
        }
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With a null listener, the button only closes the dialog.
                if (onOkClickListener != null) onOkClickListener.onCLick();
            }
        });
    }

    public interface OnOkClickListener {
        void onCLick();
    }
}
