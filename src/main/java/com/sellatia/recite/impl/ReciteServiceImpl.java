/*
 * Implements IReciteService; init only keeps the given Android Context in a private field.
 */
package com.sellatia.recite.impl;

import android.content.Context;

import com.sellatia.routercore.moduleinter.IReciteService;

public class ReciteServiceImpl implements IReciteService {

    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }
}
