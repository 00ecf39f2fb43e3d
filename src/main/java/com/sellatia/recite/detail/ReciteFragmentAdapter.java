/*
 * Serves a fixed list of pages to a ViewPager: getItem returns the very Fragment instance stored
 * at that position and getCount the list size, with each call logged through LogSaveManager. The
 * list reference is kept as passed, so later changes to it show through.
 */
package com.sellatia.recite.detail;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sellatia.logsave.LogSaveManager;

import java.util.List;

public class ReciteFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public ReciteFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        LogSaveManager.getInstance().record(Log.INFO, "/ReciteFragmentAdapter", "method:getItem");
        return list.get(position);
    }

    @Override
    public int getCount() {
        LogSaveManager.getInstance().record(Log.INFO, "/ReciteFragmentAdapter", "method:getCount");
        return list.size();
    }
}
