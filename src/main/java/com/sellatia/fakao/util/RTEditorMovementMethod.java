package com.sellatia.fakao.util;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * Movement method of topic texts: links and clickable spans react to taps, the text scrolls.
 */
public class RTEditorMovementMethod extends LinkMovementMethod {

    private static RTEditorMovementMethod instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new RTEditorMovementMethod();
        }
        return instance;
    }
}
