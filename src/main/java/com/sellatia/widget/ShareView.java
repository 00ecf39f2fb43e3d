/*
 * Shares one picture through four buttons: WeChat chat, WeChat Moments, QQ, and saving it to the
 * phone. initView builds the row, and each button ignores taps until init has supplied an activity
 * and a bitmap. The first button used writes the bitmap to a file through save() and keeps the
 * path in savedPath. The other buttons then reuse that file until init is called with a new
 * picture.
 */
package com.sellatia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.R;
import com.sellatia.share.QQShareManager;
import com.sellatia.utils.BitmapUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * A row of share buttons for a picture: WeChat friends, Moments, QQ and saving to the phone.
 * {@link #init} hands it the picture and the keys; the picture is saved to a file on first use.
 */
public class ShareView extends LinearLayout {

    private Activity activity;
    private Bitmap bitmap;
    private String qqKey;
    private String wxAppId;
    /**
     * Holds the path from the first successful save. It is null while nothing is saved yet, and
     * also after a save that returned null, so the next tap tries to save again.
     */
    private String savedPath;

    public ShareView(Context context) {
        super(context);
        initView(context);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(getResources().getColor(R.color.white));
        // Both WeChat buttons call shareWx and differ only in the scene constant, which picks a
        // chat or Moments.
        addButton(context, "微信好友", () -> shareWx(SendMessageToWX.Req.WXSceneSession));
        addButton(context, "朋友圈", () -> shareWx(SendMessageToWX.Req.WXSceneTimeline));
        addButton(context, "QQ", () -> {
            String path = save();
            if (path != null) {
                // The QQ share is given the saved file's path, not the bitmap itself.
                new QQShareManager(activity, qqKey).shareQQImg(path, "", "", null);
            }
        });
        addButton(context, "保存图片", () -> {
            // Saving is the whole action, so the toast shows only when a path came back; a failed
            // save shows nothing.
            if (save() != null) {
                Toast.makeText(getContext(), "图片已保存", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void init(Activity activity, Bitmap bitmap, String qqKey, String wxAppId) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.qqKey = qqKey;
        this.wxAppId = wxAppId;
        // Clearing the cached path makes a new bitmap get written to its own file on the next tap,
        // instead of the previous picture's file being reused.
        this.savedPath = null;
    }

    private void addButton(Context context, String text, Runnable action) {
        TextView button = (TextView) LayoutInflater.from(context).inflate(R.layout.item_share_button, this, false);
        button.setText(text);
        button.setOnClickListener(v -> {
            // Taps that come before init are dropped, so save() and the share calls never run
            // without an activity and a bitmap.
            if (bitmap != null && activity != null) {
                action.run();
            }
        });
        addView(button);
    }

    private String save() {
        if (savedPath == null) {
            savedPath = BitmapUtil.saveBitmapToSDCard(activity, bitmap);
        }
        return savedPath;
    }

    private void shareWx(int scene) {
        String path = save();
        // A null path means the picture could not be saved, so nothing is sent.
        if (path == null) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, wxAppId, true);
        WXImageObject image = new WXImageObject();
        image.setImagePath(path);
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = image;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "img" plus the current time in milliseconds, which tells one
        // request apart from the next.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
