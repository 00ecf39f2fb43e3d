package com.sellatia.launch.impl;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.launch.LaunchKv;

/**
 * The launch module's service (/LAUNCH/LAUNCH_SERVICE_MAP): decides where the start goes after
 * the welcome screen.
 */
public class LaunchServiceImpl implements IProvider {
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * Privacy consent first, then the first-start page once, then the main screen, which brings
     * the login screen in over itself when nobody is logged in. The calling screen is closed.
     */
    public static void goOn(Activity activity) {
        String path;
        if (!LaunchKv.isPrivacyAgreed()) {
            path = "/LAUNCH/PRIVACY_ACT_MAP";
        } else if (!LaunchKv.isFirstShown()) {
            path = "/LAUNCH/FIRST_ACT_MAP";
        } else {
            path = "/APP/MAIN_ACT_MAP";
        }
        ARouter.getInstance().build(path).navigation(activity);
        activity.finish();
    }
}
