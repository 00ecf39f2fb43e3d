/*
 * Shows a generated free study plan as a header of user and plan figures plus a month-by-month
 * calendar pager, and lets the user confirm the plan or ask to change it. onCreate reads the two
 * plan objects from the launch intent and lays out the title bar, then initView fills the header,
 * builds day-keyed maps from the plan's subject details and creates one calendar fragment per
 * month. Calendar cells can read those maps through getCellName, getCellArray and getFirstDate.
 * The confirm button posts the plan through createPlan, while the reset button either reopens the
 * plan editor or first asks the server through checkModify. Both requests are held in fields so a
 * repeat can cancel the previous one and onDestroy can cancel both.
 */
package com.sellatia.fakao.activity.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.shop.ShopListActivity;
import com.sellatia.fakao.dialog.CreatingPlanDialog;
import com.sellatia.fakao.entry.DiyFreePlanBean;
import com.sellatia.fakao.entry.FreeMainPlan;
import com.sellatia.fakao.fragment.plan.FreePlanCalendarFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.HoveringScrollview;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeMainPlanActivity extends BaseActivity {

    ViewGroup top;
    TextView titleBg;
    TitleView titleView;
    TextView name;
    ImageView avatar;
    TextView dateRange;
    TextView totalHour;
    ViewPager pager;
    TextView currentDate;
    TextView learnDay;
    TextView perHour;

    /**
     * The activity must be started with both extras present, as startInstanceActivity does,
     * because initView and onBackPressed read these objects without null checks.
     */
    DiyFreePlanBean diyFreePlanBean;
    FreeMainPlan freeMainPlan;

    List<Fragment> fragmentList;
    /**
     * Keyed by each subject detail's day string in yyyy-MM-dd form, matching the lookup in
     * getCellName; a later detail with the same day overwrites an earlier one.
     */
    Map<String, String> calendarData;
    Map<String, String[]> calendarArrayData;
    /**
     * Set once in initView to the pager height in pixels.
     */
    int cellHeight;
    ViewPagerAdapter adapter;

    /**
     * Pending requests are kept so a repeated action can cancel the earlier call and onDestroy can
     * cancel both.
     */
    Call<BaseResponse> createPlan;
    Call<BaseResponse> checkModify;
    CreatingPlanDialog dialog;

    View confirmPlan;
    View resetPlan;
    HoveringScrollview scrollview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_main_plan);
        diyFreePlanBean = (DiyFreePlanBean) getIntent().getSerializableExtra("diyFreePlanBean");
        freeMainPlan = (FreeMainPlan) getIntent().getSerializableExtra("freeMainPlan");
        titleView = findViewById(R.id.title_view);
        top = findViewById(R.id.top);
        titleBg = findViewById(R.id.title_bg);
        scrollview = findViewById(R.id.scroll_view);
        resetPlan = findViewById(R.id.reset_plan);
        confirmPlan = findViewById(R.id.confirm_plan);
        name = findViewById(R.id.name);
        avatar = findViewById(R.id.avatar);
        dateRange = findViewById(R.id.date_range);
        totalHour = findViewById(R.id.total_hour);
        pager = findViewById(R.id.pager);
        currentDate = findViewById(R.id.current_date);
        learnDay = findViewById(R.id.learn_day);
        perHour = findViewById(R.id.per_hour);

        // On API 23+ the status bar is made transparent, so the title is pushed down by the status
        // bar height. The header gets that height plus the title height plus 20dp of top padding,
        // and titleBg is sized to cover exactly the title area.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
            int top_h = getResources().getDimensionPixelSize(R.dimen.title_height) + DeviceUtil.getStatusHeight(this);
            top.setPadding(0, top_h + DeviceUtil.dp2px(this, 20), 0, DeviceUtil.dp2px(this, 60));
            titleBg.setHeight(top_h);
        }

        scrollview.setOnScrollListener(new HoveringScrollview.OnCustomserScrollListener() {
            @Override
            public void onMyScroll(int y) {
                // The title background fades in over the first 48dp of scroll. With 48dp = 144px,
                // y = 72 gives alpha 0.5, and any y of 144 or more gives full opacity.
                int bottom = DeviceUtil.dp2px(FreeMainPlanActivity.this, 48);
                if (Math.abs(y) <= 0) {
                    titleBg.setAlpha(0f);
                }else if (Math.abs(y) < bottom) {
                    titleBg.setAlpha(Math.abs(y) / (float) bottom);
                }else {
                    titleBg.setAlpha(1f);
                }
            }
        });

        initView();
    }

    /**
     * Started for a result with request code 1038. checkModify sets RESULT_OK before finishing
     * when the user opts to change the plan.
     */
    public static void startInstanceActivity(Activity activity, DiyFreePlanBean diyFreePlanBean, FreeMainPlan freeMainPlan) {
        Intent intent = new Intent(activity, FreeMainPlanActivity.class);
        intent.putExtra("diyFreePlanBean", diyFreePlanBean);
        intent.putExtra("freeMainPlan", freeMainPlan);
        activity.startActivityForResult(intent, 1038);
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes each pending callback reach onFailure with isCanceled() true, where it
        // returns early instead of touching the dialogs of a destroyed activity.
        if (createPlan != null) {
            createPlan.cancel();
        }

        if (checkModify != null) {
            checkModify.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While leftTime is positive the back key is swallowed, so confirm or reset is the only
        // way out. initView also omits the back arrow in that case.
        if (diyFreePlanBean.leftTime > 0) {
            return;
        }

        super.onBackPressed();
    }

    private void initView() {
        titleView.setTitle("定制计划");
        titleView.title.setTextColor(getResources().getColor(R.color.white));
        // The back arrow and the confirm button are exclusive. A plan with no time left gets a
        // back arrow and no confirm button; otherwise only confirm is shown.
        if (diyFreePlanBean.leftTime <= 0) {
            titleView.setBackListener(R.drawable.ic_back_white, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            confirmPlan.setVisibility(View.GONE);
        }else {
            confirmPlan.setVisibility(View.VISIBLE);
        }

        name.setText(UserRouterService.getUserName());
        Glide.with(this).load(UserRouterService.getUserAvatar()).apply(GlideOption.getAvatarOpt()).into(avatar);
        learnDay.setText(String.format("%s", freeMainPlan.getPlanTotalDay()));
        // Learn time is divided by 60 for display, so 120 shows as 2.
        perHour.setText(String.format("%s", freeMainPlan.getLearnTime() / 60));
        // Start and end times arrive as yyyy-MM-dd HH:mm:ss strings and are shown as
        // year.month.day without leading zeros.
        dateRange.setText(String.format("计划日期：%s-%s", DateUtil.getDateString(freeMainPlan.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy.M.d"),
                DateUtil.getDateString(freeMainPlan.getEndTime(), "yyyy-MM-dd HH:mm:ss", "yyyy.M.d")));
        totalHour.setText(String.format("%s", freeMainPlan.getPlanTotalTime()));
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        // The pager height is ten elevenths of the screen width minus 50dp, in integer arithmetic.
        // A 1080px screen with 50dp = 150px gives (1080 - 150) * 10 / 11 = 845.
        params.height = cellHeight = (DeviceUtil.getScreenWidth(this) - DeviceUtil.dp2px(this, 50)) * 10 / 11;
        pager.setLayoutParams(params);
        // The maps are created before the empty check, so cell lookups return null rather than
        // throwing when the plan has no subject details.
        calendarData = new HashMap<>();
        calendarArrayData = new HashMap<>();

        // With no subject details the method stops here. No adapter is set and adapter stays null,
        // which the month buttons check for.
        if (freeMainPlan.getSubjectDetail() == null || freeMainPlan.getSubjectDetail().size() <= 0) {
            return;
        }

        for (FreeMainPlan.SubjectDetailBean subjectDetailBean : freeMainPlan.getSubjectDetail()) {
            calendarData.put(subjectDetailBean.getDay(), subjectDetailBean.getName());
            calendarArrayData.put(subjectDetailBean.getDay(), subjectDetailBean.getArray());
        }

        // The first and last subject details serve as the ends of the month range. monthGap sets
        // the page count, and a gap of zero leaves the pager with no pages.
        String startYear = DateUtil.getDateString(freeMainPlan.getSubjectDetail().get(0).getDay(), "yyyy-MM-dd", "yyyy");
        String startMonth = DateUtil.getDateString(freeMainPlan.getSubjectDetail().get(0).getDay(), "yyyy-MM-dd", "M");

        String endYear = DateUtil.getDateString(freeMainPlan.getSubjectDetail().get(freeMainPlan.getSubjectDetail().size() - 1).getDay(), "yyyy-MM-dd", "yyyy");
        String endMonth = DateUtil.getDateString(freeMainPlan.getSubjectDetail().get(freeMainPlan.getSubjectDetail().size() - 1).getDay(), "yyyy-MM-dd", "M");

        int monthGap = DateUtil.betweenMonthByTwoCalendar(Integer.parseInt(startYear), Integer.parseInt(startMonth),
                Integer.parseInt(endYear), Integer.parseInt(endMonth));

        currentDate.setText(String.format("%s年%s月", startYear, startMonth));
        fragmentList = new ArrayList<>();
        // Each fragment receives only its page index. The header label starts at the first month
        // and is later taken from each page's own first calendar day.
        for (int i = 0; i < monthGap; i++) {
            FreePlanCalendarFragment fragment = FreePlanCalendarFragment.getFragment(i);
            fragmentList.add(fragment);
        }

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The label is rebuilt from the selected page's fragment, so it stays correct
                // whether the page changes by swipe or by the month buttons.
                Calendar calendar = ((FreePlanCalendarFragment) fragmentList.get(position)).getFirstCalendar();
                currentDate.setText(DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy年M月"));
            }
        });

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(adapter);
    }

    /**
     * Dispatches by view id; clicks from ids not listed here are ignored.
     */
    public void onFreeMainPlanClick(View view) {
        switch (view.getId()) {
            case R.id.pay_now:
                ShopListActivity.startInstanceActivity(this, ShopListActivity.idVip);
                break;
            case R.id.reset_plan:
                //重置计划
                if (diyFreePlanBean.leftTime > 0) {
                    DiyPlanActivity.startInstanceActivity(this, 0, new DiyFreePlanBean());
                    finish();
                }else {
                    //检查是否可以修改
                    checkModify();
                }
                break;
            case R.id.confirm_plan:
                //生成计划
                confirmPlan.setClickable(false);
                confirmPlan.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (confirmPlan != null) {
                            confirmPlan.setClickable(true);
                        }
                    }
                }, 1000);

                // For typeFashuo the user must first confirm a red warning that the plan can be
                // changed only after 7 days. Other app types create the plan at once.
                if (Config.getCurrentAppType() == Config.typeFashuo) {
                    SpannableString sp = new SpannableString("计划生成后，7天才可修改");
                    sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red3e)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    NormalDialog dialog = new NormalDialog.Builder(this).setContent(sp)
                            .setCancelText("取消").setOkText("确定").setOkColor(getResources().getColor(R.color.text_blue))
                            .setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    createPlan();
                                }
                            }).build();
                    dialog.show();
                }else {
                    createPlan();
                }
                break;
            case R.id.fore_month:
                //上个月
                if (adapter == null || pager.getCurrentItem() <= 0) {
                    return;
                }

                pager.setCurrentItem(pager.getCurrentItem() - 1);
                break;
            case R.id.next_month:
                //下个月
                if (adapter == null || pager.getCurrentItem() >= adapter.getCount() - 1) {
                    return;
                }

                pager.setCurrentItem(pager.getCurrentItem() + 1);
                break;
        }
    }

    /**
     * Formats the cell's instant as yyyy-MM-dd to match the map keys. Returns null for a day with
     * no plan entry.
     */
    public String getCellName(Calendar calendar) {
        String day = DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy-MM-dd");
        return calendarData.get(day);
    }

    /**
     * Same lookup as getCellName, but returns the day's array entry.
     */
    public String[] getCellArray(Calendar calendar) {
        String day = DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy-MM-dd");
        return calendarArrayData.get(day);
    }

    /**
     * Returns the first subject detail's day string, or null when the plan has no subject details.
     */
    public String getFirstDate() {
        if (freeMainPlan.getSubjectDetail() == null || freeMainPlan.getSubjectDetail().size() <= 0) {
            return null;
        }

        return freeMainPlan.getSubjectDetail().get(0).getDay();
    }

    /**
     * The progress dialog is shown before the request is sent. A successful reply only calls
     * setCanGoOn(true); the final notice appears from the dialog's onTimeUp callback.
     */
    public void createPlan() {
        dialog = new CreatingPlanDialog(this, new CreatingPlanDialog.OnTimeUpListener() {
            @Override
            public void onTimeUp() {
                // This dismiss uses the field, because the local dialog below is declared later.
                // The notice's OK button finishes the activity.
                dialog.dismiss();
                NormalDialog dialog = new NormalDialog.Builder(FreeMainPlanActivity.this).setContent("你的免费计划已经生成，我们将在明天开始给你安排学习计划")
                        .setOkText("知道了").setOkColor(getResources().getColor(R.color.text_blue))
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        }).build();
                dialog.show();
            }
        });
        dialog.show();

        // A still-pending earlier create request is cancelled so only one is in flight.
        if (createPlan != null) {
            createPlan.cancel();
        }

        // The body carries the user id plus the editor's learn time, mock type and subject array.
        // For typeFashuo it also adds the plan's course percentages converted to JSON.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("learnTime",diyFreePlanBean.learnTime);
        jsonObject.put("mockType",diyFreePlanBean.mockType);
        jsonObject.put("subjectArray" , diyFreePlanBean.getSubArray());
        if (Config.getCurrentAppType() == Config.typeFashuo) {
            jsonObject.put("coursePercent", JSON.toJSON(freeMainPlan.getCoursePercent()));
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        createPlan = RestClient.getCourseApi().createFreePlan(body);
        createPlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // An HTTP-level failure, or a nonzero business code below, closes the progress
                // dialog and passes the error to ResponseDeal.
                if (!response.isSuccessful()) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    ResponseDeal.dealHttpResponse("viewPlan", response.code());
                    return;
                }

                BaseResponse body = response.body();
                if (body == null) {
                    return;
                }

                if (body.getCode() != 0) {
                    ResponseDeal.dealResponse(body);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    return;
                }

                if (dialog != null) {
                    dialog.setCanGoOn(true);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls come from onDestroy or from a newer request and are ignored.
                if (call.isCanceled()) {
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Shows remindDialog while asking the server whether this user may reset the plan. The request
     * carries only the user id.
     */
    public void checkModify() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        if (checkModify != null) {
            checkModify.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        checkModify = RestClient.getCourseApi().checkCanModifyPlan(body);
        checkModify.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // remindDialog is closed on every response, before any branch runs.
                remindDialog.dismiss();
                if (!response.isSuccessful()) {
                    ResponseDeal.dealHttpResponse("checkModify", response.code());
                    return;
                }

                BaseResponse body = response.body();
                if (body == null) {
                    return;
                }

                // Nonzero codes other than 99999 show the server's message as a long toast. Code
                // 99999 goes to ResponseDeal.dealResponse.
                if (body.getCode() != 0) {
                    if (body.getCode() != 99999) {
                        MyApplication.getMyApplication().toast(body.getMsg(), Toast.LENGTH_LONG);
                    }else {
                        ResponseDeal.dealResponse(body);
                    }
                    return;
                }

                JSONObject jsonObject = JSON.parseObject(body.getData());
                // Only canResetPlan equal to 1 allows a change. A missing data object or any other
                // value shows the refusal toast.
                if (jsonObject != null && jsonObject.getIntValue("canResetPlan") == 1) {
                    int gap = 0;
                    // The interval quoted in the confirmation is 7 days for typeFashuo and 15
                    // otherwise. It is used only in the dialog text.
                    if (Config.getCurrentAppType() == Config.typeFashuo) {
                        gap = 7;
                    }else {
                        gap = 15;
                    }
                    NormalDialog dialog = new NormalDialog.Builder(FreeMainPlanActivity.this).setContent("修改计划间隔为" + gap + "天，" + gap + "天内只能修改一次计划。是否修改计划？")
                            .setOkText("是").setCancelText("否")
                            .setCancelColor(getResources().getColor(R.color.text_blue))
                            .setOkColor(getResources().getColor(R.color.text_blue))
                            .setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DiyPlanActivity.startInstanceActivity(FreeMainPlanActivity.this, 0, new DiyFreePlanBean());
                                    // RESULT_OK is returned to the activity that started this one
                                    // for a result, before the editor takes over.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }).build();
                    dialog.show();
                }else {
                    MyApplication.getMyApplication().toast("当前不能修改计划", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls are ignored. Otherwise the spinner closes and a network-failure
                // toast is shown.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
