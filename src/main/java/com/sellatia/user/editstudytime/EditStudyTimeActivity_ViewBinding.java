/*
 * Wires EditStudyTimeActivity's views and its confirm-button click in ButterKnife's binding style,
 * and undoes that wiring in unbind. The constructor looks up five required views in the given root
 * and fails at once if any is missing or has the wrong type. It also attaches a debounced listener
 * to the confirm button that calls onViewClicked. okTextView is kept only so unbind can detach
 * that listener.
 */
package com.sellatia.user.editstudytime;

import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.user.R;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;

public class EditStudyTimeActivity_ViewBinding implements Unbinder {
  private EditStudyTimeActivity target;

  private View okTextView;

  public EditStudyTimeActivity_ViewBinding(EditStudyTimeActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public EditStudyTimeActivity_ViewBinding(final EditStudyTimeActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTimeGrid = Utils.findRequiredViewAsType(source, R.id.time_grid, "field 'mTimeGrid'", GridView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    target.mTextTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'mTextTip'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ok_tv, "method 'onViewClicked'");
    okTextView = view;
    // Debouncing drops a rapid second tap, so a double tap does not post the time twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/EditStudyTimeActivity_ViewBinding","method:unbind");
    EditStudyTimeActivity target = this.target;
    // A second unbind throws instead of passing silently, since the first one already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTimeGrid = null;
    target.mEmptyView = null;
    target.mEmptyLayout = null;
    target.mTextTip = null;

    // Detaching the listener keeps the button from calling into the activity after its views are
    // released.
    okTextView.setOnClickListener(null);
    okTextView = null;
  }
}
