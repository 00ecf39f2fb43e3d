/*
 * Inflates the views shown below an article from parts of InfomationDetailResp: a plan block with
 * title and content, and a course block with one clickable line per goods item. Both are inflated
 * without a parent, so the caller adds and lays them out.
 */
package com.sellatia.infomation.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.base.BaseActivity;
import com.sellatia.infomation.R;
import com.sellatia.infomation.http.detail.InfomationDetailResp;
import com.sellatia.routercore.moduleservice.AppRouterService;

import java.util.List;

/**
 * The blocks under an article: its study plan, and its courses (a tap opens the course).
 */
public class InfomationViewManager {

    public static View createPlanView(Context context, InfomationDetailResp.ConsultPlanVo plan) {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_infomation_plan, null);
        ((TextView) layout.findViewById(R.id.infomation_plan_title)).setText(plan.title);
        TextView content = layout.findViewById(R.id.infomation_plan_content);
        content.setText(plan.content);
        // A null content hides the text view; an empty string still shows it.
        content.setVisibility(plan.content != null ? View.VISIBLE : View.GONE);
        return layout;
    }

    public static View createCourseView(final Context context, List<InfomationDetailResp.ConsultGoodsVo> goodsList) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_infomation_course, null);
        for (final InfomationDetailResp.ConsultGoodsVo goods : goodsList) {
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_infomation_course, layout, false);
            // A goods with price 99 reads as its name, two spaces and ￥99; a null price shows the
            // name alone.
            tv.setText(goods.price == null ? goods.name : goods.name + "  ￥" + goods.price);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail route needs a BaseActivity, so a tap from any other context does
                    // nothing.
                    if (context instanceof BaseActivity) {
                        AppRouterService.goodsGetItemDetail((BaseActivity) context, "", goods.id, "", "");
                    }
                }
            });
            layout.addView(tv);
        }
        return layout;
    }
}
