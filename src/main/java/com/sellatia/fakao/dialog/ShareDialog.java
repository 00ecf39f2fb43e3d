/*
 * Shows a bottom sheet of share targets for either a forum post or a prepared ShareBean. Each
 * constructor fills shareBean and the flags before initView, which reads them to decide which
 * buttons are visible. onClick sends each tapped target to WeChat, QQ, Weibo, a group chat, the
 * publish screen or saving to the gallery, and then always dismisses. For WeChat, share2WX creates
 * the shared msg object. It then fills msg in one of two ways: as an image share of a local file,
 * or as a webpage share whose thumbnail Glide loads off the main thread.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.WBShareActivity;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.activity.im.MyGroupActivity;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.ShareUtil;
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

/**
 * desp: 分享dialog
 */

public class ShareDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * These are matched against shareBean.type. The literal 2 tested in the second constructor and
     * in initView equals typeNormal.
     */
    public static final int typePost = 1;
    public static final int typeNormal = 2;
    public static final int typePray = 3;  // 分享祝福
    public static final int typeImg = 4;

    /**
     * When set, initView hides the group-chat and forward buttons after every other visibility
     * rule has run.
     */
    boolean isGbShare = false;
    private IWXAPI api;
    private QQShareManager mQQShareManager;
    private View wxFriend, wxCircle, weibo, qunliao, cancel, transend, qq, qzone;
    /**
     * These are passed as the WeChat request scene and select friend chat (0) or moments (1).
     */
    private int wxFriendSession = 0;
    private int wxCircleSession = 1;
    Activity mAct;
    ShareBean shareBean;
    MainPost mainPost;
    /**
     * Created fresh in share2WX and then filled by shareWxCircle or shareWxCirclePath, so those
     * two must only run after share2WX.
     */
    WXMediaMessage msg;

    private View downloadImg;
    ImageView faxianImg;
    TextView faxian;
    /**
     * Window in milliseconds for isFastClick, which only guards the download button.
     */
    private final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;
    boolean hasTranSend; // 是否显示“转发”按钮

    /**
     * Builds a typePost bean from the post's share URL. When the plant id is 25 the title is fixed
     * and the description is the post summary. Otherwise the title is the post title, and the
     * description is a fixed sentence for rUserId 7747 or the summary for any other author.
     */
    public ShareDialog(@NonNull Activity context, MainPost mainPost, boolean hasTranSend) {
        super(context);
        mAct = context;
        this.mainPost = mainPost;
        this.hasTranSend = hasTranSend;
        shareBean = new ShareBean(typePost);
        shareBean.url = mainPost.getSharedUrl();
        if (mainPost.getPlantId() == 25) {
            shareBean.title = "觉晓教育";
            shareBean.des = mainPost.getSubContent();
        } else {
            shareBean.title = mainPost.getTitle();
            if (mainPost.getRuserId() == 7747) {
                shareBean.des= "我发现了一篇文章，一起来看看吧";
            } else {
                shareBean.des = mainPost.getSubContent();
            }
        }

        initView(context);
    }

    /**
     * The forward button is shown only for beans that have a file path and whose type is not 2.
     * initView repeats the same test to relabel that button.
     */
    public ShareDialog(@NonNull Activity context, ShareBean shareBean) {
        super(context);
        mAct = context;
        this.hasTranSend = false;
        this.shareBean = shareBean;

        // 转发只针对于图片的转发
        if (!TextUtils.isEmpty(shareBean.filePath)&& shareBean.type!=2) {
            this.hasTranSend = true;
        }

        initView(context);
    }

    /**
     * The fields are assigned before initView because initView reads hasTranSend, shareBean and
     * isGbShare.
     */
    public ShareDialog(@NonNull Activity context, ShareBean shareBean,boolean isGbShare) {
        super(context);
        mAct = context;
        this.hasTranSend = false;
        this.shareBean = shareBean;
        this.isGbShare = isGbShare;

        initView(context);
    }

    private void initView(Context context) {
        mQQShareManager = new QQShareManager(mAct, Config.getQQKey());
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        setContentView(view);
        // The sheet container is made transparent so that only the inflated layout's own
        // background is visible.
        FrameLayout bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        final BottomSheetBehavior<?> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Expanding is posted to the view so that it happens after the sheet has been laid out.
        view.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            }
        });
        // Going to HIDDEN dismisses the dialog and resets the sheet to COLLAPSED, so the next show
        // does not start hidden. Any drag is forced back to EXPANDED.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        cancel = view.findViewById(R.id.cancel);
        wxFriend = view.findViewById(R.id.wx_friend);
        wxCircle = view.findViewById(R.id.wx_circle);
        weibo = view.findViewById(R.id.weibo);
        qunliao = view.findViewById(R.id.qunliao);
        transend = view.findViewById(R.id.transend);
        // These lookups go through the dialog, which works because setContentView has already
        // attached the view.
        qq = findViewById(R.id.qq);
        qzone = findViewById(R.id.qzone);

        faxian = findViewById(R.id.trans_text);
        faxianImg = findViewById(R.id.trans_img);
        downloadImg = findViewById(R.id.download);

        cancel.setOnClickListener(this);
        wxFriend.setOnClickListener(this);
        wxCircle.setOnClickListener(this);
        weibo.setOnClickListener(this);
        qunliao.setOnClickListener(this);
        transend.setOnClickListener(this);
        qq.setOnClickListener(this);
        qzone.setOnClickListener(this);

        // INVISIBLE, not GONE, so hidden buttons keep their place in the grid.
        transend.setVisibility(hasTranSend ? View.VISIBLE : View.INVISIBLE);
        if (!TextUtils.isEmpty(shareBean.filePath)&& shareBean.type!=2) {
            faxian.setText("发现圈");
            faxianImg.setImageResource(R.drawable.faxian);
        }

        // The click listener is attached only here, so the download button reacts only for typeImg
        // beans with a file.
        if (shareBean.type == typeImg && !TextUtils.isEmpty(shareBean.filePath)) {
            downloadImg.setVisibility(View.VISIBLE);
            downloadImg.setOnClickListener(this);
        } else {
            downloadImg.setVisibility(View.INVISIBLE);
        }
        if(isGbShare){
            qunliao.setVisibility(View.INVISIBLE);
            transend.setVisibility(View.INVISIBLE);
        }

        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
    }

    /**
     * lastClickTime is updated on every call, even a rejected one. For example, calls at 1000,
     * 1400 and 1950 ms return false, true and false (400 ≤ 500, then 550 > 500).
     */
    public boolean isFastClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) <= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Nothing to do here, because the dismiss after the switch closes the sheet for every
            // button.
            case R.id.cancel:

                break;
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
                WBShareActivity.startInstanceActivity(mAct, shareBean);
                break;
            case R.id.qunliao:
                // Group sharing needs a logged-in IM user, which is checked through the SDK's
                // current login name.
                if (!TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                    MyGroupActivity.startInstanceActivity(mAct, 1012);
                } else {
                    MyApplication.getMyApplication().toast("请先登录", Toast.LENGTH_SHORT);
                }
                break;
            // A post is forwarded to the publish screen, and a bean is forwarded through its image
            // file. If the bean has no file, nothing is opened.
            case R.id.transend:
                if (mainPost != null)
                    PublishActivity.startInstanceActivity(mAct, PublishActivity.typeXinqing, mainPost,true);
                else {
                    if (!TextUtils.isEmpty(shareBean.filePath)) {
                        PublishActivity.startInstanceActivity(mAct, new File(shareBean.filePath));
                    }
                }
                break;
            case R.id.qq:
                share2QQ(false);
                break;
            case R.id.qzone:
                share2QQ(true);
                break;
            case R.id.download:
                if (shareBean.type == typeImg && !TextUtils.isEmpty(shareBean.filePath)&&!isFastClick()) {
                    saveFile(shareBean.filePath);
                }
                break;

        }
        // This runs after every case, including share2QQ, which has already dismissed.
        dismiss();
    }

    /**
     * typeImg with a file shares the image itself. Any other bean with a file shares a webpage
     * with that image as thumbnail, and a bean without a file uses the launcher icon.
     */
    private void share2WX(int type) {
        msg = new WXMediaMessage();

        if (shareBean.type == typeImg && !TextUtils.isEmpty(shareBean.filePath)) {
            // On Android 11 and later the path is wrapped in a FileProvider URI and read access is
            // granted to the WeChat package. Older versions pass the raw path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Uri imageUri = FileProvider.getUriForFile(mAct, AppUtils.getAppPackageName() + ".fileprovider", new File(shareBean.filePath));
                // 授权可以访问该Uri
                mAct.grantUriPermission("com.tencent.mm", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareWxCirclePath(type, imageUri.toString());
            } else {
                shareWxCirclePath(type, shareBean.filePath);
            }
        } else {
            if (!TextUtils.isEmpty(shareBean.filePath)) {
                // FutureTarget.get() blocks, so the 150×150 load runs in doInBackground, and
                // sharing runs in onPostExecute back on the main thread.
                new AsyncTask<Void, Void, Bitmap>() {

                    @Override
                    protected Bitmap doInBackground(Void... voids) {
                        Bitmap bitmap = null;
                        try {

                            FutureTarget<Bitmap> futureTarget =
                                    Glide.with(mAct)
                                            .asBitmap()
                                            .load(shareBean.filePath)
                                            .submit(150, 150);
                            // Any load failure leaves bitmap null.
                            bitmap = futureTarget.get();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return bitmap;
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        try {
                            // Both branches pass bitmap unchanged, and shareWxCircle replaces a
                            // null bitmap with the launcher icon.
                            if (bitmap == null) {
                                shareWxCircle(type, null);
                            } else {
                                shareWxCircle(type, bitmap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }.execute();
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(mAct.getResources(), R.mipmap.ic_sellatia_launcher);
                shareWxCircle(type, bitmap);
            }

        }
    }

    /**
     * Fills msg as a webpage share of shareBean.url, title and description, then sends the request
     * to WeChat with the given scene.
     */
    private void shareWxCircle(int type, Bitmap bitmap) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = shareBean.url;

        //初始化WXMediaMessage 对象
        msg.mediaObject = wxWebpageObject;
        msg.title = shareBean.title;
        msg.description = shareBean.des;

        //设置图片
        if (bitmap != null) {
            msg.thumbData = ShareUtil.bitmap2Bytes(bitmap, 150);
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(mAct.getResources(), R.mipmap.ic_sellatia_launcher);
            msg.thumbData = ShareUtil.bmpToByteArray(bmp, true);
        }


        // The transaction is "webpage" followed by the current milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = type;

        api.sendReq(req);
    }

    /**
     * The bitmap is decoded from shareBean.filePath rather than the filePath argument, because on
     * Android 11 and later the argument is a content URI string.
     */
    private void shareWxCirclePath(int type, String filePath) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // 获取图片并压缩
        Bitmap bitmap = BitmapFactory.decodeFile(shareBean.filePath);
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(filePath);

        //初始化WXMediaMessage 对象
        msg.mediaObject = imageObject;

        // 压缩
        Bitmap thumb = ShareUtil.getThumb(bitmap);
        // The original is recycled only when getThumb returned a different bitmap, so the
        // thumbnail is never recycled before it is converted.
        if(thumb != bitmap){
            bitmap.recycle();
        }
        msg.thumbData = ShareUtil.bmpToByteArray(thumb, true);

        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = type;

        api.sendReq(req);
    }

    /**
     * Qzone always shares shareBean.filePath as an image. For QQ, typeImg beans and typePray beans
     * with a file share the image, and any other bean shares its URL.
     */
    private void share2QQ(boolean isZone) {
        if (isZone) {
            mQQShareManager.shareImgQzone(shareBean.filePath, null);
        } else if (shareBean.type == typeImg) {
            mQQShareManager.shareQQImg(shareBean.filePath, shareBean.title, shareBean.des, null);
        } else if (shareBean.type == typePray && !TextUtils.isEmpty(shareBean.filePath)) {
            mQQShareManager.shareQQImg(shareBean.filePath, shareBean.title, shareBean.des, null);
        } else{
            mQQShareManager.shareQQUrl(shareBean.url, shareBean.title, shareBean.des, null);
        }

        dismiss();
    }

    /**
     * Copies the image to DCIM/sellatia under a millisecond-timestamp name and asks the media
     * scanner to index it, only while the activity is alive. The source file is deleted afterwards
     * whether or not the copy succeeded, and delete errors are ignored.
     */
    private void saveFile(String path) {
        File sourceFile = new File(path);
        // Images go into a sellatia folder under the public DCIM directory, which is created if it
        // is missing.
        File picDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/sellatia");
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
        // The name is the current time in milliseconds plus ".jpg", so two saves within the same
        // millisecond would produce the same name.
        File picFile = new File(picDir, System.currentTimeMillis() + ".jpg");
        boolean success = FileUtil.copyFile(sourceFile, picFile);
        if (success) {
            if (mAct != null && !mAct.isFinishing() && !mAct.isDestroyed())
                mAct.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(picFile)));
            MyApplication.getMyApplication().toast("图片已保存至" + picFile.getAbsolutePath(), Toast.LENGTH_SHORT);
        } else {
            MyApplication.getMyApplication().toast("保存失败", Toast.LENGTH_SHORT);
        }
        try {
            FileUtil.delete(new File(path));
        } catch (Exception e) {

        }
    }

    /**
     * Prefixes the current milliseconds with the type. For example, "img" at 1234 ms gives
     * "img1234", and a null type gives "1234".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
