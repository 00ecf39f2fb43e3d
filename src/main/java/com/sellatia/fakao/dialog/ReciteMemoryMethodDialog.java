/*
 * Shows HTML text with one closing button. setContents works before or after showing: before
 * onCreate it only stores the text, and onCreate replays it once the view exists. Later calls swap
 * the shown text in place.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * Shows a topic's memory method (HTML text); setContents swaps the text for the next topic.
 */
public class ReciteMemoryMethodDialog extends Dialog {

    String contents;
    /**
     * Null until onCreate runs, which is how setContents tells whether there is a view to update.
     */
    TextView contentTv;

    public ReciteMemoryMethodDialog(Context context, String contents) {
        super(context, R.style.theme_dialog);
        this.contents = contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
        // Null contents become an empty string, so Html.fromHtml always gets a string.
        if (contentTv != null) contentTv.setText(Html.fromHtml(contents == null ? "" : contents));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recite_memory_method);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        contentTv = findViewById(R.id.content);
        // Uses setContents, so the first display and later swaps follow one path.
        setContents(contents);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
