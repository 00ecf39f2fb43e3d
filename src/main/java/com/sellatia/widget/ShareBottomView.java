package com.sellatia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The strip put under a shared picture: a line of text inviting to scan, and the app's QR code.
 * {@link #createViewImage} draws it into a bitmap as wide as the screen.
 */
public class ShareBottomView extends LinearLayout {

    public ShareBottomView(Context context, int qrImageRes) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setText("长按识别二维码");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.parseColor("#333333"));
        texts.addView(title);
        TextView sub = new TextView(context);
        sub.setText("下载APP，和我一起学习");
        sub.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        sub.setTextColor(Color.parseColor("#999999"));
        texts.addView(sub);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        ImageView qr = new ImageView(context);
        qr.setImageResource(qrImageRes);
        qr.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(qr, new LayoutParams(dp(64), dp(64)));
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
