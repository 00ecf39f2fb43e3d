/*
 * Shows the mock exams as two tabs, one list per type, and passes each page the shared presenter
 * loads on to the lists. The presenter is built before the fragments, because each fragment is
 * created with it. Both pages are kept alive, so either one can take a page at any time. A paper
 * chosen in a list arrives as a common action and starts its exam through AppRouterService.
 * refreshBanner shows the first banner picture or hides the banner view.
 */
package com.sellatia.mock.mock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.mock.R;
import com.sellatia.mock.http.list.ListResp;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 模考: the mock exams by list type, one MockFragment per tab, sharing this screen's presenter.
 * The route's defaultTabPosition picks the tab shown first.
 */
public class MockActivity extends BaseActivity implements MockContract.View {

    /**
     * LIST_TYPES and TITLES match by index: tab 0 shows list type 1 under the first title and tab
     * 1 shows type 2. Both arrays must keep the same length as the fragment list.
     */
    private static final int[] LIST_TYPES = {1, 2};
    private static final String[] TITLES = {"模拟考试", "历年真题"};

    private MockContract.Presenter mPresenter;
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private ImageView mBannerIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_mock);
        // The presenter must exist before the loop below, since every fragment is created with it.
        mPresenter = new MockPresenter(this);
        mPresenter.init();
        mBannerIv = findViewById(R.id.banner_iv);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.my_mock_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/MOCK/MOCK_MY_ACT_MAP").navigation();
            }
        });
        // One fragment is made per list type, in LIST_TYPES order, so the page index equals the
        // array index.
        for (int type : LIST_TYPES) {
            mFragmentList.add(MockFragment.getFragment(type, mPresenter, this));
        }
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        // The limit equals the page count (2), so neither page is torn down when it is off screen.
        // This matters because addMockList only reaches fragments whose view exists.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        SlidingTabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setViewPager(viewPager, TITLES);
        // An out-of-range tab falls back to the first one: with two pages, an extra of 2 or -1
        // gives 0.
        int position = getIntent().getIntExtra("defaultTabPosition", 0);
        if (position < 0 || position >= mFragmentList.size()) {
            position = 0;
        }
        viewPager.setCurrentItem(position);
        // The tab strip is also told of the page directly, which keeps its selection in step with
        // the pager.
        tabLayout.onPageSelected(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        mPresenter.destroy();
    }

    public MockContract.Presenter getMockPresenter() {
        return mPresenter;
    }

    public MockContract.View getMockView() {
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        // Requests subscribed through this transformer end when the activity is destroyed. The
        // argument only fixes T and is never read.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public BaseActivity getSelfAct() {
        return this;
    }

    /**
     * Shows the first banner picture; an empty list hides the banner.
     */
    @Override
    public void refreshBanner(List<String> bannerList) {
        if (bannerList == null || bannerList.isEmpty() || TextUtils.isEmpty(bannerList.get(0))) {
            mBannerIv.setVisibility(View.GONE);
            return;
        }
        mBannerIv.setVisibility(View.VISIBLE);
        ImageLoad.load(this, bannerList.get(0), mBannerIv);
    }

    /**
     * The paper chosen in a list's paper chooser (MockFragment): its exam starts.
     */
    @CommonActions(actions = "MOCK_PAPER_CHOOSE_DIALOG_ACTION")
    public HashMap<String, Object> mockPaperChooseDialogSuc(String actionName, HashMap<String, Object> params) {
        // The chosen paper is read from params under the action's own name. params must also hold
        // an Integer under "position", which is unboxed here.
        AppRouterService.saveMockExam(this, "", (String) params.get(actionName), (Integer) params.get("position"), false);
        // No result goes back to the action's caller.
        return null;
    }

    @Override
    public void addMockList(int listType, boolean isRefresh, ListResp listResp) {
        // The page goes, with its listType, to every fragment that has a view; the activity does
        // not pick a fragment by type.
        for (Fragment fragment : mFragmentList) {
            if (fragment.getView() != null) {
                ((MockFragment) fragment).addMockList(listType, isRefresh, listResp);
            }
        }
    }
}
