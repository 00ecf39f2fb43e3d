package com.sellatia.help.complainitemlist;

import android.content.Context;

import com.sellatia.help.entry.FaqEntry;
import com.sellatia.help.helpcenter.NormalAdapter;

import java.util.List;

/**
 * The kinds of complaint, one title a row.
 */
class ComplainItemListAdapter extends NormalAdapter {

    ComplainItemListAdapter(Context context, List<FaqEntry> list) {
        super(context, list);
    }
}
