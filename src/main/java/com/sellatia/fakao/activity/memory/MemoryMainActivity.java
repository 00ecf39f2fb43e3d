/*
 * Drives the home screen of a memorization plan: every onResume posts the user id to load
 * progress, and refreshData fills the progress circles, bar and counters or shows the guide
 * overlay when no current category exists. refreshData copies the current category id into
 * categoryId, and the click handlers pass it to the plan, list and test screens. getTodayTest asks
 * for a test for that category and opens the test screen, or shows a completion dialog for code
 * 51001. Both requests share the inherited remindDialog as a loading indicator, and each keeps its
 * pending Call so that a newer request can cancel the older one.
 */
package com.sellatia.fakao.activity.memory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.account.ResetActivity;
import com.sellatia.fakao.entry.MemoryData;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.widget.chart.CircleProgressView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener so one onClick serves every view registered with this, while the
 * title bar buttons use their own anonymous listeners.
 */
public class MemoryMainActivity extends BaseActivity implements View.OnClickListener {
    String TAG = "MemoryMainActivity";

    /**
     * True while the second guide step is showing, set by onActivityResult; it stops refreshData
     * from hiding the overlay until view_guide_4 is tapped.
     */
    boolean guidStart = false;

    // view
    TitleView titleView;
    RelativeLayout guideLayout;
    View viewGuide1, viewGuide4;
    View curCategoryView;
    View contentLayout;
    CircleProgressView paperProgressView;
    CircleProgressView normalProgressView;
    ZzHorizontalProgressBar studyProgress;
    TextView normalPractice, paperPractice, targetCategoryTv, startTodayTv, enterMemoryCardTv, targetNumTv, daysNumTv,
            studyProgressTv, todayTargetTv, todayReviewTv, curCategoryProgressTitleTv;

    /**
     * Stays 0 until refreshData copies the current category id, so taps before the first
     * successful load pass 0 to the plan, list and test screens.
     */
    int categoryId = 0;
    private Typeface typeface;

    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MemoryMainActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_main);
        setStatusBar(getResources().getColor(R.color.dn_white_d11));

        contentLayout = findViewById(R.id.content_layout);
        guideLayout = findViewById(R.id.guide_layout);
        viewGuide1 = findViewById(R.id.view_guide_1);
        viewGuide1.setOnClickListener(this);
        viewGuide4 = findViewById(R.id.view_guide_4);
        viewGuide4.setOnClickListener(this);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("速记本");
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark111_d80));
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setText("设置计划");
        titleView.rightText1.setTextSize(14);
        titleView.rightText1.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same forced-plan check as onClick, so the plan button also shows the
                // prompt instead of opening the plan screen.
                if(isForcePlan){
                    showPlanDialog();
                }else{
                    MemoryPlanActivity.startInstanceActivity(MemoryMainActivity.this, categoryId);
                }
            }
        });
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        curCategoryView = findViewById(R.id.cur_category_view);
        curCategoryView.setOnClickListener(this);
        paperProgressView = findViewById(R.id.paper_progress_view);
        paperProgressView.setOnClickListener(this);
        normalProgressView = findViewById(R.id.normal_progress_view);
        normalProgressView.setOnClickListener(this);
        normalPractice = findViewById(R.id.normal_practice_tv);
        normalPractice.setOnClickListener(this);
        paperPractice = findViewById(R.id.paper_practice_tv);
        paperPractice.setOnClickListener(this);
        startTodayTv = findViewById(R.id.start_today_tv);
        startTodayTv.setOnClickListener(this);
        enterMemoryCardTv = findViewById(R.id.enter_memory_card_tv);
        enterMemoryCardTv.setOnClickListener(this);

        targetNumTv = findViewById(R.id.target_num_tv);
        daysNumTv = findViewById(R.id.days_num_tv);
        targetCategoryTv = findViewById(R.id.target_category_tv);
        studyProgressTv = findViewById(R.id.study_progress_tv);
        todayTargetTv = findViewById(R.id.today_target_tv);
        todayReviewTv = findViewById(R.id.today_review_tv);
        studyProgress = findViewById(R.id.study_progress);
        curCategoryProgressTitleTv = findViewById(R.id.cur_category_progress_title_tv);

        // Both the guide overlay and the content get top padding equal to the status bar height,
        // so neither is drawn under the status bar.
        guideLayout.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
        contentLayout.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);

        setStatusBar(getResources().getColor(R.color.dn_white_d11));
        if(SharedPreferencesUtil.isNightMode(this)){
            setStatusBarFullTransparent(true);
        }else{
            setStatusBarFullTransparent(false);
        }

        // The font is loaded from assets once here and reused by refreshData for the two large
        // numbers, so it is not recreated on every refresh.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "font/DINAlternate-Bold.ttf");
    }

    MemoryData memoryData;

    /**
     * Expects memoryData to be non-null. With no current category it only shows the guide and
     * leaves the other views and categoryId as they were.
     */
    private void refreshData() {
        if (memoryData.getCurrCategoryProgress() == null) {
            guideLayout.setVisibility(View.VISIBLE);
        } else {
            // While the second guide step is active the overlay stays visible even though data has
            // loaded.
            if (!guidStart) {
                guideLayout.setVisibility(View.GONE);
            }
            paperProgressView.setData(memoryData.getPaperTotalProgress().getCompleteNum(), memoryData.getPaperTotalProgress().getTotalNum());
            normalProgressView.setData(memoryData.getCategoryTotalProgress().getCompleteNum(), memoryData.getCategoryTotalProgress().getTotalNum());
            targetNumTv.setTypeface(typeface);
            targetNumTv.setText(String.valueOf(memoryData.getToDayPlanProgress().getTotalNum()));
            daysNumTv.setTypeface(typeface);
            daysNumTv.setText(String.valueOf(memoryData.getRemainDayNum()));
            targetCategoryTv.setText(memoryData.getCurrCategoryProgress().getContent());
            categoryId = memoryData.getCurrCategoryProgress().getCategoryId();
            // The bar and the text beside it show the same complete and total counts, e.g. 12 done
            // of 40 gives the text "12/40".
            studyProgress.setProgress(memoryData.getCurrCategoryProgress().getProgressNum().getCompleteNum());
            studyProgress.setMax(memoryData.getCurrCategoryProgress().getProgressNum().getTotalNum());
            studyProgressTv.setText(memoryData.getCurrCategoryProgress().getProgressNum().getCompleteNum() + "/" + memoryData.getCurrCategoryProgress().getProgressNum().getTotalNum());
            todayTargetTv.setText(String.format("今日目标进度：%s/%s", memoryData.getToDayPlanProgress().getCompleteNum(), memoryData.getToDayPlanProgress().getTotalNum()));
            todayReviewTv.setText("今日记忆卡刷题：" + memoryData.getToDaySignNum());
            // The title switches to the finished message only when the remaining count is exactly
            // 0.
            if (memoryData.getCurrCategoryProgress().getProgressNum().getRemainNum() == 0) {
                curCategoryProgressTitleTv.setText("- 当前科目已完成，你可以更换科目计划了 -");
            } else {
                curCategoryProgressTitleTv.setText("- 当前科目速记进度 -");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes the screen show new progress after the plan, list or
        // test screen returns.
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose request code and result code are both 1045 starts the second guide
        // step: the overlay reappears with view_guide_4 in place of view_guide_1.
        if(requestCode == 1045 && resultCode == 1045) {
            guideLayout.setVisibility(View.VISIBLE);
            viewGuide1.setVisibility(View.GONE);
            viewGuide4.setVisibility(View.VISIBLE);
            guidStart = true;
        }
    }

    @Override
    public void onClick(View v) {
        // When isForcePlan is true, every registered view only opens the plan prompt and its own
        // action is skipped.
        if(isForcePlan){
            showPlanDialog();
        }else{
            switch (v.getId()) {
                // There is no break here, so tapping the last guide step hides the overlay, clears
                // guidStart and then falls into the start_today_tv case, which loads today's test.
                case R.id.view_guide_4:
                    guideLayout.setVisibility(View.GONE);
                    guidStart = false;
                case R.id.start_today_tv: {
                    getTodayTest();
                }
                break;
                case R.id.view_guide_1:
                    // The first guide step opens the plan screen with -1 as the category id rather
                    // than the current categoryId.
                    MemoryPlanActivity.startInstanceActivity(this, -1);
                    break;
                case R.id.cur_category_view:
                    MemoryPlanActivity.startInstanceActivity(this, categoryId);
                    break;
                case R.id.paper_progress_view:
                case R.id.paper_practice_tv:
                    // The third argument selects the list: 1 from the paper controls, 0 from the
                    // normal controls and 2 from the memory card entry.
                    MemoryListActivity.startInstanceActivity(this, categoryId, 1);
                    break;
                case R.id.normal_progress_view:
                case R.id.normal_practice_tv:
                    MemoryListActivity.startInstanceActivity(this, categoryId, 0);
                    break;
                case R.id.enter_memory_card_tv:
                    MemoryListActivity.startInstanceActivity(this, categoryId, 2);
                    break;
            }
        }
    }

    /**
     * Holds the latest memoryData request so that getData can cancel it when it runs again.
     */
    private Call<BaseResponse> getData;

    public void getData() {
        if (!remindDialog.isShowing())
            remindDialog.show();

        // A new onResume replaces any pending load. The cancelled call reaches onFailure and
        // returns there, leaving the dialog to the new load and showing no network toast.
        if (getData != null) {
            getData.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        // The request body is a JSON object holding only the user id under "ruserId".
        jsonObject.put("ruserId", UserRouterService.getUserId());

        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        (jsonObject.toJSONString()));

        getData = RestClient.getNewStudyApi().memoryData(requestBody);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The loading dialog closes on every response, successful or not, before the body
                // is checked.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // Any non-null body clears isForcePlan, whatever its code, so later clicks
                        // act normally again.
                        isForcePlan = false;
                        // A non-zero code is handed to ResponseDeal and memoryData keeps its
                        // previous value, so the screen shows the last loaded data.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // The data string is parsed into MemoryData; if parsing gives null,
                            // refreshData is skipped and the views stay unchanged.
                            memoryData = JSONObject.parseObject(baseResponse.getData(), MemoryData.class);
                            if (memoryData != null) {
                                refreshData();
                            }
                        }
                    }
                } else {
                    // A non-2xx HTTP status is passed to ResponseDeal tagged "getData", with no
                    // body parsing.
                    ResponseDeal.dealHttpResponse("getData", response.code());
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
     * Set to true once the user accepts the forced-plan prompt and the plan screen is opened.
     */
    private boolean isGotoPlan = false;
    private boolean isForcePlan = false;

    /**
     * Offers only a single button; accepting it opens the plan screen with -1 and true rather than
     * the current category.
     */
    private void showPlanDialog() {
        DialogHint.showDialog(this, "因为你的出题范围已经发生变化，请重新设置速记计划", "已做过的题目不会受到影响", null, "前往设置计划", null, new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        MemoryPlanActivity.startInstanceActivity(MemoryMainActivity.this, -1, true);
                        isGotoPlan = true;
                    }
                }
        );
    }

    /**
     * Holds the pending test request, cancelled when getTodayTest runs again so that only the
     * newest response opens a test.
     */
    private Call<BaseResponse> getTestCall;

    public void getTodayTest() {
        // Without a login the method shows the login prompt and returns before showing the loading
        // dialog or sending a request.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(this);
            return;
        }
        if (!remindDialog.isShowing())
            remindDialog.show();

        if (getTestCall != null) {
            getTestCall.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toString());
        // The category comes from categoryId as refreshData last set it, and 20 is passed as the
        // last argument of the test request.
        getTestCall = RestClient.getNewStudyApi().getMemoryTest3(requestBody, categoryId, 20);
        getTestCall.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            // Code 51001 shows the finished-category dialog; every other non-zero
                            // code goes to ResponseDeal.
                            if (baseResponse.getCode() == 51001) {
                                showDialog();
                            } else {
                                ResponseDeal.dealResponse(baseResponse);
                            }
                        } else {
                            String categoryTitle = baseResponse.getData();
                            // The test screen needs the loaded plan counts, so a missing title,
                            // memoryData or current category means nothing opens, although the
                            // loading dialog is already closed.
                            if (categoryTitle != null && memoryData != null
                                    && memoryData.getCurrCategoryProgress() != null) {
                                MemoryTestActivity.startInstanceActivity(MemoryMainActivity.this, categoryTitle, MemoryTestActivity.typeCategory,
                                        categoryId, memoryData.getToDayPlanProgress().getCompleteNum(), memoryData.getToDayPlanProgress().getTotalNum(),
                                        memoryData.getCurrCategoryProgress().getProgressNum().getTotalNum());
                            }
                        }

                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMemoryTest", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled request returns here without closing the dialog or showing a toast,
                // leaving both to the newer request that replaced it.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                MyLog.e(TAG, "getMemoryTest onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void showDialog() {
        // The response can arrive after the activity has started finishing, and Android cannot
        // attach a dialog to a window that is going away, so the dialog is skipped.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        BaseHintDialog dialog = new BaseHintDialog(this)
                .setNightMode(true);
        dialog.setTitleVisible(true).setMessage("该科目已经完成，请前往修改计划科目或者进入记忆卡进行记忆刷题")
                .setMsgGravity(Gravity.LEFT).setTips("注：如果想继续本科目速记刷题，请在设置计划页面重置科目")
                .setYesColor(R.color.dn_bluef6_bluec9);
        dialog.setTitle("温馨提示");
        dialog.setHideNoButton(false);
        dialog.setYesBold(false);
        // The yes button opens the memory card list (type 2) for the current category, and the no
        // button opens the plan screen for it; each closes the dialog first.
        dialog.setYesOnclickListener("前往记忆卡", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                MemoryListActivity.startInstanceActivity(MemoryMainActivity.this, categoryId, 2);
            }
        });
        dialog.setNoOnclickListener("设置计划", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
                MemoryPlanActivity.startInstanceActivity(MemoryMainActivity.this, categoryId);
            }
        });
        dialog.show();
    }

    /**
     * Points the user to the record-reset screen; whichever button is chosen, the dialog closes
     * and the screen is refreshed from the memoryData already held.
     */
    private void showDeleteCacheDialog() {
        BaseHintDialog dialog = new BaseHintDialog(this)
                .setNightMode(true);
        dialog.setTitleVisible(true).setMessage("由于速记本功能的更新，如果想更好地体验速记本新增的功能，请前往清空做题记录页面并选择速记本的做题记录清空。")
                .setMsgGravity(Gravity.LEFT).setTips("").setYesColor(R.color.dn_bluef6_bluec9);
        dialog.setTitle("温馨提示");
        dialog.setHideNoButton(false);
        dialog.setYesBold(false);
        dialog.setYesOnclickListener("暂不清空", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                refreshData();
            }
        });
        dialog.setNoOnclickListener("前往清空", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
                ResetActivity.startInstanceActivity(MemoryMainActivity.this);
                // This refresh runs right after the reset screen is started, not after it returns;
                // onResume reloads the data once the user comes back.
                refreshData();
            }
        });
        dialog.show();
        // Stores false under the "showDeleteCacheDialog" key right after the dialog is shown,
        // before the user picks either button.
        SharedPreferencesUtil.saveIsFirst(this, false, "showDeleteCacheDialog");
    }
}
