/*
 * Turns a topic and its local drawing into a bitmap through ShareTopicView, previews it in a
 * dialog and saves it to storage so it can be shared to chat or to the forum. The public field
 * path is the state the two buttons share: it stays null until the save posted from onCreate has
 * run, and it also stays null if that save returns null. A click that arrives while path is null
 * only shows a retry toast and keeps the dialog open. Once a path exists, each button starts its
 * own activity and then dismisses the dialog.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.activity.im.MyGroupActivity;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.widget.ShareTopicView;
import com.tencent.imsdk.TIMManager;

import java.io.File;

public class ShareTopicDialog extends Dialog {
    Activity context;
    Topic topic;
    LocalDrawTopic localDrawTopic;
    ImageView img;
    View shareToChat;
    View shareToForum;
    /**
     * Absolute location of the saved preview image; onCreate fills it and the two click handlers
     * read it.
     */
    public String path;

    public ShareTopicDialog(Activity context, Topic topic, LocalDrawTopic localDrawTopic) {
        super(context);
        this.topic = topic;
        this.localDrawTopic = localDrawTopic;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_topic);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is computed in integer math, so a 1080 px screen gives 1080 * 9 / 10 = 972 px.
        lp.width = DeviceUtil.getScreenWidth(context) * 9 / 10;
        getWindow().setAttributes(lp);
        img = findViewById(R.id.img);
        shareToChat = findViewById(R.id.share_to_chat);
        shareToForum = findViewById(R.id.share_to_forum);
        ShareTopicView shareTopicView = new ShareTopicView(context);
        shareTopicView.setData(topic, localDrawTopic);
        final Bitmap bitmap = shareTopicView.createViewImage();
        img.setImageBitmap(bitmap);
        // The save runs from a posted runnable rather than inline, so path is only set some time
        // after onCreate returns.
        img.post(new Runnable() {
            @Override
            public void run() {
                path = FileUtil.saveBitmapToSDCard(context, bitmap);
            }
        });
        shareToChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This guard covers a tap before the posted save has finished as well as a save
                // that returned null.
                if (path == null) {
                    MyApplication.getMyApplication().toast("生成图片失败，请重试", Toast.LENGTH_SHORT);
                    return;
                }
                // An empty login user from the IM SDK means no one is signed in; the path is not
                // handed to MyGroupActivity in this call.
                if (!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                    MyGroupActivity.startInstanceActivity(context, 1012);
                } else {
                    MyApplication.getMyApplication().toast("请先登录IM", Toast.LENGTH_SHORT);
                }
                // This is reached whether or not the IM user is logged in, so the dialog also
                // closes after the login toast.
                dismiss();
            }
        });
        shareToForum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (path == null) {
                    MyApplication.getMyApplication().toast("生成图片失败，请重试", Toast.LENGTH_SHORT);
                    return;
                } else {
                    // Only this branch gets past the null guard, so the forum publisher always
                    // receives the existing saved file.
                    PublishActivity.startInstanceActivity(context, new File(path));
                }
                dismiss();
            }
        });

    }

}
