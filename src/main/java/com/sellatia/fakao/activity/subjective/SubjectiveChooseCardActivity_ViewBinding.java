/*
 * A ButterKnife binder fills SubjectiveChooseCardActivity's title and list view fields, looking
 * them up by id under the window's decor view or a given root. unbind nulls both fields.
 */
package com.sellatia.fakao.activity.subjective;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.fakao.R;
import com.sellatia.widget.TitleView;

public class SubjectiveChooseCardActivity_ViewBinding implements Unbinder {
  private SubjectiveChooseCardActivity target;

  /**
   * With no root given, the lookups search the activity window's whole decor view.
   */
  public SubjectiveChooseCardActivity_ViewBinding(SubjectiveChooseCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubjectiveChooseCardActivity_ViewBinding(SubjectiveChooseCardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type, and its
    // message names the field.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SubjectiveChooseCardActivity target = this.target;
    // Clearing the target first makes unbind single-use, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mRecyclerView = null;
  }
}
