/*
 * Wraps BaseHintDialog construction into a few fixed shapes. getDialog is the one builder: it sets
 * title visibility, message, and both button texts and listeners. Every other method goes through
 * it, either showing the result at once through showDialog or, in showListDialog, adding tips and
 * a single-choice list before showing. The list uses ChoiceAdapter, whose selected field the click
 * handler changes so that a rebind moves the check mark.
 */
package com.sellatia.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.fakao.R;

import java.util.List;

/**
 * Ready-made {@link BaseHintDialog}s. A null or empty title hides the title, a null or empty no
 * text hides the no button, and a null yes text keeps "确定".
 */
public class DialogHint {

    public static BaseHintDialog getDialog(Context context, String title, String message, String noText, String yesText,
                                           BaseHintDialog.onNoOnclickListener noListener,
                                           BaseHintDialog.onYesOnclickListener yesListener) {
        BaseHintDialog dialog = new BaseHintDialog(context);
        // The title row is hidden and its text left unset when the title is null or empty;
        // showHint and showIsDeleteHint both pass null.
        dialog.setTitleVisible(!TextUtils.isEmpty(title));
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        // An empty or null noText hides the no button, but the text and listener are still handed
        // to the dialog.
        dialog.setHideNoButton(TextUtils.isEmpty(noText));
        dialog.setNoOnclickListener(noText, noListener);
        dialog.setYesOnclickListener(yesText, yesListener);
        return dialog;
    }

    public static void showDialog(Context context, String title, String message, String noText, String yesText,
                                  BaseHintDialog.onNoOnclickListener noListener,
                                  BaseHintDialog.onYesOnclickListener yesListener) {
        getDialog(context, title, message, noText, yesText, noListener, yesListener).show();
    }

    /** A message with 取消 and 去设置, as for a permission the user has to grant in settings. */
    public static void showHint(Activity activity, String message, BaseHintDialog.onYesOnclickListener yesListener,
                                BaseHintDialog.onNoOnclickListener noListener) {
        showDialog(activity, null, message, "取消", "去设置", noListener, yesListener);
    }

    public static void showIsDeleteHint(Context context, BaseHintDialog.onYesOnclickListener yesListener) {
        showDialog(context, null, "确定要删除吗？", "取消", "删除", null, yesListener);
    }

    /**
     * A hint with a single-choice list between the message and the tips: the row at selected is
     * marked, and a tap marks another row and reports it to itemListener.
     */
    public static void showListDialog(Context context, String title, String message, String tips, List<String> items,
                                      int selected, String noText, String yesText,
                                      BaseHintDialog.onNoOnclickListener noListener,
                                      BaseHintDialog.onYesOnclickListener yesListener,
                                      OnItemClickListener itemListener) {
        BaseHintDialog dialog = getDialog(context, title, message, noText, yesText, noListener, yesListener);
        dialog.setTips(tips);

        ChoiceAdapter adapter = new ChoiceAdapter(items, selected);
        // The tapped position is stored in the adapter before notifyDataSetChanged, so each row
        // rebinds against the new selection; itemListener hears the tap only after the mark has
        // moved.
        adapter.setOnItemClickListener((a, view, position) -> {
            adapter.selected = position;
            adapter.notifyDataSetChanged();
            if (itemListener != null) {
                itemListener.onItemClick(a, view, position);
            }
        });
        // The list lives in the hint dialog's own layout and is made visible only for this kind of
        // hint.
        RecyclerView list = dialog.findViewById(R.id.list);
        list.setVisibility(View.VISIBLE);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        dialog.show();
    }

    private static class ChoiceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * Position of the checked row, counted among data rows only; a value outside the list,
         * such as -1, marks no row.
         */
        int selected;

        ChoiceAdapter(List<String> items, int selected) {
            super(R.layout.item_hint_choice, items);
            this.selected = selected;
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            // Header rows are subtracted so selected counts data rows: with one header, the holder
            // at adapter position 3 is data row 2. The checked row gets a "✓ " prefix and blue
            // text, the others dark grey.
            boolean checked = holder.getAdapterPosition() - getHeaderLayoutCount() == selected;
            holder.setText(R.id.name, checked ? "✓ " + item : item);
            holder.setTextColor(R.id.name, checked ? Color.parseColor("#1A8FF6") : Color.parseColor("#333333"));
        }
    }
}
