/*
 * Shows a generated share poster and sends it to WeChat, QQ, Qzone, Weibo, PublishActivity or the
 * photo album. The caller passes a type constant and a JSON string, and onCreate parses the string
 * into the matching bean and hands it to ShareMokaoView. That view's load callback dismisses the
 * dialog and puts the rendered image on screen. Buttons route through onShareImgClick: the two
 * WeChat targets render and send a fresh image directly, while the rest go through
 * createShareFile, which compresses the view image with Luban, keeps it in file and then calls
 * doShare. onActivityResult is forwarded to the Weibo manager.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.entry.CampMission;
import com.sellatia.fakao.entry.CampResult;
import com.sellatia.fakao.entry.MyInfoInCamp;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.ShareUtil;
import com.sellatia.fakao.widget.ShareMokaoView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.mock.http.MyMokaoBean;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.share.QQShareManager;
import com.sellatia.share.WeiboShareManager;
import com.sellatia.utils.BitmapUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ShareImgActivity extends BaseActivity {
    /**
     * Values for the type extra; each one selects the bean that the obj JSON is parsed into in
     * onCreate.
     */
    public static final int typeMokao = 1;
    public static final int typeMyInfoInCamp = 2;
    public static final int typeCampFinish = 3;
    public static final int typeCampMission = 4;

    ImageView content;
    TitleView titleView;
    private IWXAPI api;
    int type;
    ShareMokaoView shareView;

    //压缩后用于分享的图片文件
    File file;

    View hintLayout;
    TextView hintDefault;
    TextView hint1;
    TextView hint2;
    TextView hint3;
    TextView hint4;

    /**
     * hints and bg both hold five entries in the same order: default, then 1 to 4.
     */
    TextView[] hints;
    int[] bg = {R.drawable.share_bg_default, R.drawable.share_bg_1, R.drawable.share_bg_2, R.drawable.share_bg_3, R.drawable.share_bg_4};

    /**
     * obj is the JSON form of the bean matching type, for example a MyMokaoBean for typeMokao.
     */
    public static void startInstanceActivity(Context context, int type, String obj) {
        Intent intent = new Intent(context, ShareImgActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("obj", obj);
        context.startActivity(intent);
    }

    /**
     * Passed unchanged as the WeChat request scene by share2WX.
     */
    private int wxFriendSession = 0;
    private int wxCircleSession = 1;
    private QQShareManager mQQShareManager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share_img);
        mWeiboShareManager = new WeiboShareManager(this, Config.getWeiboKey(), Config.getWeiboRedirectUrl(), Config.getWeiboScope());
        // A missing type extra falls back to 1, typeMokao.
        type = getIntent().getIntExtra("type", 1);
        content = findViewById(R.id.content);
        titleView = findViewById(R.id.title_view);
        hintLayout = findViewById(R.id.hint_layout);
        hintDefault = findViewById(R.id.hint_default);
        hint1 = findViewById(R.id.hint_1);
        hint2 = findViewById(R.id.hint_2);
        hint3 = findViewById(R.id.hint_3);
        hint4 = findViewById(R.id.hint_4);

        hints = new TextView[]{hintDefault, hint1, hint2, hint3, hint4};

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleView.setTitle("分享画报");

        titleView.rightText1.setText("保存到相册");
        titleView.rightText1.setTextColor(getResources().getColor(com.sellatia.fakao.R.color.gray999999));
        titleView.rightText1.setTextSize(14);
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the title button's own id; doShare saves to the album only when that id
                // is right_text1_.
                createShareFile(view.getId());
            }
        });
        // The dialog stays up until ShareMokaoView reports its images loaded.
        remindDialog.show();
        shareView = new ShareMokaoView(this, new ShareMokaoView.OnImgLoadCompleteListener() {
            @Override
            public void onComplete() {
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                // Draws only when both views exist; shareView is null until its constructor
                // returns.
                if (content != null && shareView != null) {
                    MyLog.d("ShareImg", "开始制图");
                    content.setImageBitmap(shareView.createContentImage());
                }
            }
        });

        String bean = getIntent().getStringExtra("obj");
        // An unknown type sets no data on shareView.
        switch (type) {
            case typeMokao:
                MyMokaoBean mokaoBean = GsonUtils.fromJson(bean, MyMokaoBean.class);
                shareView.setMokaoData(mokaoBean);
                break;
            case typeMyInfoInCamp:
                MyInfoInCamp myInfoInCamp = GsonUtils.fromJson(bean, MyInfoInCamp.class);
                shareView.setMyInfoIncamp(myInfoInCamp);
                break;
            case typeCampFinish:
                CampResult campResult = GsonUtils.fromJson(bean, CampResult.class);
                shareView.setCampResult(campResult);
                break;
            case typeCampMission:
                CampMission mission = GsonUtils.fromJson(bean, CampMission.class);
                shareView.setCampMission(mission);
                break;
        }

        //微信
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        //qq
        mQQShareManager = new QQShareManager(this, Config.getQQKey());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.d("ShareImg", "授权回到页面requestCode=" + requestCode + "   resultCode=" + resultCode);
        // Forwarded so WeiboShareManager can handle the result of its authorization screen.
        mWeiboShareManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onShareImgClick(View view) {
        // Every target waits until shareView reports its images ready; before that, a toast asks
        // the user to retry.
        if (shareView == null || !shareView.isImgReady()) {
            MyApplication.getMyApplication().toast("等待数据加载,请稍后重试", Toast.LENGTH_SHORT);
            return;
        }

        switch (view.getId()) {
            case R.id.wx_circle:
                // Both WeChat targets skip the cached file and require WeChat to be installed.
                if (api.isWXAppInstalled()) {
                    share2WX(wxCircleSession);
                } else {
                    MyApplication.getMyApplication().toast("请安装或升级微信到最新版本", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.wx_friend:
                if (api.isWXAppInstalled()) {
                    share2WX(wxFriendSession);
                } else {
                    MyApplication.getMyApplication().toast("请安装或升级微信到最新版本", Toast.LENGTH_SHORT);
                }
                break;
            // Every other button needs the compressed file first.
            default:
                createShareFile(view.getId());
                break;
        }
    }

    private void createShareFile(final int id) {
        //这里有缓存的逻辑
        if (file == null || !file.exists() || file.length() < 1) {
            Bitmap bitmap = shareView.createViewImage();
            // Compressed output goes to a temp folder under the app's external documents
            // directory, created if missing.
            String tempDir = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/temp/";
            File tempDirFile = new File(tempDir);
            if (!tempDirFile.exists()) {
                tempDirFile.mkdirs();
            }
            // The raw bitmap is saved first because Luban compresses from a path. Compression runs
            // asynchronously, and doShare runs only on success, after file is set.
            final String path = FileUtil.saveBitmapToSDCard(this, bitmap);
            Luban.with(this)
                    .load(path)
                    .setTargetDir(tempDirFile.getAbsolutePath())
                    .setFocusAlpha(true)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File f) {
                            file = f;
                            doShare(id);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure, file stays as it was and nothing is shared.
                            MyApplication.getMyApplication().toast("创建分享图片，请检查权限和存储空间", Toast.LENGTH_SHORT);
                        }
                    }).launch();//启动压缩
        } else {
            doShare(id);
        }
    }

    private void doShare(int id) {
        // Every branch here reads file, which createShareFile sets before calling this.
        switch (id) {
            case R.id.faxian:
                PublishActivity.startInstanceActivity(this, file);
                break;
            case R.id.qq:
                share2QQ(false);
                break;
            case R.id.qzone:
                share2QQ(true);
                break;
            case R.id.right_text1_:
                saveFile();
                break;
            case R.id.weibo:
                mWeiboShareManager.shareBitmap(this, file.getAbsolutePath());
                break;
        }
    }

    private WeiboShareManager mWeiboShareManager;


    /**
     * Renders and saves a new image on each call, then shares it by a FileProvider uri with read
     * access granted to the WeChat package.
     */
    private void share2WX(int wxFriendSession) {
        Bitmap bitmap = shareView.createViewImage();
        String path = BitmapUtil.saveBitmapToSDCard(this, bitmap);
        Uri uri = FileProvider.getUriForFile(this, AppUtils.getAppPackageName() + ".fileprovider", new File(path));
        //授予微信读取该图片的权限
        grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String path2 = uri.toString();
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(path2);
        //用 WXImageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        //设置缩略图
        Bitmap thumbBmp = ShareUtil.getThumb(bitmap);
        // The full bitmap is recycled only when getThumb returned a different bitmap; if it
        // returned the same object, that object is still needed for thumbData.
        if (thumbBmp != bitmap) {
            bitmap.recycle();
        }
        msg.thumbData = ShareUtil.bmpToByteArray(thumbBmp, true);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = wxFriendSession;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * The transaction id is the type prefix followed by the current millisecond count, such as img
     * plus that count; a null type gives the count alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void share2QQ(boolean isQzone) {
        // Both QQ targets share the compressed file's path; isQzone chooses Qzone over a QQ chat.
        if (isQzone) {
            mQQShareManager.shareImgQzone(file.getAbsolutePath(), null);
        } else {
            mQQShareManager.shareQQImg(file.getAbsolutePath(), "", "", null);
        }
    }

    /**
     * 保存图片到相册
     */
    private void saveFile() {
        // Copies into DCIM/photoshare under a jpg named by the current millisecond count, so
        // separate saves get separate files.
        final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/photoshare");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File cache = new File(dir, System.currentTimeMillis() + ".jpg");
        boolean result = FileUtil.copyFile(file, cache);
        if (result) {
            //通知媒体库扫描，并告诉用户已保存在哪个目录
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cache)));
            MyApplication.getMyApplication().toast("图片已保存至" + cache.getAbsolutePath(), Toast.LENGTH_SHORT);
        } else {
            // A failed copy sends no media-scan broadcast and only shows a toast.
            MyApplication.getMyApplication().toast("保存失败", Toast.LENGTH_SHORT);
        }
    }
}
