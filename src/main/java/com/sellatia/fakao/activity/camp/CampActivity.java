/*
 * Shows a training camp's missions as a paged carousel of cards, with the user's accuracy and
 * score in a bottom bar. onCreate reads the camp passed in by startInstanceActivity and resizes
 * the pager once layout is done. It then fetches missions, either straight away or after the entry
 * notice dialog is dismissed. getCampMission rebuilds campMissionList, one CampCardFragment per
 * index, and a fresh adapter, then setCurrent picks the card to show and refreshStudied updates
 * the bottom bar. A local broadcast triggers a reload, showUpDialog defers a score dialog to
 * onResume, and adjustPagerTime swaps the pager's scroller between eased and linear motion.
 */
package com.sellatia.fakao.activity.camp;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.study.ShareImgActivity;
import com.sellatia.fakao.dialog.EnterCampDialog;
import com.sellatia.fakao.dialog.FinishCurrentCardDialog;
import com.sellatia.fakao.dialog.Yesterday5Dialog;
import com.sellatia.fakao.entry.CampMission;
import com.sellatia.fakao.entry.MyInfoInCamp;
import com.sellatia.fakao.entry.YesterdayBest;
import com.sellatia.fakao.fragment.study.CampCardFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.CampTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.CampPagerTransformer;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.CustomScrollViewPager;
import com.sellatia.fakao.widget.FixedScroller;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.widget.EmptyView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampActivity extends BaseActivity {

    TitleView titleView;
    ImageView avatar;
    View avatarLayout;
    CustomScrollViewPager pager;
    EmptyView emptyView;
    TextView correctRate, score, yesterdayBest, todayMission, checkCert;
    View certLine, yesterdayLine;

    View container, bottomLayout;
    List<CampMission> campMissionList;
    List<Fragment> fragmentList;
    ViewPagerAdapter adapter;
    CampTools campTools;
    /**
     * showUpDialog is set by setCurrent when another activity is on top and is consumed in
     * onResume. isFinishCamp is true when the last mission has userStatus 2, and keeps its old
     * value while the list is empty.
     */
    boolean showUpDialog, isFinishCamp;
    int pagerWidth;
    /**
     * Assigned only when the notice dialog opens on entry; checkShowYesterdayBest does nothing
     * while this dialog is showing.
     */
    EnterCampDialog enterCampDialog;
    Goods camp;
    MyInfoInCamp infoInCamp;
    /**
     * Recomputed on each successful mission load as whether the list was empty beforehand, so it
     * is true only for the first load that returns missions.
     */
    boolean isFirst = true;
    /**
     * Calls are kept so they can be cancelled before being reissued and again in onDestroy.
     */
    Call<BaseResponse> getMission, myInfo;
    Call<BaseResponse> yesterdayBestCall;

    /**
     * The camp travels as a Serializable extra under "camp"; onCreate finishes at once if it is
     * missing.
     */
    public static void startInstanceActivity(Context context, Goods goods) {
        Intent intent = new Intent(context, CampActivity.class);
        intent.putExtra("camp", goods);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp);

        // Finishing and returning here keeps the rest of setup from running with a null camp.
        camp = (Goods) getIntent().getSerializableExtra("camp");
        if (camp == null) {
            MyApplication.getMyApplication().toast("获取训练营失败，请稍候重试", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        titleView = findViewById(R.id.title_view);
        todayMission = findViewById(R.id.today_mission);
        avatar = findViewById(R.id.avatar);
        avatarLayout = findViewById(R.id.avatar_layout);
        pager = findViewById(R.id.pager);
        container = findViewById(R.id.container);
        emptyView = findViewById(R.id.empty_view);
        checkCert = findViewById(R.id.check_cer);
        bottomLayout = findViewById(R.id.bottom_layout);
        correctRate = findViewById(R.id.correct_rate);
        score = findViewById(R.id.score);
        yesterdayBest = findViewById(R.id.yesterday);
        yesterdayLine = findViewById(R.id.yesterday_line);
        certLine = findViewById(R.id.cert_line);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Names longer than 10 characters are cut to their first 9 plus "...": a 12-character name
        // shows 9 characters and the ellipsis.
        if (camp.getName() != null && camp.getName().length() > 10) {
            titleView.setTitle(camp.getName().substring(0, 9) + "...");
        } else {
            titleView.setTitle(camp.getName());
        }

        titleView.rightText1.setText("训练营说明");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
        titleView.rightText1.setTextSize(13);
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened from the title's right text with false and no dismiss listener; the entry
                // notice below passes true and loads missions on dismiss.
                new EnterCampDialog(CampActivity.this, false, camp).show();
            }
        });

        pager.setScrollable(true);
        Glide.with(this)
                .load(UserRouterService.getUserAvatar())
                .apply(GlideOption.getAvatarOpt())
                .into(avatar);

        campMissionList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);

        // Keeps up to five pages on each side of the current one alive.
        pager.setOffscreenPageLimit(5);
        // The posted runnable runs after layout, so pager.getHeight() is the measured height
        // rather than 0.
        pager.post(new Runnable() { //等待布局完成后，重新调整pager区域
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams =
                        (FrameLayout.LayoutParams) pager.getLayoutParams();

                // Width follows a 269:336 ratio of the height with integer division: a height of
                // 672 gives a width of 538.
                layoutParams.width = pager.getHeight() * 269 / 336;
                pager.setLayoutParams(layoutParams);
                // The transformer built in initPager receives this computed width.
                initPager(layoutParams.width);
                // The notice shows only if it hasn't been marked read for this camp and the course
                // notice is non-empty, and missions then load on dismiss. Either way, mission
                // loading waits until this runnable has run.
                if (!SharedPreferencesUtil.getCampReadNotice(CampActivity.this, camp)
                        && camp.getMoreInfo() != null && !TextUtils.isEmpty(camp.getMoreInfo().getCourseNotice())) {
                    enterCampDialog = new EnterCampDialog(CampActivity.this, true, camp);
                    enterCampDialog.show();
                    enterCampDialog.setListener(new EnterCampDialog.OnDismissClickListener() {
                        @Override
                        public void onDismiss() {
                            getCampMission();
                        }
                    });
                } else {
                    getCampMission();
                }
            }
        });


        setStatusBar(getResources().getColor(R.color.background_gray2));

        campTools = new CampTools(this);

        IntentFilter filter = new IntentFilter(Constant.ACTION_UPDATE_CAMP_MISSION);
        // At this point the list is empty, so today's mission is hidden and the yesterday row
        // shows because isFinishCamp is still false.
        refreshStudied();
        // Registered here and unregistered in onDestroy; the receiver only reacts to
        // ACTION_UPDATE_CAMP_MISSION.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        //先检查是否需要弹出昨日之星
        checkShowYesterdayBest();
        // Replays a score dialog that setCurrent deferred. current becomes the last index i whose
        // planStatus is under 3 and whose previous mission has userStatus 2, or 0 if none matches.
        // Example: userStatus [2,2,0] and planStatus [1,2,2] give current 2; mission 2 is
        // unfinished, so mission 1's score is shown and the pager then advances to 2.
        if (showUpDialog && campMissionList != null && campMissionList.size() > 0) {
            int current = 0;
            for (int i = 1; i < campMissionList.size(); i++) {
                CampMission lastMission = campMissionList.get(i - 1);
                if (campMissionList.get(i).getPlanStatus() < 3 && lastMission.getUserStatus() == 2) {
                    current = i;
                }
            }
            if (campMissionList.get(current).getUserStatus() == 2) {
                showNewScore(current, false);
            } else {
                showNewScore(current - 1, true);
            }
        } else {
            // With no deferred dialog, the adapter is still told to refresh on every resume.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Cleared whichever branch ran, so a deferred dialog is shown at most once.
        showUpDialog = false;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelled calls return early in their onFailure, so no dialogs or toasts follow
        // destruction.
        if (getMission != null) {
            getMission.cancel();
        }

        if (yesterdayBestCall != null) {
            yesterdayBestCall.cancel();
        }

        if (myInfo != null) {
            myInfo.cancel();
        }

        if (campTools != null) {
            campTools.cancel();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    public Goods getCamp() {
        return camp;
    }

    public List<CampMission> getCampMissionList() {
        return campMissionList;
    }

    /**
     * Only the first mission with planStatus 2 is considered. Its planDay is checked against
     * preferences and, if allowed, yesterday's best list is fetched. The loop breaks on that
     * mission even when nothing is fetched.
     */
    private void checkShowYesterdayBest() {
        if (campMissionList != null) {
            if (enterCampDialog != null && enterCampDialog.isShowing()) {
                return;
            }
            for (CampMission mission : campMissionList) {
                if (mission.getPlanStatus() == 2) {
                    if (SharedPreferencesUtil.getCampYesterdayBestShow(this, camp, mission.getPlanDay())) {
                        getYesterdayBest(mission.getPlanDay());
                    }
                    break;
                }
            }
        }
    }

    /**
     * The missionId extra defaults to 0. A reload is triggered only when that id is in the list
     * and the mission isn't yet at userStatus 2, so updates to finished missions are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_UPDATE_CAMP_MISSION.equals(intent.getAction())) {
                int missionId = intent.getIntExtra("missionId", 0);
                if (campMissionList != null) {
                    for (CampMission mission : campMissionList) {
                        if (mission.getId() == missionId && mission.getUserStatus() != 2) {
                            getCampMission();
                        }
                    }
                }
            }
        }
    };

    private void refreshStudied() {

        // Left unchanged when the list is empty, so an empty reload keeps the previous finished
        // state.
        if (campMissionList != null && campMissionList.size() > 0) {
            if (campMissionList.get(campMissionList.size() - 1).getUserStatus() == 2) {
                isFinishCamp = true;
            } else {
                isFinishCamp = false;
            }
        }

        // A finished camp swaps today's mission and yesterday's best for the certificate entry and
        // its divider.
        if (isFinishCamp) {
            todayMission.setVisibility(View.GONE);
            checkCert.setVisibility(View.VISIBLE);
            certLine.setVisibility(View.VISIBLE);
            yesterdayBest.setVisibility(View.GONE);
            yesterdayLine.setVisibility(View.GONE);
        } else {
            todayMission.setVisibility(View.VISIBLE);
            checkCert.setVisibility(View.GONE);
            certLine.setVisibility(View.GONE);
            yesterdayBest.setVisibility(View.VISIBLE);
            yesterdayLine.setVisibility(View.VISIBLE);
        }

        if (campMissionList != null && campMissionList.size() > 0) {
            // Later matches overwrite earlier ones, so the text comes from the last mission with
            // planStatus 2. The stage number is 1-based: index 3 shows stage 4.
            for (int i = 0; i < campMissionList.size(); i++) {
                CampMission mission = campMissionList.get(i);
                if (mission.getPlanStatus() == 2) {
                    if (mission.isFinalExam()) {
                        todayMission.setText("今日任务：结营测验");
                    } else {
                        todayMission.setText(String.format("今日任务：完成到第%s关", i + 1));
                    }
                }
            }
            // Overrides any stage text with the final-exam text while the last mission's
            // planStatus is below 2.
            if (campMissionList.get(campMissionList.size() - 1).getPlanStatus() < 2) { //结营测验未解锁
                todayMission.setText("今日任务：结营测验");
            }
            // Hidden when the first mission's planStatus is above 2 or the last mission is done.
            if (campMissionList.size() == 0 || campMissionList.get(0).getPlanStatus() > 2
                    || campMissionList.get(campMissionList.size() - 1).getUserStatus() == 2) {
                //全部完成隐藏
                todayMission.setVisibility(View.GONE);
            }
        } else {
            todayMission.setVisibility(View.GONE);
        }

        // The camp name is set on infoInCamp here, so the object later shared from the avatar tap
        // carries it.
        if (infoInCamp != null) {
            infoInCamp.setSpecialName(camp.getName());
            correctRate.setText(String.format("正确率：%s", infoInCamp.getScoreRateString()));
            score.setText(String.format("累计平时分：%s", infoInCamp.getScoreString()));
        }
    }

    public void getCampMission() {
        // The loading dialog is shown only if not already visible, so repeated reloads don't stack
        // it.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        // Cancelling the older call means only the latest response rebuilds the list.
        if (getMission != null) {
            getMission.cancel();
        }

        JSONObject param = new JSONObject();
        param.put("ruserId", UserRouterService.getUserId());
        param.put("courseId", camp.getCourseId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());

        getMission = RestClient.getShopApi().getMission(body);

        getMission.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Any HTTP response, successful or not, ends the loading state.
                remindDialog.dismiss();
                emptyView.setEmpty();
                if (response.isSuccessful()) {
                    BaseResponse resp = response.body();
                    if (resp != null) {
                        if (resp.getCode() == 0) {
                            JSONObject obj = JSON.parseObject(resp.getData());
                            if (obj != null) {
                                JSONObject userObj = obj.getJSONObject("userInfo");
                                if (userObj != null) {
                                    // infoInCamp is replaced only when userInfo is present;
                                    // otherwise the previous value stays.
                                    infoInCamp = JSON.parseObject(userObj.toString(), MyInfoInCamp.class);
                                }
                                JSONArray array = obj.getJSONArray("missionList");
                                if (array != null) {
                                    // Must be computed before clear(), since it compares against
                                    // the list as it was before this load.
                                    isFirst = campMissionList.size() == 0;
                                    campMissionList.clear();
                                    campMissionList.addAll(JSON.parseArray(array.toString(), CampMission.class));
                                    // The old fragment list is emptied and the old adapter
                                    // notified before new fragments are added.
                                    fragmentList.clear();
                                    adapter.notifyDataSetChanged();
                                    for (int i = 0; i < campMissionList.size(); i++) {
                                        fragmentList.add(CampCardFragment.getFragment(i));
                                    }
                                    emptyView.setVisibility(fragmentList.size() > 0 ? View.GONE : View.VISIBLE);
                                    // A new adapter is built and attached on every load instead of
                                    // reusing the old one.
                                    adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                                    pager.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    // setCurrent reads index 0 and the last index, so it needs a
                                    // non-empty list.
                                    if (campMissionList.size() > 0) {
                                        setCurrent();
                                    }
                                    // Yesterday's best is checked here only on the first load;
                                    // later checks come from onResume.
                                    if (isFirst) {
                                        checkShowYesterdayBest();
                                    }
                                    refreshStudied();
                                }
                            }
                        } else {
                            // A non-zero code is handed to ResponseDeal and returns before the
                            // shared notify at the end.
                            ResponseDeal.dealResponse(resp);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                } else {
                    // Non-2xx responses are reported with a tag and the status code.
                    ResponseDeal.dealHttpResponse("getCampMission", response.code());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call leaves the dialog and empty view alone, so a newer request that
                // cancelled it keeps control of the loading dialog.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                emptyView.setEmpty();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * day is not sent to the server; it is used only to record in preferences that this day's list
     * was shown. The request asks for page 1 with 5 rows for this camp.
     */
    public void getYesterdayBest(String day) {
        if (yesterdayBestCall != null) {
            yesterdayBestCall.cancel();
        }

        JSONObject param = new JSONObject();
        param.put("ruserId", UserRouterService.getUserId());
        param.put("goodsId", camp.getId());
        param.put("pageRow", 5);
        param.put("pageNum", 1);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());

        yesterdayBestCall = RestClient.getShopApi().getYesterdayBest(body);

        yesterdayBestCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse resp = response.body();
                    if (resp != null) {
                        if (resp.getCode() == 0) {
                            if (!TextUtils.isEmpty(resp.getData())) {
                                JSONArray array = JSON.parseObject(resp.getData()).getJSONArray("list");
                                if (array != null) {
                                    List<YesterdayBest> list = JSON.parseArray(array.toString(), YesterdayBest.class);
                                    // The shown flag is saved only when the list is non-empty, so
                                    // an empty or failed result lets a later check try again.
                                    if (list != null && list.size() > 0) {
                                        SharedPreferencesUtil.saveCampYesterdayBestShow(CampActivity.this, camp, day);
                                        new Yesterday5Dialog(CampActivity.this, list).show();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getYesterdayBest", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancellations are silent; other failures print the stack trace and show the
                // network-failure toast.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void initPager(int width) {
        //滑动停止后恢复默认滑动速度并允许手动滑动
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // On idle, the default eased scroller and manual scrolling come back after the
                // automatic advance started in showNewScore.
                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    adjustPagerTime(false);
                    pager.setScrollable(true);
                }
            }
        });
        pager.setPageTransformer(true, new CampPagerTransformer(this, width));
        // Touches on the container are forwarded to the narrowed pager, so swipes beside the cards
        // still turn pages.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return pager.dispatchTouchEvent(event);
            }
        });
    }

    /**
     * Dispatches by view id to the camp's related screens; the certificate id asks campTools for
     * the final result.
     */
    public void onCampClick(View view) {
        switch (view.getId()) {
            case R.id.yesterday:
                YesterdayBestActivity.startInstanceActivity(this, camp);
                break;
            case R.id.class_rank:
                CampRankActivity.startInstanceActivity(this, camp);
                break;
            case R.id.download:
                CampHandoutActivity.startInstanceActivity(this, camp);
                break;
            case R.id.check_cer:
                campTools.getCampFinalResult(camp, false);
                break;
            case R.id.avatar_layout:
                // The avatar share needs infoInCamp from a completed load; until then only a toast
                // appears.
                if (infoInCamp == null) {
                    MyApplication.getMyApplication().toast("等待数据加载，请稍后重试", Toast.LENGTH_SHORT);
                } else {
                    ShareImgActivity.startInstanceActivity(this, 2, GsonUtils.toJson(infoInCamp));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Jumps to current and shows its score change with two decimals. The old score is curScore
     * minus scoreChange: a current score of 85.5 and a change of 3 show 82.50 → 85.50. With fix,
     * dismissing the dialog advances one card at linear speed with manual scrolling disabled until
     * the pager is idle.
     */
    private void showNewScore(final int current, boolean fix) {
        pager.setCurrentItem(current);

        CampMission mission = campMissionList.get(current);
        String scoreChange = DeviceUtil.getFloatString(mission.getScoreChange(), 2);
        String oldScore = DeviceUtil.getFloatString(mission.getCurScore() - mission.getScoreChange(), 2);
        String newScore = DeviceUtil.getFloatString(mission.getCurScore(), 2);

        FinishCurrentCardDialog dialog = new FinishCurrentCardDialog(
                this, scoreChange, oldScore, newScore);

        if (fix) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // No advance on the last page, so the index never goes past fragmentList.
                    if (pager.getCurrentItem() < fragmentList.size() - 1) {
                        adjustPagerTime(true);
                        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                        pager.setScrollable(false);
                    }
                }
            });
        }
        dialog.show();
    }

    private void setCurrent() {
        int current = 0;
        // Uses the same selection rule as onResume: the last mission reachable after a finished
        // predecessor, defaulting to 0.
        for (int i = 1; i < campMissionList.size(); i++) {
            CampMission lastMission = campMissionList.get(i - 1);
            if (campMissionList.get(i).getPlanStatus() < 3 && lastMission.getUserStatus() == 2) {
                current = i;
            }
        }

        // The score dialog is considered only on reloads, when progress exists and the last
        // mission is unfinished. It shows only if this activity is the top of the running task;
        // otherwise showUpDialog defers it to onResume.
        if (!isFirst && (current > 0 || campMissionList.get(current).getUserStatus() == 2)
                && campMissionList.get(campMissionList.size() - 1).getUserStatus() != 2) { //只在最后一个没完成前弹出
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            if (cn.getClassName().equals(CampActivity.class.getName())) {
                // A finished current mission shows its own score. Otherwise the previous mission's
                // score is shown, and the pager then moves to current.
                if (campMissionList.get(current).getUserStatus() == 2) {
                    showNewScore(current, false);
                } else {
                    showNewScore(current - 1, true);
                }
            } else {
                showUpDialog = true;
            }
        } else {
            // With current at 0 and more than one page, the pager is set to page 1 without
            // animation, then a posted call returns it to page 0.
            if (current == 0 && adapter.getCount() > 1) {
                pager.setCurrentItem(current + 1, false);
                final int finalCurrent = current;
                pager.post(new Runnable() {
                    @Override
                    public void run() {
                        pager.setCurrentItem(finalCurrent);
                    }
                });
            } else {
                // Otherwise the move to current is posted and animated, running after the new
                // adapter's pages are attached.
                final int finalCurrent1 = current;
                pager.post(new Runnable() {
                    @Override
                    public void run() {
                        pager.setCurrentItem(finalCurrent1, true);
                    }
                });
            }
        }
    }

    /**
     * 调整pager滑动时间
     *
     * @param isConstant 是否设置匀速，true为匀速，false为默认
     */
    private void adjustPagerTime(boolean isConstant) {
        // The pager's private mScroller field is replaced by reflection. If any reflection step
        // throws, the exception is swallowed and the pager keeps its current scroller.
        if (pager == null) {
            return;
        }
        //获得mScroller属性
        Field scrollerField;
        //设置viewpager滑动速度
        Interpolator interpolator = new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // Quintic ease-out, (t-1)^5 + 1: at t = 0.5 it gives 0.96875, so most of the
                // motion happens early.
                input -= 1.0f;
                return input * input * input * input * input + 1.0f;
            }
        };
        //设置viewpager匀速滑动速度
        Interpolator constantInterpolator = new LinearInterpolator();
        try {
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            //通过反射获得该属性，替换成新的Scroller
            Scroller scroller;
            // true installs a FixedScroller with linear timing for the automatic advance; false
            // restores the eased Scroller used for normal paging.
            if (isConstant) {
                scroller = new FixedScroller(pager.getContext(),
                        constantInterpolator);
            } else {
                scroller = new Scroller(pager.getContext(), interpolator);
            }

            scrollerField.set(pager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }
}
