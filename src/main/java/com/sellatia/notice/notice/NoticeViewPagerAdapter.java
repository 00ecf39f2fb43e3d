/*
 * Backs a ViewPager with a fixed list of fragments supplied by the caller, one page per entry;
 * FragmentPagerAdapter asks getItem for a page by index and getCount for the number of pages.
 */
package com.sellatia.notice.notice;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sellatia.base.BaseFragment;

import java.util.List;

/**
 * The message page's two lists, one fragment a tab.
 */
public class NoticeViewPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> mFragmentList;

    public NoticeViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
