/*
 * Binder for GlobalSetActivity's views in ButterKnife's style. The constructor finds each required
 * view under a root view, assigns the twelve annotated activity fields, and gives each of the
 * twelve clickable views a DebouncingOnClickListener that forwards to onViewClicked. It keeps its
 * own reference to every clickable view, including the six that have no activity field, so unbind
 * can later remove the listeners. unbind clears the fields and the listeners and can run only
 * once; a second call throws.
 */
package com.sellatia.setting.globalset;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.setting.R;
import com.sellatia.widget.TitleView;

public class GlobalSetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then treats a null value here as the sign that bindings are
   * already cleared.
   */
  private GlobalSetActivity target;

  /**
   * These view references exist only so unbind can detach the click listeners set in the
   * constructor.
   */
  private View viewMode;

  private View autoPage;

  private View autoRemoveError;

  private View useHttps;

  private View decodeMode;

  private View rang;

  private View textSizeLayout;

  private View topicExportLayout;

  private View noteExportLayout;

  private View year;

  private View studyModeLayout;

  private View topicNumLayout;

  public GlobalSetActivity_ViewBinding(GlobalSetActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public GlobalSetActivity_ViewBinding(final GlobalSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has the wrong type; the quoted
    // text names the field for that error message.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleTv'", TitleView.class);
    // Views that are both a field and a click target are found once and then cast, so the field
    // and the listener share the same instance.
    view = Utils.findRequiredView(source, R.id.view_mode, "field 'mViewModeIv' and method 'onViewClicked'");
    target.mViewModeIv = Utils.castView(view, R.id.view_mode, "field 'mViewModeIv'", ImageView.class);
    viewMode = view;
    // The debouncing listener filters out repeated clicks arriving in quick succession before
    // calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTextSizeTv = Utils.findRequiredViewAsType(source, R.id.text_size, "field 'mTextSizeTv'", TextView.class);
    target.mTopicExportTv = Utils.findRequiredViewAsType(source, R.id.topic_export, "field 'mTopicExportTv'", TextView.class);
    target.mNoteExportTv = Utils.findRequiredViewAsType(source, R.id.note_export, "field 'mNoteExportTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.auto_page, "field 'mAutoPageIv' and method 'onViewClicked'");
    target.mAutoPageIv = Utils.castView(view, R.id.auto_page, "field 'mAutoPageIv'", ImageView.class);
    autoPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_remove_error, "field 'mAutoRemoveErrorIv' and method 'onViewClicked'");
    target.mAutoRemoveErrorIv = Utils.castView(view, R.id.auto_remove_error, "field 'mAutoRemoveErrorIv'", ImageView.class);
    autoRemoveError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_https, "field 'mUseHttpsIv' and method 'onViewClicked'");
    target.mUseHttpsIv = Utils.castView(view, R.id.use_https, "field 'mUseHttpsIv'", ImageView.class);
    useHttps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.decode_mode, "field 'mDecodeModeIv' and method 'onViewClicked'");
    target.mDecodeModeIv = Utils.castView(view, R.id.decode_mode, "field 'mDecodeModeIv'", ImageView.class);
    decodeMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mStudyModeTv = Utils.findRequiredViewAsType(source, R.id.study_mode, "field 'mStudyModeTv'", TextView.class);
    // The range row is bound here even though onCreate may hide it, so the lookup still needs
    // R.id.rang in the layout.
    view = Utils.findRequiredView(source, R.id.rang, "field 'mRangLayout' and method 'onViewClicked'");
    target.mRangLayout = Utils.castView(view, R.id.rang, "field 'mRangLayout'", LinearLayout.class);
    rang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTopicNumTv = Utils.findRequiredViewAsType(source, R.id.topic_num, "field 'mTopicNumTv'", TextView.class);
    // Click-only views need no cast; this reference is kept only for unbind.
    view = Utils.findRequiredView(source, R.id.text_size_layout, "method 'onViewClicked'");
    textSizeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_export_layout, "method 'onViewClicked'");
    topicExportLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.note_export_layout, "method 'onViewClicked'");
    noteExportLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view has no activity field; its click reaches onViewClicked's year branch.
    view = Utils.findRequiredView(source, R.id.year, "method 'onViewClicked'");
    year = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.study_mode_layout, "method 'onViewClicked'");
    studyModeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last lookup. Any earlier missing id throws before this point, and the listeners already
    // set stay attached with no binder able to clear them.
    view = Utils.findRequiredView(source, R.id.topic_num_layout, "method 'onViewClicked'");
    topicNumLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/GlobalSetActivity_ViewBinding", "method:unbind");
    // The field is copied, checked and then nulled, so a second unbind call fails at the check
    // instead of touching fields again.
    GlobalSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields is why updateTopicNumTv checks mTopicNumTv for null.
    target.mTitleTv = null;
    target.mViewModeIv = null;
    target.mTextSizeTv = null;
    target.mTopicExportTv = null;
    target.mNoteExportTv = null;
    target.mAutoPageIv = null;
    target.mAutoRemoveErrorIv = null;
    target.mUseHttpsIv = null;
    target.mDecodeModeIv = null;
    target.mStudyModeTv = null;
    target.mRangLayout = null;
    target.mTopicNumTv = null;

    // These calls assume the constructor finished; each stored view is non-null only after its
    // lookup succeeded.
    viewMode.setOnClickListener(null);
    viewMode = null;
    autoPage.setOnClickListener(null);
    autoPage = null;
    autoRemoveError.setOnClickListener(null);
    autoRemoveError = null;
    useHttps.setOnClickListener(null);
    useHttps = null;
    decodeMode.setOnClickListener(null);
    decodeMode = null;
    rang.setOnClickListener(null);
    rang = null;
    textSizeLayout.setOnClickListener(null);
    textSizeLayout = null;
    topicExportLayout.setOnClickListener(null);
    topicExportLayout = null;
    noteExportLayout.setOnClickListener(null);
    noteExportLayout = null;
    year.setOnClickListener(null);
    year = null;
    studyModeLayout.setOnClickListener(null);
    studyModeLayout = null;
    topicNumLayout.setOnClickListener(null);
    topicNumLayout = null;
  }
}
