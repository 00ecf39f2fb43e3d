/*
 * Connects LawMainFragment's view fields and click handler to its inflated layout. The constructor
 * looks up each view by id, stores it in the fragment, and routes the clicks of five views to
 * target.onViewClicked. unbind undoes all of this exactly once, by nulling the fragment's fields
 * and detaching the listeners; a second call throws. Until unbind runs, the binding holds the
 * fragment, along with its own references to the clickable views so it can clear their listeners
 * later.
 */
package com.sellatia.main.kaoyanmain;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sellatia.main.R;

/** Binds the views of LawMainFragment by their ids, as ButterKnife's processor writes it. */
public class LawMainFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private LawMainFragment target;

    /**
     * These are kept only so unbind can remove the listeners. Only open_class_go_tv and
     * open_class_name_tv are also stored in fragment fields.
     */
    private View view_jump_choose_school_tv;
    private View view_zexiao_layout;
    private View view_open_class_go_tv;
    private View view_open_class_name_tv;
    private View view_recite_layout;

    /**
     * Runs on the main thread. source must be the root view, and every id below must be found in
     * its subtree.
     */
    @UiThread
    public LawMainFragment_ViewBinding(final LawMainFragment target, View source) {
        this.target = target;

        // Reused as a temporary for each clickable view in turn.
        View view;
        // A missing id or a view of another class makes this throw an IllegalStateException. The
        // message names the field from the description string.
        target.homeRecycler = Utils.findRequiredViewAsType(source, R.id.home_recycler, "field 'homeRecycler'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.planEmptyTipTv = Utils.findRequiredViewAsType(source, R.id.plan_empty_tip_tv, "field 'planEmptyTipTv'", TextView.class);
        target.planNameTv = Utils.findRequiredViewAsType(source, R.id.plan_name_tv, "field 'planNameTv'", TextView.class);
        target.planCourseNameTv = Utils.findRequiredViewAsType(source, R.id.plan_course_name_tv, "field 'planCourseNameTv'", TextView.class);
        target.planStatusIv = Utils.findRequiredViewAsType(source, R.id.plan_status_iv, "field 'planStatusIv'", ImageView.class);
        target.planCountTv = Utils.findRequiredViewAsType(source, R.id.plan_count_tv, "field 'planCountTv'", TextView.class);
        target.planVipLogoIv = Utils.findRequiredViewAsType(source, R.id.plan_vip_logo_iv, "field 'planVipLogoIv'", ImageView.class);
        target.planRecordLayout = Utils.findRequiredViewAsType(source, R.id.plan_record_layout, "field 'planRecordLayout'", ConstraintLayout.class);
        target.planClassroomLayout = Utils.findRequiredViewAsType(source, R.id.plan_classroom_layout, "field 'planClassroomLayout'", ConstraintLayout.class);
        target.classNameTv = Utils.findRequiredViewAsType(source, R.id.class_name_tv, "field 'classNameTv'", TextView.class);
        target.courseContinueTv = Utils.findRequiredViewAsType(source, R.id.course_continue_tv, "field 'courseContinueTv'", TextView.class);
        target.courseBuyTv = Utils.findRequiredViewAsType(source, R.id.course_buy_tv, "field 'courseBuyTv'", TextView.class);
        target.courseTitleTv = Utils.findRequiredViewAsType(source, R.id.course_title_tv, "field 'courseTitleTv'", TextView.class);
        target.courseTagTv = Utils.findRequiredViewAsType(source, R.id.course_tag_tv, "field 'courseTagTv'", TextView.class);
        target.courseRecordLayout = Utils.findRequiredViewAsType(source, R.id.course_record_layout, "field 'courseRecordLayout'", View.class);
        // The layout must declare this view as a TargetView. Its own constructor has already
        // inflated view_target and reset it to zeros.
        target.mTargetView = Utils.findRequiredViewAsType(source, R.id.mTargetView, "field 'mTargetView'", TargetView.class);
        target.mOpenClassBgView = Utils.findRequiredViewAsType(source, R.id.open_class_bg_view, "field 'mOpenClassBgView'", View.class);
        target.mOpenClassTipTv = Utils.findRequiredViewAsType(source, R.id.open_class_tip_tv, "field 'mOpenClassTipTv'", TextView.class);
        target.mOpenClassNameIv = Utils.findRequiredViewAsType(source, R.id.open_class_name_iv, "field 'mOpenClassNameIv'", ImageView.class);
        // The same id is bound again as a click target at 587. Both lookups return the same view,
        // so this field and view_open_class_go_tv point to one object.
        target.mOpenClassGoTv = Utils.findRequiredViewAsType(source, R.id.open_class_go_tv, "field 'mOpenClassGoTv'", TextView.class);
        target.mOpenClassNameTv = Utils.findRequiredViewAsType(source, R.id.open_class_name_tv, "field 'mOpenClassNameTv'", TextView.class);
        target.mOpenClassLayout = Utils.findRequiredViewAsType(source, R.id.open_class_layout, "field 'mOpenClassLayout'", RelativeLayout.class);
        target.mHomeRecommendTv = Utils.findRequiredViewAsType(source, R.id.home_recommend_tv, "field 'mHomeRecommendTv'", TextView.class);
        // All DebouncingOnClickListener instances share one enabled flag. A second tap on any of
        // these five views in the same main-thread turn is therefore dropped.
        view = Utils.findRequiredView(source, R.id.jump_choose_school_tv, "method 'onViewClicked'");
        view_jump_choose_school_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five views call the same handler, so the fragment tells them apart by the
                // view it receives.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.zexiao_layout, "method 'onViewClicked'");
        view_zexiao_layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.open_class_go_tv, "method 'onViewClicked'");
        view_open_class_go_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.open_class_name_tv, "method 'onViewClicked'");
        view_open_class_name_tv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.recite_layout, "method 'onViewClicked'");
        view_recite_layout = view;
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
        LawMainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before anything else, so a repeated call fails at 617 even if a
        // later step here throws.
        this.target = null;

        // After this the fragment must not use these fields, because each one is null.
        target.homeRecycler = null;
        target.refresh = null;
        target.scrollView = null;
        target.planEmptyTipTv = null;
        target.planNameTv = null;
        target.planCourseNameTv = null;
        target.planStatusIv = null;
        target.planCountTv = null;
        target.planVipLogoIv = null;
        target.planRecordLayout = null;
        target.planClassroomLayout = null;
        target.classNameTv = null;
        target.courseContinueTv = null;
        target.courseBuyTv = null;
        target.courseTitleTv = null;
        target.courseTagTv = null;
        target.courseRecordLayout = null;
        target.mTargetView = null;
        target.mOpenClassBgView = null;
        target.mOpenClassTipTv = null;
        target.mOpenClassNameIv = null;
        target.mOpenClassGoTv = null;
        target.mOpenClassNameTv = null;
        target.mOpenClassLayout = null;
        target.mHomeRecommendTv = null;

        // The anonymous listeners capture target, so removing them stops the views from keeping
        // the fragment reachable.
        view_jump_choose_school_tv.setOnClickListener(null);
        view_jump_choose_school_tv = null;

        view_zexiao_layout.setOnClickListener(null);
        view_zexiao_layout = null;

        view_open_class_go_tv.setOnClickListener(null);
        view_open_class_go_tv = null;

        view_open_class_name_tv.setOnClickListener(null);
        view_open_class_name_tv = null;

        view_recite_layout.setOnClickListener(null);
        view_recite_layout = null;
    }
}
