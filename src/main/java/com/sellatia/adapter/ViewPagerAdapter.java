package com.sellatia.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sellatia.base.adapter.FragmentViewPagerAdapter;

import java.util.List;

/**
 * The modules' name for the fragment pager adapter of com.sellatia.base.adapter.
 */
public class ViewPagerAdapter extends FragmentViewPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm, list);
    }
}
