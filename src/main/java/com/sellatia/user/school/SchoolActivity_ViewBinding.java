/*
 * Finds each bound view of SchoolActivity inside a root view and assigns it to the matching field.
 * A missing or wrongly typed view fails with the field name in the message. The province view and
 * the custom-submit view also get debounced click listeners that forward to onViewClicked, and are
 * kept here so unbind can detach them. unbind clears every field and both listeners, and works
 * once per binding.
 */
package com.sellatia.user.school;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.user.R;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;

public class SchoolActivity_ViewBinding implements Unbinder {
    private SchoolActivity target;

    private View viewProvince;
    private View viewSubmitDiy;

    public SchoolActivity_ViewBinding(SchoolActivity target) {
        // The window's decor view is the root, so the content view must already be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    public SchoolActivity_ViewBinding(final SchoolActivity target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
        target.mContentEt = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mContentEt'", EditText.class);
        // Looked up once and then cast, because the same view fills a field and takes clicks; the
        // description names both for the error message.
        View view1 = Utils.findRequiredView(source, R.id.province, "field 'mProvinceTv' and method 'onViewClicked'");
        target.mProvinceTv = Utils.castView(view1, R.id.province, "field 'mProvinceTv'", TextView.class);
        viewProvince = view1;
        // Debouncing drops rapid repeat taps, so a double tap does not open two dialogs or post
        // twice.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
        target.mDiyContentEt = Utils.findRequiredViewAsType(source, R.id.edit_diy_content, "field 'mDiyContentEt'", EditText.class);
        View view2 = Utils.findRequiredView(source, R.id.submit_diy, "field 'mSubmitDiyTv' and method 'onViewClicked'");
        target.mSubmitDiyTv = Utils.castView(view2, R.id.submit_diy, "field 'mSubmitDiyTv'", TextView.class);
        viewSubmitDiy = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mDiySchoolLl = Utils.findRequiredViewAsType(source, R.id.diy_school, "field 'mDiySchoolLl'", LinearLayout.class);
        target.mEmptyLl = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO, "/SchoolActivity_ViewBinding", "method:unbind");
        SchoolActivity target = this.target;
        // target is cleared on the first call, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleView = null;
        target.mContentEt = null;
        target.mProvinceTv = null;
        target.mListView = null;
        target.mEmptyView = null;
        target.mDiyContentEt = null;
        target.mSubmitDiyTv = null;
        target.mDiySchoolLl = null;
        target.mEmptyLl = null;

        // Listeners are removed so these views no longer reference the activity through the
        // forwarding callbacks.
        viewProvince.setOnClickListener(null);
        viewProvince = null;
        viewSubmitDiy.setOnClickListener(null);
        viewSubmitDiy = null;
    }
}
