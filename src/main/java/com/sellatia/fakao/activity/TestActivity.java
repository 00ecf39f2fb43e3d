/*
 * Offers a test screen whose buttons crash the app or block the main thread, to exercise crash and
 * freeze monitoring.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.sellatia.fakao.R;
import com.sellatia.fakao.widget.TitleView;

public class TestActivity extends BaseActivity {
    TitleView titleView;


    public static void startInstanceActivity(Context context){
        context.startActivity(new Intent(context, TestActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("测试");
        titleView.back.setVisibility(View.VISIBLE);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Takes a View so it can serve as a layout click handler. btn_1 throws an uncaught exception
     * on the main thread, which crashes the app. btn_2 blocks the main thread for 20 seconds, long
     * enough for Android to report the app as not responding. btn_4 stalls for 2.6 seconds.
     */
    public void onClickBug(View view){
        switch (view.getId()){
            case R.id.btn_1:
                throw new RuntimeException("Monitor Exception");

            case R.id.btn_2:
                SystemClock.sleep(20000);
                break;

            case R.id.btn_4:
                try {
                    Thread.sleep(2600);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }
}
