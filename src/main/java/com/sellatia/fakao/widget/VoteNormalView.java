/*
 * Adds one text line and one progress bar per vote option, in list order. The text shows the
 * option's content and its rounded percentage, and the bar is set to the same percentage.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.MainPost;

import java.util.List;

/**
 * A vote with any number of options: one line and one bar per option.
 */
public class VoteNormalView extends VoteView {

    public VoteNormalView(Context context) {
        super(context);
    }

    @Override
    protected void showOptions(int totalNum, List<MainPost.VoteInfo.VoteListBean> voteList) {
        for (MainPost.VoteInfo.VoteListBean bean : voteList) {
            // percent gives 0 when the total is zero or negative. Because of rounding the lines
            // need not add up to 100; three equal options each show 33%.
            int p = percent(bean.getVoteNum(), totalNum);
            addText(bean.getContent() + "  " + p + "%", 14, R.color.text_333333);
            ProgressBar bar = (ProgressBar) LayoutInflater.from(getContext()).inflate(R.layout.item_vote_progress, this, false);
            bar.setProgress(p);
            addView(bar);
        }
    }
}
