package com.sellatia.fakao.fragment.im;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellatia.Constant;
import com.tencent.imsdk.TIMCallBack;

class RefreshUnreadCountCallback implements TIMCallBack {

    final IMFragment fragment;

    RefreshUnreadCountCallback(IMFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int code, String desc) {

    }

    @Override
    public void onSuccess() {
        LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(new Intent(Constant.ACTION_REFRESH_UNREAD_COUNT));
    }
}
