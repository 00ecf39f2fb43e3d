/*
 * Shows a shop product page. onCreate reads goodsId and groupBuySuccess from the launch URI and
 * asks the presenter for the product when the id is positive; the goodsDetail callback stores the
 * Goods and runs initialize, which checks the data and then builds the screen through initView and
 * initGoodsView. initGoodsView sets the promotion rows and the buy and group-buy buttons from the
 * purchase and group-buy state. It then branches into initCoursePkgView for type 9 (tabs, package
 * comments, course list) or initOtherGoodsView (description page and paged comments). Presenter
 * callbacks fill sections later and share flags such as hasComment, hasDesc, isLoading and isOver
 * with the scroll and tab listeners. Two CountDownTimers drive the event and group countdowns and
 * are cancelled in onDestroy, and coming back from the order page triggers a reload in onResume.
 */
package com.sellatia.shop.goods.detail;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.base.BaseActivity;
import com.sellatia.bean.Coupon;
import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.dialog.FreeCouponDialog;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.CourseComment;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.R;
import com.sellatia.shop.R2;
import com.sellatia.fakao.entry.AppointmentPriceBean;
import com.sellatia.fakao.entry.FastCaseVip;
import com.sellatia.shop.bean.Goods;
import com.sellatia.shop.bean.GoodsComment;
import com.sellatia.shop.dialog.GbUsersDialog;
import com.sellatia.shop.goods.detail.adapter.GbUserAdapter;
import com.sellatia.shop.http.ShopHttp;
import com.sellatia.utils.CommonUtil;
import com.sellatia.utils.DateUtil;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.CollapsibleHeightRelativeLayout;
import com.sellatia.widget.CommentView;
import com.sellatia.widget.FlowLayout;
import com.sellatia.widget.ImgAdapter;
import com.sellatia.widget.RatingBarView;
import com.sellatia.widget.ScrollGridView;
import com.sellatia.widget.ScrollWebView;
import com.sellatia.widget.ShareBean;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.X5WebView;
import com.sellatia.widget.dialog.DialogHint;
import com.sellatia.widget.dialog.NormalDialog;
import com.sellatia.widget.flowplay.FloatingView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements GoodsDetailContract.View, so the presenter sends results back through the overridden
 * callbacks below; getSelf and getSelfLifeCycle give it the activity and a DESTROY-bound
 * transformer for its requests.
 */
public class GoodsDetailActivity extends BaseActivity implements GoodsDetailContract.View {
    /**
     * Views injected by ButterKnife.bind in onCreate; they stay null until that call, so no method
     * below may run before it.
     */
    @BindView(R2.id.title_view)
    TitleView titleView;
    @BindView(R2.id.cover_iv)
    ImageView coverIv;
    @BindView(R2.id.customServerIv)
    ImageView customServerIv;
    @BindView(R2.id.position2)
    TextView position2;
    @BindView(R2.id.gb_user_recycler)
    RecyclerView gbUserRecycler;
    @BindView(R2.id.gb_detail_layout)
    LinearLayout gbDetailLayout;
    @BindView(R2.id.gb_desc_layout)
    LinearLayout gbDescLayout;
    @BindView(R2.id.promotion_layout)
    LinearLayout promotionLayout;
    @BindView(3000)
    TextView promotion3;
    @BindView(R2.id.get_coupon)
    TextView getCoupon;
    @BindView(2999)
    TextView promotion2;
    @BindView(2998)
    TextView promotion;
    @BindView(R2.id.position3)
    TextView position3;
    @BindView(R2.id.position1)
    TextView position1;
    @BindView(2822)
    ImageView joinInnerClassIv;
    @BindView(R2.id.course_recycler)
    RecyclerView courseRecycler;
    @BindView(R2.id.coll_layout)
    CollapsibleHeightRelativeLayout collLayout;
    @BindView(R2.id.learn_user1)
    ImageView learnUser1;
    @BindView(R2.id.learn_user2)
    ImageView learnUser2;
    @BindView(R2.id.learn_user_count_tv)
    TextView learnUserCountTv;
    @BindView(R2.id.buy_tv)
    TextView buyTv;
    @BindView(R2.id.group_buy_tv)
    TextView groupBuyTv;
    @BindView(R2.id.commentLayout)
    LinearLayout commentLayout;
    @BindView(R2.id.commentContainer)
    LinearLayout commentContainer;
    @BindView(R2.id.courseListLayout)
    LinearLayout courseListLayout;
    @BindView(R2.id.gb_rule_tv)
    TextView gbRuleTv;
    @BindView(R2.id.free_coupon_layout)
    LinearLayout freeCouponLayout;
    @BindView(2738)
    TextView freeCouponTv;
    @BindView(R2.id.gb_suc_num_tv)
    TextView gbSucNumTv;
    @BindView(R2.id.event_end_title_tv)
    TextView eventEndTitleTv;
    @BindView(R2.id.event_end_days_tv)
    TextView eventEndDaysTv;
    @BindView(R2.id.event_end_hours_tv)
    TextView eventEndHoursTv;
    @BindView(R2.id.event_end_minutes_tv)
    TextView eventEndMinutesTv;
    @BindView(R2.id.event_end_seconds_tv)
    TextView eventEndSecondsTv;
    @BindView(R2.id.gb_period_tv)
    TextView gbPeriodTv;
    @BindView(R2.id.tabLayout)
    CommonTabLayout tabLayout;
    @BindView(R2.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R2.id.return_iv)
    ImageView returnIv;
    @BindView(3287)
    ScrollWebView mPkgWebview;
    @BindView(R2.id.descWebView)
    X5WebView descWebView;
    @BindView(R2.id.topicPkgLayout)
    LinearLayout topicPkgLayout;
    @BindView(R2.id.videoView)
    PlayVideoView videoView;
    @BindView(R2.id.mediaTitleTv)
    TextView mediaTitleTv;
    @BindView(R2.id.gb_members_layout)
    LinearLayout gbMembersLayout;
    @BindView(R2.id.gb_members_invite_tv)
    TextView gbMembersInviteTv;
    @BindView(R2.id.gb_members_remain_user_tv)
    TextView gbMembersRemainUserTv;
    @BindView(R2.id.gb_members_remain_time_layout)
    LinearLayout gbMembersRemainTimeLayout;
    @BindView(R2.id.gb_members_remain_days_tv)
    TextView gbMembersRemainDaysTv;
    @BindView(R2.id.gb_members_remain_hours_tv)
    TextView gbMembersRemainHoursTv;
    @BindView(R2.id.gb_members_remain_minutes_tv)
    TextView gbMembersRemainMinutesTv;
    @BindView(R2.id.gb_members_remain_seconds_tv)
    TextView gbMembersRemainSecondsTv;
    @BindView(R2.id.gb_rule_layout)
    LinearLayout gbRuleLayout;
    @BindView(R2.id.gb_user_more_tv)
    TextView gbUserMoreTv;
    @BindView(R2.id.gb_share_user_layout)
    FlowLayout gbShareUserLayout;
    @BindView(R2.id.vip_share_status_tv)
    TextView vipShareStatusTv;
    @BindView(R2.id.vip_share_tv)
    TextView vipShareTv;
    @BindView(R2.id.gb_vip_share_layout)
    LinearLayout gbVipShareLayout;
    @BindView(2767)
    RecyclerView goodsCommentRecycler;
    @BindView(R2.id.bottomLayout)
    LinearLayout bottomLayout;

    /**
     * Created in initPresenter before any request; results come back through the View callbacks of
     * this class, and it is destroyed in onDestroy.
     */
    private GoodsDetailContract.Presenter mPresenter;
    /**
     * Last offsetHeight seen by the collapse animation callback in initCoursePkgView; 0 means no
     * collapse step has been recorded yet, and it is reset to 0 whenever the layout animates open.
     */
    private int mDeltaY = 0;

    /**
     * Sent as planId with both course routes opened from the course list.
     */
    int planId = 0;

    /**
     * JSON fallback for the product: initialize parses it into goods only when goods is still null
     * and the string is non-empty.
     */
    String goodsData = "";

    /**
     * Parsed from the goodsId query parameter; a positive value makes onCreate fetch the product,
     * while 0 sends it straight to initialize with whatever goods and goodsData hold.
     */
    int goodsId = 0;

    /**
     * Parsed from the groupBuySuccess query parameter; -1 means the parameter was absent or failed
     * to parse. For type 9 products, the page closes only when this is -1 and coursePkgData is
     * empty.
     */
    int groupBuySuccess = -1;

    /**
     * Current product; every goodsDetail callback replaces it, and the builders and click handlers
     * read it at click time, so they act on the latest loaded version.
     */
    Goods goods;

    /**
     * Parsed from coursePkgData in initialize for type 9 products; initCoursePkgView, the course
     * adapter and its click handler read it without null checks.
     */
    CoursePackageDetailResp coursePkgDetail;

    /**
     * JSON of the course package; it must be non-empty for a type 9 product unless groupBuySuccess
     * was supplied.
     */
    String coursePkgData;

    /**
     * Course list adapter over coursePkgDetail's package mappers, created in initCoursePkgView.
     */
    BaseQuickAdapter<CoursePackageDetailResp.PackageMapper, BaseViewHolder> mAdapter;

    /**
     * Set to true when a comment page returns fewer than pageRow items, which stops the scroll
     * listener from asking for more.
     */
    boolean isOver = false;
    /**
     * Raised while a comment page request is in flight so the scroll listener cannot send a
     * duplicate, and cleared in goodsCommentList.
     */
    boolean isLoading = false;

    /**
     * Sum of getPayPrice over the pay package list of a type 8 product. It is subtracted from the
     * final price on the buy button; for example, a final price of 300 with payments of 120 and 80
     * shows 100.
     */
    double topicPayed = 0.00d;

    /**
     * Next comment page to request, starting at 1; goodsCommentList clears the list only when a
     * response arrives while this is still 1.
     */
    int pageNum = 1;
    /**
     * Page size; a response of exactly this many items means another page may exist.
     */
    int pageRow = 5;
    /**
     * Product comment adapter, built in initOtherGoodsView over goodsCommentList.
     */
    BaseQuickAdapter<GoodsComment, BaseViewHolder> goodsCommentAdapter;
    /**
     * Kept so the comment scroll listener can read the last visible position.
     */
    LinearLayoutManager goodsRecyclerManager;
    /**
     * Copied from goods.getGbType() in initGoodsView; a value above 0 means the product has a
     * group-buy event, and the event end time then decides between the group buttons and
     * initGbView.
     */
    int gbType = 0;

    /**
     * Counts down to the event start or end; it is cancelled before each replacement and in
     * onDestroy so only one instance ticks.
     */
    CountDownTimer countGbEndTimer;

    /**
     * Start countdown views, looked up by id only when the event has not started and payStatus is
     * 2.
     */
    TextView eventStartDaysTv;
    TextView eventStartHoursTv;
    TextView eventStartMinutesTv;
    TextView eventStartSecondsTv;

    /**
     * Sent as the extra argument of every commodity_buy click event.
     */
    String viewFrom;

    /**
     * Counts down to the end of the user's own group; it is started from the status 1 branch of
     * initGbView.
     */
    CountDownTimer countGbJoinTimer;

    /**
     * Backing list handed to goodsCommentAdapter; goodsCommentList mutates it in place and then
     * calls notifyDataSetChanged.
     */
    List<GoodsComment> goodsCommentList = new ArrayList<>();

    /**
     * Together with hasDesc, picks the tab set in generateTab and how scroll offsets map to tab
     * indices; commentList sets it.
     */
    boolean hasComment = false;
    /**
     * Starts true and is settled in initCoursePkgView by whether rich content or a description
     * exists.
     */
    boolean hasDesc = true;

    /**
     * Makes onResume reload the product once the user returns from the pay page.
     */
    boolean isToOrderPage = false;
    /**
     * Tells the scroll listener that the current scroll came from a tab tap, so it must not
     * reselect a tab itself.
     */
    boolean isTabClick = false;

    /**
     * Picks which countdown to run from three timestamps carried on goods rather than the device
     * clock, and treats their differences as milliseconds. Before the start it counts to
     * gbStartTime and reloads the product on finish, so the page redraws in the running state.
     * During the event it counts to gbEndTime and does nothing on finish. After the end no timer
     * is started. Ticks pass whole seconds by integer division, so 9,999 ms remaining shows as 9
     * s.
     */
    private void countGbEndTime() {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:countGbEndTime");
        long gbBeginTime = goods.getGbStartTime();
        long gbEndTime = goods.getGbEndTime();
        long currDate = goods.getCurrDate();
        if (currDate < gbBeginTime) {
            // Cancels the old timer so a reload does not leave two timers writing the same views.
            if (countGbEndTimer != null) {
                countGbEndTimer.cancel();
            }
            eventEndTitleTv.setText("活动开始倒计时：");
            countGbEndTimer = new CountDownTimer(gbBeginTime - currDate, 1000L) {
                @Override
                public void onTick(long l) {
                    updateGbEndTime(l / 1000L, false);
                }

                @Override
                public void onFinish() {
                    mPresenter.getGoodsDetail(goods.getId());
                }
            };
            countGbEndTimer.start();
        } else if (currDate >= gbBeginTime && currDate < gbEndTime) {
            if (countGbEndTimer != null) {
                countGbEndTimer.cancel();
            }
            eventEndTitleTv.setText("距活动结束剩余：");
            countGbEndTimer = new CountDownTimer(gbEndTime - currDate, 1000L) {
                @Override
                public void onTick(long l) {
                    updateGbEndTime(l / 1000L, true);
                }

                @Override
                public void onFinish() {

                }
            };
            countGbEndTimer.start();
        }
    }

    /**
     * Runs only while the group end time lies ahead of currDate; otherwise the remaining-time
     * views keep their current text.
     */
    private void countGbJoinTime() {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:countGbJoinTime");
        long endTime = goods.getGroupBuy().getEndTime();
        long currDate = goods.getCurrDate();
        if (currDate < endTime) {
            long endTimeLeft = endTime - currDate;
            // Cancelled and cleared before a new timer is made, so repeated initGbView calls after
            // reloads keep a single timer.
            if (countGbJoinTimer != null) {
                countGbJoinTimer.cancel();
                countGbJoinTimer = null;
            }
            countGbJoinTimer = new CountDownTimer(endTimeLeft, 1000L) {
                @Override
                public void onTick(long l) {
                    updateGbJoinTime(l / 1000L);
                }

                @Override
                public void onFinish() {

                }
            };
            countGbJoinTimer.start();
        }
    }

    /**
     * Returns the activity itself for the presenter's use.
     */
    @Override
    public BaseActivity getSelf() {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:getSelf");
        return this;
    }

    /**
     * Ignores the cls argument and binds each request until DESTROY, so the stream ends when the
     * activity is destroyed and no result reaches views that are already gone.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T cls) {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:getSelfLifeCycle");
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Skips removing the loading indicator when the activity is already finishing.
     */
    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    /**
     * Binds views before injection and parsing, so every later step can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_goods_detail);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

        // A missing query parameter makes trim throw on null, and a non-numeric one makes valueOf
        // throw; both land in the empty catch. Parsing stops at the first failure, so a valid
        // goodsId followed by a bad groupBuySuccess keeps the id and leaves groupBuySuccess at -1.
        Uri data = getIntent().getData();
        if (data != null) {
            try {
                String goodsId = data.getQueryParameter("goodsId").trim();
                this.goodsId = Integer.valueOf(goodsId);
                String groupBuySuccess = data.getQueryParameter("groupBuySuccess").trim();
                this.groupBuySuccess = Integer.valueOf(groupBuySuccess);
            } catch (Exception e) {

            }
        }

        // The presenter must exist before either branch, since the fetch path calls getGoodsDetail
        // and initialize may call loadGroupInfo.
        initPresenter();
        if (goodsId > 0) {
            mPresenter.getGoodsDetail(goodsId);
        } else {
            initialize();
        }
    }

    /**
     * Checks the loaded data before any view is built and finishes with a toast when it is
     * unusable; a loaded goods takes precedence over goodsData. For type 9 it also parses
     * coursePkgData. If the package auth status is 2, it opens the package page with the JSON, the
     * package id and the group users, then closes this page. initView runs only after every check
     * passes.
     */
    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:initialize");
        if (TextUtils.isEmpty(goodsData) && goods == null) {
            ToastUtils.showShort("商品详情为空");
            finish();
            return;
        }
        if (goods == null && !TextUtils.isEmpty(goodsData)) {
            goods = GsonUtils.fromJson(goodsData, Goods.class);
        }
        if (goods == null) {
            ToastUtils.showShort("数据异常");
            finish();
            return;
        }
        if (goods.getType() == 9) {
            if (TextUtils.isEmpty(coursePkgData) && groupBuySuccess == -1) {
                ToastUtils.showShort("数据不能为空");
                finish();
                return;
            }
            // VIP or subjective VIP users never see the join image; for others the presenter's
            // groupList callback decides. initCoursePkgView repeats this check.
            if (UserRouterService.userGetIsVip() == 1 || UserRouterService.getIsSubjectiveVip() == 1) {
                joinInnerClassIv.setVisibility(View.GONE);
            } else {
                mPresenter.loadGroupInfo();
            }
            coursePkgDetail = GsonUtils.fromJson(coursePkgData, CoursePackageDetailResp.class);
            if (coursePkgDetail == null) {
                ToastUtils.showShort("数据解析异常");
                finish();
                return;
            } else {
                if (coursePkgDetail.getPackAuthDto() != null) {
                    if (coursePkgDetail.getPackAuthDto().getStatus() == 2) {
                        // Status 2 hands off to the package page; the group user list is sent as
                        // JSON, or as null when goods has none.
                        ARouter.getInstance().build("/COURSE/PACKAGE_ACT_MAP")
                                .withString("data", coursePkgData)
                                .withInt("coursePkgId", goods.getCoursePackageId())
                                .withString("gbUserList", goods.getGroupBuyUsers() != null ? GsonUtils.toJson(goods.getGroupBuyUsers()) : null)
                                .navigation(this);
                        finish();
                        return;
                    }
                }
            }
        }
        initView();
    }

    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:initView");
        // The title bar back icon and returnIv both go through onBackPressed, so a full-screen
        // video leaves full screen before the page closes.
        titleView.setBackListener(R.drawable.ic_back_black, view -> {
            LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$initView$0");
            onBackPressed();
        });
        titleView.setTitle(goods.getName());
        mediaTitleTv.setText(goods.getName());
        returnIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$initView$1");
            onBackPressed();
        });
        initGoodsView();
    }

    /**
     * Builds everything shared by all product types: scroll behaviour, type 8 deductions,
     * promotions, the free coupon request, the buy and group-buy buttons, customer service, the
     * type-specific section, the group-buy block and the case membership check.
     */
    private void initGoodsView() {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:initGoodsView");
        // The title bar, and for type 9 a tab bar with more than one tab, appear once the page
        // scrolls 50 px or more and hide below that. For type 9 the selected tab then follows the
        // scroll position, unless the scroll came from a tab tap.
        scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$initGoodsView$2");
            if (scrollY >= 50) {
                titleView.setVisibility(View.VISIBLE);
                if (goods.getType() == 9) {
                    if (tabLayout.getTabCount() > 1) {
                        tabLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else if (scrollY < 50) {
                titleView.setVisibility(View.GONE);
                if (goods.getType() == 9) {
                    tabLayout.setVisibility(View.GONE);
                }
            }
            if (goods.getType() == 9 && !isTabClick) {
                // Tab boundaries are section offsets minus the screen height, so a tab becomes
                // current as soon as its section reaches the bottom of the screen. For example, a
                // screen height of 2000, position2 top of 1500 and commentContainer top of 900
                // give commentH = 400; with both sections present, scrollY 300 selects tab 0 and
                // scrollY 450 selects tab 1 until courseH.
                int screenH = ScreenUtils.getScreenHeight();
                int commentH = position2.getTop() + commentContainer.getTop() - screenH;
                int courseH = position3.getTop() + courseListLayout.getTop() - screenH;
                if (hasComment && hasDesc) {
                    if (scrollY < commentH) {
                        tabLayout.setCurrentTab(0);
                    } else if (scrollY >= commentH && scrollY < courseH) {
                        tabLayout.setCurrentTab(1);
                    } else if (scrollY >= courseH) {
                        tabLayout.setCurrentTab(2);
                    } else {
                        tabLayout.setCurrentTab(0);
                    }
                } else if ((!hasComment && hasDesc) || (hasComment && !hasDesc)) {
                    if (scrollY < courseH) {
                        tabLayout.setCurrentTab(0);
                    } else if (scrollY >= courseH) {
                        tabLayout.setCurrentTab(1);
                    } else {
                        tabLayout.setCurrentTab(0);
                    }
                }
            }
            // Cleared after every scroll event, so only the first callback after a tab tap skips
            // the sync.
            isTabClick = false;
        });
        gbType = goods.getGbType();
        topicPkgLayout.setVisibility(View.GONE);
        // Type 8 lists each earlier paid package as a deduction row and adds its payment to
        // topicPayed; the layout is emptied and the sum reset first because a reload runs this
        // again.
        if (goods.getType() == 8) {
            topicPkgLayout.removeAllViews();
            topicPayed = 0.00d;
            if (goods.getPayPackageList() != null) {
                if (goods.getPayPackageList().size() > 0) {
                    topicPkgLayout.setVisibility(View.VISIBLE);
                }
                for (Goods.PayPackageListBean payPackageListBean : goods.getPayPackageList()) {
                    View view = View.inflate(this, R.layout.item_goods_detail_topic_payed, null);
                    TextView tvContent = view.findViewById(R.id.topic_content_tv);
                    topicPayed += payPackageListBean.getPayPrice();
                    tvContent.setText("买过" + payPackageListBean.getGoodsName() + "抵扣-" + payPackageListBean.getPayPrice() + "元");
                    topicPkgLayout.addView(view);
                }
            }
        }
        //1. 单品信息
        promotionLayout.setVisibility(View.GONE);
        // Promotion rows show only for products with gbType 0 and only when at least one of the
        // promotion, appointment or coupon amounts is positive; each row whose own amount is zero
        // is hidden. The promotion row shows price minus promotion price, so a price of 199 with a
        // promotion price of 149 shows a reduction of 50.
        if (goods.getGbType() == 0) {
            if (goods.getPromotionPrice() > 0 || goods.getAppointmentPrice() > 0 || goods.getCanGetCouponPrice() > 0) {
                promotionLayout.setVisibility(View.VISIBLE);
                if (goods.getPromotionPrice() > 0) {
                    promotion.setText(String.format("%s\t\t立减%s", goods.getPromotionName(), CommonUtil.getFloatString(goods.getPrice() - goods.getPromotionPrice(), 2)));
                } else {
                    promotion.setVisibility(View.GONE);
                }
                if (goods.getAppointmentPrice() > 0) {
                    promotion2.setText(String.format("预报名：立减%s", CommonUtil.getFloatString(goods.getAppointmentPrice(), 2)));
                } else {
                    promotion2.setVisibility(View.GONE);
                }
                if (goods.getCanGetCouponPrice() > 0) {
                    getCoupon.setVisibility(View.VISIBLE);
                    // The coupon link opens the coupon dialog with the whole product as JSON.
                    promotion3.setText(String.format("使用优惠券立减%s元", CommonUtil.getFloatString(goods.getCanGetCouponPrice(), 2, 0)));
                    getCoupon.setOnClickListener(view -> {
                        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$initGoodsView$3");
                        AppRouterService.showCouponDialog(GoodsDetailActivity.this, GsonUtils.toJson(goods));
                    });
                } else {
                    promotion3.setVisibility(View.GONE);
                }
            }
        }

        //2. 赠送优惠券
        mPresenter.getFreeCouponList(goods.getId());

        //3. 开团或者参团
        if (goods.getAlreadyPay() == 1 && (goods.getCanPayMore() == 2 || (goods.getGbType() > 0 && goods.getCurrDate() < goods.getGbEndTime()))) {
            //查看
            groupBuyTv.setVisibility(View.GONE);
            // Reached when the product is already paid and either canPayMore is 2 or a group-buy
            // event is still running; the button becomes a view-purchase link, the group button is
            // hidden, and the pay-status logic is skipped.
            buyTv.setText("查看(已购买)");
            buyTv.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$initGoodsView$4");
                AppRouterService.goodsJump(this, GsonUtils.toJson(goods));
            });
        } else {
            // payStatus picks the button: 1 means not yet on sale, 2 on sale, 3 and 4 removed; any
            // other value leaves the button as the layout defines it.
            switch (goods.getPayStatus()) {
                case 1:
                    // Type 1 products in status 1 offer pre-registration instead: the text comes
                    // from moreInfo's hint when present, and when notifyPerson is positive a
                    // second line is appended at 11dp, so 12 gives "(12人已预报名)".
                    if (goods.getType() == 1) {
                        if (goods.getMoreInfo() != null && !TextUtils.isEmpty(goods.getMoreInfo().getShowHint())) {
                            buyTv.setText(goods.getMoreInfo().getShowHint());
                        } else {
                            buyTv.setText("预约购买");
                        }
                        if (goods.getNotifyPerson() > 0) {
                            SpannableString affixSpan = new SpannableString("\n(" + goods.getNotifyPerson() + "人已预报名)");
                            affixSpan.setSpan(new AbsoluteSizeSpan(11, true), 0, affixSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            buyTv.append(affixSpan);
                        }
                        buyTv.setOnClickListener(view -> {
                            LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$initGoodsView$5");
                            // The reservation tap sends the current user id and the product id to
                            // the presenter's notify check.
                            mPresenter.checkGoodsNotify(UserRouterService.getUserId(), goods.getId());
                        });
                        break;
                    }
                    // 未开售
                    buyTv.setBackground(getResources().getDrawable(R.drawable.shape_round8_grayddd));
                    // Other status 1 products get a grey button showing the sale start date when
                    // payStartTime is positive, or a not-yet text otherwise.
                    if (goods.getPayStartTime() > 0) {
                        buyTv.setText(DateUtil.getDateString(goods.getPayStartTime(), "yyyy.M.d日购买"));
                    } else {
                        buyTv.setText("未到购买时间");
                    }
                    break;
                case 2:
                    // Free products (isFreeBatch 1) go to the order page with group flag 0, the
                    // same way as a normal purchase.
                    if (goods.getIsFreeBatch() == 1) {
                        //领取
                        buyTv.setText("领    取");
                        buyTv.setBackgroundResource(R.drawable.shape_yellowa5_yellow7a);
                        buyTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SellaTiaCollect.$click(GoodsDetailActivity.this, "commodity_buy", viewFrom);
                                toOrderPage(0);
                            }
                        });
                    } else {
                        // A canPay other than 1 means the product is bought outside the app, so
                        // the click opens goodsUrl in the browser.
                        if (goods.getCanPay() != 1) {
                            //前往购买（在浏览器中打开商品链接）
                            buyTv.setText("前往购买");
                            buyTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SellaTiaCollect.$click(GoodsDetailActivity.this, "commodity_buy", viewFrom);
                                    CommonUtil.openInBrowser(GoodsDetailActivity.this, goods.getGoodsUrl());
                                }
                            });
                        } else {
                            // A null stock is treated as unlimited; only a known stock of 0 or
                            // less shows sold out.
                            if (null != goods.getStock() && goods.getStock() <= 0) {
                                buyTv.setText("已售罄");
                                buyTv.setBackground(getResources().getDrawable(R.drawable.shape_round8_grayddd));
                            } else {
                                /** 1. 拼团情况 **/
                                if (gbType > 0 && goods.getGbEndTime() > goods.getCurrDate()) {
                                    // While the event end time is still ahead, a group with an id
                                    // above 0 is handled by its status; otherwise the choice
                                    // depends on whether the event has started.
                                    if (goods.getGroupBuy() != null && goods.getGroupBuy().getId() > 0) {
                                        //判断拼团状态
                                        switch (goods.getGroupBuy().getStatus()) {
                                            case 1:
                                                //拼团中(我已经开团)
                                                groupBuyTv.setVisibility(View.GONE);
                                                // Passes the sentence, the remaining count as text
                                                // and red12 to TextViewUtil.setSpanColorStr, and the
                                                // button invites friends instead of buying.
                                                buyTv.setText(TextViewUtil.setSpanColorStr(String.format("（还差 %s 人拼团成功）\n邀请好友拼团", goods.getGroupBuy().getRemainNum()), goods.getGroupBuy().getRemainNum() + "", getResources().getColor(R.color.red12)));
                                                buyTv.setOnClickListener(v -> {
                                                    LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$initGoodsView$6");
                                                    //分享
                                                    ShareBean shareBean = new ShareBean(AppRouterService.getShareTypeNormal());
                                                    shareBean.title = goods.getGbShareTitle();
                                                    shareBean.des = goods.getGbShareSummary();
                                                    shareBean.filePath = goods.getGbShareImgUrl();
                                                    // The share link is Config.gbUrl() followed by the
                                                    // product id, the user's group id, the app type and
                                                    // source=android; vipGroupBuyId and the member
                                                    // invite build the same shape.
                                                    shareBean.url = Config.gbUrl() + "?id=" + goods.getId() + "&groupBuyId=" + goods.getGroupBuy().getId() + "&mockType=" + AppRouterService.getCurAppType() + "&source=android";
                                                    showShareDialog(shareBean);
                                                });
                                                break;
                                            case 2:
                                                //拼团失败
                                                groupBuyTv.setVisibility(View.VISIBLE);
                                                // Whole prices print without decimals by comparing
                                                // intValue with the value, so 99.0 gives "拼团价¥99";
                                                // any other value, with negatives clamped to 0, goes
                                                // through getFloatString with 2.
                                                Double gbP = goods.getGbPrice();
                                                if (gbP.intValue() == gbP) {
                                                    groupBuyTv.setText(String.format("拼团价¥%s", gbP.intValue() + ""));
                                                } else {
                                                    groupBuyTv.setText(String.format("拼团价¥%s", CommonUtil.getFloatString(gbP > 0 ? gbP : 0, 2)));
                                                }
                                                // The group price goes to the order page with flag
                                                // 1, while the original price below uses flag 0.
                                                groupBuyTv.setOnClickListener(v -> {
                                                    LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$initGoodsView$7");
                                                    toOrderPage(1);

                                                });

                                                buyTv.setVisibility(View.VISIBLE);
                                                Double price = goods.getPrice();
                                                if (price.intValue() == price) {
                                                    buyTv.setText(String.format("原价¥%s", price.intValue() + ""));
                                                } else {
                                                    buyTv.setText(String.format("原价¥%s", CommonUtil.getFloatString(price > 0 ? price : 0, 2)));
                                                }
                                                buyTv.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        SellaTiaCollect.$click(GoodsDetailActivity.this, "commodity_buy", viewFrom);
                                                        toOrderPage(0);
                                                    }
                                                });
                                                break;
                                            case 3:
                                                //拼团成功
                                                groupBuyTv.setVisibility(View.GONE);
                                                buyTv.setText("查看");
                                                buyTv.setOnClickListener(v -> {
                                                    LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$initGoodsView$8");
                                                    AppRouterService.goodsJump(this, GsonUtils.toJson(goods));
                                                });
                                                break;
                                        }
                                    } else if (goods.getGbStartTime() <= goods.getCurrDate()) {
                                        //没有参与过的用户，开始拼团时间之后
                                        groupBuyTv.setVisibility(View.VISIBLE);
                                        // Users with no group after the event has started get the
                                        // same two-button choice as after a failed group.
                                        Double gbP = goods.getGbPrice();
                                        if (gbP.intValue() == gbP) {
                                            groupBuyTv.setText(String.format("拼团价¥%s", gbP.intValue() + ""));
                                        } else {
                                            groupBuyTv.setText(String.format("拼团价¥%s", CommonUtil.getFloatString(gbP > 0 ? gbP : 0, 2)));
                                        }
                                        groupBuyTv.setOnClickListener(v -> {
                                            LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$initGoodsView$9");
                                            toOrderPage(1);

                                        });

                                        buyTv.setVisibility(View.VISIBLE);
                                        Double price = goods.getPrice();
                                        if (price.intValue() == price) {
                                            buyTv.setText(String.format("原价¥%s", price.intValue() + ""));
                                        } else {
                                            buyTv.setText(String.format("原价¥%s", CommonUtil.getFloatString(price > 0 ? price : 0, 2)));
                                        }
                                        buyTv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SellaTiaCollect.$click(GoodsDetailActivity.this, "commodity_buy", viewFrom);
                                                toOrderPage(0);
                                            }
                                        });
                                    } else {
                                        //没有参与过拼团，拼团未开始
                                        SpannableStringBuilder ssb = new SpannableStringBuilder("¥");
                                        // Before the event starts, a user with no group sees a
                                        // normal purchase: finalPrice minus topicPayed, clamped at
                                        // 0, after a 12dp ¥ sign. For example, 300 minus 120 shows
                                        // ¥180, and 100 minus 150 shows ¥0.
                                        ssb.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(12)),
                                                0, ssb.length(),
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        ssb.append(CommonUtil.getFloatString((goods.getFinalPrice() - topicPayed) > 0 ? (goods.getFinalPrice() - topicPayed) : 0, 2)).append(" 立即购买");
                                        buyTv.setText(ssb);
                                        buyTv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SellaTiaCollect.$click(GoodsDetailActivity.this, "commodity_buy", viewFrom);
                                                toOrderPage(0);
                                            }
                                        });
                                    }
                                } else {
                                    //不是拼团情况下的购买
                                    SpannableStringBuilder ssb = new SpannableStringBuilder("¥");
                                    // Same price text and order flag 0 for products without a
                                    // running group-buy event.
                                    ssb.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(12)),
                                            0, ssb.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    ssb.append(CommonUtil.getFloatString((goods.getFinalPrice() - topicPayed) > 0 ? (goods.getFinalPrice() - topicPayed) : 0, 2)).append(" 立即购买");
                                    buyTv.setText(ssb);
                                    buyTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SellaTiaCollect.$click(GoodsDetailActivity.this, "commodity_buy", viewFrom);
                                            toOrderPage(0);
                                        }
                                    });
                                }
                            }
                        }
                    }
                    break;
                case 3:
                case 4:
                    buyTv.setText("已下架");
                    buyTv.setBackground(getResources().getDrawable(R.drawable.shape_round8_grayddd));
                    break;
            }
        }

        //客服
        customServerIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$initGoodsView$10");
            // The FAQ page opens only when AppRouterService.requestImInit returns true.
            if (AppRouterService.requestImInit(this, false)) {
                ARouter.getInstance().build("/APP/SHOP_FAQ_ACT_MAP").navigation();
            }
        });

        // Type 9 builds the course package layout; every other type builds the generic product
        // layout.
        if (goods.getType() == 9) {
            initCoursePkgView();
        } else {
            initOtherGoodsView();
        }

        //4. 拼团详情
        if (gbType > 0 && goods.getCurrDate() < goods.getGbEndTime()) {
            // A running event builds the group block. A currDate exactly equal to gbEndTime
            // matches neither branch.
            initGbView();
        } else if (gbType > 0 && goods.getCurrDate() > goods.getGbEndTime()) {
            // After the event has ended, a leftover order number with a group still in status 1
            // prompts the user to view it.
            if (!TextUtils.isEmpty(goods.getOrderNumber())) {
                if (goods.getGroupBuy() != null && goods.getGroupBuy().getStatus() == 1) {
                    DialogHint.showDialog(this,
                            "", "该商品你有一个拼团订单正在进行中",
                            null, "立即查看", null,
                            () -> {
                                LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$initGoodsView$11");
                                // The type is set to 999 only for the JSON handed to goodsJump and
                                // then restored, so the rest of the page keeps the real type.
                                int temp = goods.getType();
                                goods.setType(999);
                                AppRouterService.goodsJump(this, GsonUtils.toJson(goods));
                                goods.setType(temp);
                            });
                }
            }
        }

        //5. 去学习
        if (goods.getType() == 5 || goods.getType() == 6) {
            // Types 5 and 6 may already be covered by the user's case membership; refreshGoStudy
            // relabels the buy button when the request returns.
            getCaseVip();
        }
    }

    /**
     * Builds the non-package layout. It hides package-only views, shows the moreInfo description
     * page and the video or cover, and sets up the paged comment list; the first page is requested
     * here, and later pages load when the list is scrolled to its end.
     */
    private void initOtherGoodsView() {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:initOtherGoodsView");
        // 非学习包时，隐藏与学习包有关内容
        collLayout.setVisibility(View.GONE);
        // Hidden by default; shown only when moreInfo has a summary URL.
        descWebView.setVisibility(View.GONE);
        position1.setVisibility(View.GONE);
        joinInnerClassIv.setVisibility(View.GONE);
        courseListLayout.setVisibility(View.GONE);

        // Without moreInfo, the details heading, description and media stay as set above.
        if (goods.getMoreInfo() != null) {
            position1.setVisibility(View.VISIBLE);
            position1.setText("商品详情");

            //商品简介
            String summaryUrl = goods.getMoreInfo().getSummary();
            if (!TextUtils.isEmpty(summaryUrl)) {
                descWebView.setVisibility(View.VISIBLE);
                // Once loading finishes, a script measures the page after a one-second delay and
                // passes the body height to App.resize, App being the name this activity is
                // registered under below.
                descWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView webView, String s) {
                        super.onPageFinished(webView, s);
                        // 页面加载完后延时通知 App.resize 内容高度
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            // Stops the delayed task from touching the WebView after the activity
                            // has closed.
                            if (!isFinishing() && !isDestroyed()) {
                                descWebView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                            }
                        }, 1000);
                    }
                });
                descWebView.addJavascriptInterface(this, "App");
                descWebView.loadUrl(summaryUrl);
            }

            // A video URL takes precedence over the cover image; only one of videoView and coverIv
            // is shown.
            if (!TextUtils.isEmpty(goods.getMoreInfo().getVideoUrl())) {
                videoView.setVisibility(View.VISIBLE);
                coverIv.setVisibility(View.GONE);
                videoView.setVideoAndAudioUrl(goods.getName(), goods.getMoreInfo().getVideoUrl(), null);
            } else {
                videoView.setVisibility(View.GONE);
                coverIv.setVisibility(View.VISIBLE);
                ImageLoad.load(this, goods.getMoreInfo().getImageUrl(), coverIv, R.mipmap.pic_video_bg);
            }
        }

        goodsCommentAdapter =
                new BaseQuickAdapter<GoodsComment, BaseViewHolder>(R.layout.goods_comment_layout, goodsCommentList) {
                    @Override
                    protected void convert(BaseViewHolder helper, GoodsComment item) {
                        //头像
                        ImageView avatarIv = helper.getView(R.id.avatar_iv);
                        ImageLoad.loadCircle(GoodsDetailActivity.this, item.getAvatar(), avatarIv, R.drawable.icon_default_avatar);
                        //评分
                        RatingBarView ratingBarView = helper.getView(R.id.star_layout);
                        ratingBarView.setStar(item.getAppraise());
                        //昵称
                        helper.setText(R.id.name_tv, item.getName());
                        //评论内容
                        helper.setText(R.id.content_tv, item.getContent());
                        //商家回复
                        if (TextUtils.isEmpty(item.getAnswer())) {
                            helper.setGone(R.id.reply_tv, true);
                        } else {
                            helper.setGone(R.id.reply_tv, false);
                            helper.setText(R.id.reply_tv, "商家回复：" + item.getAnswer());
                        }

                        ScrollGridView gridView = helper.getView(R.id.grid);
                        gridView.setVisibility(View.GONE);
                        //评论图片
                        if (!TextUtils.isEmpty(item.getImageUrl())) {
                            // imageUrl holds comma-separated URLs; tapping a cell opens the photo
                            // viewer with all of them at the tapped index.
                            String[] urls = item.getImageUrl().split(",");
                            if (urls.length > 0) {
                                gridView.setVisibility(View.VISIBLE);
                                // Each cell is a third of the width left after 118dp, so 1080 px
                                // at density 3 gives (1080 - 354) / 3 = 242 px.
                                int itemWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(117 + 1)) / 3;
                                gridView.setAdapter(new ImgAdapter(getSelf(), urls, itemWidth));
                                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        ArrayList<String> data = new ArrayList<>(Arrays.asList(urls));
                                        ARouter.getInstance().build("/APP/PHOTOS_ACT_MAP").withStringArrayList("imgList", data).withInt("currentPosition", position).navigation();
                                    }
                                });
                            }
                        }
                    }
                };
        goodsRecyclerManager = new LinearLayoutManager(this);
        goodsCommentRecycler.setLayoutManager(goodsRecyclerManager);
        goodsCommentRecycler.setAdapter(goodsCommentAdapter);
        goodsCommentAdapter.setOnItemClickListener((adapter, view, position) -> LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$initOtherGoodsView$13"));
        //获取商品评论列表
        pageNum = 1;
        // Paging restarts from page 1, and isLoading is raised right after the request so the
        // scroll listener cannot ask for page 1 twice.
        isOver = false;
        mPresenter.getGoodsCommentList(pageNum, pageRow, goods.getId());
        isLoading = true;
        // On any scroll state change, reaching the last item requests pageNum unless a request is
        // running or the last page came back short. For example, with pages of 5 returning 5 and
        // then 3, the third request is never sent.
        goodsCommentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (goodsRecyclerManager.findLastVisibleItemPosition() >= goodsCommentAdapter.getItemCount() - 1) {
                    if (!isOver && !isLoading) {
                        isLoading = true;
                        mPresenter.getGoodsCommentList(pageNum, pageRow, goods.getId());
                    }
                }
            }
        });
    }

    /**
     * Builds the course package layout from coursePkgDetail: media, title, the collapsible
     * description, tabs, the comment request, learner avatars, the course list with lock and
     * audition states, and the join image. generateTab runs here with hasComment as it stood
     * before the comment request, and commentList rebuilds the tabs when the answer arrives.
     */
    private void initCoursePkgView() {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:initCoursePkgView");
        collLayout.setVisibility(View.VISIBLE);
        descWebView.setVisibility(View.GONE);
        position1.setVisibility(View.VISIBLE);
        courseListLayout.setVisibility(View.VISIBLE);
        goodsCommentRecycler.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(coursePkgDetail.getVideoUrl())) {
            videoView.setVisibility(View.VISIBLE);
            coverIv.setVisibility(View.GONE);
            videoView.setVideoAndAudioUrl(coursePkgDetail.getPackageName(), coursePkgDetail.getVideoUrl(), null);
        } else {
            videoView.setVisibility(View.GONE);
            coverIv.setVisibility(View.VISIBLE);
            ImageLoad.load(this, coursePkgDetail.getCoverUrl(), coverIv, R.mipmap.pic_video_bg);
        }

        if (!TextUtils.isEmpty(coursePkgDetail.getPackageName())) {
            titleView.setTitle(coursePkgDetail.getPackageName());
            mediaTitleTv.setText(coursePkgDetail.getPackageName());
        }

        //1. 学习包说明
        position1.setText("学习包说明");
        // With neither rich content nor a description, hasDesc becomes false, which hides the
        // section and removes its tab.
        if (TextUtils.isEmpty(coursePkgDetail.getRichContent()) && TextUtils.isEmpty(coursePkgDetail.getDescribe())) {
            hasDesc = false;
            //全部隐藏
            position1.setVisibility(View.GONE);
            collLayout.setVisibility(View.GONE);
        } else {
            hasDesc = true;
            position1.setVisibility(View.VISIBLE);
            collLayout.setVisibility(View.VISIBLE);
            //1.2 学习包描述隐藏方式(展开/收起)
            if (!TextUtils.isEmpty(coursePkgDetail.getRichContent())) {
                // Rich content opens the layout, loads the URL, and resizes the layout to the
                // height the WebView reports once loading ends.
                collLayout.open();
                mPkgWebview.setVisibility(View.VISIBLE);
                mPkgWebview.loadUrl(coursePkgDetail.getRichContent());
                //1.3 mWebView内容高度自适应
                mPkgWebview.setCallback(new ScrollWebView.LoadFinishCall() {
                    @Override
                    public void loadFinish(int contentHeight) {
                        collLayout.update(contentHeight);
                    }
                });
            } else {
                mPkgWebview.setVisibility(View.GONE);
            }
        }
        // Collapsing keeps the view anchored: each animation step scrolls up by however much
        // offsetHeight shrank since the last step. The first step only records the offset, so
        // offsets of 500 and then 300 scroll by 0 and then by -200; opening resets mDeltaY.
        collLayout.setAnimCall(new CollapsibleHeightRelativeLayout.AnimCall() {
            @Override
            public void anim(boolean curOpen, int offsetHeight) {
                if (!curOpen && scrollView != null) {
                    if (mDeltaY == 0) {
                        mDeltaY = offsetHeight;
                    }
                    scrollView.scrollTo(0, scrollView.getScrollY() - (mDeltaY - offsetHeight));
                    mDeltaY = offsetHeight;
                } else {
                    mDeltaY = 0;
                }
            }
        });
        //2. Tab
        generateTab();
        //3. 获取学习包评论列表
        mPresenter.getCourseCommentList(coursePkgDetail.getId());

        // The count text always shows studyNum; avatars load only when studyNum is positive and a
        // real user exists for that slot.
        learnUserCountTv.setText(String.format("已有%s个学员在学习", coursePkgDetail.getStudyNum()));
        if (coursePkgDetail.getStudyNum() > 0) {
            List<ImageView> views = new ArrayList<>();
            views.clear();
            if (coursePkgDetail.getRealUserList() != null && coursePkgDetail.getRealUserList().size() > 0) {
                ImageLoad.loadCircle(this, coursePkgDetail.getRealUserList().get(0).getAvatar(), learnUser1, R.drawable.icon_default_avatar);
            }
            if (coursePkgDetail.getRealUserList() != null && coursePkgDetail.getRealUserList().size() > 1) {
                ImageLoad.loadCircle(this, coursePkgDetail.getRealUserList().get(1).getAvatar(), learnUser2, R.drawable.icon_default_avatar);
            }
        }

        // Rows get a timeline look: the first row hides its top line and the last row hides its
        // bottom line.
        mAdapter = new BaseQuickAdapter<CoursePackageDetailResp.PackageMapper, BaseViewHolder>(R.layout.item_course_step, coursePkgDetail.getPackageMappers()) {
            @Override
            protected void convert(BaseViewHolder helper, CoursePackageDetailResp.PackageMapper mapper) {
                if (getItemPosition(mapper) == 0) {
                    helper.getView(R.id.line_top).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.line_top).setVisibility(View.VISIBLE);
                }
                if (getItemPosition(mapper) == coursePkgDetail.getPackageMappers().size() - 1) {
                    helper.getView(R.id.line_bottom).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.line_bottom).setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.course_title_tv, mapper.getShellName());

                // A teacher name takes precedence; without one, type 2 rows show a fixed label and
                // icon, and other types hide both views.
                if (!TextUtils.isEmpty(mapper.getTeacherName())) {
                    helper.setVisible(R.id.teacher_name_tv, true);
                    helper.setVisible(R.id.teacher_avatar_iv, true);
                    helper.setText(R.id.teacher_name_tv, mapper.getTeacherName());
                    ImageLoad.loadCircle(GoodsDetailActivity.this, mapper.getTeacherAvatar(), (ImageView) helper.getView(R.id.teacher_avatar_iv));
                } else {
                    if (mapper.getType() == 2) {
                        helper.setVisible(R.id.teacher_name_tv, true);
                        helper.setVisible(R.id.teacher_avatar_iv, true);
                        helper.setText(R.id.teacher_name_tv, "百度网盘课程");
                        helper.setImageResource(R.id.teacher_avatar_iv, R.drawable.ic_baidu_netdisk);
                    } else {
                        helper.setVisible(R.id.teacher_name_tv, false);
                        helper.setVisible(R.id.teacher_avatar_iv, false);
                    }
                }

                // A lockTime later than the package's curr time shows the unlock time; otherwise a
                // row with ableAudition 1 shows an audition link with a right arrow.
                if (coursePkgDetail.getCurr() != null
                        && mapper.getLockTime() != null && mapper.getLockTime() > coursePkgDetail.getCurr()) {
                    helper.setVisible(R.id.status_iv, true);
                    helper.setVisible(R.id.course_unlock_time_tv, true);
                    helper.setText(R.id.course_unlock_time_tv, String.format("%s解锁", DateUtil.getDateString(mapper.getLockTime(), "yyyy.MM.dd HH:mm")));
                } else {
                    helper.setVisible(R.id.course_unlock_time_tv, false);
                    if (mapper.getAbleAudition() == 1) {
                        helper.setVisible(R.id.status_iv, true);
                        helper.setText(R.id.status_iv, "进入试听");
                        // setBounds is needed because setCompoundDrawables draws the drawable with
                        // its existing bounds.
                        Drawable end = getResources().getDrawable(R.drawable.ic_arrow_right_blue);
                        end.setBounds(0, 0, end.getMinimumWidth(), end.getMinimumHeight());
                        ((TextView) helper.getView(R.id.status_iv)).setCompoundDrawables(null, null, end, null);
                    } else {
                        helper.setVisible(R.id.status_iv, false);
                    }
                }
            }
        };
        courseRecycler.setLayoutManager(new LinearLayoutManager(this));
        courseRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$initCoursePkgView$21");
            // Taps are refused while curr is at or before lockTime; the check applies only when
            // both values are non-null.
            CoursePackageDetailResp.PackageMapper mapper = coursePkgDetail.getPackageMappers().get(position);
            if (coursePkgDetail.getCurr() != null
                    && mapper.getLockTime() != null && coursePkgDetail.getCurr() <= mapper.getLockTime()) {
                ToastUtils.showShort("当前用户没有权限");
                return;
            }

            // Type 1 opens course detail, asking first when something is already playing; type 2
            // opens the net-disk course page. Types 3 and 4 open a paper: type 4 becomes course
            // type 6 with subType 13, and type 3 stays 3 with subType 12.
            switch (mapper.getType()) {
                case 1:
                    //课程
                    if (AppRouterService.getRouterApplication().getPlaying()) {
                        // The playing item's name is read from the floating view's name text; when
                        // it is missing, the dialog names a generic other card.
                        String name = "";
                        if (FloatingView.get() != null && FloatingView.get().getView() != null) {
                            name = ((TextView) FloatingView.get().getView().findViewById(R.id.name)).getText().toString();
                        }
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        SpannableString ss1 = new SpannableString("你正在播放" + (TextUtils.isEmpty(name) ? "其他卡片" : "「" + name + "」"));
                        ss1.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(16)), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableString ss2 = new SpannableString("\n\n是否切换到选中的卡片");
                        ss2.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(14)), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(ss1).append(ss2);
                        new NormalDialog.Builder(this)
                                .setContent(ssb)
                                .setTitle("提示")
                                .setOkText("确定切换")
                                .setCancelText("继续播放")
                                .setOkColor(getResources().getColor(R.color.text_blue))
                                .setOkClick(v -> {
                                    // Confirming switches to the tapped course; cancelling keeps
                                    // the current playback.
                                    LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$null$20");
                                    ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                                            .withInt("planId", planId)
                                            .withInt("coursePkgId", coursePkgDetail.getId())
                                            .withString("coursePkgName", coursePkgDetail.getPackageName())
                                            .withBoolean("needBuy", true)
                                            .withInt("courseId", coursePkgDetail.getPackageMappers().get(position).getObjectId())
                                            .navigation(GoodsDetailActivity.this);
                                })
                                .build().show();
                    } else {
                        ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                                .withInt("planId", planId)
                                .withInt("coursePkgId", coursePkgDetail.getId())
                                .withString("coursePkgName", coursePkgDetail.getPackageName())
                                .withBoolean("needBuy", true)
                                .withInt("courseId", coursePkgDetail.getPackageMappers().get(position).getObjectId())
                                .navigation(GoodsDetailActivity.this);
                    }
                    break;
                case 2:
                    ARouter.getInstance().build("/COURSE/NET_DISK_COURSE_ACT_MAP")
                            .withInt("planId", planId)
                            .withInt("coursePkgId", coursePkgDetail.getId())
                            .withInt("courseId", coursePkgDetail.getPackageMappers().get(position).getObjectId())
                            .navigation();
                    break;
                case 3:
                case 4:
                    CoursePackageDetailResp.SmallCourse course = new CoursePackageDetailResp.SmallCourse(
                            mapper.getObjectId(), null, coursePkgDetail.getId(),
                            mapper.getType() == 4 ? 6 : mapper.getType(), mapper.getShellName());
                    course.setSubType(mapper.getType() == 4 ? 13 : 12);
                    AppRouterService.goCoursePaper(this, GsonUtils.toJson(course));
                    break;
            }
        });


        // App type 1 uses its own join image; every other type uses the second one.
        if (AppRouterService.getCurAppType() == 1) {
            joinInnerClassIv.setImageResource(R.mipmap.ic_plan_add_group);
        } else {
            joinInnerClassIv.setImageResource(R.mipmap.ic_course_fashuo_add_group);
        }
        joinInnerClassIv.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$initCoursePkgView$22");
            SellaTiaCollect.click_addGroup_button(this, coursePkgDetail.getPackageName());
            mPresenter.joinGroup();
        });

        // Same VIP check as in initialize, so the join image state is set again on every build.
        if (UserRouterService.userGetIsVip() == 1 || UserRouterService.getIsSubjectiveVip() == 1) {
            joinInnerClassIv.setVisibility(View.GONE);
        } else {
            mPresenter.loadGroupInfo();
        }
    }

    /**
     * Tabs reflect the sections that exist: description first, comments next, courses always last.
     * With a single tab the bar is hidden and neither data nor a listener is set; commentList
     * calls this again whenever comments arrive.
     */
    private void generateTab() {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:generateTab");
        String[] tabTitles;
        if (hasDesc) {
            if (hasComment) {
                tabTitles = new String[]{"学习包说明", "学员评价", "课程学习"};
            } else {
                tabTitles = new String[]{"学习包说明", "课程学习"};
            }
        } else {
            if (hasComment) {
                tabTitles = new String[]{"学员评价", "课程学习"};
            } else {
                tabTitles = new String[]{"课程学习"};
            }
        }
        // One tab has nothing to switch between, so the bar is hidden and no entries are built.
        if (tabTitles.length == 1) {
            tabLayout.setVisibility(View.GONE);
            return;
        }
        ArrayList<CustomTabEntity> customTabEntities = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            int finalI = i;
            customTabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return tabTitles[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        tabLayout.setTabData(customTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping a tab scrolls its section to 104dp below the top. isTabClick is raised
                // first so the scroll listener leaves the selection alone.
                int topDistance = ConvertUtils.dp2px(104);
                isTabClick = true;
                switch (position) {
                    case 0:
                        // 学习包说明
                        scrollView.scrollTo(0, topDistance);
                        break;
                    case 1:
                        // 学员评价
                        if (hasComment && hasDesc) {
                            // Position 1 means comments only when both optional sections exist;
                            // otherwise it is the course list.
                            scrollView.scrollTo(0, position2.getTop() + commentContainer.getTop() - topDistance);
                        } else if ((hasDesc && !hasComment) || (!hasDesc && hasComment)) {
                            scrollView.scrollTo(0, position3.getTop() + courseListLayout.getTop() - topDistance);
                        }
                        break;
                    case 2:
                        // 课程学习
                        scrollView.scrollTo(0, position3.getTop() + courseListLayout.getTop() - topDistance);
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Builds the group-buy block: group size, event countdown, event period and rules link. It
     * then shows either the VIP share row or the user's own group members according to their
     * status.
     */
    private void initGbView() {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:initGbView");
        gbSucNumTv.setText(goods.getGbSuccessNum() + "人团");
        countGbEndTime();
        gbDescLayout.setVisibility(View.VISIBLE);
        gbDetailLayout.setVisibility(View.GONE);
        // The period shows start and end dates formatted by DateUtil with the yyyy.MM.dd pattern.
        gbPeriodTv.setText("活动时间：" + DateUtil.getDateString(goods.getGbStartTime(), "yyyy.MM.dd") + "-" + DateUtil.getDateString(goods.getGbEndTime(), "yyyy.MM.dd"));
        if (TextUtils.isEmpty(goods.getGbDescribe())) {
            gbRuleTv.setVisibility(View.GONE);
        } else {
            gbRuleTv.setVisibility(View.VISIBLE);
            gbRuleTv.setOnClickListener(view -> {
                LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$initGbView$15");
                DialogHint.showDialog(this,
                        "拼团规则", goods.getGbDescribe(),
                        null, "知道了", null,
                        () -> {
                            LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$null$14");
                        });
            });
        }

        Goods.GroupBuyBean groupBuyBean = goods.getGroupBuy();
        // VIP users share a group id fetched by getVipGroupBuyId, and the vipGroupBuyId callback
        // opens the share sheet. Status 1 shows how many people are missing, 2 shows failure, and
        // 3 shows success.
        if (goods.isVip()) {
            gbDetailLayout.setVisibility(View.VISIBLE);
            gbVipShareLayout.setVisibility(View.VISIBLE);
            gbMembersLayout.setVisibility(View.GONE);
            gbVipShareLayout.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$initGbView$16");
                mPresenter.getVipGroupBuyId(goods.getId(), goods.getType());
            });

            // Looked up again by id into locals with the same names as the bound fields.
            TextView vipShareStatusTv = findViewById(R.id.vip_share_status_tv);
            TextView vipShareTv = findViewById(R.id.vip_share_tv);
            FlowLayout gbShareUserLayout = findViewById(R.id.gb_share_user_layout);
            gbShareUserLayout.setVisibility(View.GONE);
            if (groupBuyBean != null && groupBuyBean.getId() > 0) {
                int remainGbNum = groupBuyBean.getRemainNum();
                int gbStatus = groupBuyBean.getStatus();
                switch (gbStatus) {
                    case 1:
                        vipShareStatusTv.setText(TextViewUtil.setSpanColorStr("为好友助力，还缺 " + remainGbNum + " 人拼成", remainGbNum + "", getResources().getColor(R.color.red12)));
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
                List<Goods.User> users = goods.getGroupBuyUsers();
                if (users != null && users.size() > 0) {
                    gbShareUserLayout.setVisibility(View.VISIBLE);
                    gbShareUserLayout.setFlag(false);
                    gbShareUserLayout.setImgSize(24);
                    List<String> urls = new ArrayList<>();
                    urls.clear();
                    for (Goods.User user : goods.getGroupBuyUsers()) {
                        urls.add(user.getAvatar());
                    }
                    // At most the first five avatars are handed to the flow layout.
                    if (urls.size() > 5) {
                        gbShareUserLayout.setUrls(urls.subList(0, 5));
                    } else {
                        gbShareUserLayout.setUrls(urls);
                    }
                } else {
                    gbShareUserLayout.setVisibility(View.GONE);
                }
            }
        } else {
            gbVipShareLayout.setVisibility(View.GONE);
            // Non-VIP users with a group see its members; more than five members shows the more
            // link, which opens GbUsersDialog with the full list.
            if (groupBuyBean != null && groupBuyBean.getId() > 0) {
                //拼团成员情况
                gbDetailLayout.setVisibility(View.VISIBLE);
                gbMembersLayout.setVisibility(View.VISIBLE);
                if (goods.getGroupBuyUsers() != null && goods.getGroupBuyUsers().size() > 5) {
                    gbUserMoreTv.setVisibility(View.VISIBLE);
                } else {
                    gbUserMoreTv.setVisibility(View.GONE);
                }
                gbUserMoreTv.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$initGbView$17");
                    //查看拼团人员详情
                    new GbUsersDialog(this, goods.getGroupBuyUsers()).show();
                });
                int gbStatus = groupBuyBean.getStatus();
                switch (gbStatus) {
                    case 1:
                        //等待拼团结果倒计时
                        gbMembersLayout.setVisibility(View.VISIBLE);
                        // The remaining count is highlighted in red12 inside the sentence, and the
                        // join countdown starts.
                        int gbRemainNum = groupBuyBean.getRemainNum();
                        gbMembersRemainUserTv.setText(TextViewUtil.setSpanColorStr(String.format("还差 %s 人即可拼团成功", gbRemainNum), gbRemainNum + "", getResources().getColor(R.color.red12)));
                        countGbJoinTime();

                        List<Goods.User> users = new ArrayList<>();
                        users.clear();
                        if (goods.getGroupBuyUsers() != null) {
                            if (goods.getGroupBuyUsers().size() > 0) {
                                List<Goods.User> temp = goods.getGroupBuyUsers();
                                if (temp.size() > 5) {
                                    users.addAll(temp.subList(0, 5));
                                    gbUserRecycler.setLayoutManager(new GridLayoutManager(this, 5));
                                } else {
                                    users.addAll(temp);
                                    //加入待邀请按钮
                                    for (int i = temp.size(); i < (goods.getGbSuccessNum() > 5 ? 5 : goods.getGbSuccessNum()); i++) {
                                        // With five or fewer members, placeholder users marked as
                                        // invites fill the grid up to the group size, capped at 5.
                                        // For example, a group size of 3 with one member adds two
                                        // placeholders in a 3-column grid, while 8 members show
                                        // the first five in 5 columns.
                                        Goods.User user = new Goods.User();
                                        user.setAvatar("");
                                        user.setName("待邀请");
                                        user.setInvite(true);
                                        users.add(user);
                                    }
                                    // The column count follows the group size, capped at 5, so
                                    // placeholders and members fill one row.
                                    gbUserRecycler.setLayoutManager(new GridLayoutManager(this, goods.getGbSuccessNum() <= 5 ? goods.getGbSuccessNum() : 5));

                                }
                                gbUserRecycler.setAdapter(new GbUserAdapter(this, users, goods));
                            }
                        }
                        gbMembersInviteTv.setOnClickListener(v -> {
                            LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$initGbView$18");
                            ShareBean shareBean = new ShareBean(AppRouterService.getShareTypeNormal());
                            shareBean.title = goods.getGbShareTitle();
                            shareBean.des = goods.getGbShareSummary();
                            shareBean.filePath = goods.getGbShareImgUrl();
                            shareBean.url = Config.gbUrl() + "?id=" + goods.getId() + "&groupBuyId=" + goods.getGroupBuy().getId() + "&mockType=" + AppRouterService.getCurAppType() + "&source=android";
                            showShareDialog(shareBean);
                        });
                        break;
                    case 2:
                        //拼团失败
                        ToastUtils.showShort("拼团失败，请重新开团");
                        // Failure shows a toast and hides the members block.
                        gbMembersLayout.setVisibility(View.GONE);
                        break;
                    case 3:
                        //拼团成功
                        gbDescLayout.setVisibility(View.GONE);
                        // Success hides the rules block and the free coupon row, as
                        // getFreeCouponList does for status 3.
                        freeCouponLayout.setVisibility(View.GONE);

                        gbMembersLayout.setVisibility(View.VISIBLE);
                        gbMembersRemainUserTv.setText("恭喜你，拼团成功");
                        gbMembersRemainUserTv.setTextColor(getResources().getColor(R.color.red12));
                        Drawable end = getResources().getDrawable(R.drawable.icon_gb_success);
                        // Bounds are set before setCompoundDrawables so the success icon has a
                        // size to draw at.
                        end.setBounds(0, 0, end.getMinimumWidth(), end.getMinimumHeight());
                        gbMembersRemainUserTv.setCompoundDrawables(end, null, null, null);

                        // The countdown is replaced by a view link that opens the purchased
                        // product.
                        findViewById(R.id.gb_members_remain_time_layout).setVisibility(View.GONE);
                        gbMembersInviteTv.setText("立即查看");

                        gbMembersInviteTv.setOnClickListener(v -> {
                            LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$initGbView$19");
                            // 查看详情
                            AppRouterService.goodsJump(this, GsonUtils.toJson(goods));

                        });

                        List<Goods.User> users2 = new ArrayList<>();
                        users2.clear();
                        if (goods.getGroupBuyUsers() != null) {
                            if (goods.getGroupBuyUsers().size() > 0) {
                                List<Goods.User> temp = goods.getGroupBuyUsers();
                                if (temp.size() > 5) {
                                    users2.addAll(temp.subList(0, 5));
                                } else {
                                    users2.addAll(temp);
                                }
                                // Columns equal the number of members shown, at most five.
                                gbUserRecycler.setLayoutManager(new GridLayoutManager(this, users2.size()));
                                gbUserRecycler.setAdapter(new GbUserAdapter(this, users2, goods));
                            }
                        }
                        break;
                }
            }
            else {
                gbMembersLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the presenter with this view and runs init once, before any request.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:initPresenter");
        mPresenter = new GoodsDetailPresenter(this);
        mPresenter.init();
    }

    /**
     * Skips adding a loading indicator once the activity is finishing.
     */
    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }


    /**
     * Rotation drives the player: portrait while full screen returns to the inline player with a
     * white status bar, and landscape while inline enters full screen with a transparent status
     * bar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && videoView.isFullScreen()) {
            videoView.verticalScreen();
            setStatusBar(getResources().getColor(R.color.white));
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !videoView.isFullScreen()) {
            videoView.horizontalScreen();
            setStatusBarFullTransparent(true);
        }
    }

    /**
     * Back first leaves full-screen video and closes the page only when the video is inline.
     */
    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:onBackPressed");
        if (videoView != null && videoView.isFullScreen()) {
            videoView.verticalScreen();
        } else {
            finish();
        }
    }

    /**
     * Timers are cancelled so the start countdown cannot reload through a destroyed presenter; the
     * video is paused and released, and then the presenter is destroyed.
     */
    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:onDestroy");
        super.onDestroy();
        if (countGbEndTimer != null) {
            countGbEndTimer.cancel();
        }
        if (countGbJoinTimer != null) {
            countGbJoinTimer.cancel();
        }
        if (videoView != null) {
            videoView.pauseVideo();
            videoView.release();
        }
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    /**
     * A non-empty list of package comments sets hasComment, rebuilds the tabs and replaces the
     * comment views; an empty or null list hides the section and rebuilds the tabs without it.
     */
    @Override
    public void commentList(List<CourseComment> datas) {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:commentList");
        if (datas != null && datas.size() > 0) {
            hasComment = true;
            generateTab();
            commentContainer.setVisibility(View.VISIBLE);
            commentLayout.removeAllViews();
            for (int i = 0; i < datas.size(); i++) {
                CommentView commentView = new CommentView(this, datas.get(i));
                commentLayout.addView(commentView);
            }
        } else {
            commentContainer.setVisibility(View.GONE);
            hasComment = false;
            generateTab();
        }
    }

    /**
     * Any returned group hides the join image; an empty list shows it.
     */
    @Override
    public void groupList(List<String> datas) {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:groupList");
        if (!datas.isEmpty()) {
            joinInnerClassIv.setVisibility(View.GONE);
        } else {
            joinInnerClassIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every load, whether first, after payment or after the start countdown, replaces goods and
     * reruns initialize, which rebuilds the whole page. A null goods with empty goodsData ends
     * with the empty-detail toast and finish.
     */
    @Override
    public void goodsDetail(Goods goods) {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:goodsDetail");
        this.goods = goods;
        if (goods != null) {
            if (goods.getType() == 9) {

            }
        }
        initialize();
    }

    @Override
    public void checkGoodsNotify(AppointmentPriceBean bean) {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:checkGoodsNotify");
    }

    /**
     * Clears the list only for page 1 and appends the page, advancing pageNum only on a full page.
     * With pageRow 5, a page of 5 items moves to page 2, while 3 items set isOver. A null response
     * leaves paging unchanged but still clears isLoading. The comment section shows only when the
     * accumulated list is non-empty.
     */
    @Override
    public void goodsCommentList(List<GoodsComment> datas) {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:goodsCommentList");
        isLoading = false;
        if (pageNum == 1) {
            goodsCommentList.clear();
        }
        if (datas != null && datas.size() >= 0) {
            goodsCommentList.addAll(datas);
            if (datas.size() == pageRow) {
                pageNum = pageNum + 1;
                isOver = false;
            } else {
                isOver = true;
            }
        }
        if (goodsCommentList.size() > 0) {
            goodsCommentRecycler.setVisibility(View.VISIBLE);
            position2.setVisibility(View.VISIBLE);
        } else {
            goodsCommentRecycler.setVisibility(View.GONE);
            position2.setVisibility(View.GONE);
        }
        goodsCommentAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the free coupon row with the coupon count unless the user's group has already
     * succeeded (status 3); tapping it opens FreeCouponDialog with the same list, and an empty or
     * null list hides the row.
     */
    @Override
    public void getFreeCouponList(List<Coupon> datas) {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:getFreeCouponList");
        if (datas != null && datas.size() > 0) {
            if (goods.getGroupBuy() != null) {
                if (goods.getGroupBuy().getStatus() == 3) {
                    freeCouponLayout.setVisibility(View.GONE);
                } else {
                    freeCouponLayout.setVisibility(View.VISIBLE);
                }
            } else {
                freeCouponLayout.setVisibility(View.VISIBLE);
            }
            freeCouponTv.setText(Html.fromHtml("购买此商品赠送<font color=#FF3A12>" + datas.size() + "</font>张优惠券"));
            freeCouponLayout.setOnClickListener(view -> {
                LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$getFreeCouponList$23");
                FreeCouponDialog.getInstance(datas).show(this.getSupportFragmentManager(), "");
            });
        } else {
            freeCouponLayout.setVisibility(View.GONE);
        }
    }

    private void showShareDialog(ShareBean bean) {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:showShareDialog");
        AppRouterService.showShareByShareBean(this, bean);
    }

    /**
     * A null id leaves nothing to share; otherwise this builds the same share link as the member
     * invite, using the returned group id.
     */
    @Override
    public void vipGroupBuyId(Integer data) {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:vipGroupBuyId");
        if (data == null) {
            return;
        }
        ShareBean shareBean = new ShareBean(AppRouterService.getShareTypeNormal());
        shareBean.title = goods.getGbShareTitle();
        shareBean.des = goods.getGbShareSummary();
        shareBean.filePath = goods.getGbShareImgUrl();
        shareBean.url = Config.gbUrl() + "?id=" + goods.getId() + "&groupBuyId=" + data + "&mockType=" + AppRouterService.getCurAppType() + "&source=android";
        showShareDialog(shareBean);
    }

    /**
     * Fetches the user's case membership, bound until DESTROY; errors go to ResponseCodeDeal and
     * success goes to refreshGoStudy.
     */
    private void getCaseVip() {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:getCaseVip");
        ShopHttp.selectCaseInfo(UserRouterService.getUserId()).compose(this.<BaseResponse<FastCaseVip>>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new ApiObserver<BaseResponse<FastCaseVip>>() {
            @Override
            public void apiError(BaseResponse<Object> t) {
                ResponseCodeDeal.dealHttpResponse(t);
            }

            @Override
            public void apiSuc(BaseResponse<FastCaseVip> t) {
                refreshGoStudy(t.getData());
            }
        });

    }

    /**
     * Type 5 becomes a view-purchased link when caseVip is 2 or isSubjectiveVip is 1; type 6 needs
     * the same and a null leftTimes as well. The link opens the main screen with 0, 0. Null data,
     * or any other type, leaves the button as initGoodsView set it.
     */
    private void refreshGoStudy(FastCaseVip data) {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:refreshGoStudy");
        if (data != null) {
            if (goods.getType() == 5) {
                if (data.getCaseVip() == 2 ||
                        data.getIsSubjectiveVip() == 1) {
                    buyTv.setText("查看(已购买)");
                    buyTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppRouterService.openMain(GoodsDetailActivity.this, 0, 0);
                        }
                    });
                }
            } else if (goods.getType() == 6) {
                if (data.getIsSubjectiveVip() == 1 || data.getCaseVip() == 2) {
                    if (data.getLeftTimes() == null) {
                        buyTv.setText("查看(已购买)");
                        buyTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppRouterService.openMain(GoodsDetailActivity.this, 0, 0);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Splits seconds into days, hours, minutes and seconds, padding each to two digits. For
     * example, 90061 s becomes 1501 min 1 s, then 25 h 1 min, then 1 d 1 h, shown as 01 01 01 01;
     * 100 days or more print three digits. Before the event starts, the same values also go to the
     * start countdown when payStatus is 2, and the group button stays hidden.
     */
    private void updateGbEndTime(Long second, boolean isRunning) {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:updateGbEndTime");
        int n = second.intValue();
        int m = 0;
        int z = 0;
        int d = 0;
        if (n >= 60) {
            m = n / 60;
            n = n % 60;
        }
        if (m >= 60) {
            z = m / 60;
            m = m % 60;
        }
        if (z >= 24) {
            d = z / 24;
            z = z % 24;
        }
        String sStr;
        String mStr;
        String zStr;
        String dStr;
        if (n < 10) {
            sStr = "0";
        } else {
            sStr = "";
        }
        sStr += n;

        if (m < 10) {
            mStr = "0";
        } else {
            mStr = "";
        }
        mStr += m;

        if (z < 10) {
            zStr = "0";
        } else {
            zStr = "";
        }
        zStr += z;

        if (d < 10) {
            dStr = "0";
        } else {
            dStr = "";
        }
        dStr += d;

        eventEndDaysTv.setText(dStr);
        eventEndHoursTv.setText(zStr);
        eventEndMinutesTv.setText(mStr);
        eventEndSecondsTv.setText(sStr);

        // isRunning false means the countdown targets the event start.
        if (!isRunning) {
            //活动还没开始
            groupBuyTv.setVisibility(View.GONE);
            View notStartLayout = findViewById(R.id.gb_buy_not_start_layout);
            if (goods.getPayStatus() == 2) {
                notStartLayout.setVisibility(View.VISIBLE);
                eventStartDaysTv = findViewById(R.id.event_start_days_tv);
                eventStartHoursTv = findViewById(R.id.event_start_hours_tv);
                eventStartMinutesTv = findViewById(R.id.event_start_minutes_tv);
                eventStartSecondsTv = findViewById(R.id.event_start_seconds_tv);

                eventStartDaysTv.setText(dStr);
                eventStartHoursTv.setText(zStr);
                eventStartMinutesTv.setText(mStr);
                eventStartSecondsTv.setText(sStr);
            } else {
                notStartLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateGbJoinTime(Long second) {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:updateGbJoinTime");
        // Same split and padding as updateGbEndTime, written to the group's remaining-time views;
        // for example, 3599 s shows 00 00 59 59.
        int n = second.intValue();
        int m = 0;
        int z = 0;
        int d = 0;
        if (n >= 60) {
            m = n / 60;
            n = n % 60;
        }
        if (m >= 60) {
            z = m / 60;
            m = m % 60;
        }
        if (z >= 24) {
            d = z / 24;
            z = z % 24;
        }
        String sStr;
        String mStr;
        String zStr;
        String dStr;
        if (n < 10) {
            sStr = "0";
        } else {
            sStr = "";
        }
        sStr += n;

        if (m < 10) {
            mStr = "0";
        } else {
            mStr = "";
        }
        mStr += m;

        if (z < 10) {
            zStr = "0";
        } else {
            zStr = "";
        }
        zStr += z;

        if (d < 10) {
            dStr = "0";
        } else {
            dStr = "";
        }
        dStr += d;

        // Found again by id into locals that shadow the bound fields with the same ids.
        TextView gbMembersRemainDaysTv = findViewById(R.id.gb_members_remain_days_tv);
        TextView gbMembersRemainHoursTv = findViewById(R.id.gb_members_remain_hours_tv);
        TextView gbMembersRemainMinutesTv = findViewById(R.id.gb_members_remain_minutes_tv);
        TextView gbMembersRemainSecondsTv = findViewById(R.id.gb_members_remain_seconds_tv);

        gbMembersRemainDaysTv.setText(dStr);
        gbMembersRemainHoursTv.setText(zStr);
        gbMembersRemainMinutesTv.setText(mStr);
        gbMembersRemainSecondsTv.setText(sStr);
    }

    /**
     * The parameter shadows the gbType field and becomes isGroupBuy in the pay URL: 1 for the
     * group price, 0 for a normal purchase. When noPayStatus is 1, only the noPayInfo dialog shows
     * and isToOrderPage stays false, so no reload follows.
     */
    private void toOrderPage(int gbType) {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:toOrderPage");
        if (goods.getNoPayStatus() == 1) {
            DialogHint.showDialog(this,
                    "提示", goods.getNoPayInfo(),
                    null, "知道了", null,
                    () -> {
                        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:lambda$toOrderPage$12");
                        // 无操作，关闭提示框
                    });
            return;
        }
        //进入下单支付页面
        ARouter.getInstance().build("/APP/PAY_WEB_ACT_MAP")
                .withString("webUrl", Config.shareBaseUrl() +
                        "/shoppingMall/pay?mockType=" + AppRouterService.getCurAppType() + "&id=" + goods.getId() + "&isGroupBuy=" + gbType)
                .withInt("type", 3)
                .navigation();

        // Set after navigating so that onResume reloads the product once the user returns from the
        // pay page.
        isToOrderPage = true;
    }

    /**
     * Reloads only after a visit to the order page and clears the flag, so ordinary resumes do not
     * refetch.
     */
    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO, "/GoodsDetailActivity", "method:onResume");
        super.onResume();
        if (isToOrderPage) {
            mPresenter.getGoodsDetail(goods.getId());
            isToOrderPage = false;
        }
    }
}
