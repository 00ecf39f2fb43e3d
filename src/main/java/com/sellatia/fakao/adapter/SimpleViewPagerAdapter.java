/*
 * Shows a list of ready-made views as ViewPager pages. Each page's key object is the view itself,
 * so isViewFromObject is an identity check and destroyItem simply removes that view.
 */
package com.sellatia.fakao.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages made of ready views; the caller changes the list and calls notifyDataSetChanged.
 */
public class SimpleViewPagerAdapter extends PagerAdapter {

    private final List<View> viewList;

    public SimpleViewPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = viewList.get(position);
        // A view can have only one parent, and addView throws if the view is still attached.
        // Detaching it first lets a view move back into the pager.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the pager remove and re-add every page on
        // notifyDataSetChanged, so edits to the list always show.
        return POSITION_NONE;
    }
}
