/*
 * Shows the analysis of one mock exam passed in as JSON, with one ViewPager page per paper plus a
 * "总分" page when there are several papers. onCreate injects arguments, parses the exam, builds the
 * pages and asks the presenter for the overall analysis with update type -99. The presenter
 * answers through analyzeSuc: -99 toggles the empty and content views and loads the analysis
 * image, while any other type is forwarded to every MockGameAnalyzeFragment. The image click opens
 * the web page whose URL setAnalyze stored. The presenter is created in onCreate and destroyed in
 * onDestroy.
 */
package com.sellatia.mock.mockanalyze;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.GlideOption;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.mock.R;
import com.sellatia.mock.R2;
import com.sellatia.mock.http.MockAnalyze;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.RoundCornerImageView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class MockAnalyzeActivity extends BaseActivity implements MockAnalyzeContract.View {

    @BindView(R2.id.back)
    TextView mBackTv;
    @BindView(R2.id.mContentLayout)
    LinearLayout mContentLayout;
    @BindView(R2.id.content_view)
    RelativeLayout mContentView;
    @BindView(R2.id.back_empty)
    TextView mBackEmpty;
    @BindView(R2.id.ll_empty)
    LinearLayout mEmptyLl;
    @BindView(R2.id.empty_view)
    RelativeLayout mEmptyView;
    /**
     * ARouter fills this from the "data" key, but onCreate then replaces it with the "mokaoBean"
     * intent extra, which can be null.
     */
    @Autowired(name = "data", required = true)
    String mIntentMockJson;


    private MokaoBean mMokaoBean;
    private MockAnalyzeContract.Presenter mPresenter;
    private List<Fragment> mFragmentList;
    /**
     * Also re-read in onCreate from the "isMainEnter" extra, defaulting to false.
     */
    @Autowired(name = "isMainEnter", required = true)
    boolean mIntentIsMainEnter = false;

    @BindView(R2.id.mock_analyze_img_iv)
    RoundCornerImageView mMockAnalyzeImgIv;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;
    /**
     * Guards setAnalyze so the analysis image is loaded at most once.
     */
    private boolean showImg;
    @BindView(R2.id.view_pager)
    ViewPager mViewPager;
    /**
     * Stays empty until setAnalyze receives a non-empty URL; the image click does nothing while it
     * is empty.
     */
    private String mUrl = "";

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockAnalyzeActivity", "method:initPresenter");
        mPresenter = new MockAnalyzePresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockAnalyzeActivity", "method:initialize");
        initPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockAnalyzeActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_mockanalyze);
        ARouter.getInstance().inject(this);
        mIntentMockJson = getIntent().getStringExtra("mokaoBean");
        mIntentIsMainEnter = getIntent().getBooleanExtra("isMainEnter", false);
        // Views must be bound before the padding, text and tab calls below use them.
        ButterKnife.bind(this);
        initialize();
        // With an empty JSON string mMokaoBean stays null, and the else branch further down shows
        // the empty view.
        if (!TextUtils.isEmpty(mIntentMockJson)) {
            mMokaoBean = GsonUtils.fromJson(mIntentMockJson, MokaoBean.class);
        }
        // Both roots are pushed down by the status bar height because the status bar is made fully
        // transparent at the end of onCreate.
        mEmptyView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        mContentLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        if (mIntentIsMainEnter) {
            //app进入
            mBackTv.setText("模考首页");
            mBackEmpty.setText("模考首页");
        } else {
            //页面进入
            mBackTv.setText("");
            mBackEmpty.setText("");
        }

        mFragmentList = new ArrayList<>();

        if (mMokaoBean != null && mMokaoBean.getPapers() != null && mMokaoBean.getPapers().size() > 0) {
            // -99 marks the overall analysis request; its result takes the first branch of
            // analyzeSuc rather than going to the fragments.
            mPresenter.getAnalyze(-99, mMokaoBean.getId(), mMokaoBean.getPapers().get(0).getPaperId());

            String[] titles = null;

            // With a single paper the tabs are hidden and one page with index 1 is created.
            if (mMokaoBean.getPapers().size() == 1) {
                mTabLayout.setVisibility(View.GONE);
                mFragmentList.add(MockGameAnalyzeFragment.getFragment(1, mMokaoBean.getId(), mMokaoBean.getPapers().get(0).getPaperId(), mMokaoBean.getPapers().get(0).getExamStatus(), mPresenter));
                titles = new String[]{"卷一"};
            } else if (mMokaoBean.getPapers().size() > 1) {
                mTabLayout.setVisibility(View.VISIBLE);
                // One extra slot for the trailing total tab; the loop below runs to size
                // inclusive, and its last pass builds the total page with index 0 and paper id 0.
                titles = new String[mMokaoBean.getPapers().size() + 1];
                List<Integer> examStatus = new ArrayList<>();
                examStatus.clear();
                for (int i = 0; i <= mMokaoBean.getPapers().size(); i++) {
                    if (i < mMokaoBean.getPapers().size()) {
                        mFragmentList.add(MockGameAnalyzeFragment.getFragment(i + 1, mMokaoBean.getId(), mMokaoBean.getPapers().get(i).getPaperId(), mMokaoBean.getPapers().get(i).getExamStatus(), mPresenter));
                        titles[i] = "卷" + TextViewUtil.numToChinese(i + 1);

                        examStatus.add(mMokaoBean.getPapers().get(i).getExamStatus());
                    } else {
                        // Overall status is 3 if any paper has status 3, else 2 if any has 2, else
                        // 1; for paper statuses [1, 2] it is 2, for [2, 3] it is 3.
                        int status = 1;
                        if (examStatus.contains(3)) {
                            status = 3;
                        } else if (examStatus.contains(2)) {
                            status = 2;
                        }
                        mFragmentList.add(MockGameAnalyzeFragment.getFragment(0, mMokaoBean.getId(), 0L, status, mPresenter));
                        titles[i] = "总分";
                    }

                }
            }

            mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
            //设置viewpager预加载的页面数
            mViewPager.setOffscreenPageLimit(mFragmentList.size());
            mTabLayout.setViewPager(mViewPager, titles);
            // Marks the first tab as selected to match the pager's initial page.
            mTabLayout.onPageSelected(0);
        } else {
            setEmpty(true);
        }

        setStatusBarFullTransparent(true);
    }


    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockAnalyzeActivity", "method:onDestroy");
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @OnClick({R2.id.back, R2.id.back_empty, R2.id.mock_analyze_img_iv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockAnalyzeActivity", "method:onViewClicked");
        int id = view.getId();
        if (id == R.id.back || id == R.id.back_empty) {
            onBackPressed();

        } else if (id == R.id.mock_analyze_img_iv) {
            if (!TextUtils.isEmpty(mUrl)) {
                ARouter.getInstance().build("/APP/MESSAGE_WEB_ACT_MAP")
                        .withString("webUrl", mUrl)
                        .withString("title", "试卷分析")
                        .withInt("type", 2)
                        .navigation();
            }
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockAnalyzeActivity", "method:getSelfLifeCycle");
        // Requests built with this transformer stop when the activity is destroyed.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockAnalyzeActivity", "method:showCurLoading");
        // Skips loading changes once the activity is finishing.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockAnalyzeActivity", "method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public BaseActivity getSelfAct() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockAnalyzeActivity", "method:getSelfAct");
        return this;
    }

    @Override
    public Object getMvpView() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockAnalyzeActivity", "method:getMvpView");
        return this;
    }

    @Override
    public Object getMvpPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockAnalyzeActivity", "method:getMvpPresenter");
        return mPresenter;
    }

    @Override
    public void analyzeSuc(int updateType, MockAnalyze mockAnalyze) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockAnalyzeActivity", "method:analyzeSuc");
        // A non-null response without a game DTO leaves the visibility of both views unchanged.
        if (updateType == (-99)) {
            if (mockAnalyze != null) {
                if (mockAnalyze.getMockGameDto() != null) {
                    setEmpty(false);

                    if (!TextUtils.isEmpty(mockAnalyze.getMockGameDto().getAnalysisImgUrl())) {
                        setAnalyze(mockAnalyze.getMockGameDto().getAnalysisImgUrl(), mockAnalyze.getMockGameDto().getAnalysisUrl());
                    }
                }
            } else {
                setEmpty(true);
            }
        } else {
            // Every analyze fragment receives each non -99 update; the fragment itself decides
            // whether updateType concerns it.
            for (Fragment fragment : mFragmentList) {
                if (fragment instanceof MockGameAnalyzeFragment)
                    ((MockGameAnalyzeFragment) fragment).updateAnalyze(updateType, mockAnalyze);
            }

        }

    }

    public void setAnalyze(String picUrl, String url) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockAnalyzeActivity", "method:setAnalyze");
        // Returns only when the activity is both destroyed and finishing.
        if (isDestroyed() && isFinishing()) return;

        // The image loads on the first call only; later calls can still update the click URL.
        if (!showImg) {
            mMockAnalyzeImgIv.setRadiusDp(5);
            ImageLoad.load(this,
                    picUrl,
                    mMockAnalyzeImgIv,
                    GlideOption.getRoundGrayOpt(5));
            showImg = true;

        }
        // An empty URL keeps the previously stored one.
        if (!TextUtils.isEmpty(url)) {
            mUrl = url;
        }
    }

    @Override
    public void setEmpty(boolean show) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockAnalyzeActivity", "method:setEmpty");
        if (isDestroyed() && isFinishing()) return;

        // The empty and content views are always shown one at a time.
        if (show) {
            mEmptyView.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
        }
    }

}
