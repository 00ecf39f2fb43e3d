package com.sellatia.classes.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Provider of the classes module (/CLASSES/CLASSES_SERVICE_MAP); keeps the context given to init.
 */
public class ClassesServiceImpl implements IProvider {

    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }
}
