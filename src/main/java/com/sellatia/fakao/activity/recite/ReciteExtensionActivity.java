/*
 * Shows a read-only summary of one review plan: its status, dates, study time, progress and
 * mastery figures, the options it was set up with, and a grid of question categories with their
 * counts. onCreate reads the plan id and course id from the Intent, binds every view, then calls
 * getConfigInfo. When that call succeeds it stores reciteConfigDetail and its nested reciteConfig,
 * starts getConfigCategory, and fills the screen through updateView. The category response refills
 * categoryList, the same list the Adapter reads, and then refreshes the grid. Both pending calls
 * are kept in fields so that a repeat request or onDestroy can cancel them.
 */
package com.sellatia.fakao.activity.recite;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.ReciteConfig;
import com.sellatia.fakao.entry.ReciteConfigCategory;
import com.sellatia.fakao.entry.ReciteConfigDetail;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 复习计划详情
 */
public class ReciteExtensionActivity extends BaseActivity implements View.OnClickListener {

    TitleView titleView;
    ScrollView scrollView;
    View contentView;

    /**
     * Plan key sent to getConfigInfo; stays 0 when the Intent has no "id" extra.
     */
    int id = 0;
    /**
     * Sent as recitationCourseId in the category request; getStringExtra sets it to null when the
     * extra is absent, so the "" default does not survive onCreate.
     */
    String reciteId = "";
    TextView topicCountTv;
    TextView stepTitleTv;
    TextView startTimeTv;//开始时间
    TextView statusTv;
    ImageView statusIv;
    View endTimeLayout;
    TextView endTimeTv;
    TextView studyTimeTv;
    TextView studyCountTv;
    TextView totalCountTv;
    TextView completePercentTv;
    TextView graspCountTv;
    TextView graspTotalCountTv;
    TextView graspPercentTv;
    View graspLayout;
    /**
     * The option views below are display-only: updateView shows just the option the plan uses and
     * hides the rest.
     */
    TextView topicRange1;
    TextView topicRange2;
    TextView topicWeight1;
    TextView topicWeight2;
    View topicWeightCheck1;
    View topicWeightCheck2;
    TextView pushWay1;
    TextView pushWay2;
    TextView showWay1;
    TextView showWay2;
    TextView showWay3;
    TextView hasGrasp1;
    TextView hasGrasp2;

    TextView categoryTipsTv;
    CustomGridView customGridView;

    Adapter adapter;

    /**
     * Null until the first successful detail response; updateView and getConfigCategory
     * dereference it, so they run only after it has been set.
     */
    ReciteConfig reciteConfig;
    ReciteConfigDetail reciteConfigDetail;
    /**
     * Kept so a new request or onDestroy can cancel a call that has not finished.
     */
    private Call<BaseResponse> getConfigInfo;//复习计划详情接口
    /**
     * The Adapter holds this same instance, so the list is cleared and refilled in place and then
     * notifyDataSetChanged is called, rather than being replaced.
     */
    List<ReciteConfigCategory> categoryList = new ArrayList<>();

    private Call<BaseResponse> getConfigCategory;//复习计划题目分类接口

    /**
     * 打开页面
     *
     * @param context
     */
    public static void startInstanceActivity(Context context, int id, String reciteId) {

        // The extra keys must match the ones onCreate reads; a missing "id" falls back to 0.
        Intent intent = new Intent(context, ReciteExtensionActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("reciteId", reciteId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the layout is set, because getConfigInfo uses id once every view is bound.
        id = getIntent().getIntExtra("id", 0);
        reciteId = getIntent().getStringExtra("reciteId");
        setContentView(R.layout.activity_recite_extension);
        titleView = findViewById(R.id.title_view);
        scrollView = findViewById(R.id.scroll_view);
        contentView = findViewById(R.id.content_layout);

        // On API 23 and above the status bar is made transparent, and the title view is padded
        // down by the status bar height so its content sits below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
        }
        titleView.setTitle("复习计划详情");
        // Title text and back icon are white to match the transparent-bar header.
        titleView.title.setTextColor(getResources().getColor(R.color.white));
        titleView.setBackListener(R.drawable.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        topicCountTv = findViewById(R.id.topic_count_tv);
        stepTitleTv = findViewById(R.id.step_title);
        startTimeTv = findViewById(R.id.start_time_tv);
        statusTv = findViewById(R.id.status_tv);
        statusIv = findViewById(R.id.status_iv);
        endTimeLayout = findViewById(R.id.end_time_layout);
        endTimeTv = findViewById(R.id.end_time_tv);
        studyTimeTv = findViewById(R.id.study_time_tv);
        studyCountTv = findViewById(R.id.study_count_tv);
        totalCountTv = findViewById(R.id.total_count_tv);
        completePercentTv = findViewById(R.id.complete_percent_tv);
        graspCountTv = findViewById(R.id.grasp_count_tv);
        graspTotalCountTv = findViewById(R.id.grasp_total_count_tv);
        graspPercentTv = findViewById(R.id.grasp_percent_tv);
        graspLayout = findViewById(R.id.grasp_layout);
        topicRange1 = findViewById(R.id.topic_range_1);
        topicRange1.setOnClickListener(this);
        topicRange2 = findViewById(R.id.topic_range_2);
        topicRange2.setOnClickListener(this);
        topicWeight1 = findViewById(R.id.topic_weight_1);
        topicWeight1.setOnClickListener(this);
        topicWeight2 = findViewById(R.id.topic_weight_2);
        topicWeight2.setOnClickListener(this);
        pushWay1 = findViewById(R.id.push_way_1);
        pushWay1.setOnClickListener(this);
        pushWay2 = findViewById(R.id.push_way_2);
        pushWay2.setOnClickListener(this);
        showWay1 = findViewById(R.id.show_way_1);
        showWay1.setOnClickListener(this);
        showWay2 = findViewById(R.id.show_way_2);
        showWay2.setOnClickListener(this);
        showWay3 = findViewById(R.id.show_way_3);
        showWay3.setOnClickListener(this);
        hasGrasp1 = findViewById(R.id.has_grasp_1);
        hasGrasp1.setOnClickListener(this);
        hasGrasp2 = findViewById(R.id.has_grasp_2);
        hasGrasp2.setOnClickListener(this);

        topicWeightCheck1 = findViewById(R.id.topic_weight_check_1);
        topicWeightCheck2 = findViewById(R.id.topic_weight_check_2);
        categoryTipsTv = findViewById(R.id.category_tips_tv);
        customGridView = findViewById(R.id.category_grid);
        // The adapter is given the shared categoryList, so later changes to that list appear in
        // the grid after notifyDataSetChanged.
        adapter = new Adapter(categoryList);
        customGridView.setAdapter(adapter);
        // Stops the grid from taking focus inside the ScrollView.
        customGridView.setFocusable(false);
        // Started last, because its callback calls updateView, which writes to every view bound
        // above.
        getConfigInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops callbacks from touching views after the screen is gone; both onFailure
        // handlers return early for cancelled calls.
        if (getConfigInfo != null) {
            getConfigInfo.cancel();
        }
        if (getConfigCategory != null) {
            getConfigCategory.cancel();
        }
        super.onDestroy();
    }

    /**
     * Cuts the value to its first ten characters and, if splitting on "-" gives three parts,
     * rebuilds it as year年month月day日; a YYYY-MM-DD value followed by a time becomes just the
     * formatted date. Null, empty or values shorter than ten characters come back unchanged, and a
     * ten-character prefix without three "-" parts comes back as that prefix.
     */
    private String getDateString(String date) {
        if (!TextUtils.isEmpty(date) && date.length() >= 10) {
            date = date.substring(0, 10);
            String[] tmp = date.split("-");
            if (tmp.length == 3) {
                date = String.format("%s年%s月%s日", tmp[0], tmp[1], tmp[2]);
            }
        }
        return date;
    }

    /**
     * Requires reciteConfig and reciteConfigDetail to be non-null; it is called only from the
     * detail success path, after both are assigned.
     */
    private void updateView() {
        stepTitleTv.setText(String.format("第%s次复习总结", reciteConfig.getConfigIndex()));
        startTimeTv.setText("开始时间：" + getDateString(reciteConfigDetail.getStartTime()));

        // Status 1 hides the end-time row, while 2 and 3 show it with the formatted end time. Any
        // other value leaves the status views as the layout defines them.
        switch (reciteConfig.getStatus()) {
            case 1://进行中
                statusTv.setText("进行中");
                statusTv.setTextColor(getResources().getColor(R.color.orange2e));
                statusIv.setImageResource(R.drawable.icon_recite_ing);
                endTimeLayout.setVisibility(View.GONE);
                break;
            case 2://未完成
                statusTv.setText("未完成");
                statusTv.setTextColor(getResources().getColor(R.color.red3e));
                statusIv.setImageResource(R.drawable.icon_recite_close);
                endTimeLayout.setVisibility(View.VISIBLE);
                endTimeTv.setText(getDateString(reciteConfigDetail.getEndTime()));
                break;
            case 3://已完成
                statusTv.setText("已完成");
                statusTv.setTextColor(getResources().getColor(R.color.text_blue));
                statusIv.setImageResource(R.drawable.icon_recite_complete);
                endTimeLayout.setVisibility(View.VISIBLE);
                endTimeTv.setText(getDateString(reciteConfigDetail.getEndTime()));
                break;
        }

        // Learn time is divided by 60 and rounded up, with anything under one minute raised to 1.
        // For example, 90 gives 1.5 and shows 2, 30 gives 0.5 and shows 1, and 0 also shows 1.
        float sumMinute = reciteConfigDetail.getLearnTime() / 60f;
        if (sumMinute < 1) {
            sumMinute = 1;
        }
        studyTimeTv.setText(String.valueOf((int) Math.ceil(sumMinute)));// 结束向上取整

        studyCountTv.setText(String.valueOf(reciteConfigDetail.getStudyCount()));
        totalCountTv.setText("/" + reciteConfigDetail.getTotalCount() + "  题");
        // The ratio is scaled to a percent. Values strictly between 0 and 100 show two decimals
        // (0.3333 shows 33.33), while 0 and 100 show as whole numbers ("0", "100"). A value above
        // 100 is cut to an int, not rounded.
        double complete = reciteConfigDetail.getFinishRatio() * 100;
        if (complete > 0 && complete < 100) {
            completePercentTv.setText(String.format("%.2f", complete));
        } else {
            completePercentTv.setText((int) complete * 1 + "");
        }
        // The mastery row appears only when the plan filters by mastery (hasGrasp 2); its total
        // reuses the same total count as the progress row.
        if (reciteConfig.getHasGrasp() == 2) {//选择掌握度
            graspLayout.setVisibility(View.VISIBLE);
            graspCountTv.setText(String.valueOf(reciteConfigDetail.getGraspCount()));
            graspTotalCountTv.setText("/" + reciteConfigDetail.getTotalCount() + "  题");

            // Formatted the same way as the completion percent.
            double graspPercent = reciteConfigDetail.getGraspRatio() * 100;
            if (graspPercent > 0 && graspPercent < 100) {
                graspPercentTv.setText(String.format("%.2f", graspPercent));
            } else {
                graspPercentTv.setText((int) graspPercent * 1 + "");
            }
        } else {
            graspLayout.setVisibility(View.GONE);
        }
        //配置此时的属性
        if (reciteConfig.getTopicRange() == 1) {//做题范围-仅未做
            topicRange1.setBackgroundResource(R.color.white);
            topicRange1.setTextColor(getResources().getColor(R.color.text_blue));
            topicRange1.setVisibility(View.VISIBLE);
        } else {
            topicRange1.setVisibility(View.GONE);
        }
        if (reciteConfig.getTopicRange() == 2) {//做题范围-仅做错
            topicRange2.setBackgroundResource(R.color.white);
            topicRange2.setTextColor(getResources().getColor(R.color.text_blue));
            topicRange2.setVisibility(View.VISIBLE);
        } else {
            topicRange2.setVisibility(View.GONE);
        }
        // Topic weights can hold several values, so both views are hidden first and each value
        // found in the collection reveals its view; this can show both, one or neither.
        topicWeight1.setVisibility(View.GONE);
        topicWeightCheck1.setVisibility(View.GONE);
        topicWeight2.setVisibility(View.GONE);
        topicWeightCheck2.setVisibility(View.GONE);
        for (int weight : reciteConfig.getTopicWeights()) {
            if (weight == 1) {//题目权重-从未做过的题，7天内做错的题
                topicWeight1.setBackgroundResource(R.color.white);
                topicWeight1.setTextColor(getResources().getColor(R.color.text_blue));
                topicWeight1.setVisibility(View.VISIBLE);
            }
            if (weight == 2) {//题目权重-从未做过的题
                topicWeight2.setBackgroundResource(R.color.white);
                topicWeight2.setTextColor(getResources().getColor(R.color.text_blue));
                topicWeight2.setVisibility(View.VISIBLE);
            }
        }
        if (reciteConfig.getPushWay() == 1) {//每日推送规则-仅上次做错
            pushWay1.setBackgroundResource(R.color.white);
            pushWay1.setTextColor(getResources().getColor(R.color.text_blue));
            pushWay1.setVisibility(View.VISIBLE);
        } else {
            pushWay1.setVisibility(View.GONE);
        }
        if (reciteConfig.getPushWay() == 2) {//每日推送规则-做错优先
            pushWay2.setBackgroundResource(R.color.white);
            pushWay2.setTextColor(getResources().getColor(R.color.text_blue));
            pushWay2.setVisibility(View.VISIBLE);
        } else {
            pushWay2.setVisibility(View.GONE);
        }
        if (reciteConfig.getShowWay() == 1) {//显示方式-乱序
            showWay1.setBackgroundResource(R.color.white);
            showWay1.setTextColor(getResources().getColor(R.color.text_blue));
            showWay1.setVisibility(View.VISIBLE);
        } else {
            showWay1.setVisibility(View.GONE);
        }
        if (reciteConfig.getShowWay() == 2) {//显示方式-按AABBCC
            showWay2.setBackgroundResource(R.color.white);
            showWay2.setTextColor(getResources().getColor(R.color.text_blue));
            showWay2.setVisibility(View.VISIBLE);
        } else {
            showWay2.setVisibility(View.GONE);
        }
        if (reciteConfig.getShowWay() == 3) {//显示方式-按ABCABC
            showWay3.setBackgroundResource(R.color.white);
            showWay3.setTextColor(getResources().getColor(R.color.text_blue));
            showWay3.setVisibility(View.VISIBLE);
        } else {
            showWay3.setVisibility(View.GONE);
        }
        if (reciteConfig.getHasGrasp() == 1) {//是否筛选掌握度-不筛选掌握度
            hasGrasp1.setBackgroundResource(R.color.white);
            hasGrasp1.setTextColor(getResources().getColor(R.color.text_blue));
            hasGrasp1.setVisibility(View.VISIBLE);
        } else {
            hasGrasp1.setVisibility(View.GONE);
        }
        if (reciteConfig.getHasGrasp() == 2) {//是否筛选掌握度-选择掌握度
            hasGrasp2.setBackgroundResource(R.color.white);
            hasGrasp2.setTextColor(getResources().getColor(R.color.text_blue));
            hasGrasp2.setVisibility(View.VISIBLE);
        } else {
            hasGrasp2.setVisibility(View.GONE);
        }
    }

    /**
     * 复习计划详情接口
     */
    public void getConfigInfo() {
        // Cancels any earlier detail request so only the newest response fills the screen.
        if (getConfigInfo != null) {
            getConfigInfo.cancel();
        }
        // When the user is not logged in, no request is made and the screen keeps its layout
        // defaults.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        // The dialog stays up for the request; it is dismissed in onResponse and in onFailure,
        // except for a cancelled call.
        remindDialog.show();
        getConfigInfo = RestClient.getNewStudyApi().getConfigInfo(id);
        getConfigInfo.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {//网络ok
                    BaseResponse baseResponse = response.body();
                    if (null != baseResponse) {
                        if (baseResponse.getCode() != 0) {//错误异常处理
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // The data string is parsed into the detail object, and the plan's
                            // options come from its config object. The category request is started
                            // before updateView, and both read reciteConfig.
                            reciteConfigDetail = JSON.parseObject(baseResponse.getData(), ReciteConfigDetail.class);
                            if (reciteConfigDetail != null) {
                                reciteConfig = reciteConfigDetail.getConfigVo();
                                getConfigCategory();//获取复习计划题目分类
                                updateView();
                            }
                        }
                    }
                } else {
                    // A non-2xx HTTP status is passed on with this tag, and the screen is not
                    // updated.
                    ResponseDeal.dealHttpResponse("getConfigInfo", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call, from onDestroy or a repeat getConfigInfo, returns before
                // dismissing the dialog or showing the failure toast.
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 获取复习计划题目分类接口
     */
    private void getConfigCategory() {
        // Cancels a previous category request so an older response cannot overwrite the grid.
        if (getConfigCategory != null) {
            getConfigCategory.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }

        // The JSON body carries the user id, the course id from the Intent, and the plan's topic
        // range, topic weights and subject ids.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());//用户的ruserId
        jsonObject.put("recitationCourseId", reciteId);//课程Id
        jsonObject.put("topicRange", reciteConfig.getTopicRange());//做题范围
        jsonObject.put("topicWeights", reciteConfig.getTopicWeights());//题目权重
        // updateTime is added only when it is non-empty; otherwise the key is left out.
        if (!TextUtils.isEmpty(reciteConfig.getUpdateTime())) {
            jsonObject.put("updateTime", reciteConfig.getUpdateTime());//更新时间（选填，有就传给后台）
        }
        jsonObject.put("categoryIds", reciteConfig.getCourseIds());//科目


        // The JSON text is sent as a UTF-8 application/json body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getConfigCategory = RestClient.getNewStudyApi().configCategory(body);
        getConfigCategory.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful() == true) {//网络ok
                    BaseResponse baseResponse = response.body();
                    if (null != baseResponse) {
                        if (baseResponse.getCode() != 0) {//错误异常处理
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // The list is cleared before parsing, so a null or empty result
                            // empties the grid while the total-count text and tips keep whatever
                            // they showed before.
                            categoryList.clear();
                            List<ReciteConfigCategory> list = JSON.parseArray(baseResponse.getData(), ReciteConfigCategory.class);
                            if (list != null && list.size() > 0) {
                                categoryList.addAll(list);
                                boolean all = false;//是否包括“全部”

                                // Adds up every category's count for the total and looks for
                                // categoryId 0, which marks an all-categories entry and turns on
                                // the tips. For example, counts 10 and 5 with no id 0 show
                                // "总题量：15题" and hide the tips.
                                int topicCount = 0;//总题量
                                for (ReciteConfigCategory category : categoryList) {
                                    topicCount += category.getCount();
                                    if (category.getCategoryId() == 0) {
                                        all = true;
                                    }
                                }
                                if (all) {//存在全部分类，展示tips
                                    categoryTipsTv.setVisibility(View.VISIBLE);
                                } else {
                                    categoryTipsTv.setVisibility(View.GONE);
                                }

                                topicCountTv.setText(String.format("总题量：%s题", topicCount));//总题量
                            }
                            // Runs after both success outcomes, so the grid always reflects the
                            // cleared or refilled list.
                            adapter.notifyDataSetChanged();

                        }
                    }
                } else {
                    // An HTTP error here leaves the grid and count as they were.
                    ResponseDeal.dealHttpResponse("getConfig", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // This call has no loading dialog, so a cancelled call just returns, and any other
                // failure only logs and shows a toast.
                if (call.isCanceled()) return;

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Reads the list it was given directly, which is the activity's categoryList, and treats a
     * null list as empty.
     */
    class Adapter extends BaseAdapter {
        List<ReciteConfigCategory> list;

        public Adapter(List<ReciteConfigCategory> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            // Always returns null, so row data must come from the list by position, as getView
            // does.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // Reuses recycled rows through the Holder stored in the view tag, and inflates a new
            // row only when none is passed in.
            if (view == null) {
                view = LayoutInflater.from(ReciteExtensionActivity.this).inflate(R.layout.item_recite_config, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            ReciteConfigCategory category = list.get(i);

            holder.titleTv.setText(category.getCategory());
            holder.countTv.setText(category.getCount() + "题");
            // Every row gets the same selected-style colours and a hidden check mark, because the
            // grid shows the plan's categories rather than a choice.
            holder.contentLayout.setBackgroundResource(R.color.white);
            holder.titleTv.setTextColor(getResources().getColor(R.color.text_blue));
            holder.countTv.setTextColor(getResources().getColor(R.color.text_blue));
            holder.check.setVisibility(View.GONE);
            return view;
        }
    }

    /**
     * Caches the row's four child views, found once per inflated row, so getView does not look
     * them up again.
     */
    class Holder {
        View contentLayout;
        TextView titleTv;
        TextView countTv;
        View check;

        Holder(View view) {
            contentLayout = view.findViewById(R.id.content_layout);
            titleTv = view.findViewById(R.id.title_tv);
            countTv = view.findViewById(R.id.count_tv);
            check = view.findViewById(R.id.check);
        }
    }
}
