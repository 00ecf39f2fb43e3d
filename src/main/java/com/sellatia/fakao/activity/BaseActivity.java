package com.sellatia.fakao.activity;

import android.content.Context;
import android.os.Bundle;

import com.sellatia.fakao.ActivityCollector;
import com.sellatia.fakao.widget.RemindDialog;

import es.dmoral.toasty.Toasty;

/**
 * The app module's base screen: the shared base with the app's waiting dialog, kept in ActivityCollector while it
 * lives.
 */
public class BaseActivity extends com.sellatia.base.BaseActivity {
    protected RemindDialog remindDialog;
    private boolean resumed;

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

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    /**
     * A request failed for the network: the screen in front says so.
     */
    public void showNetError() {
        if (resumed && !isFinishing()) {
            Toasty.normal(this, "网络连接失败，请检查网络").show();
        }
    }

    public Context getContext() {
        return this;
    }

    /** A short hint with an icon (the icon is left out of the plain toast). */
    public void showToastHint(int iconRes, CharSequence text) {
        android.widget.Toast.makeText(this, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** Called when a media view on the screen is tapped: a screen stops its other players here. */
    protected void onMediaClick() {
    }

    /** Called when the soft keyboard opens or closes (watched on the content view's layout). */
    protected void onKeyboardOpen(boolean isOpen) {
    }

    private boolean keyboardOpen;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        final android.view.View root = getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            android.graphics.Rect r = new android.graphics.Rect();
            root.getWindowVisibleDisplayFrame(r);
            boolean open = root.getHeight() - r.bottom > root.getHeight() / 4;
            if (open != keyboardOpen) {
                keyboardOpen = open;
                onKeyboardOpen(open);
            }
        });
    }
}
