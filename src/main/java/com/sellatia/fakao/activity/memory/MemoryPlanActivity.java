/*
 * Lets the user pick a daily question count for a memory-study category and save it as a plan on
 * the server. onCreate reads the category id, then getData fetches the plan options, and
 * refreshData fills the picker with them. Choosing a picker row sets perNum, which setPlan sends;
 * a successful save closes the screen. Category changes go out to MemoryCategoryActivity and come
 * back through onActivityResult, which fetches again. The getData and setPlan call fields hold the
 * in-flight requests, so a new request cancels the one it replaces and onDestroy cancels both.
 */
package com.sellatia.fakao.activity.memory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.MemoryPlan;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.widget.chart.PickerScrollView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.BaseHintDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemoryPlanActivity extends BaseActivity implements View.OnClickListener {
    String TAG = "MemoryMainActivity";
    TitleView titleView;
    View setPlanTv;
    TextView remainNumTv;
    TextView tipsTv;
    PickerScrollView pickerScrollView;
    View resetCategory;
    TextView categoryNameTv;
    TextView categoryPlanNameTv;
    /**
     * Holds the pending plan fetch so a later getData or onDestroy can cancel it.
     */
    private Call<BaseResponse> getData;
    /**
     * Shared by both setPlan and resetPlan, so starting either one cancels a pending save or
     * reset.
     */
    private Call<BaseResponse> setPlan;
    View contentLayout;
    /**
     * Set from the "forced" extra; when true, getData adds changeType to the request body.
     */
    boolean isForced = false;
    MemoryPlan memoryPlan;
    RelativeLayout guideLayout;
    View viewGuide1;
    View viewGuide2;
    /**
     * Launches with request code 1045 and only a categoryId; isForced then falls back to false in
     * onCreate.
     */
    public static void startInstanceActivity(Activity context,int categoryId){
        Intent intent = new Intent();
        intent.setClass(context,MemoryPlanActivity.class);
        intent.putExtra("categoryId",categoryId);
        context.startActivityForResult(intent,1045);
    }

    /**
     * Same launch as above, with the forced flag passed on in the "forced" extra.
     */
    public static void startInstanceActivity(Activity context,int categoryId,boolean isForced){
        Intent intent = new Intent();
        intent.setClass(context,MemoryPlanActivity.class);
        intent.putExtra("categoryId",categoryId);
        intent.putExtra("forced",isForced);
        context.startActivityForResult(intent,1045);
    }


    @Override
    protected void onDestroy() {
        // Cancelling here means callbacks don't fire and touch views after the activity is gone.
        if(getData!=null){
            getData.cancel();
        }
        if(setPlan!=null){
            setPlan.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_plan);
        setStatusBar(getResources().getColor(R.color.dn_white_d11));

        contentLayout = findViewById(R.id.content_layout);
        guideLayout = findViewById(R.id.guide_layout);
        viewGuide1 = findViewById(R.id.view_guide_1);
        viewGuide1.setOnClickListener(this);
        viewGuide2 = findViewById(R.id.view_guide_2);
        viewGuide2.setOnClickListener(this);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("设置计划");
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark111_d80));
        titleView.setBackListener(R.drawable.dn_back,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setPlanTv = findViewById(R.id.set_plan_tv);
        setPlanTv.setOnClickListener(this);
        remainNumTv = findViewById(R.id.remain_num_tv);
        tipsTv = findViewById(R.id.tips_tv);
        resetCategory = findViewById(R.id.reset_category_tv);
        resetCategory.setOnClickListener(this);
        categoryNameTv = findViewById(R.id.category_name_tv);
        categoryNameTv.setOnClickListener(this);
        categoryPlanNameTv = findViewById(R.id.category_plan_name_tv);
        // A missing extra gives 0, which matches no branch below: no fetch runs and the guide
        // stays hidden.
        categoryId = getIntent().getIntExtra("categoryId",0);
        isForced = getIntent().getBooleanExtra("forced",false);
        // Both overlays are pushed down by the status bar height so their content starts below it.
        guideLayout.setPadding(0, DeviceUtil.getStatusHeight(this),0,0);
        contentLayout.setPadding(0, DeviceUtil.getStatusHeight(this),0,0);
        setStatusBar(getResources().getColor(R.color.dn_white_d11));
        if(SharedPreferencesUtil.isNightMode(this)){
            setStatusBarFullTransparent(true);
        }else {
            setStatusBarFullTransparent(false);
        }

        // Only a positive id is fetched; -1 means no category has been chosen yet.
        if(categoryId>0) {
            getData(categoryId + "");
        }
        // With no category, the first guide step is shown, and its tap opens category selection.
        if(categoryId ==-1){
            guideLayout.setVisibility(View.VISIBLE);
            viewGuide1.setVisibility(View.VISIBLE);
            viewGuide2.setVisibility(View.GONE);
        } else{
            guideLayout.setVisibility(View.GONE);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Set only when a category comes back while categoryId is still -1, so refreshData shows the
     * second guide step just once.
     */
    boolean firstReturn = false;
    /**
     * Called only after getData or resetPlan has parsed a non-null memoryPlan, so memoryPlan is
     * never null here.
     */
    private void refreshData(){
        pickerScrollView = findViewById(R.id.scroll_picker_view);
        if(memoryPlan.getPlanNumList()!=null && memoryPlan.getPlanNumList().size()>0){
            pickerScrollView.setData(memoryPlan.getPlanNumList());
            // perNum is changed only by this listener, so the count that setPlan sends is the last
            // row the user or setSelected landed on.
            pickerScrollView.setOnSelectListener(new PickerScrollView.onSelectListener() {
                @Override
                public void onSelect(MemoryPlan.PlanNumListBean selectItem) {
                    perNum = selectItem.getTopicNum();
                    tipsTv.setText(String.format("- 计划所需天数%s天  ,  计划完成时间%s -",selectItem.getDayNum(),
                            DateUtil.getDateString(selectItem.getCompleteDate(),"yyyy.M.dd")));
                }
            });
            int selectIndex = 0;
            // The loop doesn't break, so the last recommended entry wins; with no recommended
            // entry, row 0 is selected. For example, if entries 1 and 3 are recommended, index 3
            // is picked.
            for(int index = 0;index<memoryPlan.getPlanNumList().size();index++){
                if(memoryPlan.getPlanNumList().get(index).isRecommend()){
                    selectIndex = index;
                }
            }
            pickerScrollView.setSelected(selectIndex);
        } else{
            tipsTv.setText(String.format("- 计划所需天数%s天  ,  计划完成时间%s -",0,
                    DateUtil.getDateString(System.currentTimeMillis(),"yyyy.M.dd")));
        }

        categoryNameTv.setText(memoryPlan.getName());
        // Assumes getProgressNum() is non-null.
        remainNumTv.setText(""+memoryPlan.getProgressNum().getRemainNum());
        // The second guide step asks the user to confirm the plan now that a category is chosen.
        if(firstReturn){
            guideLayout.setVisibility(View.VISIBLE);
            viewGuide1.setVisibility(View.GONE);
            viewGuide2.setVisibility(View.VISIBLE);
        }else{
            guideLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_guide_1:{
                // Opens category selection with -1, the same id used for first-time setup.
                MemoryCategoryActivity.startInstanceActivity(this,-1);
            }break;
            case R.id.view_guide_2:{
                // Sets result code 1045 for the caller before the plan is saved.
                setResult(1045);
            }
            // falls through to save the plan
            case R.id.set_plan_tv:{
                setPlan();
            }break;
            // Lets the user switch category; the choice comes back through onActivityResult.
            case R.id.category_name_tv:{
                MemoryCategoryActivity.startInstanceActivity(this,categoryId);
            }break;
            case R.id.reset_category_tv:{
                showResetDialog();
            }

            break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1212 is handled, and only when data came back, so a cancelled pick
        // leaves the current category in place.
        if(requestCode == 1212){
            if(data!=null){
                // This check must come before categoryId is overwritten; otherwise the first-setup
                // case could no longer be detected.
                if(categoryId==-1){
                    firstReturn = true;
                }
                // Falls back to the current id if the extra is missing, so the refetch then
                // reloads the same category.
                categoryId = data.getIntExtra("categoryId",categoryId);
                categoryName = data.getStringExtra("categoryName");
                getData(categoryId+"");
            }
        }
    }
    /**
     * Asks the user to confirm before resetPlan runs; the cancel button only closes the dialog.
     */
    private void showResetDialog(){
        BaseHintDialog dialog = new BaseHintDialog(this).setNightMode(true);
        dialog.setTitleVisible(true).setMessage("重置科目会将科目重置为未做过状态可以重新再刷一轮").setMsgGravity(Gravity.LEFT)
                .setTips("注：不会影响记忆卡的内容").setYesColor(R.color.dn_bluef6_bluec9);
        dialog.setTitle("温馨提示");
        dialog.setHideNoButton(false);
        dialog.setYesBold(false);
        dialog.setYesOnclickListener("重置计划", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                resetPlan();

            }
        });
        dialog.setNoOnclickListener("取消", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The category id is passed as a string and sent with the user id; a successful reply replaces
     * memoryPlan and refreshes the screen.
     */
    public void getData(String categoryId) {

        // One progress dialog covers all requests; showing it only when hidden avoids a second
        // show when calls overlap.
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }

        // Cancelling the previous fetch lets a fast category change win over an older reply that
        // would arrive late.
        if(getData!=null){
            getData.cancel();
        }

        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        // changeType is added only when true, so a normal fetch sends just the user id.
        if(isForced){
            json.put("changeType",isForced);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json.toJSONString());
        getData = RestClient.getNewStudyApi().memoryPlanData(requestBody,categoryId);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is dismissed before checking the result, so it closes for success,
                // error codes and empty bodies alike.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        // A code of 0 means success; any other code is handed to ResponseDeal, and
                        // memoryPlan keeps its old value.
                        if (body.getCode() == 0) {
                            memoryPlan = JSONObject.parseObject(body.getData(),MemoryPlan.class);
                            if(memoryPlan !=null){
                                refreshData();
                            }
                        } else{
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getData", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns without dismissing the dialog, since the request that
                // replaced it owns the dialog now.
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
     * Set from the launch intent and replaced by the category picker's result; setPlan and
     * resetPlan both send it.
     */
    int categoryId =0;
    /**
     * Starts at 0 and changes only when a picker row is selected.
     */
    int perNum = 0;
    /**
     * Stored from the picker's result but not read anywhere else in this class.
     */
    String categoryName = "";
    /**
     * Saves the chosen daily count for the current category; on success the activity finishes and
     * any result set earlier is returned.
     */
    public void setPlan() {

        if(!remindDialog.isShowing()){
            remindDialog.show();
        }

        if(setPlan!=null){
            setPlan.cancel();
        }

        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json.toJSONString());
        // Both the category and the per-day count go in the call's parameters; the JSON body
        // carries only the user id.
        setPlan = RestClient.getNewStudyApi().memorySetPlan(requestBody,categoryId,perNum);
        setPlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            // Only a zero code closes the screen; failures leave it open so the
                            // user can retry.
                            finish();
                        } else{
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("setPlan", response.code());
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
     * Resets progress for the current category on the server and shows the plan data returned in
     * the same reply.
     */
    public void resetPlan() {

        if(!remindDialog.isShowing()){
            remindDialog.show();
        }

        // Uses the setPlan slot, so a pending save is cancelled by a reset and the other way
        // round.
        if(setPlan!=null){
            setPlan.cancel();
        }

        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json.toJSONString());
        setPlan = RestClient.getNewStudyApi().memoryResetPlan(requestBody,categoryId);
        setPlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            //重置成功
                            MyApplication.getMyApplication().toast("重置成功",0);
                            // The reset reply carries fresh plan data, so no separate getData call
                            // is needed to refresh the picker.
                            memoryPlan = JSONObject.parseObject(body.getData(),MemoryPlan.class);
                            if(memoryPlan !=null){
                                refreshData();
                            }
                        } else{
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    // HTTP errors are reported under the "setPlan" tag, the same tag the save
                    // request uses.
                    ResponseDeal.dealHttpResponse("setPlan", response.code());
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
}
