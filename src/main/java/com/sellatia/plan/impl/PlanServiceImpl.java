package com.sellatia.plan.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The plan module's provider (/PLAN/PLAN_SERVICE_MAP); the module offers its screens by route
 * only, so it holds no calls.
 */
public class PlanServiceImpl implements IProvider {

    @Override
    public void init(Context context) {
    }
}
