/*
 * Fills a fixed layout according to isFirst: the title and button text switch between a welcome
 * naming the camp and a rules notice. Its one button only dismisses. A dismiss listener set in the
 * constructor forwards every dismissal, by the button or otherwise, to whatever listener is set at
 * that moment.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.shop.bean.Goods;

/**
 * The camp's welcome and rules. Shown on first entry (isFirst) as a welcome, later from the rules
 * button; closing it tells the listener.
 */
public class EnterCampDialog extends Dialog {

    boolean isFirst;
    Goods camp;
    OnDismissClickListener listener;

    /**
     * camp is read only when isFirst is true, and there it must be non-null; a null goods name
     * falls back to "训练营".
     */
    public EnterCampDialog(Context context, boolean isFirst, Goods camp) {
        super(context, R.style.theme_dialog);
        this.isFirst = isFirst;
        this.camp = camp;
        // The listener field is read when the dialog is dismissed, not here, so setListener may be
        // called any time before that.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) listener.onDismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_enter_camp);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        ((TextView) findViewById(R.id.title)).setText(isFirst ? "欢迎加入" + (camp.getGoodsName() == null ? "训练营" : camp.getGoodsName()) : "训练营规则");
        TextView ok = findViewById(R.id.ok);
        ok.setText(isFirst ? "开始学习" : "知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * With no listener set, a dismissal goes unreported.
     */
    public void setListener(OnDismissClickListener listener) {
        this.listener = listener;
    }

    public interface OnDismissClickListener {
        void onDismiss();
    }
}
