package com.sellatia.course.netdisk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.sellatia.bean.ChapterBean;
import com.sellatia.bean.ChapterCardsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The clock-in panel of a net-disk course: the chapters' cards, each with a box to tick it as done (a learned
 * card comes ticked); a question card (cardType 3) opens its questions instead. "确认打卡" hands the ticked cards,
 * in list order, to the callback; "暂不打卡" and "×" close the panel.
 */
public class NetDiskCourseClockView extends LinearLayout {

    public interface ClockCallback {
        void clickDel();

        void clickClockSuc(List<ChapterCardsBean> cardIds);

        void clickClockNo();

        void clickQuestion(ChapterCardsBean bean);
    }

    /** cardType of a card whose questions are answered rather than ticked. */
    public static final int cardTypeQuestion = 3;

    private ClockCallback clockCallback;
    private final LinearLayout listLayout;
    private final List<CheckBox> boxes = new ArrayList<>();
    private final List<ChapterCardsBean> cards = new ArrayList<>();

    public NetDiskCourseClockView(Context context) {
        this(context, null);
    }

    public NetDiskCourseClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = ConvertUtils.dp2px(12);
        LinearLayout head = new LinearLayout(context);
        head.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("选择已完成的章节");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        head.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView del = new TextView(context);
        del.setText("×");
        del.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        del.setOnClickListener(v -> {
            if (clockCallback != null) clockCallback.clickDel();
        });
        head.addView(del);
        addView(head);
        ScrollView scroll = new ScrollView(context);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(VERTICAL);
        scroll.addView(listLayout);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bottom = new LinearLayout(context);
        TextView no = button(context, "暂不打卡", "#F2F2F2", "#666666");
        no.setOnClickListener(v -> {
            if (clockCallback != null) clockCallback.clickClockNo();
        });
        TextView ok = button(context, "确认打卡", "#2F7CF6", "#FFFFFF");
        ok.setOnClickListener(v -> {
            if (clockCallback == null) return;
            List<ChapterCardsBean> checked = new ArrayList<>();
            for (int i = 0; i < boxes.size(); i++) {
                if (boxes.get(i).isChecked()) checked.add(cards.get(i));
            }
            clockCallback.clickClockSuc(checked);
        });
        bottom.addView(no, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(ok, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bottom);
        setVisibility(GONE);
    }

    private static TextView button(Context context, String text, String bg, String fg) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.parseColor(bg));
        tv.setTextColor(Color.parseColor(fg));
        int pad = ConvertUtils.dp2px(12);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    public void setClockCallbck(ClockCallback clockCallback) {
        this.clockCallback = clockCallback;
    }

    public void resetList(List<ChapterBean> chapterList) {
        listLayout.removeAllViews();
        boxes.clear();
        cards.clear();
        int pad = ConvertUtils.dp2px(12);
        for (ChapterBean chapter : chapterList) {
            TextView name = new TextView(getContext());
            name.setText(chapter.getChapterName());
            name.setTextColor(Color.parseColor("#333333"));
            name.setPadding(pad, pad, pad, pad / 2);
            listLayout.addView(name);
            for (ChapterCardsBean card : chapter.getCardsBeanList()) {
                if (card.getCardType() != null && card.getCardType() == cardTypeQuestion) {
                    TextView question = new TextView(getContext());
                    question.setText(card.getName() + "  去做题 >");
                    question.setTextColor(Color.parseColor("#2F7CF6"));
                    question.setPadding(pad * 2, pad / 2, pad, pad / 2);
                    question.setOnClickListener(v -> {
                        if (clockCallback != null) clockCallback.clickQuestion(card);
                    });
                    listLayout.addView(question);
                    continue;
                }
                CheckBox box = new CheckBox(getContext());
                box.setText(card.getName());
                box.setChecked(card.getIsLearn() != null && card.getIsLearn() == 1);
                box.setPadding(pad, 0, pad, 0);
                listLayout.addView(box);
                boxes.add(box);
                cards.add(card);
            }
        }
    }
}
