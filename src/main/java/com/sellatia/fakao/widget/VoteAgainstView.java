package com.sellatia.fakao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellatia.fakao.R;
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
        LayoutInflater.from(getContext()).inflate(R.layout.view_vote_against, this);
        ((TextView) findViewById(R.id.vote_against_a_name)).setText(a.getContent());
        ((TextView) findViewById(R.id.vote_against_b_name)).setText(b.getContent());
        TextView left = findViewById(R.id.vote_against_a_percent);
        left.setText(pa + "%");
        TextView right = findViewById(R.id.vote_against_b_percent);
        right.setText(pb + "%");
        // An empty vote splits the bar in half.
        left.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, totalNum <= 0 ? 1 : Math.max(pa, 1)));
        right.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, totalNum <= 0 ? 1 : Math.max(pb, 1)));
    }
}
