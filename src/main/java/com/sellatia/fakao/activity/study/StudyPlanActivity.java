/*
 * Shows the signed-in user's study plan as three swipeable tabs: overdue cards, today's cards and
 * cards ahead of schedule. The plan is fetched as JSON with getPlan(), which runs on create and on
 * every later resume. It caches the courses locally, sorts the cards into three day groups, gives
 * each card a status and hands each group to its tab's fragment. It also compares the new plan
 * with the previous projectInfo to decide which completion hints to show. Taps on cards go through
 * checkCard() before getCardInfo() opens either the special-card flow or a card-detail request,
 * and onDestroy() cancels any request still in flight.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.CalendarActivity2;
import com.sellatia.fakao.activity.StudyReportActivity;
import com.sellatia.fakao.dialog.RankDialog;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.PlanCard;
import com.sellatia.fakao.entry.ProjectInfo;
import com.sellatia.fakao.entry.StudyReport;
import com.sellatia.fakao.fragment.study.StudyPlanFragment;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.CardInfoGet;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 已废弃
 */
@Deprecated
public class StudyPlanActivity extends BaseActivity {
    TitleView titleView;
    TabLayout tabLayout;
    ViewPager pager;
    ViewPagerAdapter adapter;
    List<Fragment> fragment;
    AutoCreateNet autoCreateNet;
    CardInfoGet cardInfoGet;
    List<Card> cardList;
    List<Card> extCardList;
    /**
     * Courses from the last plan response, keyed by course id. getCardInfo() looks up a card's
     * course here. The map is rebuilt empty at the start of every getPlan response, so it is also
     * empty after a failed response.
     */
    SparseArray<Course> courseArray;
    /**
     * Red-dot view taken from the first tab's custom layout in generateTab(). It is visible only
     * while the overdue group (map index 1) holds cards, and checkCard() reads its visibility to
     * choose between a prompt and a toast.
     */
    ImageView spot;

    /**
     * Plan from the most recent successful response; it stays null until one arrives. getPlan()
     * reads the old value before replacing it, so the old and new plans can be compared.
     */
    ProjectInfo projectInfo;

    /**
     * Starts this screen from any Context with a plain intent that carries no extras.
     */
    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent(context, StudyPlanActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_plan);

        titleView = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);

        titleView.setTitle("我的学习计划");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The rank button needs projectInfo. Until the first plan arrives it only shows a wait
        // toast. After that the dialog's confirm action jumps to whichever tab still has work,
        // through changeToStudyPage().
        titleView.setRight2(R.drawable.my_plan_rank, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (projectInfo == null) {
                    MyApplication.getMyApplication().toast("等待数据加载，请稍候重试", Toast.LENGTH_SHORT);
                    return;
                }
                new RankDialog(StudyPlanActivity.this, projectInfo, new RankDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        changeToStudyPage();
                    }
                }).show();
            }
        });
        titleView.setRight1(R.drawable.my_plan_calendar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarActivity2.startInstanceActivity(StudyPlanActivity.this, Calendar.getInstance(), null);
            }
        });

        // Both helpers must exist before any card tap. autoCreateNet is also cancelled in
        // onDestroy().
        autoCreateNet = new AutoCreateNet(null);
        cardInfoGet = new CardInfoGet();

        // Order matters here. initPage() attaches the adapter and links the TabLayout to the pager
        // before generateTab() replaces the tabs with custom views. getPlan() then fills the
        // fragments asynchronously, and setCurrentItem(1) opens the today tab first.
        initPage();
        generateTab();
        getPlan();
        pager.setCurrentItem(1);

        CourseDetailActivity2.canStudy = true;
    }

    /**
     * Lets onResume() skip the fetch on the first resume, because onCreate() has already started
     * getPlan(). Every later resume, such as returning from a course, reloads the plan.
     */
    boolean isFirstTime = true;

    @Override
    protected void onResume() {
        if (!isFirstTime) {
            getPlan();
        }
        super.onResume();
        isFirstTime = false;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    /**
     * Handles to the in-flight requests, kept so onDestroy() can cancel them. A cancelled call
     * reaches onFailure with isCanceled() true, and the handlers return early there.
     */
    Call<BaseResponse> getPlan;
    Call<BaseResponse> cardInfo;
    Call<BaseResponse> getSubjectiveCall;

    @Override
    protected void onDestroy() {
        if (getPlan != null) {
            getPlan.cancel();
        }
        if (cardInfo != null) {
            cardInfo.cancel();
        }
        if (getSubjectiveCall != null) {
            getSubjectiveCall.cancel();
        }
        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        }
        super.onDestroy();
    }

    private void initPage() {

        // The fragment order sets the tab order. Index 0 shows overdue cards, 1 shows today's and
        // 2 shows future cards, and getPlan() fills them by these positions.
        fragment = new ArrayList<>();
        StudyPlanFragment fragment1 = StudyPlanFragment.getFragment(StudyPlanFragment.typeUndo);
        StudyPlanFragment fragment2 = StudyPlanFragment.getFragment(StudyPlanFragment.typeToday);
        StudyPlanFragment fragment3 = StudyPlanFragment.getFragment(StudyPlanFragment.typeFuture);

        fragment.add(fragment1);
        fragment.add(fragment2);
        fragment.add(fragment3);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragment);
        // A limit of 3 keeps all three fragments alive, so setData() in getPlan() always has a
        // created fragment to update.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
    }

    private void generateTab() {
        // setupWithViewPager() has already added default tabs, so they are removed here and three
        // custom-view tabs are added in their place.
        tabLayout.removeAllTabs();

        String[] tabText = new String[]{"未完成计划", "今日计划", "未来计划"};
        for (int i = 0; i < 3; ++i) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_tab_with_spot, tabLayout, false);
            TextView title = view.findViewById(R.id.tab_item_textview);
            title.setText(tabText[i]);
            // Only the first tab is styled as selected at 18sp bold. The selection listener below
            // later switches between 16sp bold and 13sp normal, so sizes differ after the first
            // tab change.
            if (i == 0) {
                title.setTextSize(18);
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                spot = view.findViewById(R.id.spot);
            } else {
                title.setTextSize(14);
                title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(view);
            tabLayout.addTab(tab);

            // Each tab is given a third of the screen width. For example, a 1080-pixel-wide screen
            // gives 360-pixel tabs.
            view.getLayoutParams().width = DeviceUtil.getScreenWidth(this) / 3;
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView title = view.findViewById(R.id.tab_item_textview);
                title.setTextSize(16);
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView title = view.findViewById(R.id.tab_item_textview);
                title.setTextSize(13);
                title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Fetches the whole plan and rebuilds all derived state from it: the course cache, projectInfo
     * with its grouped card map, cardList, extCardList, the red dot and the three fragments' data.
     * It can run many times, once on create and on each later resume.
     */
    public void getPlan() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        // The request body is a JSON object that carries only the user id.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getPlan = RestClient.getStudyApiInterface().getStudyPlan(requestBody);
        getPlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // All three collections are replaced before the response is checked. Any response,
                // including an error code, therefore leaves them empty until parsing refills them.
                courseArray = new SparseArray<>();
                cardList = new ArrayList<>();
                extCardList = new ArrayList<>();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        int code = baseResponse.getCode();
                        if (code == 0) {
                            JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                            if (jsonObject != null) {
                                JSONObject tempCourJson = jsonObject.getJSONObject("courseJson");
                                if (tempCourJson != null) {
                                    // Groups the courses by their type into JSON arrays for
                                    // DBManager.saveCourses(). For example, two courses of type 1
                                    // and one of type 3 give {1: [c1, c2], 3: [c3]}.
                                    Map<Integer, JSONArray> saveData = new HashMap<>();
                                    for (String key : tempCourJson.keySet()) {
                                        JSONObject temp = tempCourJson.getJSONObject(key);
                                        Course course = new Course();
                                        course.setId(temp.getIntValue("id"));
                                        course.setTagId(temp.getIntValue("tagId"));
                                        course.setCover(temp.getString("courseImgUrl"));
                                        course.setName(temp.getString("name"));
                                        course.setTeacher(temp.getString("teacherName"));
                                        course.setType(temp.getIntValue("type"));
                                        course.setPlanCourseId(temp.getIntValue("planCourseId"));
                                        course.setCoursePdfUrl(temp.getString("coursePdfUrl"));
                                        course.setIsSubjective(temp.getIntValue("isSubjective"));
                                        // A course with no vipRequired key is stored with the
                                        // value 2.
                                        if (temp.containsKey("vipRequired")) {
                                            course.setIsVip(temp.getInteger("vipRequired"));
                                        } else {
                                            course.setIsVip(2);
                                        }

                                        course.setNum(temp.getIntValue("num"));
                                        courseArray.put(course.getId(), course);

                                        // Fetches the array for this type, or starts a new one,
                                        // and puts it back after adding the course. The put is
                                        // what stores a newly created array in the map.
                                        JSONArray saveJarray = saveData.get(course.getType());
                                        if (saveJarray == null) {
                                            saveJarray = new JSONArray();
                                        }
                                        saveJarray.add(JSON.toJSON(course));
                                        saveData.put(course.getType(), saveJarray);
                                    }
                                    // 保存课程数据
                                    DBManager.getInstance().saveCourses(StudyPlanActivity.this, saveData);
                                }

                                // These flags describe the previous plan and must be read before
                                // projectInfo is overwritten below. nowToday is true if the old
                                // today group (index 0) had any card with isLock other than 2.
                                // noFinish and nowExt record whether the old index-2 group was
                                // non-empty and what its last card was. On the first load
                                // projectInfo is null, so all three keep their defaults and no
                                // hint can appear.
                                boolean nowToday = false;
                                boolean noFinish = false;
                                PlanCard nowExt = null;
                                if (projectInfo != null) {// 今天的计划
                                    Map<Integer, List<PlanCard>> tempMap = projectInfo.getCardListMap();
                                    if (tempMap != null) {
                                        List<PlanCard> list = tempMap.get(0);
                                        if (list != null && list.size() > 0) {
                                            for (PlanCard planCard : list) {
                                                if (planCard.getIsLock() != 2) {
                                                    nowToday = true;
                                                }
                                            }
                                        }

                                        // 额外计划
                                        List<PlanCard> listExt = tempMap.get(2);
                                        // Remembers the last card of the previous index-2 group.
                                        // It is matched by card id against the new group further
                                        // down.
                                        if (listExt != null && listExt.size() > 0) {
                                            noFinish = true;
                                            nowExt = listExt.get(listExt.size() - 1);
                                        }

                                    }
                                }

                                // From here on projectInfo refers to the new plan, so its day is
                                // the reference for grouping the cards.
                                projectInfo = JSON.toJavaObject(jsonObject, ProjectInfo.class);
                                JSONArray cardListJson = jsonObject.getJSONArray("cardList");
                                // 按日期分组：0是今日、1是拖堂卡、2是提前卡
                                Map<Integer, List<PlanCard>> cardListMap = new LinkedHashMap<>();
                                // All three keys are created up front, so the get() calls below
                                // never return null. LinkedHashMap keeps the keys in the order 0,
                                // 1, 2.
                                cardListMap.put(0, new ArrayList<PlanCard>());
                                cardListMap.put(1, new ArrayList<PlanCard>());
                                cardListMap.put(2, new ArrayList<PlanCard>());
                                // Only the first card in response order whose isLock is not 2
                                // becomes studying, across all three groups; the others with that
                                // isLock become locked. Cards with isLock 2 become doneStudy if
                                // useTime > 0 and unStudy otherwise.
                                boolean flag = true;
                                for (int i = 0; i < cardListJson.size(); ++i) {
                                    JSONObject temp = cardListJson.getJSONObject(i);
                                    PlanCard planCard = JSON.toJavaObject(temp, PlanCard.class);
                                    // The group comes from comparing the card's day with the plan
                                    // day. For example, with a plan day of 5, a card on day 3 goes
                                    // to index 1, day 5 to index 0 and day 7 to index 2.
                                    int index = 0;
                                    if (planCard.getDay() < projectInfo.getDay()) {
                                        index = 1;
                                    } else if (planCard.getDay() > projectInfo.getDay()) {
                                        index = 2;
                                    }
                                    if (planCard.getIsLock() != 2) {
                                        if (flag) {
                                            planCard.setStatus(Card.studying);
                                            flag = false;
                                        } else {
                                            planCard.setStatus(Card.locked);
                                        }
                                    } else {
                                        if (planCard.getUseTime() > 0) {
                                            planCard.setStatus(Card.doneStudy);
                                        } else {
                                            planCard.setStatus(Card.unStudy);
                                        }
                                    }
                                    List<PlanCard> planCardList = cardListMap.get(index);
                                    planCardList.add(planCard);
                                    cardListMap.put(index, planCardList);
                                }

                                // Reorders today's group. Cards with isPlan == 1 come first in
                                // their original order, followed by the remaining cards grouped by
                                // course. unFinishThis becomes true if any of today's cards has
                                // isLock other than 2.
                                List<PlanCard> list = cardListMap.get(0);

                                boolean unFinishThis = false;
                                if (list != null && list.size() > 0) {
                                    // 计划内的卡在前，其余的卡按课程归在一起
                                    List<PlanCard> planAred = new ArrayList<>();
                                    List<PlanCard> planBred = new ArrayList<>();
                                    for (PlanCard planCard : list) {
                                        if (planCard.getIsLock() != 2) {
                                            unFinishThis = true;
                                        }

                                        if (planCard.getIsPlan() == 1) {
                                            planAred.add(planCard);
                                        } else {
                                            // Inserts the card right after the last card of the
                                            // same course, or at the end if there is none. For
                                            // example, non-plan cards with courses A, B, A, C, B
                                            // end up as A, A, B, B, C.
                                            boolean insert = false;
                                            for (int i = planBred.size() - 1; i >= 0; --i) {
                                                PlanCard other = planBred.get(i);
                                                if (planCard.getCourseId() == other.getCourseId()) {
                                                    planBred.add(i + 1, planCard);
                                                    insert = true;
                                                    break;
                                                }
                                            }
                                            if (!insert) {
                                                planBred.add(planCard);
                                            }
                                        }
                                    }
                                    planAred.addAll(planBred);
                                    cardListMap.put(0, planAred);
                                }

                                List<PlanCard> listExt = cardListMap.get(2);
                                // The rest hint fires only when the old index-2 group was
                                // non-empty and its last card is no longer in the new index-2
                                // group. If that card is still present, or there was no old group,
                                // it stays off.
                                boolean unFinishExt = noFinish;
                                if (nowExt != null && listExt != null && listExt.size() > 0) {
                                    for (PlanCard planCard : listExt) {
                                        if (planCard.getCardId() == nowExt.getCardId()) {
                                            unFinishExt = false;
                                        }
                                    }
                                }

                                // The list taken here is index 1, the overdue group. The red dot
                                // on the first tab tracks whether that group has any cards.
                                List<PlanCard> listFutureCards = cardListMap.get(1);
                                if (listFutureCards != null && listFutureCards.size() > 0) {
                                    if (spot != null) {
                                        spot.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (spot != null) {
                                        spot.setVisibility(View.GONE);
                                    }
                                }

                                // Goes through the keys from 2 down to 0. extCardList receives the
                                // index-2 cards, and cardList receives the index-1 cards followed
                                // by the index-0 cards.
                                for (int t = 2; t >= 0; --t) {
                                    List<PlanCard> tlist = cardListMap.get(t);
                                    for (PlanCard planCard : tlist) {
                                        Card card = new Card();
                                        card.setPlanData(planCard);
                                        if (t == 2) {
                                            extCardList.add(card);
                                        } else {
                                            cardList.add(card);
                                        }
                                    }
                                }

                                // The grouped map is stored on projectInfo before it is persisted
                                // with saveTheDayPlan(). changeToStudyPage() and the next
                                // getPlan() call read it from there.
                                projectInfo.setCardListMap(cardListMap);
                                SharedPreferencesUtil.saveTheDayPlan(getContext(), projectInfo);

                                // Tabs are fed crosswise: tab 0 gets group 1, tab 1 gets group 0
                                // and tab 2 gets group 2.
                                if (fragment != null && fragment.size() >= 3) {
                                    // 未完成计划
                                    StudyPlanFragment fragment1 = (StudyPlanFragment) fragment.get(0);
                                    fragment1.setData(cardListMap.get(1));
                                    // 今日计划
                                    StudyPlanFragment fragment2 = (StudyPlanFragment) fragment.get(1);
                                    fragment2.setData(cardListMap.get(0));
                                    // 未来计划
                                    StudyPlanFragment fragment3 = (StudyPlanFragment) fragment.get(2);
                                    fragment3.setData(cardListMap.get(2));
                                }

                                // 计划提醒： 原有未完成，现在没有了，提示今日计划完成
                                if (nowToday && !unFinishThis) {
                                    // Shown when the previous plan still had open work today and
                                    // the new plan has none. The confirm button opens the future
                                    // tab (2). The other button requests the study report with
                                    // remindDialog as progress and opens the report screen on
                                    // success; a failure does nothing.
                                    DialogUtil.showOnlyHint(StudyPlanActivity.this, "今日任务已完成", "查看未来计划", "查看学习报告",
                                            R.drawable.info_correct_ic, new BaseHintDialog.onYesOnclickListener() {
                                                @Override
                                                public void onYesClick() {
                                                    pager.setCurrentItem(2);
                                                }
                                            }, new BaseHintDialog.onNoOnclickListener() {
                                                @Override
                                                public void onNoClick() {
                                                    cardInfoGet.getStudyReport(remindDialog, new CardInfoGet.CallBack() {
                                                        @Override
                                                        public void callBack(JSONObject json) {
                                                            StudyReport report = JSON.toJavaObject(json, StudyReport.class);
                                                            StudyReportActivity.startInstanceActivity(StudyPlanActivity.this, report);
                                                        }

                                                        @Override
                                                        public void failed() {

                                                        }
                                                    });
                                                }
                                            });
                                }

                                // This hint has no button actions, so it can only be dismissed.
                                if (unFinishExt) {
                                    DialogUtil.showOnlyHint(StudyPlanActivity.this, "同学你已经学习太多了，请休息一下吧!", "查看未来计划",
                                            null, R.drawable.info_correct_ic, null, null);
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }

                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call comes from onDestroy(), so the handler returns without touching
                // the views.
                if (call.isCanceled()) {
                    return;
                }
                // On a network failure all three tabs get null data, and a failure toast is shown
                // after the stack trace is printed.
                if (fragment != null && fragment.size() >= 3) {
                    // 未完成计划
                    StudyPlanFragment fragment1 = (StudyPlanFragment) fragment.get(0);
                    fragment1.setData(null);
                    // 今日计划
                    StudyPlanFragment fragment2 = (StudyPlanFragment) fragment.get(1);
                    fragment2.setData(null);
                    // 未来计划
                    StudyPlanFragment fragment3 = (StudyPlanFragment) fragment.get(2);
                    fragment3.setData(null);
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Opens a tapped plan card. checkCard() runs first and may show its own prompt. Special cards
     * are handed to autoCreateNet together with their course from courseArray and the current
     * cardList. Any other card needs a cardInfo request, shown with remindDialog.
     */
    public void getCardInfo(final PlanCard cardOri) {

        if (!checkCard(cardOri)) {
            return;
        }

        // courseArray comes from the last getPlan response, so the course passed on can be null if
        // the plan has not loaded or the card's course was missing from it.
        if (cardOri.isSpCard()) {
            Card card = new Card();
            card.setPlanData(cardOri);
            Course course = courseArray.get(cardOri.getCourseId());
            autoCreateNet.getSpCardSubjectiveExam(this, card, course, cardList, false);

        } else {
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
            // The card request sends the user id and the card id.
            JSONObject whereJsonObject = new JSONObject();
            whereJsonObject.put("ruserId", UserRouterService.getUserId());
            whereJsonObject.put("cardId", cardOri.getCardId());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), whereJsonObject.toJSONString());
            cardInfo = RestClient.getStudyApiInterface().cardInfo(requestBody);
            cardInfo.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    remindDialog.dismiss();
                    if (response.isSuccessful()) {
                        BaseResponse baseResponse = response.body();
                        if (baseResponse != null) {
                            int code = baseResponse.getCode();
                            if (code == 0) {
                                String encodeData = response.body().getData();
                                JSONObject jsonObject = JSON.parseObject(encodeData);
                                // The server data lacks the plan-side fields, so status,
                                // specialType and courseId are copied from the tapped PlanCard
                                // into the JSON before it is parsed into a Card.
                                jsonObject.put("status", cardOri.getStatus());
                                jsonObject.put("specialType", cardOri.getSpecialType());
                                jsonObject.put("courseId", cardOri.getCourseId());
                                Card card = JSON.parseObject(jsonObject.toJSONString(), Card.class);
                                if (card == null) {
                                    MyApplication.getMyApplication().toast("获取课程失败,请重试", Toast.LENGTH_SHORT);
                                } else {
                                    // The card's course must be in the cached courseArray.
                                    // Otherwise a retry toast is shown.
                                    Course course = courseArray.get(cardOri.getCourseId());
                                    if (course == null) {
                                        MyApplication.getMyApplication().toast("获取课程失败,请重试", Toast.LENGTH_SHORT);
                                        return;
                                    }
                                }


                            } else {
                                ResponseDeal.dealResponse(baseResponse);
                            }
                        }
                    } else {
                        ResponseDeal.dealHttpResponse("cardInfo", response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // Returns early on cancellation, as in getPlan. For other failures the
                    // progress dialog is dismissed and a network toast is shown.
                    if (call.isCanceled()) {
                        return;
                    }
                    t.printStackTrace();
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }


    }

    /**
     * A card may be opened if its status is doneStudy, studying or unStudy, or if it is a special
     * card; a card with any other status, such as locked, is refused. On refusal the user gets a
     * "go study" prompt when the red dot shows overdue cards, or a not-unlocked toast otherwise.
     */
    private boolean checkCard(final PlanCard card) {
        boolean canGoStudy = false;
        if (card.getStatus() == Card.doneStudy || card.getStatus() == Card.studying
                || card.getStatus() == Card.unStudy || card.isSpCard()) {
            canGoStudy = true;
        }

        if (!canGoStudy) {
            if (spot != null && spot.getVisibility() == View.VISIBLE) {
                DialogUtil.showOnlyHint(StudyPlanActivity.this, "您还有未完成的计划", "去学习", "取消",
                        R.drawable.info_correct_ic, new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                changeToStudyPage();
                            }
                        }, null);
            } else {
                MyApplication.getMyApplication().toast("当前未解锁", Toast.LENGTH_SHORT);
            }
        }
        return canGoStudy;
    }

    /**
     * Needs a non-null projectInfo whose card map was set by getPlan(); the rank button guards
     * this before its dialog can call here. It moves to the overdue tab (0) if group 1 has more
     * than one card and its last card's isLock is not 2. Otherwise it moves to the today tab (1)
     * if group 0 has more than one card and any of them has isLock other than 2. If neither holds,
     * the pager stays where it is.
     */
    private void changeToStudyPage() {
        Map<Integer, List<PlanCard>> map = projectInfo.getCardListMap();
        List<PlanCard> list = map.get(1);
        boolean isLock = false;
        // Only the last card of the overdue group is checked. For example, with three overdue
        // cards whose isLock values are 2, 2, 1, the pager moves to tab 0.
        if (list != null && list.size() > 1) {
            isLock = list.get(list.size() - 1).getIsLock() != 2;
        }
        if (isLock) {
            pager.setCurrentItem(0);
        } else {
            // The loop stops at the first card in today's group with isLock other than 2, so
            // setCurrentItem(1) runs at most once.
            list = map.get(0);
            if (list != null && list.size() > 1) {
                for (PlanCard planCard : list) {
                    if (planCard.getIsLock() != 2) {
                        pager.setCurrentItem(1);
                        break;
                    }
                }
            }
        }
    }

    private List<Card> getCardList(Card card) {
        for (Card card2 : cardList) {
            if (card.getId() == card2.getId()) {
                return cardList;
            }
        }

        for (Card card2 : extCardList) {
            if (card.getId() == card2.getId()) {
                return extCardList;
            }
        }
        return new ArrayList<>();
    }
}
