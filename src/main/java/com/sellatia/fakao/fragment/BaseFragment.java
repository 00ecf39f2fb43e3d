/*
 * Base fragment with a reference-counted loading dialog. The dialog shows on the first addLoading
 * and is dismissed when matching removeLoading calls bring the count back to zero. It is created
 * in onCreate, and onDestroy resets the count and dismisses it.
 */
package com.sellatia.fakao.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.LogUtils;
import com.sellatia.fakao.widget.RemindDialog;

public class BaseFragment extends Fragment {
    protected RemindDialog remindDialog;
    private int mLoadingShowNum = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remindDialog = new RemindDialog(getActivity());
    }

    @Override
    public void onDestroy() {
        mLoadingShowNum = 0;
        disLoading();
        super.onDestroy();
    }

    /**
     * 添加加载弹窗
     */
    public final void addLoading() {
        LogUtils.d("addLoading num=" + mLoadingShowNum);
        if (mLoadingShowNum <= 0) {
            mLoadingShowNum = 1;
            showLoading();
        } else {
            ++mLoadingShowNum;
        }
    }

    /**
     * 移除加载弹窗
     */
    public final void removeLoading() {
        LogUtils.d("removeLoading num=" + mLoadingShowNum);
        // The count drops only while it is positive, so extra removals are ignored. For example,
        // add, add, remove leaves a count of 1 with the dialog still up, and the next remove hides
        // it.
        if (mLoadingShowNum > 0 && --mLoadingShowNum <= 0) {
            disLoading();
        }
    }

    protected void showLoading() {
        LogUtils.d("showLoading");
        if (remindDialog != null && !remindDialog.isShowing()) {
            remindDialog.show();
        }
    }

    protected void disLoading() {
        LogUtils.d("disLoading");
        if (remindDialog != null && remindDialog.isShowing()) {
            remindDialog.dismiss();
        }
    }
}
