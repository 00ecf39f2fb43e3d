/*
 * Pager adapter that serves the user page's tab fragments by position from a list the caller
 * builds.
 */
package com.sellatia.user.user;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the user page's tabs, one fragment each, in the order given.
 */
public class UserViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList;

    public UserViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Position must lie in 0..size-1, or the list throws IndexOutOfBoundsException.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
