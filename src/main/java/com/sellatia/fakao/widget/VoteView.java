/*
 * Base view for a vote summary, rebuilt from scratch on each setData call. setData clears the old
 * content, adds an optional title, and asks the subclass to add the options through showOptions.
 * It then appends a footer with the participant count and either the end time or an ended label.
 * Subclasses build their rows with percent and addText.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.util.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A forum vote shown in a chat share: its options with their share of the votes, the total and
 * when voting ends. The two kinds differ in how the options are drawn.
 */
public abstract class VoteView extends LinearLayout {

    public VoteView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = DeviceUtil.dp2px(context, 8);
        setPadding(pad, pad, pad, pad);
    }

    public void setData(int totalNum, long endTime, List<MainPost.VoteInfo.VoteListBean> voteList) {
        // Same as the four-argument form, but without a title line.
        setData(null, totalNum, endTime, voteList);
    }

    public void setData(String title, int totalNum, long endTime, List<MainPost.VoteInfo.VoteListBean> voteList) {
        // Clearing first lets a reused view take new data without duplicating rows.
        removeAllViews();
        if (title != null) addText(title, 15, R.color.text_333333);
        showOptions(totalNum, voteList);
        // Compares with the clock only while building. The footer keeps the same label until
        // setData runs again.
        String end = endTime > System.currentTimeMillis()
                ? new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(endTime)) + " 截止"
                : "已结束";
        addText(totalNum + "人参与 · " + end, 12, R.color.gray999999);
    }

    protected abstract void showOptions(int totalNum, List<MainPost.VoteInfo.VoteListBean> voteList);

    protected static int percent(int num, int total) {
        // Rounds to the nearest whole percent: 1 of 3 gives 33.33, which becomes 33, and 2 of 3
        // gives 66.67, which becomes 67. A zero or negative total returns 0 instead of dividing by
        // zero.
        return total <= 0 ? 0 : Math.round(num * 100f / total);
    }

    protected TextView addText(CharSequence s, int sp, int color) {
        // Inflated against this view without attaching, so the item gets this view's layout
        // params; it is then added explicitly.
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_vote_text, this, false);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(getResources().getColor(color));
        addView(tv);
        return tv;
    }
}
