/*
 * Binds InfoActivity's views and row click handlers to a layout, and clears them again on request.
 * The constructor looks up each view by id under a root view and writes it into the activity's
 * fields. It also attaches a debouncing click listener to thirteen layout rows, and every one of
 * those listeners forwards to target.onViewClicked. Each clickable row is also kept in a field
 * here so that unbind can later detach its listener. unbind may run once after construction; a
 * second call throws because target has already been cleared.
 */
package com.sellatia.user.info;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.user.R;
import com.sellatia.widget.TitleView;

public class InfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views. It is set to null by unbind, which is how a repeated
   * unbind call is detected.
   */
  private InfoActivity target;

  /**
   * The row fields from here down exist only so unbind can remove the listener set on each row;
   * the activity itself keeps just one of these rows, the school row.
   */
  private View schoolLayoutView;

  private View headLayoutView;

  private View ringLayoutView;

  private View nameLayoutView;

  private View ageLayoutView;

  private View phoneLayoutView;

  private View bindWxLayoutView;

  private View bindAliLayoutView;

  private View passwordLayoutView;

  private View recordLayoutView;

  private View islawLayoutView;

  private View xueliLayoutView;

  private View stateLayoutView;

  /**
   * Uses the activity's window decor view as the search root, so the activity's content view must
   * already be set, or the required lookups fail.
   */
  public InfoActivity_ViewBinding(InfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any view that contains all the ids. Every lookup is required: a missing id, or a
   * view of the wrong type, throws IllegalStateException, and the quoted description names the
   * field or method in that message.
   */
  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mHeadIv'", ImageView.class);
    target.mRingIv = Utils.findRequiredViewAsType(source, R.id.ring, "field 'mRingIv'", ImageView.class);
    target.mRingSpotIv = Utils.findRequiredViewAsType(source, R.id.ring_spot, "field 'mRingSpotIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTv'", TextView.class);
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.age, "field 'mAgeTv'", TextView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneTv'", TextView.class);
    target.mBindWxSpotIv = Utils.findRequiredViewAsType(source, R.id.bind_wx_spot, "field 'mBindWxSpotIv'", ImageView.class);
    target.mBindWxLabelTv = Utils.findRequiredViewAsType(source, R.id.bind_wx_label, "field 'mBindWxLabelTv'", TextView.class);
    target.mBindAliSpotIv = Utils.findRequiredViewAsType(source, R.id.bind_ali_spot, "field 'mBindAliSpotIv'", ImageView.class);
    target.mBindAliLabelTv = Utils.findRequiredViewAsType(source, R.id.bind_ali_label, "field 'mBindAliLabelTv'", TextView.class);
    target.mRecordTv = Utils.findRequiredViewAsType(source, R.id.record, "field 'mRecordTv'", TextView.class);
    target.mIslawTv = Utils.findRequiredViewAsType(source, R.id.islaw, "field 'mIslawTv'", TextView.class);
    target.mXueliTv = Utils.findRequiredViewAsType(source, R.id.xueli, "field 'mXueliTv'", TextView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.state, "field 'mStateTv'", TextView.class);
    target.mSchoolSpotIv = Utils.findRequiredViewAsType(source, R.id.school_spot, "field 'mSchoolSpotIv'", ImageView.class);
    target.mSchoolTv = Utils.findRequiredViewAsType(source, R.id.school, "field 'mSchoolTv'", TextView.class);
    // school_line is bound as a plain View, with no cast.
    target.mSchoolLineView = Utils.findRequiredView(source, R.id.school_line, "field 'mSchoolLineView'");
    // school_layout is the only row that is both a field and a click target. The found view is
    // cast to LinearLayout for mSchoolLl and also remembered in schoolLayoutView for unbind.
    view = Utils.findRequiredView(source, R.id.school_layout, "field 'mSchoolLl' and method 'onViewClicked'");
    target.mSchoolLl = Utils.castView(view, R.id.school_layout, "field 'mSchoolLl'", LinearLayout.class);
    schoolLayoutView = view;
    // DebouncingOnClickListener drops further clicks until the current click's main-thread pass is
    // over, so a quick double tap runs the handler once. All rows share onViewClicked, which can
    // only tell the rows apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining rows are click targets only; the activity has no field for any of them.
    view = Utils.findRequiredView(source, R.id.head_layout, "method 'onViewClicked'");
    headLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ring_layout, "method 'onViewClicked'");
    ringLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.name_layout, "method 'onViewClicked'");
    nameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.age_layout, "method 'onViewClicked'");
    ageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_layout, "method 'onViewClicked'");
    phoneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_wx_layout, "method 'onViewClicked'");
    bindWxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_ali_layout, "method 'onViewClicked'");
    bindAliLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.password_layout, "method 'onViewClicked'");
    passwordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_layout, "method 'onViewClicked'");
    recordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.islaw_layout, "method 'onViewClicked'");
    islawLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xueli_layout, "method 'onViewClicked'");
    xueliLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.state_layout, "method 'onViewClicked'");
    stateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears in three steps: the target guard, the activity's fields, then every row listener. The
   * order matters because the guard must come first for a repeated call to fail before anything is
   * touched.
   */
  @Override
  public void unbind() {
    // The call is recorded before the guard, so a second, failing call is still logged.
    LogSaveManager.getInstance().record(Log.INFO,"/InfoActivity_ViewBinding", "method:unbind");
    InfoActivity target = this.target;
    // Copying target to a local and nulling the field means a second unbind throws here instead of
    // clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be released together with its view tree; the
    // activity must not use them after this point.
    target.mTitleView = null;
    target.mHeadIv = null;
    target.mRingIv = null;
    target.mRingSpotIv = null;
    target.mNameTv = null;
    target.mAgeTv = null;
    target.mPhoneTv = null;
    target.mBindWxSpotIv = null;
    target.mBindWxLabelTv = null;
    target.mBindAliSpotIv = null;
    target.mBindAliLabelTv = null;
    target.mRecordTv = null;
    target.mIslawTv = null;
    target.mXueliTv = null;
    target.mStateTv = null;
    target.mSchoolSpotIv = null;
    target.mSchoolTv = null;
    target.mSchoolLineView = null;
    target.mSchoolLl = null;

    // Removing each listener drops the anonymous listener, which holds the final target parameter
    // captured in the constructor, not this.target. Without this step a row would still reference
    // the activity.
    schoolLayoutView.setOnClickListener(null);
    schoolLayoutView = null;
    headLayoutView.setOnClickListener(null);
    headLayoutView = null;
    ringLayoutView.setOnClickListener(null);
    ringLayoutView = null;
    nameLayoutView.setOnClickListener(null);
    nameLayoutView = null;
    ageLayoutView.setOnClickListener(null);
    ageLayoutView = null;
    phoneLayoutView.setOnClickListener(null);
    phoneLayoutView = null;
    bindWxLayoutView.setOnClickListener(null);
    bindWxLayoutView = null;
    bindAliLayoutView.setOnClickListener(null);
    bindAliLayoutView = null;
    passwordLayoutView.setOnClickListener(null);
    passwordLayoutView = null;
    recordLayoutView.setOnClickListener(null);
    recordLayoutView = null;
    islawLayoutView.setOnClickListener(null);
    islawLayoutView = null;
    xueliLayoutView.setOnClickListener(null);
    xueliLayoutView = null;
    stateLayoutView.setOnClickListener(null);
    stateLayoutView = null;
  }
}
