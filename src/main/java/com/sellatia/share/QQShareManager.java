/*
 * Offers three shares, all sent to the QQ app through ShareIntents.send: a bare image, an image
 * with title and description as text, and a link as text. Each reports to the optional listener
 * whether an app took the intent.
 */
package com.sellatia.share;

import android.content.Context;

/**
 * Shares to QQ and Qzone by handing the content to the QQ app; the listener, when given, hears
 * whether QQ took it.
 */
public class QQShareManager {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public interface ShareListener {
        void onResult(boolean handedOver);
    }

    private final Context mContext;
    private final String mAppId;

    public QQShareManager(Context context, String appId) {
        mContext = context;
        mAppId = appId;
    }

    public void shareImgQzone(String imagePath, ShareListener listener) {
        // The Qzone share also goes to the QQ package, with the image alone and no text.
        notify(listener, ShareIntents.send(mContext, QQ_PACKAGE, "QQ", null, imagePath));
    }

    public void shareQQImg(String imagePath, String title, String des, ShareListener listener) {
        notify(listener, ShareIntents.send(mContext, QQ_PACKAGE, "QQ", ShareIntents.join(title, des, null), imagePath));
    }

    public void shareQQUrl(String url, String title, String des, ShareListener listener) {
        notify(listener, ShareIntents.send(mContext, QQ_PACKAGE, "QQ", ShareIntents.join(title, des, url), null));
    }

    /**
     * A null listener is skipped. true means only that QQ opened, not that the share was
     * completed.
     */
    private void notify(ShareListener listener, boolean handedOver) {
        if (listener != null) {
            listener.onResult(handedOver);
        }
    }
}
