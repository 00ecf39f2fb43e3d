package com.sellatia.help.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The help module's provider (/HELP/HELP_SERVICE_MAP); the module offers its screens by route
 * only, so it holds no calls.
 */
public class HelpServiceImpl implements IProvider {

    @Override
    public void init(Context context) {
    }
}
