package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;

import com.sellatia.fakao.R;

/**
 * The recite screen's definition dialog; the screen keeps a field of this type.
 */
public class ReciteDefinitionDialog extends Dialog {

    public ReciteDefinitionDialog(Context context) {
        super(context, R.style.theme_dialog);
    }
}
