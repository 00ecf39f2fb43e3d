/*
 * Requests Android runtime permissions through PermissionUtils and passes the outcome to a
 * PermissionCallback. requestPermissions builds one chain: a rationale handler, then a
 * FullCallback that filters results before forwarding them, and finally request(), which starts
 * it. The caller gets onGranted only when the granted list is as long as the requested array, and
 * onDenied only when at least one permission was refused.
 */
package com.sellatia.permission;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

public class PermissionManager {

    /**
     * 请求权限
     *
     * @param callback    回调
     * @param permissions 权限列表
     */
    public static void requestPermissions(PermissionCallback callback, String... permissions) {
        LogUtils.d("----requestPermissions----");
        PermissionUtils.permission(permissions)
                .rationale((activity, shouldRequest) -> {
                    LogUtils.d("----rationale----");
                    // Passing true makes PermissionUtils go on with the request, so the rationale
                    // step never stops it and shows the user nothing.
                    shouldRequest.again(true);
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        LogUtils.d("----onGranted----", permissionsGranted);
                        // Counts are compared, not contents. If two permissions are asked for and
                        // one is granted, 2 != 1, so no onGranted is sent. A null callback is
                        // skipped.
                        if (permissions != null && permissions.length == permissionsGranted.size()
                                && callback != null) {
                            callback.onGranted(permissionsGranted);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        LogUtils.d("----onDenied----deniedForever=", permissionsDeniedForever);
                        LogUtils.d("----onDenied----denied=", permissionsDenied);
                        // When both denied lists are empty, nothing is forwarded.
                        if ((permissionsDeniedForever.size() != 0 || permissionsDenied.size() != 0)
                                && callback != null) {
                            callback.onDenied(permissionsDeniedForever, permissionsDenied);
                        }
                    }
                })
                .request();
    }

    /**
     * Only receives results that requestPermissions has filtered.
     */
    public interface PermissionCallback {
        /**
         * 准许返回
         *
         * @param permissionsGranted 准许获取的
         */
        void onGranted(List<String> permissionsGranted);

        /**
         * 取消授权
         *
         * @param permissionsDeniedForever 禁止授权的
         * @param permissionsDenied        取消授权的
         */
        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}
