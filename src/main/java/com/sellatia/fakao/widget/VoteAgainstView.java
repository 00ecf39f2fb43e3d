package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.entry.MainPost;

import java.util.List;

/**
 * A two-sided vote (for / against): the sides face each other in one bar, red and blue, each as
 * wide as its share.
 */
public class VoteAgainstView extends VoteView {

    public VoteAgainstView(Context context) {
        super(context);
    }

    @Override
    protected void showOptions(int totalNum, List<MainPost.VoteInfo.VoteListBean> voteList) {
        MainPost.VoteInfo.VoteListBean a = voteList.get(0), b = voteList.get(1);
        int pa = percent(a.getVoteNum(), totalNum);
        int pb = totalNum <= 0 ? 0 : 100 - pa;
        LinearLayout names = new LinearLayout(getContext());
        names.addView(side(a.getContent(), Color.parseColor("#E85A5A"), Gravity.START), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        names.addView(side(b.getContent(), Color.parseColor("#3C7BF6"), Gravity.END), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(names);
        LinearLayout bar = new LinearLayout(getContext());
        TextView left = side(pa + "%", Color.WHITE, Gravity.START);
        left.setBackgroundColor(Color.parseColor("#E85A5A"));
        TextView right = side(pb + "%", Color.WHITE, Gravity.END);
        right.setBackgroundColor(Color.parseColor("#3C7BF6"));
        // An empty vote splits the bar in half.
        bar.addView(left, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, totalNum <= 0 ? 1 : Math.max(pa, 1)));
        bar.addView(right, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, totalNum <= 0 ? 1 : Math.max(pb, 1)));
        addView(bar);
    }

    private TextView side(String s, int color, int gravity) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(13);
        tv.setTextColor(color);
        tv.setGravity(gravity);
        return tv;
    }
}
