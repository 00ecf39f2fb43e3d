package com.sellatia.activation.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Provider of the activation module (/ACTIVATION/ACTIVATION_SERVICE_MAP); keeps the context given to init.
 */
public class ActivationServiceImpl implements IProvider {

    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }
}
