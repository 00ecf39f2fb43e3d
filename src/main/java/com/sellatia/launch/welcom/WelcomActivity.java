package com.sellatia.launch.welcom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sellatia.base.BaseActivity;
import com.sellatia.launch.R;
import com.sellatia.launch.impl.LaunchServiceImpl;

/**
 * The launcher (/LAUNCH/WELCOM_ACT_MAP): shows the logo for a moment, then goes on to the privacy
 * consent, the first-start page or the main screen (which brings the login in when nobody is
 * logged in).
 */
public class WelcomActivity extends BaseActivity {
    public static final long SHOW_TIME = 1500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mGoOn = () -> LaunchServiceImpl.goOn(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcom);
        mHandler.postDelayed(mGoOn, SHOW_TIME);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mGoOn);
        super.onDestroy();
    }
}
