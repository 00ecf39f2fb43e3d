/*
 * Shows the user's own courses as swipeable tabs, one MyFragment page per tab. onCreate sets the
 * layout, binds the views, starts the presenter, then fills mTabMap with label-to-type pairs that
 * depend on the app type. generateTabViewPager then turns that map into fragments and tab titles.
 * The activity also acts as the presenter's view: it shows and hides the loading overlay and gives
 * request streams a lifecycle that ends on destroy. Tapping the search field opens the course
 * search screen through the router.
 */
package com.sellatia.course.my;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.course.R;
import com.sellatia.course.R2;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyActivity extends BaseActivity implements MyContract.View {
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.key_et)
    TextView mKeyEt;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R2.id.view_pager)
    ViewPager mViewPager;

    private MyContract.Presenter mPresenter;
    /**
     * Maps each tab label to the type id passed to MyFragment.createInstence. Insertion order is
     * kept, so the label at position i in generateTabViewPager matches fragment i.
     */
    private LinkedHashMap<String, Integer> mTabMap = new LinkedHashMap<>(0);
    /**
     * Pages for the ViewPager, in tab order. generateTabViewPager appends to this list and does
     * not clear it.
     */
    private List<Fragment> mFragmentList = new ArrayList<>(0);

    // 生成Tab(可翻页)
    private void generateTabViewPager() {
        LogSaveManager.getInstance().record(Log.INFO,"/MyActivity", "method:generateTabViewPager");
        // One title slot per map entry. index advances together with mFragmentList, so tabStrs[i]
        // always labels page i.
        String[] tabStrs = new String[mTabMap.size()];
        int index = 0;
        for (Map.Entry<String, Integer> map : mTabMap.entrySet()) {
            String key = map.getKey();
            int tabType = map.getValue();
            tabStrs[index] = key;
            // Type 0 gives a fragment with no arguments, so its mTypeId stays null and it queries
            // without a type filter.
            mFragmentList.add(MyFragment.createInstence(tabType));
            index++;
        }
        mViewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        // Binds the tab strip to the pager with the collected labels. The pager must already have
        // its adapter, so the order of these two calls matters.
        mTabLayout.setViewPager(mViewPager, tabStrs);
        mTabLayout.setCurrentTab(0);
    }


    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/MyActivity", "method:initPresenter");
        // The presenter gets this activity as its view, and init runs at once, before any tab
        // exists.
        mPresenter = new MyPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/MyActivity", "method:initialize");
        initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/MyActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must finish before
        // initialize or mTitleView is touched; otherwise the bound fields are still null.
        setContentView(R.layout.activity_course_my);
        ButterKnife.bind(this);
        initialize();

        mTitleView.setBackListener(R.mipmap.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleView.setTitle(getString(R.string.course_my_title));

        // App type 1 gets four tabs with type ids 0, 1, 3 and 4; any other app type gets three
        // tabs with ids 0, 1 and 2. The map must be filled before generateTabViewPager reads it.
        if (AppRouterService.getCurAppType() == 1) {
            mTabMap.put("全部课程", 0);
            mTabMap.put("客观题", 1);
            mTabMap.put("主观题", 3);
            mTabMap.put("训练营",4);
        } else {
            mTabMap.put("全部", 0);
            mTabMap.put("法学", 1);
            mTabMap.put("非法学", 2);
        }

        generateTabViewPager();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/MyActivity", "method:onDestroy");
        super.onDestroy();
        // The presenter is null if onCreate never reached initPresenter.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }


    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/MyActivity", "method:disCurLoading");
        // Skips touching the overlay once the activity is finishing.
        if (!isFinishing())
            removeLoading();
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/MyActivity", "method:showCurLoading");
        if (!isFinishing())
            addLoading();
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T resp) {
        LogSaveManager.getInstance().record(Log.INFO,"/MyActivity", "method:getSelfLifeCycle");
        // resp only fixes T. The returned transformer ends the stream when the activity reaches
        // DESTROY, whatever the value.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }


    @OnClick({R2.id.key_et})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/MyActivity", "method:onViewClicked");
        int i = view.getId();
        // key_et is the only view wired to this handler, so the id check selects it.
        if (i == R.id.key_et) {
            ARouter.getInstance().build("/COURSE/SEARCH_ACT_MAP").navigation();
        }
    }
}
