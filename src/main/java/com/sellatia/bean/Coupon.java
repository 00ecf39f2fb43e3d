package com.sellatia.bean;

/**
 * A coupon as the shop module receives it; the same fields as the app's coupon.
 */
public class Coupon extends com.sellatia.fakao.entry.Coupon {
}
