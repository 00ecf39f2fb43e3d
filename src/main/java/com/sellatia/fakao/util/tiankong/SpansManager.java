/*
 * Turns HTML question text into a spannable where each "____" gets a ReplaceSpan that draws it and
 * a ClickableSpan that reports taps to the listener with the blank's index. Blanks are numbered in
 * text order and the span list keeps that order, so setData, getMyAnswer, setSpanChecked and
 * setSpanRed all address blanks by that index. drawSpanRect finds a blank's box inside the text
 * view and setEtXY places the EditText there. doFillBlank must run first, since the other methods
 * act only on spans it created.
 */
package com.sellatia.fakao.util.tiankong;

import android.graphics.RectF;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Fill-in-the-blank text: each "____" of the text becomes a {@link ReplaceSpan}; a tap on a blank goes
 * to the listener, which edits it through the EditText laid over the blank.
 */
public class SpansManager {

    private static final String BLANK = "____";

    /** The blank being edited, -1 for none. */
    public int mOldSpan = -1;
    private final ReplaceSpan.OnClickListener listener;
    private final TextView textView;
    private final EditText editText;
    private final List<ReplaceSpan> spans = new ArrayList<>();

    public SpansManager(ReplaceSpan.OnClickListener listener, TextView textView, EditText editText) {
        this.listener = listener;
        this.textView = textView;
        this.editText = editText;
    }

    public void doFillBlank(String content) {
        // Spans from earlier text are dropped, so ids restart at 0.
        spans.clear();
        SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(content));
        // The width of five "一" characters sets the smallest blank, so empty blanks stay visible
        // and tappable.
        float minWidth = textView.getPaint().measureText("一一一一一");
        String text = builder.toString();
        int index = text.indexOf(BLANK);
        while (index >= 0) {
            // The id is the list index before adding, so the first blank is 0 and the second is 1.
            final ReplaceSpan span = new ReplaceSpan(spans.size(), minWidth);
            spans.add(span);
            builder.setSpan(span, index, index + BLANK.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.OnClick(textView, span.id, span);
                }
            }, index, index + BLANK.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the blank just found, so eight underscores in a row make
            // two blanks that never overlap.
            index = text.indexOf(BLANK, index + BLANK.length());
        }
        // LinkMovementMethod is what lets the ClickableSpans receive taps; highlight color 0 hides
        // the touch highlight.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0);
        textView.setText(builder);
    }

    /** Puts the saved answers into the blanks in order. */
    public void setData(List<String> answers) {
        // When answers and blanks differ in number, the shorter list sets how many are filled and
        // the rest are left untouched.
        for (int i = 0; i < spans.size() && answers != null && i < answers.size(); i++) {
            spans.get(i).mText = answers.get(i) == null ? "" : answers.get(i);
        }
        textView.invalidate();
    }

    /** Stores text into blank position (span may be null); a negative position does nothing. */
    public void setData(String text, ReplaceSpan span, int position) {
        // An explicit span takes precedence; otherwise position selects by index, and an
        // out-of-range position leaves nothing to change.
        ReplaceSpan target = span != null ? span : position >= 0 && position < spans.size() ? spans.get(position) : null;
        if (target != null) {
            target.mText = text == null ? "" : text;
            target.checked = false;
            // Setting the text again triggers a new layout, so the blank's width is measured anew
            // from getSize after a longer or shorter answer.
            textView.setText(textView.getText());
        }
    }

    public void setLastCheckedSpanText(String text) {
        // While mOldSpan is -1 this changes nothing.
        setData(text, null, mOldSpan);
    }

    public void setSpanChecked(int position) {
        for (ReplaceSpan span : spans) {
            // Only the blank with that id is marked; any other value, such as -1, clears every
            // mark.
            span.checked = span.id == position;
        }
        textView.invalidate();
    }

    public void setSpanRed(List<Integer> positions) {
        for (ReplaceSpan span : spans) {
            span.red = positions != null && positions.contains(span.id);
        }
        textView.invalidate();
    }

    public List<String> getMyAnswer() {
        List<String> answers = new ArrayList<>();
        for (ReplaceSpan span : spans) {
            answers.add(span.mText == null ? "" : span.mText);
        }
        return answers;
    }

    /** Where the blank sits inside the text view, in its own coordinates. */
    public RectF drawSpanRect(ReplaceSpan span) {
        Layout layout = textView.getLayout();
        Spanned text = (Spanned) textView.getText();
        if (layout == null) {
            return new RectF();
        }
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        int line = layout.getLineForOffset(start);
        float left = layout.getPrimaryHorizontal(start) + textView.getPaddingLeft();
        float right = layout.getPrimaryHorizontal(end) + textView.getPaddingLeft();
        // When the layout gives no width between the two offsets, the span's own size is used
        // instead.
        if (right <= left) {
            right = left + span.getSize(textView.getPaint(), text, start, end, null);
        }
        float top = layout.getLineTop(line) + textView.getPaddingTop();
        // Top and bottom cover the whole line, not just the text's height.
        float bottom = layout.getLineBottom(line) + textView.getPaddingTop();
        return new RectF(left, top, right, bottom);
    }

    /** Lays the EditText over the blank. */
    public void setEtXY(RectF rectF) {
        // The rect is in text view coordinates, so the text view's position is added; this lines
        // up only when both views share the same parent.
        editText.setX(textView.getX() + rectF.left);
        editText.setY(textView.getY() + rectF.top);
        editText.setMinWidth((int) rectF.width());
        editText.requestFocus();
    }
}
