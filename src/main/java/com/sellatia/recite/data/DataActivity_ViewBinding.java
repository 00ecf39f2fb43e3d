/*
 * Wires DataActivity to its layout: the constructor looks up sixteen views by resource id and
 * stores them in the activity's fields, then finds eight clickable views and points each at the
 * activity's single onViewClicked handler through a debouncing listener. unbind reverses both
 * steps, nulling the activity's fields and detaching every listener, and may run only once per
 * binding instance. Every lookup searches either the given source view or the window's decor view,
 * and fails when an id is absent.
 */
package com.sellatia.recite.data;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.recite.R;
import com.sellatia.widget.RoundProgressBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class DataActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set in the constructor and cleared by unbind, so a null here marks a
   * binding that has already been released.
   */
  private DataActivity target;

  /**
   * The clickable views below are held only so unbind can remove their listeners; the activity
   * itself never receives them as fields.
   */
  private View backIv;

  private View topicBankGoTv;

  private View systemGoTv;

  private View testingGoTv;

  private View favorGoTv;

  private View unRememberGoTv;

  private View vagueGoTv;

  private View rememberGoTv;

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/DataActivity_ViewBinding", "method:unbind");
    DataActivity target = this.target;
    // A second unbind fails fast here instead of going on to call setOnClickListener on click
    // views that the first call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's view references means code that touches these fields after unbinding
    // sees null rather than views of a torn-down layout.
    target.mRefresh = null;
    target.mScrollView = null;
    target.mLawTypeTv = null;
    target.mReciteProgress = null;
    target.mRecitePercentTv = null;
    target.mReciteTipTv = null;
    target.mReciteDayTv = null;
    target.mReciteMuniteTv = null;
    target.mReciteNumTv = null;
    target.mTopicBankNumTv = null;
    target.mSystemNumTv = null;
    target.mTestingNumTv = null;
    target.mFavorNumTv = null;
    target.mUnRememberNumTv = null;
    target.mVagueNumTv = null;
    target.mRememberNumTv = null;

    // Each listener closes over the activity, so removing it keeps a still-attached view from
    // calling onViewClicked after unbinding.
    backIv.setOnClickListener(null);
    backIv = null;
    topicBankGoTv.setOnClickListener(null);
    topicBankGoTv = null;
    systemGoTv.setOnClickListener(null);
    systemGoTv = null;
    testingGoTv.setOnClickListener(null);
    testingGoTv = null;
    favorGoTv.setOnClickListener(null);
    favorGoTv = null;
    unRememberGoTv.setOnClickListener(null);
    unRememberGoTv = null;
    vagueGoTv.setOnClickListener(null);
    vagueGoTv = null;
    rememberGoTv.setOnClickListener(null);
    rememberGoTv = null;
  }

  /**
   * Uses the window's decor view as the search root, so it is only valid once the activity's
   * content view has been set.
   */
  public DataActivity_ViewBinding(DataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DataActivity_ViewBinding(final DataActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not of the given class;
    // the quoted field name goes into that error message.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", TwinklingRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mLawTypeTv = Utils.findRequiredViewAsType(source, R.id.law_type_tv, "field 'mLawTypeTv'", TextView.class);
    target.mReciteProgress = Utils.findRequiredViewAsType(source, R.id.recite_progress, "field 'mReciteProgress'", RoundProgressBar.class);
    target.mRecitePercentTv = Utils.findRequiredViewAsType(source, R.id.recite_percent_tv, "field 'mRecitePercentTv'", TextView.class);
    target.mReciteTipTv = Utils.findRequiredViewAsType(source, R.id.recite_tip_tv, "field 'mReciteTipTv'", TextView.class);
    target.mReciteDayTv = Utils.findRequiredViewAsType(source, R.id.recite_day_tv, "field 'mReciteDayTv'", TextView.class);
    target.mReciteMuniteTv = Utils.findRequiredViewAsType(source, R.id.recite_munite_tv, "field 'mReciteMuniteTv'", TextView.class);
    target.mReciteNumTv = Utils.findRequiredViewAsType(source, R.id.recite_num_tv, "field 'mReciteNumTv'", TextView.class);
    target.mTopicBankNumTv = Utils.findRequiredViewAsType(source, R.id.topic_bank_num_tv, "field 'mTopicBankNumTv'", TextView.class);
    target.mSystemNumTv = Utils.findRequiredViewAsType(source, R.id.system_num_tv, "field 'mSystemNumTv'", TextView.class);
    target.mTestingNumTv = Utils.findRequiredViewAsType(source, R.id.testing_num_tv, "field 'mTestingNumTv'", TextView.class);
    target.mFavorNumTv = Utils.findRequiredViewAsType(source, R.id.favor_num_tv, "field 'mFavorNumTv'", TextView.class);
    target.mUnRememberNumTv = Utils.findRequiredViewAsType(source, R.id.un_remember_num_tv, "field 'mUnRememberNumTv'", TextView.class);
    target.mVagueNumTv = Utils.findRequiredViewAsType(source, R.id.vague_num_tv, "field 'mVagueNumTv'", TextView.class);
    target.mRememberNumTv = Utils.findRequiredViewAsType(source, R.id.remember_num_tv, "field 'mRememberNumTv'", TextView.class);
    // The shared local view is reused for each clickable view; it is saved to a field before the
    // listener is attached so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backIv = view;
    // DebouncingOnClickListener suppresses a second click that arrives before the first has been
    // processed, which guards against duplicate navigation from fast double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight views share this one handler, so the activity must tell them apart by the
        // clicked view, for example by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_bank_go_tv, "method 'onViewClicked'");
    topicBankGoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.system_go_tv, "method 'onViewClicked'");
    systemGoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.testing_go_tv, "method 'onViewClicked'");
    testingGoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.favor_go_tv, "method 'onViewClicked'");
    favorGoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.un_remember_go_tv, "method 'onViewClicked'");
    unRememberGoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vague_go_tv, "method 'onViewClicked'");
    vagueGoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remember_go_tv, "method 'onViewClicked'");
    rememberGoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
