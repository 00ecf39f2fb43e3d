/*
 * Connects an IntroduceFragment to the views under its root. Required views are looked up into its
 * fields and see_tv clicks are routed to onViewClicked; unbind clears both, and only once.
 */
package com.sellatia.classes.introduce;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.classes.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.X5WebView;

public class IntroduceFragment_ViewBinding implements Unbinder {
  private IntroduceFragment target;

  private View seeView;

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/IntroduceFragment_ViewBinding","method:unbind");
    IntroduceFragment target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mStateTv = null;
    target.mIntroduceTitleTv = null;
    target.mIntroduceTimeTv = null;
    target.mSeeTv = null;

    seeView.setOnClickListener(null);
    seeView = null;
  }

  public IntroduceFragment_ViewBinding(IntroduceFragment target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", X5WebView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'mStateTv'", TextView.class);
    target.mIntroduceTitleTv = Utils.findRequiredViewAsType(source, R.id.introduce_title_tv, "field 'mIntroduceTitleTv'", TextView.class);
    target.mIntroduceTimeTv = Utils.findRequiredViewAsType(source, R.id.introduce_time_tv, "field 'mIntroduceTimeTv'", TextView.class);
    // see_tv is found once as a plain View for the click listener and then checked as a TextView
    // for the field, so a missing or mistyped view fails with a message naming both uses.
    view = Utils.findRequiredView(source, R.id.see_tv, "field 'mSeeTv' and method 'onViewClicked'");
    target.mSeeTv = Utils.castView(view, R.id.see_tv, "field 'mSeeTv'", TextView.class);
    seeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because onViewClicked takes no arguments.
        target.onViewClicked();
      }
    });
  }
}
