package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.MokaoBean;

import java.util.List;

/**
 * Lists the papers of a mock exam with their time; tapping one hands its position on.
 */
public class MockPaperChooseDialog extends Dialog {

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
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "选择试卷", 17, true);
        if (papers != null) {
            for (int i = 0; i < papers.size(); i++) {
                final int position = i;
                MokaoBean.Paper paper = papers.get(i);
                DialogKit.button(DialogKit.row(root), paper.getTitle() + "（" + paper.getTime() + "分钟）", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (listener != null) listener.onClick(position);
                    }
                });
            }
        }
        DialogKit.button(DialogKit.row(root), "取消", false, new View.OnClickListener() {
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
