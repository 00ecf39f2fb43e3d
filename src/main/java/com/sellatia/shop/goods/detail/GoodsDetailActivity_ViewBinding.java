/*
 * Looks up each view of a GoodsDetailActivity by its layout id, checks its type, and stores it in
 * the matching activity field; unbind clears those fields again. Each instance holds one target:
 * the constructor fills every field in one pass, and unbind releases them and marks the binding
 * spent, so a second unbind fails. Any field added to the activity needs a line in both the
 * constructor and unbind, and its id must exist in the layout the activity uses, because every
 * lookup here is required.
 */
package com.sellatia.shop.goods.detail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.flyco.tablayout.CommonTabLayout;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.widget.CollapsibleHeightRelativeLayout;
import com.sellatia.widget.FlowLayout;
import com.sellatia.widget.ScrollWebView;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.X5WebView;
import com.sellatia.shop.R;

/** Binds the views of GoodsDetailActivity by their ids, as ButterKnife's processor writes it. */
public class GoodsDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    private GoodsDetailActivity target;

    @UiThread
    public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
        // Stored so that unbind can later reach the same activity.
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is
        // not of the given class; the quoted text names the field in that error message.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
        target.coverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'coverIv'", ImageView.class);
        target.customServerIv = Utils.findRequiredViewAsType(source, R.id.customServerIv, "field 'customServerIv'", ImageView.class);
        // The lookups run in this order, so the first id missing from the layout throws and leaves
        // every later field unset.
        target.position2 = Utils.findRequiredViewAsType(source, R.id.position2, "field 'position2'", TextView.class);
        target.gbUserRecycler = Utils.findRequiredViewAsType(source, R.id.gb_user_recycler, "field 'gbUserRecycler'", RecyclerView.class);
        target.gbDetailLayout = Utils.findRequiredViewAsType(source, R.id.gb_detail_layout, "field 'gbDetailLayout'", LinearLayout.class);
        target.gbDescLayout = Utils.findRequiredViewAsType(source, R.id.gb_desc_layout, "field 'gbDescLayout'", LinearLayout.class);
        target.promotionLayout = Utils.findRequiredViewAsType(source, R.id.promotion_layout, "field 'promotionLayout'", LinearLayout.class);
        target.promotion3 = Utils.findRequiredViewAsType(source, R.id.promotion3, "field 'promotion3'", TextView.class);
        target.getCoupon = Utils.findRequiredViewAsType(source, R.id.get_coupon, "field 'getCoupon'", TextView.class);
        target.promotion2 = Utils.findRequiredViewAsType(source, R.id.promotion2, "field 'promotion2'", TextView.class);
        target.promotion = Utils.findRequiredViewAsType(source, R.id.promotion, "field 'promotion'", TextView.class);
        target.position3 = Utils.findRequiredViewAsType(source, R.id.position3, "field 'position3'", TextView.class);
        target.position1 = Utils.findRequiredViewAsType(source, R.id.position1, "field 'position1'", TextView.class);
        target.joinInnerClassIv = Utils.findRequiredViewAsType(source, R.id.join_inner_class_iv, "field 'joinInnerClassIv'", ImageView.class);
        target.courseRecycler = Utils.findRequiredViewAsType(source, R.id.course_recycler, "field 'courseRecycler'", RecyclerView.class);
        // The declared class is the custom CollapsibleHeightRelativeLayout, so a plain
        // RelativeLayout under this id would fail the type check.
        target.collLayout = Utils.findRequiredViewAsType(source, R.id.coll_layout, "field 'collLayout'", CollapsibleHeightRelativeLayout.class);
        // learnUser1 and learnUser2 are bound to two distinct ids; adding a third would need a new
        // id, a new field, and lines both here and in unbind.
        target.learnUser1 = Utils.findRequiredViewAsType(source, R.id.learn_user1, "field 'learnUser1'", ImageView.class);
        target.learnUser2 = Utils.findRequiredViewAsType(source, R.id.learn_user2, "field 'learnUser2'", ImageView.class);
        target.learnUserCountTv = Utils.findRequiredViewAsType(source, R.id.learn_user_count_tv, "field 'learnUserCountTv'", TextView.class);
        target.buyTv = Utils.findRequiredViewAsType(source, R.id.buy_tv, "field 'buyTv'", TextView.class);
        target.groupBuyTv = Utils.findRequiredViewAsType(source, R.id.group_buy_tv, "field 'groupBuyTv'", TextView.class);
        // commentLayout and commentContainer use camel-case ids, unlike the snake_case ids around
        // them, so the R.id names must be written exactly as they appear here.
        target.commentLayout = Utils.findRequiredViewAsType(source, R.id.commentLayout, "field 'commentLayout'", LinearLayout.class);
        target.commentContainer = Utils.findRequiredViewAsType(source, R.id.commentContainer, "field 'commentContainer'", LinearLayout.class);
        target.courseListLayout = Utils.findRequiredViewAsType(source, R.id.courseListLayout, "field 'courseListLayout'", LinearLayout.class);
        target.gbRuleTv = Utils.findRequiredViewAsType(source, R.id.gb_rule_tv, "field 'gbRuleTv'", TextView.class);
        target.freeCouponLayout = Utils.findRequiredViewAsType(source, R.id.free_coupon_layout, "field 'freeCouponLayout'", LinearLayout.class);
        target.freeCouponTv = Utils.findRequiredViewAsType(source, R.id.free_coupon_tv, "field 'freeCouponTv'", TextView.class);
        target.gbSucNumTv = Utils.findRequiredViewAsType(source, R.id.gb_suc_num_tv, "field 'gbSucNumTv'", TextView.class);
        // The five event_end views are separate TextViews, one per time unit in their names, so
        // each unit is a distinct lookup that can fail on its own.
        target.eventEndTitleTv = Utils.findRequiredViewAsType(source, R.id.event_end_title_tv, "field 'eventEndTitleTv'", TextView.class);
        target.eventEndDaysTv = Utils.findRequiredViewAsType(source, R.id.event_end_days_tv, "field 'eventEndDaysTv'", TextView.class);
        target.eventEndHoursTv = Utils.findRequiredViewAsType(source, R.id.event_end_hours_tv, "field 'eventEndHoursTv'", TextView.class);
        target.eventEndMinutesTv = Utils.findRequiredViewAsType(source, R.id.event_end_minutes_tv, "field 'eventEndMinutesTv'", TextView.class);
        target.eventEndSecondsTv = Utils.findRequiredViewAsType(source, R.id.event_end_seconds_tv, "field 'eventEndSecondsTv'", TextView.class);
        target.gbPeriodTv = Utils.findRequiredViewAsType(source, R.id.gb_period_tv, "field 'gbPeriodTv'", TextView.class);
        // The view under tabLayout must be a CommonTabLayout or a subclass of it.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", CommonTabLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.returnIv = Utils.findRequiredViewAsType(source, R.id.return_iv, "field 'returnIv'", ImageView.class);
        // The id here is webview while the field is mPkgWebview; a rename on either side must keep
        // this pairing, and the view must be a ScrollWebView.
        target.mPkgWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mPkgWebview'", ScrollWebView.class);
        // descWebView is bound as X5WebView, a different class from mPkgWebview's ScrollWebView,
        // so the two cannot swap ids.
        target.descWebView = Utils.findRequiredViewAsType(source, R.id.descWebView, "field 'descWebView'", X5WebView.class);
        target.topicPkgLayout = Utils.findRequiredViewAsType(source, R.id.topicPkgLayout, "field 'topicPkgLayout'", LinearLayout.class);
        // videoView must be a PlayVideoView from the cpa widget package.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", PlayVideoView.class);
        target.mediaTitleTv = Utils.findRequiredViewAsType(source, R.id.mediaTitleTv, "field 'mediaTitleTv'", TextView.class);
        // The gb_members views include four more per-unit TextViews, separate from the event_end
        // ones, each with its own id.
        target.gbMembersLayout = Utils.findRequiredViewAsType(source, R.id.gb_members_layout, "field 'gbMembersLayout'", LinearLayout.class);
        target.gbMembersInviteTv = Utils.findRequiredViewAsType(source, R.id.gb_members_invite_tv, "field 'gbMembersInviteTv'", TextView.class);
        target.gbMembersRemainUserTv = Utils.findRequiredViewAsType(source, R.id.gb_members_remain_user_tv, "field 'gbMembersRemainUserTv'", TextView.class);
        target.gbMembersRemainTimeLayout = Utils.findRequiredViewAsType(source, R.id.gb_members_remain_time_layout, "field 'gbMembersRemainTimeLayout'", LinearLayout.class);
        target.gbMembersRemainDaysTv = Utils.findRequiredViewAsType(source, R.id.gb_members_remain_days_tv, "field 'gbMembersRemainDaysTv'", TextView.class);
        target.gbMembersRemainHoursTv = Utils.findRequiredViewAsType(source, R.id.gb_members_remain_hours_tv, "field 'gbMembersRemainHoursTv'", TextView.class);
        target.gbMembersRemainMinutesTv = Utils.findRequiredViewAsType(source, R.id.gb_members_remain_minutes_tv, "field 'gbMembersRemainMinutesTv'", TextView.class);
        target.gbMembersRemainSecondsTv = Utils.findRequiredViewAsType(source, R.id.gb_members_remain_seconds_tv, "field 'gbMembersRemainSecondsTv'", TextView.class);
        target.gbRuleLayout = Utils.findRequiredViewAsType(source, R.id.gb_rule_layout, "field 'gbRuleLayout'", LinearLayout.class);
        target.gbUserMoreTv = Utils.findRequiredViewAsType(source, R.id.gb_user_more_tv, "field 'gbUserMoreTv'", TextView.class);
        // gbShareUserLayout is typed as FlowLayout, so only that class or a subclass may sit under
        // this id.
        target.gbShareUserLayout = Utils.findRequiredViewAsType(source, R.id.gb_share_user_layout, "field 'gbShareUserLayout'", FlowLayout.class);
        // The vip share fields are required lookups too, so each id must exist in the layout
        // whether or not the view is shown.
        target.vipShareStatusTv = Utils.findRequiredViewAsType(source, R.id.vip_share_status_tv, "field 'vipShareStatusTv'", TextView.class);
        target.vipShareTv = Utils.findRequiredViewAsType(source, R.id.vip_share_tv, "field 'vipShareTv'", TextView.class);
        target.gbVipShareLayout = Utils.findRequiredViewAsType(source, R.id.gb_vip_share_layout, "field 'gbVipShareLayout'", LinearLayout.class);
        target.goodsCommentRecycler = Utils.findRequiredViewAsType(source, R.id.goods_comment_recycler, "field 'goodsCommentRecycler'", RecyclerView.class);
        // bottomLayout is the last lookup; reaching the end of this constructor means every field
        // above holds a view.
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsDetailActivity target = this.target;
        // Fails fast on a second call, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so this binding no longer refers to the activity.
        this.target = null;

        // Setting every field to null drops the activity's references to its views; any later use
        // of these fields in the activity throws NullPointerException.
        target.titleView = null;
        target.coverIv = null;
        target.customServerIv = null;
        target.position2 = null;
        target.gbUserRecycler = null;
        target.gbDetailLayout = null;
        target.gbDescLayout = null;
        target.promotionLayout = null;
        target.promotion3 = null;
        target.getCoupon = null;
        target.promotion2 = null;
        target.promotion = null;
        target.position3 = null;
        target.position1 = null;
        target.joinInnerClassIv = null;
        // Each null here matches one lookup in the constructor; a field bound there but missed
        // here would keep its view after unbind.
        target.courseRecycler = null;
        target.collLayout = null;
        target.learnUser1 = null;
        target.learnUser2 = null;
        target.learnUserCountTv = null;
        target.buyTv = null;
        target.groupBuyTv = null;
        target.commentLayout = null;
        target.commentContainer = null;
        target.courseListLayout = null;
        target.gbRuleTv = null;
        target.freeCouponLayout = null;
        target.freeCouponTv = null;
        target.gbSucNumTv = null;
        target.eventEndTitleTv = null;
        target.eventEndDaysTv = null;
        target.eventEndHoursTv = null;
        target.eventEndMinutesTv = null;
        target.eventEndSecondsTv = null;
        target.gbPeriodTv = null;
        target.tabLayout = null;
        target.scrollView = null;
        target.returnIv = null;
        // mPkgWebview and descWebView are only dropped as references here; this method does not
        // destroy the web views themselves.
        target.mPkgWebview = null;
        target.descWebView = null;
        target.topicPkgLayout = null;
        // The video view is likewise only dereferenced here, not stopped or released.
        target.videoView = null;
        target.mediaTitleTv = null;
        target.gbMembersLayout = null;
        target.gbMembersInviteTv = null;
        target.gbMembersRemainUserTv = null;
        target.gbMembersRemainTimeLayout = null;
        target.gbMembersRemainDaysTv = null;
        target.gbMembersRemainHoursTv = null;
        target.gbMembersRemainMinutesTv = null;
        target.gbMembersRemainSecondsTv = null;
        target.gbRuleLayout = null;
        target.gbUserMoreTv = null;
        target.gbShareUserLayout = null;
        target.vipShareStatusTv = null;
        target.vipShareTv = null;
        target.gbVipShareLayout = null;
        target.goodsCommentRecycler = null;
        // The last field cleared, matching bottomLayout as the last lookup above.
        target.bottomLayout = null;
    }
}
