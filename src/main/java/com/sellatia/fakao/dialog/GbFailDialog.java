/*
 * Shows a dialog three quarters of the screen wide that reports how many more people a group buy
 * needs, with the count highlighted in red12. It also has a retry view that calls the listener and
 * then closes the dialog.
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
import com.sellatia.shop.bean.Goods;
import com.sellatia.utils.TextViewUtil;

public class GbFailDialog extends Dialog implements View.OnClickListener {

    Context context;
    TextView remainNumTv;
    Goods goods;
    OnRetryClickListener onRetryClickListener;

    View gbRetryTv;

    public GbFailDialog(Context context, Goods goods, OnRetryClickListener retryClickListener) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.goods = goods;
        this.onRetryClickListener = retryClickListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gb_fail);

        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives 810.
        windowParams.width = 3 * DeviceUtil.getScreenWidth(getContext()) / 4;
        getWindow().setAttributes(windowParams);

        gbRetryTv = findViewById(R.id.gb_retry_tv);
        gbRetryTv.setOnClickListener(this);

        remainNumTv = findViewById(R.id.remain_num_tv);

        // Requires goods and its group-buy data to be non-null when the dialog is created.
        int remainNum = goods.getGroupBuy().getRemainNum();
        remainNumTv.setText(TextViewUtil.setSpanColorStr(String.format("还差 %s 人就能拼团成功", remainNum), "" + remainNum, context.getResources().getColor(R.color.red12)));
    }

    @Override
    public void onClick(View v) {
        // The listener is optional, and any click closes the dialog whether or not it was on the
        // retry view.
        if (v.getId() == R.id.gb_retry_tv) {
            if (onRetryClickListener != null) {
                onRetryClickListener.retryClick();
            }
        }
        dismiss();
    }

    /**
     * Replaces the listener given to the constructor; it takes effect for any later click.
     */
    public void setOnRetryClickListener(OnRetryClickListener retryClickListener){
        this.onRetryClickListener = retryClickListener;
    }

    public interface OnRetryClickListener{
        void retryClick();
    }
}
