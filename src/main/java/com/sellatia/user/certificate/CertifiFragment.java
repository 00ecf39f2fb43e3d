/*
 * Shows one batch's certificate page and turns it into a shareable image. onCreateView reads the
 * class name placed in the arguments by createFragment, binds the views, and fills in the user
 * name, avatar, message and background according to the current app type. A click on share or
 * download first builds a composite bitmap on the main thread: mShareLayout drawn as it appears,
 * with the view_certifi_ercode panel stamped near its bottom. The bitmap is then written to
 * storage on an io thread, and the outcome is reported back on the main thread. Sharing stores the
 * saved file path in mShareBean, and onActivityResult later reads it to forward the image.
 */
package com.sellatia.user.certificate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.widget.ShareBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CertifiFragment extends BaseFragment {

    private View mView;
    @BindView(R2.id.head_iv)
    ImageView mHeadIv;
    @BindView(R2.id.name_tv)
    TextView mNameTv;
    @BindView(R2.id.detail_tv)
    TextView mDetailTv;
    @BindView(R2.id.share_layout)
    RelativeLayout mShareLayout;
    /**
     * Read from the arguments in onCreateView and shown, highlighted, inside the detail text.
     */
    private String mClassName;
    /**
     * Stays null until a share's save completes, and is replaced on every share. onActivityResult
     * depends on it.
     */
    private ShareBean mShareBean;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Renders a detached view at its natural size. UNSPECIFIED measure specs let the view choose
     * its own width and height, and layout() must run before draw() because an inflated view that
     * was never attached has no bounds yet. If the panel wraps to 300x400 px, the bitmap is also
     * 300x400.
     */
    private Bitmap createBitmap(View v) {
        LogSaveManager.getInstance().record(Log.INFO,
                "/CertifiFragment",
                "method:createBitmap");
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        //利用bitmap生成画布
        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        //把view中的内容绘制在画布上
        v.draw(canvas);
        return bitmap;
    }

    /**
     * The class name goes into the arguments Bundle so that it survives fragment recreation. The
     * key must match the one onCreateView reads.
     */
    public static CertifiFragment createFragment(String className) {
        LogSaveManager.getInstance().record(Log.INFO,
                "/CertifiFragment",
                "method:createFragment");
        CertifiFragment fragment = new CertifiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mClassName", className);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run on the main thread after mShareLayout has been laid out. Before that, getWidth()
     * and getHeight() return 0, and Bitmap.createBitmap rejects a zero size with an
     * IllegalArgumentException.
     */
    public Bitmap createBitmap() {
        LogSaveManager.getInstance().record(Log.INFO,
                "/CertifiFragment",
                "method:createBitmap");
        // Inflating against mShareLayout with attachToRoot false resolves the panel's layout
        // params without adding it to the screen.
        RelativeLayout certifiErcodeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_certifi_ercode,
                mShareLayout,
                false);
        int ercodeImgRes = R.mipmap.fashuo_app_ercode;
        String tip;
        String tip2;
        // A result of 1 switches to the alternate image and tips. Any other value keeps the
        // default image set above.
        if (AppRouterService.getCurAppType() == 1) {
            ercodeImgRes = R.mipmap.fakao_app_ercode;
            tip = "下载启明法考";
            tip2 = "拿下法律职业资格证书";
        } else {
            tip = "下载启明法硕";
            tip2 = "距离上岸更近一步";
        }

        ((ImageView) certifiErcodeLayout.findViewById(R.id.certifi_ercode_img)).setImageResource(ercodeImgRes);
        ((TextView) certifiErcodeLayout.findViewById(R.id.certifi_ercode_tip_tv)).setText(tip);
        ((TextView) certifiErcodeLayout.findViewById(R.id.certifi_ercode_tip2_tv)).setText(tip2);

        Bitmap certifiBitmap = createBitmap(certifiErcodeLayout);

        // Captures the on-screen layout, including the background set in onCreateView and the
        // name, avatar and text, into a bitmap of the same size.
        Bitmap bitmap2 = Bitmap.createBitmap(mShareLayout.getWidth(), mShareLayout.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap2);
        mShareLayout.draw(canvas);

        // Centres the panel horizontally and places its bottom edge 30dp above the layout's
        // bottom. Example: with a 1080x1920 layout, a 400x500 panel and dp2px(30)=90,
        // left=(1080-400)/2=340 and top=1920-500-90=1330.
        canvas.drawBitmap(certifiBitmap,
                (mShareLayout.getWidth() - certifiBitmap.getWidth()) / 2,
                mShareLayout.getHeight() - certifiBitmap.getHeight() - ConvertUtils.dp2px(30),
                null);

        return Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight());
    }

    /**
     * The bitmap is built on the caller's thread because createBitmap reads live views. Only the
     * album write runs on the io thread, and the toasts are shown on the main thread.
     */
    public void dowan() {
        LogSaveManager.getInstance().record(Log.INFO,
                "/CertifiFragment",
                "method:dowan");
        Bitmap bitmap = createBitmap();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
                // The bitmap is recycled immediately after saving, so nothing may use it after
                // this point.
                bitmap.recycle();
                emitter.onNext("");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        ToastUtils.showShort("保存成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("任务出错");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Receives results that CertificateActivity forwards to the page currently shown. Only
     * RESULT_OK with request code 1012 is acted on. The "id" extra and the latest ShareBean go to
     * shareImg2GroupByShareBean, and only when the bean has a non-empty file path. If this
     * fragment has not completed a share, mShareBean is null and an error toast appears instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO,
                "/CertifiFragment",
                "method:onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && requestCode == 1012) {
            String idKey = data.getStringExtra("id");
            if (mShareBean != null) {
                if (!TextUtils.isEmpty(mShareBean.filePath)) {
                    AppRouterService.shareImg2GroupByShareBean((BaseActivity) getActivity(),
                            idKey,
                            mShareBean);
                }
            } else {
                ToastUtils.showShort("分享异常，请重试");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,
                "/CertifiFragment",
                "method:onCreateView");
        // Assumes the fragment was created through createFragment, because getArguments() is
        // dereferenced directly.
        mClassName = getArguments().getString("mClassName");
        mView = inflater.inflate(R.layout.fragment_user_certifi, container, false);
        ButterKnife.bind(this, mView);
        mNameTv.setText(UserRouterService.getUserName());
        // Both the prefix and the trailing tip use the same app-type check, so the text always
        // matches a single app.
        String firstType = getString(AppRouterService.getCurAppType() == 1 ?
                R.string.user_app_fakao :
                R.string.user_app_fashuo);
        String packageName = getString(AppRouterService.getCurAppType() == 1 ?
                R.string.user_tip_fakao :
                R.string.user_tip_fashuo);
        // The class name is wrapped in a font tag, so Html.fromHtml draws it in the highlight
        // colour while the rest stays plain.
        mDetailTv.setText(Html.fromHtml("恭喜你进入到" + firstType + "<font color=#FA4518>" + mClassName + "</font>学习，未来你将会和同班同学一起学习，通过" + packageName));
        ImageLoad.load(getContext(), UserRouterService.getUserAvatar(), mHeadIv, R.mipmap.default_user_ic);

        // createBitmap captures the background chosen here, so it also becomes the background of
        // the shared or saved image.
        if (AppRouterService.getCurAppType() == 1) {
            mShareLayout.setBackgroundResource(R.mipmap.ic_certifi_bg);
        } else {
            mShareLayout.setBackgroundResource(R.mipmap.ic_fashuo_certifi_bg);
        }

        return mView;
    }

    /**
     * Handles both buttons in one method and dispatches on the view id. The toast appears first
     * because the bitmap is built synchronously before the background work starts.
     */
    @OnClick({R2.id.share_tv, R2.id.down_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,
                "/CertifiFragment",
                "method:onViewClicked");
        int id = view.getId();
        if (id == R.id.share_tv) {
            // 分享
            ToastUtils.showShort("请稍后...");
            share();
        } else if (id == R.id.down_tv) {
            //下载至本地
            ToastUtils.showShort("请稍后...");
            dowan();
        }
    }

    /**
     * Works like dowan, except that BitmapUtil.saveBitmapToSDCard writes the file and its returned
     * path is emitted to the main thread.
     */
    public void share() {
        LogSaveManager.getInstance().record(Log.INFO,
                "/CertifiFragment",
                "method:share");
        Bitmap bitmap = createBitmap();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String path = BitmapUtil.saveBitmapToSDCard(getContext(), bitmap);
                bitmap.recycle();
                emitter.onNext(path);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // The activity may have finished while the io thread was saving. In that
                        // case the share UI is not opened and mShareBean is left unchanged.
                        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                            // Replacing the bean on each share ensures that a later group-share
                            // result uses the most recently saved image.
                            mShareBean = new ShareBean(AppRouterService.getShareTypeImg());
                            mShareBean.filePath = s;
                            AppRouterService.showShareByShareBean((BaseActivity) getActivity(),
                                    mShareBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("任务出错");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
