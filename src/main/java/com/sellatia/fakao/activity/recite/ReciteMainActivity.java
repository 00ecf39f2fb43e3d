/*
 * Drives a recitation course home screen with two tabs: a round-based recitation plan (selType 0)
 * and a guided-recitation category tree (selType 1). onCreate wires the views and loads the
 * category tree once, while onResume and a RESULT_OK return refetch the course info and the guided
 * learn time. Course info is handed to initView, which rebuilds the round views, picks the round
 * to scroll to and may open a report screen. The continue button routes by selType to
 * getSingleStudy, which may chain into getConfig, or to backReciteContinueStudy, and both paths
 * open ReciteRoundActivity when the server returns usable data. Each request is a Retrofit Call
 * kept in a field so onDestroy can cancel it, and the click handlers read whatever state the
 * callbacks stored last.
 */
package com.sellatia.fakao.activity.recite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.BackReciteAdapter;
import com.sellatia.fakao.dialog.ReciteStudyTimeDialog;
import com.sellatia.fakao.entry.ReciteBackCategory;
import com.sellatia.fakao.entry.ReciteBackContinueBean;
import com.sellatia.fakao.entry.ReciteBackIdBean;
import com.sellatia.fakao.entry.ReciteConfig;
import com.sellatia.fakao.entry.ReciteCourseInfoBean;
import com.sellatia.fakao.entry.ReciteTopicDetail;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.ReciteRoundView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 背诵学习计划主页面
 */
public class ReciteMainActivity extends BaseActivity {

    public static final String TAG = "ReciteMainActivity";

    /**
     * Course id read from the launching Intent; every request on this screen sends it, and it is
     * passed on to each screen opened from here.
     */
    String reciteId = "";

    TitleView titleView;
    LinearLayout tipsLayout;
    LinearLayout contentLayout;
    TextView studyDaysTv;
    TextView continueTv;
    HorizontalScrollView reciteRoundScroll;
    RelativeLayout reciteBackRl;

    View reviewLayout;
    View collectionLayout;
    ExpandableListView expandableListView;
    BackReciteAdapter adapter;
    EmptyView emptyView;

    LinearLayout reciteSelLl;
    LinearLayout reciteBackSelLl;
    TextView reciteSelTv;
    TextView reciteBackSelTv;
    View reciteSelLine;
    View reciteBackSelLine;

    /**
     * 选择类型 0 为背诵 1 为带背诵
     */
    int selType = 0;
    /**
     * 带背诵的学习时间 为0表示没学
     */
    int backLearnTime = 0;
    /**
     * 正在学习的轮次的位置
     */
    int studyingPosition = 0;

    /**
     * Holds the hint dialog last built by showDialog, so a second call can dismiss the visible one
     * and the yes handler in getSingleStudy can close it.
     */
    BaseHintDialog dialog;

    /**
     * One field per request type; each method except getBackCategoryTree cancels the call stored
     * here before starting a new one, and onDestroy cancels them all.
     */
    private Call<BaseResponse> getReciteCourseInfo;
    private Call<BaseResponse> getReciteBackLearnTime;
    private Call<BaseResponse> setReciteHours;
    private Call<BaseResponse> getSingleStudy;
    private Call<BaseResponse> backReciteContinueStudy;
    private Call<BaseResponse> getConfig;
    private Call<BaseResponse> getBackCategoryTree;

    /**
     * Backing list shared with the adapter, which receives this same instance in onCreate;
     * getBackCategoryTree clears and refills it in place rather than replacing it.
     */
    List<ReciteBackCategory> backCategoryList = new ArrayList<>();

    /**
     * Flat list of every child category id in tree order, rebuilt with the tree; click handlers
     * look up a category's index here to tell the next screen where to start.
     */
    ArrayList<Integer> categoryIdList = new ArrayList<>();

    ReciteCourseInfoBean infoBean;//课程信息
    ReciteConfig reciteConfig;//自主背诵的配置

    /**
     * Daily hour choices offered by the time dialog, filled with 3 through 8 in onCreate, so list
     * index equals hour minus 3.
     */
    List<Integer> timesList;//学习时长的列表

    /**
     * Static entry point; the id is stored under the "reciteId" extra, the same key onCreate reads
     * back.
     */
    public static void startInstanceActivity(Context context, String reciteId) {
        Intent instance = new Intent(context, ReciteMainActivity.class);
        instance.putExtra("reciteId", reciteId);
        context.startActivity(instance);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra makes this null, replacing the empty-string default.
        reciteId = getIntent().getStringExtra("reciteId");
        setContentView(R.layout.activity_recite_main);

        titleView = findViewById(R.id.title_view);
        tipsLayout = findViewById(R.id.tips_layout);
        contentLayout = findViewById(R.id.content_layout);
        studyDaysTv = findViewById(R.id.study_days_tv);
        continueTv = findViewById(R.id.continue_tv);
        continueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Route follows the selected tab: the plan tab continues the round study, the
                // guided tab continues the guided course.
                if (selType == 0) {
                    getSingleStudy();
                } else {
                    backReciteContinueStudy();
                }
            }
        });

        reciteRoundScroll = findViewById(R.id.recite_round_scroll);
        reciteBackRl = findViewById(R.id.recite_back_rl);
        reciteSelLl = findViewById(R.id.recite_sel_ll);
        reciteBackSelLl = findViewById(R.id.recite_back_sel_ll);
        // The screen starts on the plan tab, matching selType's initial 0.
        reciteRoundScroll.setVisibility(View.VISIBLE);
        reciteBackRl.setVisibility(View.GONE);

        reviewLayout = findViewById(R.id.review_layout);
        reviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReciteReviewListActivity.startInstanceActivity(ReciteMainActivity.this, reciteId);
            }
        });
        collectionLayout = findViewById(R.id.collection_layout);
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReciteCollectCategoryListActivity.startInstanceActivity(ReciteMainActivity.this, reciteId);
            }
        });

        reciteSelTv = findViewById(R.id.recite_sel_tv);
        reciteBackSelTv = findViewById(R.id.recite_back_sel_tv);
        reciteSelLine = findViewById(R.id.recite_sel_line);
        reciteBackSelLine = findViewById(R.id.recite_back_line);

        // Plan tab: swaps the visible panel, highlights this tab, sets selType to 0 and refreshes
        // the header from the cached infoBean without a request.
        reciteSelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reciteRoundScroll.setVisibility(View.VISIBLE);
                reciteBackRl.setVisibility(View.GONE);
                reciteSelTv.setTextColor(ContextCompat.getColor(getContext(), R.color.dark222));
                reciteSelLine.setVisibility(View.VISIBLE);
                reciteBackSelTv.setTextColor(Color.parseColor("#ff999999"));
                reciteBackSelLine.setVisibility(View.INVISIBLE);
                selType = 0;
                // Before course info arrives, or when zero days have been studied, the prompt
                // replaces the day count and the continue button is hidden.
                if (infoBean == null || infoBean.getStudyDay() == 0) {
                    studyDaysTv.setText("请从正在学习的轮次开始学习。");
                    continueTv.setVisibility(View.GONE);
                }else {
                    studyDaysTv.setText(String.format("您已坚持学习%s天，请再接再厉！", infoBean.getStudyDay()));
                    continueTv.setVisibility(View.VISIBLE);
                }
            }
        });

        // Guided tab: mirror of the plan tab handler, setting selType to 1 and building the header
        // from backLearnTime instead of infoBean.
        reciteBackSelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reciteRoundScroll.setVisibility(View.GONE);
                reciteBackRl.setVisibility(View.VISIBLE);
                reciteBackSelTv.setTextColor(ContextCompat.getColor(getContext(), R.color.dark222));
                reciteBackSelLine.setVisibility(View.VISIBLE);
                reciteSelTv.setTextColor(Color.parseColor("#ff999999"));
                reciteSelLine.setVisibility(View.INVISIBLE);
                selType = 1;
                // backLearnTime keeps its default 0 until getReciteBackLearnTime succeeds, so the
                // start prompt shows and continue stays hidden until then.
                if (backLearnTime == 0) {
                    studyDaysTv.setText("请开始学习。");
                    continueTv.setVisibility(View.GONE);
                }else {
                    // The time is formatted by DateUtil.sec2HMString and inserted in place of the
                    // day count used on the plan tab.
                    studyDaysTv.setText(String.format("您已坚持学习%s，请再接再厉！", DateUtil.sec2HMString(backLearnTime)));
                    continueTv.setVisibility(View.VISIBLE);
                }
            }
        });

        emptyView = findViewById(R.id.empty_view);
        expandableListView = findViewById(R.id.expandable_list_view);
        // The empty view shows whenever the adapter has no groups, and doubles as the loading and
        // network-error indicator driven by getBackCategoryTree.
        expandableListView.setEmptyView(emptyView);
        // Child 被点击时触发的事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Children of a locked group do nothing on click; the handler still returns true,
                // marking the click consumed.
                if (!backCategoryList.get(groupPosition).isLock()) {
                    int categoryId = backCategoryList.get(groupPosition).getChildren().get(childPosition).getCategoryId();
                    // Linear search for the tapped id's index in categoryIdList, keeping the last
                    // match; with ids [11, 12, 13] and a tap on 13, select becomes 2, and an id
                    // not found leaves it 0.
                    int select = 0;
                    for (int i = 0; i < categoryIdList.size(); i++) {
                        if (categoryId == categoryIdList.get(i)) {
                            select = i;
                        }
                    }
                    ReciteBackListActivity.startInstanceActivity(ReciteMainActivity.this, "专属带背课", reciteId, categoryId, categoryIdList, select);
                }
                return true;
            }
        });

        expandableListView.setGroupIndicator(null);////去掉默认带的箭头
        expandableListView.setChildDivider(getResources().getDrawable(R.drawable.shape_15dp_height_bggray2));

        // Handles group expand and collapse by hand and returns true so the list's own group click
        // handling does not also run.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroup(groupPosition);
                } else {
                    expandableListView.expandGroup(groupPosition);
                }
                return true;
            }
        });
        //ExpandableListView分割线的颜色和高度
        expandableListView.setDividerHeight(1);
        expandableListView.setDivider(getResources().getDrawable(R.drawable.shape_gray_line));

        // The adapter gets the same backCategoryList and categoryIdList instances this screen
        // mutates, so notifyDataSetChanged is enough after a refill.
        adapter = new BackReciteAdapter(this, backCategoryList, expandableListView);
        expandableListView.setAdapter(adapter);

        // The category tree loads once here rather than in onResume; afterwards it reloads only
        // when the empty view's refresh is tapped.
        getBackCategoryTree();
        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getBackCategoryTree();
            }
        });

        titleView.setTitle("五轮背诵课");
        titleView.back.setVisibility(View.VISIBLE);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The title's right text shows the daily study hours; it starts as the bare unit and gets
        // a number from initView or after a successful setReciteHours.
        titleView.rightText1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.recite_suggest_time_icon, 0, 0, 0);
        titleView.rightText1.setCompoundDrawablePadding(20);
        titleView.rightText1.setText("小时");
        titleView.rightText1.setVisibility(View.VISIBLE);
        timesList = new ArrayList<>();
        for (int i = 3; i <= 8; i++) {
            timesList.add(i);
        }
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReciteStudyTimeDialog timeDialog = new ReciteStudyTimeDialog(getContext(), timesList, false, new ReciteStudyTimeDialog.OnItemClick() {
                    @Override
                    public void onClick(Integer hour) {
                        setReciteHours(hour);
                    }
                });
                // The dialog's current choice is derived from the label text, so it matches what
                // the server or the last successful save put there.
                String hourText = titleView.rightText1.getText().toString();
                timeDialog.show();
                // Only a label starting with a digit selects a choice; the bare-unit label leaves
                // the dialog's default selection.
                if (!hourText.isEmpty() && Character.isDigit(hourText.charAt(0))) {
                    // Only the first character is read, so "5小时" gives 5 and choice index 5 - 3 =
                    // 2 in timesList.
                    int number = Integer.parseInt(hourText.substring(0, 1));
                    timeDialog.setChoosePosition(number - 3);
                }
            }
        });


        setStatusBar(getResources().getColor(R.color.background_gray2));
    }


    /**
     * 每日学习的时间应该在3-8小时之间
     *
     * @param times 每天要学习的时长
     */
    public void setReciteHours(final int times) {
        // The previous save is cancelled even when the login check then stops this one.
        if (setReciteHours != null)
            setReciteHours.cancel();

        if (!MyApplication.getMyApplication().checkIsLogin())
            return;

        remindDialog.show();
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("recitationCourseId", reciteId);
        json.put("learnHour", times);

        // Sends the user id, course id and chosen hours as a JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());

        setReciteHours = RestClient.getNewStudyApi().setReciteHours(body);
        setReciteHours.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null)
                        return;

                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                        return;
                    }

                    // The label changes only after the server accepts the value, so a failed save
                    // leaves the old hours visible.
                    titleView.rightText1.setText(times + "小时");
                } else {
                    ResponseDeal.dealHttpResponse("setReciteHours", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns before dismissing remindDialog, leaving the dialog to
                // the request that replaced it.
                if (call.isCanceled())
                    return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * 获取带背的学习时长
     */
    public void getReciteBackLearnTime() {
        // Same cancel, login check and dialog pattern as setReciteHours; this request uses query
        // values instead of a JSON body.
        if (getReciteBackLearnTime != null)
            getReciteBackLearnTime.cancel();

        if (!MyApplication.getMyApplication().checkIsLogin())
            return;

        remindDialog.show();

        getReciteBackLearnTime = RestClient.getNewStudyApi().backReciteLearnTimes(reciteId, UserRouterService.getUserId());
        getReciteBackLearnTime.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null)
                        return;

                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                        return;
                    }

                    // Empty data is treated as zero so the parse below gets a number; any
                    // non-numeric text reaching parseInt throws NumberFormatException.
                    if (TextUtils.isEmpty(baseResponse.getData())) {
                        baseResponse.setData("0");
                    }
                    // Only the field is updated; the header picks up the new value when the guided
                    // tab is tapped or initView next runs.
                    backLearnTime = Integer.parseInt(baseResponse.getData());

                } else {
                    ResponseDeal.dealHttpResponse("getReciteBackLearnTime", response.code());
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
     * 背诵课继续学习
     */
    private void getSingleStudy() {

        // Asks the server for the next topic of the round plan and opens the round screen on it.
        if (getSingleStudy != null)
            getSingleStudy.cancel();

        if (!MyApplication.getMyApplication().checkIsLogin())
            return;

        remindDialog.show();

        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("recitationCourseId", reciteId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());

        getSingleStudy = RestClient.getNewStudyApi().getSingleStudy(body);
        getSingleStudy.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null)
                        return;
                    if (baseResponse.getCode() != 0) {
                        // Server code 70120 is handled with a one-button hint dialog instead of
                        // the shared error handling; the empty no-text passed to showDialog hides
                        // the second button.
                        if (baseResponse.getCode() == 70120) {//没有可学的题目了
                            showDialog("今日学习内容已经全部完成，继续学习请前往带背课或查看增补资料。", "知道了", new BaseHintDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    dialog.dismiss();
                                }
                            }, "", new BaseHintDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {

                                }
                            }, false);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                        return;
                    }

                    // Data is parsed with fastjson here, while course info is parsed with Gson
                    // elsewhere on this screen.
                    ReciteTopicDetail topicDetail = JSON.parseObject(baseResponse.getData(), ReciteTopicDetail.class);

                    if (topicDetail != null) {
                        // Reads infoBean from the last course info load; a turn above 100 in the
                        // hour record sends the flow through getConfig, which fetches extra
                        // configuration before opening the round screen.
                        if ((infoBean.getLearnHourVo() != null && infoBean.getLearnHourVo().getTurn() > 100)) {
                            getConfig(topicDetail.getTopicId());
                        } else {
                            ReciteRoundActivity.startInstanceActivity(ReciteMainActivity.this, null, reciteId, topicDetail.getTopicId());
                        }
                    }


                } else {
                    ResponseDeal.dealHttpResponse("getSingleStudy", response.code());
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
     * 获取自主复习的配置
     */
    private void getConfig(final int topicId) {
        // No remindDialog here; the progress dialog getSingleStudy showed has already been
        // dismissed by the time this runs.
        if (getConfig != null)
            getConfig.cancel();

        if (!MyApplication.getMyApplication().checkIsLogin())
            return;

        getConfig = RestClient.getNewStudyApi().extensionConfig(reciteId, UserRouterService.getUserId());
        getConfig.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null)
                        return;

                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                        return;
                    }

                    // The parsed config is cached in reciteConfig and passed to the round screen;
                    // a null result only shows a toast.
                    reciteConfig = JSON.parseObject(baseResponse.getData(), ReciteConfig.class);

                    if (reciteConfig != null) {
                        ReciteRoundActivity.startInstanceActivity(ReciteMainActivity.this, null, reciteId, topicId, reciteConfig);
                    } else {
                        MyApplication.getMyApplication().toast("未获取到自主复习配置", Toast.LENGTH_SHORT);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getConfig", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled())
                    return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Rebuilds the hint dialog each time, dismissing any visible one first; an empty noText hides
     * the second button instead of wiring noListener.
     */
    private void showDialog(String msg, String yesText, BaseHintDialog.onYesOnclickListener yesListener, String noText, BaseHintDialog.onNoOnclickListener noListener, boolean todayShowGone) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new BaseHintDialog(this);
        dialog.setTitleVisible(false).setMessage(msg).setYesColor(R.color.text_blue).setNoColor(R.color.dark222);
        if (TextUtils.isEmpty(noText))
            dialog.setHideNoButton(true);
        else
            dialog.setNoOnclickListener(noText, noListener);
        // The last flag is passed straight to setTodayShowVisible despite its name; getSingleStudy
        // passes false.
        dialog.setTodayShowVisible(todayShowGone);
        dialog.setYesOnclickListener(yesText, yesListener);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both status requests rerun each time the screen returns to the foreground, so progress
        // changed on other screens appears here.
        getReciteCourseInfo();
        getReciteBackLearnTime();
    }

    private void initView() {
        // Defensive check; the only shown caller already skips a null infoBean.
        if (infoBean == null) {
            MyApplication.getMyApplication().toast("获取数据错误", Toast.LENGTH_SHORT);
            return;
        }
        // Rebuilds the header for whichever tab is selected, using the same texts as the two tab
        // click handlers.
        if (selType == 0) {
            if (infoBean.getStudyDay() == 0) {
                studyDaysTv.setText("请从正在学习的轮次开始学习。");
                continueTv.setVisibility(View.GONE);
            } else {
                studyDaysTv.setText(String.format("您已坚持学习%s天，请再接再厉！", infoBean.getStudyDay()));
                continueTv.setVisibility(View.VISIBLE);
            }
        } else {
            if (backLearnTime == 0) {
                studyDaysTv.setText("请开始学习。");
                continueTv.setVisibility(View.GONE);
            }else {
                studyDaysTv.setText(String.format("您已坚持学习%s，请再接再厉！", DateUtil.sec2HMString(backLearnTime)));
                continueTv.setVisibility(View.VISIBLE);
            }
        }
        // initView overwrites the hour label from the server on every course info load that carries
        // an hour record, so a local change that the server did not accept is not kept.
        if (infoBean.getLearnHourVo() != null)
            titleView.rightText1.setText(infoBean.getLearnHourVo().getLearnHour() + "小时");

        // Round views are recreated from scratch on every course info load, so earlier views never
        // pile up.
        contentLayout.removeAllViews();

        // Each turn becomes one ReciteRoundView whose index is passed with its data, in server
        // order.
        for (int i = 0; i < infoBean.getTurnInfos().size(); i++) {
            ReciteCourseInfoBean.TurnInfosBean turn = infoBean.getTurnInfos().get(i);
            ReciteRoundView roundView = new ReciteRoundView(this);
            roundView.setData(turn, reciteId, i);
            contentLayout.addView(roundView);
            // A turn counts as in progress when its status is 2 with a turn number below 100, or
            // when its turn is 100 or more and it has begun; the last matching index wins.
            if ((turn.getStatus() == 2 && turn.getTurn() < 100) || (turn.getTurn() >= 100 && turn.isBegin())) {
                studyingPosition = i;
            }
        }

        // When report turns are present, only the first is checked; its report opens if the
        // matching turn info has a study count above zero.
        if (infoBean.getReportTurns() != null && infoBean.getReportTurns().size() > 0) {
            int turn = infoBean.getReportTurns().get(0);
            boolean isStudy = false;
            // Linear scan of all turns for the one whose number equals the report turn; no match
            // leaves isStudy false.
            for (ReciteCourseInfoBean.TurnInfosBean turn1 : infoBean.getTurnInfos()) {
                if (turn1.getTurn() == turn) {
                    if (turn1.getStudyCount() > 0)
                        isStudy = true;
                }
            }
            if (isStudy) {//报告页面
                ReciteReportActivity.startInstanceActivity(ReciteMainActivity.this, reciteId, turn);
            }
        }

        // Position 0 needs no scroll; studyingPosition is only assigned on a match in the loop
        // above, so without one it keeps the value from an earlier load.
        if (studyingPosition > 0) {
            // Scroll step per round view is taken as 119 + 120 = 239 dp converted to pixels; with
            // studyingPosition 2 the scroll target is 2 * dp2px(239).
            final int finalItemWidth = DeviceUtil.dp2px(this, 119 + 120);
            // The 200 ms delay gives the newly added round views time to be laid out before the
            // smooth scroll runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reciteRoundScroll.smoothScrollTo(finalItemWidth * studyingPosition, 0);
                }
            }, 200);
        }

    }

    /**
     * 获取背诵的进度信息
     */
    public void getReciteCourseInfo() {
        // Course info drives initView; this runs from onResume and again when a child screen
        // returns RESULT_OK.
        if (getReciteCourseInfo != null)
            getReciteCourseInfo.cancel();

        if (!MyApplication.getMyApplication().checkIsLogin())
            return;

        remindDialog.show();

        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("recitationCourseId", reciteId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());

        getReciteCourseInfo = RestClient.getNewStudyApi().getReciteCourseInfo(body);
        getReciteCourseInfo.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null)
                        return;

                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                        return;
                    }

                    //数据获取成功
                    Gson gson = new Gson();
                    // infoBean is replaced only after a successful response; a failed load keeps
                    // the previous object for the tab handlers.
                    infoBean = gson.fromJson(baseResponse.getData(), ReciteCourseInfoBean.class);

                    if (infoBean != null) {
                        initView();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getReciteCourseInfo", response.code());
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
     * 获取带背课的分类列表
     */
    private void getBackCategoryTree() {
        // Shows the loading state and the dialog, reusing the dialog if another request already
        // has it open.
        emptyView.setLoading();
        if (!remindDialog.isShowing())
            remindDialog.show();
        // Both lists are cleared before the request returns, so the expandable list is emptied
        // while the reload is in flight.
        backCategoryList.clear();
        categoryIdList.clear();
        // Unlike the other requests, any call still in flight is not cancelled before the field is
        // overwritten.
        getBackCategoryTree = RestClient.getNewStudyApi().backReciteCategory(reciteId);
        getBackCategoryTree.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                // Empty state is set first; if groups arrive, the list's empty-view binding keeps
                // it hidden.
                emptyView.setEmpty();

                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) {
                        MyLog.d(TAG, "getTopicPackage result == null");
                        return;
                    }

                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                        return;
                    }

                    // Empty data leaves both lists cleared, so the empty view stays visible.
                    if (!TextUtils.isEmpty(baseResponse.getData())) {
                        MyLog.e("Lingo",baseResponse.getData());
                        List<ReciteBackCategory> list = JSON.parseArray(baseResponse.getData(), ReciteBackCategory.class);
                        if (list != null) {
                            backCategoryList.addAll(list);
                            // categoryIdList is flattened group by group, children in order,
                            // matching the order used for index lookups in the click handlers.
                            for (ReciteBackCategory category : list) {
                                for (ReciteBackCategory.ChildrenBean packageBean : category.getChildren()) {
                                    categoryIdList.add(packageBean.getCategoryId());
                                }
                            }
                            // The adapter is handed the refreshed id list before redraw.
                            adapter.setCategoryIdList(categoryIdList);
                            adapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    ResponseDeal.dealHttpResponse("getTopicPackage", response.code());

                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Error state and dialog dismissal run before the cancel check here, so even a
                // cancelled call shows the network-error view; only the toast is skipped.
                MyLog.e(TAG, "getTopicPackage onFailure");
                t.printStackTrace();
                emptyView.setNetProblem();
                remindDialog.dismiss();

                if (call.isCanceled())
                    return;
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 带背课继续学习
     */
    public void backReciteContinueStudy() {
        // Resumes the guided course from the server's saved topic and page and opens the round
        // screen on it.
        if (backReciteContinueStudy != null)
            backReciteContinueStudy.cancel();

        if (!MyApplication.getMyApplication().checkIsLogin())
            return;

        remindDialog.show();

        backReciteContinueStudy = RestClient.getNewStudyApi().backReciteContinueStudy(reciteId, UserRouterService.getUserId());
        backReciteContinueStudy.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null)
                        return;
                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                        return;
                    }

                    Gson gson = new Gson();
                    ReciteBackContinueBean bean = gson.fromJson(baseResponse.getData(), ReciteBackContinueBean.class);

                    if (bean != null) {
                        // Each topic id from the returned page is wrapped with that page number
                        // and category id, giving the round screen its page of topics.
                        final ArrayList<ReciteBackIdBean> list = new ArrayList<>();

                        if (bean.getPageData() == null || bean.getPageData().getList() == null) {
                            MyApplication.getMyApplication().toast("没有获取到数据", Toast.LENGTH_SHORT);
                            return;
                        }

                        for (ReciteTopicDetail detail : bean.getPageData().getList()) {
                            list.add(new ReciteBackIdBean(detail.getTopicId(), bean.getPageNum(), bean.getCategoryId()));
                        }
                        // Same last-match index search as the child click handler; an id not in
                        // categoryIdList gives 0.
                        int select = 0;
                        for (int i = 0; i < categoryIdList.size(); i++) {
                            if (bean.getCategoryId() == categoryIdList.get(i)) {
                                select = i;
                            }
                        }

                        // A negative position is treated as the saved topic no longer existing,
                        // showing the same toast as a null bean.
                        if (bean.getPosition() >= 0) {
                            ReciteRoundActivity.startInstanceActivity(ReciteMainActivity.this, "专属带背课", reciteId, categoryIdList, list, select, bean.getPosition(), bean.getPageNum(), bean.getPageData().getTotalPage(), false);
                        } else {
                            MyApplication.getMyApplication().toast("该题目已被删除，请从列表中选择题目开始学习。", Toast.LENGTH_SHORT);
                        }
                    } else {
                        MyApplication.getMyApplication().toast("该题目已被删除，请从列表中选择题目开始学习。", Toast.LENGTH_SHORT);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("backReciteContinueStudy", response.code());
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

    @Override
    protected void onDestroy() {
        // Cancels every stored request so no callback touches this activity's views after it is
        // destroyed.
        cancelCall(getReciteCourseInfo);
        cancelCall(getReciteBackLearnTime);
        cancelCall(setReciteHours);
        cancelCall(getSingleStudy);
        cancelCall(backReciteContinueStudy);
        cancelCall(getConfig);
        cancelCall(getBackCategoryTree);
        super.onDestroy();
    }

    /**
     * Null-safe cancel for fields whose request never ran.
     */
    private void cancelCall(Call<BaseResponse> call) {
        if (call != null)
            call.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return triggers a course info reload.
        if (resultCode == Activity.RESULT_OK) {
            getReciteCourseInfo();
        }
    }

}
