/*
 * Serves a caller-supplied list of fragments to a ViewPager: getCount returns the list size and
 * getItem returns the fragment at that index, each first writing an info entry through
 * LogSaveManager.
 */
package com.sellatia.base.adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sellatia.logsave.LogSaveManager;

import java.util.List;

public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * The reference is kept as given, so later changes to the caller's list change the count; an
     * index outside the list makes List.get throw.
     */
    private List<Fragment> list;

    public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public int getCount() {
        LogSaveManager.getInstance().record(Log.INFO,"/FragmentViewPagerAdapter","method:getCount");
        return list.size();
    }

    @Override
    public Fragment getItem(int position) {
        LogSaveManager.getInstance().record(Log.INFO,"/FragmentViewPagerAdapter","method:getItem");
        return list.get(position);
    }
}
