/*
 * Attaches a RankFragment to its layout: the constructor finds every view the fragment uses under
 * a given root, writes each into the matching fragment field and, for twelve of them, installs a
 * debounced click listener that forwards to the fragment's onViewClicked. Those twelve clickable
 * views are also kept in this object's own fields, because unbind needs them to remove the
 * listeners after it has already cleared the fragment fields. The constructor runs once per
 * inflated layout and unbind once afterwards; a second unbind throws.
 */
package com.sellatia.classroom.rankscore;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.classroom.view.OilAnimImageView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.RoundCornerImageView;

public class RankFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here is what marks the bindings as
   * already cleared.
   */
  private RankFragment target;

  /**
   * Raw view behind mFirstTopicAddTv, kept so unbind can detach its click listener even though the
   * fragment field is nulled first; the eleven fields below play the same role for the other
   * clickable views.
   */
  private View viewFirstTopicAdd;

  private View viewFirstFocus;

  private View viewFirstOil;

  private View viewSecendTopicAdd;

  private View viewSecendFocus;

  private View viewSecendOil;

  private View viewThirdTopicAdd;

  private View viewThirdFocus;

  private View viewThirdOil;

  private View viewThirdPk;

  private View viewFirstPk;

  private View viewSecendPk;

  /**
   * target is final because every anonymous listener below captures it, so each listener holds a
   * reference to the fragment until unbind removes it.
   */
  public RankFragment_ViewBinding(final RankFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: fetched untyped so the same reference can be cast for the
    // field, saved for unbind and given a listener.
    View view;
    // mBgView is needed only as a plain View, so no type check is applied.
    target.mBgView = Utils.findRequiredView(source, R.id.bg_view, "field 'mBgView'");
    target.mUserFirstIv = Utils.findRequiredViewAsType(source, R.id.user_first_iv, "field 'mUserFirstIv'", RoundCornerImageView.class);
    // The description names both the field and the method, so if the id is absent the thrown error
    // points at both uses of this view.
    view = Utils.findRequiredView(source, R.id.first_topic_add_tv, "field 'mFirstTopicAddTv' and method 'onViewClicked'");
    // castView throws if the found view is not a TextView; the untyped reference stays in view for
    // the listener and the saved field.
    target.mFirstTopicAddTv = Utils.castView(view, R.id.first_topic_add_tv, "field 'mFirstTopicAddTv'", TextView.class);
    viewFirstTopicAdd = view;
    // DebouncingOnClickListener ignores repeat clicks delivered in quick succession, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All twelve clickable views share this single entry point, so onViewClicked must tell
        // them apart from the view it receives.
        target.onViewClicked(v);
      }
    });
    target.mFirstNameTv = Utils.findRequiredViewAsType(source, R.id.first_name_tv, "field 'mFirstNameTv'", TextView.class);
    target.mFcoreFirstTv = Utils.findRequiredViewAsType(source, R.id.score_first_tv, "field 'mFcoreFirstTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.first_focus_tv, "field 'mFirstFocusTv' and method 'onViewClicked'");
    target.mFirstFocusTv = Utils.castView(view, R.id.first_focus_tv, "field 'mFirstFocusTv'", TextView.class);
    viewFirstFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.first_oil_tv, "field 'mFirstOilTv' and method 'onViewClicked'");
    target.mFirstOilTv = Utils.castView(view, R.id.first_oil_tv, "field 'mFirstOilTv'", TextView.class);
    viewFirstOil = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The secend_* block repeats the first_* pattern: an image, then topic-add, name, score, focus
    // and oil views, with the same listener wiring on the topic-add, focus and oil views.
    target.mUserSecendIv = Utils.findRequiredViewAsType(source, R.id.user_secend_iv, "field 'mUserSecendIv'", RoundCornerImageView.class);
    view = Utils.findRequiredView(source, R.id.secend_topic_add_tv, "field 'mSecendTopicAddTv' and method 'onViewClicked'");
    target.mSecendTopicAddTv = Utils.castView(view, R.id.secend_topic_add_tv, "field 'mSecendTopicAddTv'", TextView.class);
    viewSecendTopicAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSecendNameTv = Utils.findRequiredViewAsType(source, R.id.secend_name_tv, "field 'mSecendNameTv'", TextView.class);
    target.mScoreSecendTv = Utils.findRequiredViewAsType(source, R.id.score_secend_tv, "field 'mScoreSecendTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.secend_focus_tv, "field 'mSecendFocusTv' and method 'onViewClicked'");
    target.mSecendFocusTv = Utils.castView(view, R.id.secend_focus_tv, "field 'mSecendFocusTv'", TextView.class);
    viewSecendFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.secend_oil_tv, "field 'mSecendOilTv' and method 'onViewClicked'");
    target.mSecendOilTv = Utils.castView(view, R.id.secend_oil_tv, "field 'mSecendOilTv'", TextView.class);
    viewSecendOil = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The third_* block repeats the pattern once more; a clickable view added to any block has to
    // be wired the same way here or onViewClicked never sees its clicks.
    target.mUserThirdIv = Utils.findRequiredViewAsType(source, R.id.user_third_iv, "field 'mUserThirdIv'", RoundCornerImageView.class);
    view = Utils.findRequiredView(source, R.id.third_topic_add_tv, "field 'mThirdTopicAddTv' and method 'onViewClicked'");
    target.mThirdTopicAddTv = Utils.castView(view, R.id.third_topic_add_tv, "field 'mThirdTopicAddTv'", TextView.class);
    viewThirdTopicAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mThirdNameTv = Utils.findRequiredViewAsType(source, R.id.third_name_tv, "field 'mThirdNameTv'", TextView.class);
    target.mScoreThirdTv = Utils.findRequiredViewAsType(source, R.id.score_third_tv, "field 'mScoreThirdTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.third_focus_tv, "field 'mThirdFocusTv' and method 'onViewClicked'");
    target.mThirdFocusTv = Utils.castView(view, R.id.third_focus_tv, "field 'mThirdFocusTv'", TextView.class);
    viewThirdFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_oil_tv, "field 'mThirdOilTv' and method 'onViewClicked'");
    target.mThirdOilTv = Utils.castView(view, R.id.third_oil_tv, "field 'mThirdOilTv'", TextView.class);
    viewThirdOil = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views are bound without listeners, so clicks on them never reach onViewClicked through
    // this class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mMyScoreTv = Utils.findRequiredViewAsType(source, R.id.my_score_tv, "field 'mMyScoreTv'", TextView.class);
    target.mClassScoreTv = Utils.findRequiredViewAsType(source, R.id.class_score_tv, "field 'mClassScoreTv'", TextView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'mBottomView'", LinearLayout.class);
    target.mScoreFirstUnitTv = Utils.findRequiredViewAsType(source, R.id.score_first_unit_tv, "field 'mScoreFirstUnitTv'", TextView.class);
    target.mScoreSecendUnitTv = Utils.findRequiredViewAsType(source, R.id.score_secend_unit_tv, "field 'mScoreSecendUnitTv'", TextView.class);
    target.mScoreThirdUnitTv = Utils.findRequiredViewAsType(source, R.id.score_third_unit_tv, "field 'mScoreThirdUnitTv'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mFirstLayout = Utils.findRequiredViewAsType(source, R.id.first_layout, "field 'mFirstLayout'", RelativeLayout.class);
    target.mSecendLayout = Utils.findRequiredViewAsType(source, R.id.secend_layout, "field 'mSecendLayout'", RelativeLayout.class);
    target.mThirdLayout = Utils.findRequiredViewAsType(source, R.id.third_layout, "field 'mThirdLayout'", RelativeLayout.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
    // These three lookups fail unless the layout declares an OilAnimImageView (or subclass) at
    // each of these ids.
    target.mFirstOilIv = Utils.findRequiredViewAsType(source, R.id.first_oil_iv, "field 'mFirstOilIv'", OilAnimImageView.class);
    target.mSecendOilIv = Utils.findRequiredViewAsType(source, R.id.secend_oil_iv, "field 'mSecendOilIv'", OilAnimImageView.class);
    target.mThirdOilIv = Utils.findRequiredViewAsType(source, R.id.third_oil_iv, "field 'mThirdOilIv'", OilAnimImageView.class);
    // The three *_pk_tv views are wired after the other lookups but get the same debounced
    // listener as the earlier nine clickable views.
    view = Utils.findRequiredView(source, R.id.first_pk_tv, "field 'mFirstPkTv' and method 'onViewClicked'");
    target.mFirstPkTv = Utils.castView(view, R.id.first_pk_tv, "field 'mFirstPkTv'", TextView.class);
    viewFirstPk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.secend_pk_tv, "field 'mSecendPkTv' and method 'onViewClicked'");
    target.mSecendPkTv = Utils.castView(view, R.id.secend_pk_tv, "field 'mSecendPkTv'", TextView.class);
    viewSecendPk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_pk_tv, "field 'mThirdPkTv' and method 'onViewClicked'");
    target.mThirdPkTv = Utils.castView(view, R.id.third_pk_tv, "field 'mThirdPkTv'", TextView.class);
    viewThirdPk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last lookup; if any earlier required view were missing, the constructor would already have
    // thrown, leaving the fragment with only the fields assigned before that point.
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mTopLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Logged on every call, including a repeated one that then throws.
    LogSaveManager.getInstance().record(Log.INFO,"/RankFragment_ViewBinding","method:unbind");
    RankFragment target = this.target;
    // Guarding on target makes unbind single-use: the first call nulls it below, so any later call
    // ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on a later call even if a step below
    // throws.
    this.target = null;

    // Nulling every fragment field lets the view tree be released while the fragment object lives
    // on; fragment code that reads these fields after unbind gets null.
    target.mBgView = null;
    target.mUserFirstIv = null;
    target.mFirstTopicAddTv = null;
    target.mFirstNameTv = null;
    target.mFcoreFirstTv = null;
    target.mFirstFocusTv = null;
    target.mFirstOilTv = null;
    target.mUserSecendIv = null;
    target.mSecendTopicAddTv = null;
    target.mSecendNameTv = null;
    target.mScoreSecendTv = null;
    target.mSecendFocusTv = null;
    target.mSecendOilTv = null;
    target.mUserThirdIv = null;
    target.mThirdTopicAddTv = null;
    target.mThirdNameTv = null;
    target.mScoreThirdTv = null;
    target.mThirdFocusTv = null;
    target.mThirdOilTv = null;
    target.mRecyclerView = null;
    target.mMyScoreTv = null;
    target.mClassScoreTv = null;
    target.mBottomView = null;
    target.mScoreFirstUnitTv = null;
    target.mScoreSecendUnitTv = null;
    target.mScoreThirdUnitTv = null;
    target.mEmptyView = null;
    target.mFirstLayout = null;
    target.mSecendLayout = null;
    target.mThirdLayout = null;
    target.mContentLayout = null;
    target.mFirstOilIv = null;
    target.mSecendOilIv = null;
    target.mThirdOilIv = null;
    target.mFirstPkTv = null;
    target.mSecendPkTv = null;
    target.mThirdPkTv = null;
    target.mTopLayout = null;

    // Each listener captured the fragment, so it is removed from its view before the view
    // reference is dropped; a view that kept its listener would keep the fragment reachable.
    viewFirstTopicAdd.setOnClickListener(null);
    viewFirstTopicAdd = null;
    viewFirstFocus.setOnClickListener(null);
    viewFirstFocus = null;
    viewFirstOil.setOnClickListener(null);
    viewFirstOil = null;
    viewSecendTopicAdd.setOnClickListener(null);
    viewSecendTopicAdd = null;
    viewSecendFocus.setOnClickListener(null);
    viewSecendFocus = null;
    viewSecendOil.setOnClickListener(null);
    viewSecendOil = null;
    viewThirdTopicAdd.setOnClickListener(null);
    viewThirdTopicAdd = null;
    viewThirdFocus.setOnClickListener(null);
    viewThirdFocus = null;
    viewThirdOil.setOnClickListener(null);
    viewThirdOil = null;
    viewFirstPk.setOnClickListener(null);
    viewFirstPk = null;
    viewSecendPk.setOnClickListener(null);
    viewSecendPk = null;
    // After this, target and all twelve view fields are null, so this object holds no reference to
    // the fragment or its layout.
    viewThirdPk.setOnClickListener(null);
    viewThirdPk = null;
  }
}
