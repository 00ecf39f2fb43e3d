/*
 * Static helpers for runtime permissions on a given Activity: all-files access on Android 11 and
 * later, a batch request for storage, camera, phone state and audio, a combined granted check, and
 * a prompt when notifications are off. The methods that open a request or settings screen return
 * before the user chooses, and the outcome reaches the activity later.
 */
package com.sellatia.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;

import java.util.ArrayList;
import java.util.List;

public class PermisionUtils {
    /**
     * Request code for requestPermissions; the outcome arrives in the activity's
     * onRequestPermissionsResult with this code.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * All of these except WRITE_SETTINGS are requested together by verifyStoragePermissions, including camera, phone
     * state and audio despite the name.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO};


    /**
     * Below API 30 (Build.VERSION_CODES.R) this returns true at once. From R on, without all-files
     * access it opens the system page for it and returns false, so callers have to check again
     * when the user comes back.
     */
    public static boolean verifySpecialStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
               Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                activity.startActivity(intent);
                return false;
            }
        }
        return true;
    }


    /**
     * Checks the permissions in PERMISSIONS_STORAGE and prompts the user
     * for the ones not yet granted.
     *
     * @return the number of permissions that were missing
     */
    public static int verifyStoragePermissions(Activity activity) {
        // A null, finishing or destroyed activity gives 0 with no request, the same result as when
        // all are granted.
        if(activity != null && !activity.isFinishing() && !activity.isDestroyed()){
            List<String> permisions = new ArrayList<>();
            for (String s : PERMISSIONS_STORAGE) {
                // WRITE_SETTINGS is a special permission that a runtime request cannot grant, so
                // it is left out.
                if (Manifest.permission.WRITE_SETTINGS.equals(s)) {
                    continue;
                }
                int permission = ActivityCompat.checkSelfPermission(activity, s);

                if (permission != PackageManager.PERMISSION_GRANTED) {
                    permisions.add(s);
                }
            }

            // The missing ones are asked for in one request; the count returned is taken before
            // the user answers.
            if(permisions.size() > 0){
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        permisions.toArray(new String[permisions.size()]),
                        REQUEST_EXTERNAL_STORAGE
                );
            }
            return permisions.size();
        }
        return 0;
    }

    /**
     * Checks write, read, camera and phone state in that order and stops at the first one not
     * granted, returning its result. PERMISSION_GRANTED therefore means all four are granted;
     * audio is not checked.
     */
    public static int checkPermission(Activity activity) {
        int write = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (write == PackageManager.PERMISSION_GRANTED) {//写SD卡权限
            write = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (write == PackageManager.PERMISSION_GRANTED) {//读SD卡权限
            write = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        }
        if (write == PackageManager.PERMISSION_GRANTED) {//相机权限
            write = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        }
        return write;
    }


    public static void checkNotificationPermission(Activity activity){
        // Nothing appears for a null, finishing or destroyed activity or when notifications are
        // on. The dialog's yes button opens this app's details page in system settings.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()){
            boolean notificationEnable = NotificationManagerCompat.from(activity).areNotificationsEnabled();
            if(!notificationEnable){
                DialogHint.showHint(activity, "请打开通知权限", new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(intent);
                            }
                        },
                                null);
            }

        }
    }

}
