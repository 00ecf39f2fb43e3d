/*
 * Rebuilds the whole title from content and ranges on every change. Text between ranges is copied
 * as is, and each range becomes an underlined, clickable blank. answers runs parallel to ranges by
 * index: setData resets every slot to null, and the dialog in ask fills one slot; both then call
 * show again. Taps reach the spans through the movement method set in the constructor.
 */
package com.sellatia.fakao.widget.tiankong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A fill-in-the-blank title: the blanks (given as ranges of the text) are underlined; while the
 * view is clickable, tapping a blank asks for its answer, which then shows in the blank.
 */
public class FillBlankView extends LinearLayout {

    private final TextView textView;
    private String content;
    /**
     * Offsets into content, in ascending order and not overlapping, because show copies content
     * from the previous range's end to each range's start.
     */
    private List<AnswerRange> ranges = new ArrayList<>();
    /**
     * One slot per range at the same index; null or empty means the blank is still unanswered.
     */
    private final List<String> answers = new ArrayList<>();

    public FillBlankView(Context context) {
        this(context, null);
    }

    public FillBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_fill_blank, this);
        textView = findViewById(R.id.fill_blank_tv);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setData(String content, List<AnswerRange> ranges) {
        this.content = content;
        this.ranges = ranges;
        answers.clear();
        // Filling with nulls keeps answers.get(i) valid for every range during show.
        for (int i = 0; i < ranges.size(); i++) answers.add(null);
        show();
    }

    private void show() {
        if (content == null) return;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int last = 0;
        for (int i = 0; i < ranges.size(); i++) {
            AnswerRange range = ranges.get(i);
            sb.append(content, last, range.start);
            String answer = answers.get(i);
            // For content "A__B" with range (1,3), an unanswered blank shows "__". The answer "x"
            // shows as " x ", giving "A x B"; the spaces widen the underline around short answers.
            String blank = TextUtils.isEmpty(answer) ? content.substring(range.start, range.end) : " " + answer + " ";
            int s = sb.length();
            sb.append(blank);
            final int index = i;
            sb.setSpan(new UnderlineSpan(), s, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Clickability is read at tap time, so switching it takes effect without
                    // rebuilding the text.
                    if (isClickable()) ask(index);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Replaces the default link colour with the app's colour and keeps the
                    // underline.
                    ds.setColor(getResources().getColor(R.color.text_3c7bf6));
                    ds.setUnderlineText(true);
                }
            }, s, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next copy resumes at this range's end in content, so offsets never depend on the
            // length of answers already inserted.
            last = range.end;
        }
        // Appends the text after the last range; with no ranges this is the whole content.
        sb.append(content, last, content.length());
        textView.setText(sb);
    }

    private void ask(final int index) {
        final EditText editText = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.dialog_fill_blank, null);
        // Reopening a filled blank starts the dialog with its current answer.
        if (answers.get(index) != null) editText.setText(answers.get(index));
        new AlertDialog.Builder(getContext())
                .setTitle("填写第" + (index + 1) + "空")
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The answer is trimmed, so an all-space entry becomes empty, and show
                        // treats that blank as unanswered again.
                        answers.set(index, editText.getText().toString().trim());
                        show();
                    }
                })
                .show();
    }

    public static class AnswerRange {
        public int start;
        public int end;

        public AnswerRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
