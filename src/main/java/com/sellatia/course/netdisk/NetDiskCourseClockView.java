/*
 * Builds, inside a hidden vertical panel, one title row per chapter followed by its cards.
 * Question cards become tappable rows that call clickQuestion; all other cards become check boxes,
 * ticked when already learned. The boxes and cards lists are filled side by side, so index i of
 * one matches index i of the other, and the confirm button walks them together to pass the ticked
 * cards to clickClockSuc. The owner sets the callback, calls resetList and then makes the panel
 * visible, since the constructor leaves it gone.
 */
package com.sellatia.course.netdisk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.bean.ChapterBean;
import com.sellatia.bean.ChapterCardsBean;
import com.sellatia.course.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The clock-in panel of a net-disk course: the chapters' cards, each with a box to tick it as done (a learned
 * card comes ticked); a question card (cardType 3) opens its questions instead. "确认打卡" hands the ticked cards,
 * in list order, to the callback; "暂不打卡" and "×" close the panel.
 */
public class NetDiskCourseClockView extends LinearLayout {

    /**
     * Every click is ignored while no callback is set.
     */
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
    /**
     * Holds only the check boxes, never question rows, so it stays parallel to cards.
     */
    private final List<CheckBox> boxes = new ArrayList<>();
    private final List<ChapterCardsBean> cards = new ArrayList<>();

    public NetDiskCourseClockView(Context context) {
        this(context, null);
    }

    public NetDiskCourseClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.view_net_disk_course_clock, this);
        listLayout = findViewById(R.id.list);
        findViewById(R.id.del).setOnClickListener(v -> {
            if (clockCallback != null) clockCallback.clickDel();
        });
        findViewById(R.id.clock_no).setOnClickListener(v -> {
            if (clockCallback != null) clockCallback.clickClockNo();
        });
        findViewById(R.id.clock_ok).setOnClickListener(v -> {
            if (clockCallback == null) return;
            // A fresh list on each tap; with nothing ticked the callback still runs, with an empty
            // list.
            List<ChapterCardsBean> checked = new ArrayList<>();
            for (int i = 0; i < boxes.size(); i++) {
                if (boxes.get(i).isChecked()) checked.add(cards.get(i));
            }
            clockCallback.clickClockSuc(checked);
        });
        // Starts hidden; the owner shows it when clocking in.
        setVisibility(GONE);
    }

    public void setClockCallbck(ClockCallback clockCallback) {
        this.clockCallback = clockCallback;
    }

    /**
     * Rebuilds from scratch: clearing the views and both parallel lists first keeps indexes
     * aligned and stops old boxes from being reported. chapterList and each chapter's card list
     * must not be null.
     */
    public void resetList(List<ChapterBean> chapterList) {
        listLayout.removeAllViews();
        boxes.clear();
        cards.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ChapterBean chapter : chapterList) {
            TextView name = (TextView) inflater.inflate(R.layout.item_net_disk_clock_chapter, listLayout, false);
            name.setText(chapter.getChapterName());
            listLayout.addView(name);
            for (ChapterCardsBean card : chapter.getCardsBeanList()) {
                // cardType is a boxed Integer, so the null check comes first to avoid unboxing
                // null; e.g. cardType 3 with name "A" gives the row "A  去做题 >".
                if (card.getCardType() != null && card.getCardType() == cardTypeQuestion) {
                    TextView question = (TextView) inflater.inflate(R.layout.item_net_disk_clock_question, listLayout, false);
                    question.setText(card.getName() + "  去做题 >");
                    question.setOnClickListener(v -> {
                        if (clockCallback != null) clockCallback.clickQuestion(card);
                    });
                    listLayout.addView(question);
                    // Question cards stay out of both lists, so they can never be in the ticked
                    // result.
                    continue;
                }
                CheckBox box = (CheckBox) inflater.inflate(R.layout.item_net_disk_clock_card, listLayout, false);
                box.setText(card.getName());
                // Only isLearn equal to 1 ticks the box; null or any other value leaves it
                // unticked.
                box.setChecked(card.getIsLearn() != null && card.getIsLearn() == 1);
                listLayout.addView(box);
                boxes.add(box);
                cards.add(card);
            }
        }
    }
}
