/*
 * Hosts the ranking pages for one mock exam, which is parsed from a JSON extra, and acts as the
 * view side of the ranking contract. onCreate builds the presenter first. It then builds one
 * MockGameRankFragment per paper and, when there are several papers, a last overall-ranking page
 * of type 0. Each fragment requests its own data, and loadRandSuc hands every response to all
 * fragments, which keep only their own type. A page listener tracks rankType and paperId for the
 * share link and shows or hides the share button from the selected fragment's flag.
 * onActivityResult finishes a share to a group using the ShareBean kept from the last share click.
 */
package com.sellatia.mock.mockrank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.mock.R;
import com.sellatia.mock.R2;
import com.sellatia.mock.http.MockGameRank;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.ShareBean;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class MockRankActivity extends BaseActivity implements MockRankContract.View {

    @BindView(R2.id.viewpager)
    ViewPager mViewPager;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R2.id.content_ll)
    LinearLayout mContentLl;

    @BindView(R2.id.rank_describe_iv)
    ImageView mRankDescribeIv;
    @BindView(R2.id.rank_share_tv)
    TextView mRankShareTv;

    /**
     * Stays null when the exam has no papers, since no pages are built then.
     */
    private List<Fragment> mFragmentList;

    private MockRankContract.Presenter mPresenter;

    /**
     * Kept after the share click so onActivityResult can send the same content to the chosen
     * group.
     */
    private ShareBean mShareBean;

    @Autowired(name = "mock_json")
    String mIntentMockJson;
    private MokaoBean mMokaoBean;
    private int mRankType = 1;//排行榜是根据哪一卷而排行 0总排行 1卷一 2卷二
    /**
     * Paper id of the selected page, or 0 on the overall page; it is sent in the share link.
     */
    private int mPaperId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        LogSaveManager.getInstance().record(Log.INFO,"/MockRankActivity","method:onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_mockrank);
        ARouter.getInstance().inject(this);
        // The "mokaoBean" intent extra overwrites whatever injection put into mIntentMockJson, so
        // a missing extra leaves it null and no pages are built.
        mIntentMockJson = getIntent().getStringExtra("mokaoBean");
        ButterKnife.bind(this);

        //初始化
        initialize();

        // An empty extra leaves mMokaoBean null. Every later step that uses it checks for that,
        // except the page listener, which only fires once pages exist.
        if (!TextUtils.isEmpty(mIntentMockJson)){
            mMokaoBean = GsonUtils.fromJson(mIntentMockJson, MokaoBean.class);
        }

        // Top padding equal to the status bar height keeps the content from sitting under the bar.
        mContentLl.setPadding(0, BarUtils.getStatusBarHeight(),0,0);

        if (mMokaoBean != null && mMokaoBean.getPapers() != null && mMokaoBean.getPapers().size() > 0) {
            int mockId = mMokaoBean.getId();

            String[] temp = null;
            mFragmentList = new ArrayList<>();
            // A single paper gets one type 1 page and no tabs; no overall page is added.
            if (mMokaoBean.getPapers().size() == 1){ //只有一卷
                mTabLayout.setVisibility(View.GONE);
                mFragmentList.add(MockGameRankFragment.getFragment(1, mockId, mPresenter));
                temp =  new String[]{"卷一"};
            }else if (mMokaoBean.getPapers().size() > 1){//两卷以上
                mTabLayout.setVisibility(View.VISIBLE);
                // The array has one slot more than there are papers, for the overall page. For
                // example, 3 papers give types 1, 2 and 3, titled "卷" plus numToChinese of 1 to 3,
                // then type 0 titled "总排名": 4 pages in all.
                temp = new String[mMokaoBean.getPapers().size()+1];
                for (int i = 0; i <= mMokaoBean.getPapers().size(); i++) {
                    if (i<mMokaoBean.getPapers().size()) {
                        mFragmentList.add(MockGameRankFragment.getFragment(i + 1, mockId, mPresenter));
                        temp[i] = "卷" + TextViewUtil.numToChinese(i+1);
                    }else{
                        mFragmentList.add(MockGameRankFragment.getFragment(0, mockId, mPresenter));
                        temp[i] = "总排名";
                    }
                }
            }

            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
            mViewPager.setAdapter(adapter);
            mTabLayout.setViewPager(mViewPager, temp);
            // Marks the first tab as selected, since the pager starts on page 0.
            mTabLayout.onPageSelected(0);
        }

        setStatusBarFullTransparent(true);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Each paper position maps to its paper (rankType position + 1), and the position
                // after the last paper maps to the overall ranking (rankType 0, paperId 0).
                if (position < mMokaoBean.getPapers().size()){
                    mRankType = position + 1;
                    mPaperId = mMokaoBean.getPapers().get(position).getPaperId();
                }else {
                    mRankType = 0;
                    mPaperId = 0;
                }

                // Fragments push their own flag only for type 1, so other pages get theirs here,
                // from the value stored by their last update.
                if (mFragmentList != null && position<mFragmentList.size()){
                    MockGameRankFragment mockGameRankFragment = (MockGameRankFragment)mFragmentList.get(position);
                    setShare(mockGameRankFragment.isShowShare());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The page listener does not fire for the initial page, so the first paper id is set here;
        // mRankType already starts at 1 to match.
        if (mMokaoBean != null && mMokaoBean.getPapers() != null && mMokaoBean.getPapers().size()>0){
            mPaperId = mMokaoBean.getPapers().get(0).getPaperId();
        }
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {

        LogSaveManager.getInstance().record(Log.INFO,"/MockRankActivity","method:initPresenter");

        // Created before any page exists, so fragments find a presenter when they request data.
        mPresenter = new MockRankPresenter(this);
        mPresenter.init();
    }

    /**
     * 初始化
     */
    private void initialize() {

        LogSaveManager.getInstance().record(Log.INFO,"/MockRankActivity","method:initialize");

        initPresenter();
    }

    @Override
    protected void onDestroy() {

        LogSaveManager.getInstance().record(Log.INFO,"/MockRankActivity","method:onDestroy");

        super.onDestroy();
        if (mPresenter != null) {
            // The presenter is released after the base class has run its own teardown.
            mPresenter.destroy();
        }
    }

    @Override
    public void loadRandSuc(int type, MockGameRank mockGameRank) {

        LogSaveManager.getInstance().record(Log.INFO,"/MockRankActivity","method:loadRandSuc");

        // Every response goes to all pages; each page compares the type with its own and ignores
        // the rest.
        for (Fragment fragment : mFragmentList) {
            if (fragment instanceof MockGameRankFragment) {
                ((MockGameRankFragment) fragment).mockRankUpdate(type, mockGameRank);
            }
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/MockRankActivity","method:disCurLoading");

        // Skips loading-indicator changes while the activity is finishing.
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public void showCurLoading() {

        LogSaveManager.getInstance().record(Log.INFO,"/MockRankActivity","method:showCurLoading");

        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public Object getMvpPresenter() {

        LogSaveManager.getInstance().record(Log.INFO,"/MockRankActivity","method:getMvpPresenter");

        return mPresenter;
    }

    @Override
    public Object getMvpView() {

        LogSaveManager.getInstance().record(Log.INFO,"/MockRankActivity","method:getMvpView");

        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {

        LogSaveManager.getInstance().record(Log.INFO,"/MockRankActivity","method:getSelfLifeCycle");

        // Ties requests to the activity lifecycle, so they are disposed on destroy instead of
        // reaching a dead view.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @OnClick({R2.id.back,R2.id.rank_share_tv, R2.id.rank_describe_iv})
    public void onViewClicked(View view) {

        LogSaveManager.getInstance().record(Log.INFO,"/MockRankActivity","method:onViewClicked");

        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();
        }else if (id == R.id.rank_share_tv){
            mShareBean = new ShareBean(AppRouterService.getShareTypeNormal());
            mShareBean.title = "觉晓模考大赛";
            mShareBean.des = "觉晓模考大赛英雄榜";
            // The link carries the exam id, the selected page's paper id and rank type, and the
            // user id; for example, the overall page sends paperId=0 and rankType=0.
            mShareBean.url = Config.shareBaseUrl()+"/mg/s?gameId="+mMokaoBean.getId()+"&paperId="+mPaperId+"&rankType="+ mRankType +"&ruserId="+ UserRouterService.getUserId();
            AppRouterService.showShareByShareBean(this, mShareBean);
        }else if (id == R.id.rank_describe_iv){
            //dialog说明
            if (mDialog == null || !mDialog.isShowing()){

                mDialog = new BaseHintDialog(this).setNightMode(false);
                mDialog.setTitleVisible(false)
                        .setMessage("英雄榜是根据同分值的学员来划分前10个梯队；\n同分人员实际名次也会不同。")
                        .setMsgGravity(Gravity.LEFT)
                        .setYesColor(R.color.dn_bluef6_bluec9);
                mDialog.setHideNoButton(true);

                mDialog.setYesBold(false);
                mDialog.setYesOnclickListener("知道了", new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {

                        mDialog.dismiss();
                    }
                });
                mDialog.show();
            }
        }
    }

    private BaseHintDialog mDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogSaveManager.getInstance().record(Log.INFO,"/MockRankActivity","method:onActivityResult");

        super.onActivityResult(requestCode, resultCode, data);

        // Request 1012 with RESULT_OK returns the chosen group id under "id", which is used to
        // send the kept ShareBean.
        if (requestCode == 1012 && resultCode == Activity.RESULT_OK) {
            String gid = data.getStringExtra("id");

            if (mShareBean != null) {
                // Pray or image shares that have a file path go out as images; everything else
                // goes out as a web link.
                if (!TextUtils.isEmpty(mShareBean.filePath) && (mShareBean.type == AppRouterService.getShareTypePray() || mShareBean.type == AppRouterService.getShareTypeImg())) {
                    AppRouterService.shareImg2GroupByShareBean(this, gid, mShareBean);
                }else {
                    // The suffix is written into the kept bean's url, so it stays on that bean
                    // afterwards.
                    mShareBean.url = mShareBean.url+"&share=1";//1代表分享
                    AppRouterService.shareWeb2GroupBygidAndSharebean(this, gid, mShareBean);
                }
            } else {
                ToastUtils.showShort("分享异常，请重试");
            }
        }
    }

    /**
     * 控制分享按钮的显示
     */
    @Override
    public void setShare(boolean flag){

        LogSaveManager.getInstance().record(Log.INFO,"/MockRankActivity","method:setShare");

        // Called by the type 1 fragment after a load and by the page listener on each page change.
        if (flag){
            mRankShareTv.setVisibility(View.VISIBLE);
        }else {
            mRankShareTv.setVisibility(View.GONE);
        }
    }

}
