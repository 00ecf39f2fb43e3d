/*
 * Shows three prepared share images in a tabbed pager and sends the visible one to WeChat, Weibo,
 * QQ or Qzone, a publish screen, or an IM group. onCreate builds one ShareImgFragment per image
 * path and creates an image-type ShareBean that starts on the first path. A page listener keeps
 * shareBean.filePath on the selected page. onClick routes each button to a share path that reads
 * shareBean when clicked. Group sharing takes two steps: MyGroupActivity is started with request
 * code 1012, and onActivityResult then sends the image to the returned group id.
 */
package com.sellatia.fakao.activity.diary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.AppUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.WBShareActivity;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.activity.im.MyGroupActivity;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.fragment.diary.ShareImgFragment;
import com.sellatia.fakao.util.ShareUtil;
import com.sellatia.fakao.widget.TitleView;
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
import java.util.ArrayList;
import java.util.List;

public class ShareDiaryPreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Must hold at least three paths. Indexes 0 to 2 feed the tabs, and the selected page index
     * picks the path to share.
     */
    ArrayList<String> filePaths;
    File file;

    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    ViewPagerAdapter adapter;
    TitleView titleView;

    MainPost mainPost;
    Activity context;

    //微信分享
    private IWXAPI api;
    //QQ互联
    private QQShareManager mQQShareManager;

    /**
     * WXSceneSession sends to a chat and WXSceneTimeline posts to Moments. share2WX receives one
     * of these two as its scene.
     */
    private int wxFriendSession = SendMessageToWX.Req.WXSceneSession;
    private int wxCircleSession = SendMessageToWX.Req.WXSceneTimeline;

    private View wxFriend, wxCircle, weibo, qunliao, qq, qzone, transend;
    TextView faxian;
    ImageView faxianImg;

    ShareBean shareBean;

    /**
     * Only the path list is put here. Any other extra read in onCreate falls back to its default.
     */
    public static void startInstanceActivity(Activity activity, ArrayList<String> filePaths) {
        Intent intent = new Intent(activity, ShareDiaryPreviewActivity.class);
        intent.putStringArrayListExtra("filePaths", filePaths);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_share_diary_picture);

        filePaths = getIntent().getStringArrayListExtra("filePaths");


        titleView = findViewById(R.id.title_view);
        titleView.title.setTextColor(getResources().getColor(R.color.white));
        titleView.setTitle("分享");
        titleView.setBackListener(R.drawable.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_paper);

        List<Fragment> fragmentList = new ArrayList<>();
        // Titles and fragments share order, so path i appears under title i.
        String[] titles = {"分享整体情况", "分享学习情况", "分享背诵情况"};
        fragmentList.add(ShareImgFragment.getInstance(filePaths.get(0)));
        fragmentList.add(ShareImgFragment.getInstance(filePaths.get(1)));
        fragmentList.add(ShareImgFragment.getInstance(filePaths.get(2)));


        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // A limit of 3 keeps all three image pages alive, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager, titles);


        // The start page comes from an optional "position" extra and falls back to 0. The tab
        // strip is first marked on tab 0, then the pager moves to that position.
        int position = getIntent().getIntExtra("position", 0);
        tabLayout.onPageSelected(0);

        viewPager.setCurrentItem(position);

        wxFriend = findViewById(R.id.wx_friend);
        wxCircle = findViewById(R.id.wx_circle);
        weibo = findViewById(R.id.weibo);
        qunliao = findViewById(R.id.qunliao);
        transend = findViewById(R.id.transend);
        qq = findViewById(R.id.qq);//QQ好友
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

        // The transend button is shown and relabelled as the 发现圈 entry, which opens the publish
        // screen with the current image.
        transend.setVisibility(View.VISIBLE);
        faxian.setText("发现圈");
        faxianImg.setImageResource(R.drawable.faxian);

        api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true);
        mQQShareManager = new QQShareManager(context, Config.getQQKey());
        setStatusBar(getResources().getColor(R.color.color_share_dark_bg));


        // The bean starts on the first image. From then on, onPageSelected overwrites filePath
        // with the selected page's path.
        shareBean = new ShareBean(ShareDialog.typeImg);
        shareBean.filePath = filePaths.get(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 2 makes filePaths.get(2) the image every share button uses.
                shareBean.filePath = filePaths.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        // Each branch reads shareBean at click time, so it acts on whichever page is selected at
        // that moment.
        switch (view.getId()) {
            case R.id.weibo:
                WBShareActivity.startInstanceActivity(context, shareBean);
                break;
            case R.id.wx_circle:
                // Both WeChat buttons check that the app is installed before sharing, and show a
                // toast otherwise.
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
            case R.id.transend:
                // The publish screen opens only when a non-empty image path exists.
                if (!TextUtils.isEmpty(shareBean.filePath)) {
                    PublishActivity.startInstanceActivity(context, new File(shareBean.filePath));
                }
                break;
            case R.id.qunliao:
                // Group sharing needs a non-empty IM login user. Request code 1012 must match the
                // case in onActivityResult.
                if(!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                    MyGroupActivity.startInstanceActivity(context, 1012);
                }else{
                    MyApplication.getMyApplication().toast("请先登录IM", Toast.LENGTH_SHORT);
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
     * 分享到微信
     */
    private void share2WX(int session) {

        // Two branches: type 4 with a non-empty path sends an image, and anything else sends a
        // webpage built from url, title and des.
        WXMediaMessage msg = new WXMediaMessage();
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        if (shareBean.type == 4 && !TextUtils.isEmpty(shareBean.filePath)) {
            //分享图片
            Bitmap bmp = BitmapFactory.decodeFile(shareBean.filePath);
            WXImageObject imgObj = new WXImageObject();
            // The image is handed over through getFilePath, which picks a plain path or a content
            // Uri depending on the Android version.
            imgObj.setImagePath(getFilePath(shareBean.filePath));
            msg.mediaObject = imgObj;

            // The full bitmap is only used to make the thumbnail. It is recycled only when
            // getThumb returned a different object, because recycling a returned original would
            // invalidate the thumbnail converted next.
            Bitmap thumbBmp =  ShareUtil.getThumb(bmp);
            if (thumbBmp != bmp) {
                bmp.recycle();
            }
            msg.thumbData = ShareUtil.bmpToByteArray(thumbBmp, true);
            // The transaction tag is "img" plus the current milliseconds, which gives each request
            // its own tag.
            req.transaction = buildTransaction("img");

        } else {
            //分享链接
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareBean.url;
            msg.mediaObject = webpage;
            msg.title = shareBean.title;
            msg.description = shareBean.des;
            // The link branch always uses the launcher icon as its thumbnail.
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.ic_sellatia_launcher);
            msg.thumbData = ShareUtil.bmpToByteArray(thumb, true);
            req.transaction = buildTransaction("webpage");
        }
        req.message = msg;
        req.scene = session;

        // sendReq hands the request to WeChat. No result of the share is handled here.
        api.sendReq(req);
    }
    /**
     * From Android 11 (API R) on, it converts the file into a FileProvider content Uri with
     * authority package name plus ".fileprovider". It grants WeChat's package read access and
     * returns the Uri string. Older versions get the raw path back unchanged.
     */
    private String getFilePath(String path){
        String result = path;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            Uri uri = FileProvider.getUriForFile(this, AppUtils.getAppPackageName() + ".fileprovider", new File(path));
            this.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            result = uri.toString();
        }
        return result;
    }

    /**
     * Qzone always gets the image. For QQ, type 4 shares the image without a path check, type 3
     * shares it only with a non-empty path, and every other case shares the URL.
     */
    private void share2QQ(boolean Qzone) {
        if (Qzone) {
            //分享到QQ空间需要图片
            mQQShareManager.shareImgQzone(shareBean.filePath, null);
        } else if (shareBean.type == 4) {
            //分享图片
            mQQShareManager.shareQQImg(shareBean.filePath, shareBean.title, shareBean.des, null);
        } else if (shareBean.type == 3 && !TextUtils.isEmpty(shareBean.filePath)) {
            //分享图片
            mQQShareManager.shareQQImg(shareBean.filePath, shareBean.title, shareBean.des, null);
        } else {
            mQQShareManager.shareQQUrl(shareBean.url, shareBean.title, shareBean.des, null);
        }

    }

    private String buildTransaction(final String type) {
        // Returns the type followed by the current milliseconds, for example "webpage" then the
        // digits. A null type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled. Code 1012 is the group picker, whose "id" extra
        // names the target group. The image is sent only when a path is set, and a toast appears
        // only if shareBean is null.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1012:
                    String id = data.getStringExtra("id");
                    if (shareBean != null) {
                        if (!TextUtils.isEmpty(shareBean.filePath)) {
                            ShareUtil.shareImg2Group(this, id, shareBean);
                        }
                    } else {
                        MyApplication.getMyApplication().toast("分享异常，请重试", Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }
    }
}
