/*
 * Feeds a GridView with image cells. The constructor fixes the grid at three columns and getCount
 * caps the cells at nine. getView reuses or inflates an ImageView, makes it square from the grid's
 * current width, and has Glide load the URL at that position with rounded corners.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.image.GlideOption;

/**
 * Up to nine pictures in a grid, square cells as wide as the grid's columns allow.
 */
public class Img9Adapter extends BaseAdapter {

    Context context;
    String[] urls;
    GridView gridView;
    boolean canDelete;

    public Img9Adapter(Context context, String[] urls, GridView gridView, boolean canDelete) {
        this.context = context;
        this.urls = urls;
        this.gridView = gridView;
        this.canDelete = canDelete;
        gridView.setNumColumns(3);
    }

    @Override
    public int getCount() {
        // A null array gives an empty grid, and an array of twelve URLs still yields only nine
        // cells.
        return urls == null ? 0 : Math.min(9, urls.length);
    }

    @Override
    public Object getItem(int position) {
        return urls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false));
        // The grid's width is 0 until it has been laid out, so the cell falls back to wrap
        // content. On a 1080-pixel grid each side is 1080 / 3 - 8 = 352.
        int size = gridView.getWidth() > 0 ? gridView.getWidth() / 3 - 8 : ViewGroup.LayoutParams.WRAP_CONTENT;
        img.setLayoutParams(new AbsListView.LayoutParams(size, size));
        Glide.with(context).load(urls[position]).apply(GlideOption.getRoundOpt(5)).into(img);
        return img;
    }
}
