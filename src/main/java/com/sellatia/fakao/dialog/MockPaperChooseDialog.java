/*
 * Builds one row per paper from an item layout into a list view. Each row closes the dialog and
 * reports its index in the given list; cancel closes without reporting anything. The rows are
 * built once in onCreate, so the list is read only at that point.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.List;

/**
 * Lists the papers of a mock exam with their time; tapping one hands its position on.
 */
public class MockPaperChooseDialog extends Dialog {

    /**
     * May be null, in which case no rows are added and only cancel does anything.
     */
    List<MokaoBean.Paper> papers;
    OnOKClickListener listener;

    public MockPaperChooseDialog(Context context, List<MokaoBean.Paper> papers, OnOKClickListener listener) {
        super(context, R.style.theme_dialog);
        this.papers = papers;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mock_paper_choose);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        LinearLayout list = findViewById(R.id.list);
        if (papers != null) {
            for (int i = 0; i < papers.size(); i++) {
                // Copied into a final local so each row's click listener keeps its own index
                // rather than the loop variable.
                final int position = i;
                MokaoBean.Paper paper = papers.get(i);
                // Inflated with the list as parent but not attached, so the item layout's params
                // apply; the row is then added explicitly.
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_mock_paper, list, false);
                // For example, a paper titled A with time 180 reads "A（180分钟）".
                tv.setText(paper.getTitle() + "（" + paper.getTime() + "分钟）");
                list.addView(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes first, then the caller gets the tapped index.
                        dismiss();
                        if (listener != null) listener.onClick(position);
                    }
                });
            }
        }
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnOKClickListener {
        void onClick(int position);
    }
}
