package com.sellatia.user.util;

import com.blankj.utilcode.util.ToastUtils;

/**
 * The user module's short toast.
 */
public class Toast {

    public static void showToast(String msg) {
        ToastUtils.showShort(msg);
    }
}
