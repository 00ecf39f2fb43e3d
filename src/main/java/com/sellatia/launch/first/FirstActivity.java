package com.sellatia.launch.first;

import android.os.Bundle;

import com.sellatia.base.BaseActivity;
import com.sellatia.launch.LaunchKv;
import com.sellatia.launch.R;
import com.sellatia.launch.impl.LaunchServiceImpl;

/**
 * The page shown once on the first start, after the privacy consent (/LAUNCH/FIRST_ACT_MAP).
 */
public class FirstActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_first);
        findViewById(R.id.first_start_btn).setOnClickListener(v -> {
            LaunchKv.saveFirstShown(true);
            LaunchServiceImpl.goOn(this);
        });
    }
}
