package com.sellatia.dialog;

import com.sellatia.fakao.entry.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop module's entry to the app's free-coupon sheet (com.sellatia.fakao.dialog.FreeCouponDialog).
 */
public class FreeCouponDialog {

    public static com.sellatia.fakao.dialog.FreeCouponDialog getInstance(List<? extends Coupon> coupons) {
        return com.sellatia.fakao.dialog.FreeCouponDialog.getInstance(new ArrayList<Coupon>(coupons));
    }
}
