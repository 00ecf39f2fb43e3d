/*
 * Connects EditAddressActivity's view fields to its layout and routes clicks on the province,
 * default-address and submit views to onViewClicked. The constructor looks up each view by id and
 * throws if a required view is missing or has the wrong type. It keeps the three clickable views
 * so that unbind can detach their listeners and clear every field it set.
 */
package com.sellatia.address.editaddress;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.address.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.TitleView;

public class EditAddressActivity_ViewBinding implements Unbinder {
    private EditAddressActivity target;

    private View provinceView;
    private View defaultAddressView;
    private View submitView;

    /**
     * Uses the window's decor view as the lookup root, so setContentView must already have run.
     */
    public EditAddressActivity_ViewBinding(EditAddressActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditAddressActivity_ViewBinding(final EditAddressActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
        target.mNameEt = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameEt'", EditText.class);
        target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneEt'", EditText.class);
        // Clickable views are found first and cast separately so the same View can be kept for
        // unbind.
        view = Utils.findRequiredView(source, R.id.province, "field 'mProvinceTv' and method 'onViewClicked'");
        target.mProvinceTv = Utils.castView(view, R.id.province, "field 'mProvinceTv'", TextView.class);
        provinceView = view;
        // DebouncingOnClickListener ignores a second click that arrives right after the first, so
        // a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mDetailAddressEt = Utils.findRequiredViewAsType(source, R.id.detail_address, "field 'mDetailAddressEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.default_address, "field 'mDefaultAddressIv' and method 'onViewClicked'");
        target.mDefaultAddressIv = Utils.castView(view, R.id.default_address, "field 'mDefaultAddressIv'", ImageView.class);
        defaultAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // mDefaultAddressLl has no click handler, so it is looked up and typed in one step.
        target.mDefaultAddressLl = Utils.findRequiredViewAsType(source, R.id.default_address_layout, "field 'mDefaultAddressLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmitTv' and method 'onViewClicked'");
        target.mSubmitTv = Utils.castView(view, R.id.submit, "field 'mSubmitTv'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Can be called only once: target is cleared first, so a second call throws
     * IllegalStateException. Nulls the activity's view fields and removes the three click
     * listeners so the views no longer reach the activity.
     */
    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO,"/EditAddressActivity_ViewBinding", "method:unbind");
        EditAddressActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mNameEt = null;
        target.mPhoneEt = null;
        target.mProvinceTv = null;
        target.mDetailAddressEt = null;
        target.mDefaultAddressIv = null;
        target.mDefaultAddressLl = null;
        target.mSubmitTv = null;

        provinceView.setOnClickListener(null);
        provinceView = null;
        defaultAddressView.setOnClickListener(null);
        defaultAddressView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
