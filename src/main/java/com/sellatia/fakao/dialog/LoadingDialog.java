package com.sellatia.fakao.dialog;

import android.content.Context;

import com.sellatia.fakao.widget.RemindDialog;

/**
 * Loading dialog kept for the network helper; it shows the same spinner as {@link RemindDialog}.
 */
public class LoadingDialog extends RemindDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
