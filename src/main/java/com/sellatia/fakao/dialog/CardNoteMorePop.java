package com.sellatia.fakao.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sellatia.fakao.R;

/**
 * The "more" menu of a card note: edit (R.id.edit) and delete (R.id.delete). A tap closes the pop
 * and hands the view to the caller's listener.
 */
public class CardNoteMorePop extends PopupWindow {

    public CardNoteMorePop(Context context, View.OnClickListener listener) {
        this(context, R.layout.pop_card_note_more, listener, R.id.edit, R.id.delete);
    }

    /** A "more" menu of the given layout whose items, found by their ids, act as this pop's do. */
    CardNoteMorePop(Context context, int layoutId, final View.OnClickListener listener, int... itemIds) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onClick(v);
            }
        };
        for (int id : itemIds) {
            contentView.findViewById(id).setOnClickListener(click);
        }
    }
}
