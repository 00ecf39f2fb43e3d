/*
 * Presents a list of free coupons in a bottom sheet that stays fully expanded until closed.
 * getInstance stores the list directly in the fragment. onCreateView builds the list with
 * CouponAdapter in its free mode and wires a cancel button. onStart makes the sheet transparent,
 * expands it and holds it there. Claiming a coupon is forwarded to the host activity when it is a
 * GoodsDetailActivity.
 */
package com.sellatia.fakao.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.shop.GoodsDetailActivity;
import com.sellatia.fakao.adapter.CouponAdapter;
import com.sellatia.fakao.entry.Coupon;

import java.util.ArrayList;
import java.util.List;

public class FreeCouponDialog extends BottomSheetDialogFragment {
    BottomSheetBehavior bottomSheetBehavior;
    List<Coupon> couponList;
    ListView listView;
    CouponAdapter adapter;
    View cancel;

    /**
     * The list lives only in a field, not in fragment arguments, so onCreateView has to handle it
     * being null.
     */
    public static FreeCouponDialog getInstance(List<Coupon> couponList){
        FreeCouponDialog dialog=new FreeCouponDialog();
        dialog.couponList=couponList;
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // design_bottom_sheet is the container that the material BottomSheetDialog places the
        // content in. Its behavior controls the sheet's state.
        View parent = ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        parent.setBackgroundColor(Color.TRANSPARENT);
        bottomSheetBehavior = BottomSheetBehavior.from(parent);
        // Expanding is posted so that it runs after the sheet has been laid out.
        parent.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // 隐藏时关闭，拖动时保持展开
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Because the sheet returns to expanded as soon as a drag starts, the user
                    // cannot drag it closed; the cancel button closes it instead.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, because the dialog supplies the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_free_coupon, null);
        listView = view.findViewById(R.id.list_view);
        // Recreated by the system without the list, so close instead of showing nothing.
        if (couponList == null) {
            couponList = new ArrayList<>();
            // dismiss is called before the adapter is set, so the list still gets a valid empty
            // adapter while the fragment closes.
            dismiss();
        }
        // A coupon's 领取 claims it through the app's goods detail that shows this list.
        adapter=new CouponAdapter(getContext(), CouponAdapter.typeFree,couponList,new CouponAdapter.OnCouponBtnClickListener() {
            @Override
            public void onCouponClick(int position) {
                // With any other host activity, the tap does nothing.
                if (getActivity() instanceof GoodsDetailActivity) {
                    ((GoodsDetailActivity) getActivity()).getCoupon(couponList.get(position));
                }
            }
        });
        listView.setAdapter(adapter);
        cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
