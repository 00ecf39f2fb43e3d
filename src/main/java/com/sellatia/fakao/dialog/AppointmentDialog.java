package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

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
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "预约", 17, true);
        DialogKit.text(root, goods.getGoodsName(), 15, false);
        if (!TextUtils.isEmpty(appointmentPriceBean.getAppointmentHint())) {
            DialogKit.text(root, appointmentPriceBean.getAppointmentHint(), 13, false);
        }
        if (appointmentPriceBean.getOrderPrice() > 0) {
            DialogKit.text(root, "需支付：¥" + DeviceUtil.getFloatString(appointmentPriceBean.getOrderPrice(), 2), 15, false);
        }
        LinearLayout row = DialogKit.row(root);
        DialogKit.button(row, "取消", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DialogKit.button(row, "确认预约", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkClickListener != null) onOkClickListener.onOkClick(appointmentPriceBean);
            }
        });
    }

    public interface OnOkClickListener {
        void onOkClick(AppointmentPriceBean appointmentPriceBean);
    }
}
