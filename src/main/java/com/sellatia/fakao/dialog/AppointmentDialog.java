/*
 * Dialog at four fifths of the screen width filled from a Goods and an AppointmentPriceBean. The
 * hint and price lines are made visible only when there is a hint or a positive order price.
 * Cancel closes the dialog, while OK hands the same bean to the listener without closing, so the
 * caller dismisses it.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.AppointmentPriceBean;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.shop.bean.Goods;

/**
 * Confirms an appointment for a goods: shows its name, the hint and what is still to pay, and
 * hands the price bean to the listener on OK.
 */
public class AppointmentDialog extends Dialog {

    Goods goods;
    AppointmentPriceBean appointmentPriceBean;
    OnOkClickListener onOkClickListener;

    public AppointmentDialog(Context context, Goods goods, AppointmentPriceBean appointmentPriceBean, OnOkClickListener onOkClickListener) {
        super(context, R.style.theme_dialog);
        this.goods = goods;
        this.appointmentPriceBean = appointmentPriceBean;
        this.onOkClickListener = onOkClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_appointment);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        ((TextView) findViewById(R.id.goods_name)).setText(goods.getGoodsName());
        // An empty hint leaves the hint view as the layout sets it.
        if (!TextUtils.isEmpty(appointmentPriceBean.getAppointmentHint())) {
            TextView hint = findViewById(R.id.hint);
            hint.setText(appointmentPriceBean.getAppointmentHint());
            hint.setVisibility(View.VISIBLE);
        }
        // A zero or negative price leaves the price line as the layout sets it. Otherwise the
        // price is shown after the ¥ sign, with 2 passed as the digits argument.
        if (appointmentPriceBean.getOrderPrice() > 0) {
            TextView price = findViewById(R.id.price);
            price.setText("需支付：¥" + DeviceUtil.getFloatString(appointmentPriceBean.getOrderPrice(), 2));
            price.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open; closing it after OK is up to the listener.
                if (onOkClickListener != null) onOkClickListener.onOkClick(appointmentPriceBean);
            }
        });
    }

    public interface OnOkClickListener {
        void onOkClick(AppointmentPriceBean appointmentPriceBean);
    }
}
