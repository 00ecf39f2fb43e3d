/*
 * Shows one course's table of contents as chapters of study cards and lets the user open a card,
 * resume studying, download material, rate the course or jump to recommended courses.
 * getCourseCard loads the card list from the server, works out each card's status from the lock
 * flags and the user's VIP state, groups the cards into chapters, and then calls updateView and
 * refreshDownLoad to redraw the lists and buttons. The same Card objects sit in sourceCardList,
 * cardFlatList and chapterList, so a status set once is seen by all three lists and both adapters.
 * Opening a card goes through getCardInfo, which fetches the card's details and starts
 * CardStudyActivity, and each return to this screen reloads the list in onResume. All network
 * calls are kept in fields so onDestroy can cancel them, and each failure callback returns early
 * for a cancelled call.
 */
package com.sellatia.fakao.activity.study;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.activity.DownloadManagerActivity;
import com.sellatia.fakao.activity.plan.FreeDailyPlanGuidActivity;
import com.sellatia.fakao.activity.plan.VipDailyPlanGuidActivity;
import com.sellatia.fakao.adapter.CourseChapterAdapter;
import com.sellatia.fakao.adapter.CourseChapterFlatAdapter;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Chapter;
import com.sellatia.fakao.entry.CommentCourseTemplate;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.CardInfoGet;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.CustomExpandableListView;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.dialog.NormalDialog;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseDetailActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used for every MyLog call in this activity.
     */
    private static final String TAG = "CourseMaterialFragment";

    /**
     * Chapters built from sourceCardList by grouping on chapter id; these back the expandable
     * list, and its group and child positions index into this list.
     */
    private List<Chapter> chapterList = new ArrayList<>();
    /**
     * Created once, on the first updateView, and only notified after that; it holds a reference to
     * chapterList, so that list is cleared and refilled in place rather than replaced.
     */
    private CourseChapterAdapter adapter;
    /**
     * Adapter over cardFlatList for the flat list that is shown in recommend mode.
     */
    private CourseChapterFlatAdapter flatAdapter;
    private CustomExpandableListView pullToRefreshExpandableListView;
    private CustomListView customListView;
    public EmptyView emptyView;
    Course course;

    TitleView titleView;
    LinearLayout top;
    TextView courseName;
    TextView teacher;

    View startStudy;
    View recommendCourse;

    /**
     * Each request is stored so that onDestroy can cancel it while it is still pending.
     */
    private Call<BaseResponse> templateCall;
    private Call<BaseResponse> recommendCard;//推荐
    private Call<BaseResponse> getSubjectiveCall;
    CardInfoGet cardInfoGet;
    private Call<BaseResponse> cardInfo;
    private Call<BaseResponse> planInfo;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set while a course card request is in flight, so that a swipe refresh does not start a
     * second request.
     */
    private boolean isRefreshing = false;
    NestedScrollView nestedScrollView;
    ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * True when chapterList was empty just before the latest reload; updateView only expands and
     * scrolls to the studying card when this is set.
     */
    boolean reView;
    /**
     * Cleared when the server says the user is not in an active batch; it then hides the download
     * icon and changes the text of the locked-card toast.
     */
    boolean isInBatch = true;

    /**
     * Time and text of the last toast that was actually shown; showToast compares each new message
     * against them.
     */
    private long lastShowTime = 0;//2秒的吐司逻辑
    private String lastShowMsg = null;
    private String curShowMsg = null;
    private final int  TOAST_DURATION = 2000;

    /**
     * Type codes passed in the "type" extra; onCreate, updateView, refreshDownLoad and getCardInfo
     * branch on them.
     */
    public static boolean canStudy;//是否可以学习

    AutoCreateNet autoCreateNet;//根据卡片自动创建下一级的卡片 主观题
    public static final int typeStander = 4;//标准课

    public static final int typeRecommend = -1;//推荐课程
    public static final int typeSpecial = 2;//精华课程
    public static final int typeWork = 3;//精华课程-作业
    public static final int typeNormal = 1;//班课

    public static final int typeSmallCourse = 5;

    public static final int typeNoLock = 6;//可选学

    /**
     * Set from lockedCount > 0; together with isPlanCourse it decides whether opening a card first
     * shows the study-plan prompt.
     */
    boolean hasLockedCard;
    /**
     * Starts as null so that a course found fully studied on the first load does not prompt for a
     * rating; only a change from false to all-studied calls getTemplate.
     */
    Boolean isLearnAllToComment;
    /**
     * Copied from the courseInfo returned by the server on each reload.
     */
    boolean isPlanCourse;

    /**
     * The course is passed as a JSON string and turned back into a Course in onCreate; type picks
     * the list style and the loading endpoint.
     */
    public static void startInstanceActivity(Context context, JSONObject course, int type) {
        Intent intent = new Intent();
        intent.setClass(context, CourseDetailActivity2.class);
        intent.putExtra("course", course.toString());
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public CourseDetailActivity2(){}

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail2);
        // When the extra is missing or cannot be parsed into a Course, course stays null and the
        // check below closes the screen.
        course = JSON.toJavaObject(JSON.parseObject(getIntent().getStringExtra("course")), Course.class);
        // A missing extra gives 0, which matches none of the type constants.
        type = getIntent().getIntExtra("type", 0);

        // Every later method reads course, so the screen is closed before any view is set up.
        if (course == null) {
            MyApplication.getMyApplication().toast("未找到该课程，请重试", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        // A standard course opened from the essentials list is shown with the standard layout;
        // getCardInfo maps typeStander back to typeSpecial when it starts a card.
        if (type == typeSpecial && course.getType() == typeStander) {//精华-标准课，按标准课的样式写
            type = typeStander;
        }
        setStatusBarFullTransparent(true);

        emptyView = findViewById(R.id.empty_view);
        pullToRefreshExpandableListView = findViewById(R.id.expandable_list_view);
        customListView = findViewById(R.id.list_view);
        titleView = findViewById(R.id.title_view);
        top = findViewById(R.id.top);
        courseName = findViewById(R.id.course_name);
        teacher = findViewById(R.id.teacher);
        startStudy = findViewById(R.id.start_study);
        recommendCourse = findViewById(R.id.recommend_course);
        nestedScrollView = findViewById(R.id.scroll_view);
        swipeRefreshLayout = findViewById(R.id.refresh);

        startStudy.setOnClickListener(this);
        recommendCourse.setOnClickListener(this);

        autoCreateNet = new AutoCreateNet(null);

        // On API 23 and above the title bar is padded by the status-bar height, and the header by
        // that height plus 48dp, so that content is not drawn under the transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
            top.setPadding(0, DeviceUtil.getStatusHeight(this)+ DeviceUtil.dp2px(this,48), 0, 0);
        }

        // Fades the title bar from transparent to white over the first 60dp of scrolling and
        // switches to dark icons halfway through.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int height = DeviceUtil.dp2px(CourseDetailActivity2.this, 60);
                if (scrollY <= height) {//标题栏从透明渐变为白色
                    // The fraction runs from 0 to 1 across the fade; for example, if 60dp comes to
                    // 180px, a scrollY of 90 gives 0.5, a half-faded white.
                    int color =(int) argbEvaluator.evaluate(scrollY/(float)height, 0x00000000, getResources().getColor(R.color.white));
                    titleView.setBackgroundColor(color);

                } else {
                    titleView.setBackgroundColor(0xffffffff);
                }
                // At or below 30dp of scroll the white icons and the light status bar stay; past
                // that point the dark variants take over so they stay visible on the white bar.
                if (scrollY <= height/2) {
                    titleView.back.setImageResource(R.drawable.ic_back_white);
                    titleView.title.setTextColor(0Xffffffff);
                    titleView.right1.setImageResource(R.drawable.download_white);
                    titleView.rightText1.setBackgroundResource(R.drawable.shape_round_blueaff);
                    titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));

                    setStatusBarFullTransparent(true);
                } else {
                    titleView.back.setImageResource(R.drawable.ic_back_day);
                    titleView.title.setTextColor(getResources().getColor(R.color.text_dark));
                    titleView.right1.setImageResource(R.drawable.download_dark);
                    titleView.rightText1.setBackgroundResource(R.drawable.shape_round_text_blue);
                    titleView.rightText1.setTextColor(getResources().getColor(R.color.white));

                    setStatusBarFullTransparent(false);
                }
            }
        });

        spCardList = new ArrayList<>();
        // Recommend mode shows the cards as one flat list; every other type uses the
        // chapter-grouped expandable list, and only the visible list gets the empty view.
        if (type == typeRecommend) {
            customListView.setEmptyView(emptyView);
            customListView.setVisibility(View.VISIBLE);
            pullToRefreshExpandableListView.setVisibility(View.GONE);
        } else {
            pullToRefreshExpandableListView.setEmptyView(emptyView);
            customListView.setVisibility(View.GONE);
            pullToRefreshExpandableListView.setVisibility(View.VISIBLE);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores a pull while a load is running; isRefreshing is cleared in the response
                // and failure callbacks.
                if (!isRefreshing) {
                    getCourseCard();
                }

            }
        });

        // Handles taps on a card inside a chapter and returns true in every branch, so the list's
        // default child handling never runs.
        pullToRefreshExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Cards flagged by isSpCard skip the lock check and go straight to subjective-exam
                // creation.
                if (chapterList.get(groupPosition).getCardList().get(childPosition).isSpCard()) {
                    Card card = chapterList.get(groupPosition).getCardList().get(childPosition);
                    autoCreateNet.getSpCardSubjectiveExam(CourseDetailActivity2.this,card,course,sourceCardList,false);
                    return true;
                }
                // Only a status above 1 opens the card; any other status shows a toast instead.
                if ( chapterList.get(groupPosition).getCardList().get(childPosition).getStatus() > 1) {
                    // A course with locked cards that is not a plan course first offers the daily
                    // plan; the cancel button still opens the card.
                    if (hasLockedCard && !isPlanCourse) {
                        new NormalDialog.Builder(CourseDetailActivity2.this)
                                .setContent("该课程不是你的计划课程，跟着计划学习会更有效果,请每天完成计划")
                                .setOkColor(getResources().getColor(R.color.text_blue))
                                .setOkText("前往计划")
                                .setCancelColor(getResources().getColor(R.color.gray999999))
                                .setCancelText("自由学习")
                                .setOkClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(UserRouterService.userIsOneVip()){
                                            VipDailyPlanGuidActivity.startInstanceActivity(CourseDetailActivity2.this);
                                        }else{
                                            FreeDailyPlanGuidActivity.startInstanceActivity(CourseDetailActivity2.this);
                                        }

                                    }
                                })
                                .setCancelClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getCardInfo(chapterList.get(groupPosition).getCardList().get(childPosition), true);
                                    }
                                })
                                .build().show();
                    } else {
                        getCardInfo(chapterList.get(groupPosition).getCardList().get(childPosition), true);
                    }
                } else {
                    // The missing-VIP message applies only to the typeFashuo app when the server
                    // reported no active batch.
                    if (Config.getCurrentAppType() == Config.typeFashuo && !isInBatch) {
                        CourseDetailActivity2.this.showToast("您没有此类型课程的vip权限");

                    } else {
                        CourseDetailActivity2.this.showToast("当前卡片未解锁");
                    }
                }
                return true;
            }
        });

        // In the flat recommend list a tap opens the card at that position with no status check.
        customListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getCardInfo(cardFlatList.get(position), true);
            }
        });

        pullToRefreshExpandableListView.setGroupIndicator(null);
        pullToRefreshExpandableListView.setChildDivider(new ColorDrawable(Color.TRANSPARENT));

        if (type == typeRecommend) {
            courseName.setText("推荐课程");
        } else {
            courseName.setText(course.getName());
            if (!TextUtils.isEmpty(course.getTeacher())) {
                teacher.setText(String.format("老师：%s", course.getTeacher()));
            }
        }
        titleView.setTitle("目录");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailActivity2.this.onBackPressed();
            }
        });

        // Sets the initial look to match a scroll position of 0, before the scroll listener has
        // fired.
        titleView.back.setImageResource(R.drawable.ic_back_white);
        titleView.title.setTextColor(0Xffffffff);
        titleView.right1.setImageResource(R.drawable.download_white);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.rightText1.getLayoutParams();
        layoutParams.setMargins(0, 0, DeviceUtil.dp2px(this, 15),0);
        layoutParams.width = DeviceUtil.dp2px(this, 68);
        layoutParams.height = DeviceUtil.dp2px(this, 22);
        titleView.rightText1.setLayoutParams(layoutParams);

        titleView.rightText1.setTextSize(13);
        titleView.rightText1.setPadding(0, 0, 0, 0);

        titleView.rightText1.setText("评价课程");
        titleView.rightText1.setBackgroundResource(R.drawable.shape_round_blueaff);
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));

        titleView.rightText1.setOnClickListener(CourseDetailActivity2.this);

        // The first load starts here; onResume skips its reload on the first resume so that the
        // request is not sent twice.
        cardInfoGet = new CardInfoGet();
        getCourseCard();

        //保存课程记录
        DBManager.getInstance().saveCourses(this, (JSONObject) JSON.toJSON(course));

    }


    /**
     * 吐司逻辑：2秒以内同样的吐司不会再次弹
     * @param showMsg
     */
    private void showToast(String showMsg) {
        // Suppresses a message equal to the last one shown within 2000ms, and shows any different
        // message at once.
        curShowMsg = showMsg;//先记录下来传进来的
        long curTime = System.currentTimeMillis();//如果是跟上一次相同的，且在2秒以内就不再吐司；其他所有情况都需要进行展示
        // A null lastShowMsg never equals the message, so the first toast always shows.
        if(curShowMsg.equals(lastShowMsg)) {
            // The window counts from the last time the message was actually shown; for example,
            // shown at 0ms, repeated at 1500ms it is dropped, repeated at 2500ms it shows.
            if ((curTime - lastShowTime) > TOAST_DURATION) {
                Toasty.normal(this, showMsg, Toast.LENGTH_SHORT).show();
                 //判断完记得记录下来上一次的信息
                lastShowTime = curTime;
                lastShowMsg = curShowMsg;

            }
        } else {
            Toasty.normal(this, showMsg, Toast.LENGTH_SHORT).show();
            lastShowTime = curTime;
            lastShowMsg = curShowMsg;
        }

    }



    @Override
    public void onResume() {
        super.onResume();
        // Redraws the lists on return, since cards are shared objects whose fields may have
        // changed while another screen was open.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (flatAdapter != null) {
            flatAdapter.notifyDataSetChanged();
        }
        // Reloads the card statuses every time the user comes back, for example after studying a
        // card, but not on the first resume, because onCreate has already started the load.
        if (!isFirst) {
            getCourseCard();
        }
        isFirst = false;
    }

    /**
     * True until the first onResume has run.
     */
    boolean isFirst = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1039 swaps in a course returned by the started screen; the lists are not
        // reloaded here.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1039:
                    course = (Course) data.getSerializableExtra("course");
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling makes each onFailure return early through its isCanceled check, so no UI work
        // runs after the activity is gone.
        if (templateCall != null) {
            templateCall.cancel();
        }
        if (recommendCard != null) {
            recommendCard.cancel();
        }
        if (getSubjectiveCall != null) {
            getSubjectiveCall.cancel();
        }
        if (cardInfo != null) {
            cardInfo.cancel();
        }
        if (planInfo != null) {
            planInfo.cancel();
        }
        // autoCreateNet may have its own requests running for subjective cards.
        if(autoCreateNet!=null){
            autoCreateNet.cancel();
        }

        super.onDestroy();
    }

    /**
     * 课程详情
     */
    public void getCourseCard() {
        // Loads the course's cards and rebuilds all three card lists; it is called from onCreate,
        // onResume and swipe refresh.
        isRefreshing = true;
        if (emptyView != null) {
            emptyView.setLoading();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("courseId", course.getId());
        // Essentials courses also send their sub-course id.
        if (course.isJinghuaCourse()) {
            jsonObject.put("subCourseId", course.getSubCourseId());
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Recommend mode asks for recommended cards, which come back as a bare array; other types
        // get an object that holds the chapter cards and the course info.
        if (type == typeRecommend) {
            planInfo = RestClient.getCourseApi().recommendCard(body);
        } else {
            planInfo = RestClient.getCourseApi().getCourseCard(body);
        }

        planInfo.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Loading state is cleared before any response checks, so an error response also
                // stops the spinner.
                isRefreshing = false;
                if (emptyView != null) {
                    emptyView.setEmpty();
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                //hasLock为true时卡片按解锁规则计算状态，否则全部锁定
                boolean hasLock = false;
                // For a VIP course outside recommend mode, card statuses follow the lock rules
                // only when the user holds the matching VIP; otherwise every card is locked; free
                // courses and recommend mode always follow the lock rules.
                if(course.getIsVip()==2 && type != typeRecommend){
                    if(UserRouterService.isHasUserInfo()){
                        // In the typeFashuo app general VIP decides, and this value may be
                        // replaced below by the batch flag from the response.
                        if(Config.getCurrentAppType()==Config.typeFashuo){
                            hasLock = UserRouterService.userGetIsVip() == 1;
                        }else if(course.getIsSubjective()==1&&UserRouterService.getIsSubjectiveVip() == 1){
                            hasLock = true;
                        }else if(course.getIsSubjective()==2&&UserRouterService.userGetIsVip() == 1){
                            hasLock = true;
                        }
                    }
                }else{
                    hasLock = true;
                }

                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero business code is handed to ResponseDeal and returns at once,
                        // so updateView and refreshDownLoad are skipped and the current lists stay
                        // as they are.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        } else {
                            JSONArray cardChapterArray = null;
                            JSONObject jsonObject = null;
                            // Only one of the two values gets parsed, which sets which branch
                            // fills cardChapterArray.
                            if (type == typeRecommend) {
                                cardChapterArray = JSON.parseArray(baseResponse.getData());
                            } else {
                                jsonObject = JSON.parseObject(baseResponse.getData());
                            }
                            if(jsonObject!=null || cardChapterArray!=null){

                                if (jsonObject != null) {
                                    // In the typeFashuo app, an active batch or a free course
                                    // (isVip 1) decides locking, and the same result drives
                                    // isInBatch.
                                    int isInActiveBatch = jsonObject.getIntValue("isInActiveBatch");
                                    if(Config.getCurrentAppType()==Config.typeFashuo){
                                        hasLock = isInActiveBatch==1||course.getIsVip()==1;
                                        isInBatch = hasLock;
                                    }

                                    // Lists the card rows for the whole course; each row carries
                                    // its chapter id and name, and the rows are grouped into
                                    // chapters below.
                                    cardChapterArray = jsonObject.getJSONArray("chapterCards");
                                    int lockedCount = jsonObject.getIntValue("lockedCount");
                                    JSONObject courseInfo = jsonObject.getJSONObject("courseInfo");

                                    // Without courseInfo, isPlanCourse, hasLockedCard and the
                                    // rating flags keep their values from the last load.
                                    if (courseInfo != null) {
                                        Course newCourse = JSON.parseObject(courseInfo.toString(), Course.class);
                                        isPlanCourse = newCourse.getIsPlanCourse() == 1;
                                        // Drives the study-plan prompt shown when a card is opened
                                        // or the start button is pressed.
                                        hasLockedCard = lockedCount>0;
                                        //精华课程弹出提示
                                        if(newCourse.isJinghuaCourse() && !SharedPreferencesUtil.hasReadCourseNotice(CourseDetailActivity2.this, newCourse.getSubCourseId())){
                                            new NormalDialog.Builder(CourseDetailActivity2.this)
                                                    .setContent(newCourse.getSubHint())
                                                    .setOkColor(getResources().getColor(R.color.text_blue))
                                                    .setOkText("知道了")
                                                    .setOkClick(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            SharedPreferencesUtil.saveHasReadCourseNotice(CourseDetailActivity2.this, course.getSubCourseId());
                                                        }
                                                    })
                                                    .build().show();
                                        }
                                        // Only the rating flags are copied from the fresh course
                                        // info; needShowBtn and the rate button read them from
                                        // course.
                                        course.setAlreadyAppraise(newCourse.getAlreadyAppraise());
                                        course.setIsAppraise(newCourse.getIsAppraise());
                                    }

                                }
                                // A null array keeps the lists from the previous load unchanged.
                                if(cardChapterArray!= null) {
                                    // Taken before clearing, so only a first load, or a load after
                                    // an empty result, auto-scrolls to the current card.
                                    reView = chapterList.size() <=0;
                                    chapterList.clear();
                                    cardFlatList.clear();
                                    sourceCardList.clear();

                                    // Cards keep the server's order, which decides which card
                                    // becomes studying and the order of the chapters.
                                    sourceCardList.addAll(JSON.parseArray(cardChapterArray.toString(),Card.class));

                                    //第一张未解锁的卡片作为正在学习的卡片
                                    boolean isFirstLocked = true;
                                    // Assigns each card a status; for example, with hasLock true,
                                    // isLock values 2,2,1,1 and useTime 30,0,0,0 the cards become
                                    // done, unstudied, studying and locked.
                                    for (Card card : sourceCardList) {
                                        card.generatePosition();
                                        card.setCourseId(course.getId());
                                        // isLock 2 marks an unlocked card, finished if any time
                                        // was spent on it; of the other cards only the first
                                        // becomes studying.
                                        if (hasLock) {
                                            if (card.getIsLock()==2) {
                                                if (card.getUseTime()>0) {
                                                    card.setStatus(Card.doneStudy);
                                                } else {
                                                    card.setStatus(Card.unStudy);
                                                }
                                            } else {
                                                // Recommend mode sets every card that is not
                                                // unlocked to studying, so none of them is locked.
                                                if (isFirstLocked || type == typeRecommend) {
                                                    isFirstLocked = false;
                                                    card.setStatus(Card.studying);
                                                } else {
                                                    card.setStatus(Card.locked);
                                                }
                                            }
                                        } else {
                                            // Without access every card is locked, which also
                                            // hides the start button in updateView.
                                            card.setStatus(Card.locked);
                                        }
                                    }

                                    // Shares the Card instances with sourceCardList rather than
                                    // copying them.
                                    cardFlatList.addAll(sourceCardList);

                                    // A LinkedHashMap keeps chapters in the order their first card
                                    // appears and merges cards of one chapter even when they are
                                    // not next to each other; for example, chapter ids A, B, A
                                    // give groups A with two cards and B with one.
                                    LinkedHashMap<Integer, Chapter> chapterMap = new LinkedHashMap<>();
                                    for (Card card : sourceCardList) {
                                        // Lookup and insertion both use the chapter id, so all
                                        // cards of a chapter land in one Chapter object.
                                        Chapter chapter = chapterMap.get(card.getChapterId());

                                        List<Card> cardList = null;
                                        if (chapter != null) {
                                            cardList = chapter.getCardList();
                                        } else {
                                            chapter = new Chapter();
                                            chapter.setId(card.getChapterId());
                                            chapter.setName(card.getChapterName());
                                            chapter.setCourseId(course.getId());
                                        }
                                        // A chapter found in the map is given back its own list,
                                        // so the card is appended to it rather than starting a new
                                        // one.
                                        if (cardList == null) {
                                            cardList = new ArrayList<>();
                                        }
                                        cardList.add(card);
                                        chapter.setCardList(cardList);
                                        chapterMap.put(chapter.getId(), chapter);
                                    }

                                    // Refills the list the adapter already holds instead of
                                    // replacing it.
                                    chapterList.addAll(chapterMap.values());
                                }
                            }

                        }

                    }
                    // Runs for every successful HTTP response, including a null body or missing
                    // data, which redraws the lists as they currently stand.
                    updateView();
                    refreshDownLoad();

                } else {
                    ResponseDeal.dealHttpResponse("planInfo", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call, for example from onDestroy, touches no views.
                if (call.isCanceled()) {
                    return;
                }
                isRefreshing = false;
                if (emptyView != null) {
                    emptyView.setEmpty();
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Shows the download icon only when none of the hiding rules apply, and rebinds its click each
     * time so it opens the downloads screen with the current chapters.
     */
    private void refreshDownLoad() {
        // A VIP course hides downloads when the user lacks the matching VIP: subjective VIP for
        // isSubjective 1, general VIP for isSubjective 2.
        if(course.getIsVip()==2 && course.getIsSubjective()==1 && UserRouterService.getIsSubjectiveVip() != 1
                || course.getIsVip()==2 && course.getIsSubjective()==2 && UserRouterService.userGetIsVip() != 1
                ){
            titleView.right1.setVisibility(View.GONE);
        }else if(chapterList == null || type == typeRecommend){//没有章节列表 或者是推荐课程
            titleView.right1.setVisibility(View.GONE);
        }else if(!isInBatch){
            titleView.right1.setVisibility(View.GONE);
        }else{
            titleView.right1.setVisibility(View.VISIBLE);
            titleView.right1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadManagerActivity.startInstanceActivity(CourseDetailActivity2.this, chapterList, course);
                }
            });
        }
    }

    /**
     * 课程--推荐
     */
    public void getRecommendCard() {
        // Checks that the server has at least one recommended card before opening this screen
        // again in recommend mode for the same course.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("courseId", course.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        MyLog.d(TAG, "getMaterialFromNet:" + jsonObject.toString());

        // Uses the same endpoint as getCourseCard uses in recommend mode, but here only to test
        // whether the result is empty.
        recommendCard = RestClient.getCourseApi().recommendCard(body);
        recommendCard.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            JSONArray cardChapterArray = JSON.parseArray(baseResponse.getData());

                            // An empty or missing array gives a toast and no navigation.
                            if(cardChapterArray!= null && cardChapterArray.size()>0) {//有推荐课程
                                startInstanceActivity(CourseDetailActivity2.this, (JSONObject) JSON.toJSON(course), typeRecommend);
                            }else{
                                MyApplication.getMyApplication().toast("暂无推荐课程",0);
                            }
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
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Redraws the header, the action buttons and both lists from the statuses set in
     * getCourseCard; it creates the adapters on its first call.
     */
    public void updateView() {
        // The rate button is only ever shown here, never hidden, so it stays visible after it
        // first appears.
        if(needShowBtn()){
            titleView.rightText1.setVisibility(View.VISIBLE);
        }
        // With no cards the start and recommend buttons and the progress text keep their previous
        // state.
        if (sourceCardList != null && sourceCardList.size() > 0 && startStudy != null) {
            // This local, not the static field of the same name, decides the start button: any
            // card that is not locked makes studying possible.
            boolean canStudy = false;
            int studiedCount = 0;
            for (Card card : sourceCardList) {
                if (card.getStatus() != Card.locked) {
                    canStudy = true;
                }
                if (card.getStatus() == Card.doneStudy) {
                    studiedCount++;
                }
                if (card.getStatus() == Card.studying ) {
                    canStudy = true;
                }
            }

            // The rating prompt needs every card done, a non-recommend type and rating rights;
            // failing any of these resets isLearnAllToComment to false.
            if (studiedCount==sourceCardList.size() && type != typeRecommend&&needShowBtn()) {//全部已学完
                // For example, a load showing 4 of 5 done sets false; after the user finishes the
                // last card the reload in onResume shows 5 of 5 and opens the rating template.
                if (isLearnAllToComment != null && !isLearnAllToComment) {//之前未学完、本次刚全部学完时弹出评价
                    getTemplate();
                }
                isLearnAllToComment = true;
            } else {//还未全部学习完毕

                isLearnAllToComment = false;
            }


            // Small courses keep their start button even when fully studied.
            if (studiedCount==sourceCardList.size() &&type!=typeSmallCourse) {//全部已学完
                // Next-course recommendations show only in the typeFakao app, for a VIP
                // non-subjective course held with general VIP, outside recommend mode.
                if (Config.getCurrentAppType() == Config.typeFakao&&course.getIsVip()==2&&UserRouterService.userGetIsVip()==1
                        && course.getIsSubjective()==2 && type!=typeRecommend) {
                    recommendCourse.setVisibility(View.VISIBLE);
                } else {
                    recommendCourse.setVisibility(View.GONE);
                }
                startStudy.setVisibility(View.GONE);
            } else {
                if(canStudy){
                    startStudy.setVisibility(View.VISIBLE);
                    recommendCourse.setVisibility(View.GONE);
                }else{
                    startStudy.setVisibility(View.GONE);
                    recommendCourse.setVisibility(View.GONE);
                }

            }

            // Progress reads as done count over total, for example 3/10, and carries the teacher's
            // name when one is set.
            if (TextUtils.isEmpty(course.getTeacher()) || type == typeRecommend) {
                teacher.setText(String.format("已学%s/%s", studiedCount, sourceCardList.size()));
            } else {
                teacher.setText(String.format("主讲老师：%s   |   已学%s/%s", course.getTeacher(), studiedCount, sourceCardList.size()));
            }

        }

        // Created lazily so that later loads only notify the adapters that already point at the
        // refilled lists.
        if (adapter == null) {
            adapter = new CourseChapterAdapter(this, chapterList, pullToRefreshExpandableListView, type);
            pullToRefreshExpandableListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        if (flatAdapter == null) {
            flatAdapter = new CourseChapterFlatAdapter(cardFlatList, this, -1);
            customListView.setAdapter(flatAdapter);
        } else {
            flatAdapter.notifyDataSetChanged();
        }

        // Expands the chapter that holds the studying card and scrolls to that card; for recommend
        // mode, where many cards are studying, each chapter's first one is used.
        if (reView) {
            for (int i = 0; i < chapterList.size(); i++) {
                for (int j = 0; j < chapterList.get(i).getCardList().size(); j++) {
                    if (chapterList.get(i).getCardList().get(j).getStatus() == Card.studying) {
                        pullToRefreshExpandableListView.expandGroup(i, false);
                        // The first child of the first group is already in view, so scrolling is
                        // skipped there.
                        if (i > 0 || j > 0) {
                            final int curExpand = i;
                            final int child = j;
                            // Posted so that the selection runs after the expanded group has been
                            // laid out.
                            pullToRefreshExpandableListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    pullToRefreshExpandableListView.setSelectedChild(curExpand, child, true);
                                }
                            });

                        }
                        // Stops at the first studying card in this chapter; the outer loop goes on
                        // to the remaining chapters.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The title bar's rating text also routes here, through the listener set in onCreate.
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.recommend_course:
                getRecommendCard();
                break;
            case R.id.right_text1_:
                // A course already rated asks before a second rating; either path ends in
                // getTemplate.
                if (course.getAlreadyAppraise() == 1) {
                    new NormalDialog.Builder(this)
                            .setContent("你已经评价过此课程，是否再次评价？")
                            .setCancelText("否")
                            .setOkText("是")
                            .setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getTemplate();
                                }
                            })
                            .build().show();
                } else {
                    getTemplate();
                }
                break;
            case R.id.start_study:
                // Same plan prompt as the child-click path, with free study as the cancel option.
                if (hasLockedCard && !isPlanCourse) {
                    new NormalDialog.Builder(this)
                            .setContent("该课程不是你的计划课程，跟着计划学习会更有效果,请每天完成计划")
                            .setOkColor(getResources().getColor(R.color.text_blue))
                            .setOkText("前往计划")
                            .setCancelColor(getResources().getColor(R.color.gray999999))
                            .setCancelText("自由学习")
                            .setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(UserRouterService.userIsOneVip()){
                                        VipDailyPlanGuidActivity.startInstanceActivity(CourseDetailActivity2.this);
                                    }else{
                                        FreeDailyPlanGuidActivity.startInstanceActivity(CourseDetailActivity2.this);
                                    }
                                }
                            })
                            .setCancelClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startStudy();
                                }
                            })
                            .build().show();
                } else {
                    startStudy();
                }
                break;
        }
    }

    /**
     * Resumes study by opening the first studying card, else the first unstudied card, else the
     * last done card; for example, statuses done, done, unstudied open the third card.
     */
    private void startStudy() {
        Card studyingCard = null;
        Card unStudyCard = null;
        Card doneStudyCard = null;

        boolean canGotUnStudy = false;
        boolean canGotStudying = false;
        // Walks cardFlatList, which has the same cards and order as sourceCardList.
        for (Card card : cardFlatList) {
            if (card.getStatus() == Card.studying && !canGotStudying) {
                canGotStudying = true;
                studyingCard = card;
            }
            if (card.getStatus() == Card.unStudy && !canGotUnStudy) {
                canGotUnStudy = true;
                unStudyCard = card;
            }
            // No first-only flag here, so each later done card replaces the earlier one and the
            // last done card is kept.
            if (card.getStatus() == Card.doneStudy) {
                doneStudyCard = card;
            }
        }

        // When every card is locked none of the three is set and nothing opens.
        if (studyingCard != null) {
            getCardInfo(studyingCard, true);
        } else if(unStudyCard != null){
            getCardInfo(unStudyCard, true);
        }else if(doneStudyCard != null){
            getCardInfo(doneStudyCard, true);
        }
    }




    /**
     * 课程-卡片-详情
     */
    public void getCardInfo(final Card card, boolean showDialog) {
        //主观题卡片走自动生成
        if(card.isSpCard()){
            // Subjective cards are built by autoCreateNet from the full card list instead of being
            // fetched here.
            autoCreateNet.getSpCardSubjectiveExam(this,card,course,sourceCardList,false);
            return;
        }
        // Fetches the card's full details and opens CardStudyActivity with the whole course list;
        // showDialog only controls the loading dialog.
        if (!remindDialog.isShowing() && showDialog) {
            remindDialog.show();
        }
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("cardId", card.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Reuses the cardInfo field, so only the latest card request can be cancelled in
        // onDestroy.
        cardInfo = RestClient.getCourseApi().cardInfo(body);
        cardInfo.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(baseResponse));
                            JSONObject jsonObject = JSON.parseObject(response.body().getData());
                            // Status and specialType are set on this screen, not returned by the
                            // server, so they are written into the response before conversion so
                            // that the study screen sees them.
                            jsonObject.put("status", card.getStatus());
                            jsonObject.put("specialType", card.getSpecialType());
                            Card card = JSON.toJavaObject(jsonObject, Card.class);
                            if (card != null) {
                                course.setShowInStudy(true);
                                // A standard course is passed on as typeSpecial, undoing the
                                // change made in onCreate.
                                CardStudyActivity.startInstanceActivity(CourseDetailActivity2.this, course, card, 1, sourceCardList, type == typeStander ? typeSpecial : type);
                            } else {
                                MyApplication.getMyApplication().toast("获取课程失败,请重试", Toast.LENGTH_SHORT);
                                return;
                            }
                        }

                    } else {
                        MyLog.d(TAG, "cardInfo result == null");
                    }

                } else {
                    ResponseDeal.dealHttpResponse("cardInfo", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Rating needs the course's isAppraise set to 1 and either a free course (isVip 1) or the VIP
     * that fits the app type and the course's subjective flag.
     */
    private boolean needShowBtn() {
        if (course.getIsAppraise() == 1) {
            // The typeFashuo app checks getIsVip2; the other app checks subjective VIP for
            // subjective courses and general VIP for the rest.
            if (Config.getCurrentAppType() == Config.typeFashuo) {
                if (course.getIsVip() == 1 || UserRouterService.getIsVip2() == 1) {
                    return true;
                }
            } else {//法考；课程是法考主观，那么课程必须要主观vip,
                if (course.getIsSubjective()==1) {
                    if (course.getIsVip() == 1 || UserRouterService.getIsSubjectiveVip() == 1) {
                        return true;
                    }
                } else {
                    if (course.getIsVip() == 1 || UserRouterService.userGetIsVip() == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取评论课程模板
     */
    public void getTemplate() {
        // Loads the rating template and opens the rating screen; both the rate button and
        // finishing every card lead here.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Cancels any earlier template request so that two taps cannot open two rating screens.
        if (templateCall != null) {
            templateCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        templateCall = RestClient.getCourseApi().getTemplate(body);
        templateCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(baseResponse));
                            CommentCourseTemplate commentCourseTemplate = JSON.parseObject(baseResponse.getData(), CommentCourseTemplate.class);
                            // A template with an id of 0 or below means rating is not available
                            // now.
                            if (commentCourseTemplate != null && commentCourseTemplate.getId()>0) {
                                CommentCourseActivity.startInstanceActivity(CourseDetailActivity2.this, course, commentCourseTemplate);
                            } else {
                                MyApplication.getMyApplication().toast("当前不能评价", Toast.LENGTH_SHORT);
                            }

                        }

                    } else {
                        MyLog.d(TAG, "getTemplate result == null");
                    }

                } else {
                    ResponseDeal.dealHttpResponse("getTemplate", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                // Logs before the cancel check, so cancelled calls are still logged but leave the
                // dialog and toasts alone.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Same Card objects as sourceCardList, used by the flat adapter, the flat click handler and
     * startStudy.
     */
    private List<Card> cardFlatList = new ArrayList<>();
    /**
     * Cards in server order after status assignment; this is passed to the study screen and to
     * subjective-card creation.
     */
    private List<Card> sourceCardList = new ArrayList<>();
    /**
     * Set to an empty list in onCreate.
     */
    ArrayList<Card> spCardList;


}
