/*
 * Builds a header view that is never attached to a window and renders it to a bitmap. The
 * constructor inflates the layout and fills in the name from the user router service. It also
 * fills in the current date, formatted with the China locale. createViewImage then measures the
 * view at the screen width with unbounded height, lays it out by hand and draws it into a new
 * bitmap.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;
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
        setBackgroundColor(getResources().getColor(R.color.white));
        // 16 dp of padding on every side, converted to pixels by the rounding dp helper.
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);
        LayoutInflater.from(context).inflate(R.layout.view_share_top_user_header, this);
        ((TextView) findViewById(R.id.share_top_user_name)).setText(UserRouterService.getUserShowName());
        ((TextView) findViewById(R.id.share_top_user_date)).setText(new SimpleDateFormat("yyyy年MM月dd日 学习日记", Locale.CHINA).format(new Date()));
    }

    public Bitmap createViewImage() {
        int width = getResources().getDisplayMetrics().widthPixels;
        // With no window, nothing measures or lays out the view, so both steps run here. An
        // unspecified height lets the content decide how tall the bitmap is.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, width, getMeasuredHeight());
        // Math.max keeps the height at least one pixel, because createBitmap rejects a zero
        // height.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    private int dp(float value) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 16 dp at density
        // 2.75 gives 44.0 + 0.5, which truncates to 44.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
