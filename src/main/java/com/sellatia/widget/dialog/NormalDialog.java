/*
 * Builds a centred card dialog from the dialog_normal layout in one pass: the private constructor
 * reads every setting held by a Builder, fills in and shows the optional views, and sizes the
 * window. Builder collects the settings with defaults (ok text 确定, a blue ok and grey cancel
 * colour, 16 sp sizes), and build is the only way to create the dialog. The title and content
 * views stay public so a caller can change them after building. Both buttons go through one
 * helper, so they differ only in the values passed to it.
 */
package com.sellatia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellatia.fakao.R;

/**
 * A dialog with an optional picture and title, a content text with an optional line under it, and
 * one or two buttons (cancel on the left, ok on the right). Made by {@link Builder}; a button tap
 * closes the dialog and then calls that button's click listener.
 */
public class NormalDialog extends Dialog {

    public TextView title;
    public TextView content;

    private NormalDialog(Builder b) {
        super(b.context);
        Context context = b.context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_normal);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        // The night-aware colours change only the card background and the title and content
        // colours; the buttons keep the colours from the builder.
        if (b.showDn) {
            findViewById(R.id.dialog_layout).setBackgroundResource(R.drawable.shape_dialog_card_dn);
            title.setTextColor(ContextCompat.getColor(context, R.color.dn_dark333_d80));
            content.setTextColor(ContextCompat.getColor(context, R.color.dn_dark333_d80));
        }

        // An id of 0 means no picture was set, so the image view keeps the visibility it has in
        // the layout.
        if (b.imgId != 0) {
            ImageView image = findViewById(R.id.img);
            image.setImageResource(b.imgId);
            image.setVisibility(View.VISIBLE);
        }

        title.setText(b.title);
        // The title is hidden when null or empty, while the content is always shown with whatever
        // text it has.
        title.setVisibility(TextUtils.isEmpty(b.title) ? View.GONE : View.VISIBLE);

        // The size is read as sp, so it scales with the user's font setting; the builder's default
        // is 16.
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.contentSize);
        content.setTypeface(b.contentBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        content.setText(b.content);

        // A non-empty sub line adds 6 dp bottom padding to the content to space it from the line,
        // keeping the other paddings as they are.
        if (!TextUtils.isEmpty(b.subContent)) {
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), dp(6));
            TextView sub = findViewById(R.id.sub_content);
            sub.setText(b.subContent);
            sub.setVisibility(View.VISIBLE);
        }

        // Only a non-null cancel text makes the cancel button and the split visible; an empty
        // string counts as set and shows a blank button.
        if (b.cancelText != null) {
            button(R.id.cancel, b.cancelText, b.cancelColor, b.cancelSize, b.cancelBold, b.cancelClick);
            findViewById(R.id.split).setVisibility(View.VISIBLE);
        }
        // The ok button is set up in every case, so a dialog always has at least this one button.
        button(R.id.ok, b.okText, b.okColor, b.okSize, b.okBold, b.okClick);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is 80% of the screen width, e.g. a 1080 px wide screen gives an 864 px
            // dialog; the height follows the content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Applies the text, a colour int (not a resource id), an sp size and the weight to one button
     * and makes it visible. A tap dismisses first and then passes the tapped view to click; with a
     * null click the tap only closes the dialog.
     */
    private void button(int id, String text, int color, int size, boolean bold, View.OnClickListener click) {
        TextView button = findViewById(id);
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        button.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        button.setOnClickListener(v -> {
            dismiss();
            if (click != null) {
                click.onClick(v);
            }
        });
    }

    /**
     * Converts dp to pixels rounding to the nearest: 6 dp at density 2.75 gives 16.5 + 0.5, cut to
     * 17 px.
     */
    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Each setter stores one value and returns the builder for chaining; nothing reaches the views
     * until build, so the order of setter calls does not matter and a later call overrides an
     * earlier one.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private CharSequence content;
        private int contentSize = 16;
        private boolean contentBold;
        private String subContent;
        /**
         * 0 means no picture.
         */
        private int imgId;
        private String okText = "确定";
        private int okColor = Color.parseColor("#1A8FF6");
        private int okSize = 16;
        private boolean okBold;
        private View.OnClickListener okClick;
        private String cancelText;
        private int cancelColor = Color.parseColor("#999999");
        private int cancelSize = 16;
        private boolean cancelBold;
        private View.OnClickListener cancelClick;
        /**
         * False keeps the colours from the layout.
         */
        private boolean showDn;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setContentSize(int sp) {
            this.contentSize = sp;
            return this;
        }

        public Builder setContentBold(boolean bold) {
            this.contentBold = bold;
            return this;
        }

        /** A highlighted line under the content. */
        public Builder setSubContentText(String subContent) {
            this.subContent = subContent;
            return this;
        }

        /** A picture above the title. */
        public Builder setImgId(int imgId) {
            this.imgId = imgId;
            return this;
        }

        public Builder setOkText(String okText) {
            this.okText = okText;
            return this;
        }

        public Builder setOkColor(int color) {
            this.okColor = color;
            return this;
        }

        public Builder setOkSize(int sp) {
            this.okSize = sp;
            return this;
        }

        public Builder setOkBold(boolean bold) {
            this.okBold = bold;
            return this;
        }

        public Builder setOkClick(View.OnClickListener click) {
            this.okClick = click;
            return this;
        }

        /** Without a cancel text the dialog has the ok button only. */
        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public Builder setCancelSize(int sp) {
            this.cancelSize = sp;
            return this;
        }

        public Builder setCancelBold(boolean bold) {
            this.cancelBold = bold;
            return this;
        }

        public Builder setCancelClick(View.OnClickListener click) {
            this.cancelClick = click;
            return this;
        }

        /** Use the day/night colours that follow the app's theme. */
        public Builder setShowDn(boolean showDn) {
            this.showDn = showDn;
            return this;
        }

        /**
         * Each call makes a new dialog from the current settings without showing it; call show on
         * the result.
         */
        public NormalDialog build() {
            return new NormalDialog(this);
        }
    }
}
