/*
 * Builds one list of URLs in the constructor: the non-empty image entries in their order, then the
 * video URL if there is one. Each position binds to a square cell of side mSize, loaded through
 * ImageLoad. The list does not change afterwards.
 */
package com.sellatia.help.complaindetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sellatia.help.R;
import com.sellatia.image.ImageLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * Square cells of a complaint's images (empty names skipped), the video's cover last.
 */
class ImageAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mUrls = new ArrayList<>();
    private final int mSize;

    ImageAdapter(Context context, String[] images, String videoUrl, int size) {
        mContext = context;
        mSize = size;
        // A null array is allowed. For ["u1", "", "u2"] with video "v", the list becomes [u1, u2,
        // v] and the count is 3.
        if (images != null) {
            for (String image : images) {
                if (!TextUtils.isEmpty(image)) {
                    mUrls.add(image);
                }
            }
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            mUrls.add(videoUrl);
        }
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public String getItem(int position) {
        return mUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false);
            // The size is applied only when a cell is inflated; recycled cells keep it.
            imageView.setLayoutParams(new AbsListView.LayoutParams(mSize, mSize));
        }
        // The video URL is passed to ImageLoad just like the images.
        ImageLoad.load(mContext, mUrls.get(position), imageView);
        return imageView;
    }
}
