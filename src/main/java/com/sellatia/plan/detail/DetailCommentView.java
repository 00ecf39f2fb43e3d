package com.sellatia.plan.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sellatia.plan.R;

import java.util.List;

/**
 * What learners said of the plan, one at a time; anim() moves on to the next.
 */
public class DetailCommentView {

    private final TextView mView;
    private final List<String> mComments;
    private int mIndex;

    public DetailCommentView(Context context, List<String> comments) {
        mComments = comments;
        mView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_detail_comment, null);
        mView.setText(comments.get(0));
    }

    public void anim() {
        mIndex = (mIndex + 1) % mComments.size();
        mView.setText(mComments.get(mIndex));
    }

    public View getView() {
        return mView;
    }
}
