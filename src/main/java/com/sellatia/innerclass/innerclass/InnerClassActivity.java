/*
 * Shows one class in three ViewPager tabs built from a ClassBean. The ClassBean is parsed from the
 * "classBean" extra or assembled from a SummerBean in the "summaryBean" extra. The tabs are a web
 * page of the class content, a square-content fragment obtained through AppRouterService, and a
 * GradeShowFragment. The activity is the view half of InnerClassContract: onCreate creates the
 * presenter before building the tabs because GradeShowFragment is handed it, and presenter
 * callbacks toggle loading, forward grade pages to that fragment, or open a version URL. A button
 * opens or offers to download a companion app, depending on the current app type and the class
 * mock type.
 */
package com.sellatia.innerclass.innerclass;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.innerclass.R;
import com.sellatia.innerclass.R2;
import com.sellatia.innerclass.bean.ClassBean;
import com.sellatia.innerclass.bean.PlantBean;
import com.sellatia.innerclass.bean.SummerBean;
import com.sellatia.innerclass.http.grade.ShowGrade;
import com.sellatia.innerclass.http.version.VersionResp;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.utils.IntentUtil;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class InnerClassActivity extends BaseActivity implements InnerClassContract.View {
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R2.id.pager)
    ViewPager mViewPager;
    @BindView(R2.id.download_app)
    TextView mDownloadAppTv;
    @BindView(R2.id.vip_guid)
    TextView mVipGuidTv;

    /**
     * Kept so gradeAdd can forward presenter results; it is null until onCreate builds the tabs,
     * and gradeAdd drops any result that arrives while it is null.
     */
    private GradeShowFragment mGradeShowFragment;

    // Filled by the ARouter syringe from the "classBean" / "summaryBean" extras
    String mIntentClassStr;
    String mIntentSummaryStr;

    /**
     * Resolved in onCreate from the JSON extras; the rest of onCreate and the vip_guid click read
     * its mock type, content and URL.
     */
    private ClassBean mClassBean;
    private SummerBean mSummerBean;

    private final String FA_KAO_PKG_NAME = "com.sellatia.fakao";
    private final String KAO_YAN_PKG_NAME = "com.sellatia.kaoyan";

    private InnerClassContract.Presenter mPresenter;

    /**
     * Creates the presenter with this activity as its view; this must run before
     * GradeShowFragment.getInstance in onCreate, which receives mPresenter.
     */
    private void initPresenter() {

        LogSaveManager.getInstance().record(Log.INFO,"/InnerClassActivity","method:initPresenter");mPresenter = new InnerClassPresenter(this);
        mPresenter.init();
    }

    private void initialize() {

        LogSaveManager.getInstance().record(Log.INFO,"/InnerClassActivity","method:initialize");initPresenter();
    }

    @Override
    public void disCurLoading() {

        // Skipped once the activity is finishing, so a late presenter callback does not touch the
        // loading overlay.
        LogSaveManager.getInstance().record(Log.INFO,"/InnerClassActivity","method:disCurLoading");if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {

        // Binds each request to the DESTROY event, so requests started through the presenter are
        // disposed when the activity is destroyed; the argument only fixes the generic type.
        LogSaveManager.getInstance().record(Log.INFO,"/InnerClassActivity","method:getSelfLifeCycle");return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void gradeAdd(boolean suc, List<ShowGrade> showGrade) {

        LogSaveManager.getInstance().record(Log.INFO,"/InnerClassActivity","method:gradeAdd");if (mGradeShowFragment != null) mGradeShowFragment.addGrade(suc, showGrade);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        LogSaveManager.getInstance().record(Log.INFO,"/InnerClassActivity","method:onCreate");super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_innerclass_innerclass);
        // Injection fills mIntentClassStr and mIntentSummaryStr, and ButterKnife binds the views;
        // both must happen before the parsing and view setup below.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();

        // Empty or missing extras leave the beans null; when the class extra is present, it takes
        // priority over the summary extra.
        if (!TextUtils.isEmpty(mIntentClassStr)) {
            mClassBean = GsonUtils.fromJson(mIntentClassStr, ClassBean.class);
        }
        if (!TextUtils.isEmpty(mIntentSummaryStr)) {
            mSummerBean = GsonUtils.fromJson(mIntentSummaryStr, SummerBean.class);
        }

        // With no class extra, a ClassBean is built from the summary's mock type, content and URL,
        // so the rest of onCreate reads a single bean.
        if (mClassBean == null && mSummerBean != null) {
            mClassBean = new ClassBean();
            mClassBean.setMockType(mSummerBean.getMockType());
            mClassBean.setContent(mSummerBean.getContent());
            mClassBean.setUrl(mSummerBean.getUrl());
        }

        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Parameters for the square-content tab, serialized to JSON below; id 26 is kept unless
        // one of the cross-app branches switches it to id 5 and sets a mock type.
        PlantBean plantBean = new PlantBean();
        plantBean.setId(26);

        // Titles for the second and third tabs; only mock type 2 replaces them, while mock types 1
        // and 3 change just the screen title.
        String first_tab = "法考经验";
        String third_tab = "法考成绩";
        if (mClassBean != null) {
            if (mClassBean.getMockType() == 1) {
                mTitleView.setTitle("客观题内部班");

            } else if (mClassBean.getMockType() == 2) {
                mTitleView.setTitle("法硕内部班");
                first_tab = "法硕经验";
                third_tab = "法硕成绩";

            } else if (mClassBean.getMockType() == 3) {
                mTitleView.setTitle("主观题内部班");
            }
        }

        // The app button starts hidden and is shown only by one of the two branches below. Its tag
        // holds the package to launch, or an empty string when that app is not installed, which
        // onViewClicked treats as a download request.
        mDownloadAppTv.setVisibility(View.GONE);
        // Example: app type 1 with a mock type 2 class shows the button, and the plant bean
        // becomes id 5 with mock type 2.
        if (AppRouterService.getCurAppType() == 1 && mClassBean != null && mClassBean.getMockType() == 2) {
            String appName = AppUtils.getAppName(KAO_YAN_PKG_NAME);
            if (appName != null) {
                mDownloadAppTv.setText("打开法硕APP");
                mDownloadAppTv.setTag(KAO_YAN_PKG_NAME);
            } else {
                mDownloadAppTv.setText("下载法硕APP");
                mDownloadAppTv.setTag("");
            }
            mDownloadAppTv.setVisibility(View.VISIBLE);

            plantBean.setId(5);
            plantBean.setMockType(2);
        }


        // Mirror case: app type 2 with mock type 1 or 3 points the button at the other package and
        // sets the plant bean to id 5 with mock type 1.
        if (AppRouterService.getCurAppType() == 2 && (mClassBean.getMockType() == 1 || mClassBean.getMockType() == 3)) {
            String appName = AppUtils.getAppName(FA_KAO_PKG_NAME);
            if (appName != null) {
                mDownloadAppTv.setText("打开法考APP");
                mDownloadAppTv.setTag(FA_KAO_PKG_NAME);
            } else {
                mDownloadAppTv.setText("下载法考APP");
                mDownloadAppTv.setTag("");
            }
            mDownloadAppTv.setVisibility(View.VISIBLE);

            plantBean.setId(5);
            plantBean.setMockType(1);
        }

        // The VIP guide link stays visible only when the class has a URL, which onViewClicked
        // opens.
        if (TextUtils.isEmpty(mClassBean.getUrl())) {
            mVipGuidTv.setVisibility(View.GONE);
        }

        mGradeShowFragment = GradeShowFragment.getInstance(mClassBean.getMockType(), mPresenter);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SimpleWbFragment.getInstance(mClassBean.getContent()));
        fragments.add(AppRouterService.getSquareContentFragment(this, GsonUtils.toJson(plantBean)));
        fragments.add(mGradeShowFragment);

        // A limit of 3 covers every page, so none of the three fragments loses its view when the
        // user swipes between them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new InnerClassViewPagerAdapter(getSupportFragmentManager(), fragments));
        // Titles follow the order of the fragments list; selecting page 0 starts the screen on the
        // first tab.
        mTabLayout.setViewPager(mViewPager, new String[]{"班级介绍", first_tab, third_tab});
        mTabLayout.onPageSelected(0);
    }

    @Override
    protected void onDestroy() {

        LogSaveManager.getInstance().record(Log.INFO,"/InnerClassActivity","method:onDestroy");super.onDestroy();
        // The null check covers a destroy that happens before onCreate reached initPresenter.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @OnClick({R2.id.download_app, R2.id.vip_guid})
    public void onViewClicked(View view) {

        // An empty tag means the other app is not installed, so the presenter requests the latest
        // version with app type 2 and openVersion later opens its URL; otherwise the installed
        // package is launched.
        LogSaveManager.getInstance().record(Log.INFO,"/InnerClassActivity","method:onViewClicked");if (view.getId() == R.id.download_app) {
            String pkgName = (String) view.getTag();
            if (TextUtils.isEmpty(pkgName)) {
                mPresenter.checkVersion(2);
            } else {
                AppUtils.launchApp(pkgName);
            }

        } else if (view.getId() == R.id.vip_guid) {
            IntentUtil.openInBrowser(this, mClassBean.getUrl());
        }
    }

    @Override
    public void openVersion(VersionResp versionResp) {

        // Drops replies that arrive after the activity is finishing or destroyed; a null response
        // opens nothing.
        LogSaveManager.getInstance().record(Log.INFO,"/InnerClassActivity","method:openVersion");if (isDestroyed() || isFinishing()) {
            return;
        }
        if (versionResp != null) {
            IntentUtil.openInBrowser(this, versionResp.getUrl());
        }
    }

    @Override
    public void showCurLoading() {

        LogSaveManager.getInstance().record(Log.INFO,"/InnerClassActivity","method:showCurLoading");if (!isFinishing()) {
            addLoading();
        }
    }
}
