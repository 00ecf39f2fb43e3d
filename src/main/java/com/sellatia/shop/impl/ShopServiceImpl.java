package com.sellatia.shop.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Provider of the shop module (/SHOP/SHOP_SERVICE_MAP); keeps the context given to init.
 */
public class ShopServiceImpl implements IProvider {

    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }
}
