/*
 * Builds the course catalog screen around a BaiduNetDiskView. onCreateView inflates the layout,
 * binds the views and calls initView, which wires the view's callbacks, the two download buttons
 * and a separately inflated not-signed-in panel. Video playback requests go to the hosting
 * NetDiskCourseActivity. Net-disk events arriving through onBaiduEvent hide the bottom bar on
 * sign-out and ask that activity to refresh its sign-in status. setDescUrl loads a page into the
 * not-signed-in panel, so it only has an effect once initView has run.
 */
package com.sellatia.course.netdisk;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.baidunetdisk.bean.VideoAdBean;
import com.sellatia.baidunetdisk.model.EventListener;
import com.sellatia.baidunetdisk.widget.BaiduNetDiskView;
import com.sellatia.base.BaseFragment;
import com.sellatia.course.R;
import com.sellatia.course.R2;
import com.sellatia.logsave.LogSaveManager;

/**
 * 课程目录页
 */
public class NetDiskCourseCatalogFragment extends BaseFragment implements EventListener {
    /**
     * Inflated in initView rather than bound, so it stays null until the view is first created;
     * setDescUrl depends on that null check.
     */
    View noAuthView;
    @BindView(R2.id.baidu_net_disk_view)
    BaiduNetDiskView baiduNetDiskView;
    @BindView(R2.id.tv_download)
    TextView tvDownload;
    @BindView(R2.id.tv_my_download)
    TextView tvMyDownload;
    @BindView(R2.id.cl_bottom)
    ConstraintLayout clBottom;

    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseCatalogFragment", "method:initView");
        noAuthView = View.inflate(getContext(), R.layout.fragment_netdisk_course_catalog_not_auth, null);
        // The sign-in button only calls requestAuthInfo; this handler changes nothing on screen
        // itself.
        noAuthView.findViewById(R.id.tv_login_baidu).setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseCatalogFragment", "method:lambda$initView$0");
            BaiduNetDiskManager.getInstance().requestAuthInfo();
        });
        baiduNetDiskView.setNotAuthView(noAuthView);
        baiduNetDiskView.setSelectVideoOrAudioListener(new BaiduNetDiskView.SelectVideoOrAudioListener() {
            // playVideo casts the host to NetDiskCourseActivity without checking, so playback
            // needs that activity as host, unlike onBaiduEvent, which checks first.
            @Override
            public void playVideo(String path) {
                ((NetDiskCourseActivity) getActivity()).playVideo(path);
            }

            @Override
            public void playAudio(String path) {

            }

            @Override
            public void playVideoAd(VideoAdBean videoAdBean) {

            }

            @Override
            public boolean isCanPlay(String path) {
                return false;
            }
        });
        // The net-disk view decides when the bottom download bar shows: VISIBLE when it reports
        // true, GONE, taking no space, when false.
        baiduNetDiskView.setViewEventListener(new BaiduNetDiskView.ViewEventListener() {
            @Override
            public void onChangeDownloadView(boolean isVisible) {
                clBottom.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }

            @Override
            public void showToast(String s) {
                ToastUtils.showShort(s);
            }
        });

        // Download first hands the current selection to the net-disk view, then opens the download
        // page; My Downloads opens the same route without starting anything.
        tvDownload.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseCatalogFragment", "method:lambda$initView$1");
            baiduNetDiskView.downLoadSelectFile();
            intentTo("/DOWNLOAD/COURSE_DOWNLOAD_ACT_MAP");
        });
        tvMyDownload.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseCatalogFragment", "method:lambda$initView$2");
            intentTo("/DOWNLOAD/COURSE_DOWNLOAD_ACT_MAP");
        });
        // This fragment receives the events handled in onBaiduEvent while its view stands: it
        // registers each time onCreateView runs, and onDestroyView removes it.
        BaiduNetDiskManager.getInstance().registerEventListener(this);
    }

    /**
     * Navigates by ARouter path string with default options; the path must match a registered
     * route.
     */
    private void intentTo(String path) {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseCatalogFragment", "method:intentTo");
        ARouter.getInstance().build(path).navigation();
    }

    public static NetDiskCourseCatalogFragment newInstance() {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseCatalogFragment", "method:newInstance");
        Bundle args = new Bundle();
        NetDiskCourseCatalogFragment fragment = new NetDiskCourseCatalogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onBaiduEvent(String message, Object data) {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseCatalogFragment", "method:onBaiduEvent");
        // A null message makes this switch throw NullPointerException. Only exit_login changes
        // this view, hiding the download bar; every message then reaches the refresh below.
        switch (message) {
            case "exit_login":
                clBottom.setVisibility(View.GONE);
                break;
            case "auth_success":

        }
        // The instanceof check also covers a detached fragment, where getActivity returns null and
        // the refresh is skipped.
        if (getActivity() instanceof NetDiskCourseActivity) {
            ((NetDiskCourseActivity) getActivity()).refreshBaiduNetDiskAuthStatus();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseCatalogFragment", "method:onCreateView");
        View view = inflater.inflate(R.layout.fragment_net_disk_catalog, container, false);
        // Binding must precede initView, which dereferences the bound views; each new view
        // creation repeats both steps.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        BaiduNetDiskManager.getInstance().unregisterEventListener(this);
        super.onDestroyView();
    }

    public void setDescUrl(String descUrl) {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseCatalogFragment", "method:setDescUrl");
        // A null or empty URL is ignored, as is any call before onCreateView, while noAuthView is
        // still null; a later URL replaces the page in the same WebView.
        if (noAuthView != null && !TextUtils.isEmpty(descUrl)) {
            WebView webView = noAuthView.findViewById(R.id.webview);
            webView.loadUrl(descUrl);
        }
    }
}
