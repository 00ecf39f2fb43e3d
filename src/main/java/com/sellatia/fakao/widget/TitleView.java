/*
 * A reusable title bar that inflates one layout into itself and exposes its parts as public
 * fields. Each icon setter makes its view visible and attaches an image and a click listener.
 * setMsgCount sizes, caps or hides the message badge.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

public class TitleView extends FrameLayout {

    /**
     * These fields are public so screens can toggle or restyle parts that have no setter here,
     * such as rightText1 or leftText.
     */
    public ImageView back, msg, right1, right2;
    public TextView title, rightText1, rightText2, rightText3, msgCount,leftText;
    public View msgLayout, right1Spot;

    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so the public fields are set as soon as the view exists.
     * Passing this as the parent with attachToRoot false lets the layout's root attributes become
     * frame layout params before addView.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.title_view, this, false);
        addView(view);
        back = view.findViewById(R.id.back_);
        right1 = view.findViewById(R.id.right1_);
        right2 = view.findViewById(R.id.right2_);
        title = view.findViewById(R.id.title_view_title);
        rightText1 = view.findViewById(R.id.right_text1_);
        rightText2 = view.findViewById(R.id.right_text2_);
        rightText3 = view.findViewById(R.id.right_text3_);
        msgLayout = view.findViewById(R.id.msg_layout);
        msg = view.findViewById(R.id.msg_ic);
        msgCount = view.findViewById(R.id.msg_count);
        leftText = view.findViewById(R.id.left_text_);
        right1Spot = view.findViewById(R.id.right1_spot);
    }

    //设置返回按钮
    public void setBackListener(OnClickListener listener) {
        back.setVisibility(VISIBLE);
        back.setOnClickListener(listener);
    }

    //设置返回按钮图片以及点击事件
    public void setBackListener(int resource, OnClickListener listener) {
        back.setVisibility(VISIBLE);
        back.setImageResource(resource);
        back.setOnClickListener(listener);
    }

    //设置标题
    public void setTitle(String titleString) {
        title.setText(titleString);
    }

    //设置右侧第一个图标
    public void setRight1(int resource, OnClickListener listener) {
        right1.setVisibility(VISIBLE);
        right1.setImageResource(resource);
        right1.setOnClickListener(listener);
    }

    //设置右侧第二个图标
    public void setRight2(int resource, OnClickListener listener) {
        right2.setVisibility(VISIBLE);
        right2.setImageResource(resource);
        right2.setOnClickListener(listener);
    }

    //设置右侧消息数量
    public void setMsgCount(int count) {
        // A zero or negative count hides the badge. The width is 13dp for one digit and 20dp
        // otherwise, and counts above 99 show as "99", so a count of 150 displays "99" in the 20dp
        // badge.
        if (count <= 0) {
            msgCount.setVisibility(GONE);
        } else {
            ViewGroup.LayoutParams params = msgCount.getLayoutParams();
            if (count <= 9) {    //个位数
                params.width = DeviceUtil.dp2px(getContext(), 13);
            } else {
                params.width = DeviceUtil.dp2px(getContext(), 20);
            }
            msgCount.setLayoutParams(params);
            msgCount.setVisibility(VISIBLE);
            msgCount.setText(String.valueOf(count > 99 ? 99 : count));
        }
    }
}
