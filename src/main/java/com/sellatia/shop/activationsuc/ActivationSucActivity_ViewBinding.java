package com.sellatia.shop.activationsuc;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.shop.R;

public class ActivationSucActivity_ViewBinding implements Unbinder {
    private ActivationSucActivity target;

    private View todoView;
    private View backView;

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO, "/ActivationSucActivity_ViewBinding", "method:unbind");
        ActivationSucActivity target = this.target;
        // Clearing target before the other steps makes a second unbind call throw instead of
        // touching views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSucTipTv = null;
        target.mSucDetailTv = null;
        target.mExplainDetailTv = null;
        target.mTodoTv = null;

        todoView.setOnClickListener(null);
        todoView = null;
        backView.setOnClickListener(null);
        backView = null;
    }

    public ActivationSucActivity_ViewBinding(ActivationSucActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActivationSucActivity_ViewBinding(final ActivationSucActivity target, View source) {
        this.target = target;

        View view;
        // The required-view lookups throw if the id is absent under source or the view is not a
        // TextView.
        target.mSucTipTv = Utils.findRequiredViewAsType(source, R.id.suc_tip_tv, "field 'mSucTipTv'", TextView.class);
        target.mSucDetailTv = Utils.findRequiredViewAsType(source, R.id.suc_detail_tv, "field 'mSucDetailTv'", TextView.class);
        target.mExplainDetailTv = Utils.findRequiredViewAsType(source, R.id.explain_detail_tv, "field 'mExplainDetailTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.todo_tv, "field 'mTodoTv' and method 'onViewClicked'");
        target.mTodoTv = Utils.castView(view, R.id.todo_tv, "field 'mTodoTv'", TextView.class);
        todoView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap triggers one
        // navigation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bck_tv, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }
}
