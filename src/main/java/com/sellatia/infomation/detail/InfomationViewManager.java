package com.sellatia.infomation.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.base.BaseActivity;
import com.sellatia.infomation.http.detail.InfomationDetailResp;
import com.sellatia.routercore.moduleservice.AppRouterService;

import java.util.List;

/**
 * The blocks under an article: its study plan, and its courses (a tap opens the course).
 */
public class InfomationViewManager {

    private static TextView text(Context context, String s, int sizeSp, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(sizeSp);
        tv.setTextColor(color);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        return tv;
    }

    public static View createPlanView(Context context, InfomationDetailResp.ConsultPlanVo plan) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(text(context, "学习计划", 16, Color.BLACK));
        layout.addView(text(context, plan.title, 15, 0xFF333333));
        if (plan.content != null) {
            layout.addView(text(context, plan.content, 13, 0xFF666666));
        }
        return layout;
    }

    public static View createCourseView(final Context context, List<InfomationDetailResp.ConsultGoodsVo> goodsList) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(text(context, "推荐课程", 16, Color.BLACK));
        for (final InfomationDetailResp.ConsultGoodsVo goods : goodsList) {
            TextView tv = text(context, goods.price == null ? goods.name : goods.name + "  ￥" + goods.price, 14, 0xFF1A8FF6);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof BaseActivity) {
                        AppRouterService.goodsGetItemDetail((BaseActivity) context, String.valueOf(goods.id), null, "", "");
                    }
                }
            });
            layout.addView(tv);
        }
        return layout;
    }
}
