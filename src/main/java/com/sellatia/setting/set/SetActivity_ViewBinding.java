/*
 * Connects SetActivity's layout to its fields and click handler. The constructor looks up each
 * required view, assigns twelve fields and routes nine views' clicks to onViewClicked through
 * debounced listeners. unbind reverses this by nulling the fields and clearing the listeners. It
 * may run only once per binding, because the target reference is itself cleared on the first call.
 */
package com.sellatia.setting.set;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.setting.R;
import com.sellatia.widget.TitleView;

public class SetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its null state marks the binding as already cleared.
   */
  private SetActivity target;

  /**
   * References to the clickable views are kept only so that unbind can detach their listeners.
   */
  private View infoView;
  private View examAreaLayoutView;
  private View clearView;
  private View activationView;
  private View logoutView;
  private View userAgreementView;
  private View privacyAgreementView;
  private View aboutUsView;
  /**
   * destroy_user has a listener but no activity field, so this reference is the only handle to it.
   */
  private View destroyUserView;

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/SetActivity_ViewBinding","method:unbind");
    SetActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a call that throws partway through
    // still cannot be repeated.
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind.
    target.mTitleTv = null;
    target.mInfoSpotIv = null;
    target.mInfoLl = null;
    target.mExamAreaHintTv = null;
    target.mExamAreaTv = null;
    target.mExamAreaLl = null;
    target.mClearTv = null;
    target.mActivationTv = null;
    target.mLogoutTv = null;
    target.mUserAgreementTv = null;
    target.mPrivacyAgreementTv = null;
    target.mAboutUs = null;

    // Each listener captures the activity, so clearing them releases that reference held by the
    // views.
    infoView.setOnClickListener(null);
    infoView = null;
    examAreaLayoutView.setOnClickListener(null);
    examAreaLayoutView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    activationView.setOnClickListener(null);
    activationView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    privacyAgreementView.setOnClickListener(null);
    privacyAgreementView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    destroyUserView.setOnClickListener(null);
    destroyUserView = null;
  }

  public SetActivity_ViewBinding(SetActivity target) {
    // With no source given, lookups start from the window's decor view, so the layout must already
    // be set with setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SetActivity_ViewBinding(final SetActivity target, View source) {
    // The target is stored first so that unbind can later find the fields to clear.
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given type. The text names the field in that error.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleTv'", TitleView.class);
    target.mInfoSpotIv = Utils.findRequiredViewAsType(source, R.id.info_spot, "field 'mInfoSpotIv'", ImageView.class);
    // A view that has both a field and a click method is looked up once. It is then cast for the
    // field, stored for unbind and given its listener.
    view = Utils.findRequiredView(source, R.id.info, "field 'mInfoLl' and method 'onViewClicked'");
    target.mInfoLl = Utils.castView(view, R.id.info, "field 'mInfoLl'", LinearLayout.class);
    infoView = view;
    // ButterKnife's debouncing listener drops further clicks on any debounced view until the main
    // thread has handled the posted reset, which blocks double taps that would open a screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mExamAreaHintTv = Utils.findRequiredViewAsType(source, R.id.exam_area_hint, "field 'mExamAreaHintTv'", TextView.class);
    target.mExamAreaTv = Utils.findRequiredViewAsType(source, R.id.exam_area, "field 'mExamAreaTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exam_area_layout, "field 'mExamAreaLl' and method 'onViewClicked'");
    target.mExamAreaLl = Utils.castView(view, R.id.exam_area_layout, "field 'mExamAreaLl'", LinearLayout.class);
    examAreaLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "field 'mClearTv' and method 'onViewClicked'");
    target.mClearTv = Utils.castView(view, R.id.clear, "field 'mClearTv'", TextView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activation, "field 'mActivationTv' and method 'onViewClicked'");
    target.mActivationTv = Utils.castView(view, R.id.activation, "field 'mActivationTv'", TextView.class);
    activationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "field 'mLogoutTv' and method 'onViewClicked'");
    target.mLogoutTv = Utils.castView(view, R.id.logout, "field 'mLogoutTv'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement_tv, "field 'mUserAgreementTv' and method 'onViewClicked'");
    target.mUserAgreementTv = Utils.castView(view, R.id.user_agreement_tv, "field 'mUserAgreementTv'", TextView.class);
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_agreement_tv, "field 'mPrivacyAgreementTv' and method 'onViewClicked'");
    target.mPrivacyAgreementTv = Utils.castView(view, R.id.privacy_agreement_tv, "field 'mPrivacyAgreementTv'", TextView.class);
    privacyAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us, "field 'mAboutUs' and method 'onViewClicked'");
    target.mAboutUs = Utils.castView(view, R.id.about_us, "field 'mAboutUs'", TextView.class);
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the method uses destroy_user, so it is looked up without a cast and no field is
    // assigned.
    view = Utils.findRequiredView(source, R.id.destroy_user, "method 'onViewClicked'");
    destroyUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
