/*
 * Shows a small popup holding only a downward triangle image, sized exactly to that image, with a
 * transparent background. It takes focus and closes when touched outside.
 */
package com.sellatia.fakao.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

public class TrianglePop extends PopupWindow {
    public TrianglePop(Context context) {
        super(context);
        ImageView imageView = new ImageView(context);
        // The dp values are converted once and used for both the image view and the popup window,
        // so the two sizes match.
        int width = DeviceUtil.dp2px(context, 10);
        int height = DeviceUtil.dp2px(context, 6);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(R.drawable.triangle_black_down);
        setContentView(imageView);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
