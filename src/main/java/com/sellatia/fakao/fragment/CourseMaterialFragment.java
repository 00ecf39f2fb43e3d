/*
 * Shows one course's study cards, fetched from the server, along with a header that gives the
 * course name, the teacher and study progress. getMaterialFromNet posts the user and course ids
 * and builds Card objects from the reply. It groups them into chapters and decides each card's
 * status from VIP rules and today's plan, then calls updateView to refresh the header and both
 * adapters. An expandable chapter list or a flat card list is shown, chosen by type when the view
 * is created. Both lists hold the same Card objects, so changeStatus can update the shown status
 * in place after a card is studied.
 */
package com.sellatia.fakao.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CourseDetailActivity;
import com.sellatia.fakao.activity.MyCourseActivity;
import com.sellatia.fakao.activity.RecommendCourseActivity;
import com.sellatia.fakao.activity.study.CourseDetailActivity2;
import com.sellatia.fakao.adapter.CourseChapterAdapter;
import com.sellatia.fakao.adapter.CourseChapterFlatAdapter;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Chapter;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.PlanCard;
import com.sellatia.fakao.entry.ProjectInfo;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by CourseDetailActivity, because nearly every handler casts getActivity() to it
 * to read the course and to open cards.
 */
public class CourseMaterialFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "CourseMaterialFragment";
    /**
     * Chapters in first-seen order, each holding its cards. The adapter keeps this exact list
     * object, so loads clear and refill it rather than replacing it.
     */
    private List<Chapter> chapterList = new ArrayList<>();
    /**
     * Every card in server response order. It backs the flat list and the start-study button.
     */
    private List<Card> cardFlatList = new ArrayList<>();
    /**
     * Same cards and order as cardFlatList. updateView counts progress from it, and changeStatus
     * updates it as well.
     */
    private List<Card> sourceCardList = new ArrayList<>();
    private ExpandableListView customExpandableListView;
    private CourseChapterAdapter adapter;
    private CourseChapterFlatAdapter flatAdapter;
    /**
     * Kept so onDestroy can cancel the request in flight. Each load overwrites it with the newest
     * call.
     */
    private Call<BaseResponse> userCourseCard;
    private Call<BaseResponse> recommendCard;
    private Call<BaseResponse> getSubjectiveCall;
    /**
     * Set through setType. Value 3 selects the flat list when the view is created, and value 4 is
     * also sent in the load request.
     */
    private int type;
    private PullToRefreshExpandableListView pullToRefreshExpandableListView;
    /**
     * True from the start of getMaterialFromNet until its response, failure or early return, so
     * overlapping pulls do not start duplicate requests.
     */
    private boolean isRefreshing = false;
    public EmptyView emptyView;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * True when the current load found chapterList empty, meaning the first successful load.
     * updateView then opens the chapter holding the studying card.
     */
    boolean reView;

    /**
     * Must be called before onCreateView, because the choice of list is made only there.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Redraws both lists so that status changes made to the shared cards while the fragment was
     * paused become visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (flatAdapter != null)
            flatAdapter.notifyDataSetChanged();
    }

    /**
     * Cancelling here makes the callbacks' onFailure see isCanceled() and return without touching
     * views after destruction.
     */
    @Override
    public void onDestroy() {
        if (userCourseCard != null) {
            userCourseCard.cancel();
        }
        if (recommendCard != null) {
            recommendCard.cancel();
        }
        if (getSubjectiveCall != null) {
            getSubjectiveCall.cancel();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Header widgets are bound here, so updateView and onClick rely on onCreateView having
        // run.
        View view = inflater.inflate(R.layout.course_material_fragment, container, false);
        emptyView = view.findViewById(R.id.empty_view);
        pullToRefreshExpandableListView = view.findViewById(R.id.expandable_list_view);
        pullToRefreshListView = view.findViewById(R.id.list);
        top = view.findViewById(R.id.top);
        planLayout = view.findViewById(R.id.plan_layout);
        left = view.findViewById(R.id.left);
        courseName = view.findViewById(R.id.course_name);
        teacher = view.findViewById(R.id.teacher);
        ic1 = view.findViewById(R.id.ic1);
        ic2 = view.findViewById(R.id.ic2);
        yixuexi = view.findViewById(R.id.yixue);
        startStudy = view.findViewById(R.id.start_study);
        recommendCourse = view.findViewById(R.id.recommend_course);
        right = view.findViewById(R.id.right);
        planLayout.setOnClickListener(this);
        left.setOnClickListener(this);
        startStudy.setOnClickListener(this);
        recommendCourse.setOnClickListener(this);
        right.setOnClickListener(this);
        // From API 23 the header is padded by the status bar height so that its content sits below
        // the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            top.setPadding(0, DeviceUtil.getStatusHeight(getActivity()), 0, 0);
        }
        ViewGroup.LayoutParams params = top.getLayoutParams();
        // Header height follows screen width at a fixed ratio with integer division: a 1080 px
        // width gives 551, and a 720 px width gives 720*551/1080 = 367.
        params.height = DeviceUtil.getScreenWidth(getActivity()) * 551 / 1080;
        top.setLayoutParams(params);
        spCardList = new ArrayList<>();
        // Both lists share one empty view, whose loading, empty and network states
        // getMaterialFromNet switches.
        pullToRefreshListView.setEmptyView(emptyView);
        pullToRefreshExpandableListView.setEmptyView(emptyView);
        // Only one list is ever visible. Type 3 shows the flat card list, and every other type
        // shows the chapter groups.
        if (type == 3) {
            pullToRefreshExpandableListView.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
        } else {
            pullToRefreshExpandableListView.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
        }
        pullToRefreshExpandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Ignores a pull while a load is marked as running. Every finished load clears
                // the flag.
                if (!isRefreshing) {
                    getMaterialFromNet();
                }
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isRefreshing) {
                    getMaterialFromNet();
                }
            }
        });
        // The child click rules depend on chapterList positions matching the adapter's groups and
        // children, which holds because the adapter wraps this same list.
        customExpandableListView = pullToRefreshExpandableListView.getRefreshableView();
        customExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
                // Cards for which isSpCard() holds open a subjective exam when studying is allowed
                // by CourseDetailActivity2.canStudy or the card is not locked; otherwise the
                // finish-plan hint shows. Other cards open only when status is above 1. Below
                // that, a toast shows if canStudy is set, and the hint shows if not. Returning
                // true marks the click as handled.
                if (chapterList.get(groupPosition).getCardList().get(childPosition).isSpCard()) {
                    if (CourseDetailActivity2.canStudy ||
                            chapterList.get(groupPosition).getCardList().get(childPosition).getStatus() != Card.locked) {
                        ((CourseDetailActivity) getActivity()).getSubjectiveExam(chapterList.get(groupPosition).getCardList().get(childPosition));
                    } else {
                        DialogUtil.showFinishPlanFirstHint(getActivity(), null);
                    }
                } else {
                    if (chapterList.get(groupPosition).getCardList().get(childPosition).getStatus() > 1) {
                        ((CourseDetailActivity) getActivity()).getCardInfo(chapterList.get(groupPosition).getCardList().get(childPosition), true);
                    } else {
                        if (CourseDetailActivity2.canStudy) {
                            MyApplication.getMyApplication().toast("当前卡片未解锁", Toast.LENGTH_SHORT);
                        } else {
                            DialogUtil.showFinishPlanFirstHint(getActivity(), null);
                        }
                    }
                }
                return true;
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are offset by one from cardFlatList, so position 1 is card index
                // 0.
                int index = position - 1;
                if (cardFlatList.get(index).isSpCard()) {
                    if (CourseDetailActivity2.canStudy || cardFlatList.get(index).getStatus() != Card.locked) {
                        ((CourseDetailActivity) getActivity()).getSubjectiveExam(cardFlatList.get(index));
                    } else {
                        DialogUtil.showFinishPlanFirstHint(getActivity(), null);
                    }
                } else if (cardFlatList.get(index).getStatus() > 1) {
                    ((CourseDetailActivity) getActivity()).getCardInfo(cardFlatList.get(index), true);
                } else {
                    // Unlike the chapter list, the flat list shows this toast for any low-status
                    // ordinary card, with no canStudy branch.
                    MyApplication.getMyApplication().toast(R.string.start_study_card_error, Toast.LENGTH_SHORT);
                }
            }
        });
        //隐藏分组指示器和子项分割线
        customExpandableListView.setGroupIndicator(null);
        // A ColorDrawable of colour 0 is fully transparent, so child dividers draw nothing.
        customExpandableListView.setChildDivider(new ColorDrawable(0));
        // Assumes the host already has a course. getCourse() returning null here would throw.
        Course course = ((CourseDetailActivity) getActivity()).getCourse();
        courseName.setText(course.getName());
        // INVISIBLE keeps the teacher line's space, so the header layout does not shift when no
        // teacher is set.
        if (TextUtils.isEmpty(course.getTeacher())) {
            teacher.setVisibility(View.INVISIBLE);
        } else {
            teacher.setVisibility(View.VISIBLE);
            teacher.setText(String.format("老师：%s", course.getTeacher()));
        }
        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                // The retry button does not load directly. It broadcasts the study-complete action
                // with id 0, and whichever receiver handles that action decides what to reload.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Constant.ACTION_STUDY_CARD_COMPLETE).putExtra("id", 0));
            }
        });
        return view;
    }

    /**
     * Does nothing when detached. Otherwise it marks a load running and shows the loading state
     * before the course check, so the early return must undo both the flag and the pull-to-refresh
     * spinners.
     */
    public void getMaterialFromNet() {
        if (getActivity() == null)
            return;
        isRefreshing = true;
        if (emptyView != null)
            emptyView.setLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        if (getActivity() == null || ((CourseDetailActivity) getActivity()).getCourse() == null) {
            isRefreshing = false;
            if (pullToRefreshExpandableListView != null)
                pullToRefreshExpandableListView.onRefreshComplete();
            if (pullToRefreshListView != null)
                pullToRefreshListView.onRefreshComplete();
            return;
        }
        // Only type 4 adds the type field, so other types send just the user and course ids.
        if (type == 4) {
            jsonObject.put("type", type);
        }
        jsonObject.put("courseId", ((CourseDetailActivity) getActivity()).getCourse().getId());
        // The JSON body is sent as UTF-8 application/json to userCourseCard.
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        MyLog.d(TAG, "getMaterialFromNet:" + jsonObject.toString());
        userCourseCard = RestClient.getStudyApiInterface().userCourseCard(requestBody);
        userCourseCard.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The empty view is switched to its empty state before any data arrives. It shows
                // only if the visible list stays empty, so the same call covers both empty and
                // filled results.
                if (emptyView != null)
                    emptyView.setEmpty();
                isRefreshing = false;
                if (pullToRefreshExpandableListView != null)
                    pullToRefreshExpandableListView.onRefreshComplete();
                if (pullToRefreshListView != null)
                    pullToRefreshListView.onRefreshComplete();
                // Refresh state is reset before this check, so a detached fragment does not leave
                // the flag stuck at true.
                if (getActivity() == null)
                    return;
                MyLog.d(TAG, "Status Code = " + response.code());
                Course course = ((CourseDetailActivity) getActivity()).getCourse();
                // Only courses whose getIsVip() is 2 can lock the user out. Access is denied with
                // no user info. For the typeFashuo app the user's VIP flag must be 1. Otherwise,
                // course isSubjective 1 needs subjective VIP 1 and isSubjective 2 needs user VIP
                // 1. For example, with isSubjective 2 and user VIP 1, both halves of the && are
                // checked and the second is false, so isVip stays true.
                boolean isVip = true;
                if (course.getIsVip() == 2) {
                    if (!UserRouterService.isHasUserInfo()
                            || (Config.getCurrentAppType() == Config.typeFashuo
                            ? UserRouterService.userGetIsVip() != 1
                            : (course.getIsSubjective() != 1 || UserRouterService.getIsSubjectiveVip() != 1)
                            && (course.getIsSubjective() != 2 || UserRouterService.userGetIsVip() != 1))
                    ) {
                        isVip = false;
                    }
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // Must be read before chapterList is cleared below, or every load
                            // would look like the first.
                            reView = chapterList.size() <= 0;
                            chapterList.clear();
                            cardFlatList.clear();
                            sourceCardList.clear();
                            MyLog.d(TAG, "response = " + JSON.toJSONString(baseResponse));
                            // Each array element is one card row that also carries its chapter id
                            // and name. A null array leaves all three lists empty.
                            JSONArray jsonArray = JSON.parseArray(baseResponse.getData());
                            LinkedHashMap<Integer, Chapter> map = new LinkedHashMap<>();
                            if (getActivity() == null)
                                return;
                            boolean set = true;
                            // Today's plan is read once. Its canStudy value decides whether one
                            // locked card becomes the current one.
                            ProjectInfo projectInfo = SharedPreferencesUtil.getTheDayPlan(getContext());
                            for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                                JSONObject chapterObject = jsonArray.getJSONObject(i);
                                Chapter chapter = new Chapter();
                                chapter.setId(chapterObject.getIntValue("chapterId"));
                                chapter.setName(chapterObject.getString("chapterName"));
                                Card card = new Card();
                                card.setId(chapterObject.getIntValue("id"));
                                // A missing correctRate becomes 0 rather than a null unboxing
                                // error.
                                card.setCorrectRate(chapterObject.getFloat("correctRate") == null ? 0 : chapterObject.getFloat("correctRate"));
                                card.setName(chapterObject.getString("name"));
                                card.setAudioUrl(chapterObject.getString("audioUrl"));
                                card.setVideoUrl(chapterObject.getString("videoUrl"));
                                card.setCardHint(chapterObject.getString("cardHint"));
                                card.setStudyTime(chapterObject.getIntValue("studyTime"));
                                card.setIsLock(chapterObject.getIntValue("isLock"));
                                card.setSpecialType(chapterObject.getIntValue("specialType"));
                                // Records the card's index in the response, which matches its
                                // index in cardFlatList and sourceCardList.
                                card.setPosition(i);
                                int useTime = chapterObject.getIntValue("useTime");
                                sourceCardList.add(card);
                                if (isVip) {
                                    int studyStatus = card.getIsLock();

                                    // With access, isLock 2 means opened: doneStudy if useTime is
                                    // above 0, else unStudy. Among the other cards, only the first
                                    // becomes studying, and only when today's plan exists with
                                    // canStudy 1. The set flag ensures that, and the rest stay
                                    // locked. Without access, every card is locked.
                                    if (studyStatus == 2) {
                                        if (useTime > 0)
                                            card.setStatus(Card.doneStudy);
                                        else
                                            card.setStatus(Card.unStudy);
                                    } else {
                                        //首张未解锁卡片在当天计划可学时设为学习中
                                        if (set && projectInfo != null && projectInfo.getCanStudy() == 1) {
                                            card.setStatus(Card.studying);
                                            set = false;
                                        } else {
                                            card.setStatus(Card.locked);
                                        }
                                    }
                                } else {
                                    card.setStatus(Card.locked);
                                }
                                // Rows with the same chapterId gather into one card list. Each row
                                // makes a new Chapter that takes over the existing list, so rows
                                // (7,A), (7,B), (9,C) give chapter 7 with [A,B] and chapter 9 with
                                // [C]. The name comes from the chapter's last row.
                                List<Card> cardList = map.get(chapter.getId()) == null ? new ArrayList<Card>() : map.get(chapter.getId()).getCardList() == null ? new ArrayList<Card>() : map.get(chapter.getId()).getCardList();
                                cardFlatList.add(card);
                                cardList.add(card);
                                chapter.setCardList(cardList);
                                map.put(chapter.getId(), chapter);
                            }
                            // LinkedHashMap keeps the first insertion position when a key is put
                            // again, so chapters appear in the order their first card arrived.
                            chapterList.addAll(map.values());

                            if (getActivity() != null)
                                updateView();
                            isRefreshing = false;
                            if (pullToRefreshExpandableListView != null)
                                pullToRefreshExpandableListView.onRefreshComplete();
                            if (pullToRefreshListView != null)
                                pullToRefreshListView.onRefreshComplete();
                            // Hands the host the chapters on success. Null body or HTTP errors
                            // pass null below, while a nonzero code returns early without calling
                            // setDownload.
                            if (getActivity() != null)
                                ((CourseDetailActivity) getActivity()).setDownload(chapterList);
                            return;
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                    } else {
                        MyLog.d(TAG, "userCourseCard result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("userCourseCard", response.code());
                }
                // Reached only for a null body or an unsuccessful HTTP status. The host receives
                // null in place of chapters.
                if (getActivity() != null)
                    ((CourseDetailActivity) getActivity()).setDownload(null);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call, as from onDestroy, leaves the views alone.
                if (call.isCanceled())
                    return;
                if (emptyView != null)
                    emptyView.setNetProblem();
                isRefreshing = false;
                if (pullToRefreshExpandableListView != null)
                    pullToRefreshExpandableListView.onRefreshComplete();
                if (pullToRefreshListView != null)
                    pullToRefreshListView.onRefreshComplete();
                if (getActivity() != null)
                    ((CourseDetailActivity) getActivity()).setDownload(null);
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Needs an attached CourseDetailActivity with a course. It shows the progress dialog unless it
     * is already up, and every response or non-cancelled failure dismisses it.
     */
    public void getRecommendCard() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("courseId", ((CourseDetailActivity) getActivity()).getCourse().getId());
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        MyLog.d(TAG, "getMaterialFromNet:" + jsonObject.toString());
        // Stored so onDestroy can cancel it.
        recommendCard = RestClient.getStudyApiInterface().recommendCard(requestBody);
        recommendCard.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Dismissed before the result is examined, so every response path closes the
                // dialog.
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONArray jsonArray = JSON.parseArray(baseResponse.getData());
                            // A non-empty array opens the recommendation screen with the raw array
                            // JSON and the course as JSON. Null or empty shows a toast instead.
                            if (jsonArray != null && jsonArray.size() > 0)
                                RecommendCourseActivity.startInstanceActivity(getActivity(), jsonArray.toString(), JSON.toJSONString(((CourseDetailActivity) getActivity()).getCourse()));
                            else
                                MyApplication.getMyApplication().toast("暂无推荐课程", Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    } else {
                        MyLog.d(TAG, "userCourseCard result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("userCourseCard", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled())
                    return;
                remindDialog.dismiss();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    ArrayList<Card> spCardList;

    /**
     * Header work is skipped until cards exist and the view is bound. The adapter part always
     * runs, so it needs onCreateView to have set the list views.
     */
    public void updateView() {
        if (sourceCardList != null && sourceCardList.size() > 0 && startStudy != null) {
            boolean hasStudy = false;
            int doneStudy = 0;
            boolean hasUnStudy = false;
            for (Card that : sourceCardList) {
                // True when any card is not locked, whatever its other state.
                if (that.getStatus() != Card.locked) {
                    hasUnStudy = true;
                }
                if (that.getStatus() == Card.doneStudy) {
                    doneStudy++;
                }
                if (that.getStatus() == Card.studying) {
                    hasStudy = true;
                }
            }
            if (getActivity() != null) {
                ProjectInfo theDay = ((CourseDetailActivity) getActivity()).getProjectInfo();
                // The host's plan count, when present, replaces the count of doneStudy cards, so
                // the finished state depends on that value.
                if (theDay != null)
                    doneStudy = theDay.getDoneCardNum();
            }
            // Branches in priority order. All cards done gives the finished icons and hides
            // start-study. A studying card gives the in-progress icons. Any open card shows only
            // start-study. Otherwise everything is hidden. With 10 cards and a done count of 10,
            // the first branch runs.
            if (doneStudy == sourceCardList.size()) {
                Course course = ((CourseDetailActivity) getActivity()).getCourse();
                // The recommend button appears only for the typeFakao app when the course has
                // isVip 2 and isSubjective 2 and the user's VIP flag is 1.
                if (Config.getCurrentAppType() == Config.typeFakao && course.getIsVip() == 2
                        && UserRouterService.userGetIsVip() == 1 && course.getIsSubjective() == 2) {
                    recommendCourse.setVisibility(View.VISIBLE);
                } else {
                    recommendCourse.setVisibility(View.GONE);
                }
                startStudy.setVisibility(View.GONE);
                ic1.setVisibility(View.VISIBLE);
                ic2.setVisibility(View.VISIBLE);
                ic1.setImageResource(R.drawable.index_done1);
                ic2.setImageResource(R.drawable.index_done);
            } else if (hasStudy) {
                startStudy.setVisibility(View.VISIBLE);
                recommendCourse.setVisibility(View.GONE);
                ic1.setVisibility(View.VISIBLE);
                ic2.setVisibility(View.VISIBLE);
                ic1.setImageResource(R.drawable.index_time);
                ic2.setImageResource(R.drawable.index_ing);
            } else if (hasUnStudy) {
                startStudy.setVisibility(View.VISIBLE);
                recommendCourse.setVisibility(View.GONE);
                ic1.setVisibility(View.GONE);
                ic2.setVisibility(View.GONE);
            } else {
                startStudy.setVisibility(View.GONE);
                recommendCourse.setVisibility(View.GONE);
                ic1.setVisibility(View.GONE);
                ic2.setVisibility(View.GONE);
            }
            // Shows done over total, such as 3 of 10 cards as 已学3/10.
            yixuexi.setText(String.format("已学%s/%s", doneStudy, sourceCardList.size()));
        }
        // Adapters are built once around the live lists. Later loads refill those same lists, so
        // notifying is enough.
        if (adapter == null) {
            adapter = new CourseChapterAdapter(getActivity(), chapterList, customExpandableListView, this.type);
            customExpandableListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (flatAdapter == null) {
            flatAdapter = new CourseChapterFlatAdapter(cardFlatList, getActivity(), this.type);
            pullToRefreshListView.setAdapter(flatAdapter);
        } else {
            flatAdapter.notifyDataSetChanged();
        }
        // On the first load, each chapter containing a studying card is expanded without
        // animation. A later chapter or card is scrolled to after layout through post, since the
        // child rows are not laid out yet. The break stops only the inner loop.
        if (reView) {
            for (int i = 0; i < chapterList.size(); i++) {
                for (int j = 0; j < chapterList.get(i).getCardList().size(); j++) {
                    if (chapterList.get(i).getCardList().get(j).getStatus() == Card.studying) {
                        customExpandableListView.expandGroup(i, false);
                        if (i > 0 || j > 0) {
                            final int curExpand = i;
                            final int child = j;
                            customExpandableListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    customExpandableListView.setSelectedChild(curExpand, child, true);
                                }
                            });
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the live list, so callers see and affect the shown data.
     */
    public List<Chapter> getChapterList() {
        return chapterList;
    }

    /**
     * Returns the live flat list, not a copy.
     */
    public List<Card> getCardList() {
        return cardFlatList;
    }

    /**
     * Marks the card with id nextId as done with the given rate. Then, if no other plan is active
     * and canStudy is set, the next card after it that is not done becomes studying, and the
     * search stops. For example, with cards [B locked, C done, D locked] and nextId B, B becomes
     * done, C is skipped, and D becomes studying. addDone runs only in the chapter loop and only
     * if the card was not already done.
     */
    public void changeStatus(int nextId, float correctRate) {
        boolean hasChange = false;
        for (int i = 0; i < chapterList.size(); i++) {
            for (int j = 0; j < chapterList.get(i).getCardList().size(); j++) {
                Card card = chapterList.get(i).getCardList().get(j);
                if (card.getId() == nextId) {
                    MyLog.e(TAG, "set status 3:" + card);
                    if (chapterList.get(i).getCardList().get(j).getStatus() != Card.doneStudy) {
                        ((CourseDetailActivity) getActivity()).addDone();
                    }
                    chapterList.get(i).getCardList().get(j).setStatus(Card.doneStudy);
                    chapterList.get(i).getCardList().get(j).setCorrectRate(correctRate);
                    hasChange = true;
                } else if (hasChange && chapterList.get(i).getCardList().get(j).getStatus() != Card.doneStudy
                        && !MyCourseActivity.hasOtherPlan && CourseDetailActivity2.canStudy) {
                    chapterList.get(i).getCardList().get(j).setStatus(Card.studying);
                    hasChange = false;
                }
            }
        }

        // The flag is reset so the flat-list pass starts its search fresh.
        hasChange = false;
        // These loops carry the same plan and canStudy check as the chapter loop, because the
        // lists share Card objects.
        for (int i = 0; i < cardFlatList.size(); i++) {
            if (cardFlatList.get(i).getId() == nextId) {
                cardFlatList.get(i).setStatus(Card.doneStudy);
                cardFlatList.get(i).setCorrectRate(correctRate);
                hasChange = true;
            } else if (hasChange && cardFlatList.get(i).getStatus() != Card.doneStudy
                    && !MyCourseActivity.hasOtherPlan && CourseDetailActivity2.canStudy) {
                cardFlatList.get(i).setStatus(Card.studying);
                hasChange = false;
            }
        }
        // The pass over sourceCardList keeps updateView's progress source in step with the other
        // lists.
        for (int i = 0; i < sourceCardList.size(); i++) {
            if (sourceCardList.get(i).getId() == nextId) {
                sourceCardList.get(i).setStatus(Card.doneStudy);
                sourceCardList.get(i).setCorrectRate(correctRate);
                hasChange = true;
            } else if (hasChange && sourceCardList.get(i).getStatus() != Card.doneStudy
                    && !MyCourseActivity.hasOtherPlan && CourseDetailActivity2.canStudy) {
                sourceCardList.get(i).setStatus(Card.studying);
                hasChange = false;
            }
        }
    }

    /**
     * 计划中
     */
    private boolean isInPlan(Card card) {
        ProjectInfo projectInfo = SharedPreferencesUtil.getTheDayPlan(getActivity());
        if (projectInfo == null || projectInfo.getCardListMap() == null || projectInfo.getCardListMap().size() <= 0)
            return false;
        List<PlanCard> cardList = new ArrayList<>();
        for (int key : projectInfo.getCardListMap().keySet()) {
            cardList.addAll(projectInfo.getCardListMap().get(key));
        }
        if (cardList.size() > 0) {
            for (PlanCard planCard : cardList) {
                if (card.getId() == planCard.getCardId() && planCard.getStatus() != 3) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Header views bound in onCreateView. They stay null until then, which updateView checks
     * through startStudy.
     */
    View top, planLayout, left, startStudy, recommendCourse;
    TextView courseName, teacher, yixuexi;
    ImageView ic1, ic2;
    public ImageView right;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                getActivity().finish();
                break;
            case R.id.plan_layout:
                ((CourseDetailActivity) getActivity()).showFragment(0);
                break;
            case R.id.start_study:
                boolean has = false, un = false;
                Card next = null, unNext = null;
                for (Card card : cardFlatList) {
                    if (card.getStatus() == Card.studying && !has) {
                        next = card;
                        has = true;
                    }
                    if (card.getStatus() == Card.unStudy && !un) {
                        unNext = card;
                        un = true;
                    }
                }
                if (next != null) {
                    ((CourseDetailActivity) getActivity()).getCardInfo(next, true);
                } else if (unNext != null) {
                    ((CourseDetailActivity) getActivity()).getCardInfo(unNext, true);
                } else {
                    // This loop keeps overwriting next, so the last done card in list order is the
                    // one opened.
                    for (Card card : cardFlatList) {
                        if (card.getStatus() == Card.doneStudy) {
                            next = card;
                        }
                    }
                    if (next != null) {
                        ((CourseDetailActivity) getActivity()).getCardInfo(next, true);
                    }
                }
                break;
            case R.id.recommend_course:
                // Starts the recommendation request, which opens the recommendation screen or
                // shows a toast when the list is empty.
                getRecommendCard();
                break;
            case R.id.right:
                break;
        }
    }
}
