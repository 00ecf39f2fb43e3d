package com.sellatia.fakao.activity;

import android.content.Context;
import android.os.Bundle;

import com.sellatia.fakao.ActivityCollector;
import com.sellatia.fakao.widget.RemindDialog;

/**
 * The app module's base screen: the shared base with the app's waiting dialog, kept in ActivityCollector while it
 * lives.
 */
public class BaseActivity extends com.sellatia.base.BaseActivity {
    protected RemindDialog remindDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remindDialog = new RemindDialog(this);
        ActivityCollector.addAct(this);
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeAct(this);
        if (remindDialog != null && remindDialog.isShowing()) {
            remindDialog.dismiss();
        }
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }
}
