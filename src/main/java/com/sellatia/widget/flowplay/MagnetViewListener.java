package com.sellatia.widget.flowplay;

import android.view.View;

/**
 * Hears the floating view: a tap on it, and its removal.
 */
public interface MagnetViewListener {

    void onRemove(View view);

    void onClick(View view);
}
