/*
 * Connects ModifyPhoneActivity's view fields to layout views and its click handler to three
 * buttons, then undoes this in unbind. The two-argument constructor finds every view by id in the
 * given root and casts it to the field's type. It also wires get_code, delete_input and ok to
 * onViewClicked. References to those three views are kept so that unbind can remove their
 * listeners after clearing the activity's fields.
 */
package com.sellatia.user.modifyphone;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.user.R;
import com.sellatia.widget.TitleView;

public class ModifyPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterward marks the bindings as cleared.
   */
  private ModifyPhoneActivity target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View getCodeView;
  private View deleteInputView;
  private View okView;

    public ModifyPhoneActivity_ViewBinding(ModifyPhoneActivity target) {
        // Uses the window's decor view as root, so any view in the activity's layout can be found.
        this(target, target.getWindow().getDecorView());
    }

  public ModifyPhoneActivity_ViewBinding(final ModifyPhoneActivity target, View source) {
    this.target = target;

    // A view missing from the layout or of another type makes this fail, and the quoted text names
    // the field in the error message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mCurrentPhoneTv = Utils.findRequiredViewAsType(source, R.id.current_phone, "field 'mCurrentPhoneTv'", TextView.class);
    target.mCurrentLl = Utils.findRequiredViewAsType(source, R.id.current_layout, "field 'mCurrentLl'", LinearLayout.class);
    target.mHint1Tv = Utils.findRequiredViewAsType(source, R.id.hint1, "field 'mHint1Tv'", TextView.class);
    target.mHint2Tv = Utils.findRequiredViewAsType(source, R.id.hint2, "field 'mHint2Tv'", TextView.class);
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mContentEt'", EditText.class);
    View view;
      // Clickable views are found as plain Views first, then cast, so the same reference can be
      // stored and receive the listener.
      view = Utils.findRequiredView(source, R.id.get_code, "field 'mGetCodeTv' and method 'onViewClicked'");
      target.mGetCodeTv = Utils.castView(view, R.id.get_code, "field 'mGetCodeTv'", TextView.class);
      getCodeView = view;
      // The debouncing listener drops a click that follows right after another. It then forwards
      // to the activity's single handler, which switches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.onViewClicked(v);
          }
      });
      view = Utils.findRequiredView(source, R.id.delete_input, "field 'mDeleteInputIv' and method 'onViewClicked'");
      target.mDeleteInputIv = Utils.castView(view, R.id.delete_input, "field 'mDeleteInputIv'", ImageView.class);
      deleteInputView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.onViewClicked(v);
          }
      });
    target.mStepLl = Utils.findRequiredViewAsType(source, R.id.step_layout, "field 'mStepLl'", LinearLayout.class);
      view = Utils.findRequiredView(source, R.id.ok, "field 'mOkTv' and method 'onViewClicked'");
      target.mOkTv = Utils.castView(view, R.id.ok, "field 'mOkTv'", TextView.class);
      okView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              target.onViewClicked(v);
          }
      });
  }

  @Override
  public void unbind() {
          LogSaveManager.getInstance().record(Log.INFO,"/ModifyPhoneActivity_ViewBinding","method:unbind");
    ModifyPhoneActivity target = this.target;
    // A second call fails here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mCurrentPhoneTv = null;
    target.mCurrentLl = null;
    target.mHint1Tv = null;
    target.mHint2Tv = null;
    target.mContentEt = null;
    target.mGetCodeTv = null;
    target.mDeleteInputIv = null;
    target.mStepLl = null;
    target.mOkTv = null;

    // Listeners are removed so these views no longer hold references back to the activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    deleteInputView.setOnClickListener(null);
    deleteInputView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
