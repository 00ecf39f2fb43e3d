package com.sellatia.shop.bean;

import com.sellatia.bean.Coupon;

/**
 * What the server answers for an activation code. checkType: 1 a VIP class code, 2 goods, 3 a coupon.
 */
public class ActiveCodeResp {
    public int checkType;
    public int bindingWechat;
    public int mockType;
    public Goods goods;
    public Coupon goodsCoupon;
}
