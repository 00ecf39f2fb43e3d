/*
 * Implements the inner-class module service; init only keeps the given context in a field and does
 * nothing else.
 */
package com.sellatia.innerclass.impl;

import android.content.Context;

import com.sellatia.routercore.moduleinter.IInnerClassService;

public class InnerclassServiceImpl implements IInnerClassService {

    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }
}
