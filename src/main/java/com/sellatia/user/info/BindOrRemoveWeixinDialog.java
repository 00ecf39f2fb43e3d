/*
 * A dialog that shows which account is currently bound, with the nickname highlighted, and asks
 * the user to confirm a yes or no choice. The constructor stores the account type, nickname and
 * callback. onCreate then sizes the window, finds the views and picks the WeChat or Alipay wording
 * from bindType. The yes and no buttons report 1 or 0 through the callback and then dismiss the
 * dialog, while the close button only dismisses it.
 */
package com.sellatia.user.info;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.user.R;
import com.sellatia.utils.TextViewUtil;

public class BindOrRemoveWeixinDialog extends Dialog implements View.OnClickListener {

    Context context;
    // 0 为微信绑定弹窗  其他为支付宝绑定弹窗
    int bindType = 0;
    private View cancel;
    TextView no, yes;
    TextView msg;
    TextView tips;
    View diverView;
    String nickName = "";
    OnOkClick onOkClick;

    /**
     * Any bindType other than 0 selects the Alipay wording and hides the tips line.
     */
    public BindOrRemoveWeixinDialog(Context context, int bindType, String nickName, OnOkClick onOkClick) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.bindType = bindType;
        this.nickName = nickName;
        this.onOkClick = onOkClick;
    }
    /**
     * bindType keeps its default of 0, so this constructor always produces the WeChat version.
     */
    public BindOrRemoveWeixinDialog(Context context, String nickName, OnOkClick onOkClick) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.nickName = nickName;
        this.onOkClick = onOkClick;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Replaces the window's default background with a transparent one, so only the inflated
        // layout is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_bind);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The dialog takes 80% of the screen width, for example 864 px on a 1080 px wide screen.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.8);
        getWindow().setAttributes(layoutParams);
        // Touches outside the dialog do not close it, so the user has to use one of its buttons.
        this.setCanceledOnTouchOutside(false);
        diverView = findViewById(R.id.divider);
        no = findViewById(R.id.no);
        yes = findViewById(R.id.yes);
        cancel = findViewById(R.id.close);
        msg = findViewById(R.id.msg_tv);
        tips = findViewById(R.id.tips_tv);
        if (bindType==0) {
            // A null nickname is replaced with an empty string first; otherwise concatenation
            // would print "null" and the highlight call would receive null.
            nickName = TextUtils.isEmpty(nickName)?"":nickName;
            String msgstr ="当前已绑定微信\n" + nickName;
            msg.setText(TextViewUtil.setSpanColorStr(msgstr,nickName, getContext().getResources().getColor(R.color.text_blue)));
            // The tips line is visible only in the WeChat variant.
            tips.setVisibility(View.VISIBLE);
        } else {
            nickName = TextUtils.isEmpty(nickName)?"":nickName;
            String msgstr ="当前已绑定支付宝\n" + nickName;
            msg.setText(TextViewUtil.setSpanColorStr( msgstr,nickName, getContext().getResources().getColor(R.color.text_blue)));
            tips.setVisibility(View.GONE);
        }

        cancel.setOnClickListener(this);
        no.setOnClickListener(this);
        yes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close dismisses without invoking the callback, so the listener only hears about explicit
        // no/yes choices; those two branches require a non-null onOkClick.
        if (id == R.id.close) {
            this.dismiss();
        } else if (id == R.id.no) {
            onOkClick.OnOkClick(0);
            this.dismiss();
        } else if (id == R.id.yes) {
            onOkClick.OnOkClick(1);
            this.dismiss();
        }
    }

    public interface OnOkClick {
        // 0 为点击否，1 为点击是
        void OnOkClick(int choice);
    }
}
