/*
 * Connects SearchGoodsActivity's annotated fields and click handler to the views in its layout.
 * The constructor looks up each required view by id, casts it to the field's type and stores it in
 * the activity. It also attaches debounced click listeners that forward to onViewClicked for the
 * control text, the delete icon and the back image. unbind later reverses all of this and may run
 * only once.
 */
package com.sellatia.shop.searchgoods;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.shop.R;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.EmptyView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class SearchGoodsActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so a null target marks the bindings as already released.
     */
    private SearchGoodsActivity target;
    /**
     * The clickable views are kept so unbind can detach their listeners. back_img has no field in
     * the activity and is held only here.
     */
    private View controlTvView;
    private View delIvView;
    private View backImgView;

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchGoodsActivity_ViewBinding","method:unbind");
        SearchGoodsActivity target = this.target;
        // A second call to unbind fails here instead of touching fields that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mKeyEt = null;
        target.mControlTv = null;
        target.mListView = null;
        target.mRefresh = null;
        target.mEmpty = null;
        target.mDelIv = null;
        controlTvView.setOnClickListener(null);
        controlTvView = null;
        delIvView.setOnClickListener(null);
        delIvView = null;
        backImgView.setOnClickListener(null);
        backImgView = null;
    }

    public SearchGoodsActivity_ViewBinding(SearchGoodsActivity target) {
        // Without an explicit root, views are searched in the window's decor view, so
        // setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    public SearchGoodsActivity_ViewBinding(final SearchGoodsActivity target, View source) {
        this.target = target;
        // The required-view lookups throw if the id is missing from the layout, and the message
        // names the field.
        target.mKeyEt = Utils.findRequiredViewAsType(source, R.id.key_et, "field 'mKeyEt'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.control_tv, "field 'mControlTv' and method 'onViewClicked'");
        target.mControlTv = Utils.castView(view, R.id.control_tv, "field 'mControlTv'", TextView.class);
        controlTvView = view;
        // The debouncing listener ignores further clicks until a re-enable posted to the main
        // thread runs, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", EmptyRecyclerView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", TwinklingRefreshLayout.class);
        target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", EmptyView.class);
        view = Utils.findRequiredView(source, R.id.del_iv, "field 'mDelIv' and method 'onViewClicked'");
        target.mDelIv = Utils.castView(view, R.id.del_iv, "field 'mDelIv'", ImageView.class);
        delIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
        backImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }
}
