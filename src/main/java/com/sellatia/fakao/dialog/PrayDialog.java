package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * A picture notice (an advert or a game poster). Tapping the picture tells the listener and
 * closes; with showClose a "×" under the picture closes it too.
 */
public class PrayDialog extends Dialog {

    boolean showClose;
    String imageUrl;
    OnClickImgListener onClickImgListener;

    public PrayDialog(Context context, boolean showClose, String imageUrl) {
        super(context, R.style.theme_dialog);
        this.showClose = showClose;
        this.imageUrl = imageUrl;
    }

    public void setOnClickImgListener(OnClickImgListener onClickImgListener) {
        this.onClickImgListener = onClickImgListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView img = new ImageView(context);
        img.setAdjustViewBounds(true);
        img.setBackgroundColor(Color.parseColor("#EEEEEE"));
        img.setMinimumHeight(DeviceUtil.dp2px(context, 200));
        root.addView(img, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickImgListener != null) onClickImgListener.onClick();
                dismiss();
            }
        });
        if (showClose) {
            TextView close = new TextView(context);
            close.setText("×");
            close.setTextSize(30);
            close.setTextColor(Color.WHITE);
            close.setGravity(Gravity.CENTER);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            root.addView(close);
        }
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ViewGroup.LayoutParams params = getWindow().getAttributes();
            params.width = 4 * DeviceUtil.getScreenWidth(context) / 5;
            getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        }
        Glide.with(context).load(imageUrl).into(img);
    }

    public interface OnClickImgListener {
        void onClick();
    }
}
