/*
 * Connects UserActivity's view fields and its onViewClicked handler to the inflated layout, and
 * later detaches them. The constructor looks up each view by R.id under a root view, casts it and
 * stores it in the activity's fields. Eight of the views get a debouncing listener that forwards
 * to onViewClicked and are also kept in private fields. unbind nulls the activity's view fields,
 * removes those eight listeners, and throws if called twice. ButterKnife.bind(activity) finds this
 * class by its name and builds it with the one-argument constructor.
 */
package com.sellatia.user.user;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.user.R;

public class UserActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and nulled first in unbind so a repeated unbind can
     * be detected.
     */
    private UserActivity target;

    /**
     * Only views that received a click listener are kept here, because unbind needs them to remove
     * those listeners; views that only fill a field need no reference.
     */
    private View viewFollow;
    private View viewLabel;
    private View viewFocus;
    private View viewFocusLabel;
    private View viewFans;
    private View viewFansLabel;
    private View viewFollow2;
    private View viewBack;

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO,"/UserActivity_ViewBinding","method:unbind");
        // Copies the target to a local and clears the field before the work, so a second unbind
        // throws IllegalStateException while this call still has the target.
        UserActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mViewPager = null;
        target.mNameTv = null;
        target.mVipIv = null;
        target.mFollowTv = null;
        target.mLabelTv = null;
        target.mAgeTv = null;
        target.mFocusTv = null;
        target.mFocusLabelTv = null;
        target.mFansTv = null;
        target.mFansLabelTv = null;
        target.mUserLogoIv = null;
        target.mRingIv = null;
        target.mTabLayout = null;
        target.mAppbar = null;
        target.mCoordinatorLl = null;
        target.mName2Tv = null;
        target.mFollow2Tv = null;
        target.mTitleLl = null;
        target.mBack = null;

        // Removing the listeners drops their captured reference to the activity, so the views no
        // longer keep it reachable after unbind.
        viewFollow.setOnClickListener(null);
        viewFollow = null;
        viewLabel.setOnClickListener(null);
        viewLabel = null;
        viewFocus.setOnClickListener(null);
        viewFocus = null;
        viewFocusLabel.setOnClickListener(null);
        viewFocusLabel = null;
        viewFans.setOnClickListener(null);
        viewFans = null;
        viewFansLabel.setOnClickListener(null);
        viewFansLabel = null;
        viewFollow2.setOnClickListener(null);
        viewFollow2 = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }

    /**
     * Searches from the window's decor view, so setContentView must already have run, as it does
     * in UserActivity.onCreate.
     */
    public UserActivity_ViewBinding(UserActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserActivity_ViewBinding(final UserActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing from the layout or the view has the wrong type.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTv'", TextView.class);
        target.mVipIv = Utils.findRequiredViewAsType(source, R.id.vip, "field 'mVipIv'", ImageView.class);
        // Clickable views are fetched untyped and then cast, because the untyped reference is what
        // gets the listener and is stored for unbind.
        view = Utils.findRequiredView(source, R.id.follow, "field 'mFollowTv' and method 'onViewClicked'");
        target.mFollowTv = Utils.castView(view, R.id.follow, "field 'mFollowTv'", TextView.class);
        viewFollow = view;
        // The debouncing listener ignores a click that comes before the previous one has been
        // handled, so a double tap cannot open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.label, "field 'mLabelTv' and method 'onViewClicked'");
        target.mLabelTv = Utils.castView(view, R.id.label, "field 'mLabelTv'", TextView.class);
        viewLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.age, "field 'mAgeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.focus, "field 'mFocusTv' and method 'onViewClicked'");
        target.mFocusTv = Utils.castView(view, R.id.focus, "field 'mFocusTv'", TextView.class);
        viewFocus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.focus_label, "field 'mFocusLabelTv' and method 'onViewClicked'");
        target.mFocusLabelTv = Utils.castView(view, R.id.focus_label, "field 'mFocusLabelTv'", TextView.class);
        viewFocusLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fans, "field 'mFansTv' and method 'onViewClicked'");
        target.mFansTv = Utils.castView(view, R.id.fans, "field 'mFansTv'", TextView.class);
        viewFans = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fans_label, "field 'mFansLabelTv' and method 'onViewClicked'");
        target.mFansLabelTv = Utils.castView(view, R.id.fans_label, "field 'mFansLabelTv'", TextView.class);
        viewFansLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mUserLogoIv = Utils.findRequiredViewAsType(source, R.id.user_logo, "field 'mUserLogoIv'", ImageView.class);
        target.mRingIv = Utils.findRequiredViewAsType(source, R.id.ring, "field 'mRingIv'", ImageView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
        target.mCoordinatorLl = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'mCoordinatorLl'", CoordinatorLayout.class);
        target.mName2Tv = Utils.findRequiredViewAsType(source, R.id.name2, "field 'mName2Tv'", TextView.class);
        // Routed to the same onViewClicked branch as the large follow button, so both buttons
        // behave the same.
        view = Utils.findRequiredView(source, R.id.follow2, "field 'mFollow2Tv' and method 'onViewClicked'");
        target.mFollow2Tv = Utils.castView(view, R.id.follow2, "field 'mFollow2Tv'", TextView.class);
        viewFollow2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTitleLl = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }
}
