/*
 * Shows a resource screen with a title bar, a search entry, and a sliding tab bar over a ViewPager
 * whose pages are child fragments built from a server-supplied list of titles. onCreate creates
 * the presenter, and onCreateView binds the views with ButterKnife, sets up the title bar and asks
 * the presenter for the titles. The presenter calls back into showCurLoading, disCurLoading and
 * updateTitle, and updateTitle rebuilds every tab page. Requests are bound to the view-destroy
 * event through getSelfLifeCycle. mIsFirst makes the first hidden-state change after each view
 * creation do nothing, and a later reshow reloads the titles only while no pages exist.
 */
package com.sellatia.main.sourse;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.main.bean.SourceTitleResp;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class SourceFragment extends BaseFragment implements SourceFragmentContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R2.id.viewpager)
    ViewPager mViewpager;
    /**
     * Created in onCreate, before any view exists, so onCreateView and onHiddenChanged can call it
     * without a null check.
     */
    SourceFragmentContract.Presenter mPresenter;

    /**
     * Child pages for the current tabs, emptied and refilled by every updateTitle; onHiddenChanged
     * reloads the titles only while this list is empty.
     */
    private List<Fragment> mFragmentList = new ArrayList<>(0);
    /**
     * Set back to true in each onCreateView, so the first onHiddenChanged after a fresh view is
     * ignored, because that view already started its own load.
     */
    private boolean mIsFirst = true;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView, so the bound view fields do not
     * outlive the view.
     */
    private Unbinder mUnbinder;

    private void initPresenter() {
        // [logSave] method -> initPresenter
        com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragment", "method:initPresenter");
        mPresenter = new SourceFragmentPresenter(this);
        mPresenter.init();
    }

    private void initView() {
        // [logSave] method -> initView
        com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragment", "method:initView");
        // Picks the title-bar style from the host activity's class name: a host whose simple name
        // contains "MainActivity" gets left-aligned text and status-bar padding, and any other
        // host gets a centered title with a back button.
        if (getActivity().getClass().getSimpleName().contains("MainActivity")) {
            //判断版本
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // On API 23 and above, top padding equal to the status-bar height pushes the title
                // contents below the status bar.
                mTitleView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
            }
            mTitleView.leftText.setText("资源");
            mTitleView.leftText.setVisibility(View.VISIBLE);
        } else {
            mTitleView.setTitle("资源");
            mTitleView.setBackListener(v -> {
                // [logSave] method -> SourceFragment.java:lambda$initView$0
                com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragment", "method:lambda$initView$0");
                // The back button hands off to the host activity's own back handling.
                getActivity().onBackPressed();
            });
        }
        // The right-hand icons only navigate to ARouter paths, with no extras attached.
        mTitleView.setRight1(R.mipmap.ic_main_frag_coupon, v -> {
            // [logSave] method -> SourceFragment.java:lambda$initView$1
            com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragment", "method:lambda$initView$1");
            ARouter.getInstance().build("/APP/MY_COUPON_ACT_MAP").navigation();
        });
        mTitleView.setRight2(R.mipmap.ic_main_frag_activation, v -> {
            // [logSave] method -> SourceFragment.java:lambda$initView$2
            com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragment", "method:lambda$initView$2");
            ARouter.getInstance().build("/SHOP/ACTIVATE_CODE_ACT_MAP").navigation();
        });
    }

    private void initialize() {
        // [logSave] method -> initialize
        com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragment", "method:initialize");
        initPresenter();
    }

    /**
     * The cast expects the host activity to be a BaseActivity; any other host throws
     * ClassCastException here and in showCurLoading.
     */
    @Override
    public void disCurLoading() {
        // [logSave] method -> disCurLoading
        com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragment", "method:disCurLoading");
        ((BaseActivity) getActivity()).removeLoading();
    }

    /**
     * The argument only fixes the type parameter T and is not read. The transformer ends the
     * upstream at DESTROY_VIEW, so a request started for one view never delivers after that view
     * is gone.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        // [logSave] method -> getSelfLifeCycle
        com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragment", "method:getSelfLifeCycle");
        return bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // [logSave] method -> onCreate
        com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragment", "method:onCreate");
        LogUtils.d("onCreate");
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the presenter exists before onCreateView calls loadTitle.
        initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // [logSave] method -> onCreateView
        com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragment", "method:onCreateView");
        LogUtils.d("onCreateView");
        View view = inflater.inflate(R.layout.fragment_main_source, container, false);
        // Binding has to come before initView, which reads mTitleView.
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        mIsFirst = true;
        // Every new view loads the titles again; updateTitle removes any pages left from before.
        mPresenter.loadTitle();
        return view;
    }

    @Override
    public void onDestroy() {
        // [logSave] method -> onDestroy
        com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragment", "method:onDestroy");
        LogUtils.d("onDestroy");
        super.onDestroy();
        // Guards against onDestroy running when the presenter was never created.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        // [logSave] method -> onDestroyView
        com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragment", "method:onDestroyView");
        super.onDestroyView();
        // The null check covers a view that was never bound. Clearing the field prevents a second
        // unbind, which the binding class rejects with IllegalStateException.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // [logSave] method -> onHiddenChanged
        com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragment", "method:onHiddenChanged");
        super.onHiddenChanged(hidden);
        // Consumes the first change after view creation without loading.
        if (mIsFirst) {
            mIsFirst = false;
            return;
        }
        if (!hidden) {
            // Reloads only when there are no pages, for example after a failed or empty load;
            // existing tabs are kept otherwise.
            if (mFragmentList.isEmpty()) {
                mPresenter.loadTitle();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // [logSave] method -> onSaveInstanceState
        com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragment", "method:onSaveInstanceState");
        LogUtils.d("onSaveInstanceState");
        super.onSaveInstanceState(null);
    }

    @Override
    public void onStart() {
        // [logSave] method -> onStart
        com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragment", "method:onStart");
        LogUtils.d("onStart");
        super.onStart();
    }

    /**
     * The binding class wires this to key_et through a debouncing listener; it opens the search
     * screen.
     */
    @OnClick(R2.id.key_et)
    public void onViewClicked() {
        // [logSave] method -> onViewClicked
        com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragment", "method:onViewClicked");
        ARouter.getInstance().build("/SHOP/SEARCH_GOODS_ACT_MAP").navigation();
    }

    @Override
    public void showCurLoading() {
        // [logSave] method -> showCurLoading
        com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragment", "method:showCurLoading");
        ((BaseActivity) getActivity()).addLoading();
    }

    @Override
    public void updateTitle(List<SourceTitleResp> respList) {
        // [logSave] method -> updateTitle
        com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragment", "method:updateTitle");
        // commitNow removes each old child synchronously, so none is left when the new adapter is
        // attached.
        for (Fragment fragment : mFragmentList) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
        mFragmentList.clear();
        // A null list is treated as empty, which gives zero tabs and an empty adapter.
        if (respList == null) {
            respList = new ArrayList<>(0);
        }
        String[] tabs = new String[respList.size()];
        for (int i = 0; i < respList.size(); i++) {
            tabs[i] = respList.get(i).getName();
            // tabs[i] is the title for mFragmentList[i]. Each page gets that title's goods-type id
            // list, plus a flag that is true when the list contains 9.
            mFragmentList.add(SourceGoodsFragment.createFragment(respList.get(i).getGoodsTypeIds(), respList.get(i).getGoodsTypeIds().contains(9)));
        }
        // A new adapter is built every time and replaces the previous one; setViewPager then pairs
        // the pages with the parallel tabs array.
        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getChildFragmentManager(), mFragmentList);
        mViewpager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewpager, tabs);
    }
}
