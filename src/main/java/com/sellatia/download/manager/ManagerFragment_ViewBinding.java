/*
 * Binds ManagerFragment's views in the ButterKnife style and sends clicks on the delete text and
 * the select-all layout to the fragment's single onViewClicked handler. The binding keeps both
 * clickable views so that unbind can detach their listeners after nulling the fragment's fields.
 */
package com.sellatia.download.manager;

import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.download.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.EmptyView;

public class ManagerFragment_ViewBinding implements Unbinder {
  private ManagerFragment target;

  private View deleteView;

  private View allLayoutView;

  /**
   * There is only this constructor, so the caller must pass the fragment's inflated root as
   * source.
   */
  public ManagerFragment_ViewBinding(final ManagerFragment target, View source) {
    this.target = target;

    target.mExpandListview = Utils.findRequiredViewAsType(source, R.id.expand_listview, "field 'mExpandListview'", ExpandableListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mCourseCheckImg = Utils.findRequiredViewAsType(source, R.id.course_check_img, "field 'mCourseCheckImg'", ImageView.class);
    View view;
    // The delete text is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.manager_delete_tv, "field 'mManagerDeleteTv' and method 'onViewClicked'");
    target.mManagerDeleteTv = Utils.castView(view, R.id.manager_delete_tv, "field 'mManagerDeleteTv'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners pass the clicked view, and onViewClicked decides which action to take by
        // comparing the view's id.
        target.onViewClicked(p0);
      }
    });
    target.mManagerControlLayout = Utils.findRequiredViewAsType(source, R.id.manager_control_layout, "field 'mManagerControlLayout'", LinearLayout.class);
    // The select-all layout is found only to attach the click and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.manager_all_layout, "method 'onViewClicked'");
    allLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/ManagerFragment_ViewBinding", "method:unbind");
    ManagerFragment target = this.target;
    // A repeated unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExpandListview = null;
    target.mEmptyView = null;
    target.mCourseCheckImg = null;
    target.mManagerDeleteTv = null;
    target.mManagerControlLayout = null;

    // Detaching the listeners drops the references from the views back to the fragment through the
    // anonymous listener classes.
    deleteView.setOnClickListener(null);
    deleteView = null;
    allLayoutView.setOnClickListener(null);
    allLayoutView = null;
  }
}
