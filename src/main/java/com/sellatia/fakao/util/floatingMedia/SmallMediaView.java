/*
 * Builds the floating player's content from a layout, shows the playing item's name and a progress
 * line, and keeps the lesson data handed to it in package-visible fields for other code in this
 * package to read. A tap anywhere on the view toggles between folded and unfolded by hiding or
 * showing the progress line, with collapsed recording which state it is in. setData,
 * initRecitePlayView and refreshProgress each replace card, so the last caller wins.
 */
package com.sellatia.fakao.util.floatingMedia;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;

import java.util.List;

/**
 * Content of {@link SmallMediaWindow}: the name of what plays and how far it got; a tap folds or
 * unfolds it.
 */
public class SmallMediaView extends LinearLayout {

    private final TextView name;
    private final TextView progress;
    private boolean recite;
    private boolean collapsed;
    /**
     * These package-private fields are only stored here; setData fills all of them, while
     * initRecitePlayView sets only card.
     */
    Course course;
    Card card;
    int inType;
    List<Card> cardList;
    int courseType;
    long studyTime;

    public SmallMediaView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(24, 16, 24, 16);
        setBackgroundResource(R.drawable.shape_small_media);
        LayoutInflater.from(context).inflate(R.layout.view_small_media, this);
        name = findViewById(R.id.small_media_name);
        progress = findViewById(R.id.small_media_progress);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collapsed) {
                    expand();
                } else {
                    collapsePlayWindow();
                }
            }
        });
    }

    /** A lesson card that goes on playing. */
    public void setData(Course course, Card card, int inType, List<Card> cardList, int courseType, Card localCard, long studyTime) {
        this.course = course;
        this.card = card;
        this.inType = inType;
        this.cardList = cardList;
        this.courseType = courseType;
        this.studyTime = studyTime;
        name.setText(card == null ? "" : card.getName());
    }

    /** A recite topic's audio. */
    public void initRecitePlayView(Activity activity, Card card) {
        this.card = card;
        name.setText(card == null ? "" : card.getName());
    }

    public void setRecite(boolean recite) {
        this.recite = recite;
        // Only the recite flag sets this text; the next refreshProgress overwrites it with the
        // elapsed time.
        progress.setText(recite ? "背诵音频播放中" : "");
    }

    public void refreshProgress(long position, Card card) {
        this.card = card;
        // Position is in milliseconds; e.g. 125300 gives sec 125, shown as 02:05, and minutes are
        // not capped at 59, so 3725000 shows 62:05.
        long sec = position / 1000;
        progress.setText(String.format("已播放 %02d:%02d", sec / 60, sec % 60));
    }

    public void collapsePlayWindow() {
        collapsed = true;
        // GONE rather than INVISIBLE, so the vertical layout drops the progress line's space and
        // the view shrinks to the name line.
        progress.setVisibility(GONE);
    }

    private void expand() {
        collapsed = false;
        progress.setVisibility(VISIBLE);
    }
}
