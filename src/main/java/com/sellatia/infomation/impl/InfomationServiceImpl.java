package com.sellatia.infomation.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The information module's provider (/INFOMATION/INFOMATION_SERVICE_MAP); the module offers its
 * article page by route only, so it holds no calls.
 */
public class InfomationServiceImpl implements IProvider {

    @Override
    public void init(Context context) {
    }
}
