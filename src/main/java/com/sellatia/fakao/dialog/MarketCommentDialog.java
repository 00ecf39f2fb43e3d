/*
 * A two-button rating prompt. Both buttons come from one listener factory keyed by an index, and
 * each click closes the dialog and then reports that index to an optional caller listener.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * Asks for a rating in the app market: index 1 is "去评价", 0 is "以后再说".
 */
public class MarketCommentDialog extends Dialog {

    /**
     * May be null, in which case a click only closes the dialog.
     */
    OnClickListener listener;

    public MarketCommentDialog(Context context, OnClickListener listener) {
        super(context, R.style.theme_dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_market_comment);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        findViewById(R.id.cancel).setOnClickListener(click(0));
        findViewById(R.id.ok).setOnClickListener(click(1));
    }

    /**
     * Each button gets its own listener bound to a fixed index. dismiss runs before the callback,
     * so the dialog is already closing when the caller reacts to the choice.
     */
    private View.OnClickListener click(final int index) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onClick(index);
            }
        };
    }

    public interface OnClickListener {
        void onClick(int index);
    }
}
