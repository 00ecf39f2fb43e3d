/*
 * Feeds the form's grid from the presenter's file list, holding the same list object, so every
 * change shows after the view refreshes the adapter. A file cell loads its path and hands that
 * path to the presenter's deleteItem when tapped. The trailing add cell asks the view to open the
 * choose dialog. Cells are squares whose side is the view's getWidth.
 */
package com.sellatia.help.complain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sellatia.help.R;
import com.sellatia.image.ImageLoad;

import java.util.List;

/**
 * The form's file grid: the chosen files, then an "add" cell while fewer than 3 images are
 * chosen. Tapping a file takes it out.
 */
class ComplainAdapter extends BaseAdapter {
    private final Context mContext;
    private final ComplainContract.View mView;
    private final ComplainContract.Presenter mPresenter;
    private final List<String> mFileList;

    ComplainAdapter(Context context, ComplainContract.View view, ComplainContract.Presenter presenter, List<String> fileList) {
        mContext = context;
        mView = view;
        mPresenter = presenter;
        mFileList = fileList;
    }

    private boolean hasAdd() {
        // The video shares the file list, so it is subtracted. With 2 images plus a video, 3 - 1 =
        // 2 < 3 and the add cell shows; with 3 images it is hidden.
        int images = mFileList.size() - (mPresenter.getVideoFile() == null ? 0 : 1);
        return images < ComplainPresenter.MAX_IMAGE;
    }

    @Override
    public int getCount() {
        // When the add cell is shown it is always the last position.
        return mFileList.size() + (hasAdd() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item behind it and yields null.
        return position < mFileList.size() ? mFileList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled cells keep the size set when they were first inflated.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false);
            imageView.setLayoutParams(new AbsListView.LayoutParams(mView.getWidth(), mView.getWidth()));
        }
        if (position < mFileList.size()) {
            final String path = mFileList.get(position);
            ImageLoad.load(mContext, path, imageView);
            imageView.setContentDescription("删除");
            // The click listener is set again on every bind, because a recycled cell may have
            // served as the add cell before.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.deleteItem(path);
                }
            });
        } else {
            imageView.setImageResource(R.drawable.shape_help_add);
            imageView.setContentDescription("添加");
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mView.openChooseDialog();
                }
            });
        }
        return imageView;
    }
}
