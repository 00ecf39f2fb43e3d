/*
 * Shows the app's name and version from AppUtils, and opens the user agreement or the privacy
 * policy in the app's web screen through ARouter.
 */
package com.sellatia.fakao.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.Config;

/**
 * About us: the app's name and version, and its user agreement and privacy policy.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        TitleView titleView = findViewById(R.id.title_view);
        // The title reads 关于 followed by the app name.
        titleView.setTitle("关于" + AppUtils.getAppName());
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.app_name)).setText(AppUtils.getAppName());
        ((TextView) findViewById(R.id.version)).setText(String.format("版本 %s", AppUtils.getAppVersionName()));
        // Both agreement links are paths under Config.shareBaseUrl(), so changing that base moves
        // both pages.
        findViewById(R.id.user_agreement_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeb(Config.shareBaseUrl() + "/app/user-agreement.html");
            }
        });
        findViewById(R.id.privacy_agreement_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeb(Config.shareBaseUrl() + "/app/privacy.html");
            }
        });
    }

    /**
     * Opens the web route with the page in webUrl and type 2. The extra keys are plain strings, so
     * renaming a key on the receiving side is not caught at compile time.
     */
    private void openWeb(String url) {
        ARouter.getInstance().build("/APP/MESSAGE_WEB_ACT_MAP")
                .withString("webUrl", url)
                .withInt("type", 2)
                .navigation();
    }
}
