/*
 * Feeds a grid one square ImageView per address, itemWidth by itemWidth pixels, and loads each
 * image with Glide. A null array counts as no items.
 */
package com.sellatia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;

/**
 * Square thumbnails of the given image addresses for a grid, each itemWidth pixels wide.
 */
public class ImgAdapter extends BaseAdapter {

    private final Context context;
    private final String[] urls;
    private final int itemWidth;

    public ImgAdapter(Context context, String[] urls, int itemWidth) {
        this.context = context;
        this.urls = urls;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.length;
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
        // A recycled view is reused as it is and keeps the size it got when first inflated; only a
        // new view gets the square size.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_img, parent, false);
            image.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        }
        // Loading into a reused view replaces the earlier request for it, so an image for a cell
        // that was scrolled away does not land in the wrong cell.
        Glide.with(context).load(urls[position]).into(image);
        return image;
    }
}
