/*
 * Looks up WebActivity's title bar and web view by id and assigns them to its fields. unbind
 * clears both fields and may run only once.
 */
package com.sellatia.help.web;

import android.util.Log;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.help.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.X5WebView;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target) {
    // With no root given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleTv'", TitleView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", X5WebView.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/WebActivity_ViewBinding","method:unbind");
    WebActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here rather than null the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mWebView = null;
  }
}
