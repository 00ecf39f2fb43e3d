/*
 * Shows the class entries of one question type as a sliding-tab pager with one IntroduceFragment
 * per entry, each tab titled by its entry name. getInstance packs the list and start index into
 * the arguments. onCreateView rebuilds the pages from them, and initViews either shows the empty
 * view or wires pager and tabs. updateSubState forwards a reservation result to the page currently
 * shown.
 */
package com.sellatia.classes.introduce;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseFragment;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.classes.R;
import com.sellatia.classes.R2;
import com.sellatia.classes.http.introduce.IntroduceEntity;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主观题/客观题列表
 */

public class ParentFragment extends BaseFragment {
    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R2.id.viewpager)
    ViewPager mViewpager;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    private List<Fragment> mFragmentList = new ArrayList<>(0);
    private ArrayList<IntroduceEntity> mPageList;
    /**
     * Parallel to mFragmentList: title i labels page i.
     */
    private String[] mFragmentTitleList;
    private int mShowIndex;

    public static ParentFragment getInstance(int showIndex, ArrayList<IntroduceEntity> introduceEntities, IntroduceContract.Presenter mPresenter) {
        LogSaveManager.getInstance().record(Log.INFO,"/ParentFragment","method:getInstance");
        ParentFragment parentFragment = new ParentFragment();
        Bundle args = new Bundle();
        args.putSerializable("pageList", introduceEntities);
        args.putInt("showIndex", showIndex);
        parentFragment.setArguments(args);
        return parentFragment;
    }

    private void initViews() {
        LogSaveManager.getInstance().record(Log.INFO,"/ParentFragment","method:initViews");
        // An empty list leaves the pager without an adapter and shows the empty view instead.
        if (mFragmentList.isEmpty()) {

            mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }

        mEmptyView.setVisibility(View.GONE);

        // The child manager is used because these pages live inside this fragment.
        mViewpager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), mFragmentList));
        mTabLayout.setViewPager(mViewpager, mFragmentTitleList);
        // A negative index becomes 0, so e.g. -1 opens the first tab; larger values go to
        // setCurrentTab unchanged.
        if (mShowIndex < 0) {
            mShowIndex = 0;
        }
        mTabLayout.setCurrentTab(mShowIndex);
    }



    public int getIndex() {
        LogSaveManager.getInstance().record(Log.INFO,"/ParentFragment","method:getIndex");
        return mViewpager.getCurrentItem();
    }

    public List<IntroduceEntity> getPageList() {
        LogSaveManager.getInstance().record(Log.INFO,"/ParentFragment","method:getPageList");
        return mPageList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/ParentFragment","method:onCreateView");
        // A failing read or cast is swallowed and leaves mPageList null, so the check below turns
        // it into an empty list and the empty view.
        try {
            mPageList = (ArrayList<IntroduceEntity>) getArguments().getSerializable("pageList");
        }catch (Exception e){
        }

        if (mPageList == null) {
            mPageList = new ArrayList<>(0);
        }
        // Defaults to 0 when the key is absent.
        mShowIndex = getArguments().getInt("showIndex");
        // onCreateView can run again for the same instance when its view is recreated, so the
        // pages are rebuilt rather than appended.
        mFragmentList.clear();
        mFragmentTitleList = new String[mPageList.size()];
        // For example, three entries give three titles and three pages at indexes 0 to 2.
        for (int i = 0; i < mPageList.size(); i++) {
            IntroduceEntity entity = mPageList.get(i);
            mFragmentTitleList[i] = entity.name;
            mFragmentList.add(IntroduceFragment.getInstance(entity));
        }
        View view = inflater.inflate(R.layout.fragment_parent, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    /**
     * Affects only the entry the inner pager is showing.
     */
    public void updateSubState(boolean subSuc) {
        LogSaveManager.getInstance().record(Log.INFO,"/ParentFragment","method:updateSubState");
        ((IntroduceFragment) mFragmentList.get(mViewpager.getCurrentItem())).updateSubState(subSuc);
    }
}
