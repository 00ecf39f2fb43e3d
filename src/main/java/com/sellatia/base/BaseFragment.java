/*
 * Gives fragments access to the BaseActivity hosting them. getParentAct unwraps the fragment's
 * context layer by layer until it finds a BaseActivity, and the other two methods forward to that
 * activity's getMvpPresenter and getMvpView, returning null when no host is found.
 */
package com.sellatia.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.sellatia.logsave.LogSaveManager;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class BaseFragment extends RxFragment {
    public BaseActivity getParentAct() {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseFragment","method:getParentAct" );
        Context context = getContext();
        // A detached fragment has a null context, so the loop never runs and null is returned;
        // wrappers such as a themed context are peeled off until the activity appears.
        while (context instanceof ContextWrapper) {
            if (context instanceof BaseActivity) {
                return (BaseActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public Object getActPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseFragment","method:getActPresenter" );
        BaseActivity baseActivity = getParentAct();
        // Null either when no BaseActivity hosts the fragment or when the activity's own method
        // returns null.
        return baseActivity != null ? baseActivity.getMvpPresenter() : null;
    }

    public Object getActView() {
        LogSaveManager.getInstance().record(Log.INFO,"/BaseFragment","method:getActView" );
        BaseActivity baseActivity = getParentAct();
        return baseActivity != null ? baseActivity.getMvpView() : null;
    }
}
