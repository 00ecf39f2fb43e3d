package com.sellatia.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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

        LinearLayout head = new LinearLayout(context);
        head.setOrientation(HORIZONTAL);
        head.setGravity(android.view.Gravity.CENTER_VERTICAL);
        ImageView avatar = new ImageView(context);
        head.addView(avatar, new LayoutParams(dp(32), dp(32)));
        Glide.with(context).load(comment.getAvatar()).apply(RequestOptions.circleCropTransform()).into(avatar);

        LinearLayout nameBox = new LinearLayout(context);
        nameBox.setOrientation(VERTICAL);
        TextView name = text(context, comment.getNickname(), 14, Color.parseColor("#333333"));
        nameBox.addView(name);
        RatingBarView stars = new RatingBarView(context);
        stars.setStar(comment.getAppraise());
        nameBox.addView(stars, new LayoutParams(dp(70), dp(12)));
        LayoutParams nameParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        nameParams.leftMargin = dp(10);
        head.addView(nameBox, nameParams);

        TextView date = text(context, comment.getCreateTime(), 12, Color.parseColor("#999999"));
        head.addView(date);
        addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView content = text(context, comment.getMsg(), 14, Color.parseColor("#666666"));
        content.setLineSpacing(dp(3), 1.0f);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp(8);
        contentParams.leftMargin = dp(42);
        addView(content, contentParams);
    }

    private TextView text(Context context, String text, float sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
