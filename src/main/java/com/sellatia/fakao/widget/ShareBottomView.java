package com.sellatia.fakao.widget;

import android.content.Context;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.Config;

/**
 * The share picture's bottom strip with this app's QR code (the shared
 * {@link com.sellatia.widget.ShareBottomView}).
 */
public class ShareBottomView extends com.sellatia.widget.ShareBottomView {

    public ShareBottomView(Context context) {
        super(context, Config.getCurrentAppType() == Config.typeFakao ? R.mipmap.fakao_app_ercode : R.mipmap.fashuo_app_ercode);
    }
}
