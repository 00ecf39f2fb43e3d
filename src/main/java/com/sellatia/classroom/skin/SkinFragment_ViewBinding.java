/*
 * Finds the skin list view in a SkinFragment's inflated layout and assigns it to the fragment's
 * field. unbind clears that field and throws if it is called a second time.
 */
package com.sellatia.classroom.skin;

import android.util.Log;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;

public class SkinFragment_ViewBinding implements Unbinder {
  private SkinFragment target;

  @UiThread
  public SkinFragment_ViewBinding(SkinFragment target, View source) {
    this.target = target;

      // Throws if the layout lacks skin_recycler or if that view is not a RecyclerView.
      target.mSkinRecycler = Utils.findRequiredViewAsType(source, R.id.skin_recycler, "field 'mSkinRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
      LogSaveManager.getInstance().record(Log.INFO,"/SkinFragment_ViewBinding","method:unbind");
    SkinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.mSkinRecycler = null;
  }
}
