package com.sellatia.fakao;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.share.WeiboShareManager;
import com.sellatia.widget.ShareBean;

/**
 * 微博分享: hands what a share dialog built to the Weibo app through the system's send intent (a
 * picture when the share has a file, else its title, description and link as text), then closes.
 * Opened by startInstanceActivity or by the route /APP/WB_SHARE_ACT_MAP with "imgFilePath".
 */
public class WBShareActivity extends BaseActivity {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    String imgFilePath;

    public static void startInstanceActivity(Context context, ShareBean shareBean) {
        Intent intent = new Intent(context, WBShareActivity.class);
        intent.putExtra("type", shareBean.type);
        intent.putExtra("title", shareBean.title);
        intent.putExtra("des", shareBean.des);
        intent.putExtra("url", shareBean.url);
        intent.putExtra("imgFilePath", shareBean.filePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        imgFilePath = in.getStringExtra("imgFilePath");
        if (!TextUtils.isEmpty(imgFilePath)) {
            new WeiboShareManager(this, null, null, null).shareBitmap(this, imgFilePath);
        } else {
            StringBuilder sb = new StringBuilder();
            for (String part : new String[]{in.getStringExtra("title"), in.getStringExtra("des"), in.getStringExtra("url")}) {
                if (!TextUtils.isEmpty(part)) {
                    sb.append(sb.length() > 0 ? "\n" : "").append(part);
                }
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setPackage(WEIBO_PACKAGE);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, sb.toString());
            try {
                startActivity(send);
            } catch (ActivityNotFoundException e) {
                MyApplication.getMyApplication().toast("请先安装微博", Toast.LENGTH_SHORT);
            }
        }
        finish();
    }
}
