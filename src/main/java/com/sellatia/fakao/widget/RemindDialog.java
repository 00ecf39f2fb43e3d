package com.sellatia.fakao.widget;

import android.content.Context;

/**
 * The app module's name for the shared loading dialog {@link com.sellatia.widget.RemindDialog}.
 */
public class RemindDialog extends com.sellatia.widget.RemindDialog {

    public RemindDialog(Context context) {
        super(context);
    }
}
