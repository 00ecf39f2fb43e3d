/*
 * Connects YearInfoActivity's annotated fields and tab clicks to the views in its layout, and
 * later undoes that wiring. The constructor looks up each required view in the given root, assigns
 * it to the activity field, and gives each of the four tabs a debounced listener that forwards to
 * onViewClicked. unbind clears every field and listener, and it may run only once per binding.
 */
package com.sellatia.setting.yearinfo;

import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.setting.R;
import com.sellatia.widget.TitleView;

public class YearInfoActivity_ViewBinding implements Unbinder {
    private YearInfoActivity target;

    /**
     * The tab views are kept here so unbind can detach their click listeners after the activity
     * fields have been nulled.
     */
    private View tab1View;
    private View tab2View;
    private View tab3View;
    private View tab4View;

    public YearInfoActivity_ViewBinding(YearInfoActivity target) {
        // Uses the window's decor view as the root, so every lookup searches the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public YearInfoActivity_ViewBinding(final YearInfoActivity target, View source) {
        this.target = target;

        // The required-view helpers fail, naming the quoted field, when the id is absent or the
        // view has the wrong type.
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleTv'", TitleView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.tab1, "field 'mTab1Tv' and method 'onViewClicked'");
        target.mTab1Tv = Utils.castView(view, R.id.tab1, "field 'mTab1Tv'", TextView.class);
        tab1View = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // handled, so one tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tab2, "field 'mTab2Tv' and method 'onViewClicked'");
        target.mTab2Tv = Utils.castView(view, R.id.tab2, "field 'mTab2Tv'", TextView.class);
        tab2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tab3, "field 'mTab3Tv' and method 'onViewClicked'");
        target.mTab3Tv = Utils.castView(view, R.id.tab3, "field 'mTab3Tv'", TextView.class);
        tab3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tab4, "field 'mTab4Tv' and method 'onViewClicked'");
        target.mTab4Tv = Utils.castView(view, R.id.tab4, "field 'mTab4Tv'", TextView.class);
        tab4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
    }

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO, "/YearInfoActivity_ViewBinding", "method:unbind");
        YearInfoActivity target = this.target;
        // target also serves as the bound flag. A second unbind throws instead of clearing views
        // that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is nulled before anything else, so any later call sees the binding as already
        // cleared.
        this.target = null;
        target.mTitleTv = null;
        target.mTab1Tv = null;
        target.mTab2Tv = null;
        target.mTab3Tv = null;
        target.mTab4Tv = null;
        target.mGridView = null;
        // Removing the listeners stops the tab views from holding the anonymous listeners, which
        // reference the activity.
        tab1View.setOnClickListener(null);
        this.tab1View = null;
        tab2View.setOnClickListener(null);
        this.tab2View = null;
        tab3View.setOnClickListener(null);
        this.tab3View = null;
        tab4View.setOnClickListener(null);
        this.tab4View = null;
    }
}
