/*
 * Looks up each view that PKActivity needs in a view tree by resource id and stores it in the
 * matching field of that activity. Each lookup goes through Butter Knife's
 * Utils.findRequiredViewAsType, which throws if a view with that id is not found or cannot be cast
 * to the requested type, so a layout that lacks any of these ids fails here. unbind reverses the
 * work: it nulls every field that the constructor set and drops the reference to the activity, and
 * it may only run once per binding.
 */
package com.sellatia.classroom.pk;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;

/**
 * Holds the activity between binding and unbinding; unbind uses it being null to detect a second
 * call.
 */
public class PKActivity_ViewBinding implements Unbinder {
  private PKActivity target;

  /**
   * Uses the activity's window decor view as the search root, so the activity's content view must
   * already be set, or the required lookups below will throw.
   */
  public PKActivity_ViewBinding(PKActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view is the root that is searched; the target is recorded first so that unbind can
   * find it later.
   */
  public PKActivity_ViewBinding(PKActivity target, View source) {
    this.target = target;

    // The string argument names the field in the exception message when this required view is
    // missing or of the wrong type.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.pkHistoryTv = Utils.findRequiredViewAsType(source, R.id.pk_history_tv, "field 'pkHistoryTv'", TextView.class);
    target.pkCountLayout = Utils.findRequiredViewAsType(source, R.id.pk_count_layout, "field 'pkCountLayout'", LinearLayout.class);
    target.pkCountTv = Utils.findRequiredViewAsType(source, R.id.pk_count_tv, "field 'pkCountTv'", TextView.class);
    target.vsLayout = Utils.findRequiredViewAsType(source, R.id.vs_layout, "field 'vsLayout'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.pkDayRecycler = Utils.findRequiredViewAsType(source, R.id.pk_day_recycler, "field 'pkDayRecycler'", RecyclerView.class);
    target.choosePkUserTv = Utils.findRequiredViewAsType(source, R.id.choose_pk_user_tv, "field 'choosePkUserTv'", TextView.class);
    target.userAvatarIv = Utils.findRequiredViewAsType(source, R.id.user_avatar_iv, "field 'userAvatarIv'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.userPkAvatarIv = Utils.findRequiredViewAsType(source, R.id.user_pk_avatar_iv, "field 'userPkAvatarIv'", ImageView.class);
    target.userPkNameTv = Utils.findRequiredViewAsType(source, R.id.user_pk_name_tv, "field 'userPkNameTv'", TextView.class);
    target.funcBtnLayout = Utils.findRequiredViewAsType(source, R.id.func_btn_layout, "field 'funcBtnLayout'", LinearLayout.class);
    target.pkResultLayout = Utils.findRequiredViewAsType(source, R.id.pk_result_layout, "field 'pkResultLayout'", LinearLayout.class);
    target.victoryCountTv = Utils.findRequiredViewAsType(source, R.id.victory_count_tv, "field 'victoryCountTv'", TextView.class);
    target.loseCountTv = Utils.findRequiredViewAsType(source, R.id.lose_count_tv, "field 'loseCountTv'", TextView.class);
    target.tieCountTv = Utils.findRequiredViewAsType(source, R.id.tie_count_tv, "field 'tieCountTv'", TextView.class);
    target.pkTimeTv = Utils.findRequiredViewAsType(source, R.id.pk_time_tv, "field 'pkTimeTv'", TextView.class);
    target.startPkTv = Utils.findRequiredViewAsType(source, R.id.start_pk_tv, "field 'startPkTv'", TextView.class);
  }

  /**
   * Must be called at most once; a second call throws rather than silently doing nothing.
   */
  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/PKActivity_ViewBinding","method:unbind");
    PKActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call to unbind sees the binding as
    // already released.
    this.target = null;

    // Nulling the fields drops the activity's references to its views, in the same set and order
    // as the constructor assigned them.
    target.backIv = null;
    target.titleTv = null;
    target.pkHistoryTv = null;
    target.pkCountLayout = null;
    target.pkCountTv = null;
    target.vsLayout = null;
    target.titleLayout = null;
    target.contentLayout = null;
    target.pkDayRecycler = null;
    target.choosePkUserTv = null;
    target.userAvatarIv = null;
    target.userNameTv = null;
    target.userPkAvatarIv = null;
    target.userPkNameTv = null;
    target.funcBtnLayout = null;
    target.pkResultLayout = null;
    target.victoryCountTv = null;
    target.loseCountTv = null;
    target.tieCountTv = null;
    target.pkTimeTv = null;
    target.startPkTv = null;
  }
}
