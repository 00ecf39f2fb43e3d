/*
 * Payment-method dialog. The user picks the wx_layout row (position 0) or the ali_layout row
 * (position 1), and pay hands that position to OnPayClickListener and dismisses. Both constructors
 * inflate the layout and bind the views right away, show a price, and preselect position 0 by
 * routing a click through onClick. Every view click goes through onClick, which redraws the two
 * check icons from position after each branch.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.AppointmentPriceBean;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * @Description: 支付对话框
 */
public class PayChooseDialog extends Dialog implements View.OnClickListener {
    Context context;
    TextView price;
    View alipayBtn,wxpayBtn;
    ImageView checkAli,checkWx;
    View pay, close;
    OnPayClickListener listener;
    /**
     * 0 is the wx_layout row, 1 the ali_layout row, and -1 means no choice. With -1, pay shows a
     * toast and the dialog stays open.
     */
    int position = -1;

    public interface OnPayClickListener {
        void onPayClick(int position);
    }

    public PayChooseDialog(Context context, AppointmentPriceBean priceBean, OnPayClickListener listener) {
        super(context, R.style.theme_dialog);
        // The content is set in the constructor rather than in onCreate, so the views exist and
        // setPrice works before show().
        setContentView(R.layout.dialog_pay_choose);
        this.context = context;
        this.listener = listener;
        price = findViewById(R.id.price);
        alipayBtn = findViewById(R.id.ali_layout);
        wxpayBtn = findViewById(R.id.wx_layout);
        checkAli = findViewById(R.id.ali_check);
        checkWx = findViewById(R.id.wx_check);
        pay = findViewById(R.id.pay);
        close = findViewById(R.id.close);

        alipayBtn.setOnClickListener(this);
        wxpayBtn.setOnClickListener(this);
        pay.setOnClickListener(this);
        close.setOnClickListener(this);

        // The price is formatted by DeviceUtil.getFloatString with both extra arguments set to 2.
        price.setText(DeviceUtil.getFloatString(priceBean.getOrderPrice(), 2, 2));

        // A simulated click selects position 0 and draws the check icons to match.
        onClick(wxpayBtn);
    }

    public PayChooseDialog(Context context, String priceString, Coupon coupon, OnPayClickListener listener) {
        super(context, R.style.theme_dialog);
        setContentView(R.layout.dialog_pay_choose);
        this.context = context;
        this.listener = listener;
        price = findViewById(R.id.price);
        alipayBtn = findViewById(R.id.ali_layout);
        wxpayBtn = findViewById(R.id.wx_layout);
        checkAli = findViewById(R.id.ali_check);
        checkWx = findViewById(R.id.wx_check);
        pay = findViewById(R.id.pay);
        close = findViewById(R.id.close);

        alipayBtn.setOnClickListener(this);
        wxpayBtn.setOnClickListener(this);
        pay.setOnClickListener(this);
        close.setOnClickListener(this);

        price.setText(priceString);

        onClick(wxpayBtn);
    }
    /**
     * Replaces the shown price text after construction.
     */
    public void setPrice(String price) {
        this.price.setText(price);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_layout:
                position = 0;
                break;
            case R.id.ali_layout:
                position = 1;
                break;
            case R.id.pay:
                if (position < 0){
                    MyApplication.getMyApplication().toast("请选择支付方式", Toast.LENGTH_SHORT);
                    break;
                }
                if (listener != null)
                    listener.onPayClick(position);
                dismiss();
                break;
            case R.id.close:
                dismiss();
                break;
        }
        // The icons are redrawn after every click, pay and close included. Exactly one shows
        // checked when position is 0 or 1, and none when it is -1.
        checkWx.setImageResource(position == 0 ? R.drawable.check_ic_p_big : R.drawable.check_ic_n_big);
        checkAli.setImageResource(position == 1 ? R.drawable.check_ic_p_big : R.drawable.check_ic_n_big);
    }
}
