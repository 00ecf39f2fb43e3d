/*
 * Builds one comment row from a CourseComment by inflating the row layout into this vertical
 * LinearLayout and then filling avatar, name, rating, date and text from the comment's getters.
 * Everything is set once in the constructor, so showing another comment takes a new view.
 */
package com.sellatia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellatia.fakao.R;
import com.sellatia.http.CourseComment;

/**
 * One course-package comment in a detail page: avatar, name, stars and date on one line, the
 * comment text under them.
 */
public class CommentView extends LinearLayout {

    public CommentView(Context context, CourseComment comment) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(15);
        setPadding(pad, dp(12), pad, dp(12));

        LayoutInflater.from(context).inflate(R.layout.view_comment, this);
        // Glide's circle crop makes the avatar round.
        Glide.with(context).load(comment.getAvatar()).apply(RequestOptions.circleCropTransform()).into((ImageView) findViewById(R.id.comment_avatar));
        ((TextView) findViewById(R.id.comment_name_tv)).setText(comment.getNickname());
        ((RatingBarView) findViewById(R.id.comment_stars)).setStar(comment.getAppraise());
        ((TextView) findViewById(R.id.comment_date_tv)).setText(comment.getCreateTime());
        ((TextView) findViewById(R.id.comment_content_tv)).setText(comment.getMsg());
    }

    /**
     * Converts dp to px at the screen density, rounding to the nearest pixel: 15 dp at density 2
     * gives 30 px.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
