/*
 * Finds the four views that the teacher screen uses in the given root, writes them into the
 * activity's fields, and nulls those fields on unbind. TeacherActivity touches these fields only
 * after ButterKnife.bind has run this lookup.
 */
package com.sellatia.plan.teacher;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.plan.R;
import com.sellatia.widget.NoAutoNestedScrollView;
import com.sellatia.widget.ScrollRecyclerView;
import com.sellatia.widget.TitleView;

public class TeacherActivity_ViewBinding implements Unbinder {
  private TeacherActivity target;

  public TeacherActivity_ViewBinding(TeacherActivity target) {
    // Searches the window decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public TeacherActivity_ViewBinding(TeacherActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, throws an exception with the field name in its
    // message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTeacherDetailRecycler = Utils.findRequiredViewAsType(source, R.id.teacher_detail_recycler, "field 'mTeacherDetailRecycler'", ScrollRecyclerView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NoAutoNestedScrollView.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/TeacherActivity_ViewBinding","method:unbind");
    TeacherActivity target = this.target;
    // A second unbind throws, because the target reference is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTeacherDetailRecycler = null;
    target.mLayout = null;
    target.mScrollView = null;
  }
}
