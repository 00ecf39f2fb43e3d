package com.sellatia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;

/**
 * The strip put under a shared picture: a line of text inviting to scan, and the app's QR code.
 * {@link #createViewImage} draws it into a bitmap as wide as the screen.
 */
public class ShareBottomView extends LinearLayout {

    public ShareBottomView(Context context, int qrImageRes) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        int pad = dp(16);
        setPadding(pad, pad, pad, pad);

        LayoutInflater.from(context).inflate(R.layout.view_share_bottom, this);
        ((ImageView) findViewById(R.id.share_bottom_qr)).setImageResource(qrImageRes);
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
