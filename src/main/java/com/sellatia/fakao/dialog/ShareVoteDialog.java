/*
 * Shows a bottom sheet with a cancel button and two share targets, and reports the chosen target
 * to the caller's listener as an int. initView builds the whole sheet from the constructor. It
 * makes the sheet container transparent and expands the sheet after layout. It also installs a
 * callback that keeps the sheet expanded while dragged and dismisses it once it is hidden. Every
 * click handled in onClick closes the dialog.
 */
package com.sellatia.fakao.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.fakao.R;

public class ShareVoteDialog extends BottomSheetDialog implements View.OnClickListener {
    OnShareClickListener listener;
    View group,trans;
    View cancel;
    public ShareVoteDialog(@NonNull Activity activity, OnShareClickListener listener) {
        super(activity);
        this.listener = listener;
        initView(activity);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_share_vote,null);

        setContentView(root);
        // design_bottom_sheet is the container that BottomSheetDialog wraps around the content;
        // clearing its colour leaves only the inflated layout's own background visible.
        @SuppressLint("RestrictedApi") View bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        final BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
        // 布局完成后展开
        root.post(new Runnable() {
            @Override
            public void run() {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) { //拖动隐藏时关闭对话框
                    ShareVoteDialog.this.dismiss();
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);//重新设置回到正常状态
                } else if(newState == BottomSheetBehavior.STATE_DRAGGING) //拖动时保持展开
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        cancel = root.findViewById(R.id.cancel);
        group = root.findViewById(R.id.qunliao);
        trans = root.findViewById(R.id.transend);
        cancel.setOnClickListener(this);
        group.setOnClickListener(this);
        trans.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // transend maps to 0 and qunliao to 1; the listener must be non-null when either is
        // tapped. Cancel matches no case, so it only dismisses.
        switch (v.getId()){
            case R.id.transend:
                listener.onClick(0);
                break;
            case R.id.qunliao:
                listener.onClick(1);
                break;
        }
        // This runs after every click, including after the listener call.
        dismiss();
    }

    /**
     * The caller receives 0 or 1 depending on which share target was tapped, and is never called
     * for cancel.
     */
    public interface OnShareClickListener{
        void onClick(int type);
    }
}
