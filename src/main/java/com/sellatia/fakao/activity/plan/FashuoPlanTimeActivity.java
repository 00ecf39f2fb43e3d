/*
 * Lets the user split their daily study time among the course types they ticked, then asks the
 * server to preview a plan built from that split. onCreate totals the ticked courses' hours per
 * course type, sorts the types by hours, and fills three maps with starting percentages, minimum
 * percentages and exact shares. The adapter shows one editable row per type and writes each edit
 * straight back into its bean. Submit checks those values, turns them into fractions and passes
 * them to viewPlan. A successful response opens FreeMainPlanActivity and closes this screen with a
 * result flag.
 */
package com.sellatia.fakao.activity.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.DiyFreePlanBean;
import com.sellatia.fakao.entry.FashuoCoursePercentBean;
import com.sellatia.fakao.entry.FreeMainPlan;
import com.sellatia.fakao.entry.PlanCourse;
import com.sellatia.fakao.fragment.study.HomeFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FashuoPlanTimeActivity extends BaseActivity implements View.OnClickListener {
    TitleView titleView;
    TextView title, subTitle, submit,reset;
    ScrollView scrollView;
    CustomListView listView;
    Adapter adapter;
    List<FashuoCoursePercentBean> percentBeanList;
    /**
     * Starting whole-number percentages keyed by course type name, kept so reset can put every row
     * back to them.
     */
    Map<String,String> originPercent;
    /**
     * Lowest percentage per course type name that still lets the type's hours fit into the days
     * left; submit rejects anything below it.
     */
    Map<String,Integer> minPercent;
    /**
     * Exact unrounded share per type, used only for the daily-minutes text in each row, so that
     * text does not change when the user edits a percentage.
     */
    Map<String,Float> originFloatPercent;
    DiyFreePlanBean diyFreePlanBean;
    /**
     * Only the latest preview request is kept here, so it can be cancelled when a new one starts
     * or when the screen is destroyed.
     */
    Call<BaseResponse> createPlan;

    /**
     * Started for a result so the caller can read the "finish" extra that viewPlan sets after a
     * plan is created.
     */
    public static void startInstanceActivity(Activity activity,DiyFreePlanBean diyFreePlanBean) {
        Intent intent = new Intent(activity, FashuoPlanTimeActivity.class);
        intent.putExtra("diyFreePlanBean", diyFreePlanBean);
        activity.startActivityForResult(intent, 0);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fashuo_plan_time);

        diyFreePlanBean = (DiyFreePlanBean)getIntent().getSerializableExtra("diyFreePlanBean");
        // With no selection there is nothing to divide, so the screen closes before any views are
        // bound.
        if(diyFreePlanBean == null ){
            MyApplication.getMyApplication().toast("请选择课程",0);
            finish();
            return;
        }
        titleView = findViewById(R.id.title_view);
        title = findViewById(R.id.title);
        subTitle = findViewById(R.id.sub_title);
        submit = findViewById(R.id.submit);
        scrollView = findViewById(R.id.scroll_view);
        listView = findViewById(R.id.list_view);
        reset = findViewById(R.id.reset);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Groups the ticked child courses by type name: a second course with the same name adds
        // its hours to the existing bean, and the last one seen sets courseType.
        Map<String,FashuoCoursePercentBean> types = new HashMap<>();
        for(PlanCourse p : diyFreePlanBean.timetable){
            List<PlanCourse> childList = p.getChildList();
            if(childList != null){
                for(PlanCourse c : childList){
                    Boolean check = diyFreePlanBean.checkMap.get(c.getId());
                    // checkMap returns null for courses that were never toggled, so only an
                    // explicit true counts as ticked.
                    if(check != null && check){
                        //统计课程类型时间占比
                        FashuoCoursePercentBean temp = types.get(c.getCourseTypeName());
                        if(temp == null){
                            temp = new FashuoCoursePercentBean();
                        }
                        temp.setCourseType(c.getCourseType());
                        temp.setCourseTypeName(c.getCourseTypeName());
                        temp.setTotalTime(temp.getTotalTime() + c.getTotalTime());
                        types.put(c.getCourseTypeName(),temp);
                    }
                }
            }
        }

        originPercent = new HashMap<>();
        originFloatPercent = new HashMap<>();
        minPercent = new HashMap<>();

        percentBeanList = new ArrayList<>();
        int total = 0;
        for(String key : types.keySet()){
            FashuoCoursePercentBean tempBean = types.get(key);
            total += tempBean.getTotalTime();
            percentBeanList.add(tempBean);
        }
        // Sorts by totalTime, largest first, so the last row, which takes the rounding remainder,
        // is the smallest type.
        Collections.sort(percentBeanList, new Comparator<FashuoCoursePercentBean>() {
            @Override
            public int compare(FashuoCoursePercentBean b1, FashuoCoursePercentBean b2) {
                return b2.getTotalTime() - b1.getTotalTime();
            }
        });//降序
        int percent = 100;
        for(int i = 0 ; i < percentBeanList.size(); i++){
            FashuoCoursePercentBean tempBean = percentBeanList.get(i);
            float tempPercent = tempBean.getTotalTime() * 100f / total;
            originFloatPercent.put(tempBean.getCourseTypeName(),tempPercent);

            // Hours become minutes (*60), are spread over the days left, and are divided by daily
            // learnTime minutes to give a percentage, rounded down. For example, 30 hours, 100
            // days and 60 minutes a day give 30*60*100/100/60 = 30.
            int min = (int)Math.floor(tempBean.getTotalTime() * 60f * 100f / HomeFragment.dayLeft / diyFreePlanBean.learnTime);
            minPercent.put(tempBean.getCourseTypeName(),min);

            // Every row but the last is rounded and subtracted from 100, and the last row takes
            // what is left, so the starting values add up to exactly 100. For example, three equal
            // types give 33, 33 and 34.
            if(i == percentBeanList.size() - 1){
                tempBean.setPercent(String.valueOf(percent));
                originPercent.put(tempBean.getCourseTypeName(),String.valueOf(percent));
            }else{
                int tempWholePercent = Math.round(tempPercent);
                percent -= tempWholePercent;
                tempBean.setPercent(String.valueOf(tempWholePercent));
                originPercent.put(tempBean.getCourseTypeName(),String.valueOf(tempWholePercent));
            }
        }

        subTitle.setText(String.format("距离考试还剩%s天",HomeFragment.dayLeft));

        adapter = new Adapter();
        listView.setAdapter(adapter);

        reset.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if(createPlan != null){
            createPlan.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reset:{
                // Only the percent strings are restored; the maps were never changed by editing,
                // so they still hold the starting values.
                for(int i = 0 ; i < percentBeanList.size(); i++){
                    FashuoCoursePercentBean tempBean = percentBeanList.get(i);
                    tempBean.setPercent(originPercent.get(tempBean.getCourseTypeName()));
                }
                adapter.notifyDataSetChanged();
            }
                break;
            case R.id.submit:{
                int total = 0;
                for(int i = 0 ; i < percentBeanList.size(); i++){
                    FashuoCoursePercentBean tempBean = percentBeanList.get(i);
                    // Checks run in row order and stop at the first problem found: an empty value,
                    // then zero, then a value below the type's minimum. The total is checked only
                    // after every row passes.
                    if(TextUtils.isEmpty(tempBean.getPercent())){
                        MyApplication.getMyApplication().toast("请输入" + tempBean.getCourseTypeName() + "学习时间百分比",0);
                        return;
                    }else {
                        int p = Integer.parseInt(tempBean.getPercent());
                        if(p == 0){
                            MyApplication.getMyApplication().toast(tempBean.getCourseTypeName() + "学习时间百分比不能为0", Toast.LENGTH_SHORT);
                            return;
                        }
                        total += p;
                        //判断是否低于最小百分比
                        if(p < minPercent.get(tempBean.getCourseTypeName())){
                            new NormalDialog.Builder(this)
                                    .setContent(tempBean.getCourseTypeName() + "时间必须≥" +
                                            String.valueOf(minPercent.get(tempBean.getCourseTypeName())) +
                                            "%，才能在考试前学完此课程")
                                    .setOkText("知道了")
                                    .setOkColor(getResources().getColor(R.color.text_blue))
                                    .build().show();
                            return;
                        }
                    }
                }
                // The sum must be exactly 100; the toast says "greater than" or "less than"
                // depending on which side the total falls.
                if(total != 100){
                    MyApplication.getMyApplication().toast("您分配的总时间不能" + (total > 100 ? "大于" : "小于") + "100%",0);
                    return;
                }

                // The beans are copied before conversion, so the on-screen rows keep their whole
                // numbers if the request fails and the user tries again. A value of 34 is sent as
                // 34/100f = 0.34, formatted by DeviceUtil.getFloatString.
                List<FashuoCoursePercentBean> temp = new ArrayList<>();
                for(int i = 0; i < percentBeanList.size(); i++){
                    FashuoCoursePercentBean item = new FashuoCoursePercentBean(percentBeanList.get(i));
                    item.setPercent(DeviceUtil.getFloatString(Float.parseFloat(item.getPercent()) / 100f,2,2));
                    temp.add(item);
                }

                viewPlan(temp);
            }
                break;
        }
    }

    public void viewPlan(List<FashuoCoursePercentBean> list) {
        if(!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Cancelling the previous call makes its onFailure see isCanceled and return, so it cannot
        // dismiss the dialog that belongs to this new request.
        if(createPlan != null){
            createPlan.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        // The request joins the user id and the mock type, subjects and daily minutes from the
        // selection with the submitted percentages as "coursePercent".
        jsonObject.put("learnTime", diyFreePlanBean.learnTime);
        jsonObject.put("mockType", diyFreePlanBean.mockType);
        jsonObject.put("subjectArray", diyFreePlanBean.getSubArray());
        jsonObject.put("coursePercent", JSON.toJSON(list));

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        createPlan = RestClient.getCourseApi().viewFreePlan(requestBody);
        createPlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        // A zero code means success. The data string is parsed into FreeMainPlan,
                        // given this selection's mockType, and passed on together with the
                        // selection. The "finish" result then tells the caller to close as well.
                        if (body.getCode() == 0) {
                            FreeMainPlan freeMainPlan = JSON.parseObject(body.getData(), FreeMainPlan.class);
                            if (freeMainPlan != null) {
                                freeMainPlan.setMockType(diyFreePlanBean.mockType);
                                FreeMainPlanActivity.startInstanceActivity(FashuoPlanTimeActivity.this,diyFreePlanBean,freeMainPlan);
                                Intent intent = new Intent();
                                intent.putExtra("finish",true);
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        } else {
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("viewPlan", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call leaves the dialog alone, because cancellation comes either from
                // a newer request, which owns the dialog, or from onDestroy.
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
     * Rows are read straight from percentBeanList by position; getItem and getItemId are not used
     * for lookup.
     */
    class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            return percentBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call, so each row's TextWatcher is bound only to the
            // bean for its own position.
            View view = LayoutInflater.from(FashuoPlanTimeActivity.this).inflate(R.layout.item_fashuo_time,parent,false);
            TextView name = view.findViewById(R.id.name);
            TextView time = view.findViewById(R.id.time);
            TextView percent = view.findViewById(R.id.percent);

            FashuoCoursePercentBean bean = percentBeanList.get(position);
            name.setText(bean.getCourseTypeName());
            float tempPercent = originFloatPercent.get(bean.getCourseTypeName());
            // Daily minutes use the exact share, cut off to a whole number. A share of 33.33% with
            // 60 minutes gives 19.99, shown as 19.
            time.setText(String.format("总选择课时：%s小时，每日学习时长%s分钟",bean.getTotalTime(),(int)(tempPercent * diyFreePlanBean.learnTime / 100f)));
            percent.setText(bean.getPercent());

            percent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit is stored on the shared bean, which is the value that submit
                    // checks and reset overwrites.
                    bean.setPercent(s.toString());
                }
            });

            return view;
        }
    }
}
