/*
 * Inflates view_award into itself as a vertical, horizontally centred stack and keeps three
 * children. setHonorInfo fills all three from an AwardInfo and decides whether the note is
 * visible.
 */
package com.sellatia.classroom.student;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.classroom.R;
import com.sellatia.classroom.http.student.AwardInfo;
import com.sellatia.image.ImageLoad;

/**
 * One award of a student: its picture and name, and its note when the page is the user's own.
 */
public class AwardView extends LinearLayout {

    private final ImageView mImageView;
    private final TextView mNameTv;
    private final TextView mRemarkTv;

    public AwardView(Context context) {
        this(context, null);
    }

    public AwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Calling inflate with this as the root attaches the layout's children to this
        // LinearLayout, so the three ids looked up below must exist in view_award.
        LayoutInflater.from(context).inflate(R.layout.view_award, this);
        mImageView = findViewById(R.id.award_img);
        mNameTv = findViewById(R.id.award_name_tv);
        mRemarkTv = findViewById(R.id.award_remark_tv);
    }

    public void setHonorInfo(AwardInfo info, boolean isMySelf) {
        ImageLoad.load(getContext(), info.getImg(), mImageView);
        mNameTv.setText(info.getName());
        mRemarkTv.setText(info.getRemark());
        // The note text is set even when it is hidden, and GONE takes the note out of the layout.
        // For example, isMySelf true with a null remark gives GONE, and so does any remark when
        // isMySelf is false.
        mRemarkTv.setVisibility(isMySelf && info.getRemark() != null ? VISIBLE : GONE);
    }
}
