package com.sellatia.innerclass.innerclass;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sellatia.base.adapter.FragmentViewPagerAdapter;

import java.util.List;

/**
 * The inner class's three pages (intro, square, grades); the tab titles come from the tab strip.
 */
public class InnerClassViewPagerAdapter extends FragmentViewPagerAdapter {

    public InnerClassViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm, list);
    }
}
