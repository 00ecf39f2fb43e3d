package com.sellatia.launch.privacy;

import android.os.Bundle;

import com.sellatia.base.BaseActivity;
import com.sellatia.launch.LaunchKv;
import com.sellatia.launch.R;
import com.sellatia.launch.impl.LaunchServiceImpl;

/**
 * The privacy consent of the first start (/LAUNCH/PRIVACY_ACT_MAP). Agreeing is remembered and the
 * start goes on; refusing leaves the app.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        findViewById(R.id.privacy_agree_btn).setOnClickListener(v -> {
            LaunchKv.savePrivacyAgreed(true);
            LaunchServiceImpl.goOn(this);
        });
        findViewById(R.id.privacy_refuse_btn).setOnClickListener(v -> finishAffinity());
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
