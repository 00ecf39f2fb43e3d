/*
 * Builds a hint dialog whose setters change the views directly and return the dialog so calls can
 * be chained. The constructor finds the views, wires each button to close the dialog and then call
 * its listener, and sizes the window to 80% of the screen width. getTodayShowStatus reads the
 * check box when the caller asks.
 */
package com.sellatia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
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

    /**
     * These views are public, so callers can change them beyond what the setters offer.
     */
    public TextView messageTv;
    public TextView yes;
    public TextView no;
    private final View root;
    private final TextView titleTv;
    private final TextView tipsTv;
    private final CheckBox todayShowBox;
    private final ScrollView messageScroll;
    private final View buttonDivider;
    /**
     * The listeners stay null until they are set; a button without one only closes the dialog.
     */
    private onYesOnclickListener yesListener;
    private onNoOnclickListener noListener;

    public BaseHintDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_hint);
        root = findViewById(R.id.dialog_layout);
        titleTv = findViewById(R.id.title);
        messageScroll = findViewById(R.id.message_scroll);
        messageTv = findViewById(R.id.message);
        tipsTv = findViewById(R.id.tips);
        todayShowBox = findViewById(R.id.today_show);
        no = findViewById(R.id.no);
        buttonDivider = findViewById(R.id.split);
        yes = findViewById(R.id.yes);

        no.setOnClickListener(v -> {
            // The dialog is closed first, and only then is the listener told.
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

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The transparent window background lets the layout's own card shape show.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Night mode takes the day/night colours, which follow the app's theme. */
    public BaseHintDialog setNightMode(boolean nightMode) {
        // Both branches set the background and the title, message and yes colours; the no button
        // keeps its colour either way.
        if (nightMode) {
            root.setBackgroundResource(R.drawable.shape_dialog_card_dn);
            titleTv.setTextColor(color(R.color.dn_dark333_d80));
            messageTv.setTextColor(color(R.color.dn_gray666_d40));
            yes.setTextColor(color(R.color.dn_bluef6_bluec9));
        } else {
            root.setBackgroundResource(R.drawable.shape_dialog_card);
            titleTv.setTextColor(color(R.color.text_333333));
            messageTv.setTextColor(color(R.color.text_666666));
            yes.setTextColor(color(R.color.text_1a8ff6));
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
        // A null or empty message hides the whole scroll box, so it leaves no blank gap.
        messageScroll.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public BaseHintDialog setMsgGravity(int gravity) {
        messageTv.setGravity(gravity);
        return this;
    }

    public BaseHintDialog setTips(String tips) {
        tipsTv.setText(tips);
        // A null or empty tip hides the tip line.
        tipsTv.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** A long message scrolls inside a box of at most half the screen's height. */
    public BaseHintDialog setContentScroll(boolean scroll) {
        ViewGroup.LayoutParams params = messageScroll.getLayoutParams();
        // On a 2400-pixel-high screen the box's height becomes 1200; passing false returns it to
        // wrap content.
        params.height = scroll ? getContext().getResources().getDisplayMetrics().heightPixels / 2 : ViewGroup.LayoutParams.WRAP_CONTENT;
        messageScroll.setLayoutParams(params);
        return this;
    }

    public BaseHintDialog setYesOnclickListener(String text, onYesOnclickListener listener) {
        // A null text keeps the current label, but the listener is replaced either way, so a null
        // listener removes the old one.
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
        // The divider goes with the no button so that the yes button stands alone.
        buttonDivider.setVisibility(hide ? View.GONE : View.VISIBLE);
        return this;
    }

    public BaseHintDialog setYesBold(boolean bold) {
        yes.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return this;
    }

    public BaseHintDialog setYesColor(int colorRes) {
        // Takes a colour resource id, not a colour value, and resolves it through color().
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
        // Reads the box's checked state whether or not the box is shown.
        return todayShowBox.isChecked();
    }

    public BaseHintDialog setCancelOutside(boolean cancel) {
        // Closing by an outside touch calls neither button listener.
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    private int color(int res) {
        // Resolves against the dialog's context, so theme-dependent colour resources follow the
        // current theme.
        return ContextCompat.getColor(getContext(), res);
    }
}
