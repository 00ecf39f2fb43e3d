/*
 * Fragment base that defers work until the pager reports it visible: each change of the
 * user-visible hint updates mIsVisible and calls onVisible or onInvisible, and onVisible calls the
 * subclass's lazyLoad.
 */
package com.sellatia.base;

import android.util.Log;

import com.sellatia.logsave.LogSaveManager;

public abstract class LazyFragment extends BaseFragment {

    protected boolean mIsVisible;
    protected boolean mIsPrepared;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogSaveManager.getInstance().record(Log.INFO,"/LazyFragment","method:setUserVisibleHint" );
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super stores it; lazyLoad runs every time the hint becomes
        // true, so it can run more than once.
        if (getUserVisibleHint()) {
            mIsVisible = true;
            onVisible();
        } else {
            mIsVisible = false;
            onInvisible();
        }
    }

    protected void onInvisible() {
        LogSaveManager.getInstance().record(Log.INFO,"/LazyFragment","method:onInvisible" );
    }

    protected void onVisible() {
        LogSaveManager.getInstance().record(Log.INFO,"/LazyFragment","method:onVisible" );
        lazyLoad();
    }

    protected abstract void lazyLoad();

}
