/*
 * Shows a day-by-day recite plan for one course and turn, with one tab and page per day. onResume
 * chooses the path. Without a ReciteConfig it fetches the plan directly. With one, it first
 * fetches the extension config, sets turn to configIndex + 100, may show a "review finished"
 * dialog, and then fetches the plan. A non-empty plan refills recitePlanList, and initData builds
 * the pages, the month/day tab labels and the tip line for the selected day. Both requests are
 * cancelled on a repeat call or in onDestroy.
 */
package com.sellatia.fakao.activity.recite;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.ReciteConfig;
import com.sellatia.fakao.entry.RecitePlan;
import com.sellatia.fakao.fragment.recite.RecitePlanFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecitePlanActivity extends BaseActivity {
    TitleView titleView;
    View contentView;
    LinearLayout mainLayout;

    TabLayout tabLayout;
    ViewPager pager;
    LinearLayout emptyLayout;

    List<Fragment> fragmentList = new ArrayList<>();

    String reciteId = "";
    /**
     * Overwritten in onCreate from the "turn" extra, which defaults to 1.
     */
    int turn = 0;
    boolean isSelfReview = false;
    ReciteConfig reciteConfig;

    TextView tip;


    public static void startInstanceActivity(Context context, String reciteId, int turn) {
        Intent intent = new Intent(context, RecitePlanActivity.class);
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("turn", turn);
        context.startActivity(intent);
    }

    /**
     * The config travels as a Serializable extra. With the other overload, getSerializableExtra in
     * onCreate yields null and onResume takes the plan-only path.
     */
    public static void startInstanceActivity(Context context, String reciteId, int turn, ReciteConfig reciteConfig) {
        Intent intent = new Intent(context, RecitePlanActivity.class);
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("turn", turn);
        intent.putExtra("reciteConfig", reciteConfig);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reciteId = getIntent().getStringExtra("reciteId");
        turn = getIntent().getIntExtra("turn", 1);
        reciteConfig = (ReciteConfig) getIntent().getSerializableExtra("reciteConfig");
        setContentView(R.layout.activity_recite_plan);
        mainLayout = findViewById(R.id.main_layout);
        emptyLayout = findViewById(R.id.empty_layout);

        titleView = findViewById(R.id.title_view);
        tip = findViewById(R.id.tip_tv);
        contentView = findViewById(R.id.content_layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
        }

        // turns from 100 up are self-review rounds
        if (turn - 100 >= 0) {
            // For example, turn 101 gives 101 - 100 = 1 ≥ 0 and is a self-review round, while turn
            // 3 is a regular round.
            isSelfReview = true;

            titleView.setTitle("复习计划");
            titleView.setRight1(R.drawable.setting_white_recite, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The settings page gets the current course, config and turn. This screen
                    // finishes so it is not left behind it.
                    ReciteConfigActivity.startInstanceActivity(RecitePlanActivity.this, reciteId, reciteConfig, turn);
                    finish();
                }
            });
        } else {
            isSelfReview = false;
            // For example, turn 3 is formatted through DeviceUtil.numToChinese(3) into the round
            // title.
            titleView.setTitle(String.format("第%s轮背诵计划", DeviceUtil.numToChinese(turn)));
        }

        titleView.title.setTextColor(getResources().getColor(R.color.white));
        titleView.setBackListener(R.drawable.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);

        // The empty layout shows until a response with at least one day arrives.
        emptyLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }

    public ReciteConfig getReciteConfig() {
        return reciteConfig;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, so data is refetched each time. Once
        // getConfig has loaded a config, later resumes take the config path. A config that parses
        // to null sends the next resume back to the plan-only path.
        if (reciteConfig == null) {
            getRecitePlan();
        } else {
            getConfig();
        }
    }

    /**
     * One entry per plan day, indexed by page position in setPlanTips, initData and
     * ViewPagerAdapter.
     */
    List<RecitePlan> recitePlanList = new ArrayList<>();

    /**
     * The position must index recitePlanList. Minutes use integer division: a time of 150 becomes
     * "2". The two number strings are coloured text_blue and orange2e in the order they are
     * listed.
     */
    private void setPlanTips(int position) {
        String topicNumber = String.valueOf(recitePlanList.get(position).getTopicCount());
        String totalTime = String.valueOf(recitePlanList.get(position).getTime() / 60);
        String string = "计划学习题目数量" + topicNumber + "，预计学习时间" + totalTime + "分钟";

        List<String> strings = new ArrayList<>();
        strings.add(topicNumber);
        strings.add(totalTime);


        List<Integer> colorList = new ArrayList<>();
        colorList.add(ContextCompat.getColor(getContext(), R.color.text_blue));
        colorList.add(ContextCompat.getColor(getContext(), R.color.orange2e));

        SpannableStringBuilder stringBuilder = TextViewUtil.setSpanColorStr(string, strings, colorList);
        tip.setText(stringBuilder);
    }

    private void initData() {
        if (recitePlanList == null || recitePlanList.size() <= 0) {
            return;
        }
        // The pager starts on page 0, so the tip shows day 0 first.
        setPlanTips(0);
        List<String> titles = new ArrayList<>();
        fragmentList.clear();
        for (RecitePlan planDay : recitePlanList) {

            // The index passed here is 0. The pager itself gets its fragments from
            // ViewPagerAdapter.getItem, which builds them from recitePlanList by position, so this
            // list sets the page count.
            fragmentList.add(RecitePlanFragment.getInstance(0, planDay, reciteId, turn));
            titles.add(planDay.getDate());
        }

        // A fresh adapter is set on every refill. Together with POSITION_NONE, this makes the
        // pager rebuild every page from the new list.
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setupWithViewPager(pager);
        for (int i = 0; i < titles.size(); i++) {
            String monthAndDay = titles.get(i);
            // A value with at least three dash-separated parts becomes "<second>月<third>日". Any
            // other value is shown unchanged.
            String[] split = monthAndDay.split("-");
            if (split != null && split.length >= 3) {
                monthAndDay = split[1] + "月" + split[2] + "日";
            }
            // setupWithViewPager has just created one tab per page, so getTabAt(i) exists for each
            // title.
            tabLayout.getTabAt(i).setText(monthAndDay);
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tip line in step with the day being viewed.
                setPlanTips(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private Call<BaseResponse> getRecitePlan;

    /**
     * Posts a JSON body holding the user id, the course id and the current turn. For self-review
     * the turn is the configIndex + 100 value set in getConfig.
     */
    public void getRecitePlan() {
        if (getRecitePlan != null) {
            getRecitePlan.cancel();
        }

        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        // Shown after the login check; both callbacks dismiss it, except for a cancelled failure.
        remindDialog.show();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        jsonObject.put("turn", turn);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonObject.toJSONString());
        getRecitePlan = RestClient.getNewStudyApi().getRecitePlan(body);
        getRecitePlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {


                            if (recitePlanList != null) {
                                recitePlanList.clear();
                            }
                            List<RecitePlan> list = JSON.parseArray(baseResponse.getData(), RecitePlan.class);
                            if (list != null) {
                                recitePlanList.addAll(list);
                            }

                            // Only a non-empty plan swaps in the main layout. An empty result
                            // after a plan drops its days' pages and shows the empty layout again.
                            if (recitePlanList != null && recitePlanList.size() > 0) {

                                emptyLayout.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.VISIBLE);
                                initData();
                            } else if (fragmentList.size() > 0) {
                                fragmentList.clear();
                                pager.getAdapter().notifyDataSetChanged();
                                emptyLayout.setVisibility(View.VISIBLE);
                                mainLayout.setVisibility(View.GONE);
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    // A non-2xx status is passed to ResponseDeal with a label and the status code,
                    // and the layouts stay as they were.
                    ResponseDeal.dealHttpResponse("getReciteCourseInfo", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns without dismissing, because the request that replaced
                // it owns the dialog.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private Call<BaseResponse> getConfig;

    /**
     * Unlike getRecitePlan, this shows no progress dialog. A successful config leads straight into
     * getRecitePlan.
     */
    private void getConfig() {
        if (getConfig != null) {
            getConfig.cancel();
        }

        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }

        getConfig = RestClient.getNewStudyApi().extensionConfig(reciteId, UserRouterService.getUserId());
        getConfig.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            reciteConfig = JSON.parseObject(baseResponse.getData(), ReciteConfig.class);

                            if (reciteConfig != null) {
                                // For example, configIndex 2 makes turn 102. The plan request, the
                                // pages and the settings button all use this value.
                                turn = reciteConfig.getConfigIndex() + 100;

                                // Any status other than 1 shows the "review finished" dialog, but
                                // the plan is still fetched and shown.
                                if (reciteConfig.getStatus() != 1) {
                                    showTipsDialog();
                                }

                                getRecitePlan();

                            } else {
                                MyApplication.getMyApplication().toast("未获取到自主复习配置", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getConfig", response.code());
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

    BaseHintDialog dialog;

    /**
     * A dialog that is still showing is dismissed first, so repeated config loads show one dialog
     * at a time.
     */
    private void showTipsDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new BaseHintDialog(this).setNightMode(true);
        dialog
                .setTitleVisible(false)
                .setMessage("本次复习已经完成，请通过设置“复习方式”进入下一次复习。")
                .setMsgGravity(Gravity.LEFT)
                .setYesColor(R.color.dn_bluef6_bluec9);
        dialog.setHideNoButton(true);
        dialog.setYesBold(false);
        dialog.setYesOnclickListener("知道了", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Both calls are cancelled so that their callbacks return early on isCanceled instead of
        // touching the destroyed screen.
        if (getRecitePlan != null) {
            getRecitePlan.cancel();
        }
        if (getConfig != null) {
            getConfig.cancel();
        }
        super.onDestroy();
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Only its size is read, as the page count.
         */
        private List<Fragment> list;

        public ViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment for the day at this position, using the current course and
            // turn.
            return RecitePlanFragment.getInstance(position, recitePlanList.get(position), reciteId, turn);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class can return a fragment already held by the FragmentManager, so setData
            // pushes the current day's plan into it. Without this, a reused page would show old
            // data.
            RecitePlanFragment fragment = (RecitePlanFragment) super.instantiateItem(container, position);
            fragment.setData(position, recitePlanList.get(position), reciteId);

            return fragment;
        }


        // forces pages to be rebuilt on every data change
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
