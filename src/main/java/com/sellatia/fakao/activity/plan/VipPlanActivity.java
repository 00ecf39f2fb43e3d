/*
 * Shows the VIP study plan as two swipeable tabs and lets the user change the daily study time
 * from the time button. onCreate builds a pager with a daily-plan fragment and a whole-plan
 * fragment. initTimeBtn stores the current minutes and batch and shows them as hours on the
 * button. Tapping the button runs getStudyTime, which fetches the allowed minute values for that
 * batch and offers them in a single-choice dialog. Confirming a different value calls
 * setStudyTime, which posts it and, on success, refreshes the button. Both requests share one Call
 * field, so starting either cancels whichever is still pending.
 */
package com.sellatia.fakao.activity.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.fragment.plan.VipDailyPlanFragment;
import com.sellatia.fakao.fragment.plan.VipMainPlanFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.SingleChooseDialog;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VipPlanActivity extends BaseActivity implements View.OnClickListener {
    ImageView back;
    ViewPager pager;
    SlidingTabLayout tabLayout;
    ViewPagerAdapter adapter;
    TextView time;
    /**
     * Current study time in minutes, as last passed to initTimeBtn with a positive value; used to
     * preselect and compare choices.
     */
    int min;
    /**
     * Sent with both requests; stays 0 until initTimeBtn is called with a positive min.
     */
    int batch;
    /**
     * Starts with plain startActivity, so no result comes back to the caller.
     */
    public static void startInstanceActivity(Context context){
        Intent intent = new Intent(context,VipPlanActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_plan);
        back = findViewById(R.id.back);
        time = findViewById(R.id.time);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(VipDailyPlanFragment.getFragment());
        fragments.add(VipMainPlanFragment.getFragment());
        adapter = new ViewPagerAdapter(getSupportFragmentManager(),fragments);
        pager.setAdapter(adapter);
        // Titles are matched to pages by position, so this order must follow the fragments list:
        // index 0 is the current-task page, index 1 the overall plan.
        String[] titles = new String[]{"当前任务","整体计划"};
        tabLayout.setViewPager(pager,titles);
        // Marks the first tab as selected so the indicator matches the pager's initial page.
        tabLayout.onPageSelected(0);

        back.setOnClickListener(this);
        time.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK counts, whatever the requestCode; the count check makes sure page index 1
        // exists before it is selected.
        if (resultCode == RESULT_OK){
            // switch to the overall plan tab
            if (pager != null && adapter != null && adapter.getCount() == 2){
                pager.setCurrentItem(1);
            }
        }
    }

    public void onClick(View v){
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.time:
                getStudyTime();
                break;
        }
    }

    /**
     * Defaults to true; within this class it changes only through setLastUseTimeNoZero.
     */
    boolean lastUseTimeNoZero = true;

    public boolean isLastUseTimeNoZero(){
        return lastUseTimeNoZero;
    }

    public void setLastUseTimeNoZero(boolean noZero){
        lastUseTimeNoZero = noZero;
    }

    /**
     * When min is zero or negative the button is hidden and the stored min and batch are left as
     * they were. Otherwise both are stored and whole hours are shown, rounded down: 150 minutes
     * shows 2小时.
     */
    public void initTimeBtn(int min,int batch){
        if (min > 0){
            this.min = min;
            this.batch = batch;
            int m =min/60;
            time.setText(String.format("%s小时",m));
            time.setVisibility(View.VISIBLE);
        }else {
            time.setVisibility(View.GONE);
        }
    }

    /**
     * One slot shared by getStudyTime and setStudyTime, so at most one of their requests is
     * pending at a time.
     */
    Call<BaseResponse> getStudyTime;

    public void getStudyTime(){
        // Checked first so a dialog already up from another request is not shown a second time.
        if (!remindDialog.isShowing()){
            remindDialog.show();
        }
        if (getStudyTime != null){
            // The cancelled call's onFailure returns early on isCanceled, so it leaves the
            // progress dialog up for this new request.
            getStudyTime.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId",UserRouterService.getUserId());
        jsonObject.put("batch",batch);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        getStudyTime = RestClient.getUserApi().getStudyTimeWithBath(requestBody);
        getStudyTime.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null){
                        if (baseResponse.getCode() == 0){
                            // The data field is read as a JSON array of integers, each a study
                            // time in minutes.
                            JSONArray jsonArray = JSON.parseArray(baseResponse.getData());
                            String[] times = new String[jsonArray.size()];
                            int[] sourceTimes = new int[jsonArray.size()];
                            // Picks the last entry equal to min, or 0 if none matches. With [60,
                            // 120, 180] and min 120, the labels are 1小时, 2小时, 3小时 and choose is 1.
                            int choose = 0;
                            for (int i = 0;i < jsonArray.size();i++){
                                times[i] = jsonArray.getIntValue(i)/60 + "小时";
                                sourceTimes[i] = jsonArray.getIntValue(i);
                                if (min == sourceTimes[i]){
                                    choose = i;
                                }
                            }
                            if (isDestroyed() || isFinishing()){
                                return;
                            }
                            SingleChooseDialog singleChooseDialog = new SingleChooseDialog(VipPlanActivity.this, times, new SingleChooseDialog.OnOKClickListener() {
                                @Override
                                public boolean onClick(int position) {
                                    // Choosing the value already in use closes the list with no
                                    // request. Either way the listener returns true.
                                    if (min != sourceTimes[position]) {
                                        SpannableStringBuilder sb = new SpannableStringBuilder();
                                        sb.append("当前学习时间为").append(String.valueOf(min / 60)).append("小时，是否修改学习时间为");
                                        SpannableString spannableString = new SpannableString("" + sourceTimes[position] / 60);
                                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red3e)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        sb.append(spannableString).append("小时？");
                                        // The button labelled 是 is set as the cancel button, and
                                        // its click is what calls setStudyTime; the 否 button gets
                                        // no listener here.
                                        new NormalDialog.Builder(VipPlanActivity.this)
                                                .setContent(sb)
                                                .setCancelText("是")
                                                .setOkText("否")
                                                .setCancelColor(getResources().getColor(R.color.text_blue))
                                                .setOkColor(getResources().getColor(R.color.text_blue))
                                                .setCancelClick(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // position and sourceTimes are captured from the
                                                        // list callback, so the minutes sent are the raw
                                                        // value, not the rounded hour label.
                                                        setStudyTime(sourceTimes[position]);
                                                    }
                                                })
                                                .build().show();
                                    }
                                    return true;
                                }
                            });
                            singleChooseDialog.show();
                            // Preselection is applied after show, using the index found in the
                            // loop above.
                            singleChooseDialog.setChoosePosition(choose);
                            singleChooseDialog.showTopLayout("确定");
                        }else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                }else {
                    // A non-2xx reply is passed on with its HTTP status code.
                    ResponseDeal.dealHttpResponse("getDailyPlan",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by a newer request exits here without touching the dialog or
                // showing an error.
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Sends the same ruserId and batch as getStudyTime plus learnTime in minutes, then confirms
     * the change and refreshes the button on success.
     */
    public void setStudyTime(int minutes) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getStudyTime != null) {
            getStudyTime.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("batch",batch);
        jsonObject.put("learnTime",minutes);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        getStudyTime = RestClient.getUserApi().updateUserLearnTime(requestBody);
        getStudyTime.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // The reply can arrive after the screen has closed, and the dialog
                            // needs a live activity.
                            if (isDestroyed() || isFinishing()) {
                                return;
                            }
                            SpannableStringBuilder sb = new SpannableStringBuilder();
                            sb.append(" 学习时间已修改为");
                            SpannableString spannableString = new SpannableString(String.valueOf(minutes / 60));
                            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red3e)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sb.append(spannableString).append("小时，你的计划将从明天开始以新时间排。请前往整体计划查看变更");
                            new NormalDialog.Builder(VipPlanActivity.this)
                                    .setContent(sb)
                                    .setOkText("知道了")
                                    .setOkColor(getResources().getColor(R.color.text_blue))
                                    .build().show();
                            // Updates min, so the next getStudyTime preselects this value; batch
                            // is passed back unchanged.
                            initTimeBtn(minutes,batch);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    // Non-2xx status is reported with the same tag string used by getStudyTime.
                    ResponseDeal.dealHttpResponse("getDailyPlan", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled by a newer request, so the dialog belongs to that request and is left
                // alone.
                if (call.isCanceled())
                    return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
