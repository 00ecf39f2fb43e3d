package com.sellatia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellatia.fakao.R;

/**
 * The common two-button hint dialog: an optional title, a message, an optional tip line and
 * "today don't show again" box, and a no/yes button row. A button tap closes the dialog and then
 * calls its listener. The setters return the dialog so that calls can be chained.
 */
public class BaseHintDialog extends Dialog {

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public TextView messageTv;
    public TextView yes;
    public TextView no;
    private final LinearLayout root;
    private final TextView titleTv;
    private final TextView tipsTv;
    private final CheckBox todayShowBox;
    private final ScrollView messageScroll;
    private final View buttonDivider;
    private onYesOnclickListener yesListener;
    private onNoOnclickListener noListener;

    public BaseHintDialog(Context context) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        titleTv = text(context, 17, Color.parseColor("#333333"));
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setText("提示");
        titleTv.setPadding(dp(20), dp(20), dp(20), 0);
        root.addView(titleTv, matchWrap());

        messageScroll = new ScrollView(context);
        messageTv = text(context, 15, Color.parseColor("#666666"));
        messageTv.setPadding(dp(20), dp(16), dp(20), dp(16));
        messageTv.setLineSpacing(dp(4), 1.0f);
        messageScroll.addView(messageTv, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(messageScroll, matchWrap());

        tipsTv = text(context, 12, Color.parseColor("#999999"));
        tipsTv.setPadding(dp(20), 0, dp(20), dp(12));
        tipsTv.setVisibility(View.GONE);
        root.addView(tipsTv, matchWrap());

        todayShowBox = new CheckBox(context);
        todayShowBox.setText("今日不再提示");
        todayShowBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        todayShowBox.setTextColor(Color.parseColor("#999999"));
        todayShowBox.setVisibility(View.GONE);
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boxParams.gravity = Gravity.CENTER_HORIZONTAL;
        boxParams.bottomMargin = dp(8);
        root.addView(todayShowBox, boxParams);

        View lineTop = new View(context);
        lineTop.setBackgroundColor(Color.parseColor("#EEEEEE"));
        root.addView(lineTop, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        no = text(context, 16, Color.parseColor("#999999"));
        no.setText("取消");
        buttons.addView(no, new LinearLayout.LayoutParams(0, dp(48), 1));
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        yes = text(context, 16, Color.parseColor("#1A8FF6"));
        yes.setText("确定");
        yes.setTypeface(Typeface.DEFAULT_BOLD);
        buttons.addView(yes, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, matchWrap());

        no.setOnClickListener(v -> {
            dismiss();
            if (noListener != null) {
                noListener.onNoClick();
            }
        });
        yes.setOnClickListener(v -> {
            dismiss();
            if (yesListener != null) {
                yesListener.onYesClick();
            }
        });

        setBackgroundColor(Color.WHITE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Night mode takes the day/night colours, which follow the app's theme. */
    public BaseHintDialog setNightMode(boolean nightMode) {
        if (nightMode) {
            setBackgroundColor(color(R.color.dn_white_d1a));
            titleTv.setTextColor(color(R.color.dn_dark333_d80));
            messageTv.setTextColor(color(R.color.dn_gray666_d40));
            yes.setTextColor(color(R.color.dn_bluef6_bluec9));
        } else {
            setBackgroundColor(Color.WHITE);
            titleTv.setTextColor(Color.parseColor("#333333"));
            messageTv.setTextColor(Color.parseColor("#666666"));
            yes.setTextColor(Color.parseColor("#1A8FF6"));
        }
        return this;
    }

    public BaseHintDialog setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    public BaseHintDialog setTitleVisible(boolean visible) {
        titleTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseHintDialog setMessage(CharSequence message) {
        messageTv.setText(message);
        messageScroll.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public BaseHintDialog setMsgGravity(int gravity) {
        messageTv.setGravity(gravity);
        return this;
    }

    public BaseHintDialog setTips(String tips) {
        tipsTv.setText(tips);
        tipsTv.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** A long message scrolls inside a box of at most half the screen's height. */
    public BaseHintDialog setContentScroll(boolean scroll) {
        ViewGroup.LayoutParams params = messageScroll.getLayoutParams();
        params.height = scroll ? getContext().getResources().getDisplayMetrics().heightPixels / 2 : ViewGroup.LayoutParams.WRAP_CONTENT;
        messageScroll.setLayoutParams(params);
        return this;
    }

    public BaseHintDialog setYesOnclickListener(String text, onYesOnclickListener listener) {
        if (text != null) {
            yes.setText(text);
        }
        yesListener = listener;
        return this;
    }

    public BaseHintDialog setNoOnclickListener(String text, onNoOnclickListener listener) {
        if (text != null) {
            no.setText(text);
        }
        noListener = listener;
        return this;
    }

    public BaseHintDialog setHideNoButton(boolean hide) {
        no.setVisibility(hide ? View.GONE : View.VISIBLE);
        buttonDivider.setVisibility(hide ? View.GONE : View.VISIBLE);
        return this;
    }

    public BaseHintDialog setYesBold(boolean bold) {
        yes.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return this;
    }

    public BaseHintDialog setYesColor(int colorRes) {
        yes.setTextColor(color(colorRes));
        return this;
    }

    public BaseHintDialog setNoColor(int colorRes) {
        no.setTextColor(color(colorRes));
        return this;
    }

    public BaseHintDialog setTodayShowVisible(boolean visible) {
        todayShowBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Whether the user ticked "today don't show again". */
    public boolean getTodayShowStatus() {
        return todayShowBox.isChecked();
    }

    public BaseHintDialog setCancelOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    private void setBackgroundColor(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dp(8));
        root.setBackground(background);
    }

    private int color(int res) {
        return ContextCompat.getColor(getContext(), res);
    }

    private TextView text(Context context, float sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
