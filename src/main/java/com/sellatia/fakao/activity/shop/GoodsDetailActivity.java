/*
 * Shows one shop goods item and runs every way of acting on it: plain purchase, free claim,
 * pre-registration with optional payment, and group-buy with countdowns, member grids and share
 * links. onCreate either takes a Goods object from the intent or, when only an id arrives (as an
 * extra or a deep-link query parameter), fetches it with getDetail; both paths end in initData,
 * which rebuilds the header, banner, tabs and bottom buttons from the shared goods field. After
 * the first resume, every onResume calls getDetail again, so coming back from an order or payment
 * screen redraws the page from fresh server data. Each network request is kept in a Call field, so
 * a repeat request cancels the one before it, and onDestroy stops the countdown timers and several
 * of the pending calls.
 */
package com.sellatia.fakao.activity.shop;

import android.animation.ArgbEvaluator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.Constant;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.fakao.dialog.AppointmentDialog;
import com.sellatia.fakao.dialog.FreeCouponDialog;
import com.sellatia.fakao.dialog.GbFailDialog;
import com.sellatia.fakao.dialog.GbShareDialog;
import com.sellatia.fakao.dialog.GetCouponDialog;
import com.sellatia.fakao.dialog.PayChooseDialog;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.fakao.entry.AppointmentPriceBean;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.entry.FastCaseVip;
import com.sellatia.fakao.fragment.shop.GoodsDetailCommentFragment;
import com.sellatia.fakao.fragment.shop.GoodsDetailFragment;
import com.sellatia.fakao.fragment.shop.GoodsImgFragment;
import com.sellatia.fakao.fragment.shop.GoodsVideoFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.PayUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.shop.dialog.GbUsersDialog;
import com.sellatia.utils.DateUtil;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.CircleImageView;
import com.sellatia.widget.FlowLayout;
import com.sellatia.widget.ShareBean;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.NormalDialog;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity {
    View coordinatorLayout, bannerLayout, label1,gbBannerLayout;
    TextView saleCount,couponPromotion,zixunText,eventEndTitleTv;
    TextView finalPrice,originPrice,name;
    TextView count,promotion2;
    View scrollContent;
    TextView promotion,gbBuyTv,eventStartDaysTv,eventStartHoursTv,eventStartMinutesTv,eventStartSecondsTv;
    View line1, line2, promotionLayout,getCoupon;
    TextView goodsType,freeCouponTv;
    View freeCouponLayout;
    /**
     * Coupons that come with buying this goods, filled in by getFreeCoupon. The list stays null
     * until that request succeeds, so the free-coupon row ignores taps until then.
     */
    List<Coupon> freeCouponList;
    ViewPager banner,pager;
    View contentLayout,emptyLayout;
    View zixun;
    TextView buy,eventEndDaysTv,eventEndHoursTv,eventEndMinutesTv,eventEndSecondsTv;
    SlidingTabLayout tabLayout;
    /**
     * Each field holds the latest request of its kind, so a new request can cancel the older one
     * first. normalCall is shared by addAppointment, joinGroup and getCoupon, so starting any one
     * of those cancels whichever of the others is still pending.
     */
    Call<BaseResponse> normalCall,getDetail,checkAppointment,getCaseVip,getFreeCoupon,getVIpGroupBuyId;
    GetCouponDialog getCouponDialog;
    TitleView titleView;
    AppBarLayout appBarLayout;
    PayChooseDialog payChooseDialog;
    GoodsVideoFragment goodsVideoFragment;
    LinearLayout goodsTopicList;
    AppointmentDialog appointmentDialog;
    /**
     * canNewOrder defaults to true. When it is false, the immediate-buy button closes this screen
     * instead of opening a new order. isGbReturn asks initGbView to pop the group share dialog
     * once; initGbView clears it afterwards, so a later refresh does not show the dialog again.
     */
    boolean canNewOrder =true,isGbReturn=false;
    /**
     * Used by the app-bar offset listener to blend the title bar from transparent to opaque white
     * while the page scrolls.
     */
    ArgbEvaluator argbEvaluator;
    /**
     * Kept in a field because initView runs again on every initData. Keeping it lets initView
     * remove the previous listener before adding the new one, so listeners do not pile up.
     */
    AppBarLayout.OnOffsetChangedListener offsetChangedListener;
    PayUtils payUtils;
    Goods goods;
    AppointmentPriceBean appointmentPriceBean;
    /**
     * countGbEndTimer drives the activity start or end countdown, and countGbJoinTimer drives the
     * countdown of the user's own open group. Each is cancelled before it is replaced, and again
     * in onBackPressed and onDestroy.
     */
    CountDownTimer countGbEndTimer, countGbJoinTimer;
    ShopTools shopTools;
    /**
     * Copied from goods in initData. Any positive value, together with a current date before the
     * gb end time, sends the screen into the group-buy layouts.
     */
    int gbType = 0;

    /**
     * Opens the screen with a complete Goods object, so it renders at once without fetching. The
     * first onResume does not fetch; later resumes refetch by goods.getId().
     */
    public static void startInstanceActivity(Context context, Goods goods,boolean canNewOrder) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods", goods);
        intent.putExtra("canNewOrder",canNewOrder);
        context.startActivity(intent);
    }

    /**
     * Only used when no Goods extra is given. It comes from the "goodsId" extra or, for a deep
     * link, from the URI query; 0 means no id.
     */
    int goodsId = 0;

    /**
     * Opens the screen with only an id. onCreate sees that goods is null and the id is positive,
     * and loads the detail from the server.
     */
    public static void startInstanceActivity(Context context,int goodsId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        context.startActivity(intent);
    }

    /**
     * Same as the two-flag start, plus isGbReturn, which makes the group share dialog pop once the
     * page has been drawn.
     */
    public static void startInstanceActivity(Context context, Goods goods, boolean canNewOrder, boolean isGbReturn) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods", goods);
        intent.putExtra("canNewOrder", canNewOrder);
        intent.putExtra("isGbReturn", isGbReturn);//是否需要返回并弹出拼团分享
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);

        // Null when the screen was started by id or by a deep link; in that case getDetail fills
        // it later.
        goods = (Goods) getIntent().getSerializableExtra("goods");

        goodsId = getIntent().getIntExtra("goodsId", 0);

        // A deep-link URI overrides the id extra. If the query has no goodsId, getQueryParameter
        // returns null and trim throws. If the value is not a number, Integer.valueOf throws. Both
        // are caught by the empty catch, so goodsId keeps the value from the extra.
        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                String strGoodsId = uri.getQueryParameter("goodsId").trim();
                goodsId = Integer.valueOf(strGoodsId);
            } catch (Exception e) {
            }
        }

        canNewOrder = getIntent().getBooleanExtra("canNewOrder", true);
        isGbReturn = getIntent().getBooleanExtra("isGbReturn", false);
        // All views are looked up once here. The gb-only views are looked up later in initGbView,
        // because they are only needed in group-buy mode.
        contentLayout = findViewById(R.id.content_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        zixun = findViewById(R.id.zixun);
        zixunText = findViewById(R.id.zixun_text);
        buy = findViewById(R.id.buy);
        gbBuyTv = findViewById(R.id.gb_buy_tv);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        promotionLayout = findViewById(R.id.promotion_layout);
        finalPrice = findViewById(R.id.final_price);
        originPrice = findViewById(R.id.origin_price);
        goodsType = findViewById(R.id.type);
        name = findViewById(R.id.name);
        saleCount = findViewById(R.id.sale_count);
        promotion = findViewById(R.id.promotion);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);
        appBarLayout = findViewById(R.id.appbar);
        titleView = findViewById(R.id.title_view);
        banner = findViewById(R.id.pager_banner);
        scrollContent = findViewById(R.id.scroll_content);
        label1 = findViewById(R.id.label1);
        coordinatorLayout = findViewById(R.id.coordinator);
        bannerLayout = findViewById(R.id.banner_layout);
        count = findViewById(R.id.count);
        couponPromotion = findViewById(R.id.promotion3);
        promotion2 = findViewById(R.id.promotion2);
        getCoupon = findViewById(R.id.get_coupon);

        freeCouponLayout = findViewById(R.id.free_coupon_layout);
        // The listener is attached before any coupons are known. It opens FreeCouponDialog with
        // whatever list getFreeCoupon stored last, and does nothing while that list is still null.
        freeCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeCouponList != null) {
                    FreeCouponDialog freeCouponDialog = FreeCouponDialog.getInstance(freeCouponList);
                    freeCouponDialog.show(getSupportFragmentManager(), "");
                }
            }
        });
        freeCouponTv = findViewById(R.id.free_coupon_tv);
        goodsTopicList = findViewById(R.id.goods_topic_list);
        // PayUtils receives the handler below, so payment results come back to this activity as
        // Messages with what codes 1, 2 or 4.
        payUtils = new PayUtils(this, handler, 2);
        argbEvaluator = new ArgbEvaluator();
        shopTools = new ShopTools(this);
        // Fetch only when there is no object but there is a positive id. Otherwise initData runs
        // at once; if goods is null there too (no extra and no usable id), it shows the empty
        // page.
        if (goods == null && goodsId > 0) {
            getDetail(goodsId);
        } else {
            initData();
        }
        // Registered through LocalBroadcastManager for the pay-success action and unregistered in
        // onDestroy. It is registered even when no appointment is pending; the receiver checks
        // appointmentPriceBean itself.
        IntentFilter filter2 = new IntentFilter(Constant.ACTION_WXPAY_SUCCESS);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter2);
    }

    /**
     * Renders the whole page from goods. It is called directly from onCreate and at the end of
     * every getDetail outcome (success, server error, HTTP error, network failure, not logged in).
     * When the fetch fails it therefore redraws the previous goods, or shows the empty page if
     * there never was one.
     */
    private void initData() {
        //商品详情拉取失败或错误,显示空白页
        if (goods == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);

            // The empty page sets its own title and dark back icon, because initView, which
            // normally styles the header over the banner, is never reached on this path.
            titleView.setTitle("商品详情");
            titleView.title.setTextColor(getResources().getColor(R.color.text_dark111));
            titleView.setBackListener(R.drawable.ic_back_day, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            return;
        }


        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        // Reset before summing, because initData runs again after every refresh and would
        // otherwise add the same package prices twice. Example: packages paid at 30 and 20 give
        // 50, which the immediate-buy button later subtracts from the final price.
        topicPayed = 0;
        goodsTopicList.removeAllViews();
        // Only goods of type 8 list earlier purchased packages. Each one adds a row like
        // "买过X抵扣-30.0元" and adds its price to topicPayed.
        if (goods.getType() == 8 && goods.getPayPackageList() != null){
            // The list is made visible only when there is at least one package row.
            if (goods.getPayPackageList().size() > 0){
                goodsTopicList.setVisibility(View.VISIBLE);
            }
            for (Goods.PayPackageListBean bean : goods.getPayPackageList()){
                View view = View.inflate(this, R.layout.item_goods_detail_topic_payed, null);
                TextView content = view.findViewById(R.id.content);
                topicPayed += bean.getPayPrice();
                content.setText("买过"+bean.getGoodsName()+"抵扣-"+bean.getPayPrice()+"元");
                goodsTopicList.addView(view);
            }
        }

        // initView must run first. It builds the header, prices and fragments that the group-buy
        // and buy-button setup below then adjust.
        initView();
        // gbType is stored before initGbView and initBuyButton, because both branch on it.
        gbType = goods.getGbType();
        // Group-buy layouts appear while the server's current date is before the gb end time, both
        // before the activity starts and while it runs. After it ends, a pending order whose group
        // is still forming (status 1) is offered in a dialog instead.
        if (gbType > 0 && goods.getCurrDate() < goods.getGbEndTime()) {
            initGbView();
        } else if (gbType > 0 && goods.getCurrDate() > goods.getGbEndTime() && !TextUtils.isEmpty(goods.getOrderNumber())
                && goods.getGroupBuy() != null && goods.getGroupBuy().getStatus() == 1){
            new NormalDialog.Builder(GoodsDetailActivity.this)
                    .setContent("该商品你有一个拼团订单正在进行中")
                    .setOkText("立即查看").setOkColor(getResources().getColor(R.color.text_blue)).setOkClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the order found by its number in the done mode; the last argument is
                    // false.
                    shopTools.getOrderDetailByNumber(goods.getOrderNumber(), OrderDetailActivity.typeDone, false);
                }
            }).build().show();
        }
        // Runs after initGbView, so the visibility and listeners it sets on buy and gbBuyTv are
        // the final ones.
        initBuyButton();
        // Types 5 and 6 depend on the user's case-VIP status. When getCaseVip returns,
        // refreshGoStudy may replace the buy button that initBuyButton just set.
        if (goods.getType() == 5 || goods.getType() == 6) {
            getCaseVip();
        }
        // Asked for every goods that reaches this point. The free-coupon row stays hidden or shown
        // according to the reply.
        getFreeCoupon();
    }

    /**
     * Sum of pay prices of packages already bought, for type 8 goods only. It lowers the
     * immediate-buy price (clamped at 0) and, once, the order price in the appointment payment
     * dialog.
     */
    double topicPayed = 0;//拼过的抵扣

    /**
     * 拼团活动倒计时
     */
    private void countGbEndTime() {
        // All times come from goods, including getCurrDate, the current time sent by the server.
        // The countdown length is a difference between server values, so a wrong device clock does
        // not change it.
        eventEndTitleTv = findViewById(R.id.event_end_title_tv);
        long gbStartTime = goods.getGbStartTime(); //拼团开始
        long gbEndTime = goods.getGbEndTime(); //拼团结束
        long nowTime = goods.getCurrDate(); //当前时间
        // Before the start, the timer counts down to the start time and ticks with flag false.
        // When it finishes, it refetches the detail, so the page redraws in the running state.
        // During the activity, it counts down to the end and ticks with flag true. Once past the
        // end, no timer is started.
        if (nowTime < gbStartTime) {
            // Cancelled first so that a refresh during the countdown does not leave two timers
            // writing to the same TextViews.
            if (countGbEndTimer != null) {
                countGbEndTimer.cancel();
            }
            eventEndTitleTv.setText("活动开始倒计时");
            // Ticks every 1000 ms. Example: a start 90,061,000 ms away gives totalSeconds 90061 on
            // the first tick, which updateGbEndTime shows as 01 day 01 h 01 min 01 s.
            countGbEndTimer = new CountDownTimer(gbStartTime - nowTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long totalSeconds = millisUntilFinished / 1000;
                    updateGbEndTime(totalSeconds, false);
                }

                @Override
                public void onFinish() {
                    // Refetching here lets the server decide the new state. initData then calls
                    // countGbEndTime again, and the second branch starts the end countdown.
                    getDetail(goods.getId());
                }
            }.start();
        } else if (nowTime >= gbStartTime && nowTime < gbEndTime) {
            if (countGbEndTimer != null) {
                countGbEndTimer.cancel();
            }
            eventEndTitleTv.setText("距活动结束剩余");
            countGbEndTimer = new CountDownTimer(gbEndTime - nowTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long totalSeconds = millisUntilFinished / 1000;
                    updateGbEndTime(totalSeconds, true);
                }

                @Override
                public void onFinish() {
                }
            }.start();
        }
    }

    /**
     * 更新倒计时显示
     */
    private void updateGbEndTime(Long totalSeconds, boolean flag) {
        // Splits seconds into days, hours, minutes and seconds by carrying down the units.
        // Example: 90061 s gives 1501 min and 1 s, then 25 h and 1 min, then 1 day and 1 h. Each
        // part is padded to two digits, so a value of 100 or more days shows as three digits.
        int seconds = totalSeconds.intValue();
        int minute = 0;
        int hour = 0;
        int day = 0;
        if (seconds >= 60) {
            minute = seconds / 60;
            seconds = seconds % 60;
        }

        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }

        if (hour >= 24) {
            day = hour / 24;
            hour = hour % 24;
        }

        String secondsStr = seconds < 10 ? "0" + seconds : "" + seconds;
        String minutesStr = minute < 10 ? "0" + minute : "" + minute;
        String hoursStr = hour < 10 ? "0" + hour : "" + hour;
        String daysStr = day < 10 ? "0" + day : "" + day;
        // The eventEnd views are bound in initGbView before countGbEndTime starts the timer, so
        // they are set by the first tick.
        eventEndDaysTv.setText(daysStr);
        eventEndHoursTv.setText(hoursStr);
        eventEndMinutesTv.setText(minutesStr);
        eventEndSecondsTv.setText(secondsStr);
        // Before the start (flag false), the gb buy button is hidden on every tick. The separate
        // start-countdown block shows the same numbers only when payStatus is 2; otherwise it
        // stays hidden. Its views are looked up on each tick because no field holds them before
        // then.
        if (!flag) {
            gbBuyTv.setVisibility(View.GONE);
            View gbNotStartLayou = findViewById(R.id.gb_buy_not_start_layout);
            if (goods.getPayStatus() == 2) {
                gbNotStartLayou.setVisibility(View.VISIBLE);
                eventStartDaysTv = findViewById(R.id.event_start_days_tv);
                eventStartHoursTv = findViewById(R.id.event_start_hours_tv);
                eventStartMinutesTv = findViewById(R.id.event_start_minutes_tv);
                eventStartSecondsTv = findViewById(R.id.event_start_seconds_tv);
                eventStartDaysTv.setText(daysStr);
                eventStartHoursTv.setText(hoursStr);
                eventStartMinutesTv.setText(minutesStr);
                eventStartSecondsTv.setText(secondsStr);
            } else {
                gbNotStartLayou.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts down to the end time of the user's own group, using the server's current date.
     * Callers must make sure getGroupBuy() is not null; initGbView only calls this for a group
     * with status 1. If the end time has already passed, no timer starts and the fields keep their
     * layout text.
     */
    private void countGbJoinTime() {
        long endTime = goods.getGroupBuy().getEndTime();
        long nowTime = goods.getCurrDate(); //当前时间
        if (nowTime < endTime) {
            long intev = endTime - nowTime;
            // The old timer is cancelled and cleared before a new one is made, so a refresh does
            // not leave two timers updating the same views.
            if (countGbJoinTimer != null) {
                countGbJoinTimer.cancel();
                countGbJoinTimer = null;
            }
            countGbJoinTimer = new CountDownTimer(intev, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long totalSeconds = millisUntilFinished / 1000;
                    updateGbJoinTime(totalSeconds);
                }

                @Override
                public void onFinish() {
                }
            }.start();
        }
    }

    /**
     * Same day, hour, minute and second split as updateGbEndTime, written into the member
     * countdown views, which are looked up again on each tick.
     */
    private void updateGbJoinTime(Long totalSeconds) {
        int seconds = totalSeconds.intValue();
        int minute = 0;
        int hour = 0;
        int day = 0;
        if (seconds >= 60) {
            minute = seconds / 60;
            seconds = seconds % 60;
        }

        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }

        if (hour >= 24) {
            day = hour / 24;
            hour = hour % 24;
        }

        String secondsStr = seconds < 10 ? "0" + seconds : "" + seconds;
        String minutesStr = minute < 10 ? "0" + minute : "" + minute;
        String hoursStr = hour < 10 ? "0" + hour : "" + hour;
        String daysStr = day < 10 ? "0" + day : "" + day;
        TextView gbMembersRemainMinutesTv = findViewById(R.id.gb_members_remain_minutes_tv);
        TextView gbMembersRemainSecondsTv = findViewById(R.id.gb_members_remain_seconds_tv);
        TextView gbMembersRemainHoursTv = findViewById(R.id.gb_members_remain_hours_tv);
        TextView gbMembersRemainDaysTv = findViewById(R.id.gb_members_remain_days_tv);
        gbMembersRemainHoursTv.setText(hoursStr);
        gbMembersRemainMinutesTv.setText(minutesStr);
        gbMembersRemainSecondsTv.setText(secondsStr);
        gbMembersRemainDaysTv.setText(daysStr);

        // While the GbShareDialog opened by initGbView exists, it gets the same time strings, so
        // its countdown matches the one on the page.
        if (shareDialog != null) {
            shareDialog.setTime(daysStr, hoursStr, minutesStr, secondsStr);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity starts finishing first. Cancelling the timers right away stops further
        // ticks, so they no longer touch its views or call getDetail before onDestroy runs.
        super.onBackPressed();
        if (countGbJoinTimer != null) {
            countGbJoinTimer.cancel();
            countGbJoinTimer = null;
        }
        if (countGbEndTimer != null) {
            countGbEndTimer.cancel();
            countGbEndTimer = null;
        }
    }

    /**
     * 底部购买按钮
     */
    private void initBuyButton() {
        // && binds tighter than ||, so this reads: already paid, and either cannot pay more
        // (canPayMore 2) or the gb activity has not yet ended. In that case the only action is to
        // view the purchase, and the gb button is hidden.
        if (goods.getAlreadyPay() == 1 &&
                (goods.getCanPayMore() == 2 || goods.getGbType() > 0 && goods.getCurrDate() < goods.getGbEndTime())) {
            gbBuyTv.setVisibility(View.GONE);
            buy.setText("查看(已购买)");
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recitation goods only get the hint dialog. Other goods are routed by type: 2
                    // and 3 open the course detail, 5 and 8 open the main screen with different
                    // second indexes, and 7 opens the topic tree. Every other type, including 6,
                    // gets the hint dialog.
                    if (goods.isRecitation()){
                        new NormalDialog.Builder(GoodsDetailActivity.this)
                                .setContent("您已购买此商品，请前往个人中心-星鹿商城查看订单详情")
                                .setOkColor(getResources().getColor(R.color.text_blue))
                                .setOkText("知道了").build().show();
                    }else {
                        if (goods.getType() == 3) {
                            shopTools.getCampOrSmallCourseDetail(goods);
                        } else if (goods.getType() == 2) {
                            shopTools.getCampOrSmallCourseDetail(goods);
                        } else if (goods.getType() == 5) {
                            AppRouterService.openMain(GoodsDetailActivity.this, 0, 0);
                        } else if (goods.getType() == 7) {
                            TopicTreeActivity.startInstanceActivity(GoodsDetailActivity.this, goods.getGtpName(), "" + goods.getGtpId());
                        } else if (goods.getType() == 8) {
                            AppRouterService.openMain(GoodsDetailActivity.this, 0, 1);
                        } else {
                            new NormalDialog.Builder(GoodsDetailActivity.this)
                                    .setContent("您已购买此商品，请前往个人中心-星鹿商城查看订单详情")
                                    .setOkColor(getResources().getColor(R.color.text_blue))
                                    .setOkText("知道了").build().show();
                        }
                    }
                }
            });
        } else {
            // Branches on payStatus. 1 is the pre-sale state, 2 is on sale, and 3 and 4 are taken
            // off the shelf. Any other value leaves buy and gbBuyTv as the layout defines them.
            switch (goods.getPayStatus()) {
                case 1:
                    // In the pre-sale state, type 1 goods get a pre-registration button that calls
                    // checkAppointment. Its label comes from moreInfo's showHint when that is set,
                    // otherwise the default text.
                    if (goods.getType() == 1) {
                        if (goods.getMoreInfo() != null && !TextUtils.isEmpty(goods.getMoreInfo().getShowHint())) {
                            buy.setText(goods.getMoreInfo().getShowHint());
                        } else {
                            buy.setText("预约购买");
                        }
                        // Example: notifyPerson 23 appends "\n(23人已预报名)" as a second line drawn at
                        // 11dp by AbsoluteSizeSpan with dip set to true.
                        if (goods.getNotifyPerson() > 0) {
                            String content = "\n(" + goods.getNotifyPerson() + "人已预报名)";
                            SpannableString spannableString = new SpannableString(content);
                            spannableString.setSpan(new AbsoluteSizeSpan(11, true), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            buy.append(spannableString);
                        }
                        buy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkAppointment();
                            }
                        });
                    } else {
                        // Other types cannot be reserved. The zixun button is styled as the main
                        // action; the buy button only shows the start date in grey, and gets no
                        // click listener here.
                        zixun.setBackgroundResource(R.drawable.shape_bluef5_bluef6);
                        zixunText.setTextColor(getResources().getColor(R.color.white));
                        Drawable drawable = getResources().getDrawable(R.drawable.zixun_white);
                        // 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        zixunText.setCompoundDrawables(drawable, null, null, null);//只放左边
                        if (goods.getPayStartTime() > 0) {
                            buy.setVisibility(View.VISIBLE);
                            buy.setBackgroundColor(getResources().getColor(R.color.gray999999));
                            // The literal characters in the pattern come out as they are, so a
                            // start time turns into a date followed by "日购买".
                            String startTime = DateUtil.getDateString(goods.getPayStartTime(), "yyyy.M.d日购买");
                            buy.setText(startTime);
                        } else {
                            buy.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 2: {
                    // Type 1 goods that cannot be paid in the app open their goodsUrl in the
                    // browser, and the gb button is hidden.
                    if (goods.getType() == 1 && goods.getCanPay() != 1) {
                        gbBuyTv.setVisibility(View.GONE);
                        buy.setText("查看详情");
                        buy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DeviceUtil.openInBrowser(GoodsDetailActivity.this, goods.getGoodsUrl());
                            }
                        });
                    } else {
                        // A null stock skips the sold-out check. Only a known stock of 0 or less
                        // shows the sold-out label, and no click listener is set.
                        if (goods.getStock() != null && goods.getStock() <= 0) {
                            gbBuyTv.setVisibility(View.GONE);
                            buy.setText("已售罄");
                            buy.setBackgroundColor(getResources().getColor(R.color.grayccc));
                        } else {
                            // Free-batch goods are claimed through the normal order screen with
                            // isGroupBuy set to 0, even while a gb activity is running.
                            if (goods.getIsFreeBatch() == 1) { //免费赠送活动
                                gbBuyTv.setVisibility(View.GONE);
                                buy.setText("领    取");
                                buy.setBackgroundResource(R.drawable.shape_yellowa5_yellow7a);
                                buy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each order-opening button writes isGroupBuy on the
                                        // shared goods just before passing it, so the value always
                                        // matches the button that was tapped.
                                        goods.setIsGroupBuy(0);
                                        OrderDetailActivity.startInstanceActivity(GoodsDetailActivity.this, goods, OrderDetailActivity.typeNormal);
                                    }
                                });
                            } else if (gbType > 0 && goods.getGbEndTime() > goods.getCurrDate()) {
                                //拼团阶段
                                if (goods.getGroupBuy() == null || goods.getGroupBuy().getId() <= 0) {
                                    //还未开团
                                    if (goods.getGbStartTime() <= goods.getCurrDate()){
                                        gbBuyTv.setVisibility(View.VISIBLE);
                                        Double gbPrice = goods.getGbPrice();
                                        // Whole prices show without decimals: 99.0 gives "99".
                                        // Otherwise the price goes through
                                        // DeviceUtil.getFloatString with 2, and a negative value
                                        // is first clamped to 0.
                                        if (gbPrice.intValue() == gbPrice) {
                                            gbBuyTv.setText(String.format("¥ %s\n拼团购买", String.valueOf(gbPrice.intValue())));
                                        } else {
                                            gbBuyTv.setText(String.format("¥ %s\n拼团购买", DeviceUtil.getFloatString(gbPrice > 0 ? gbPrice : 0, 2)));
                                        }
                                        gbBuyTv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                goods.setIsGroupBuy(1);
                                                OrderDetailActivity.startInstanceActivity(GoodsDetailActivity.this, goods, OrderDetailActivity.typeNormal);
                                            }
                                        });
                                        buy.setVisibility(View.VISIBLE);
                                        Double price = goods.getPrice();
                                        if (price.intValue() == price) {
                                            buy.setText(String.format("¥ %s\n原价购买", "" + price.intValue()));
                                        } else {
                                            buy.setText(String.format("¥ %s\n原价购买", DeviceUtil.getFloatString(price > 0 ? price : 0, 2)));
                                        }
                                        buy.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                goods.setIsGroupBuy(0);
                                                OrderDetailActivity.startInstanceActivity(GoodsDetailActivity.this, goods, OrderDetailActivity.typeNormal);
                                            }
                                        });
                                    }else {
                                        //未到拼团开始时间的时候只显示立即购买
                                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("¥");
                                        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DeviceUtil.dp2px(this, 12)), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        // Shows the final price minus topicPayed, clamped at 0.
                                        // Example: final price 199 with 50 already paid passes 149
                                        // to getFloatString; if 50 exceeds the final price, 0 is
                                        // passed. The "¥" sign gets a 12dp size span of its own.
                                        spannableStringBuilder.append(DeviceUtil.getFloatString((goods.getFinalPrice()-topicPayed) > 0 ? (goods.getFinalPrice()-topicPayed) : 0, 2))
                                                .append("\n立即购买");
                                        buy.setText(spannableStringBuilder);
                                        buy.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // When the screen was opened with canNewOrder false,
                                                // tapping finishes the activity instead of starting
                                                // another order.
                                                if (canNewOrder) {
                                                    goods.setIsGroupBuy(0);
                                                    OrderDetailActivity.startInstanceActivity(GoodsDetailActivity.this, goods, OrderDetailActivity.typeNormal);
                                                } else {
                                                    finish();
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    // Status 1 is a forming group, 2 a failed group and 3 a
                                    // successful group. Any other status leaves the buttons as the
                                    // layout defines them.
                                    switch (goods.getGroupBuy().getStatus()) {
                                        case 1:
                                            //组团中
                                            gbBuyTv.setVisibility(View.GONE);
                                            int remain = goods.getGroupBuy().getRemainNum();
                                            // Example: 2 people missing gives "（还差 2 人拼成功）…", with
                                            // the "2" colored red by setSpanColorStr.
                                            String text2 = String.format("（还差 %s 人拼团成功）\n邀请好友拼团", remain);
                                            buy.setText(TextViewUtil.setSpanColorStr(text2, "" + remain, getResources().getColor(R.color.red12)));
                                            buy.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ShareBean shareBean = new ShareBean(ShareDialog.typeNormal);
                                                    shareBean.title = goods.getGbShareTitle();
                                                    shareBean.des = goods.getGbShareSummary();
                                                    shareBean.filePath = goods.getGbShareImgUrl();
                                                    // The share link is gbUrl plus the goods id, the
                                                    // groupBuyId, the current app type and a source
                                                    // marker. The same query string is built in
                                                    // initGbView, the VIP share and the adapter's invite
                                                    // cells, so they stay interchangeable.
                                                    shareBean.url = DeviceUtil.gbUrl(GoodsDetailActivity.this) + "?id=" + goods.getId() + "&groupBuyId=" + goods.getGroupBuy().getId() + "&mockType=" + Config.getCurrentAppType() + "&source=android";
                                                    ShareDialog shareDialog = new ShareDialog(GoodsDetailActivity.this, shareBean, true);
                                                    shareDialog.show();
                                                }
                                            });
                                            break;
                                        // A failed group offers both purchase paths again, the
                                        // same as a user without a group after the start.
                                        case 2:
                                            //已失败
                                            gbBuyTv.setVisibility(View.VISIBLE);
                                            Double gbPrice = goods.getGbPrice();
                                            if (gbPrice.intValue() == gbPrice) {
                                                gbBuyTv.setText(String.format("¥ %s\n拼团购买", String.valueOf(gbPrice.intValue())));
                                            } else {
                                                gbBuyTv.setText(String.format("¥ %s\n拼团购买", DeviceUtil.getFloatString(gbPrice > 0 ? gbPrice : 0, 2)));
                                            }
                                            gbBuyTv.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    goods.setIsGroupBuy(1);
                                                    OrderDetailActivity.startInstanceActivity(GoodsDetailActivity.this, goods, OrderDetailActivity.typeNormal);
                                                }
                                            });
                                            buy.setVisibility(View.VISIBLE);
                                            Double price = goods.getPrice();
                                            if (price.intValue() == price) {
                                                buy.setText(String.format("¥ %s\n原价购买", "" + price.intValue()));
                                            } else {
                                                buy.setText(String.format("¥ %s\n原价购买", DeviceUtil.getFloatString(price > 0 ? price : 0, 2)));
                                            }
                                            buy.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    goods.setIsGroupBuy(0);
                                                    OrderDetailActivity.startInstanceActivity(GoodsDetailActivity.this, goods, OrderDetailActivity.typeNormal);
                                                }
                                            });
                                            break;
                                        // A successful group shows only a view button. Its routing
                                        // by type matches the one in initGbView: types 1 and the
                                        // default open the order by number, or the order list when
                                        // there is no number.
                                        case 3:
                                            //拼团成功

                                            gbBuyTv.setVisibility(View.GONE);
                                            buy.setText("查看");
                                            buy.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    switch (goods.getType()) {
                                                        case 1:
                                                            if (!TextUtils.isEmpty(goods.getOrderNumber())) {
                                                                shopTools.getOrderDetailByNumber(goods.getOrderNumber(), OrderDetailActivity.typeDone, false);
                                                            } else {
                                                                MyOrderActivity.startInstanceActivity(GoodsDetailActivity.this);
                                                            }
                                                            break;
                                                        case 2:
                                                        case 3:
                                                            shopTools.getCampOrSmallCourseDetail(goods, true);
                                                            break;
                                                        case 5:
                                                        case 6:
                                                            AppRouterService.openMain(GoodsDetailActivity.this, 0, 0);
                                                            break;
                                                        case 7:
                                                            TopicTreeActivity.startInstanceActivity(GoodsDetailActivity.this, goods.getGoodsName(), "" + goods.getGtpId());
                                                            break;
                                                        case 8:
                                                            AppRouterService.openMain(GoodsDetailActivity.this, 0, 1);
                                                            break;
                                                        default:
                                                            if (!TextUtils.isEmpty(goods.getOrderNumber())) {
                                                                shopTools.getOrderDetailByNumber(goods.getOrderNumber(), OrderDetailActivity.typeDone, false);
                                                            } else {
                                                                MyOrderActivity.startInstanceActivity(GoodsDetailActivity.this);
                                                            }
                                                            break;
                                                    }
                                                }
                                            });
                                            break;
                                    }
                                }
                            } else {
                                // Outside the gb window (or when gbType is 0), the plain
                                // immediate-buy button is used. It has the same topicPayed
                                // subtraction and the same canNewOrder rule as before the gb
                                // start.
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("¥");
                                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DeviceUtil.dp2px(this, 12)), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableStringBuilder.append(DeviceUtil.getFloatString((goods.getFinalPrice()-topicPayed) > 0 ? (goods.getFinalPrice()-topicPayed) : 0, 2))
                                        .append("\n立即购买");
                                buy.setText(spannableStringBuilder);
                                buy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (canNewOrder) {
                                            goods.setIsGroupBuy(0);
                                            OrderDetailActivity.startInstanceActivity(GoodsDetailActivity.this, goods, OrderDetailActivity.typeNormal);
                                        } else {
                                            finish();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
                break;
                case 3:
                // Off-shelf goods hide both zixun and the gb button and show a grey label without
                // a click listener.
                case 4: {//已下架
                    zixun.setVisibility(View.GONE);
                    gbBuyTv.setVisibility(View.GONE);
                    buy.setText("已下架");
                    buy.setBackgroundColor(getResources().getColor(R.color.grayccc));
                }
                break;
            }

        }
    }

    /**
     * 拼团相关操作
     */
    private void initGbView() {
        // Only called while gbType is positive and the server date is before the gb end time. It
        // starts the activity countdown first, then swaps the normal price header for the gb
        // banner and fills in the stats, rules, and member or share sections.
        gbBannerLayout = findViewById(R.id.gb_banner_layout);
        View gbDetailLayout = findViewById(R.id.gb_detail_layout);
        View gbMembersLayout = findViewById(R.id.gb_members_layout);
        View gbShareLayout = findViewById(R.id.gb_share_layout);
        View gbRuleLayout = findViewById(R.id.gb_rule_layout);
        View gbCountLayout = findViewById(R.id.gb_count_layout);
        TextView gbPriceTv = findViewById(R.id.gb_price_tv);
        TextView gbSucCountTv = findViewById(R.id.gb_suc_count_tv);
        TextView gbOriginPriceTv = findViewById(R.id.gb_origin_price_tv);
        TextView gbTotalCountTv = findViewById(R.id.gb_total_count_tv);
        TextView gbPeriodTv = findViewById(R.id.gb_period_tv);
        TextView gbRuleTv = findViewById(R.id.gb_rule_tv);
        CircleImageView gbUser1 = findViewById(R.id.gb_user_1);
        gbUser1.setParam(DeviceUtil.dp2px(this, 14f), DeviceUtil.dp2px(this, 2f));
        CircleImageView gbUser2 = findViewById(R.id.gb_user_2);
        gbUser2.setParam(DeviceUtil.dp2px(this, 14f), DeviceUtil.dp2px(this, 2f));
        CircleImageView gbUser3 = findViewById(R.id.gb_user_3);
        gbUser3.setParam(DeviceUtil.dp2px(this, 14f), DeviceUtil.dp2px(this, 2f));
        // These views must be bound before countGbEndTime, because its timer writes to them on
        // every tick.
        eventEndDaysTv = findViewById(R.id.event_end_days_tv);
        eventEndHoursTv = findViewById(R.id.event_end_hours_tv);
        eventEndMinutesTv = findViewById(R.id.event_end_minutes_tv);
        eventEndSecondsTv = findViewById(R.id.event_end_seconds_tv);
        countGbEndTime();//拼团倒计时
        gbBannerLayout.setVisibility(View.VISIBLE);
        // The banner gets 38dp of bottom padding and the page counter a 62dp bottom margin while
        // gbBannerLayout is shown.
        banner.setPadding(0, 0, 0, DeviceUtil.dp2px(this, 38));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) count.getLayoutParams();
        layoutParams.bottomMargin = DeviceUtil.dp2px(this, 62);
        count.setLayoutParams(layoutParams);

        // The normal price labels are hidden in gb mode; the gb banner shows the gb price and the
        // original price instead.
        label1.setVisibility(View.GONE);
        finalPrice.setVisibility(View.GONE);
        originPrice.setVisibility(View.GONE);
        // The count of people who joined is shown only after the gb start and only when it is
        // positive.
        if (goods.getGroupBuyNum() > 0 && goods.getGbStartTime() <= goods.getCurrDate()) {
            gbCountLayout.setVisibility(View.VISIBLE);
        } else {
            gbCountLayout.setVisibility(View.GONE);
        }

        // Only the first three recent users fill the three fixed avatar views. Further entries are
        // ignored, and an empty URL leaves that view as the layout drew it. The list is read
        // without a null check.
        for (int i = 0; i < goods.getLatelyRUser().size(); i++) {
            String url = goods.getLatelyRUser().get(i).getAvatar();
            if (!TextUtils.isEmpty(url)) {

                switch (i) {
                    case 0:
                        Glide.with(GoodsDetailActivity.this).load(url).apply(GlideOption.getAvatarOpt()).into(gbUser1);
                        break;
                    case 1:
                        Glide.with(GoodsDetailActivity.this).load(url).apply(GlideOption.getAvatarOpt()).into(gbUser2);
                        break;
                    case 2:
                        Glide.with(GoodsDetailActivity.this).load(url).apply(GlideOption.getAvatarOpt()).into(gbUser3);
                        break;
                }
            }
        }

        gbTotalCountTv.setText(String.valueOf(goods.getGroupBuyNum()));
        Double gbPrice = goods.getGbPrice();
        // Same whole-number rule as the buy buttons: 59.0 gives "59", and other values go through
        // getFloatString with negatives clamped to 0.
        if (gbPrice.intValue() == gbPrice) {
            gbPriceTv.setText(String.valueOf(gbPrice.intValue()));
        } else {
            gbPriceTv.setText(DeviceUtil.getFloatString(gbPrice > 0 ? gbPrice : 0, 2));
        }
        gbSucCountTv.setText(String.valueOf(goods.getGbSuccessNum()) + "人团");
        Double price = goods.getPrice();
        if (price.intValue() == price) {
            gbOriginPriceTv.setText("原价 ¥" + price.intValue());
        } else {
            gbOriginPriceTv.setText("原价 ¥" + DeviceUtil.getFloatString(price > 0 ? price : 0, 2));
        }
        gbDetailLayout.setVisibility(View.VISIBLE);
        // The activity period is shown as two dates joined by a dash, formatted as yyyy.MM.dd.
        String gbStartTime = DateUtil.getDateString(goods.getGbStartTime(), "yyyy.MM.dd");
        String gbEndTime = DateUtil.getDateString(goods.getGbEndTime(), "yyyy.MM.dd");
        gbPeriodTv.setText("活动时间：" + gbStartTime + "-" + gbEndTime);
        // The rules link appears only when a description exists. Its dialog has a no-op confirm
        // listener.
        if (TextUtils.isEmpty(goods.getGbDescribe())) {
            gbRuleTv.setVisibility(View.GONE);
        } else {
            gbRuleTv.setVisibility(View.VISIBLE);
            gbRuleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showOnlyHint(GoodsDetailActivity.this, "拼团规则", goods.getGbDescribe(), "知道了", R.color.text_blue, new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {

                        }
                    });
                }
            });
        }
        Goods.GroupBuyBean groupBuyBean = goods.getGroupBuy();
        //会员商品
        if (goods.isVip()) {
            gbShareLayout.setVisibility(View.VISIBLE);
            gbMembersLayout.setVisibility(View.GONE);
            gbShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getVIpGroupBuyId();
                }
            });
            TextView vipShareStatusTv = findViewById(R.id.vip_share_status_tv);
            TextView vipShareTv = findViewById(R.id.vip_share_tv);
            FlowLayout shareUserLayout = findViewById(R.id.gb_share_user_layout);
            shareUserLayout.setVisibility(View.GONE);
            if (groupBuyBean != null && groupBuyBean.getId() > 0) {
                int remain = groupBuyBean.getRemainNum();
                switch (groupBuyBean.getStatus()) {
                    case 1:
                        String text = String.format("为好友助力，还缺 %s 人拼成", remain);
                        vipShareStatusTv.setText(TextViewUtil.setSpanColorStr(text, "" + remain, getResources().getColor(R.color.red12)));
                        vipShareTv.setText("继续分享");
                        break;
                    case 2:
                        vipShareStatusTv.setText("可惜了，拼团失败");
                        vipShareStatusTv.setTextColor(getResources().getColor(R.color.red12));
                        vipShareTv.setText("再次分享");
                        break;
                    case 3:
                        vipShareStatusTv.setText("拼团成功");
                        vipShareStatusTv.setTextColor(getResources().getColor(R.color.red12));
                        vipShareTv.setText("继续分享");
                        break;
                }
                if (goods.getGroupBuyUsers() != null && goods.getGroupBuyUsers().size() > 0) {
                    shareUserLayout.setVisibility(View.VISIBLE);
                    shareUserLayout.setFlag(false);
                    shareUserLayout.setImgSize(24);
                    List<String> dataList = new ArrayList<>();
                    dataList.clear();
                    for (Goods.User user : goods.getGroupBuyUsers()) {
                        dataList.add(user.getAvatar());
                    }
                    // Keeps at most the first five avatar URLs. subList returns a view of the same
                    // list, which is then handed to the FlowLayout.
                    dataList = dataList.size() > 5 ? dataList.subList(0, 5) : dataList;
                    shareUserLayout.setUrls(dataList);
                } else {
                    shareUserLayout.setVisibility(View.GONE);
                }
            }
        } else {
            //非会员
            gbShareLayout.setVisibility(View.GONE);
            if (groupBuyBean != null && groupBuyBean.getId() > 0) {
                RecyclerView gbUserRecycler = findViewById(R.id.gb_user_recycler);
                TextView gbMembersRemainUserTv = findViewById(R.id.gb_members_remain_user_tv);
                TextView gbMembersInviteTv = findViewById(R.id.gb_members_invite_tv);
                TextView gbUserMoreTv = findViewById(R.id.gb_user_more_tv);
                // "More" opens the full list when there are more than five members.
                if (goods.getGroupBuyUsers() != null && goods.getGroupBuyUsers().size() > 5) {
                    gbUserMoreTv.setVisibility(View.VISIBLE);
                } else {
                    gbUserMoreTv.setVisibility(View.GONE);
                }
                // The listener is set even when the more link is hidden. It passes the full member
                // list, not the first five.
                gbUserMoreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GbUsersDialog gbUsersDialog = new GbUsersDialog(GoodsDetailActivity.this, goods.getGroupBuyUsers());
                        gbUsersDialog.show();
                    }
                });
                switch (groupBuyBean.getStatus()) {
                    case 1:
                        // A forming group shows the number of people missing and starts the
                        // personal countdown.
                        gbMembersLayout.setVisibility(View.VISIBLE);
                        int remain = groupBuyBean.getRemainNum();
                        String text = String.format("还差 %s 人即可拼团成功", remain);
                        gbMembersRemainUserTv.setText(TextViewUtil.setSpanColorStr(text, "" + remain, getResources().getColor(R.color.red12)));
                        countGbJoinTime();
                        List<Goods.User> dataList = new ArrayList<>();
                        dataList.clear();
                        //开团倒计时,显示开团的用户和待邀请进行中
                        if (goods.getGroupBuyUsers() != null && goods.getGroupBuyUsers().size() > 0) {
                            List<Goods.User> goodsUsers = goods.getGroupBuyUsers();
                            // More than five members: show the first five in a five-column grid.
                            // Otherwise, add "待邀请" placeholders until the count reaches the group
                            // size, capped at five, and use that many columns. Example: 2 members
                            // and gbSuccessNum 3 give one placeholder in a 3-column grid. When
                            // gbSuccessNum is not above the member count, no placeholder is added.
                            if (goodsUsers.size() > 5) {
                                //用户数据，大于5，大于5取前5，显示更多
                                dataList.addAll(goodsUsers.subList(0, 5));
                                gbUserRecycler.setLayoutManager(new GridLayoutManager(this, 5));
                            } else {
                                dataList.addAll(goodsUsers);

                                for (int i = goodsUsers.size(); i < (goods.getGbSuccessNum() > 5 ? 5 : goods.getGbSuccessNum()); i++) {
                                    Goods.User user = new Goods.User();
                                    // Placeholders have an empty avatar and the invite flag set.
                                    // Adapter shows the invite image for them, and tapping one
                                    // opens the share dialog.
                                    user.setAvatar("");
                                    user.setName("待邀请");
                                    user.setInvite(true);
                                    dataList.add(user);
                                }
                                gbUserRecycler.setLayoutManager(new GridLayoutManager(this, goods.getGbSuccessNum() > 5 ? 5 : goods.getGbSuccessNum()));
                            }

                            gbUserRecycler.setAdapter(new Adapter(dataList));
                        }
                        // While a group is forming, the user shares instead of buying, so the gb
                        // button is hidden.
                        gbBuyTv.setVisibility(View.GONE);
                        gbMembersInviteTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareBean shareBean = new ShareBean(ShareDialog.typeNormal);
                                shareBean.title = goods.getGbShareTitle();
                                shareBean.des = goods.getGbShareSummary();
                                shareBean.filePath = goods.getGbShareImgUrl();
                                shareBean.url = DeviceUtil.gbUrl(GoodsDetailActivity.this) + "?id=" + goods.getId() + "&groupBuyId=" + goods.getGroupBuy().getId() + "&mockType=" + Config.getCurrentAppType() + "&source=android";
                                ShareDialog shareDialog = new ShareDialog(GoodsDetailActivity.this, shareBean, true);
                                shareDialog.show();
                            }
                        });
                        break;
                    case 2:
                        // isFirst is cleared at the end of the first onResume. So only an initData
                        // that runs before then shows the failure dialog; refreshes triggered by
                        // later resumes do not. Retrying starts a new group order with isGroupBuy
                        // 1.
                        if (isFirst) {
                            new GbFailDialog(GoodsDetailActivity.this, goods, new GbFailDialog.OnRetryClickListener() {
                                @Override
                                public void retryClick() {
                                    goods.setIsGroupBuy(1);
                                    OrderDetailActivity.startInstanceActivity(GoodsDetailActivity.this, goods, OrderDetailActivity.typeNormal);
                                }
                            }).show();
                        }
                        gbMembersLayout.setVisibility(View.GONE);
                        break;
                    case 3:
                        // A successful group hides the countdown and the gb button, and its invite
                        // button becomes a view button with the same routing by type as the buy
                        // button.
                        gbMembersLayout.setVisibility(View.VISIBLE);
                        gbMembersRemainUserTv.setText("恭喜你，拼团成功");
                        gbMembersRemainUserTv.setTextColor(getResources().getColor(R.color.red12));
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_gb_success);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        gbMembersRemainUserTv.setCompoundDrawables(drawable, null, null, null);
                        findViewById(R.id.gb_members_remain_time_layout).setVisibility(View.GONE);
                        gbBuyTv.setVisibility(View.GONE);
                        gbMembersInviteTv.setText("立即查看");
                        gbMembersInviteTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (goods.getType()) {
                                    case 1:
                                        if (!TextUtils.isEmpty(goods.getOrderNumber())) {
                                            shopTools.getOrderDetailByNumber(goods.getOrderNumber(), OrderDetailActivity.typeDone, false);
                                        } else {
                                            MyOrderActivity.startInstanceActivity(GoodsDetailActivity.this);
                                        }
                                        break;
                                    case 2:
                                    case 3:
                                        shopTools.getCampOrSmallCourseDetail(goods, true);
                                        break;
                                    case 5:
                                    case 6:
                                        AppRouterService.openMain(GoodsDetailActivity.this, 0, 0);
                                        break;
                                    case 7:
                                        TopicTreeActivity.startInstanceActivity(GoodsDetailActivity.this, goods.getGoodsName(), "" + goods.getGtpId());
                                        break;
                                    case 8:
                                        AppRouterService.openMain(GoodsDetailActivity.this, 0, 1);
                                        break;
                                    default:
                                        if (!TextUtils.isEmpty(goods.getOrderNumber())) {
                                            shopTools.getOrderDetailByNumber(goods.getOrderNumber(), OrderDetailActivity.typeDone, false);
                                        } else {
                                            MyOrderActivity.startInstanceActivity(GoodsDetailActivity.this);
                                        }
                                        break;
                                }
                            }
                        });
                        // Shows at most five members, with exactly that many columns, so the grid
                        // never has empty cells. No placeholders are added here.
                        if (goods.getGroupBuyUsers() != null && goods.getGroupBuyUsers().size() > 0) {
                            List<Goods.User> goodsUsers = goods.getGroupBuyUsers();
                            List<Goods.User> suc = new ArrayList<>();
                            if (goodsUsers.size() > 5) {
                                //用户数据，大于5，大于5取前5，显示更多
                                suc.addAll(goodsUsers.subList(0, 5));
                            } else {
                                suc.addAll(goodsUsers);
                            }
                            gbUserRecycler.setLayoutManager(new GridLayoutManager(this, suc.size()));
                            gbUserRecycler.setAdapter(new Adapter(suc));
                        }
                        break;

                }


            } else {
                gbMembersLayout.setVisibility(View.GONE);
            }

        }

        // Runs only when the screen was opened with isGbReturn, the user has a group, and the
        // goods are not VIP. The dialog is kept in shareDialog so updateGbJoinTime can keep its
        // countdown in step. Clearing the flag stops later refreshes from showing it again.
        if (isGbReturn && goods.getGroupBuy() != null && goods.getGroupBuy().getId() > 0 && !goods.isVip()) {
            ShareBean shareBean = new ShareBean(ShareDialog.typeNormal);
            shareBean.title = goods.getGbShareTitle();
            shareBean.des = goods.getGbShareSummary();
            shareBean.filePath = goods.getGbShareImgUrl();
            shareBean.url = DeviceUtil.gbUrl(GoodsDetailActivity.this) + "?id=" + goods.getId() + "&groupBuyId=" + goods.getGroupBuy().getId() + "&mockType=" + Config.getCurrentAppType() + "&source=android";
            shareDialog = new GbShareDialog(GoodsDetailActivity.this, shareBean);
            shareDialog.setRemainNum(goods.getGroupBuy().getRemainNum());
            shareDialog.show();
            isGbReturn = false;
        }
    }

    /**
     * Holds only the GbShareDialog opened for isGbReturn. The other share dialogs are local and
     * get no countdown updates.
     */
    GbShareDialog shareDialog;

    /**
     * 会员商品触发拼团并分享
     */
    private void getVIpGroupBuyId() {
        // Needs a logged-in user; otherwise it shows the login dialog and sends no request.
        if (!MyApplication.getMyApplication().checkIsLogin()) { //没登录
            DialogUtil.showNoLoginDialog(GoodsDetailActivity.this);
            return;
        }
        // A repeat tap cancels the pending request. That request's onFailure then returns early
        // because it was cancelled, and leaves the progress dialog to the new request.
        if (getVIpGroupBuyId != null) {
            getVIpGroupBuyId.cancel();
        }
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        int id = UserRouterService.getUserId();
        getVIpGroupBuyId = RestClient.getShopApi().getVIpGroupBuyId(id, goods.getId(), goods.getType());
        getVIpGroupBuyId.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            ShareBean shareBean = new ShareBean(ShareDialog.typeNormal);
                            shareBean.title = goods.getGbShareTitle();
                            shareBean.des = goods.getGbShareSummary();
                            shareBean.filePath = goods.getGbShareImgUrl();
                            // The response data is used directly as the groupBuyId in the share
                            // link, so every tap may share a different group.
                            shareBean.url = DeviceUtil.gbUrl(GoodsDetailActivity.this) + "?id=" + goods.getId() + "&groupBuyId=" + baseResponse.getData() + "&mockType=" + Config.getCurrentAppType() + "&source=android";
                            ShareDialog shareDialog = new ShareDialog(GoodsDetailActivity.this, shareBean, true);
                            shareDialog.show();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call means a newer request now owns the progress dialog, so it is
                // left showing and no error toast appears.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * True until the first onResume ends. It keeps that first resume from refetching data the
     * screen has only just loaded, and limits the gb failure dialog to the first render.
     */
    boolean isFirst = true;

    @Override
    protected void onStop() {
        // The video is reset whenever the screen stops, so it does not keep playing in the
        // background.
        if (goodsVideoFragment != null)
            goodsVideoFragment.resetVideo();
        super.onStop();
    }

    @Override
    protected void onMediaClick() {
        // Resets the video before the base class handles the media click.
        if (goodsVideoFragment != null)
            goodsVideoFragment.resetVideo();
        super.onMediaClick();
    }

    /**
     * Lays out the collapsing header over the banner and fills the name, price, promotion and
     * sales rows, the detail and comment tabs, and the top banner of video and images. It runs on
     * every initData, so it removes or clears the listeners it added before.
     */
    private void initView() {
        setStatusBarFullTransparent(true);
        // The title area is 56dp. From API 23 on, the status bar is transparent, the title is
        // padded below it, the coordinator starts 48dp plus the status bar height down, and the
        // title height includes the status bar.
        int titleHeight = DeviceUtil.dp2px(this, 56);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
            FrameLayout.LayoutParams coordinatorLp = (FrameLayout.LayoutParams) coordinatorLayout.getLayoutParams();
            coordinatorLp.topMargin = DeviceUtil.dp2px(this, 48) + DeviceUtil.getStatusHeight(this);
            coordinatorLayout.setLayoutParams(coordinatorLp);
            titleHeight += DeviceUtil.getStatusHeight(this);
        }
        FrameLayout.LayoutParams bannerLp = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // The banner keeps a 1.6:1 ratio to the screen width. Example: 1080 px wide gives a banner
        // 675 px tall.
        bannerLp.height = (int) (DeviceUtil.getScreenWidth(this) / 1.6);
        banner.setLayoutParams(bannerLp);
        AppBarLayout.LayoutParams scrollLp = (AppBarLayout.LayoutParams) scrollContent.getLayoutParams();
        // Pulls the scrolling content up so it starts just under the visible title area. Example:
        // a 675 px banner, a bottom margin of 0 and a 240 px title height give a top margin of 435
        // px.
        scrollLp.topMargin = bannerLp.height + bannerLp.bottomMargin - titleHeight;
        scrollContent.setLayoutParams(scrollLp);

        if (offsetChangedListener != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
        }
        // i is the app bar's vertical offset, 0 or negative. Up to 1 px the title stays
        // transparent. Below 48dp it blends from transparent to opaque white in proportion: at
        // half of 48dp it is roughly half way. From 48dp on it is solid white.
        offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                int fullHeight = DeviceUtil.dp2px(GoodsDetailActivity.this, 48);
                if (Math.abs(i) <= 1) {
                    titleView.setBackgroundColor(Color.TRANSPARENT);
                } else if (Math.abs(i) < fullHeight) {
                    int color = (int) argbEvaluator.evaluate((float) Math.abs(i) / fullHeight, 0, 0xffffffff);
                    titleView.setBackgroundColor(color);
                } else {
                    titleView.setBackgroundColor(0xffffffff);
                }

                // At half of the 48dp range, the header switches from the over-image look
                // (transparent status bar, light back icon, no title) to the solid look (dark
                // icon, visible title).
                if (Math.abs(i) < fullHeight / 2) {
                    setStatusBarFullTransparent(true);
                    titleView.back.setImageResource(R.drawable.goods_back_ic);
                    titleView.title.setVisibility(View.GONE);
                } else {
                    setStatusBarFullTransparent(false);
                    titleView.back.setImageResource(R.drawable.ic_back_day);
                    titleView.title.setVisibility(View.VISIBLE);
                }

                FrameLayout.LayoutParams bannerLpC = (FrameLayout.LayoutParams) bannerLayout.getLayoutParams();
                // Moves the banner layout up by the same amount the app bar has scrolled, so the
                // image scrolls together with the content.
                bannerLpC.topMargin = -Math.abs(i);
                bannerLayout.setLayoutParams(bannerLpC);
            }
        };
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);

        titleView.setBackListener(R.drawable.goods_back_ic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTitle("商品详情");
        titleView.title.setVisibility(View.GONE);

        // The detail fragment is always added. The comment fragment is added only for goods that
        // can be bought, and the tab strip is set up only when both are present.
        final List<Fragment> fragmentList = new ArrayList<>();
        name.setText(goods.getGoodsName());
        if (!TextUtils.isEmpty(goods.getTypeName())) {
            goodsType.setVisibility(View.VISIBLE);
            goodsType.setText(goods.getTypeName());
            goodsType.setBackgroundResource(goods.getTypeBg());
        } else {
            goodsType.setVisibility(View.GONE);
        }

        GoodsDetailFragment goodsDetailFragment = GoodsDetailFragment.getInstance(goods.getMoreInfo() != null ? goods.getMoreInfo().getSummary() : null);
        fragmentList.add(goodsDetailFragment);

        getCoupon.setVisibility(View.GONE);
        originPrice.setVisibility(View.GONE);
        // Type 1 goods that cannot be paid in the app show only the name and description: prices,
        // sales, promotions, tabs and the first label are hidden.
        if (goods.getType() == 1 && goods.getCanPay() != 1) {
            finalPrice.setVisibility(View.GONE);
            saleCount.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            promotionLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            label1.setVisibility(View.GONE);
        } else {
            Double price = goods.getPrice();
            if (price.intValue() == price) {
                finalPrice.setText("" + price.intValue());
            } else {
                finalPrice.setText(DeviceUtil.getFloatString(price > 0 ? price : 0, 2));
            }

            // The marking price is shown with a strike-through, and only when it is positive.
            if (goods.getMarkingPrice() > 0.0) {
                originPrice.setVisibility(View.VISIBLE);
                Double markingPrice = goods.getMarkingPrice();
                if (markingPrice.intValue() == markingPrice) {
                    originPrice.setText("¥" + markingPrice.intValue());
                } else {
                    originPrice.setText("¥" + DeviceUtil.getFloatString(markingPrice > 0 ? markingPrice : 0, 2));
                }
                originPrice.setPaintFlags(originPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // The promotion block has three independent rows: a named discount, a pre-registration
            // discount and a coupon discount. Each one hides itself when its amount is 0. If all
            // three are 0, the whole block and its divider are hidden.
            if (goods.getPromotionPrice() > 0.0 || goods.getAppointmentPrice() > 0.0 || goods.getCanGetCouponPrice() > 0.0) {
                if (goods.getPromotionPrice() > 0.0){
                    // The saving shown is the price minus promotionPrice. Example: price 199 and
                    // promotionPrice 159 give the promotion name followed by "立减" and 40 formatted
                    // to two places.
                    String promotionStr = String.format("%s\t\t立减%s", goods.getPromotionName(), DeviceUtil.getFloatString(goods.getPrice() - goods.getPromotionPrice(), 2));
                    promotion.setText(promotionStr);
                }else {
                    promotion.setVisibility(View.GONE);
                }

                if (goods.getAppointmentPrice() > 0){
                    String promotion2Str = String.format("预报名：立减%s", DeviceUtil.getFloatString(goods.getAppointmentPrice(), 2));
                    promotion2.setText(promotion2Str);
                }else {
                    promotion2.setVisibility(View.GONE);
                }

                if (goods.getCanGetCouponPrice() > 0.0) {
                    getCoupon.setVisibility(View.VISIBLE);
                    String promotion3Str = String.format("使用优惠券立减%s元", DeviceUtil.getFloatString(goods.getCanGetCouponPrice(), 2, 0));
                    couponPromotion.setText(promotion3Str);
                    getCoupon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is created on the first tap and then reused, so it keeps
                            // the goods object it was created with.
                            if (getCouponDialog == null) {
                                getCouponDialog = new GetCouponDialog(GoodsDetailActivity.this, goods);
                            }

                            getCouponDialog.show();
                        }
                    });
                } else {
                    couponPromotion.setVisibility(View.GONE);
                }

            } else {
                line2.setVisibility(View.GONE);
                promotionLayout.setVisibility(View.GONE);
            }

            // With a positive maxSales cap, sales at or above it show as "cap+". Example: 1200
            // sales with a cap of 1000 give "1000+人购买". A cap of 0 shows the real count.
            if (goods.getMaxSales() != 0){
                if (goods.getSales() >= goods.getMaxSales()){
                    saleCount.setText(String.format("%s+人购买", goods.getMaxSales()));
                }else {
                    saleCount.setText(String.format("%s人购买", goods.getSales()));
                }
            }else {
                saleCount.setText(String.format("%s人购买", goods.getSales()));
            }
            GoodsDetailCommentFragment commentFragment = GoodsDetailCommentFragment.getInstance(goods.getId());
            fragmentList.add(commentFragment);
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // A limit of 2 keeps both tab fragments alive while switching tabs.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);

        if (fragmentList.size() > 1) {
            tabLayout.setViewPager(pager, new String[]{"商品详情", "学员评价"});
            tabLayout.setCurrentTab(0);
        }

        List<Fragment> topFragmentList = new ArrayList<>();
        String video = null;
        List<String> imgList = new ArrayList<>();
        if (goods.getMoreInfo() != null) {
            video = goods.getMoreInfo().getVideoUrl();
            if (!TextUtils.isEmpty(goods.getMoreInfo().getImageUrl())) {
                // imageUrl holds image URLs separated by commas. Each entry becomes its own banner
                // page.
                imgList.addAll(Arrays.asList(goods.getMoreInfo().getImageUrl().split(",")));
            }
        }
        // With no images and no video, the banner is hidden and the top margin set above is
        // removed, so the content starts right under the header.
        if (imgList.size() == 0 && TextUtils.isEmpty(video)) { //图片和视频均为空
            banner.setVisibility(View.GONE);
            AppBarLayout.LayoutParams scrollLp1 = (AppBarLayout.LayoutParams) scrollContent.getLayoutParams();
            scrollLp1.topMargin = 0;
            scrollContent.setLayoutParams(scrollLp1);
        } else {
            // The video page, when present, is always first. goodsVideoFragment is what onStop,
            // onMediaClick, page changes and onDestroy reset.
            if (!TextUtils.isEmpty(video)) {
                goodsVideoFragment = GoodsVideoFragment.getInstance(video);
                topFragmentList.add(goodsVideoFragment);
                count.setVisibility(View.GONE);
            }

            for (String s : imgList) {
                GoodsImgFragment imgFragment = GoodsImgFragment.getInstance(s);
                topFragmentList.add(imgFragment);
            }
            // The counter starts at "1/N", where N counts the video and image pages together.
            count.setText(String.format("1/%s", topFragmentList.size()));
            count.setVisibility(View.VISIBLE);
            ViewPagerAdapter bannerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), topFragmentList);
            banner.setAdapter(bannerAdapter);
            // Listeners from an earlier initView run are cleared, so each page change is handled
            // only once.
            banner.clearOnPageChangeListeners();
            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    count.setVisibility(View.VISIBLE);
                    count.setText(String.format("%s/%s", (i + 1), topFragmentList.size()));
                    if (goodsVideoFragment != null) {//滑动其他fragment时暂停视频
                        goodsVideoFragment.resetVideo();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        // zixun opens the FAQ screen in every state except off-shelf, where it is hidden.
        zixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 在线咨询
                ShopFaqActivity.startInstanceActivity(GoodsDetailActivity.this);
            }
        });
    }

    /**
     * Called when getCaseVip has stored the latest membership state. It turns the buy button into
     * a link to the main screen when the membership already covers the goods. For type 5 either
     * flag is enough; for type 6 either flag is needed and leftTimes must also be null. Otherwise
     * the button from initBuyButton stays.
     */
    private void refreshGoStudy() {
        FastCaseVip fastCaseVip = MyApplication.fastCaseVip;
        if (fastCaseVip != null) {
            if (goods.getType() == 5) {
                if (fastCaseVip.getCaseVip() == 2 || fastCaseVip.getIsSubjectiveVip() == 1) {
                    buy.setText("查看(已购买)");
                    buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppRouterService.openMain(GoodsDetailActivity.this, 0, 0);
                        }
                    });
                }
            } else if (goods.getType() == 6) {
                if ((fastCaseVip.getIsSubjectiveVip() == 1 || fastCaseVip.getCaseVip() == 2) && fastCaseVip.getLeftTimes() == null) {
                    buy.setText("查看(已购买)");
                    buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppRouterService.openMain(GoodsDetailActivity.this, 0, 0);
                        }
                    });
                }
            }
        }
    }

    /**
     * Reacts to the pay-success local broadcast. The success dialog appears only when
     * checkAppointment has stored appointmentPriceBean and the activity is still alive.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_WXPAY_SUCCESS.equals(intent.getAction())) {
                if (!isFinishing() && !isDestroyed() && appointmentPriceBean != null) {
                    showSuccessDialog(appointmentPriceBean.getAppointmentHint(), appointmentPriceBean.getHasIm() == 1);
                }
            }
        }
    };

    /**
     * 支付返回结果处理
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (!isFinishing() && !isDestroyed() && appointmentPriceBean != null) {
                        showSuccessDialog(appointmentPriceBean.getAppointmentHint(), appointmentPriceBean.getHasIm() == 1);
                    }
                }
                break;

                case 2: {
                    if (msg.obj instanceof String) {
                        String string = (String) msg.obj;
                        if (!TextUtils.isEmpty(string)) {
                            MyApplication.getMyApplication().toast(string, Toast.LENGTH_SHORT);
                        }
                    }
                }
                break;
                case 4: {
                    if (msg.obj instanceof String) {
                        String string = (String) msg.obj;
                            // The dialog is shown only when obj is a String, though its text does
                            // not use that string.
                            new NormalDialog.Builder(GoodsDetailActivity.this).setContent("我已支付")
                            .setOkText("确认").setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkAppointment();
                            }
                        }).build().show();
                    }
                }
                break;
            }
            return false;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes refetch the detail. When the screen was opened by id and the fetch has not
        // filled goods, goodsId is used.
        if (!isFirst) {
            getDetail(goods != null ? goods.getId() : goodsId);
        }

        isFirst = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and the video, normalCall, checkAppointment, both timers
        // and getDetail are stopped before the base class tears down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (goodsVideoFragment != null)
            goodsVideoFragment.resetVideo();
        if (normalCall != null)
            normalCall.cancel();
        if (checkAppointment != null) {
            checkAppointment.cancel();
        }

        if (countGbEndTimer != null) {
            countGbEndTimer.cancel();
            countGbEndTimer = null;
        }

        if (countGbJoinTimer != null) {
            countGbJoinTimer.cancel();
            countGbJoinTimer = null;
        }

        if (getDetail != null) {
            getDetail.cancel();
            getDetail = null;
        }
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen started with request code 1035 returns RESULT_OK, this screen closes too.
        if (requestCode == 1035 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * 预约
     */
    private void checkAppointment() {
        // Asks the server about the user's pre-registration for goods.getGoodsId().
        // alreadyAddGoodsNotify 2 leads into registering: a price dialog when a deposit or order
        // price applies, otherwise addAppointment straight away. Any other value means the user is
        // already registered, and a link to the appointment list is shown.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (checkAppointment != null) {
            checkAppointment.cancel();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("goodsId", goods.getGoodsId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        checkAppointment = RestClient.getShopApi().checkAppointment(requestBody);
        checkAppointment.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // The parsed bean is kept in a field, because the pay-success receiver
                            // and handler message 1 read its hint and IM flag later.
                            appointmentPriceBean = JSON.parseObject(baseResponse.getData(), AppointmentPriceBean.class);
                            if (appointmentPriceBean == null || isFinishing() || isDestroyed()) {
                                return;
                            }
                            if (appointmentPriceBean.getAlreadyAddGoodsNotify() == 2) {
                                if (appointmentPriceBean.getAppointCrashPrice() > 0 || appointmentPriceBean.getOrderPrice() > 0) {
                                    appointmentDialog = new AppointmentDialog(GoodsDetailActivity.this, goods, appointmentPriceBean, new AppointmentDialog.OnOkClickListener() {
                                        @Override
                                        public void onOkClick(AppointmentPriceBean appointmentPriceBean) {
                                            // A positive order price needs payment through
                                            // PayChooseDialog. A zero price registers directly
                                            // with the hint and IM flag from the bean.
                                            if (appointmentPriceBean.getOrderPrice() > 0) {
                                                //还需要支付
                                                if (payChooseDialog == null) {
                                                    if (topicPayed > 0){
                                                        appointmentPriceBean.setOrderPrice((float) (appointmentPriceBean.getOrderPrice() - topicPayed));
                                                    }
                                                    payChooseDialog = new PayChooseDialog(GoodsDetailActivity.this, appointmentPriceBean, new PayChooseDialog.OnPayClickListener() {
                                                        @Override
                                                        public void onPayClick(int payType) {
                                                            // The chosen option maps to makeOrder mode 1 for
                                                            // payType 0 and mode 2 for any other value. Results
                                                            // come back through the handler.
                                                            if (payType == 0) {
                                                                payUtils.makeOrder(1, goods, null, null);
                                                            } else {
                                                                payUtils.makeOrder(2, goods, null, null);
                                                            }
                                                        }
                                                    });
                                                }
                                                payChooseDialog.show();
                                            } else {
                                                addAppointment(appointmentPriceBean.getAppointmentHint(), appointmentPriceBean.getHasIm() == 1);
                                            }
                                            appointmentDialog.dismiss();
                                        }
                                    });
                                    appointmentDialog.show();
                                } else {
                                    addAppointment(appointmentPriceBean.getAppointmentHint(), appointmentPriceBean.getHasIm() == 1);
                                }
                            } else {
                                new NormalDialog.Builder(GoodsDetailActivity.this).setContent("您的账号已预约成功，请到个人中心-商城中查看预约记录")
                                        .setCancelText("关闭")
                                        .setOkColor(getResources().getColor(R.color.text_blue)).setOkText("查看预约")
                                        .setOkClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AppointmentActivity.startInstanceActivity(GoodsDetailActivity.this);
                                                finish();
                                            }
                                        }).build().show();
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addQuestion", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Registers the user for the goods by goods.getId(). On success it shows the success dialog
     * with the hint and IM flag given by the caller, unless the activity is finishing.
     */
    private void addAppointment(String hint, boolean hasIm) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (normalCall != null) {
            normalCall.cancel();
        }
        JSONObject object = new JSONObject();
        object.put("goodsId", goods.getId());
        object.put("ruserId", UserRouterService.getUserId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        normalCall = RestClient.getShopApi().addAppointment(requestBody);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            if (isDestroyed() || isFinishing()) {
                                return;
                            }
                            showSuccessDialog(hint, hasIm);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addAppointment", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Joins the user to the pre-registration IM group. The returned group id is looked up with the
     * IM SDK's group manager, and the chat opens on the first result. The friend-change broadcast
     * is sent before the liveness check, so other screens hear about it even if this one is
     * closing.
     */
    private void joinGroup() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (normalCall != null) {
            normalCall.cancel();
        }
        JSONObject object = new JSONObject();
        object.put("goodsId", goods.getId());
        object.put("ruserId", UserRouterService.getUserId());
        object.put("identifier", UserRouterService.getUserIdentifier());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        normalCall = RestClient.getImApiInterface().joinAppointmentGroup(requestBody);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            LocalBroadcastManager.getInstance(GoodsDetailActivity.this).sendBroadcast(new Intent(Constant.ACTION_IM_FRIEND_CHANGE));
                            if (isDestroyed() || isFinishing()) {
                                return;
                            }
                            List<String> groupIds = new ArrayList<>();
                            groupIds.add(baseResponse.getData());
                            // The IM lookup is asynchronous, so onSuccess checks again that the
                            // activity is alive before starting the chat. An empty result shows
                            // the same toast as an error.
                            TIMGroupManager.getInstance().getGroupInfo(groupIds, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
                                @Override
                                public void onError(int i, String s) {
                                    MyApplication.getMyApplication().toast("获取群信息失败，请到预约记录查看", Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                                    if (isDestroyed() || isFinishing()) {
                                        return;
                                    }
                                    if (timGroupDetailInfoResults != null && timGroupDetailInfoResults.size() > 0) {
                                        TIMGroupDetailInfoResult tIMGroupDetailInfoResult = timGroupDetailInfoResults.get(0);
                                        ChatActivity.startInstanceActivity(GoodsDetailActivity.this, TIMConversationType.Group, tIMGroupDetailInfoResult.getGroupId(),
                                                tIMGroupDetailInfoResult.getGroupName(), tIMGroupDetailInfoResult.getFaceUrl());
                                    } else {
                                        MyApplication.getMyApplication().toast("获取群信息失败，请到预约记录查看", Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addAppointment", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Public, so that code outside this class that holds the activity can claim a coupon by its
     * collectId. It shares normalCall, so it cancels any pending appointment or group-join
     * request.
     */
    public void getCoupon(Coupon coupon) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (normalCall != null) {
            normalCall.cancel();
        }
        JSONObject object = new JSONObject();
        object.put("collectId", coupon.getCollectId());
        object.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        normalCall = RestClient.getShopApi().getCouponInGoodsDetail(requestBody);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            MyApplication.getMyApplication().toast("领取成功", Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCoupon", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Loads the user's case-VIP state into the static MyApplication.fastCaseVip, then calls
     * refreshGoStudy so the buy button matches it. No progress dialog is shown, and onDestroy does
     * not cancel this call.
     */
    public void getCaseVip() {
        if (getCaseVip != null) {
            getCaseVip.cancel();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        getCaseVip = RestClient.getNewStudyApi().getCaseVip(requestBody);
        getCaseVip.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            FastCaseVip fastCaseVip = JSON.parseObject(baseResponse.getData(), FastCaseVip.class);
                            MyApplication.fastCaseVip = fastCaseVip;
                            refreshGoStudy();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listTreeCategory", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Without a login, it shows the login dialog and renders whatever goods holds, which is the
     * empty page when the screen was opened by id. Otherwise it cancels any earlier fetch and
     * posts the user and goods id.
     */
    private void getDetail(int id) {
        if (!MyApplication.getMyApplication().checkIsLogin()) { //没登录
            DialogUtil.showNoLoginDialog(GoodsDetailActivity.this);
            initData();
            return;
        }
        if (getDetail != null)
            getDetail.cancel();
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("id", id);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getDetail = RestClient.getShopApi().getItemDetail(requestBody);
        getDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // goods is replaced only on code 0. A null body, an HTTP error or a
                            // server error code all fall through to initData with the previous
                            // object.
                            goods = JSON.parseObject(baseResponse.getData(), Goods.class);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                            initData();
                            return;
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
                initData();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled fetch is ignored entirely, because the request that replaced it will
                // call initData. Other failures still redraw with the old data.
                if (call.isCanceled()) {
                    return;
                }
                initData();
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Asks which coupons come with buying this goods. An empty or missing list hides the row.
     * Otherwise the row shows the coupon count, for example 3 gives "购买此商品赠送3张优惠券".
     */
    public void getFreeCoupon() {
        if (getFreeCoupon != null) {
            getFreeCoupon.cancel();
        }
        int goodsId = goods.getId();
        getFreeCoupon = RestClient.getShopApi().getFreeCoupon(goodsId);
        getFreeCoupon.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            freeCouponList = JSONObject.parseArray(baseResponse.getData(), Coupon.class);
                            if (freeCouponList == null || freeCouponList.size() <= 0) {
                                freeCouponLayout.setVisibility(View.GONE);
                            } else {
                                freeCouponLayout.setVisibility(View.VISIBLE);
                                freeCouponTv.setText(String.format("购买此商品赠送%s张优惠券", freeCouponList.size()));
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getFreeCoupon", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Shows the registration success dialog. With an IM group, the confirm button is labelled to
     * enter the group and calls joinGroup; without one, it only closes the dialog.
     */
    private void showSuccessDialog(String hint, boolean hasIm) {

        new NormalDialog.Builder(GoodsDetailActivity.this).setImgId(R.drawable.appointment_success)
                .setOkText(hasIm ? "进入预报名群" : "知道了").setOkColor(getResources().getColor(R.color.text_blue)).setContent("预约成功" + "\n\n" + hint)
                .setOkClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasIm)
                            joinGroup();
                    }
                }).build().show();
    }

    /**
     * Feeds the gb member grid from a list that may end in invite placeholders. The first cell
     * carries the group leader badge. Placeholders, or members without an avatar, get a default
     * image, and the rest load their avatar through Glide.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {
        List<Goods.User> dataList;

        public Adapter(List<Goods.User> dataList) {
            this.dataList = dataList;
        }

        public void setDataList(List<Goods.User> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(GoodsDetailActivity.this).inflate(R.layout.item_gb_user, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The name and avatar are set only inside this bounds check, but the invite check
            // below reads dataList.get(position) without it.
            if (position < dataList.size()) {
                if (position == 0) {
                    holder.groupLeader.setVisibility(View.VISIBLE);
                } else {
                    holder.groupLeader.setVisibility(View.GONE);
                }
                holder.name.setText(dataList.get(position).getName());
                if (TextUtils.isEmpty(dataList.get(position).getAvatar())) {
                    if (dataList.get(position).isInvite()) {
                        holder.avatar.setImageResource(R.drawable.invite_user_default);
                    } else {
                        holder.avatar.setImageResource(R.drawable.icon_default_avatar);
                    }

                } else {
                    Glide.with(GoodsDetailActivity.this).load(dataList.get(position).getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
                }
            }

            // Placeholder cells open the group share dialog. Other cells get an empty listener, so
            // a recycled view does not keep a share listener from a placeholder.
            if (dataList.get(position).isInvite()) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareBean shareBean = new ShareBean(ShareDialog.typeNormal);
                        shareBean.title = goods.getGbShareTitle();
                        shareBean.des = goods.getGbShareSummary();
                        shareBean.filePath = goods.getGbShareImgUrl();
                        shareBean.url = DeviceUtil.gbUrl(GoodsDetailActivity.this) + "?id=" + goods.getId() + "&groupBuyId=" + goods.getGroupBuy().getId() + "&mockType=" + Config.getCurrentAppType() + "&source=android";
                        ShareDialog shareDialog = new ShareDialog(GoodsDetailActivity.this, shareBean, true);
                        shareDialog.show();
                    }
                });
            } else {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the grid shows nothing instead of failing.
            return dataList == null ? 0 : dataList.size();
        }
    }

    /**
     * Holds the name, leader badge and avatar views of one item_gb_user cell, looked up once when
     * the holder is created.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView name, groupLeader;
        ImageView avatar;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_tv);
            groupLeader = itemView.findViewById(R.id.group_leader_tv);
            avatar = itemView.findViewById(R.id.avatar_iv);
        }
    }
}
