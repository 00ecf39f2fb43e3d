/*
 * Drives the study home screen. onCreateView wires the views and listeners and requests the home
 * data, which refreshData turns into the banner, plan card, countdown title, class carousel,
 * popular-course list and goods grid. The last successful home response is cached in
 * SharedPreferences and replayed by onStart on the first visible start, with its game list and day
 * target cleared. Each request is held in a field so that a new request cancels the one before it,
 * and onDestroy cancels them. checkGameDialog handles one unread game entry per pass and reaches
 * the next one through dialog dismiss listeners.
 */
package com.sellatia.fakao.fragment.study;

import android.animation.ArgbEvaluator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.MyCourseActivity;
import com.sellatia.fakao.activity.diary.DiaryActivity;
import com.sellatia.fakao.activity.diary.DiaryActivity1;
import com.sellatia.fakao.activity.forum.ForumActivity;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.activity.memory.MemoryMainActivity;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.activity.plan.DiyPlanActivity;
import com.sellatia.fakao.activity.plan.FreeDailyPlanActivity;
import com.sellatia.fakao.activity.plan.FreeDailyPlanGuidActivity;
import com.sellatia.fakao.activity.plan.VipDailyPlanGuidActivity;
import com.sellatia.fakao.activity.plan.VipPlanActivity;
import com.sellatia.fakao.activity.recite.ReciteActivity;
import com.sellatia.fakao.activity.shop.ShopListActivity;
import com.sellatia.fakao.activity.study.CourseDetailActivity2;
import com.sellatia.fakao.activity.study.CourseListActivity;
import com.sellatia.fakao.dialog.BackupDialog;
import com.sellatia.fakao.dialog.FullWebDialog;
import com.sellatia.fakao.dialog.MilestoneDialog;
import com.sellatia.fakao.dialog.NewBadgeDialog;
import com.sellatia.fakao.dialog.NewHonorDialog;
import com.sellatia.fakao.dialog.PrayDialog;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.DiyFreePlanBean;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.entry.StationMessage;
import com.sellatia.fakao.entry.Tag;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.CampTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.GridDecoration;
import com.sellatia.fakao.widget.SellatiaClassView;
import com.sellatia.fakao.widget.MyImgSpan;
import com.sellatia.fakao.widget.SimpleItemVerticalDecoration;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.widget.diary.ItemHomeStudyDataView;
import com.sellatia.image.GlideOption;
import com.sellatia.image.transform.GlideCenterRoundTransform;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.SearchRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.widget.GlideImageLoader;
import com.sellatia.widget.MyRefreshHeader;
import com.sellatia.widget.RoundBackgroundColorSpan;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the click listener for the shortcut tiles and the two "more" links; the dispatch
 * by view id is in onClick near the end of the class.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    Banner banner;

    LinearLayout contentLayout;
    TitleView titleView;
    /**
     * Feeds every section of the screen. getHomeData replaces it whole, onStart replaces it with
     * the cached copy, and getHomePlan swaps only its plan info. Both adapters read it directly in
     * getItemCount and onBindViewHolder, so it must be assigned before notifyDataSetChanged runs
     * in refreshData.
     */
    HomeData homeData;
    /**
     * Kept as a field so the scroll listener reuses one evaluator on every scroll event instead of
     * allocating a new one each time.
     */
    ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    NestedScrollView scrollView;
    RecyclerView shopRecycler, starRecycler;
    View shopMore, course, forum, topic, memory, mock;
    LinearLayout classContent;
    ImageView bullet;
    View courseMore;
    View noGoodsView;
    View shopLayout, starLayout, classLayout;
    View reciteLayout, topicLayout, mockGameIng;
    FrameLayout planLayout;
    ShopAdapter shopAdapter;
    TwinklingRefreshLayout swipeRefreshLayout;
    StarCourseAdapter starCourseAdapter;
    /**
     * Static, so the value is shared by every instance of this fragment; onCreateView sets it to
     * true each time the view is built.
     */
    public static boolean showAnim;
    ShopTools shopTools;
    CountDownTimer countDownTimer;
    /**
     * Request handles. Each request method cancels its own previous handle before reassigning it,
     * so only the latest response of a kind reaches the UI. onDestroy cancels the non-null
     * handles.
     */
    private Call<BaseResponse> getHomeData;
    private Call<BaseResponse> listCourseGroupByTag;
    private Call<BaseResponse> normalCall;
    private Call<BaseResponse> getAdvert;
    private Call<BaseResponse> getmock;
    CampTools campTools;
    View recite;
    private Call<BaseResponse> getHomePlan;
    public static int dayLeft;
    /**
     * Time of the most recent onResume, in wall-clock milliseconds; onResume compares against it
     * to throttle plan refreshes.
     */
    long onCreateTime;
    /**
     * True until the first onResume finishes. onStart uses it to replay the cache only once, and
     * onResume uses it to skip the plan request on the first resume. The getHomeData parameter of
     * the same name shadows this field inside that method.
     */
    boolean isFirst = true;
    /**
     * Ids of the honor and badge dialogs already shown by this fragment instance, so refreshData
     * shows each id at most once even though it runs after every response. Honor ids and badge ids
     * go into the same list.
     */
    ArrayList<Integer> shownHonor = new ArrayList<>();
    /**
     * Created when the fragment is constructed and used only to post and remove the runnable that
     * restarts the class-rotation timer.
     */
    Handler handler = new Handler();

    /**
     * Inflates the layout, looks up the views, installs the scroll, refresh, title and click
     * listeners, and sizes the banner and grids from the screen width. It builds the rotation
     * timer without starting it, fires the first home request with isFirst true, and registers the
     * local broadcast receiver. onDestroy, not onDestroyView, undoes the registration.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        titleView = view.findViewById(R.id.title_view);
        contentLayout = view.findViewById(R.id.content_layout);
        banner = view.findViewById(R.id.main_banner);
        swipeRefreshLayout = view.findViewById(R.id.refresh);
        course = view.findViewById(R.id.course);
        forum = view.findViewById(R.id.forum);
        topic = view.findViewById(R.id.topic);
        recite = view.findViewById(R.id.recite);
        reciteLayout = view.findViewById(R.id.recite_layout);
        topicLayout = view.findViewById(R.id.topic_layout);
        // Only one of the two shortcut tiles is shown: the typeFashuo app shows the recite tile
        // and hides the topic tile, and every other app type does the reverse.
        if(Config.getCurrentAppType() == Config.typeFashuo) {
            reciteLayout.setVisibility(View.VISIBLE);
            topicLayout.setVisibility(View.GONE);
        } else {
            reciteLayout.setVisibility(View.GONE);
            topicLayout.setVisibility(View.VISIBLE);
        }
        memory = view.findViewById(R.id.memory);
        mock = view.findViewById(R.id.mock);
        mockGameIng = view.findViewById(R.id.mock_game_ing);
        planLayout = view.findViewById(R.id.plan_layout);
        scrollView = view.findViewById(R.id.scroll_view);
        shopMore = view.findViewById(R.id.shop_more);
        shopRecycler = view.findViewById(R.id.shop_recycler);
        starRecycler = view.findViewById(R.id.star_recycler);
        classContent = view.findViewById(R.id.class_content);
        bullet = view.findViewById(R.id.bullet);
        courseMore = view.findViewById(R.id.course_more);
        noGoodsView = view.findViewById(R.id.no_goods);
        shopLayout = view.findViewById(R.id.shop_layout);
        starLayout = view.findViewById(R.id.star_layout);
        classLayout = view.findViewById(R.id.class_layout);
        showAnim = true;
        course.setOnClickListener(this);
        forum.setOnClickListener(this);
        topic.setOnClickListener(this);
        recite.setOnClickListener(this);
        memory.setOnClickListener(this);
        mock.setOnClickListener(this);
        shopMore.setOnClickListener(this);
        courseMore.setOnClickListener(this);
        swipeRefreshLayout.setHeaderView(new MyRefreshHeader(getActivity()));
        // Fades the title bar from blue2f5 to white over the first 60dp of scroll and swaps the
        // title text and icons to dark variants halfway through that range. It also gates
        // pull-to-refresh on the scroll position.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //渐变
                int maxHeight = DeviceUtil.dp2px(getActivity(), 60);
                // te is the fraction of the 60dp range scrolled. Example at 3x density: maxHeight
                // is 180 px, so scrollY 90 gives te 0.5 and a colour halfway between blue2f5 and
                // white, and any scrollY above 180 gives plain white.
                if (scrollY <= maxHeight) {
                    float te = scrollY / (float) maxHeight;
                    int color = (int) argbEvaluator.evaluate(te, getResources().getColor(R.color.blue2f5), getResources().getColor(R.color.white));
                    titleView.setBackgroundColor(color);
                } else {
                    titleView.setBackgroundColor(Color.WHITE);
                }
                // Icons switch at half the range, when the background is already past midway
                // toward white. White icons and the white message badge are used above that point,
                // and dark icons with a red badge below it.
                if (scrollY <= maxHeight / 2) {
                    titleView.leftText.setTextColor(Color.WHITE);
                    titleView.right1.setImageResource(R.drawable.search_white66);
                    titleView.msg.setImageResource(R.drawable.msg_white);
                    titleView.msgCount.setBackgroundResource(R.drawable.shape_round13_white);
                    titleView.msgCount.setTextColor(getResources().getColor(R.color.red3e));
                } else {
                    titleView.leftText.setTextColor(getResources().getColor(R.color.text_dark));
                    titleView.right1.setImageResource(R.drawable.search_black66);
                    titleView.msg.setImageResource(R.drawable.msg_black);
                    titleView.msgCount.setBackgroundResource(R.drawable.shape_round13_red3e);
                    titleView.msgCount.setTextColor(Color.WHITE);
                }
                // Refresh is enabled only while the page is at the very top (scrollY 0 or 1), so a
                // downward drag in the middle of the page scrolls the content instead of starting
                // a refresh.
                swipeRefreshLayout.setEnableRefresh(scrollY < 2);
            }
        });

        // CampTools is only created and later cancelled in onDestroy; this class makes no other
        // call on it.
        campTools = new CampTools(getActivity());
        titleView.msgLayout.setVisibility(View.VISIBLE);
        // The message entry needs a login. When logged in it records a click and routes to the
        // notice screen with letterId 0; otherwise it shows the login prompt.
        titleView.msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getMyApplication().checkIsLogin()) {
                    SellaTiaCollect.$click(getContext(), "A0102");
                    ARouter.getInstance().build("/NOTICE/NOTICE_ACT_MAP")
                            .withInt("letterId",0).navigation();
                } else {
                    DialogUtil.showNoLoginDialog(getActivity());
                }
            }
        });
        // Search is started through the host activity with request code 1021, so the result is
        // delivered to the activity rather than to this fragment.
        titleView.setRight1(R.drawable.search_white66, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SellaTiaCollect.$click(getContext(), "A0101");
                ARouter.getInstance().build("/SEARCH/SEARCH_ACT_MAP")
                        .withInt("type", SearchRouterService.getTypeNormal())
                        .withInt("defaultSearchType", 2)
                        .navigation(getActivity(), 1021);
            }
        });
        // These colours repeat the scrollY 0 branch of the scroll listener so the title looks
        // correct before the first scroll event.
        titleView.leftText.setTextColor(Color.WHITE);
        titleView.right1.setImageResource(R.drawable.search_white66);
        titleView.msg.setImageResource(R.drawable.msg_white);
        titleView.msgCount.setBackgroundResource(R.drawable.shape_round13_white);
        titleView.msgCount.setTextColor(getResources().getColor(R.color.red3e));
        // Pull-to-refresh passes false, so a manual refresh updates the page but never runs the
        // game popup chain.
        swipeRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout view) {
                super.onRefresh(view);
                getHomeData(false);
            }
        });
        // From API 23 the title view is padded down by the status bar height, so its content sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleView.setPadding(0, DeviceUtil.getStatusHeight(getActivity()), 0, 0);
        }
        ViewGroup.LayoutParams bannerLayoutParams = banner.getLayoutParams();
        // Banner height keeps a 343:100 ratio of the width left after 30dp of margins. Example: a
        // 1080 px screen at 3x density gives (1080 − 90) × 100 / 343 = 288 px with integer
        // division.
        bannerLayoutParams.height = (DeviceUtil.getScreenWidth(getActivity()) - DeviceUtil.dp2px(getActivity(), 30)) * 100 / 343;
        banner.setLayoutParams(bannerLayoutParams);
        //商品同样的高度设计
        ViewGroup.LayoutParams noViewLayoutParams = noGoodsView.getLayoutParams();
        // The empty-goods placeholder uses the same formula, so it takes the same height as the
        // banner.
        noViewLayoutParams.height = (DeviceUtil.getScreenWidth(getActivity()) - DeviceUtil.dp2px(getActivity(), 30)) * 100 / 343;
        noGoodsView.setLayoutParams(noViewLayoutParams);
        // Two-column goods grid with a 10dp gap. Nested scrolling is off so the outer
        // NestedScrollView scrolls the grid together with the rest of the page.
        GridLayoutManager shopManager = new GridLayoutManager(getActivity(), 2);
        shopRecycler.setLayoutManager(shopManager);
        shopRecycler.addItemDecoration(new GridDecoration(DeviceUtil.dp2px(getActivity(), 10), 2));
        shopRecycler.setNestedScrollingEnabled(false);
        shopRecycler.setHasFixedSize(true);
        shopAdapter = new ShopAdapter();
        shopRecycler.setAdapter(shopAdapter);

        //最受欢迎
        LinearLayoutManager starManager = new LinearLayoutManager(getActivity());
        // The popular-course list is a vertical list that also scrolls with the outer
        // NestedScrollView rather than by itself.
        starRecycler.setLayoutManager(starManager);
        starRecycler.addItemDecoration(new SimpleItemVerticalDecoration(getActivity(), 1, 30, 35, R.color.gray_line));
        starRecycler.setNestedScrollingEnabled(false);
        starRecycler.setHasFixedSize(true);
        starCourseAdapter = new StarCourseAdapter();
        starRecycler.setAdapter(starCourseAdapter);
        shopTools = new ShopTools(getActivity());
        // The timer is given Long.MAX_VALUE as its length so that in practice it never finishes
        // and onFinish stays empty. Every 3300 ms it ticks and rotates each SellatiaClassView in
        // classContent. It does not start here: the runnable posted from refreshData starts it
        // once class views exist.
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 3300) {
            @Override
            public void onTick(long l) {
                if (classContent != null && classContent.getChildCount() > 0 && !isDetached()) {
                    for (int i = 0; i < classContent.getChildCount(); i++) {
                        View child = classContent.getChildAt(i);
                        if (child instanceof SellatiaClassView) {
                            ((SellatiaClassView) child).change();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };

        // Reports the on-screen position of the forum tile to MainActivity after every layout
        // pass. The listener is never removed, so the report repeats whenever the layout changes.
        // The host check lets the fragment sit in other activities without a crash.
        forum.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                forum.getLocationOnScreen(location);
                if(getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).onGuidViewPositionChange(MainActivity.guidTypeHome, location, 0);
                }
            }
        });
        // The only call with isFirst true, so the game popups and backup prompt can follow only
        // the first load of this view.
        getHomeData(true);
        // Listens for message-count updates and login success on the activity's
        // LocalBroadcastManager; onDestroy unregisters the same receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_MESSAGE_NUM);
        intentFilter.addAction(Constant.ACTION_LOGIN_SUCCESS);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * On the first visible start, shows the cached home response at once while the network request
     * from onCreateView is still pending. isFirst turns false in the following onResume, so later
     * starts skip this.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (isFirst && getUserVisibleHint()) {
            String data = SharedPreferencesUtil.getHomeData(getActivity());
            if (!TextUtils.isEmpty(data)) {
                homeData = JSON.parseObject(data, HomeData.class);
                // The game list is dropped so cached popups are not shown again. The day target is
                // dropped so the diary entry and honor/badge dialogs wait for live data; until
                // then getIntoDiary shows its load-error toast.
                homeData.setGameList(null);
                if(homeData.getPlanInfo() != null) {
                    homeData.getPlanInfo().setTheDayTarget(null);
                }
                refreshData();
            }
        }
    }

    /**
     * Refetches only the plan card when coming back to the screen. It skips the first resume and
     * any resume within 3 s of the previous one. Example: returning after 10 s calls getHomePlan,
     * and returning after 2 s does not. Math.abs also lets a backward clock change pass the check.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!isFirst && Math.abs(System.currentTimeMillis() - onCreateTime) > 3000) {
            getHomePlan();
        }
        onCreateTime = System.currentTimeMillis();
        isFirst = false;
    }

    /**
     * Unregisters the receiver, cancels every stored request and helper, and stops the rotation
     * timer. The pending runnable is removed as well, so a delayed post cannot restart the timer
     * after destroy.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        if(getHomeData != null) {
            getHomeData.cancel();
        }
        if(getHomePlan != null) {
            getHomePlan.cancel();
        }
        if(campTools != null) {
            campTools.cancel();
        }
        if(listCourseGroupByTag != null) {
            listCourseGroupByTag.cancel();
        }
        if(normalCall != null) {
            normalCall.cancel();
        }
        if(shopTools != null) {
            shopTools.cancel();
        }
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacks(runnable);
        if(getmock != null) {
            getmock.cancel();
        }
        super.onDestroy();
    }

    /**
     * Refreshes just the plan info for a logged-in user; it does nothing when logged out. The
     * previous plan call is cancelled first. A non-empty response replaces homeData's plan info,
     * creating an empty HomeData if none exists yet, and then refreshData redraws the whole screen
     * from it.
     */
    public void getHomePlan() {
        if(!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        if(getHomePlan != null) {
            getHomePlan.cancel();
        }
        JSONObject reqJson = new JSONObject();
        reqJson.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                reqJson.toJSONString());
        getHomePlan = RestClient.getUserApi().getHomePlan(requestBody);
        getHomePlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null)
                        return;
                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                        return;
                    }
                    // An empty data string leaves the current plan card unchanged; only non-empty
                    // data is parsed and applied.
                    if (!TextUtils.isEmpty(baseResponse.getData())) {
                        HomeData.PlanInfoBean planInfo = JSON.parseObject(baseResponse.getData(), HomeData.PlanInfoBean.class);
                        if(homeData == null) {
                            homeData = new HomeData();
                        }
                        homeData.setPlanInfo(planInfo);
                        refreshData();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getNews", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancellation comes from a newer getHomePlan or from onDestroy, so no failure
                // toast is shown for it.
                if (call.isCanceled())
                    return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Loads the full home payload with ruserId when logged in and useType 1. The parameter isFirst
     * shadows the field and decides whether the game popup chain may run after this response. A
     * new call cancels the previous one, so a pull-to-refresh during the first load keeps only the
     * latest response.
     */
    public void getHomeData(boolean isFirst) {
        if (getHomeData != null) {
            getHomeData.cancel();
        }
        JSONObject reqJson = new JSONObject();
        if (MyApplication.getMyApplication().checkIsLogin()) {
            reqJson.put("ruserId", UserRouterService.getUserId());
        }
        reqJson.put("useType",1);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                reqJson.toJSONString());
        getHomeData = RestClient.getUserApi().getHomeData(requestBody);
        getHomeData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The refresh spinner stops before any status check, so it also stops on HTTP
                // errors and non-zero codes.
                if(swipeRefreshLayout != null) {
                    swipeRefreshLayout.finishRefreshing();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null)
                        return;
                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                        return;
                    }
                    if (!TextUtils.isEmpty(baseResponse.getData())) {
                        // homeData is replaced before refreshData, so the adapters and every
                        // section read the new payload.
                        homeData = JSON.parseObject(baseResponse.getData(), HomeData.class);
                        refreshData();
                        // Popups run only for a logged-in user with an attached fragment. When
                        // isNeedSync is 1, the backup dialog shows first and the game chain waits
                        // until it is dismissed; otherwise the chain starts at once. Either way,
                        // the chain runs only when isFirst is true.
                        if(homeData != null && getActivity() != null && !isDetached() && MyApplication.getMyApplication().checkIsLogin()) {
                            if (homeData.getIsNeedSync() == 1) {
                                BackupDialog dialog = new BackupDialog(getActivity());
                                dialog.show();
                                dialog.setOnDismissListener(dialogInterface -> {
                                    if(isFirst) {
                                        checkGameDialog();
                                    }
                                });
                            } else if(isFirst) {
                                checkGameDialog();
                            }
                        }
                    }
                    // Saved whenever the code is 0, even when the data is empty; onStart treats an
                    // empty cached string as no cache.
                    SharedPreferencesUtil.saveHomeData(getActivity(), baseResponse.getData());
                } else {
                    ResponseDeal.dealHttpResponse("listCourseGroupByTag", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns before touching the spinner; a newer getHomeData that
                // cancelled it finishes the refresh itself.
                if (call.isCanceled())
                    return;
                if(swipeRefreshLayout != null) {
                    swipeRefreshLayout.finishRefreshing();
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Fetches the course tags behind the course and "more" entries, shows a loading indicator, and
     * cancels any earlier request of this kind. A non-empty list is stored in TempData and
     * CourseListActivity is opened to read it. An empty list shows a toast, and a null array does
     * nothing beyond removing the loading view.
     */
    public void getNetTagsAndCourses() {
        //筛选课程
        if (listCourseGroupByTag != null) {
            listCourseGroupByTag.cancel();
        }
        addLoading();
        JSONObject reqJson = new JSONObject();
        if (MyApplication.getMyApplication().checkIsLogin()) {
            reqJson.put("ruserId", UserRouterService.getUserId());
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                reqJson.toJSONString());
        listCourseGroupByTag = RestClient.getCourseApi().getHomeCourse(requestBody);
        listCourseGroupByTag.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null)
                        return;
                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                        return;
                    }
                    JSONArray array = JSONArray.parseArray(baseResponse.getData());
                    if (array != null) {
                        List<Tag> list = JSON.parseArray(array.toString(), Tag.class);
                        if (list.size() > 0) {
                            TempData.setCourseList(list);
                            CourseListActivity.startInstanceActivity(getActivity());
                        } else {
                            MyApplication.getMyApplication().toast("暂无课程", Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listCourseGroupByTag", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled())
                    return;
                removeLoading();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Tells the server that a game entry was read. The call is not stored in a field, so onDestroy
     * does not cancel it. A success body is ignored except for the error-code handling.
     */
    public void setGameRead(int gameId) {
        JSONObject reqJson = new JSONObject();
        reqJson.put("ruserId", UserRouterService.getUserId());
        reqJson.put("gameId", gameId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                reqJson.toJSONString());
        RestClient.getUserApi().setGameRead(requestBody).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null)
                        return;
                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled())
                    return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Shows popups for the first unread entry of homeData's game list and marks it read locally
     * before showing anything. The break limits each pass to one entry. Dismiss listeners call
     * this method again, and since each pass marks one more entry read, the chain ends when no
     * unread entry is left. It returns early when detached or logged out.
     */
    private void checkGameDialog() {
        if(getActivity() == null || isDetached() || !MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        if (homeData != null && homeData.getGameList() != null && homeData.getGameList().size() > 0) {
            for (HomeData.GameListBean gameListBean : homeData.getGameList()) {
                if (!gameListBean.isCurrentRead()) {
                    //优先通过url方式弹窗
                    gameListBean.setCurrentRead(true);
                    // A type 8 entry can open two dialogs: MilestoneDialog when it has a url and
                    // an id above 0 (its dismiss continues the chain), and FullWebDialog when it
                    // has a showUrl and a letterId above 0. Both conditions are checked on their
                    // own, so both may show.
                    if (gameListBean.getType() == 8) {
                        if (!TextUtils.isEmpty(gameListBean.getUrl()) && gameListBean.getId() > 0) {
                            StationMessage message = new StationMessage();
                            message.setContent(gameListBean.getUrl());
                            message.setLetterId(gameListBean.getId());
                            message.setType(8);
                            MilestoneDialog dialog = new MilestoneDialog(getActivity(), message);
                            dialog.show();
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    checkGameDialog();
                                }
                            });
                        }
                        if (!TextUtils.isEmpty(gameListBean.getShowUrl()) && gameListBean.getLetterId() > 0) {
                            FullWebDialog webDialog = new FullWebDialog(getActivity(), gameListBean);
                            webDialog.show();
                        }
                    } else if (gameListBean.getType() == 1 && !TextUtils.isEmpty(gameListBean.getImageUrl())) { //祝福弹窗
                        PrayDialog prayDialog = new PrayDialog(getActivity(), true, gameListBean.getImageUrl());
                        prayDialog.setOnClickImgListener(new PrayDialog.OnClickImgListener() {
                            @Override
                            public void onClick() {
                                startJumpAction(gameListBean.getForwardType(),gameListBean.getForwardCode(),gameListBean.getUrl());
                            }
                        });
                        prayDialog.show();
                        prayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                setGameRead(gameListBean.getId());
                                checkGameDialog();
                            }
                        });
                    } else if(gameListBean.getType() == 18) {
                        FullWebDialog webDialog = new FullWebDialog(getActivity(), gameListBean);
                        webDialog.show();
                    }
                    // Writes homeData back to the cache with the updated read flag; onStart clears
                    // the game list of the cached copy anyway.
                    SharedPreferencesUtil.saveHomeData(getActivity(), JSON.toJSONString(homeData));
                    break;
                }
            }
        }
    }

    /**
     * Grid adapter for the goods section. getItemCount pads an odd item count by one, and the
     * extra position binds a placeholder tile that opens the shop list, so the two-column grid
     * always has full rows.
     */
    class ShopAdapter extends RecyclerView.Adapter<ShopHolder> {

        @NonNull
        @Override
        public ShopHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShopHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_home_goods, parent, false));
        }

        /**
         * Positions within shopInfo bind a real good and the padded last position binds the
         * placeholder. Example: three goods give four positions, and position 3 becomes the
         * placeholder. Visibility, text and the click listener are reset on every bind because
         * holders are recycled between both kinds of tile.
         */
        @Override
        public void onBindViewHolder(@NonNull ShopHolder holder, int position) {
            if (position < homeData.getShopInfo().size()) {
                Goods goods = homeData.getShopInfo().get(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!MyApplication.getMyApplication().checkIsLogin()) {
                            DialogUtil.showNoLoginDialog(getActivity());
                            return;
                        }
                        AppRouterService.goodsGetItemDetail((MainActivity)getActivity(),"",goods.getGoodsId(),null,null);
                    }
                });
                holder.price.setVisibility(View.VISIBLE);
                holder.label.setVisibility(View.VISIBLE);
                // A group-buy is active when gbType is above 0 and gbEndTime is after the server's
                // currDate. The first two characters of the prefixed text are then covered by the
                // group-buy icon span, so the icon appears before the goods name.
                if (goods.getGbType() > 0 && goods.getGbEndTime() > homeData.getCurrDate()) {
                    SpannableString spImg = new SpannableString("图片 " + goods.getGoodsName());
                    Drawable ic_buy = getResources().getDrawable(R.drawable.icon_gb);
                    ic_buy.setBounds(0, 0, ic_buy.getIntrinsicWidth(), ic_buy.getIntrinsicHeight());
                    spImg.setSpan(new MyImgSpan(ic_buy), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.name.setText(spImg);
                } else {
                    holder.name.setText(goods.getGoodsName());
                }
                // The active group-buy price replaces the normal price. Whole values drop the
                // decimals: 39.0 shows as "39", while 39.5 is formatted by
                // DeviceUtil.getFloatString with arguments 2 and 2.
                Double price = (goods.getGbType() > 0 && goods.getGbEndTime() > homeData.getCurrDate()) ? goods.getGbPrice() : goods.getPrice();
                if (price.intValue() - price.doubleValue() == 0) {
                    holder.price.setText(String.valueOf(price.intValue()));
                } else {
                    holder.price.setText(DeviceUtil.getFloatString(price, 2, 2));
                }
                // During an active group-buy the normal price shows without strike-through;
                // otherwise a positive marking price shows with strike-through. The strike flag is
                // cleared or set explicitly because a recycled holder keeps the flag it had
                // before.
                if (goods.getGbType() > 0 && goods.getGbEndTime() > homeData.getCurrDate()) {
                    //展示原价
                    holder.originPrice.setPaintFlags(holder.originPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.originPrice.setVisibility(View.VISIBLE);
                    holder.originPrice.setText(String.format("原价¥ %s", DeviceUtil.getFloatString(goods.getPrice(), 2, 2)));
                } else if (goods.getMarkingPrice() > 0) {
                    holder.originPrice.setPaintFlags(holder.originPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.originPrice.setVisibility(View.VISIBLE);
                    holder.originPrice.setText(String.format("¥ %s", DeviceUtil.getFloatString(goods.getMarkingPrice(), 1, 0)));
                } else {
                    holder.originPrice.setVisibility(View.GONE);
                }
                holder.count.setText(String.format("%s人购买", goods.getSales()));
                Glide.with(getActivity()).load(goods.getCover()).apply(RequestOptions.bitmapTransform(new GlideCenterRoundTransform(8, false, false, true, true))).into(holder.img);
            } else {
                holder.name.setText("精选商品精彩呈现");
                holder.price.setVisibility(View.GONE);
                holder.originPrice.setVisibility(View.GONE);
                holder.label.setVisibility(View.GONE);
                holder.count.setText("进入 >");
                Glide.with(getActivity()).load(R.drawable.home_default_goods).apply(RequestOptions.bitmapTransform(new GlideCenterRoundTransform(8, false, false, true, true))).into(holder.img);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShopListActivity.startInstanceActivity(getActivity(), 0);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when there is no data, the goods count when it is even, and the count plus
            // one when it is odd. Example: 5 goods give 6 positions.
            if (homeData == null || homeData.getShopInfo() == null || homeData.getShopInfo().size() == 0) {
                return 0;
            }
            if (homeData.getShopInfo().size() % 2 != 0) {
                return homeData.getShopInfo().size() + 1;
            }
            return homeData.getShopInfo().size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }

    class ShopHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;
        TextView price, originPrice, label;
        TextView count;

        /**
         * Image height keeps the 160:96 ratio of half the width left after 40dp of margins.
         * Example: a 1080 px screen at 3x density gives (1080 − 120) / 2 = 480 px wide, so the
         * image is 480 × 96 / 160 = 288 px high.
         */
        public ShopHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            label = itemView.findViewById(R.id.label);
            price = itemView.findViewById(R.id.price);
            originPrice = itemView.findViewById(R.id.origin_price);
            count = itemView.findViewById(R.id.count);
            int maxWidth = ((DeviceUtil.getScreenWidth(getActivity()) - DeviceUtil.dp2px(getActivity(), 40)) / 2);
            //商品的设计稿 宽度 160 ,高度 96
            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            layoutParams.height = (maxWidth * 96) / 160;
            img.setLayoutParams(layoutParams);
        }
    }

    /**
     * 获取我今日目标数据
     */
    public void getIntoDiary() {
        // Opens the diary for today's target: DiaryActivity1 in the typeFashuo app and
        // DiaryActivity otherwise. A logged-out user gets the login prompt. A missing homeData,
        // plan info or day target gives the load-error toast, which is the state right after the
        // cache replay in onStart until a live response arrives.
        if(getActivity() == null) {
            return;
        }
        if(!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(getActivity());
            return;
        }
        if (homeData != null) {
            HomeData.PlanInfoBean planInfoBean = homeData.getPlanInfo();
            if (planInfoBean != null && planInfoBean.getTheDayTarget() != null) {
                if(Config.getCurrentAppType() == Config.typeFashuo) {
                    DiaryActivity1.startInstanceActivity(getActivity(), planInfoBean.getTheDayTarget());
                } else {
                    DiaryActivity.startInstanceActivity(getActivity(), planInfoBean.getTheDayTarget());
                }
            } else {
                MyApplication.getMyApplication().toast("数据加载异常，请稍后重试", Toast.LENGTH_SHORT);
            }
        } else {
            MyApplication.getMyApplication().toast("数据加载异常，请稍后重试", Toast.LENGTH_SHORT);
        }
    }

    /**
     * List adapter for the popular courses. Besides supplying the count, getItemCount shows or
     * hides the whole section, so the section follows the data each time RecyclerView asks for the
     * count.
     */
    class StarCourseAdapter extends RecyclerView.Adapter<StarCourseHolder> {

        @NonNull
        @Override
        public StarCourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StarCourseHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_star_course, parent, false));
        }

        /**
         * Binds one course. When the teacher is empty, both the teacher text and its divider are
         * hidden, and both are made visible again otherwise, because holders are recycled. A tap
         * needs a login and passes the course to CourseDetailActivity2 as a JSONObject together
         * with its type.
         */
        @Override
        public void onBindViewHolder(@NonNull StarCourseHolder holder, int position) {
            Course course = homeData.getExcellentList().get(position);
            if (TextUtils.isEmpty(course.getTeacher())) {
                holder.teacher.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            } else {
                holder.teacher.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.teacher.setText(course.getTeacher());
            }
            Glide.with(getActivity()).load(course.getCover()).apply(GlideOption.getRoundOpt(5)).into(holder.img);
            //学习人数
            holder.count.setText(String.format("学习人数：%s", course.getNum()));
            // A non-empty excellent tag is drawn in front of the course name at 0.79 of the text
            // size on a rounded orange background. Both spans cover only the tag characters, and
            // the name follows after a single space.
            String tag = course.getExcellentTag();
            if (!TextUtils.isEmpty(tag)) {
                SpannableString spannableString = new SpannableString(tag + " " + course.getName());
                spannableString.setSpan(new RelativeSizeSpan(0.79f), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置部分文字的大小
                spannableString.setSpan(new RoundBackgroundColorSpan(getActivity(), R.color.white, R.color.orange2e), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.name.setText(spannableString);
            } else {
                holder.name.setText(course.getName());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyApplication.getMyApplication().checkIsLogin()) {
                        DialogUtil.showNoLoginDialog(getActivity());
                        return;
                    }
                    CourseDetailActivity2.startInstanceActivity(getActivity(), (JSONObject) JSON.toJSON(course), course.getType());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The visibility change here is a side effect of the count query; it is the only place
            // that shows or hides the popular-course section.
            if (homeData == null || homeData.getExcellentList() == null || homeData.getExcellentList().size() == 0) {
                starLayout.setVisibility(View.GONE);
                return 0;
            }
            starLayout.setVisibility(View.VISIBLE);
            return homeData.getExcellentList().size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }

    class StarCourseHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView img;
        TextView count, teacher;
        View line;

        public StarCourseHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            img = itemView.findViewById(R.id.img);
            teacher = itemView.findViewById(R.id.teacher);
            count = itemView.findViewById(R.id.count);
            line = itemView.findViewById(R.id.teacher_line);
            //113*71
            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
            // The cover takes 113/360 of the screen width and keeps a 113:71 ratio. Example: a
            // 1080 px screen gives a width of 339 px and a height of 339 × 71 / 113 = 213 px.
            layoutParams.width = DeviceUtil.getScreenWidth(getActivity()) * 113 / 360;
            layoutParams.height = layoutParams.width * 71 / 113;
            img.setLayoutParams(layoutParams);
        }
    }


    /**
     * A message-count broadcast sets the title badge from the num extra, which defaults to 0. A
     * login-success broadcast reloads the home data with isFirst false, so no popup chain follows
     * the login.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constant.ACTION_MESSAGE_NUM.equals(action)) {
                int count = intent.getIntExtra("num", 0);
                titleView.setMsgCount(count);
            } else if (Constant.ACTION_LOGIN_SUCCESS.equals(intent.getAction())) {
                getHomeData(false);
            }
        }
    };

    /**
     * Redraws every section from homeData: popular courses, banner, plan card, day-target view
     * with honor/badge dialogs, countdown title, mock badge, capsule image, class carousel and the
     * goods grid. It runs after each response and after the cache replay, so each step resets the
     * views it owns rather than adding to earlier content.
     */
    private void refreshData() {
        if (homeData == null)
            return;

        starCourseAdapter.notifyDataSetChanged();
        startBanner();
        HomeData.PlanInfoBean planInfoBean = homeData.getPlanInfo();
        // The plan card is rebuilt from scratch each time; the old card is removed first so only
        // one card is ever attached.
        planLayout.removeAllViews();
        View planView = null;
        if (planInfoBean == null || !MyApplication.getMyApplication().checkIsLogin() ||
                (planInfoBean.getPlanStatus() == 1 && !UserRouterService.userIsOneVip())) {
            //未设置计划
            planView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_plan_todo, planLayout, false);
            TextView todoNum = planView.findViewById(R.id.todo_num);
            View todoBtn = planView.findViewById(R.id.todo_btn);
            //修改文字
            if (planInfoBean != null) {
                String text = "已有";
                todoNum.setText(text);
                SpannableString spannableString = new SpannableString(planInfoBean.getFreePlanNum() + "");
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)),
                        0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                todoNum.append(spannableString);
                todoNum.append("人加入计划");
            }
            todoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!MyApplication.getMyApplication().checkIsLogin()) {
                        DialogUtil.showNoLoginDialog(getActivity());
                        return;
                    }
                    if (Config.getCurrentAppType() == Config.typeFashuo && dayLeft == 0) {
                        MyApplication.getMyApplication().toast("获取剩余天数失败,请刷新重试", Toast.LENGTH_SHORT);
                        return;
                    }
                    SellaTiaCollect.$click(getContext(), "A0202");
                    DiyPlanActivity.startInstanceActivity(getActivity(), 0, new DiyFreePlanBean());
                }
            });
        } else {
            //已设置计划
            if (planInfoBean.getPlanStatus() == 2 ||
                    (UserRouterService.userIsOneVip() && planInfoBean.getPlanStatus() == 1)) {
                //执行中
                planView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_plan_ing, planLayout, false);
                // The in-progress card shows its button and hides its status label. The button
                // opens FreeDailyPlanActivity for a free plan (isFree 1) and VipPlanActivity
                // otherwise.
                TextView ing = planView.findViewById(R.id.ing);
                TextView todoBtn = planView.findViewById(R.id.todo_btn);
                todoBtn.setVisibility(View.VISIBLE);
                ing.setVisibility(View.GONE);
                todoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SellaTiaCollect.$click(getContext(), "A0204");
                        if (planInfoBean.getIsFree() == 1) {
                            FreeDailyPlanActivity.startInstanceActivity(getActivity());
                        } else {
                            VipPlanActivity.startInstanceActivity(getActivity());
                        }
                    }
                });
            } else if (planInfoBean.getPlanStatus() == 3) {
                planView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_plan, planLayout, false);
                TextView courseName = planView.findViewById(R.id.course_name);
                TextView myCourse = planView.findViewById(R.id.my_course);
                TextView progressLabel = planView.findViewById(R.id.progress_label);
                TextView start = planView.findViewById(R.id.start_learn);
                TextView hint = planView.findViewById(R.id.hint);
                ZzHorizontalProgressBar progressBar = planView.findViewById(R.id.progress);
                // Without a current course, the name, progress, hint and start button are left as
                // inflated; only the my-course link is wired.
                if (planInfoBean.getNowCourse() != null) {
                    courseName.setText(planInfoBean.getNowCourse().getCourseName());
                    progressBar.setMax(planInfoBean.getNowCourse().getTotalCard());
                    progressBar.setProgress(planInfoBean.getNowCourse().getLearnCount());
                    progressLabel.setText(String.format("学习进度：%s/%s卡片", planInfoBean.getNowCourse().getLearnCount(),
                            planInfoBean.getNowCourse().getTotalCard()));
                    if (!TextUtils.isEmpty(planInfoBean.getNotLearnDay())) {
                        hint.setVisibility(View.VISIBLE);
                        SpannableString day = new SpannableString(planInfoBean.getNotLearnDay());
                        SpannableString count = new SpannableString(planInfoBean.getLockedCount() + "");
                        day.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red3e)), 0, day.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        count.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red3e)), 0, count.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        hint.setText("你已经偷懒了");
                        hint.append(day);
                        hint.append("天了，累积了");
                        hint.append(count);
                        hint.append("张未完成卡片");
                    } else {
                        hint.setVisibility(View.GONE);
                    }
                    start.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SellaTiaCollect.$click(getContext(), "A0203");
                            if (planInfoBean.getIsFree() == 1) {
                                FreeDailyPlanGuidActivity.startInstanceActivity(getActivity());
                            } else {
                                VipDailyPlanGuidActivity.startInstanceActivity(getActivity());
                            }
                        }
                    });
                }
                myCourse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyCourseActivity.startInstanceActivity(getActivity(), 0);
                    }
                });
            } else {
                planView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_plan_todo, planLayout, false);
                TextView title = planView.findViewById(R.id.title);
                TextView todoNum = planView.findViewById(R.id.todo_num);
                ImageView img = planView.findViewById(R.id.img);
                TextView todoBtn = planView.findViewById(R.id.todo_btn);
                title.setText("当前计划已完成");
                todoNum.setText("非常不错，继续加油吧！");
                todoBtn.setText("查看计划");
                img.setImageResource(R.drawable.home_plan_done);
                todoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SellaTiaCollect.$click(getContext(), "A0204");
                        if (planInfoBean.getIsFree() == 1) {
                            FreeDailyPlanGuidActivity.startInstanceActivity(getActivity());
                        } else {
                            VipDailyPlanGuidActivity.startInstanceActivity(getActivity());
                        }
                    }
                });
            }
        }
        // Each of the four layout choices above is expected to contain target_view, because the
        // lookup below is used without a null check.
        planLayout.addView(planView);
        //更新今日目标
        ItemHomeStudyDataView targetView = planView.findViewById(R.id.target_view);
        // With no plan info the target view receives null. Its click records the collect code and
        // goes through getIntoDiary, which checks login and data itself.
        targetView.setData(planInfoBean != null ? planInfoBean.getTheDayTarget() : null);
        targetView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SellaTiaCollect.$click(getContext(), "A0201");
                getIntoDiary();
            }
        });
        // A new honor or badge in today's target opens its dialog once per id for this fragment
        // instance. The id is recorded in shownHonor right after the dialog is shown.
        if(planInfoBean != null && planInfoBean.getTheDayTarget() != null) {
            if(planInfoBean.getTheDayTarget().getHonor() != null && !shownHonor.contains(planInfoBean.getTheDayTarget().getHonor().getId())) {
                new NewHonorDialog(getActivity(), planInfoBean.getTheDayTarget().getHonor()).show();
                shownHonor.add(planInfoBean.getTheDayTarget().getHonor().getId());
            }
            if(planInfoBean.getTheDayTarget().getBadge() != null && !shownHonor.contains(planInfoBean.getTheDayTarget().getBadge().getId())) {
                new NewBadgeDialog(getActivity(), planInfoBean.getTheDayTarget().getBadge()).show();
                shownHonor.add(planInfoBean.getTheDayTarget().getBadge().getId());
            }
        }

        // The three title parts stay empty when there is no countDown, which hides the title text
        // below and leaves dayLeft unchanged.
        String hint1 = "", day = "", hint2 = "";
        if (homeData.getCountDown() != null) {
            // flag is 0 only for a logged-in user of the typeFakao app who is a subjective VIP.
            int flag = (MyApplication.getMyApplication().checkIsLogin() && Config.getCurrentAppType() == Config.typeFakao &&
                    UserRouterService.getIsSubjectiveVip() == 1) ? 0 : 1;
            // time is the main day count, or 0 when empty. subDay is the subjective day count,
            // forced to 0 when empty or when getUserIsDoubleAndBeforeMock is true.
            int time = !TextUtils.isEmpty(homeData.getCountDown().getDay()) ?
                    Integer.parseInt(homeData.getCountDown().getDay()) : 0;
            //专业课倒计时是主观专业强化
            int subDay = (TextUtils.isEmpty(homeData.getCountDown().getSubjectiveDay()) ||
                    UserRouterService.getUserIsDoubleAndBeforeMock()) ?
                    0 : Integer.parseInt(homeData.getCountDown().getSubjectiveDay());
            // MainActivity.subjectiveDay receives the raw subjective day whenever it is present,
            // even when subDay was forced to 0 above.
            if(!TextUtils.isEmpty(homeData.getCountDown().getSubjectiveDay())) {
                MainActivity.subjectiveDay = Integer.parseInt(homeData.getCountDown().getSubjectiveDay());
            }
            // The subjective texts are used when flag is 0 and subDay is positive, or when time is
            // 0 or less. Example: day "120" and subjectiveDay "30" show the 30-day subjective
            // countdown to a subjective VIP and the 120-day main one to others. With day "0" and
            // an empty subjective day, all three parts end up empty, the title text is hidden and
            // dayLeft becomes 365.
            if ((flag == 0 && subDay > 0) || time <= 0) { //倒计时显示主观强化
                //专业课倒计时
                hint1 = subDay > 0 ? homeData.getCountDown().getSubjectiveHint1() : "";
                day = subDay > 0 ? homeData.getCountDown().getSubjectiveDay() : "";
                hint2 = subDay > 0 ? homeData.getCountDown().getSubjectiveHint2() : "";
            } else {
                //正常模式
                hint1 = homeData.getCountDown().getHint1();
                day = homeData.getCountDown().getDay();
                hint2 = homeData.getCountDown().getHint2();
            }
            // dayLeft follows whichever countdown was chosen, and an empty day text sets it to
            // 365.
            if (!TextUtils.isEmpty(day)) {
                //有倒计时
                dayLeft = Integer.parseInt(day);
            } else {
                dayLeft = 365;
            }
        }
        //设置title
        if (!TextUtils.isEmpty(hint1)) {
            // The title text shrinks only on screens narrower than 360dp: it scales 19 px per 360
            // px of width and is applied only when smaller than 19dp. Example: 640 px at 2x
            // density gives 640 × 19 / 360 = 33 px, below the 38 px of 19dp, so 33 px is applied;
            // 1080 px at 3x gives 57 px, equal to 19dp, so the size is left alone.
            int textSize = (DeviceUtil.getScreenWidth(getActivity()) * 19) / 360;
            if (textSize < DeviceUtil.dp2px(getActivity(), 19)) {
                titleView.leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            // The title reads hint1, then the day at 1.5 times the size, then hint2, separated by
            // spaces.
            titleView.leftText.setText(String.format("%s ", hint1));
            SpannableString dayText = new SpannableString(day);
            dayText.setSpan(new RelativeSizeSpan(1.5f), 0, dayText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置部分文字的大小
            titleView.leftText.append(dayText);
            titleView.leftText.append(" " + hint2);
            titleView.leftText.setVisibility(View.VISIBLE);
        } else {
            titleView.leftText.setVisibility(View.GONE);
        }
        // The "mock in progress" badge shows while the server's currDate lies in the range
        // starting at showBeginDay (inclusive) and ending at showEndDay (exclusive).
        if (homeData.getGameShow() != null && homeData.getCurrDate() >= homeData.getGameShow().getShowBeginDay() && homeData.getCurrDate() < homeData.getGameShow().getShowEndDay()) {
            mockGameIng.setVisibility(View.VISIBLE);
        } else {
            mockGameIng.setVisibility(View.GONE);
        }
        // The capsule image gets a height of 78/343 of the width left after 30dp of margins, and
        // that same height is passed to GlideOption.getRoundOpt. Its tap goes through
        // startJumpAction with the capsule's forward fields, read from homeData at tap time.
        if (homeData.getCapsule() != null && !TextUtils.isEmpty(homeData.getCapsule().getImageUrl())) {
            ViewGroup.LayoutParams bannerLayoutParams = bullet.getLayoutParams();
            bannerLayoutParams.height = (DeviceUtil.getScreenWidth(getActivity()) - DeviceUtil.dp2px(getActivity(), 30)) * 78 / 343;
            bullet.setLayoutParams(bannerLayoutParams);
            Glide.with(getContext()).load(homeData.getCapsule().getImageUrl()).apply(GlideOption.getRoundOpt(bannerLayoutParams.height)).into(bullet);
            bullet.setVisibility(View.VISIBLE);
            bullet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeData.CapsuleBean capsule = homeData.getCapsule();
                    startJumpAction(capsule.getForwardType(),capsule.getForwardCode(),capsule.getUrl());
                }
            });
        } else {
            bullet.setVisibility(View.GONE);
        }
        noGoodsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopListActivity.startInstanceActivity(getActivity(), 0);
            }
        });
        // The goods grid is notified after homeData is set; getItemCount then applies the
        // odd-count padding to the new list.
        shopAdapter.notifyDataSetChanged();

        //重置倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacks(runnable);
        classContent.removeAllViews();
        if(homeData.getClassSummary() != null && homeData.getClassSummary().size() > 0) {
            classLayout.setVisibility(View.VISIBLE);
            int loop[];
            // The class summary is read at keys 1, 2 and 3 in an order that depends on the app
            // type: 1, 3, 2 for typeFakao and 2, 1, 3 otherwise. startJumpAction reads the same
            // keys for forward codes 300, 301 and others. Null entries are skipped.
            if(Config.getCurrentAppType() == Config.typeFakao) {
                loop = new int[]{1, 3, 2};
            } else {
                loop = new int[]{2, 1, 3};
            }
            for(int i : loop) {
                if (homeData.getClassSummary().get(i) != null) {
                    SellatiaClassView beView = new SellatiaClassView(getActivity());
                    classContent.addView(beView);
                    beView.setData(homeData.getClassSummary().get(i));
                }
            }
            // Posting happens only when class views exist; with no class summary the section is
            // hidden and the timer stays stopped.
            handler.postDelayed(runnable, 3300);
        } else {
            classLayout.setVisibility(View.GONE);
        }
        // Exactly one of the goods grid and the empty-goods placeholder is visible after each
        // refresh.
        if (homeData == null || homeData.getShopInfo() == null || homeData.getShopInfo().size() == 0) {
            noGoodsView.setVisibility(View.VISIBLE);
            shopLayout.setVisibility(View.GONE);
        } else {
            shopLayout.setVisibility(View.VISIBLE);
            noGoodsView.setVisibility(View.GONE);
        }

    }

    //轮播广告
    public void startBanner() {
        // Skipped when the banner is missing or the host activity is gone or finishing. With no
        // rotation entries the banner is hidden.
        if (banner == null || getActivity() == null || getActivity().isFinishing())
            return;
        if (homeData == null || homeData.getRotation() == null || homeData.getRotation().size() <= 0) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        // Auto-play is stopped before the images and click listener are replaced, then start()
        // runs the banner again with a 4000 ms delay. Each rotation entry's content is used as the
        // image source.
        banner.stopAutoPlay();
        banner.setImageLoader(new GlideImageLoader());
        List<String> list = new ArrayList<>();
        for (HomeData.RotationBean rotationBean : homeData.getRotation()) {
            list.add(rotationBean.getContent());
        }
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);//指示器显示方式
        banner.setImages(list);
        banner.setBannerAnimation(Transformer.Default);// 设置轮播图片切换的动画
        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The clicked position indexes homeData's rotation list as it is at click time, so
                // a later refresh changes which entry a position refers to.
                HomeData.RotationBean banner = homeData.getRotation().get(position);
                startJumpAction(banner.getForwardType(),banner.getForwardCode(),banner.getUrl());
            }
        });
        banner.setDelayTime(4000);
        banner.start();
    }

    /**
     * 轮播广告  跳转
     * @param forwardType 跳转类型
     * @param forwardCode 关联的跳转业务id
     * @param typeUrl 自定义url
     */
    private void startJumpAction(String forwardType,String forwardCode,String typeUrl) {
        // Maps forward types "1" to "6" onto the cases 0 to 5 below; any other value leaves type
        // at -1, so no branch runs. Example: forwardType "4" with forwardCode "12" opens the goods
        // detail for id 12 through MainActivity.
        int type = -1;
        switch (forwardType) {
            case "1":
                type = 0;
                break;
            case "2":
                type = 1;
                break;
            case "3":
                type = 2;
                break;
            case "4":
                type = 3;
                break;
            case "5":
                type = 4;
                break;
            case "6":
                type = 5;
                break;
        }
        switch (type) {
            case 0://URL
                if (!TextUtils.isEmpty(typeUrl)) {
                    MessageWebActivity.startWebActivity(getActivity(), typeUrl, null);
                }
                break;
            case 1://论坛
                // Forward code "200" opens the publish screen with typeXinqing; every other code
                // opens it with typeJingyan.
                PublishActivity.startInstanceActivity(getActivity(), "200".equals(forwardCode) ? PublishActivity.typeXinqing : PublishActivity.typeJingyan);
                break;
            case 2://课程
                // Course jumps need the class summary. Code "300" opens key 1, "301" opens key 3
                // and any other code opens key 2; a null entry at that key opens nothing.
                if (homeData == null || homeData.getClassSummary() == null) {
                    return;
                }
                if ("300".equals(forwardCode)) {
                    HomeData.ClassBean classBean = homeData.getClassSummary().get(1);
                    if(classBean != null) {
                        ARouter.getInstance().build("/INNERCLASS/INNER_CLASS_ACT_MAP").withString("classBean", GsonUtils.toJson(classBean)).navigation();
                    }
                } else if("301".equals(forwardCode)) {
                    HomeData.ClassBean classBean = homeData.getClassSummary().get(3);
                    if(classBean != null) {
                        ARouter.getInstance().build("/INNERCLASS/INNER_CLASS_ACT_MAP").withString("classBean", GsonUtils.toJson(classBean)).navigation();
                    }
                } else {
                    HomeData.ClassBean classBean = homeData.getClassSummary().get(2);
                    if(classBean != null) {
                        ARouter.getInstance().build("/INNERCLASS/INNER_CLASS_ACT_MAP").withString("classBean", GsonUtils.toJson(classBean)).navigation();
                    }
                }
                break;
            case 3://商品
                if (forwardCode != null) {
                    // The forward code is parsed as a goods id and only a positive id opens the
                    // detail. The host is cast to MainActivity, so this branch assumes that host.
                    int goodId = Integer.parseInt(forwardCode);
                    if (goodId > 0)
                        AppRouterService.goodsGetItemDetail((MainActivity)getActivity(), "", goodId, null, null);
                }
                break;
            case 4://mock
                // The forward code is sent to getMokao as the gameId.
                getMokao(forwardCode);
                break;
            case 5://记忆
                MemoryMainActivity.startInstanceActivity(getActivity());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The course case has no break, so a tap on the course tile records its click and then
        // runs the course_more branch.
        switch (v.getId()) {
            case R.id.course:
                SellaTiaCollect.$click(getContext(), "A0303");
            case R.id.course_more:
                getNetTagsAndCourses();
                break;
            case R.id.topic:
                SellaTiaCollect.$click(getContext(), "A0302");
                AppRouterService.openMain(getActivity(),0,1);
                break;
            // Switches the hosting MainActivity to index 2 instead of starting a new screen.
            case R.id.shop_more:
                ((MainActivity) getActivity()).showIndex(2);
                break;
            case R.id.recite:
                SellaTiaCollect.$click(getContext(), "A0302");
                ReciteActivity.startInstanceActivity(getActivity());
                break;
            case R.id.forum:
                SellaTiaCollect.$click(getContext(), "A0301");
                ForumActivity.startInstanceActivity(getActivity(), 0);
                break;
            case R.id.memory:
                if (MyApplication.getMyApplication().checkIsLogin()) {
                    SellaTiaCollect.$click(getContext(), "A0305");
                    MemoryMainActivity.startInstanceActivity(getActivity());
                } else {
                    DialogUtil.showNoLoginDialog(getActivity());
                }
                break;
            // Memory needs a login, while mock routes directly to the mock screen without a login
            // check.
            case R.id.mock:
                //场景mock
                SellaTiaCollect.$click(getContext(), "A0304");
                ARouter.getInstance().build("/MOCK/MOCK_ACT_MAP").navigation();
                break;
        }
    }

    /**
     * Posts a memory check-in for the current user behind a loading indicator and cancels any
     * earlier call stored in normalCall. A code 0 response opens MemoryMainActivity if the
     * fragment still has an activity.
     */
    public void memoryCheckIn(int type) {
        addLoading();
        if (normalCall != null) {
            normalCall.cancel();
        }
        JSONObject reqJson = new JSONObject();
        reqJson.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                reqJson.toJSONString());
        normalCall = RestClient.getNewStudyApi().memoryCheckIn(requestBody);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null)
                        return;
                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                        return;
                    }
                    // The check-in fields are read from the response, but only success decides the
                    // next step; none of them change the navigation.
                    JSONObject data = JSON.parseObject(baseResponse.getData());
                    String lastRecordDay = data.getString("lastRecordDay");
                    boolean already = data.getBooleanValue("already");
                    int recordCount = data.getIntValue("recordCount");
                    if (getActivity() != null) {
                        MemoryMainActivity.startInstanceActivity(getActivity());
                    }
                } else {
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Loading is removed before the cancellation check, so a cancelled check-in still
                // clears the indicator but shows no toast.
                removeLoading();
                if (call.isCanceled())
                    return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }


    /**
     * Restarting by cancel followed by start resets the timer. Only refreshData posts this
     * runnable, and only after it has added class views.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.start();
            }
        }
    };

    /**
     * Loads the mock game with the given id behind a loading indicator and cancels any earlier
     * mock request. The response decides the target screen.
     */
    private void getMokao(String gameId) {
        addLoading();
        if (getmock != null) {
            getmock.cancel();
        }
        JSONObject reqJson = new JSONObject();
        if (MyApplication.getMyApplication().checkIsLogin()) {
            reqJson.put("ruserId", UserRouterService.getUserId());
        }
        reqJson.put("gameId",gameId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                reqJson.toJSONString());
        getmock = RestClient.getGameApi().getMockGame(requestBody);
        getmock.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null)
                        return;
                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                        return;
                    }
                    MokaoBean mokaoBean = JSON.parseObject(baseResponse.getData(), MokaoBean.class);
                    // A null bean or a finishing activity ends with the data-error toast and no
                    // navigation.
                    if (mokaoBean == null || getActivity() == null || getActivity().isFinishing()) {
                        MyApplication.getMyApplication().toast("获取数据异常，请稍后重试", Toast.LENGTH_SHORT);
                        return;
                    }
                    // Before the game's showEndDay, status 1 opens the description screen flagged
                    // as entered from home, and any other status opens the game screen. Example:
                    // currentTime 100 with showEndDay 200 and status 2 opens the game screen.
                    if (mokaoBean.getCurrentTime() < mokaoBean.getShowEndDay()) {
                        if(mokaoBean.getGameStatus() == 1) {
                            mokaoBean.setHomeEnterDesc(true);
                            ARouter.getInstance().build("/MOCK/MOCK_DESC_ACT_MAP").withString("mokaoBean", GsonUtils.toJson(mokaoBean)).navigation();
                        } else {
                            ARouter.getInstance().build("/MOCK/MOCK_GAME_ACT_MAP").withString("mokaoBean", GsonUtils.toJson(mokaoBean)).navigation();
                        }
                    } else {
                        // Once currentTime reaches showEndDay, only the record screen opens, with
                        // mainEnter and hasMockGame both false.
                        ARouter.getInstance().build("/MOCK/MOCK_RECORD_ACT_MAP").withBoolean("mainEnter",false)
                                .withBoolean("hasMockGame",false).navigation();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMokao", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled())
                    return;
                t.printStackTrace();
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
