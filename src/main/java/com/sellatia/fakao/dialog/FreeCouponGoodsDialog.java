/*
 * Builds one text row per goods from the list given to getInstance. A tap opens that goods' detail
 * through AppRouterService when the held activity is a BaseActivity, then dismisses. Every
 * dismissal, by a row, by cancel or otherwise, reaches onDismiss, which finishes the held activity
 * unless setFinishActivity(false) was called first. A fragment recreated without its list
 * dismisses at once, and because its activity field is then null too, it finishes nothing.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.shop.bean.Goods;

import java.util.List;

/**
 * Lists the goods a free coupon can be spent on; a tap opens that goods. With finishActivity set,
 * closing the dialog also closes the screen that opened it.
 */
public class FreeCouponGoodsDialog extends DialogFragment {

    /**
     * Held directly rather than looked up from the fragment, so the activity passed to getInstance
     * is the one that gets finished.
     */
    Activity activity;
    List<Goods> goodsList;
    /**
     * Defaults to true, so a row tap closes the calling screen right after opening the goods
     * detail.
     */
    boolean finishActivity = true;

    public static FreeCouponGoodsDialog getInstance(Activity activity, List<Goods> goodsList) {
        FreeCouponGoodsDialog dialog = new FreeCouponGoodsDialog();
        dialog.activity = activity;
        dialog.goodsList = goodsList;
        return dialog;
    }

    /**
     * Must be called before the dialog is dismissed, because onDismiss reads it then.
     */
    public void setFinishActivity(boolean finishActivity) {
        this.finishActivity = finishActivity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.theme_dialog);
        dialog.setContentView(R.layout.dialog_free_coupon_goods);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(requireContext()) / 5;
        dialog.getWindow().setAttributes(params);

        LinearLayout list = dialog.findViewById(R.id.list);
        if (goodsList != null) {
            for (final Goods goods : goodsList) {
                TextView tv = (TextView) LayoutInflater.from(list.getContext()).inflate(R.layout.item_dialog_text, list, false);
                tv.setText(goods.getGoodsName());
                list.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With any other Activity, or none, the tap just closes the dialog, and
                        // with finishActivity set, the screen as well.
                        if (activity instanceof BaseActivity) {
                            AppRouterService.goodsGetItemDetail((BaseActivity) activity, "", goods.getGoodsId(), null, null);
                        }
                        dismissAllowingStateLoss();
                    }
                });
            }
        } else {
            // Recreated by the system without the list, so close instead of showing nothing.
            dismissAllowingStateLoss();
        }
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // activity is null for a recreated fragment; this check keeps finish from being called on
        // it.
        if (finishActivity && activity != null) {
            activity.finish();
        }
    }
}
