/*
 * Fills ModifyActivity's view fields from its layout by id and routes taps on the complete button
 * to onViewClicked; unbind clears those fields and removes the listener.
 */
package com.sellatia.user.modify;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.user.R;
import com.sellatia.widget.TitleView;

public class ModifyActivity_ViewBinding implements Unbinder {
    private ModifyActivity target;

    /**
     * Holds the complete button, which has no field in the activity, so unbind can remove its
     * listener.
     */
    private View view7f0b0155;

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO, "/ModifyActivity_ViewBinding", "method:unbind");
        ModifyActivity target = this.target;
        // Binding may be cleared once; with target set to null, a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mEditText = null;
        target.mNameHintTv = null;
        target.mModifyEditLl = null;

        view7f0b0155.setOnClickListener(null);
        view7f0b0155 = null;
    }

    public ModifyActivity_ViewBinding(ModifyActivity target) {
        // Searches from the window's decor view, so setContentView must come first.
        this(target, target.getWindow().getDecorView());
    }

    public ModifyActivity_ViewBinding(final ModifyActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception that names the field if the id is not in the
        // layout.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
        target.mNameHintTv = Utils.findRequiredViewAsType(source, R.id.name_hint, "field 'mNameHintTv'", TextView.class);
        target.mModifyEditLl = Utils.findRequiredViewAsType(source, R.id.modify_edit_layout, "field 'mModifyEditLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.complete, "method 'onViewClicked'");
        view7f0b0155 = view;
        // Repeated taps in quick succession are dropped, so a double tap does not submit the edit
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }
}
