package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.routercore.moduleservice.UserRouterService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The head of a shared study diary: the user's name and today's date, drawn into a bitmap as wide
 * as the screen by {@link #createViewImage}.
 */
public class ShareTopUserHeaderView extends LinearLayout {

    public ShareTopUserHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        TextView name = new TextView(context);
        name.setText(UserRouterService.getUserShowName());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        name.setTextColor(Color.parseColor("#333333"));
        addView(name);
        TextView date = new TextView(context);
        date.setText(new SimpleDateFormat("yyyy年MM月dd日 学习日记", Locale.CHINA).format(new Date()));
        date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        date.setTextColor(Color.parseColor("#999999"));
        addView(date);
    }

    public Bitmap createViewImage() {
        int width = getResources().getDisplayMetrics().widthPixels;
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, width, getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
