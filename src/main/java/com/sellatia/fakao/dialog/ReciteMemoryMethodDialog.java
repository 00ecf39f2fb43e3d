package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellatia.fakao.R;

/**
 * Shows a topic's memory method (HTML text); setContents swaps the text for the next topic.
 */
public class ReciteMemoryMethodDialog extends Dialog {

    String contents;
    TextView contentTv;

    public ReciteMemoryMethodDialog(Context context, String contents) {
        super(context, R.style.theme_dialog);
        this.contents = contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
        if (contentTv != null) contentTv.setText(Html.fromHtml(contents == null ? "" : contents));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "记忆方法", 17, true);
        ScrollView scrollView = new ScrollView(getContext());
        LinearLayout inner = new LinearLayout(getContext());
        inner.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(inner);
        root.addView(scrollView);
        contentTv = DialogKit.text(inner, "", 15, false);
        setContents(contents);
        DialogKit.button(DialogKit.row(root), "知道了", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
