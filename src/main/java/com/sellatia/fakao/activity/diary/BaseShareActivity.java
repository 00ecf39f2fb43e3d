/*
 * Base screen that shows a subclass-supplied content view inside a scroll view, renders that
 * content to an image file and shares it to WeChat, QQ, Qzone, Weibo, an IM group or a forum post.
 * onCreate finds the share buttons and creates the SDK clients through initView, then inserts
 * createContentView() into ll_content, plays a shrink animation and shows a scroll hint while more
 * content lies below. Each share-button click first calls createContentImage, which replaces
 * shareBean with an image-type bean pointing at the saved file, and then runs the route for that
 * button. Group sharing takes two steps: MyGroupActivity is started with request code 1012, and
 * onActivityResult sends the image to the group id it returns.
 */
package com.sellatia.fakao.activity.diary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.WBShareActivity;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.activity.im.MyGroupActivity;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.ShareUtil;
import com.sellatia.fakao.widget.HoveringScrollview;
import com.sellatia.routercore.Config;
import com.sellatia.share.QQShareManager;
import com.sellatia.widget.ShareBean;
import com.tencent.imsdk.TIMManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public abstract class BaseShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by createContentImage on every share click to an image-type bean whose filePath is the
     * saved picture.
     */
    ShareBean shareBean;
    View titleView;
    HoveringScrollview scroll_view;
    LinearLayout ll_content;
    View vBack;
    View shareView;

    View ll_scroll_tip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_share);
        // initView looks up the share buttons by id, so it must run after setContentView.
        initView();
        vBack = findViewById(R.id.back);
        shareView = findViewById(R.id.cl_content);
        titleView = findViewById(R.id.title_layout);
        ll_content = findViewById(R.id.ll_content);
        scroll_view = findViewById(R.id.scroll_view);
        ll_scroll_tip = findViewById(R.id.ll_scroll_tip);
        // The subclass content is added before scaleWindow, which animates the shareView container
        // around it.
        ll_content.addView(createContentView());
        scaleWindow();
        vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        scroll_view.setOnScrollListener(new HoveringScrollview.OnCustomserScrollListener() {
            @Override
            public void onMyScroll(int top) {
                int bottomHeight = DeviceUtil.dp2px(BaseShareActivity.this, 48);
                // The hint hides once the bottom of the visible area reaches half of shareView's
                // measured height: with scroll top 300, a 900px viewport and a 2000px content
                // view, 1200 >= 1000, so the hint is hidden.
                if (top + scroll_view.getHeight() >= shareView.getMeasuredHeight() / 2){
                    ll_scroll_tip.setVisibility(View.INVISIBLE);
                }else{
                    ll_scroll_tip.setVisibility(View.VISIBLE);
                }
            }
        });
        // Waits 500 ms, the length of the scale animation, so layout has measured the child before
        // canScroll compares heights.
        scroll_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canScroll()){
                    ll_scroll_tip.setVisibility(View.VISIBLE);
                }else{
                    ll_scroll_tip.setVisibility(View.INVISIBLE);
                }
            }
        },500);
    }

    /**
     * True only when the scroll view's first child is taller than the scroll view itself; with no
     * child it returns false.
     */
    public boolean canScroll(){
        boolean canScroll = false;
        View child = scroll_view.getChildAt(0);
        if (child != null) {
            int childHeight = child.getMeasuredHeight();
            LogUtils.vTag("share","childHeight = " + childHeight);
            LogUtils.vTag("share","scroll_view = " + scroll_view.getHeight());

            if (scroll_view.getHeight() < childHeight) {
                canScroll = true;
            }
        }

        return canScroll;
    }
    @Override
    protected int getStatusBarColor() {
        return ContextCompat.getColor(this,R.color.color_share_dark_bg);
    }

    /**
     * Subclasses supply the view that is rendered into the shared image; onCreate creates it once.
     */
    protected abstract View createContentView();


    private void initView() {
        wxFriend = findViewById(R.id.wx_friend);
        wxCircle = findViewById(R.id.wx_circle);
        weibo = findViewById(R.id.weibo);
        qunliao = findViewById(R.id.qunliao);
        transend = findViewById(R.id.transend);
        qq = findViewById(R.id.qq);
        qzone = findViewById(R.id.qzone);
        faxian = findViewById(R.id.trans_text);
        faxianImg = findViewById(R.id.trans_img);


        wxFriend.setOnClickListener(this);
        wxCircle.setOnClickListener(this);
        weibo.setOnClickListener(this);
        qunliao.setOnClickListener(this);
        transend.setOnClickListener(this);
        qq.setOnClickListener(this);
        qzone.setOnClickListener(this);

        // The WeChat client is created with the app id given here, and the QQ manager uses the key
        // from Config.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        mQQShareManager = new QQShareManager(this, Config.getQQKey());

        initShareView();
    }

    /**
     * Passed as the request scene: 0 sends to a WeChat chat and 1 to Moments, matching the SDK's
     * WXSceneSession and WXSceneTimeline values.
     */
    private int wxFriendSession  = 0;
    private int wxCircleSession  = 1;
    @Override
    public void onClick(View v) {
        // The image is rendered and saved on every click before dispatch, so each route below
        // reads a shareBean with the current content's file path.
        createContentImage();
        switch (v.getId()) {
            case R.id.wx_friend:
                if (api.isWXAppInstalled()) {
                    share2WX(wxFriendSession);
                } else {
                    MyApplication.getMyApplication().toast("请安装或升级微信到最新版本", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.wx_circle:
                if (api.isWXAppInstalled()) {
                    share2WX(wxCircleSession);
                } else {
                    MyApplication.getMyApplication().toast("请安装或升级微信到最新版本", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.weibo:
                WBShareActivity.startInstanceActivity(this, shareBean);
                break;
            case R.id.qunliao:
                // Group sharing needs a logged-in IM user; otherwise a toast asks the user to log
                // in first.
                if (!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                    // The chosen group comes back in onActivityResult under request code 1012.
                    MyGroupActivity.startInstanceActivity(this, 1012);
                } else {
                    MyApplication.getMyApplication().toast("请先登录IM", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.transend:
                // A forum post, when set, is reposted; otherwise a new post is started with the
                // saved image file, if one exists.
                if (mainPost != null) {
                    PublishActivity.startInstanceActivity(this,2,mainPost,true);
                }else{
                    if (!TextUtils.isEmpty(shareBean.filePath)){
                        PublishActivity.startInstanceActivity(this,new File(shareBean.filePath));
                    }
                }
                break;
            case R.id.qq:
                share2QQ(false);
                break;
            case R.id.qzone:
                share2QQ(true);
                break;
        }
    }

    /**
     * Share-type codes compared against shareBean.type in share2WX and share2QQ.
     */
    public static final int typeNormal = 2;
    public static final int typePost = 1;
    public static final int typePray = 3;
    public static final int typeImg = 4;
    private void share2WX(int session) {
        WXMediaMessage msg = new WXMediaMessage();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // An image bean with a file sends the picture plus a thumbnail; anything else is sent as a
        // web page link with the launcher icon as its thumbnail.
        if (shareBean.type == typeImg && !TextUtils.isEmpty(shareBean.filePath)) {
            Bitmap bmp = BitmapFactory.decodeFile(shareBean.filePath);
            // 初始化一个WXImageObject对象
            WXImageObject webpage = new WXImageObject();
            webpage.setImagePath(getFilePath(shareBean.filePath));

            // 用WXImageObject对象初始化一个WXMediaMessage对象
            msg.mediaObject = webpage;
            Bitmap thumbBmp = ShareUtil.getThumb(bmp);
            // getThumb can return the same bitmap, so the full-size bitmap is recycled only when a
            // separate thumbnail came back; this keeps the thumbnail alive for bmpToByteArray.
            if (thumbBmp != bmp){
                bmp.recycle();
            }
            msg.thumbData = ShareUtil.bmpToByteArray(thumbBmp,true);
            // The transaction tag is the type prefix followed by the current millis, for example
            // "img" plus the time.
            req.transaction = buildTransaction("img");
        }else{
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = shareBean.url;

            msg.mediaObject = webpageObject;
            msg.title = shareBean.title;
            msg.description = shareBean.des;
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sellatia_launcher);

            msg.thumbData = ShareUtil.bmpToByteArray(bmp, true);
            req.transaction = buildTransaction("webpage");
        }

        req.message = msg;
        req.scene = session;

        api.sendReq(req);
    }


    private String getFilePath(String filePath) {
        String sdkPath = filePath;

        // android 11微信分享增加file provider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The raw path is replaced by a content URI from this app's FileProvider, and read
            // access to it is granted to the WeChat package so WeChat can open the file.
            Uri photoUri = FileProvider.getUriForFile(this, AppUtils.getAppPackageName() + ".fileprovider", new File(filePath));
            grantUriPermission("com.tencent.mm", photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sdkPath = photoUri.toString();
        }
        return sdkPath;
    }

    private String buildTransaction(final String type) {
        // A null type yields the millis string alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享到qq
     *
     * @param isQzone 是否分享到qzone
     */

    private void share2QQ(boolean isQzone) {
        // Qzone gets the saved image file; QQ chats get the image for image beans and for pray
        // beans that have a file, and the URL otherwise.
        if (isQzone) {
            mQQShareManager.shareImgQzone(shareBean.filePath, null);
        }else{
            if (shareBean.type == typeImg){
                mQQShareManager.shareQQImg(shareBean.filePath,shareBean.title,shareBean.des,null);
            }else if (shareBean.type == typePray && !TextUtils.isEmpty(shareBean.filePath)){
                //祝福板的分享
                mQQShareManager.shareQQImg(shareBean.filePath,shareBean.title,shareBean.des,null);
            }else{
                mQQShareManager.shareQQUrl(shareBean.url, shareBean.title, shareBean.des, null);
            }
        }
    }


    /**
     * 缩放窗口
     */
    private void scaleWindow() {
        // Shrinks shareView to 80% over 500 ms, pivoting at its horizontal centre and the top of
        // its parent; setFillAfter keeps it shrunk afterwards.
        ScaleAnimation sa = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_PARENT, 0f);
        sa.setDuration(500);
        sa.setFillAfter(true);
        shareView.setAnimation(sa);
        sa.startNow();
    }

    /**
     * 生成分享的content的图片
     */
    public void createContentImage() {
        // 1、构建Bitmap
        int width = View.MeasureSpec.makeMeasureSpec(shareView.getWidth(), View.MeasureSpec.EXACTLY);
        // Measures and lays out shareView at its current on-screen size so that draw() renders the
        // whole view at that size.
        int height = View.MeasureSpec.makeMeasureSpec(shareView.getHeight(), View.MeasureSpec.EXACTLY);
        shareView.measure(width, height);
        shareView.layout(0, 0, shareView.getWidth(), shareView.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(
                shareView.getWidth(), shareView.getHeight(), Bitmap.Config.ARGB_4444);
        // 2、Bitmap.Config.ARGB_4444格式能使Bitmap体积减小一半，
        // 但质量也相应降低。
        Canvas canvas = new Canvas(bitmap);
        shareView.draw(canvas);

        //去除标题区域
        bitmap = Bitmap.createBitmap(bitmap, 0, titleHeight, bitmap.getWidth(), bitmap.getHeight() - titleHeight);
        // 3、保存到SD卡
        String filePath = FileUtil.saveBitmapToSDCard(BaseShareActivity.this, bitmap);
        // Once the file is saved, only its path is kept, so the bitmap is freed here.
        bitmap.recycle();
        shareBean = new ShareBean(typeImg);
        shareBean.filePath = filePath;

    }

    private void initShareView() {
        TextView tvJoin = findViewById(R.id.text1);
        // Sets the join text to the app name followed by a line break and the invitation phrase.
        tvJoin.setText(String.format("%s\n你也来加入吧~", getResources().getString(R.string.app_name)));
    }

    TextView faxian;
    ImageView faxianImg;
    MainPost mainPost;
    boolean hasTranSend;
    /**
     * Number of pixels createContentImage crops from the top of the rendered image.
     */
    int titleHeight;


    /**
     * 分享到微信的需要
     */
    private IWXAPI api;
    private View wxFriend, wxCircle, weibo, qunliao, transend, qq, qzone, cancel;

    /**
     * 分享到qq
     */
    private QQShareManager mQQShareManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. For request 1012 the picked group id arrives in the
        // "id" extra, and the image is sent only if shareBean has a file path; a null shareBean
        // shows a retry toast instead.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1012:
                    String id = data.getStringExtra("id");
                    if (shareBean != null) {
                        if (!TextUtils.isEmpty(shareBean.filePath)){
                            ShareUtil.shareImg2Group(this,id,shareBean);
                        }
                    } else {
                        MyApplication.getMyApplication().toast("分享异常，请重试", Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }
    }
}
