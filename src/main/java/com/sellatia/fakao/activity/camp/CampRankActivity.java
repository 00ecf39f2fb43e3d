package com.sellatia.fakao.activity.camp;

import android.app.Activity;
import android.content.Intent;

import com.sellatia.shop.bean.Goods;

/**
 * 班级排名: the camp's members by their accumulated score, in the list of YesterdayBestActivity.
 */
public class CampRankActivity extends YesterdayBestActivity {

    public static void startInstanceActivity(Activity activity, Goods camp) {
        Intent intent = new Intent(activity, CampRankActivity.class);
        intent.putExtra("camp", camp);
        activity.startActivity(intent);
    }

    @Override
    protected String title() {
        return "班级排名";
    }

    @Override
    protected int rankType() {
        return 2;
    }
}
