/*
 * Feeds a ViewPager from a list of title and fragment pairs through FragmentStatePagerAdapter,
 * logging each call through LogSaveManager. getItemPosition always answers POSITION_NONE, so when
 * the data changes the pager destroys every page and asks getItem again instead of keeping old
 * fragments at their old positions. setList refills the list in place but does not call
 * notifyDataSetChanged, so the caller must call it afterwards for the pager to rebuild.
 */
package com.sellatia.baidunetdisk.utils;

import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sellatia.logsave.LogSaveManager;

import java.util.List;

/**
 * 用于屏蔽页面重用的问题
 */
public class FragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds the reference passed to the constructor, so the caller's list and this adapter share
     * the same items and setList changes both.
     */
    private List<PageItem> list;

    public FragmentPagerAdapter(FragmentManager fm, List<PageItem> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        LogSaveManager.getInstance().record(Log.INFO,"/FragmentPagerAdapter","method:getItem" );
        // Position must be in 0 to getCount()-1; anything else makes List.get throw.
        return list.get(position).fragment;
    }

    @Override
    public int getCount() {
        LogSaveManager.getInstance().record(Log.INFO,"/FragmentPagerAdapter","method:getCount" );
        return list.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        LogSaveManager.getInstance().record(Log.INFO,"/FragmentPagerAdapter","method:destroyItem" );
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        LogSaveManager.getInstance().record(Log.INFO,"/FragmentPagerAdapter","method:getItemPosition" );
        // Marking every page as gone forces a full rebuild on notifyDataSetChanged, which is how
        // stale fragments from an earlier list are kept off screen.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        LogSaveManager.getInstance().record(Log.INFO,"/FragmentPagerAdapter","method:getPageTitle" );
        return list.get(position).title;
    }

    public void setList(List<PageItem> list) {
        LogSaveManager.getInstance().record(Log.INFO,"/FragmentPagerAdapter","method:setList" );
        // Cleared and refilled in place rather than reassigned, so the shared list keeps its
        // identity and a list that cannot be cleared throws here.
        this.list.clear();
        this.list.addAll(list);
    }

    /**
     * Mutable pair of tab title and the fragment shown on that page.
     */
    public static class PageItem{
        public String title;
        public Fragment fragment;

        public PageItem(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }
}
