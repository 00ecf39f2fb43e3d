/*
 * Connects the mock game screen's layout to its activity. The constructor fills twelve view fields
 * by id. It then fetches seven of those same views again and gives each a debouncing click
 * listener that forwards the clicked view to the activity's onViewClicked. The seven click views
 * are held here so unbind can take their listeners off after it nulls the fields. unbind works
 * once only, since it clears target first and throws on any later call.
 */
package com.sellatia.mock.mockgame;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.sellatia.mock.R;
import com.sellatia.widget.TitleView;

/**
 * Binds the activity's view fields by id and wires its clicks; unbind reverses both.
 */
public class MockGameActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private MockGameActivity target;

  /**
   * Each of these seven holds a view that has a click listener; they are kept only so unbind can
   * detach it.
   */
  private View view_exam_date_layout;
  private View view_exam_desc_layout;
  private View view_my_score_layout;
  private View view_score_rank_layout;
  private View view_mock_analyze_layout;
  private View view_mock_record_layout;
  private View view_status_tv;

  /**
   * Uses the window's decor view as the search root, so setContentView must have run first.
   */
  @UiThread
  public MockGameActivity_ViewBinding(MockGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id, and every lookup here is a required one.
   */
  @UiThread
  public MockGameActivity_ViewBinding(final MockGameActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another class, throws at once with the quoted field name in the
    // message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mMockNameTv = Utils.findRequiredViewAsType(source, R.id.mock_name_tv, "field 'mMockNameTv'", TextView.class);
    target.mExamDateLl = Utils.findRequiredViewAsType(source, R.id.exam_date_layout, "field 'mExamDateLl'", LinearLayout.class);
    target.mStatusLabelTv = Utils.findRequiredViewAsType(source, R.id.status_label_tv, "field 'mStatusLabelTv'", TextView.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'mStatusTv'", TextView.class);
    target.mExamDescLl = Utils.findRequiredViewAsType(source, R.id.exam_desc_layout, "field 'mExamDescLl'", RelativeLayout.class);
    target.mMyScoreRl = Utils.findRequiredViewAsType(source, R.id.my_score_layout, "field 'mMyScoreRl'", RelativeLayout.class);
    target.mScoreRankRl = Utils.findRequiredViewAsType(source, R.id.score_rank_layout, "field 'mScoreRankRl'", RelativeLayout.class);
    target.mMockAnalyzeRl = Utils.findRequiredViewAsType(source, R.id.mock_analyze_layout, "field 'mMockAnalyzeRl'", RelativeLayout.class);
    target.mMockRecordRl = Utils.findRequiredViewAsType(source, R.id.mock_record_layout, "field 'mMockRecordRl'", RelativeLayout.class);
    target.mRegisterTimeTv = Utils.findRequiredViewAsType(source, R.id.register_time_tv, "field 'mRegisterTimeTv'", TextView.class);
    target.mExamTimeTv = Utils.findRequiredViewAsType(source, R.id.exam_time_tv, "field 'mExamTimeTv'", TextView.class);
    // Click wiring starts here: each clickable id is looked up again as a plain View, stored, and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.exam_date_layout, "method 'onViewClicked'");
    view_exam_date_layout = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls onViewClicked once. Each of the seven listeners passes
    // the clicked view, which is the only thing that differs between them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exam_desc_layout, "method 'onViewClicked'");
    view_exam_desc_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_score_layout, "method 'onViewClicked'");
    view_my_score_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.score_rank_layout, "method 'onViewClicked'");
    view_score_rank_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mock_analyze_layout, "method 'onViewClicked'");
    view_mock_analyze_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mock_record_layout, "method 'onViewClicked'");
    view_mock_record_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The status text is bound both as mStatusTv and as a click target.
    view = Utils.findRequiredView(source, R.id.status_tv, "method 'onViewClicked'");
    view_status_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MockGameActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds its views.
    target.mTitleView = null;
    target.mMockNameTv = null;
    target.mExamDateLl = null;
    target.mStatusLabelTv = null;
    target.mStatusTv = null;
    target.mExamDescLl = null;
    target.mMyScoreRl = null;
    target.mScoreRankRl = null;
    target.mMockAnalyzeRl = null;
    target.mMockRecordRl = null;
    target.mRegisterTimeTv = null;
    target.mExamTimeTv = null;
    // Listeners come off before the references are dropped, which stops the views from calling
    // into the activity after unbind.
    view_exam_date_layout.setOnClickListener(null);
    view_exam_date_layout = null;
    view_exam_desc_layout.setOnClickListener(null);
    view_exam_desc_layout = null;
    view_my_score_layout.setOnClickListener(null);
    view_my_score_layout = null;
    view_score_rank_layout.setOnClickListener(null);
    view_score_rank_layout = null;
    view_mock_analyze_layout.setOnClickListener(null);
    view_mock_analyze_layout = null;
    view_mock_record_layout.setOnClickListener(null);
    view_mock_record_layout = null;
    view_status_tv.setOnClickListener(null);
    view_status_tv = null;
  }
}
