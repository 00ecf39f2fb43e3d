/*
 * Adds long-press text selection to a TextView using one background span and three popup windows.
 * The touch listener records the last touch point, and the long-click listener turns it into a
 * one-character selection. select() then moves the span and positions the two handle popups and
 * the action bar; these popups are built on the first selection and reused. Dragging a handle
 * calls select() again with the other end fixed. clearSelection() removes the span and dismisses
 * the popups. selectStart and selectEnd hold the range, with -1 meaning nothing is selected.
 */
package com.sellatia.widget.selecttextview;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellatia.fakao.R;

/**
 * Lets the user select part of a TextView's text: a long press selects the character under the
 * finger, two handles under the selection stretch it, and a small bar over it offers 复制 (copy)
 * and 划线 (mark), which reports the selection [start, end) to the {@link OnSelectListener}. A tap
 * on the text or a scroll of the page clears the selection.
 */
public class SelectableTextHelper {

    public interface OnSelectListener {
        void onTextSelected(CharSequence content, int start, int end);
    }

    private final TextView textView;
    private final int handleColor;
    private final int handleSize;
    /**
     * A single span object for the helper's life, so removeSpan can find the previous highlight
     * each time before it is set again.
     */
    private final BackgroundColorSpan selectionSpan;
    /**
     * Scratch array shared by offsetPosition and HandleView; each fills it before reading it.
     */
    private final int[] location = new int[2];
    private OnSelectListener selectListener;
    private PopupWindow startHandle;
    private PopupWindow endHandle;
    private PopupWindow operateBar;
    private int selectStart = -1;
    private int selectEnd = -1;
    /**
     * Last touch position. The long-click listener receives no coordinates, so it reads these.
     */
    private float touchX;
    private float touchY;

    private SelectableTextHelper(Builder builder) {
        textView = builder.textView;
        handleColor = builder.cursorHandleColor;
        // Handle size in pixels; e.g. 24 dp at density 3 gives 72.
        handleSize = (int) (builder.cursorHandleSizeInDp * textView.getResources().getDisplayMetrics().density);
        selectionSpan = new BackgroundColorSpan(builder.selectedColor);
        init();
    }

    public void setSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        textView.setOnTouchListener((v, event) -> {
            touchX = event.getX();
            touchY = event.getY();
            // Returning false leaves the event to the TextView, so its click and long-click
            // handling still run.
            return false;
        });
        textView.setOnLongClickListener(v -> {
            showSelection((int) touchX, (int) touchY);
            // Consuming the long click keeps the click listener, which clears the selection, from
            // also firing for the same press.
            return true;
        });
        textView.setOnClickListener(v -> clearSelection());
        final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                clearSelection();
            }
        };
        textView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing first keeps the same listener from being registered twice when the view
                // is attached again.
                textView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                textView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                textView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                // Detaching also clears the selection and dismisses the popups.
                clearSelection();
            }
        });
    }

    private void showSelection(int x, int y) {
        CharSequence text = textView.getText();
        if (text.length() == 0) {
            return;
        }
        int offset = textView.getOffsetForPosition(x, y);
        // Clamped so offset + 1 stays within the text; a touch past the end selects the last
        // character.
        offset = Math.max(0, Math.min(text.length() - 1, offset));
        select(offset, offset + 1);
    }

    private void select(int start, int end) {
        if (!(textView.getText() instanceof Spannable)) {
            // The highlight needs Spannable text. Setting the text with the SPANNABLE buffer type
            // makes getText() return one.
            textView.setText(textView.getText(), TextView.BufferType.SPANNABLE);
        }
        selectStart = start;
        selectEnd = end;
        Spannable spannable = (Spannable) textView.getText();
        spannable.removeSpan(selectionSpan);
        spannable.setSpan(selectionSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // All three popups are built together, so a non-null startHandle means the other two exist
        // as well.
        if (startHandle == null) {
            startHandle = handle(true);
            endHandle = handle(false);
            operateBar = operateBar();
        }
        placeHandle(startHandle, start, true);
        placeHandle(endHandle, end, false);
        placeOperateBar();
    }

    private void clearSelection() {
        // With no selection, a click or scroll touches neither the text nor the popups.
        if (selectStart < 0) {
            return;
        }
        selectStart = selectEnd = -1;
        // The text may have been replaced with non-spannable text since the span was set.
        if (textView.getText() instanceof Spannable) {
            ((Spannable) textView.getText()).removeSpan(selectionSpan);
        }
        if (startHandle != null) {
            startHandle.dismiss();
            endHandle.dismiss();
            operateBar.dismiss();
        }
    }

    /** Where an offset's line bottom is, in window coordinates: {x, y}. */
    private int[] offsetPosition(int offset, boolean lineTop) {
        Layout layout = textView.getLayout();
        textView.getLocationInWindow(location);
        if (layout == null) {
            return new int[]{location[0], location[1]};
        }
        int line = layout.getLineForOffset(offset);
        // Layout x is turned into window coordinates by adding the total left padding and the
        // view's window x and removing its horizontal scroll.
        int x = (int) layout.getPrimaryHorizontal(offset) + textView.getTotalPaddingLeft() - textView.getScrollX() + location[0];
        int y = (lineTop ? layout.getLineTop(line) : layout.getLineBottom(line)) + textView.getTotalPaddingTop() - textView.getScrollY() + location[1];
        return new int[]{x, y};
    }

    private void placeHandle(PopupWindow popup, int offset, boolean start) {
        int[] pos;
        if (start) {
            pos = offsetPosition(offset, false);
        } else {
            // Under the right edge of the last selected character, on that character's line.
            pos = offsetPosition(offset - 1, false);
            pos[0] += (int) textView.getPaint().measureText(textView.getText(), offset - 1, offset);
        }
        // The start handle is placed to the left of the point and the end handle to the right. The
        // square corner each one draws then sits at the selection edge.
        int x = start ? pos[0] - handleSize : pos[0];
        if (popup.isShowing()) {
            // -1 for width and height keeps the popup's current size.
            popup.update(x, pos[1], -1, -1);
        } else {
            popup.showAtLocation(textView, Gravity.NO_GRAVITY, x, pos[1]);
        }
    }

    private void placeOperateBar() {
        int[] pos = offsetPosition(selectStart, true);
        View content = operateBar.getContentView();
        // Measured before showing so its height is known even the first time the bar appears.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Above the top of the first selected line by the bar's height plus half a handle, clamped
        // at 0 so it is not placed above the window's top.
        int y = Math.max(0, pos[1] - content.getMeasuredHeight() - handleSize / 2);
        if (operateBar.isShowing()) {
            operateBar.update(pos[0], y, -1, -1);
        } else {
            operateBar.showAtLocation(textView, Gravity.NO_GRAVITY, pos[0], y);
        }
    }

    private PopupWindow operateBar() {
        Context context = textView.getContext();
        LinearLayout bar = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_select_text_bar, null);
        GradientDrawable background = new GradientDrawable();
        background.setColor(context.getResources().getColor(R.color.select_text_bar_bg));
        background.setCornerRadius(handleSize / 4f);
        bar.setBackground(background);
        bar.addView(barButton(context, "复制", v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // selectStart is checked because the button can be pressed after the selection has
            // already been cleared.
            if (clipboard != null && selectStart >= 0) {
                clipboard.setPrimaryClip(ClipData.newPlainText("text", textView.getText().subSequence(selectStart, selectEnd).toString()));
            }
            clearSelection();
        }));
        bar.addView(barButton(context, "划线", v -> {
            // Range and text are read first because clearSelection resets both indexes to -1.
            int start = selectStart;
            int end = selectEnd;
            CharSequence text = textView.getText();
            clearSelection();
            if (selectListener != null && start >= 0) {
                selectListener.onTextSelected(text, start, end);
            }
        }));
        PopupWindow popup = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With clipping off, the popup can be placed partly outside the window bounds.
        popup.setClippingEnabled(false);
        return popup;
    }

    private TextView barButton(Context context, String text, View.OnClickListener click) {
        TextView button = (TextView) LayoutInflater.from(context).inflate(R.layout.item_select_text_button, null);
        button.setText(text);
        // Button padding follows the handle size: half of it at the sides and a quarter above and
        // below.
        int pad = handleSize / 2;
        button.setPadding(pad, pad / 2, pad, pad / 2);
        button.setOnClickListener(click);
        return button;
    }

    private PopupWindow handle(boolean start) {
        HandleView view = new HandleView(textView.getContext(), start);
        PopupWindow popup = new PopupWindow(view, handleSize, handleSize);
        // A transparent background, so only the drawn grip shows.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setClippingEnabled(false);
        return popup;
    }

    /** A round grip with a point up to the text, dragged to move one end of the selection. */
    private class HandleView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final boolean start;

        HandleView(Context context, boolean start) {
            super(context);
            this.start = start;
            paint.setColor(handleColor);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A circle filling the view, plus a filled quarter square in the top corner nearest
            // the selection. The start handle fills its top right and the end handle its top left,
            // which gives each a point toward the text.
            float r = getWidth() / 2f;
            canvas.drawCircle(r, r, r, paint);
            canvas.drawRect(start ? r : 0, 0, start ? 2 * r : r, r, paint);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE && selectStart >= 0) {
                textView.getLocationOnScreen(location);
                int x = (int) event.getRawX() - location[0];
                // The raw screen position is made relative to the TextView, then raised by one
                // handle size because the handle hangs below the line it marks.
                int y = (int) event.getRawY() - location[1] - handleSize;
                int offset = textView.getOffsetForPosition(x, y);
                int length = textView.getText().length();
                if (start) {
                    // The start stays between 0 and selectEnd - 1, so at least one character
                    // remains selected.
                    select(Math.max(0, Math.min(offset, selectEnd - 1)), selectEnd);
                } else {
                    // The end stays between selectStart + 1 and the text length.
                    select(selectStart, Math.min(length, Math.max(offset, selectStart + 1)));
                }
            }
            return true;
        }
    }

    public static class Builder {
        private final TextView textView;
        private int selectedColor = Color.parseColor("#AFE1F4");
        private int cursorHandleColor = Color.parseColor("#0D7AFF");
        /**
         * Besides the handle size, this also sets the action bar's corner radius and its buttons'
         * padding.
         */
        private float cursorHandleSizeInDp = 24;

        public Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder setSelectedColor(int color) {
            selectedColor = color;
            return this;
        }

        public Builder setCursorHandleColor(int color) {
            cursorHandleColor = color;
            return this;
        }

        public Builder setCursorHandleSizeInDp(float sizeDp) {
            cursorHandleSizeInDp = sizeDp;
            return this;
        }

        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }
}
