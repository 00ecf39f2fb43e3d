package com.sellatia.fakao.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

/**
 * The app module's route interceptor (priority 101, after the report module's). No route in the
 * tables carries an extra flag for it to act on, so every navigation goes on unchanged.
 */
@Interceptor(priority = 101)
public class AppRouterIntercept implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
    }
}
