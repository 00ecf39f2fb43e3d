/*
 * Lets the user configure or inspect one review plan for a recitation course and save it to the
 * server. onCreate wires the option buttons and the category grid, then getConfig loads the
 * current plan; updateView redraws the options from it and calls getConfigCategory, which fetches
 * the categories and their question counts for the chosen range and weights. When status is 1 the
 * screen is read-only and the bottom button only offers ending the plan through showTipsDialog and
 * setConfigStatus; otherwise saveConfig posts the edited reciteConfig. After a save, a 3-second
 * CountDownTimer and the network callback share isLoading and isCountTimeFinish, and whichever of
 * the two finishes last opens RecitePlanActivity.
 */
package com.sellatia.fakao.activity.recite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.RecitePlanProgressDialog;
import com.sellatia.fakao.entry.ReciteConfig;
import com.sellatia.fakao.entry.ReciteConfigCategory;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 背诵计划
 */
public class ReciteConfigActivity extends BaseActivity implements View.OnClickListener {

    TitleView titleView;
    TextView topicCountTv;
    /**
     * Course id sent with every request as recitationCourseId or as the extensionConfig path
     * argument.
     */
    String reciteId = "";
    /**
     * Mode of the screen: 1 makes every option read-only and turns the save button into an
     * end-plan button. It starts from the intent, is replaced by the loaded config in updateView,
     * and is set to 3 after a successful end.
     */
    int status = 0;
    TextView saveConfigTv;
    TextView topicRange1, topicRange2;
    TextView topicWeight1, topicWeight2;
    /**
     * Check marks shown beside the two question-weight buttons while that weight is in
     * reciteConfig's weight list.
     */
    View topicWeightCheck1, topicWeightCheck2;
    TextView pushWay1, pushWay2;
    TextView showWay1, showWay2, showWay3;
    TextView hasGrasp1, hasGrasp2;
    /**
     * Review round number passed through to every RecitePlanActivity launch and to
     * setConfigStatus; values above 100 shift the title number (see the title formulas below).
     */
    int turn = 0;
    TextView categoryTipsTv;
    CustomGridView customGridView;
    View categoryDataLayout;
    TextView categoryEmptyTv;
    /**
     * Plan being edited, replaced by the server copy in getConfig and after a successful save;
     * null until getConfig answers unless an intent extra supplied one.
     */
    ReciteConfig reciteConfig;
    /**
     * Sum of the question counts of the categories taken into the plan, recomputed after each
     * category fetch and each grid click.
     */
    int topicCount = 0;
    /**
     * True only when the screen was opened with a ReciteConfig extra; back navigation then returns
     * to RecitePlanActivity instead of just closing.
     */
    boolean isPlanEnter = false;
    Adapter adapter;
    /**
     * Shared by the help dialog and the end-plan dialog; each show method overwrites it, so the
     * dismiss calls in the listeners act on the dialog shown last.
     */
    BaseHintDialog dialog;
    /**
     * Backing list handed to the adapter by reference, so clearing or filling it and then calling
     * notifyDataSetChanged is all the grid needs.
     */
    List<ReciteConfigCategory> categoryList = new ArrayList<>();

    /**
     * Entry used without a preloaded plan: only the id, round and initial status travel in the
     * intent, and isPlanEnter stays false.
     */
    public static void startInstanceActivity(Context context, String reciteId, int turn, int status) {
        Intent intent = new Intent(context, ReciteConfigActivity.class);
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("turn", turn);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    /**
     * Entry used with an existing plan object; status is then read from that object in onCreate
     * instead of from an extra.
     */
    public static void startInstanceActivity(Context context, String reciteId, ReciteConfig config, int turn) {
        Intent intent = new Intent(context, ReciteConfigActivity.class);
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("turn", turn);
        intent.putExtra("reciteConfig", config);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.reciteId = getIntent().getStringExtra("reciteId");
        this.reciteConfig = (ReciteConfig) getIntent().getSerializableExtra("reciteConfig");
        this.status = getIntent().getIntExtra("status", 0);
        this.turn = getIntent().getIntExtra("turn", 0);
        // A plan passed in overrides the status extra; the config itself is still replaced once
        // getConfig responds.
        if (reciteConfig != null) {
            status = reciteConfig.getStatus();
            isPlanEnter = true;
        }
        setContentView(R.layout.activity_recite_config);

        titleView = findViewById(R.id.title_view);
        // Provisional title until updateView rewrites it: turn 100 gives 1 (100 - 99), turn 102
        // gives 2 (102 - 100).
        titleView.setTitle(String.format("第%s次复习", turn - 100 == 0 ? turn - 99 : turn - 100));
        titleView.setBackListener(R.drawable.ic_back_day, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setRight1(R.drawable.recite_config_help, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });
        topicCountTv = findViewById(R.id.topic_count_tv);
        saveConfigTv = findViewById(R.id.save_config_tv);
        saveConfigTv.setOnClickListener(this);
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
        categoryDataLayout = findViewById(R.id.category_data_layout);
        categoryEmptyTv = findViewById(R.id.category_empty_tv);
        customGridView = findViewById(R.id.category_grid);
        adapter = new Adapter(categoryList);
        customGridView.setAdapter(adapter);
        // Toggling a category rebuilds courseIds and topicCount from the whole list rather than
        // patching them. Example: counts 30 (checked) and 20 (unchecked); clicking the second
        // gives a total of 50 and both ids in courseIds. The list is empty until getConfigCategory
        // fills it, which only runs once reciteConfig is set.
        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean check = categoryList.get(position).isCheck();
                categoryList.get(position).setCheck(!check);
                adapter.notifyDataSetChanged();
                topicCount = 0;
                reciteConfig.getCourseIds().clear();
                for (ReciteConfigCategory category : categoryList) {
                    // With a config of status 1 every category counts and is added, whatever its
                    // check state.
                    if (reciteConfig.getStatus() == 1) {
                        topicCount += category.getCount();
                        reciteConfig.getCourseIds().add(category.getCategoryId());
                    } else {
                        if (category.isCheck()) {
                            topicCount += category.getCount();
                            reciteConfig.getCourseIds().add(category.getCategoryId());
                        }
                    }
                }
                topicCountTv.setText(String.format("总题量：%s题", topicCount));
            }
        });
        // Loading starts the chain getConfig, updateView, getConfigCategory that fills the whole
        // screen.
        getConfig();
    }

    @Override
    public void onBackPressed() {
        // Reopens the plan screen with the current config before closing this one.
        if (isPlanEnter) {
            RecitePlanActivity.startInstanceActivity(getContext(), reciteId, turn, reciteConfig);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Kept so a newer category request can cancel the one still in flight; its onFailure then
     * returns quietly on isCanceled.
     */
    private Call<BaseResponse> getConfigCategory;

    /**
     * Fetches the categories matching the current range and weights and rebuilds categoryList, its
     * check marks and the total count. Called after every range or weight change and from
     * updateView, so rapid taps leave only the latest request alive.
     */
    private void getConfigCategory() {
        if (getConfigCategory != null) {
            getConfigCategory.cancel();
        }

        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        jsonObject.put("topicRange", reciteConfig.getTopicRange());
        // With no weight selected no request is made and only a toast is shown; the weight buttons
        // keep at least one weight, so this mainly guards configs loaded with an empty list.
        List<Integer> topicWeights = reciteConfig.getTopicWeights();
        if (topicWeights.size() == 0) {
            MyApplication.getMyApplication().toast("请选择题目级别", Toast.LENGTH_SHORT);
            return;
        }
        jsonObject.put("topicWeights", topicWeights);
        // Saved category ids go into the request only for a status-1 plan.
        if (status == 1) {
            jsonObject.put("categoryIds", reciteConfig.getCourseIds());
        }
        // updateTime is sent only when the config has a non-empty one, as a fresh default config
        // has none.
        if (!TextUtils.isEmpty(reciteConfig.getUpdateTime())) {
            jsonObject.put("updateTime", reciteConfig.getUpdateTime());
        }
        final RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getConfigCategory = RestClient.getNewStudyApi().configCategory(jsonBody);
        getConfigCategory.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // The old list is cleared only on a code-0 reply, so error replies leave
                        // the previous grid in place.
                        categoryList.clear();
                        List<ReciteConfigCategory> configList = JSON.parseArray(baseResponse.getData(),
                                ReciteConfigCategory.class);
                        if (configList != null && configList.size() > 0) {
                            categoryDataLayout.setVisibility(View.VISIBLE);
                            categoryEmptyTv.setVisibility(View.GONE);
                            for (ReciteConfigCategory category : configList) {
                                // A category is pre-checked when its id is in the config's
                                // courseIds, so a reloaded plan shows its saved subjects selected.
                                for (Integer id : reciteConfig.getCourseIds()) {
                                    if (id == category.getCategoryId()) {
                                        category.setCheck(true);
                                    }
                                }
                                categoryList.add(category);
                            }
                            // isNot becomes true when any returned category has id 0; that case
                            // shows the tips text and the adapter colors such an unchecked cell
                            // orange.
                            boolean isNot = false;
                            topicCount = 0;
                            for (ReciteConfigCategory category : categoryList) {
                                if (reciteConfig.getStatus() == 1) {
                                    topicCount += category.getCount();
                                } else {
                                    if (category.isCheck()) {
                                        topicCount += category.getCount();
                                    }
                                }
                                if (category.getCategoryId() == 0) {
                                    isNot = true;
                                }
                            }
                            if (isNot) {
                                categoryTipsTv.setVisibility(View.VISIBLE);
                            } else {
                                categoryTipsTv.setVisibility(View.GONE);
                            }
                            topicCountTv.setText(String.format("总题量：%s题", topicCount));
                        } else {
                            // An empty or unparsable data field hides the grid and shows the empty
                            // text; topicCountTv keeps its previous value here.
                            categoryDataLayout.setVisibility(View.GONE);
                            categoryEmptyTv.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Reported under the tag "getConfig" although this is the category request.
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

    /**
     * Pending save request; a new save cancels it first.
     */
    private Call<BaseResponse> saveConfig;
    /**
     * Created in the instance initializer, so it exists before onCreate and can be started again
     * for each save.
     */
    CountDownTimer countDownTimer;
    /**
     * Progress dialog shown during a save; set to null once dismissed so the next save builds a
     * new one, except after a failed request, where the same object is shown again.
     */
    private RecitePlanProgressDialog mRoundCornerProgressDialog;
    /**
     * Set when a plan has just been ended and cleared again when getConfig answers.
     */
    boolean isFinish = false;
    /**
     * True from the moment a save is sent until its response or failure arrives; the timer only
     * navigates once this is false.
     */
    boolean isLoading = false;
    /**
     * Marks that the 3-second minimum has passed; the save callback only navigates once this is
     * true.
     */
    boolean isCountTimeFinish = false;

    {
        // the progress dialog stays at least 3 seconds before moving on to the plan
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks put the flag back to false, so a true value left by an earlier save does
                // not count for a timer that has just been restarted.
                isCountTimeFinish = false;
            }

            @Override
            public void onFinish() {
                isCountTimeFinish = true;
                // Navigates only if the save already answered. Example: reply at 1.2 s does
                // nothing because the timer is still running, then this runs at 3 s with isLoading
                // false and opens the plan; with a reply at 4 s this sees isLoading true and does
                // nothing, and the callback navigates instead.
                if (mRoundCornerProgressDialog != null && mRoundCornerProgressDialog.isShowing() && !isLoading) {
                    mRoundCornerProgressDialog.updatePercent(100);
                    mRoundCornerProgressDialog.dismiss();
                    mRoundCornerProgressDialog = null;
                    MyApplication.getMyApplication().toast("计划设置成功", Toast.LENGTH_SHORT);
                    RecitePlanActivity.startInstanceActivity(getContext(), reciteId, turn, reciteConfig);
                    finish();
                }
            }
        };
    }

    /**
     * Validates the selections, writes them into reciteConfig, posts it as JSON and starts the
     * dialog and timer pair that decides when to leave the screen.
     */
    private void saveConfig() {
        if (saveConfig != null) {
            saveConfig.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        // An empty weight list is filled with both weights 1 and 2 before saving.
        List<Integer> topicWeights = reciteConfig.getTopicWeights();
        if (topicWeights.size() == 0) {
            topicWeights.add(1);
            topicWeights.add(2);
        }
        if (topicWeights.size() == 0) {
            MyApplication.getMyApplication().toast("请选择题目级别", Toast.LENGTH_SHORT);
            return;
        }

        // Selected subjects come from the grid's check flags, not from courseIds, so in this path
        // the visible selection is what gets saved.
        List<Integer> categoryIds = new ArrayList<>();
        for (ReciteConfigCategory category : categoryList) {
            if (category.isCheck()) {
                categoryIds.add(category.getCategoryId());
            }
        }
        if (categoryIds.size() == 0) {
            MyApplication.getMyApplication().toast("请选择科目", Toast.LENGTH_SHORT);
            return;
        }

        reciteConfig.setTopicWeights(topicWeights);
        reciteConfig.setCourseIds(categoryIds);
        reciteConfig.setRuserId(UserRouterService.getUserId());
        reciteConfig.setRecitationCourseId(reciteId);
        // Dialog, isLoading and timer are set before the request is sent so that neither finisher
        // can see a stale state.
        showProgressDialog();
        isLoading = true;
        countDownTimer.start();
        final RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(reciteConfig));
        saveConfig = RestClient.getNewStudyApi().saveConfig(jsonBody);
        saveConfig.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Cleared first so a timer ending after this point is free to navigate.
                isLoading = false;
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            // A server-side error closes the progress dialog at once instead of
                            // waiting for the timer; the timer keeps running but finds no dialog
                            // and does nothing.
                            if (mRoundCornerProgressDialog != null && mRoundCornerProgressDialog.isShowing()) {
                                mRoundCornerProgressDialog.dismiss();
                                mRoundCornerProgressDialog = null;
                            }
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // The saved plan from the server replaces the local one and is the object
                        // handed to RecitePlanActivity.
                        reciteConfig = JSON.parseObject(baseResponse.getData(), ReciteConfig.class);
                        if (reciteConfig != null) {
                            // Navigates only if the 3-second minimum already passed; otherwise the
                            // timer's onFinish does it with this new config.
                            if (isCountTimeFinish) {
                                if (mRoundCornerProgressDialog != null && mRoundCornerProgressDialog.isShowing()) {
                                    mRoundCornerProgressDialog.updatePercent(100);
                                    mRoundCornerProgressDialog.dismiss();
                                    mRoundCornerProgressDialog = null;
                                    MyApplication.getMyApplication().toast("计划设置成功", Toast.LENGTH_SHORT);
                                    RecitePlanActivity.startInstanceActivity(getContext(), reciteId, turn, reciteConfig);
                                    finish();
                                }
                            }
                        }
                    } else {
                        // A successful HTTP reply without a body just closes the dialog without a
                        // message.
                        dismissSaveProgress();
                    }
                } else {
                    dismissSaveProgress();
                    ResponseDeal.dealHttpResponse("saveConfig", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isLoading = false;
                // The timer is stopped so it cannot navigate after a network failure; the dialog
                // closes even when the call was canceled by a newer save.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (mRoundCornerProgressDialog != null) {
                    mRoundCornerProgressDialog.dismiss();
                }
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Pending end-plan request, cancelled when a new one starts.
     */
    private Call<BaseResponse> setConfigStatus;

    private void setConfigStatus() {
        if (setConfigStatus != null) {
            setConfigStatus.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        // Ends the plan: sends the config id, course id, user id, the value 2 and the round
        // number.
        setConfigStatus = RestClient.getNewStudyApi().setConfigStatus(reciteConfig.getId(), reciteId, UserRouterService.getUserId(), 2, turn);
        setConfigStatus.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        MyApplication.getMyApplication().toast("已结束", Toast.LENGTH_SHORT);
                        // After ending, the status is set locally and the plan reloaded;
                        // updateView then takes the status from whatever getConfig returns.
                        status = 3;
                        isFinish = true;
                        getConfig();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("setConfigStatus", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns before dismissing remindDialog.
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
     * Loads the plan for this course and user, falling back to a default plan, then redraws the
     * screen through updateView.
     */
    private void getConfig() {
        if (getConfig != null) {
            getConfig.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        // remindDialog stays up until a response or a non-cancelled failure dismisses it.
        remindDialog.show();
        getConfig = RestClient.getNewStudyApi().extensionConfig(reciteId, UserRouterService.getUserId());
        getConfig.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // fastjson turns "{}" into an object with default fields, so that text is
                        // checked too; both it and a null result become a new plan with weights 1
                        // and 2, the same default saveConfig uses.
                        reciteConfig = JSON.parseObject(baseResponse.getData(), ReciteConfig.class);
                        if ("{}".equals(baseResponse.getData()) || reciteConfig == null) {
                            reciteConfig = new ReciteConfig();
                            List<Integer> topicWeights = new ArrayList<>();
                            topicWeights.add(1);
                            topicWeights.add(2);
                            reciteConfig.setTopicWeights(topicWeights);
                        }
                        if (isFinish) {
                            isFinish = false;
                        }
                        // Runs only for a code-0 reply with a body; errors leave the previous
                        // screen state.
                        updateView();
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
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Redraws every option group from reciteConfig and starts the category fetch. Status 1 hides
     * every option not in the plan and shows the chosen ones in white with blue text; any other
     * status shows all options editable with the chosen ones highlighted.
     */
    private void updateView() {
        status = reciteConfig.getStatus();
        getConfigCategory();
        if (status == 1) {
            // In read-only mode the title shows the plan's own configIndex, ignoring turn.
            titleView.setTitle(String.format("第%s次复习", reciteConfig.getConfigIndex()));
            if (reciteConfig.getTopicRange() == 1) {
                topicRange1.setBackgroundResource(R.color.white);
                topicRange1.setTextColor(getResources().getColor(R.color.text_blue));
                topicRange1.setVisibility(View.VISIBLE);
            } else {
                topicRange1.setVisibility(View.GONE);
            }

            if (reciteConfig.getTopicRange() == 2) {
                topicRange2.setBackgroundResource(R.color.white);
                topicRange2.setTextColor(getResources().getColor(R.color.text_blue));
                topicRange2.setVisibility(View.VISIBLE);
            } else {
                topicRange2.setVisibility(View.GONE);
            }

            // All weight buttons and marks are hidden first and the loop shows back only the
            // weights in the plan.
            topicWeight1.setVisibility(View.GONE);
            topicWeightCheck1.setVisibility(View.GONE);
            topicWeight2.setVisibility(View.GONE);
            topicWeightCheck2.setVisibility(View.GONE);
            for (int type : reciteConfig.getTopicWeights()) {
                if (type == 1) {
                    topicWeight1.setBackgroundResource(R.color.white);
                    topicWeight1.setTextColor(getResources().getColor(R.color.text_blue));
                    topicWeight1.setVisibility(View.VISIBLE);
                }
                if (type == 2) {
                    topicWeight2.setBackgroundResource(R.color.white);
                    topicWeight2.setTextColor(getResources().getColor(R.color.text_blue));
                    topicWeight2.setVisibility(View.VISIBLE);
                }
            }

            if (reciteConfig.getPushWay() == 1) {
                pushWay1.setBackgroundResource(R.color.white);
                pushWay1.setTextColor(getResources().getColor(R.color.text_blue));
                pushWay1.setVisibility(View.VISIBLE);
            } else {
                pushWay1.setVisibility(View.GONE);
            }

            if (reciteConfig.getPushWay() == 2) {
                pushWay2.setBackgroundResource(R.color.white);
                pushWay2.setTextColor(getResources().getColor(R.color.text_blue));
                pushWay2.setVisibility(View.VISIBLE);
            } else {
                pushWay2.setVisibility(View.GONE);
            }

            if (reciteConfig.getShowWay() == 1) {
                showWay1.setBackgroundResource(R.color.white);
                showWay1.setTextColor(getResources().getColor(R.color.text_blue));
                showWay1.setVisibility(View.VISIBLE);
            } else {
                showWay1.setVisibility(View.GONE);
            }

            if (reciteConfig.getShowWay() == 2) {
                showWay2.setBackgroundResource(R.color.white);
                showWay2.setTextColor(getResources().getColor(R.color.text_blue));
                showWay2.setVisibility(View.VISIBLE);
            } else {
                showWay2.setVisibility(View.GONE);
            }

            if (reciteConfig.getShowWay() == 3) {
                showWay3.setBackgroundResource(R.color.white);
                showWay3.setTextColor(getResources().getColor(R.color.text_blue));
                showWay3.setVisibility(View.VISIBLE);
            } else {
                showWay3.setVisibility(View.GONE);
            }

            if (reciteConfig.getHasGrasp() == 1) {
                hasGrasp1.setBackgroundResource(R.color.white);
                hasGrasp1.setTextColor(getResources().getColor(R.color.text_blue));
                hasGrasp1.setVisibility(View.VISIBLE);
            } else {
                hasGrasp1.setVisibility(View.GONE);
            }

            if (reciteConfig.getHasGrasp() == 2) {
                hasGrasp2.setBackgroundResource(R.color.white);
                hasGrasp2.setTextColor(getResources().getColor(R.color.text_blue));
                hasGrasp2.setVisibility(View.VISIBLE);
            } else {
                hasGrasp2.setVisibility(View.GONE);
            }

            saveConfigTv.setText("结束本次复习");

        } else {
            // Editing title: with turn above 100 the next index is shown, e.g. configIndex 2 with
            // turn 101 shows 3; otherwise configIndex itself.
            titleView.setTitle(String.format("第%s次复习", turn > 100 ? reciteConfig.getConfigIndex() + 1 : reciteConfig.getConfigIndex()));

            // The help dialog opens on each redraw in editing mode, including the one after ending
            // a plan.
            showHelpDialog();

            topicRange1.setVisibility(View.VISIBLE);
            topicRange2.setVisibility(View.VISIBLE);
            if (reciteConfig.getTopicRange() == 1) {
                changeBtnStatus(topicRange1, topicRange2);
            }
            if (reciteConfig.getTopicRange() == 2) {
                changeBtnStatus(topicRange2, topicRange1);
            }

            topicWeight1.setVisibility(View.VISIBLE);
            topicWeight2.setVisibility(View.VISIBLE);
            // Only selected weights are restyled here; unselected buttons keep the look they
            // already have.
            for (int type : reciteConfig.getTopicWeights()) {
                if (type == 1) {
                    changeBtnStatus(topicWeight1);
                    topicWeightCheck1.setVisibility(View.VISIBLE);
                }
                if (type == 2) {
                    changeBtnStatus(topicWeight2);
                    topicWeightCheck2.setVisibility(View.VISIBLE);
                }
            }

            pushWay1.setVisibility(View.VISIBLE);
            pushWay2.setVisibility(View.VISIBLE);
            if (reciteConfig.getPushWay() == 1) {
                changeBtnStatus(pushWay1, pushWay2);
            }
            if (reciteConfig.getPushWay() == 2) {
                changeBtnStatus(pushWay2, pushWay1);
            }

            showWay1.setVisibility(View.VISIBLE);
            showWay2.setVisibility(View.VISIBLE);
            showWay3.setVisibility(View.VISIBLE);
            if (reciteConfig.getShowWay() == 1) {
                changeBtnStatus(showWay1, showWay2, showWay3);
            }
            if (reciteConfig.getShowWay() == 2) {
                changeBtnStatus(showWay2, showWay1, showWay3);
            }
            if (reciteConfig.getShowWay() == 3) {
                changeBtnStatus(showWay3, showWay2, showWay1);
            }

            hasGrasp1.setVisibility(View.VISIBLE);
            hasGrasp2.setVisibility(View.VISIBLE);
            if (reciteConfig.getHasGrasp() == 1) {
                changeBtnStatus(hasGrasp1, hasGrasp2);
            }
            if (reciteConfig.getHasGrasp() == 2) {
                changeBtnStatus(hasGrasp2, hasGrasp1);
            }

            // Applies the same rule as tapping push way 2: show way 1 and grasp option 1 are
            // hidden and, if chosen, moved to 2.
            if (reciteConfig.getPushWay() == 2) {
                showWay1.setVisibility(View.GONE);
                if (reciteConfig.getShowWay() == 1) {
                    reciteConfig.setShowWay(2);
                    changeBtnStatus(showWay2, showWay1, showWay3);
                }
                hasGrasp1.setVisibility(View.GONE);
                if (reciteConfig.getHasGrasp() == 1) {
                    reciteConfig.setHasGrasp(2);
                    changeBtnStatus(hasGrasp2, hasGrasp1);
                }
            }

            saveConfigTv.setText("确定");
        }
    }

    @Override
    public void onClick(View v) {
        // Read-only mode lets only the bottom button through, which here opens the end-plan
        // dialog.
        if (status == 1) {
            if (v.getId() != R.id.save_config_tv) {
                return;
            }
        }
        switch (v.getId()) {
            case R.id.topic_range_1:
                if (reciteConfig.getTopicRange() != 1) {
                    reciteConfig.setTopicRange(1);
                    changeBtnStatus(topicRange1, topicRange2);
                }
                // The category fetch runs even when the range did not change, refreshing counts on
                // each tap.
                getConfigCategory();
                break;
            case R.id.topic_range_2:
                if (reciteConfig.getTopicRange() != 2) {
                    reciteConfig.setTopicRange(2);
                    changeBtnStatus(topicRange2, topicRange1);
                }
                getConfigCategory();
                break;
            case R.id.topic_weight_1:
                // A weight can be removed only while both are selected, so at least one always
                // remains. Example: [1, 2] tapping 1 gives [2]; tapping 2 then matches neither
                // branch and changes nothing.
                if (reciteConfig.getTopicWeights().contains(1) && reciteConfig.getTopicWeights().size() == 2) {
                    reciteConfig.getTopicWeights().remove((Integer) 1);
                    changeBtnStatus(null, topicWeight1);
                    topicWeightCheck1.setVisibility(View.GONE);
                    getConfigCategory();
                    break;
                }
                if (!reciteConfig.getTopicWeights().contains(1)) {
                    reciteConfig.getTopicWeights().add(1);
                    changeBtnStatus(topicWeight1);
                    topicWeightCheck1.setVisibility(View.VISIBLE);
                    getConfigCategory();
                }
                break;
            case R.id.topic_weight_2:
                if (reciteConfig.getTopicWeights().contains(2) && reciteConfig.getTopicWeights().size() == 2) {
                    reciteConfig.getTopicWeights().remove((Integer) 2);
                    changeBtnStatus(null, topicWeight2);
                    topicWeightCheck2.setVisibility(View.GONE);
                    getConfigCategory();
                    break;
                }
                if (!reciteConfig.getTopicWeights().contains(2)) {
                    reciteConfig.getTopicWeights().add(2);
                    changeBtnStatus(topicWeight2);
                    topicWeightCheck2.setVisibility(View.VISIBLE);
                    getConfigCategory();
                }
                break;
            case R.id.push_way_1:
                if (reciteConfig.getPushWay() != 1) {
                    reciteConfig.setPushWay(1);
                    changeBtnStatus(pushWay1, pushWay2);
                    showWay1.setVisibility(View.VISIBLE);
                    hasGrasp1.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.push_way_2:
                // Push way 2 excludes show way 1 and grasp option 1: both are hidden and any such
                // choice moves to 2.
                if (reciteConfig.getPushWay() != 2) {
                    reciteConfig.setPushWay(2);
                    changeBtnStatus(pushWay2, pushWay1);
                    showWay1.setVisibility(View.GONE);
                    hasGrasp1.setVisibility(View.GONE);
                    if (reciteConfig.getShowWay() == 1) {
                        reciteConfig.setShowWay(2);
                        changeBtnStatus(showWay2, showWay1, showWay3);
                        showWay2.setVisibility(View.VISIBLE);
                        showWay3.setVisibility(View.VISIBLE);
                    }
                    if (reciteConfig.getHasGrasp() == 1) {
                        reciteConfig.setHasGrasp(2);
                        hasGrasp2.setVisibility(View.VISIBLE);
                        changeBtnStatus(hasGrasp2, hasGrasp1);
                    }
                }
                break;
            case R.id.show_way_1:
                if (reciteConfig.getShowWay() != 1) {
                    // Show way 1 hides grasp option 2 and moves a grasp value of 2 to 1.
                    reciteConfig.setShowWay(1);
                    changeBtnStatus(showWay1, showWay2, showWay3);
                    hasGrasp2.setVisibility(View.GONE);
                    if (reciteConfig.getHasGrasp() == 2) {
                        reciteConfig.setHasGrasp(1);
                        changeBtnStatus(hasGrasp1, hasGrasp2);
                        hasGrasp1.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.show_way_2:
                if (reciteConfig.getShowWay() != 2) {
                    reciteConfig.setShowWay(2);
                    changeBtnStatus(showWay2, showWay1, showWay3);
                    // Show ways 2 and 3 make grasp option 2 visible again after show way 1 hid it.
                    hasGrasp2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.show_way_3:
                if (reciteConfig.getShowWay() != 3) {
                    reciteConfig.setShowWay(3);
                    changeBtnStatus(showWay3, showWay1, showWay2);
                    hasGrasp2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.has_grasp_1:
                if (reciteConfig.getHasGrasp() != 1) {
                    reciteConfig.setHasGrasp(1);
                    changeBtnStatus(hasGrasp1, hasGrasp2);
                }
                break;
            case R.id.has_grasp_2:
                if (reciteConfig.getHasGrasp() != 2) {
                    reciteConfig.setHasGrasp(2);
                    changeBtnStatus(hasGrasp2, hasGrasp1);
                }
                break;
            case R.id.save_config_tv:
                // The same button ends the plan in read-only mode and saves it otherwise.
                if (status == 1) {
                    showTipsDialog();
                } else {
                    saveConfig();
                }
                break;
        }
    }

    /**
     * Highlights the first view (skipped when null, as in the weight deselect calls) and grays all
     * the others.
     */
    private void changeBtnStatus(TextView textView, TextView... textViews) {
        if (textView != null) {
            textView.setTextColor(getResources().getColor(R.color.text_blue));
            textView.setBackgroundResource(R.drawable.shape_round5_fd);
        }
        if (textViews != null) {
            for (TextView tv : textViews) {
                tv.setTextColor(getResources().getColor(R.color.gray9a));
                tv.setBackgroundResource(R.drawable.shape_round_grayf8);
            }
        }
    }

    /**
     * Grid adapter over categoryList; getView reads the activity's status to decide between the
     * read-only style and the checkable style.
     */
    class Adapter extends BaseAdapter {

        List<ReciteConfigCategory> list;

        public Adapter(List<ReciteConfigCategory> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are never looked up through the adapter; click handling indexes categoryList
            // directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Reuses recycled cells through the Holder stored as the view tag, inflating only when
            // no cell is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(ReciteConfigActivity.this)
                        .inflate(R.layout.item_recite_config, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            ReciteConfigCategory category = list.get(position);
            holder.titleTv.setText(category.getCategory());
            holder.countTv.setText(category.getCount() + "题");
            // Read-only mode draws every category as selected and hides the check mark, matching
            // the rule that all categories count for status 1.
            if (status == 1) {
                holder.contentLayout.setBackgroundResource(R.color.white);
                holder.titleTv.setTextColor(getResources().getColor(R.color.text_blue));
                holder.countTv.setTextColor(getResources().getColor(R.color.text_blue));
                holder.check.setVisibility(View.GONE);
            } else {
                if (category.isCheck()) {
                    holder.titleTv.setTextColor(getResources().getColor(R.color.text_blue));
                    holder.countTv.setTextColor(getResources().getColor(R.color.text_blue));
                    holder.contentLayout.setBackgroundResource(R.drawable.shape_round5_fd);
                    holder.check.setVisibility(View.VISIBLE);
                } else {
                    // Unchecked categories with id 0 get orange text instead of gray.
                    if (category.getCategoryId() == 0) {
                        holder.titleTv.setTextColor(getResources().getColor(R.color.orange2e));
                        holder.countTv.setTextColor(getResources().getColor(R.color.orange2e));
                    } else {
                        holder.titleTv.setTextColor(getResources().getColor(R.color.gray9a));
                        holder.countTv.setTextColor(getResources().getColor(R.color.gray9a));
                    }
                    holder.contentLayout.setBackgroundResource(R.drawable.shape_round_grayf8);
                    holder.check.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

    }

    /**
     * Caches the four child views of a grid cell so getView avoids repeated lookups.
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

    /**
     * Explains each option group; the single button only closes the dialog.
     */
    private void showHelpDialog() {
        dialog = new BaseHintDialog(this).setNightMode(true);
        dialog.setTitleVisible(false)
                .setMessage("1.出题范围，选择从五轮背诵中出题还是从自己的收藏夹出题。\n" +
                        "2.题目级别，可以只推出题范围内一级或二级题目。\n" +
                        "3.科目，可以只选择推送对应科目的题目。\n" +
                        "4.推送方式，可以按科目章节的顺序推送（每日推送3天的内容）；也可以按记忆曲线每日推送正常学习内容和复习计划（每日推送1天的内容，类似第三轮）。\n" +
                        "5.展示方式，可以选择不遮挡（类似第一轮，遮挡关键词，类似第二轮，遮挡释义，类似第三轮）的展示方式。\n" +
                        "6.掌握程度，选择遮挡或记忆曲线推题后必须填写。\n" +
                        "7.以记忆曲线推题时，在学习回顾中复习计划将以橙色展示。")
                .setMsgGravity(Gravity.LEFT)
                .setTips("注： 配置完成后马上生成计划开始学习，整体计划可以主动结束，再次创建计划需要间隔至少1天。")
                .setYesColor(R.color.dn_bluef6_bluec9)
                .setContentScroll(true);
        dialog.setTitle("温馨提示");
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

    /**
     * Confirms ending the plan; only the confirm button calls setConfigStatus, the other just
     * closes.
     */
    private void showTipsDialog() {
        dialog = new BaseHintDialog(this).setNightMode(true);
        dialog.setTitleVisible(true)
                .setMessage("确认结束本轮复习吗？结束后可以通过设置开始下一轮复习。")
                .setMsgGravity(Gravity.LEFT)
                .setTips("注：再次创建计划需要间隔至少1天。")
                .setYesColor(R.color.dn_bluef6_bluec9);
        dialog.setTitle("提示");
        dialog.setHideNoButton(false);
        dialog.setYesBold(false);
        dialog.setYesOnclickListener("确认结束", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                setConfigStatus();
                dialog.dismiss();
            }
        });
        dialog.setNoOnclickListener("暂不结束", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reuses a kept dialog if one exists, then starts its animation through star.
     */
    private void showProgressDialog() {
        if (mRoundCornerProgressDialog == null) {
            mRoundCornerProgressDialog = new RecitePlanProgressDialog(this);
        }
        mRoundCornerProgressDialog.show();
        mRoundCornerProgressDialog.star();
    }

    /**
     * Always clears the field, even when the dialog was already hidden, so the next save builds a
     * fresh dialog.
     */
    private void dismissSaveProgress() {
        if (mRoundCornerProgressDialog != null && mRoundCornerProgressDialog.isShowing()) {
            mRoundCornerProgressDialog.dismiss();
        }
        mRoundCornerProgressDialog = null;
    }

}
