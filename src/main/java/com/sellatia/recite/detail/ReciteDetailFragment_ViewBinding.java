/*
 * Binds twenty-one views of ReciteDetailFragment's layout into its fields, looking them up under
 * the source view the caller passes in, and nulls them all in unbind. There is no constructor
 * taking only the target, so the fragment must supply its own root view. No click listeners are
 * set, so unbinding consists only of clearing fields, and it may be called once.
 */
package com.sellatia.recite.detail;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.recite.R;

public class ReciteDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; null after unbind, which is how a repeated unbind is
   * detected.
   */
  private ReciteDetailFragment target;

  @Override
  public void unbind() {
    // Each unbind is recorded through LogSaveManager at INFO level under this class's tag before
    // any field is touched.
    LogSaveManager.getInstance().record(Log.INFO, "/ReciteDetailFragment_ViewBinding", "method:unbind");
    ReciteDetailFragment target = this.target;
    // Throwing here rather than returning turns a double unbind into an immediate error instead of
    // a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these references lets the fragment outlive its view hierarchy without holding its
    // views, including the SubsamplingScaleImageView.
    target.reciteStatusLayout = null;
    target.collectedTv = null;
    target.detailImgIv = null;
    target.progressImgIv = null;
    target.topicDetailLayout = null;
    target.showImgTv = null;
    target.answerRecycler = null;
    target.topicTitleTv = null;
    target.topicDescTv = null;
    target.bottomFuncLayout = null;
    target.funcBtnBlue = null;
    target.funcBtnRed = null;
    target.funcBtn1 = null;
    target.funcBtn2 = null;
    target.funcBtn3 = null;
    target.funcBtn4 = null;
    target.statusTv = null;
    target.numTv = null;
    target.detailImgLayout = null;
    target.guideSlideTv = null;
    target.guideSlideLayout = null;
  }

  /**
   * source must be a root containing every id below; findRequiredViewAsType searches beneath it
   * and throws, naming the field, when an id is missing or the view has another class.
   */
  public ReciteDetailFragment_ViewBinding(ReciteDetailFragment target, View source) {
    this.target = target;

    target.reciteStatusLayout = Utils.findRequiredViewAsType(source, R.id.recite_status_layout, "field 'reciteStatusLayout'", LinearLayout.class);
    target.collectedTv = Utils.findRequiredViewAsType(source, R.id.collected_tv, "field 'collectedTv'", TextView.class);
    // detailImgIv is bound as SubsamplingScaleImageView, so the layout must declare that class at
    // this id, not a plain ImageView.
    target.detailImgIv = Utils.findRequiredViewAsType(source, R.id.detail_img_iv, "field 'detailImgIv'", SubsamplingScaleImageView.class);
    target.progressImgIv = Utils.findRequiredViewAsType(source, R.id.progress_img_iv, "field 'progressImgIv'", ImageView.class);
    target.topicDetailLayout = Utils.findRequiredViewAsType(source, R.id.topic_detail_layout, "field 'topicDetailLayout'", RelativeLayout.class);
    target.showImgTv = Utils.findRequiredViewAsType(source, R.id.show_img_tv, "field 'showImgTv'", TextView.class);
    target.answerRecycler = Utils.findRequiredViewAsType(source, R.id.answer_recycler, "field 'answerRecycler'", RecyclerView.class);
    target.topicTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_title_tv, "field 'topicTitleTv'", TextView.class);
    target.topicDescTv = Utils.findRequiredViewAsType(source, R.id.topic_desc_tv, "field 'topicDescTv'", TextView.class);
    target.bottomFuncLayout = Utils.findRequiredViewAsType(source, R.id.bottom_func_layout, "field 'bottomFuncLayout'", LinearLayout.class);
    // The six function buttons are all bound as TextView, so the layout must keep a TextView or
    // subclass at each of these ids.
    target.funcBtnBlue = Utils.findRequiredViewAsType(source, R.id.func_btn_blue, "field 'funcBtnBlue'", TextView.class);
    target.funcBtnRed = Utils.findRequiredViewAsType(source, R.id.func_btn_red, "field 'funcBtnRed'", TextView.class);
    target.funcBtn1 = Utils.findRequiredViewAsType(source, R.id.func_btn_1, "field 'funcBtn1'", TextView.class);
    target.funcBtn2 = Utils.findRequiredViewAsType(source, R.id.func_btn_2, "field 'funcBtn2'", TextView.class);
    target.funcBtn3 = Utils.findRequiredViewAsType(source, R.id.func_btn_3, "field 'funcBtn3'", TextView.class);
    target.funcBtn4 = Utils.findRequiredViewAsType(source, R.id.func_btn_4, "field 'funcBtn4'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
    target.detailImgLayout = Utils.findRequiredViewAsType(source, R.id.detail_img_layout, "field 'detailImgLayout'", RelativeLayout.class);
    target.guideSlideTv = Utils.findRequiredViewAsType(source, R.id.guide_slide_tv, "field 'guideSlideTv'", TextView.class);
    target.guideSlideLayout = Utils.findRequiredViewAsType(source, R.id.guide_slide_layout, "field 'guideSlideLayout'", FrameLayout.class);
  }
}
