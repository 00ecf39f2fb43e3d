/*
 * Connects the views of a StudyMainFragment layout to the fragment's fields and later clears them.
 * The constructor finds each view by id under the given root and writes it into the matching field
 * on the fragment. unbind nulls the same fields and drops the held fragment. The binding must be
 * built on the UI thread after the layout exists, and unbind may run only once.
 */
package com.sellatia.main.main;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.R;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.ScrollExpandableListView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Holds the fragment only between construction and unbind; a non-null target is what marks the
 * binding as still live.
 */
public class StudyMainFragment_ViewBinding implements Unbinder {
  private StudyMainFragment target;

  @UiThread
  public StudyMainFragment_ViewBinding(StudyMainFragment target, View source) {
    this.target = target;

    target.homeRecycler = Utils.findRequiredViewAsType(source, R.id.horizon_recycler, "field 'homeRecycler'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.planDetailLayout = Utils.findRequiredViewAsType(source, R.id.plan_detail_layout, "field 'planDetailLayout'", LinearLayout.class);
    // findRequiredView skips the cast, so recommendLayout and the other plain View fields accept
    // any view class at their ids.
    target.recommendLayout = Utils.findRequiredView(source, R.id.horizon_layout, "field 'recommendLayout'");
    target.mockGameTv = Utils.findRequiredViewAsType(source, R.id.mock_game_tv, "field 'mockGameTv'", TextView.class);
    target.mockLayout = Utils.findRequiredViewAsType(source, R.id.mock_layout, "field 'mockLayout'", RelativeLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandable_list_view, "field 'expandableListView'", ScrollExpandableListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    target.practiceMemoryLayout = Utils.findRequiredView(source, R.id.memory_fakao_layout, "field 'practiceMemoryLayout'");
    target.practiceSmartPaperLayout = Utils.findRequiredView(source, R.id.smart_paper_layout, "field 'practiceSmartPaperLayout'");
    target.practiceErrorLayout = Utils.findRequiredView(source, R.id.practice_error_layout, "field 'practiceErrorLayout'");
    target.practiceSetTv = Utils.findRequiredView(source, R.id.practice_set_tv, "field 'practiceSetTv'");
    target.continueNameTv = Utils.findRequiredViewAsType(source, R.id.continue_name_tv, "field 'continueNameTv'", TextView.class);
    target.continueDoneNumTv = Utils.findRequiredViewAsType(source, R.id.continue_done_num_tv, "field 'continueDoneNumTv'", TextView.class);
    target.continueLayout = Utils.findRequiredViewAsType(source, R.id.continue_layout, "field 'continueLayout'", RelativeLayout.class);
    target.topicTypeAllTv = Utils.findRequiredViewAsType(source, R.id.topic_type_all_tv, "field 'topicTypeAllTv'", TextView.class);
    target.topicTypeTrueTv = Utils.findRequiredViewAsType(source, R.id.topic_type_true_tv, "field 'topicTypeTrueTv'", TextView.class);
    target.topicTypeSimulateTv = Utils.findRequiredViewAsType(source, R.id.topic_type_simulate_tv, "field 'topicTypeSimulateTv'", TextView.class);
    target.topicTypeLayout = Utils.findRequiredViewAsType(source, R.id.topic_type_layout, "field 'topicTypeLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The log entry is written before the null check, so a repeated unbind is still recorded
    // before it throws.
    LogSaveManager.getInstance().record(Log.INFO, "/StudyMainFragment_ViewBinding", "method:unbind");
    StudyMainFragment target = this.target;
    // A second unbind on the same binding ends here, because target was set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as spent while the nulling below works
    // through the local copy.
    this.target = null;

    // Nulls all twenty-one fields set in the constructor, so the fragment stops holding these
    // views; fragment code that reads them after unbind gets null.
    target.homeRecycler = null;
    target.refresh = null;
    target.planDetailLayout = null;
    target.recommendLayout = null;
    target.mockGameTv = null;
    target.mockLayout = null;
    target.appbar = null;
    target.tabLayout = null;
    target.expandableListView = null;
    target.emptyView = null;
    target.practiceMemoryLayout = null;
    target.practiceSmartPaperLayout = null;
    target.practiceErrorLayout = null;
    target.practiceSetTv = null;
    target.continueNameTv = null;
    target.continueDoneNumTv = null;
    target.continueLayout = null;
    target.topicTypeAllTv = null;
    target.topicTypeTrueTv = null;
    target.topicTypeSimulateTv = null;
    target.topicTypeLayout = null;
  }
}
