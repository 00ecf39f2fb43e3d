package com.sellatia.fakao.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sellatia.fakao.R;

/**
 * The "more" menu of a subjective topic: collect/uncollect (R.id.collection, with the caller's
 * word) and report (R.id.report); it acts as the card note's menu does.
 */
public class SubMorePop extends CardNoteMorePop {

    public SubMorePop(Context context, View.OnClickListener listener, String collectionText) {
        super(context, R.layout.pop_sub_more, listener, R.id.collection, R.id.report);
        ((TextView) getContentView().findViewById(R.id.collection)).setText(collectionText);
    }
}
