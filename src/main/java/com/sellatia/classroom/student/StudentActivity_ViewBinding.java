/*
 * Wires a StudentActivity to its layout. The constructor looks up each view by id, checks its type
 * and stores it in the activity's field. It also gives eleven clickable views a debounced listener
 * that forwards to target.onViewClicked. The views that carry listeners are kept here as well, so
 * unbind can detach them after clearing the activity's fields. The binding must be created after
 * the activity's content is in place, because every lookup is required, and unbind may run only
 * once.
 */
package com.sellatia.classroom.student;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.sellatia.classroom.R;
import com.sellatia.widget.RoundCornerImageView;
import com.sellatia.widget.RoundProgressBar;
import com.sellatia.widget.ScrollRecyclerView;
import com.sellatia.widget.ShareView;

/**
 * Binds StudentActivity's view fields and click handlers to its layout; unbind() releases them again.
 */
public class StudentActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets this to null, which marks the binding as spent.
   */
  private StudentActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener. back_iv has no activity field,
   * so viewBackIv is its only reference here.
   */
  private View viewTipIv;
  private View viewDoEditGraphicTv;
  private View viewDoEditUserTv;
  private View viewDoOilTv;
  private View viewDoFollowTv;
  private View viewDoPkTv;
  /**
   * Kept for the view at R.id.cancel, which also fills mCancelTv.
   */
  private View viewCancel;
  private View viewShareTv;
  private View viewOilLayout;
  private View viewVisitLayout;
  private View viewBackIv;

  /**
   * Binding against the window's decor view searches the whole activity hierarchy, including the
   * content set by setContentView.
   */
  public StudentActivity_ViewBinding(StudentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id. target is final so the anonymous listeners below can
   * call onViewClicked on it.
   */
  public StudentActivity_ViewBinding(final StudentActivity target, View source) {
    this.target = target;

    // Reused for each clickable view. It holds the found view long enough to cast it, store it and
    // attach a listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing under source or
    // the view has another type. The quoted string names the field in that message.
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", RelativeLayout.class);
    target.mMyDataLayout = Utils.findRequiredViewAsType(source, R.id.my_data_layout, "field 'mMyDataLayout'", LinearLayout.class);
    // The my_data_ll id is bound as a ScrollRecyclerView, so the layout must declare that class at
    // this id.
    target.mMyDataRecycler = Utils.findRequiredViewAsType(source, R.id.my_data_ll, "field 'mMyDataRecycler'", ScrollRecyclerView.class);
    target.mOtherDataLayout = Utils.findRequiredViewAsType(source, R.id.other_data_layout, "field 'mOtherDataLayout'", LinearLayout.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    // The view at time_progress must be a RoundProgressBar, and the same holds for topic_progress
    // and rate_progress below.
    target.mTimeProgress = Utils.findRequiredViewAsType(source, R.id.time_progress, "field 'mTimeProgress'", RoundProgressBar.class);
    target.mTopicTv = Utils.findRequiredViewAsType(source, R.id.topic_tv, "field 'mTopicTv'", TextView.class);
    target.mTopicProgress = Utils.findRequiredViewAsType(source, R.id.topic_progress, "field 'mTopicProgress'", RoundProgressBar.class);
    target.mRateTv = Utils.findRequiredViewAsType(source, R.id.rate_tv, "field 'mRateTv'", TextView.class);
    target.mRateProgress = Utils.findRequiredViewAsType(source, R.id.rate_progress, "field 'mRateProgress'", RoundProgressBar.class);
    target.mHonerLayout = Utils.findRequiredViewAsType(source, R.id.honer_layout, "field 'mHonerLayout'", LinearLayout.class);
    target.mHonerRecycler = Utils.findRequiredViewAsType(source, R.id.honer_recycler, "field 'mHonerRecycler'", ScrollRecyclerView.class);
    // Clickable views take three steps: find the view without a type check, cast it into the
    // field, then keep the untyped view for unbind. The message names both the field and the
    // method, so a missing id reports everything that depends on it.
    view = Utils.findRequiredView(source, R.id.oil_layout, "field 'mOilLayout' and method 'onViewClicked'");
    // castView performs the type check that findRequiredView skipped, and throws
    // IllegalStateException on a mismatch.
    target.mOilLayout = Utils.castView(view, R.id.oil_layout, "field 'mOilLayout'", LinearLayout.class);
    viewOilLayout = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap on oil_layout does
    // not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eleven bound clicks end in this one method, which receives the clicked view as p0 to
        // tell them apart.
        target.onViewClicked(p0);
      }
    });
    target.mOilNumTv = Utils.findRequiredViewAsType(source, R.id.oil_num_tv, "field 'mOilNumTv'", TextView.class);
    target.mOilAddTv = Utils.findRequiredViewAsType(source, R.id.oil_add_tv, "field 'mOilAddTv'", TextView.class);
    // visit_layout is wired like oil_layout: a LinearLayout field plus the shared click handler.
    view = Utils.findRequiredView(source, R.id.visit_layout, "field 'mVisitLayout' and method 'onViewClicked'");
    target.mVisitLayout = Utils.castView(view, R.id.visit_layout, "field 'mVisitLayout'", LinearLayout.class);
    viewVisitLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVisitNumTv = Utils.findRequiredViewAsType(source, R.id.visit_num_tv, "field 'mVisitNumTv'", TextView.class);
    target.mVisitAddTv = Utils.findRequiredViewAsType(source, R.id.visit_add_tv, "field 'mVisitAddTv'", TextView.class);
    // The background and avatar images are plain ImageViews, unlike share_bg_iv further down.
    target.mBgIv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'mBgIv'", ImageView.class);
    target.mUserIv = Utils.findRequiredViewAsType(source, R.id.user_iv, "field 'mUserIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mVipIv = Utils.findRequiredViewAsType(source, R.id.vip_iv, "field 'mVipIv'", ImageView.class);
    target.mVip2Iv = Utils.findRequiredViewAsType(source, R.id.vip_2_iv, "field 'mVip2Iv'", ImageView.class);
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'mAgeTv'", TextView.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'mStatusTv'", TextView.class);
    // tip_iv is cast to TextView, so the view at that id must be a TextView or castView throws.
    view = Utils.findRequiredView(source, R.id.tip_iv, "field 'mTipIv' and method 'onViewClicked'");
    target.mTipIv = Utils.castView(view, R.id.tip_iv, "field 'mTipIv'", TextView.class);
    viewTipIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLocalTv = Utils.findRequiredViewAsType(source, R.id.local_tv, "field 'mLocalTv'", TextView.class);
    target.mWorkingTv = Utils.findRequiredViewAsType(source, R.id.working_tv, "field 'mWorkingTv'", TextView.class);
    target.mUndergradeTv = Utils.findRequiredViewAsType(source, R.id.undergrade_tv, "field 'mUndergradeTv'", TextView.class);
    target.mLawTv = Utils.findRequiredViewAsType(source, R.id.law_tv, "field 'mLawTv'", TextView.class);
    // The five action views from do_oil_tv to do_edit_user_tv are all TextViews, and all of them
    // route through onViewClicked.
    view = Utils.findRequiredView(source, R.id.do_oil_tv, "field 'mDoOilTv' and method 'onViewClicked'");
    target.mDoOilTv = Utils.castView(view, R.id.do_oil_tv, "field 'mDoOilTv'", TextView.class);
    viewDoOilTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.do_follow_tv, "field 'mDoFollowTv' and method 'onViewClicked'");
    target.mDoFollowTv = Utils.castView(view, R.id.do_follow_tv, "field 'mDoFollowTv'", TextView.class);
    viewDoFollowTv = view;
    // Follow and pk use the same debounced listener. Only the clicked view passed as p0 separates
    // them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.do_pk_tv, "field 'mDoPkTv' and method 'onViewClicked'");
    target.mDoPkTv = Utils.castView(view, R.id.do_pk_tv, "field 'mDoPkTv'", TextView.class);
    viewDoPkTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.do_edit_graphic_tv, "field 'mDoEditGraphicTv' and method 'onViewClicked'");
    target.mDoEditGraphicTv = Utils.castView(view, R.id.do_edit_graphic_tv, "field 'mDoEditGraphicTv'", TextView.class);
    viewDoEditGraphicTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.do_edit_user_tv, "field 'mDoEditUserTv' and method 'onViewClicked'");
    target.mDoEditUserTv = Utils.castView(view, R.id.do_edit_user_tv, "field 'mDoEditUserTv'", TextView.class);
    viewDoEditUserTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here up to share_tv, the views are only stored and receive no listener.
    target.mShareAllLayout = Utils.findRequiredViewAsType(source, R.id.share_all_layout, "field 'mShareAllLayout'", RelativeLayout.class);
    target.mShareContentLayout = Utils.findRequiredViewAsType(source, R.id.share_content_layout, "field 'mShareContentLayout'", RelativeLayout.class);
    // share_bg_iv must be a RoundCornerImageView, the only rounded image bound here.
    target.mShareBgIv = Utils.findRequiredViewAsType(source, R.id.share_bg_iv, "field 'mShareBgIv'", RoundCornerImageView.class);
    target.mShareUserIv = Utils.findRequiredViewAsType(source, R.id.share_user_iv, "field 'mShareUserIv'", ImageView.class);
    // AwardView's own constructor inflates view_award into each of these two, so their children
    // already exist when this binding runs.
    target.mAwardOneView = Utils.findRequiredViewAsType(source, R.id.award_one_view, "field 'mAwardOneView'", AwardView.class);
    target.mAwardTwoView = Utils.findRequiredViewAsType(source, R.id.award_two_view, "field 'mAwardTwoView'", AwardView.class);
    target.mShareAwardOneIv = Utils.findRequiredViewAsType(source, R.id.share_award_one_iv, "field 'mShareAwardOneIv'", ImageView.class);
    target.mShareAwardTwoIv = Utils.findRequiredViewAsType(source, R.id.share_award_two_iv, "field 'mShareAwardTwoIv'", ImageView.class);
    // time_iv, topic_iv and rate_iv are ImageViews, separate from the RoundProgressBar rings bound
    // earlier under time_progress, topic_progress and rate_progress.
    target.mTimeIv = Utils.findRequiredViewAsType(source, R.id.time_iv, "field 'mTimeIv'", ImageView.class);
    target.mTopicIv = Utils.findRequiredViewAsType(source, R.id.topic_iv, "field 'mTopicIv'", ImageView.class);
    target.mRateIv = Utils.findRequiredViewAsType(source, R.id.rate_iv, "field 'mRateIv'", ImageView.class);
    // The share tip and the three honour text-and-image pairs are bound one after another. Within
    // each pair, the types must be TextView and then ImageView.
    target.mShareTipTv = Utils.findRequiredViewAsType(source, R.id.share_tip_tv, "field 'mShareTipTv'", TextView.class);
    target.mShareHonerOneTv = Utils.findRequiredViewAsType(source, R.id.share_honer_one_tv, "field 'mShareHonerOneTv'", TextView.class);
    target.mShareHonerOneIv = Utils.findRequiredViewAsType(source, R.id.share_honer_one_iv, "field 'mShareHonerOneIv'", ImageView.class);
    target.mShareHonerTwoTv = Utils.findRequiredViewAsType(source, R.id.share_honer_two_tv, "field 'mShareHonerTwoTv'", TextView.class);
    target.mShareHonerTwoIv = Utils.findRequiredViewAsType(source, R.id.share_honer_two_iv, "field 'mShareHonerTwoIv'", ImageView.class);
    target.mShareHonerThreeTv = Utils.findRequiredViewAsType(source, R.id.share_honer_three_tv, "field 'mShareHonerThreeTv'", TextView.class);
    target.mShareHonerThreeIv = Utils.findRequiredViewAsType(source, R.id.share_honer_three_iv, "field 'mShareHonerThreeIv'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScrollView'", NestedScrollView.class);
    // share_tv is the only share_* view with a click handler.
    view = Utils.findRequiredView(source, R.id.share_tv, "field 'mShareTv' and method 'onViewClicked'");
    target.mShareTv = Utils.castView(view, R.id.share_tv, "field 'mShareTv'", TextView.class);
    viewShareTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // share_view must be the ShareView widget. share_app_iv and share_app_tv, bound around cancel,
    // are a plain ImageView and TextView.
    target.mShareView = Utils.findRequiredViewAsType(source, R.id.share_view, "field 'mShareView'", ShareView.class);
    target.mShareAppIv = Utils.findRequiredViewAsType(source, R.id.share_app_iv, "field 'mShareAppIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelTv' and method 'onViewClicked'");
    target.mCancelTv = Utils.castView(view, R.id.cancel, "field 'mCancelTv'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mShareAppTv = Utils.findRequiredViewAsType(source, R.id.share_app_tv, "field 'mShareAppTv'", TextView.class);
    // back_iv gets a listener but no activity field, so the message names only the method and
    // nothing is cast.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    viewBackIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases the activity's views and listeners so the binding holds nothing once the activity no
   * longer needs them.
   */
  @Override
  public void unbind() {
    StudentActivity target = this.target;
    // A second call throws, because the first call cleared this.target. Callers must unbind
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields in the order the constructor set them, so the activity no
    // longer holds the views.
    target.mTitleLayout = null;
    target.mMyDataLayout = null;
    target.mMyDataRecycler = null;
    target.mOtherDataLayout = null;
    target.mTimeTv = null;
    target.mTimeProgress = null;
    target.mTopicTv = null;
    target.mTopicProgress = null;
    target.mRateTv = null;
    target.mRateProgress = null;
    target.mHonerLayout = null;
    target.mHonerRecycler = null;
    target.mOilLayout = null;
    target.mOilNumTv = null;
    target.mOilAddTv = null;
    target.mVisitLayout = null;
    target.mVisitNumTv = null;
    target.mVisitAddTv = null;
    target.mBgIv = null;
    target.mUserIv = null;
    target.mNameTv = null;
    target.mVipIv = null;
    target.mVip2Iv = null;
    target.mAgeTv = null;
    target.mStatusTv = null;
    target.mTipIv = null;
    target.mLocalTv = null;
    target.mWorkingTv = null;
    target.mUndergradeTv = null;
    target.mLawTv = null;
    target.mDoOilTv = null;
    target.mDoFollowTv = null;
    target.mDoPkTv = null;
    target.mDoEditGraphicTv = null;
    target.mDoEditUserTv = null;
    target.mShareAllLayout = null;
    target.mShareContentLayout = null;
    target.mShareBgIv = null;
    target.mShareUserIv = null;
    target.mAwardOneView = null;
    target.mAwardTwoView = null;
    target.mShareAwardOneIv = null;
    target.mShareAwardTwoIv = null;
    target.mTimeIv = null;
    target.mTopicIv = null;
    target.mRateIv = null;
    target.mShareTipTv = null;
    target.mShareHonerOneTv = null;
    target.mShareHonerOneIv = null;
    target.mShareHonerTwoTv = null;
    target.mShareHonerTwoIv = null;
    target.mShareHonerThreeTv = null;
    target.mShareHonerThreeIv = null;
    target.mScrollView = null;
    target.mShareTv = null;
    target.mShareView = null;
    target.mShareAppIv = null;
    target.mCancelTv = null;
    target.mShareAppTv = null;

    // Each kept view loses its listener. The listener's anonymous class holds target, so without
    // this step the views would keep the activity reachable.
    viewTipIv.setOnClickListener(null);
    viewTipIv = null;
    viewDoEditGraphicTv.setOnClickListener(null);
    viewDoEditGraphicTv = null;
    viewDoEditUserTv.setOnClickListener(null);
    viewDoEditUserTv = null;
    viewDoOilTv.setOnClickListener(null);
    viewDoOilTv = null;
    viewDoFollowTv.setOnClickListener(null);
    viewDoFollowTv = null;
    viewDoPkTv.setOnClickListener(null);
    viewDoPkTv = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewShareTv.setOnClickListener(null);
    viewShareTv = null;
    viewOilLayout.setOnClickListener(null);
    viewOilLayout = null;
    viewVisitLayout.setOnClickListener(null);
    viewVisitLayout = null;
    // back_iv is cleared through viewBackIv alone, since the activity has no field for it.
    viewBackIv.setOnClickListener(null);
    viewBackIv = null;
  }
}
