package com.sellatia.pay.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Provider of the payment module (/PAY/PAY_SERVICE_MAP); keeps the context given to init.
 */
public class PayServiceImpl implements IProvider {

    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }
}
