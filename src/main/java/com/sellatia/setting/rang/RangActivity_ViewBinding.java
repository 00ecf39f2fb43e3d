/*
 * Connects RangActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up the title view and the three option views by id and fails if any is missing
 * or has the wrong type. It stores them in the activity and gives each option a debounced listener
 * that calls onViewClicked. It keeps its own references to the three clickable views, so unbind
 * can detach their listeners and null out the activity's fields; unbind may run only once.
 */
package com.sellatia.setting.rang;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.setting.R;
import com.sellatia.widget.TitleView;

public class RangActivity_ViewBinding implements Unbinder {

    private RangActivity target;

    private View lawTvView;
    private View notlawTvView;
    private View allTvView;

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO,"/RangActivity_ViewBinding","method:unbind");
        RangActivity target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mLawTv = null;
        target.mNotlawTv = null;
        target.mAllTv = null;

        lawTvView.setOnClickListener(null);
        lawTvView = null;
        notlawTvView.setOnClickListener(null);
        notlawTvView = null;
        allTvView.setOnClickListener(null);
        allTvView = null;
    }

    /**
     * Uses the window's decor view as the lookup root, so the layout must already be set when
     * binding happens.
     */
    public RangActivity_ViewBinding(RangActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RangActivity_ViewBinding(final RangActivity target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
        // The description names both the field and the method, so a missing view produces a
        // failure message that points at them.
        View view = Utils.findRequiredView(source, R.id.law_tv, "field 'mLawTv' and method 'onViewClicked'");
        target.mLawTv = Utils.castView(view, R.id.law_tv, "field 'mLawTv'", TextView.class);
        lawTvView = view;
        // ButterKnife's DebouncingOnClickListener ignores a further click that arrives before it
        // re-enables itself on the main thread, so a burst of taps calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.notlaw_tv, "field 'mNotlawTv' and method 'onViewClicked'");
        target.mNotlawTv = Utils.castView(view, R.id.notlaw_tv, "field 'mNotlawTv'", TextView.class);
        notlawTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.all_tv, "field 'mAllTv' and method 'onViewClicked'");
        target.mAllTv = Utils.castView(view, R.id.all_tv, "field 'mAllTv'", TextView.class);
        allTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }
}
