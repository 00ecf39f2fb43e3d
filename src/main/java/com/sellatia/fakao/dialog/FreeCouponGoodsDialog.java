package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.shop.bean.Goods;

import java.util.List;

/**
 * Lists the goods a free coupon can be spent on; a tap opens that goods. With finishActivity set,
 * closing the dialog also closes the screen that opened it.
 */
public class FreeCouponGoodsDialog extends DialogFragment {

    Activity activity;
    List<Goods> goodsList;
    boolean finishActivity = true;

    public static FreeCouponGoodsDialog getInstance(Activity activity, List<Goods> goodsList) {
        FreeCouponGoodsDialog dialog = new FreeCouponGoodsDialog();
        dialog.activity = activity;
        dialog.goodsList = goodsList;
        return dialog;
    }

    public void setFinishActivity(boolean finishActivity) {
        this.finishActivity = finishActivity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.theme_dialog);
        LinearLayout root = DialogKit.card(dialog, requireContext());
        DialogKit.text(root, "选择要兑换的商品", 17, true);
        ScrollView scrollView = new ScrollView(requireContext());
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        root.addView(scrollView);
        if (goodsList != null) {
            for (final Goods goods : goodsList) {
                TextView tv = DialogKit.text(list, goods.getGoodsName(), 15, false);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity instanceof BaseActivity) {
                            AppRouterService.goodsGetItemDetail((BaseActivity) activity, "", goods.getGoodsId(), null, null);
                        }
                        dismissAllowingStateLoss();
                    }
                });
            }
        }
        DialogKit.button(DialogKit.row(root), "关闭", false, new View.OnClickListener() {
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
        if (finishActivity && activity != null) {
            activity.finish();
        }
    }
}
