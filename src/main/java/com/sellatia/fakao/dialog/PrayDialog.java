/*
 * Shows one remote image, loaded by Glide, in a window with a transparent background. Tapping the
 * image notifies an optional listener set after construction and then closes the dialog. A close
 * control gets a listener and is made visible only when showClose was passed. Window sizing
 * happens after the views are wired, and the image load starts last.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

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

    /**
     * The click handler reads this field at tap time, so it can be set any time before the tap.
     */
    public void setOnClickImgListener(OnClickImgListener onClickImgListener) {
        this.onClickImgListener = onClickImgListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for a window without a title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pray);
        Context context = getContext();
        ImageView img = findViewById(R.id.img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other dialogs here, the listener runs before dismiss.
                if (onClickImgListener != null) onClickImgListener.onClick();
                dismiss();
            }
        });
        // Without showClose the close view keeps its layout visibility and gets no listener. The
        // image tap and the default Dialog cancel behaviour are then the ways to close the dialog.
        if (showClose) {
            View close = findViewById(R.id.close);
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (getWindow() != null) {
            // The transparent background means only the layout's own views are drawn, with no
            // dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ViewGroup.LayoutParams params = getWindow().getAttributes();
            params.width = 4 * DeviceUtil.getScreenWidth(context) / 5;
            // getAttributes returns a WindowManager.LayoutParams, so the cast back gives
            // setAttributes the type it needs.
            getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        }
        // The request is tied to the dialog's context and loads into the image view looked up
        // above.
        Glide.with(context).load(imageUrl).into(img);
    }

    public interface OnClickImgListener {
        void onClick();
    }
}
