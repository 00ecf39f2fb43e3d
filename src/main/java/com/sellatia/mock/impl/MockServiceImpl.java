package com.sellatia.mock.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The mock module's provider (/MOCK/MOCK_SERVICE_MAP); the module offers its screens by route
 * only, so it holds no calls.
 */
public class MockServiceImpl implements IProvider {

    @Override
    public void init(Context context) {
    }
}
