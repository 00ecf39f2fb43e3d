/*
 * Looks up FirstActivity's views by ID, stores them in its fields and routes clicks on the five
 * answer views and the continue view to onViewClicked. The constructor does all the binding, and
 * unbind reverses it once by clearing the fields and detaching the listeners; a second unbind
 * throws.
 */
package com.sellatia.main.first;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class FirstActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private FirstActivity target;

  /**
   * These views are kept only so that unbind can remove the click listeners attached in the
   * constructor.
   */
  private View step11View;
  private View step12View;
  private View step21View;
  private View step22View;
  private View step23View;
  private View toMainPageView;

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/FirstActivity_ViewBinding", "method:unbind");
    FirstActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are cleared, any later use of them in the activity throws
    // NullPointerException.
    target.titleTv = null;
    target.step11Tv = null;
    target.step12Tv = null;
    target.step1Layout = null;
    target.step21Tv = null;
    target.step22Tv = null;
    target.step23Tv = null;
    target.step2Layout = null;
    target.step3FlowLayout = null;
    target.toMainPageTv = null;
    target.backIv = null;

    // Each anonymous listener holds target, so removing it releases that reference from the view.
    step11View.setOnClickListener(null);
    step11View = null;
    step12View.setOnClickListener(null);
    step12View = null;
    step21View.setOnClickListener(null);
    step21View = null;
    step22View.setOnClickListener(null);
    step22View = null;
    step23View.setOnClickListener(null);
    step23View = null;
    toMainPageView.setOnClickListener(null);
    toMainPageView = null;
  }

    /**
     * Uses the window's decor view as the search root, so every view in the activity's content can
     * be found; the content must already be set when this runs.
     */
    public FirstActivity_ViewBinding(FirstActivity target) {
        this(target, target.getWindow().getDecorView());
    }
    
  public FirstActivity_ViewBinding(final FirstActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // Throws when the ID is absent, with a message built from this description, which names the
    // field and the method; castView likewise fails if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.step_1_1_tv, "field 'step11Tv' and method 'onViewClicked'");
    target.step11Tv = Utils.castView(view, R.id.step_1_1_tv, "field 'step11Tv'", TextView.class);
    step11View = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // pending re-enable, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.step_1_2_tv, "field 'step12Tv' and method 'onViewClicked'");
    target.step12Tv = Utils.castView(view, R.id.step_1_2_tv, "field 'step12Tv'", TextView.class);
    step12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Container views are found and cast in one call because they have no click handler.
    target.step1Layout = Utils.findRequiredViewAsType(source, R.id.step_1_layout, "field 'step1Layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.step_2_1_tv, "field 'step21Tv' and method 'onViewClicked'");
    target.step21Tv = Utils.castView(view, R.id.step_2_1_tv, "field 'step21Tv'", TextView.class);
    step21View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.step_2_2_tv, "field 'step22Tv' and method 'onViewClicked'");
    target.step22Tv = Utils.castView(view, R.id.step_2_2_tv, "field 'step22Tv'", TextView.class);
    step22View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.step_2_3_tv, "field 'step23Tv' and method 'onViewClicked'");
    target.step23Tv = Utils.castView(view, R.id.step_2_3_tv, "field 'step23Tv'", TextView.class);
    step23View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.step2Layout = Utils.findRequiredViewAsType(source, R.id.step_2_layout, "field 'step2Layout'", LinearLayout.class);
    target.step3FlowLayout = Utils.findRequiredViewAsType(source, R.id.step_3_flow_layout, "field 'step3FlowLayout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.to_main_page_tv, "field 'toMainPageTv' and method 'onViewClicked'");
    target.toMainPageTv = Utils.castView(view, R.id.to_main_page_tv, "field 'toMainPageTv'", TextView.class);
    toMainPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Bound without a listener here; its click handler is set in FirstActivity.initView.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
  }
}
