/*
 * Runs a multi-step wizard that builds a free study plan, with each step opened as a new instance
 * of this same activity through startActivityForResult. The step number and a serializable
 * DiyFreePlanBean travel in the intent. Step 0 picks the exam type (mockType), and step 1 loads
 * daily study-time options from the server, picks one, then fetches the course timetable. Each
 * step from 2 up shows one timetable stage as a checklist capped by leftTime. Updated beans flow
 * back down the stack through setResult under "data", and a "finish" extra closes every instance
 * once the plan is shown.
 */
package com.sellatia.fakao.activity.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.DiyFreePlanBean;
import com.sellatia.fakao.entry.FreeMainPlan;
import com.sellatia.fakao.entry.PlanCourse;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.RoundBackgroundColorSpan;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiyPlanActivity extends BaseActivity {

    TitleView titleView;
    Adapter adapter;
    TextView title, subTitle, submit;
    CustomListView listView;
    ScrollView scrollView;
    List<Integer> timeList;
    /**
     * step 0 is exam type, step 1 is study time, and any higher step shows timetable stage step-2.
     * choosePosition stays -1 until a row is tapped and is only meaningful in steps 0 and 1.
     */
    int step, choosePosition = -1;
    /**
     * One result intent is reused for every setResult call, so the "data" and "finish" extras it
     * carries build up over this instance's life.
     */
    Intent intent = new Intent();
    /**
     * The three pending calls are kept so they can be cancelled before being reissued and in
     * onDestroy.
     */
    Call<BaseResponse> getCourse;
    Call<BaseResponse> createPlan;
    Call<BaseResponse> getTime;
    DiyFreePlanBean diyFreePlanBean;
    /**
     * The fakao app offers two exam types and the other app one; the click handler maps row
     * positions to mockType values.
     */
    String[] _examType = Config.getCurrentAppType() == Config.typeFakao ? new String[]{
            "客观题", "主观题"
    } : new String[]{"法硕"};

    /**
     * Always uses request code 0. The child receives the bean through the intent extra, so its
     * edits come back here only via onActivityResult.
     */
    public static void startInstanceActivity(Activity activity, int step, DiyFreePlanBean diyFreePlanBean) {
        Intent intent = new Intent(activity, DiyPlanActivity.class);
        intent.putExtra("step", step);
        intent.putExtra("diyFreePlanBean", diyFreePlanBean);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_plan);
        step = getIntent().getIntExtra("step", 0);
        // No bean is created here, so every caller, including the first, must pass one, because
        // every step writes into or reads from it.
        diyFreePlanBean = (DiyFreePlanBean) getIntent().getSerializableExtra("diyFreePlanBean");
        titleView = findViewById(R.id.title_view);
        title = findViewById(R.id.title);
        subTitle = findViewById(R.id.sub_title);
        submit = findViewById(R.id.submit);
        scrollView = findViewById(R.id.scroll_view);
        listView = findViewById(R.id.list_view);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        timeList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // The adapter's overridden notifyDataSetChanged also refreshes the chosen-time header on
        // course steps.
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (step) {
                    case 0:
                        choosePosition = position;
                        // Worked mapping: in fakao, row 0 sets mockType 1 and row 1 sets 3. In the
                        // other app the only row, 0, sets mockType 2.
                        if (position == 0) {
                            if (Config.getCurrentAppType() == Config.typeFakao)
                                diyFreePlanBean.mockType = 1;
                            else
                                diyFreePlanBean.mockType = 2;
                        } else {
                            diyFreePlanBean.mockType = 3;
                        }
                        break;
                    case 1:
                        choosePosition = position;
                        // The raw server value is stored unchanged; the adapter shows it divided
                        // by 60 as hours, and the request labels it as minutes.
                        diyFreePlanBean.learnTime = timeList.get(position);
                        break;
                    default:
                        // Toggles the course. Unchecking is always allowed, but checking is
                        // refused when it would exceed leftTime. For example, with leftTime 100
                        // and 80 already chosen, a 30-hour course gives 110 > 100, so a toast is
                        // shown and nothing changes.
                        PlanCourse course = diyFreePlanBean.timetable.get(step - 2).getChildList().get(position);
                        if (diyFreePlanBean.checkMap.get(course.getId()) != null && diyFreePlanBean.checkMap.get(course.getId())) {
                            diyFreePlanBean.checkMap.put(course.getId(), false);
                        }else {
                            if (diyFreePlanBean.getChosenTime()+course.getTotalTime() > diyFreePlanBean.leftTime){
                                MyApplication.getMyApplication().toast("选择的课程总时长超过学习时长，请重新选择科目", Toast.LENGTH_SHORT);
                                // Returning here also skips the refresh, since nothing changed.
                                return;
                            }
                            diyFreePlanBean.checkMap.put(course.getId(), true);
                        }
                        // The result is updated on every toggle, so pressing back still hands the
                        // current selection to the previous stage.
                        intent.putExtra("data", diyFreePlanBean);
                        setResult(RESULT_OK, intent);
                        break;
                }
                adapter.notifyDataSetChanged();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (step) {
                    case 0:
                        // Steps 0 and 1 require a single choice before moving on.
                        if (choosePosition < 0) {
                            MyApplication.getMyApplication().toast("请选择考试类型", Toast.LENGTH_SHORT);
                            return;
                        }
                        startInstanceActivity(DiyPlanActivity.this, step+1, diyFreePlanBean);
                        break;
                    case 1:
                        if (choosePosition < 0) {
                            MyApplication.getMyApplication().toast("请选择学习时长", Toast.LENGTH_SHORT);
                            return;
                        }
                        // Step 1 does not advance directly; it waits for the timetable and a
                        // confirmation dialog.
                        getFreeCourse();
                        break;
                    default:
                        // True on the last stage. With 3 stages, step 4 shows index 2, and 3 <= 3
                        // means all stages have been seen.
                        if (diyFreePlanBean.timetable.size() <= step-1) {
                            //全部选择完
                            if (diyFreePlanBean.getChosenTime() <= 0){
                                MyApplication.getMyApplication().toast("请至少选择一个科目", Toast.LENGTH_SHORT);
                                return;
                            }
                            // The fashuo app hands off to its own scheduling screen, while the
                            // other app asks the server for a plan preview.
                            if (Config.getCurrentAppType() == Config.typeFashuo){
                                FashuoPlanTimeActivity.startInstanceActivity(DiyPlanActivity.this,diyFreePlanBean);
                            }else {
                                viewPlan();
                            }
                        } else {
                            startInstanceActivity(DiyPlanActivity.this, step+1, diyFreePlanBean);
                        }
                        break;
                }
            }
        });
        switch (step) {
            case 0:
                // Only the first step shows a close icon, since it is the entry point of the
                // wizard.
                titleView.back.setImageResource(R.drawable.close_x);
                title.setText("选择考试类型");
                submit.setText("下一步");
                break;
            case 1:
                title.setText("每日预计学习时长?");
                submit.setText("下一步");
                // The list stays empty until the time options arrive.
                getDayStudyTime();
                // The cast assumes the scroll view sits in a LinearLayout. Weight 1 lets it take
                // the remaining height on this step.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                params.weight = 1;
                scrollView.setLayoutParams(params);
                break;
            default:
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                params1.weight = 1;
                scrollView.setLayoutParams(params1);
                // rightText1 is a read-only label; the adapter's notifyDataSetChanged fills it
                // with chosen versus available time.
                titleView.rightText1.setTextColor(getResources().getColor(R.color.gray666));
                titleView.rightText1.setTextSize(12);
                titleView.rightText1.setClickable(false);
                titleView.rightText1.setVisibility(View.VISIBLE);
                PlanCourse course = diyFreePlanBean.timetable.get(step - 2);
                // Example: at step 2 with 3 stages, the title reads the stage content followed by
                // "（1/3）".
                title.setText(String.format("%s选择（%s）", course.getContent(), (step - 1) + "/" + diyFreePlanBean.timetable.size()));
                if (!TextUtils.isEmpty(course.getNotice())) {
                    subTitle.setText(course.getNotice());
                    subTitle.setVisibility(View.VISIBLE);
                } else {
                    subTitle.setVisibility(View.GONE);
                }
                // Only fakao's last stage is labelled as generating the plan. Every other course
                // step, including fashuo's last, says to choose the next stage.
                if (diyFreePlanBean.timetable.size() <= step - 1 && Config.getCurrentAppType() == Config.typeFakao)
                    submit.setText("生成计划");
                else
                    submit.setText("选择下一阶段");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finish flag from any child cascades: this instance sets its own finish result and
        // closes, so the whole chain of steps unwinds.
        if (resultCode == RESULT_OK) {
            if (data.getBooleanExtra("finish", false)) {
                intent.putExtra("finish", true);
                setResult(RESULT_OK, intent);
                finish();
            } else if (step > 1) {
                diyFreePlanBean = (DiyFreePlanBean) data.getSerializableExtra("data");
                intent.putExtra("data", diyFreePlanBean);
                setResult(RESULT_OK, intent);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled calls return early in onFailure, so no toast or dialog call happens after
        // destruction.
        if (getCourse != null)
            getCourse.cancel();
        if (createPlan != null)
            createPlan.cancel();
        if (getTime != null)
            getTime.cancel();
        super.onDestroy();
    }

    /**
     * Requests the stages for the chosen learnTime and mockType. On success it fills leftTime and
     * timetable, then offers a dialog that opens step 2.
     */
    public void getFreeCourse() {
        // The progress dialog is dismissed on any response or on a non-cancelled failure.
        if (!remindDialog.isShowing())
            remindDialog.show();
        // Cancelling an earlier request means a double tap leaves only the latest one running.
        if (getCourse != null)
            getCourse.cancel();
        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        params.put("learnTime", diyFreePlanBean.learnTime);//(单位:分钟
        params.put("mockType", diyFreePlanBean.mockType);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                params.toJSONString());
        getCourse = RestClient.getCourseApi().getFreeDiyCourse(requestBody);
        getCourse.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(body.getData());
                            if (jsonObject != null) {
                                diyFreePlanBean.leftTime = jsonObject.getIntValue("leftTime");
                                JSONArray jsonArray = jsonObject.getJSONArray("timetable");
                                // The timetable is replaced even when the array is missing, so it
                                // ends up empty and falls into the "cannot customize" toast below.
                                diyFreePlanBean.timetable = new ArrayList<>();
                                if (jsonArray != null) {
                                    List<PlanCourse> list = JSON.parseArray(jsonArray.toString(), PlanCourse.class);
                                    if (list != null) {
                                        for (PlanCourse course : list) {
                                            // Stages without children are dropped, so every course
                                            // step has rows, and the step count covers only
                                            // non-empty stages.
                                            if (course.getChildList() != null && course.getChildList().size() > 0) {
                                                diyFreePlanBean.timetable.add(course);
                                            }
                                        }
                                    }
                                }
                                // Both a positive time budget and at least one stage are needed to
                                // continue.
                                if (diyFreePlanBean.leftTime > 0 && diyFreePlanBean.timetable.size() > 0) {
                                    SpannableStringBuilder content = new SpannableStringBuilder("我们为你提供了" + diyFreePlanBean.timetable.size());
                                    content.append("个学习阶段可供选择。根据你选择的学习时间以及实际考试时间，你的计划总时长为");
                                    NormalDialog dialog = new NormalDialog.Builder(DiyPlanActivity.this)
                                            .setContent(content)
                                            .setSubContentText(diyFreePlanBean.leftTime + "小时")
                                            .setContentBold(false)
                                            .setContentSize(15)
                                            .setOkColor(getResources().getColor(R.color.text_blue))
                                            .setOkText("开始选择科目")
                                            .setOkClick(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // This runs on step 1, so it opens step 2, the first
                                                    // stage.
                                                    startInstanceActivity(DiyPlanActivity.this, step+1, diyFreePlanBean);
                                                }
                                            }).build();
                                    dialog.show();
                                    dialog.content.setGravity(Gravity.LEFT);
                                } else {
                                    MyApplication.getMyApplication().toast("当前时间不能定制免费计划", Toast.LENGTH_SHORT);
                                }
                            }
                        } else {
                            // Non-zero server codes are handed to the shared response handler.
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getFreeCourse", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call came from onDestroy or a reissue, so it leaves the UI
                // untouched.
                if (call.isCanceled())
                    return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Sends all checked subjects as subjectArray. On success it opens the plan preview, sets a
     * finish result and closes, which unwinds the earlier steps through onActivityResult.
     */
    public void viewPlan() {
        if (!remindDialog.isShowing())
            remindDialog.show();
        if (createPlan != null)
            createPlan.cancel();
        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        params.put("learnTime", diyFreePlanBean.learnTime);//(单位:分钟
        params.put("mockType", diyFreePlanBean.mockType);
        // getSubArray is built from the bean, which by this point holds the selections made across
        // all stages.
        params.put("subjectArray", diyFreePlanBean.getSubArray());
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                params.toJSONString());
        createPlan = RestClient.getCourseApi().viewFreePlan(requestBody);
        createPlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            FreeMainPlan mainPlan = JSON.parseObject(body.getData(), FreeMainPlan.class);
                            if (mainPlan != null) {
                                // The plan carries the chosen mockType into the preview screen.
                                mainPlan.setMockType(diyFreePlanBean.mockType);
                                FreeMainPlanActivity.startInstanceActivity(DiyPlanActivity.this, diyFreePlanBean, mainPlan);
                                intent.putExtra("finish", true);
                                setResult(RESULT_OK, intent);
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
                if (call.isCanceled())
                    return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Loads the daily study-time options for the chosen mockType into timeList.
     */
    public void getDayStudyTime() {
        if (!remindDialog.isShowing())
            remindDialog.show();
        if (getTime != null)
            getTime.cancel();
        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        params.put("mockType", diyFreePlanBean.mockType);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                params.toJSONString());
        getTime = RestClient.getUserApi().getDayStudyTime(requestBody);
        getTime.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            // Clearing first keeps a repeated fetch from duplicating options.
                            timeList.clear();
                            List<Integer> list = JSON.parseArray(body.getData(), Integer.class);
                            timeList.addAll(list);
                            adapter.notifyDataSetChanged();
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
                if (call.isCanceled())
                    return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * One adapter serves every step; the step field picks the data source.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row counts are exam types on step 0 and time options on step 1. On later steps they
            // are the current stage's children, which are non-empty because empty stages were
            // filtered out.
            if (step == 0)
                return _examType.length;
            else if (step == 1)
                return timeList.size();
            else
                return diyFreePlanBean.timetable.get(step - 2).getChildList().size();
        }

        @Override
        public Object getItem(int position) {
            // Items are only their positions; getView looks data up directly by step.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            // Keeps the header in sync on every refresh. For example, 40 chosen out of 100 shows
            // "已选时长：40/100" with the 40 in blue.
            if (step > 1) {
                SpannableString string = new SpannableString(""+diyFreePlanBean.getChosenTime());
                string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.rightText1.setText("已选时长：");
                titleView.rightText1.append(string);
                titleView.rightText1.append("/"+diyFreePlanBean.leftTime);
            }
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled, so every visibility and icon below is set each time rather than
            // left from a previous row.
            if (convertView == null) {
                convertView = LayoutInflater.from(DiyPlanActivity.this).inflate(R.layout.item_diy_free_plan, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // check1 is the multi-select mark for course steps; check2 is the single-choice mark
            // for steps 0 and 1.
            if (step > 1) {
                holder.check1.setVisibility(View.VISIBLE);
                holder.check2.setVisibility(View.GONE);
                holder.subTitle.setVisibility(View.VISIBLE);
                // doneStudy is hidden first and shown again only for learned courses, so recycled
                // rows do not keep the tag.
                holder.doneStudy.setVisibility(View.GONE);
            } else {
                holder.check2.setVisibility(View.VISIBLE);
                holder.check1.setVisibility(View.GONE);
                holder.subTitle.setVisibility(View.GONE);
                holder.doneStudy.setVisibility(View.GONE);
            }
            PlanCourse reCourses;
            String title;
            switch (step) {
                case 0:
                    holder.title.setText(_examType[position]);
                    break;
                case 1:
                    // Integer division truncates: a value of 90 is shown as "1小时".
                    title = timeList.get(position) / 60 + "小时";
                    holder.title.setText(title);
                    break;
                default:
                    reCourses = diyFreePlanBean.timetable.get(step - 2).getChildList().get(position);
                    holder.title.setText(reCourses.getContent());
                    // The fashuo app appends the course type as a small rounded badge after a tab.
                    if (Config.getCurrentAppType() == Config.typeFashuo){
                        SpannableString spannableString = new SpannableString(reCourses.getCourseTypeName());
                        spannableString.setSpan(new RoundBackgroundColorSpan(DiyPlanActivity.this, R.color.white, R.color.orange2e), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new RelativeSizeSpan(0.79f), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.title.append("\t");
                        holder.title.append(spannableString);
                    }
                    holder.subTitle.setText(String.format("总时长：%s小时", reCourses.getTotalTime()));
                    if (reCourses.getLearned() == 1) {
                        holder.doneStudy.setVisibility(View.VISIBLE);
                    }
                    // A course missing from checkMap counts as unchecked.
                    if (diyFreePlanBean.checkMap.get(reCourses.getId()) != null && diyFreePlanBean.checkMap.get(reCourses.getId())) {
                        holder.check1.setImageResource(R.drawable.check_ic_p_big);
                    } else {
                        holder.check1.setImageResource(R.drawable.check_ic_n_big);
                    }
                    break;
            }
            // check2 is always set but only visible in steps 0 and 1; on course steps
            // choosePosition stays -1.
            if (choosePosition == position) {
                holder.check2.setImageResource(R.drawable.check_ic_p_big);
            } else {
                holder.check2.setImageResource(R.drawable.check_ic_n_big);
            }
            return convertView;
        }

        /**
         * Caches the row's views so recycled rows skip repeated lookups.
         */
        class Holder {
            ImageView check1, check2;
            TextView title, subTitle, doneStudy;

            Holder(View view) {
                check1 = view.findViewById(R.id.check1);
                check2 = view.findViewById(R.id.check2);
                title = view.findViewById(R.id.title);
                subTitle = view.findViewById(R.id.sub_title);
                doneStudy = view.findViewById(R.id.done_study);
            }
        }
    }

}
