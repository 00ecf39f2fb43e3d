/*
 * Shows a small view over other apps through the system WindowManager, built from the application
 * context, and removes it on request. applyOrShowFloatWindow sends the user to the overlay
 * permission screen on Android 6.0 and later when that permission is missing, and otherwise shows
 * the window; the NoCheck variant skips the check. The singleton holds the window manager and the
 * shown view, and a non-null floatView is what marks the window as showing, so repeated show calls
 * add at most one view.
 */
package com.sellatia.fakao.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.sellatia.fakao.R;

/**
 * The small "通话中" window that floats over other apps while a voice call runs in the background;
 * tapping it brings the call screen back.
 */
public class FloatWindowManager {

    private static FloatWindowManager instance;
    private WindowManager windowManager;
    private View floatView;

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /** Asks for the overlay permission first where it is missing. */
    public void applyOrShowFloatWindow(Activity activity) {
        // canDrawOverlays exists only from API 23, so older devices go straight to showing the
        // window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
            // Nothing is shown here; the caller must call again after the user returns from the
            // settings screen.
            return;
        }
        applyOrShowFloatWindowNoCheck(activity);
    }

    public void applyOrShowFloatWindowNoCheck(final Activity activity) {
        if (floatView != null) {
            return;
        }
        final Context app = activity.getApplicationContext();
        windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        View view = LayoutInflater.from(app).inflate(R.layout.view_float_window, null);
        // The calling activity's class is captured so a tap reopens that same screen.
        final Class<?> callScreen = activity.getClass();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(app, callScreen);
                // NEW_TASK is required because the start comes from the application context;
                // REORDER_TO_FRONT brings an existing instance forward instead of creating
                // another.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                app.startActivity(intent);
            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // From API 26, overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is kept for older
        // versions.
        lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        lp.format = PixelFormat.RGBA_8888;
        // Not focusable, so key events and the keyboard stay with whatever is beneath.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.gravity = Gravity.END | Gravity.TOP;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Offset 300 px down from the top-right corner chosen by gravity.
        lp.y = 300;
        try {
            windowManager.addView(view, lp);
            // floatView is set only after addView succeeds, so a refused add leaves it null and a
            // later call can try again.
            floatView = view;
        } catch (RuntimeException e) {
            floatView = null;
        }
    }

    public void dismissWindow() {
        if (floatView != null && windowManager != null) {
            try {
                windowManager.removeView(floatView);
            } catch (RuntimeException ignored) {
            }
        }
        // Cleared even when removal throws, so the next show call adds a fresh view.
        floatView = null;
    }
}
