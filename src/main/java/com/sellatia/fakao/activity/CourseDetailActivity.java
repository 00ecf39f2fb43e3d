/*
 * Shows one course as a two-page pager, with a project page at index 0 and a material page at
 * index 1, both built from a course passed in as a JSON string extra. onCreate parses the course,
 * may promote the launch type, builds both fragments and then registers a local broadcast
 * receiver. The receiver and the public accessors cast fragmentList entries by index, so they rely
 * on the order set in addTabAndFragment. getCardInfo fetches one card from the study API and opens
 * CardStudyActivity with the material page's card list. setDownload wires download buttons on both
 * pages after checking VIP state.
 */
package com.sellatia.fakao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Chapter;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.ProjectInfo;
import com.sellatia.fakao.fragment.CourseMaterialFragment;
import com.sellatia.fakao.fragment.CourseProjectFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomScrollViewPager;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class CourseDetailActivity extends BaseActivity{
    private final static String TAG = "CourseDetailActivity";
    private Context context;
    /**
     * Parsed from the "course" extra in onCreate; if parsing gives null the activity finishes
     * before any fragment exists.
     */
    private Course course;
    private ViewPagerAdapter adapter;
    /**
     * Index 0 holds a CourseProjectFragment and index 1 a CourseMaterialFragment; every cast below
     * depends on this order.
     */
    private List<Fragment> fragmentList;

    private CustomScrollViewPager viewPager;

    //普通类型
    public static final  int typeNormal = 1;

    //专属类型
    public static final  int typeSpecial = 2;

    //作业
    public static final  int typeWork = 3;

    //专属班
    public static final  int typeStander = 4;

    //推荐
    public static final  int typeRecommend = 50;

    public boolean canStudy = false;

    /**
     * Starts from the "type" extra, defaulting to 1 (typeNormal), and may be promoted to
     * typeStander; both fragments and CardStudyActivity receive it.
     */
    private int type;
    /**
     * The course is passed as its JSON text because the extra is a String; onCreate parses it back
     * into a Course.
     */
    public static void startInstanceActivity(Context context, JSONObject course, int type){
        Intent intent = new Intent();
        intent.setClass(context,CourseDetailActivity.class);
        intent.putExtra("course",course.toString());
        intent.putExtra("type",type);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.course_detail_activity_layout);
        context = this;
        type = getIntent().getIntExtra("type",1);
        String courseStr = getIntent().getStringExtra("course");
        JSONObject courseJSON = JSON.parseObject(courseStr);
        // If no Course comes out of the parse, the user gets a toast and the activity finishes;
        // the return keeps the pager and the receiver from being set up.
        course = JSON.toJavaObject(courseJSON, Course.class);
        if (course == null){
            MyApplication.getMyApplication().toast("未找到该课程，请重试",Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // Example: launched with type 2 for a course whose own type is 4, the activity treats it
        // as type 4. This must run before addTabAndFragment so both fragments get the promoted
        // value.
        if (type == typeSpecial && course.getType() == typeStander){
            type = typeStander;
        }

        viewPager = findViewById(R.id.vp_pager);
        // The limit is above the two pages so that neither fragment is dropped when off-screen;
        // the receiver and the accessors call into both.
        viewPager.setOffscreenPageLimit(3);
        addTabAndFragment();

       setStatusBarFullTransparent(false);

        // Registered only after fragmentList exists, because the receiver reads it; onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_STUDY_CARD_COMPLETE);
        filter.addAction(Constant.ACTION_STUDY_CONTINUE);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // A positive card id updates the card's status on both pages, and the material page
            // also gets "topic_rate" (0 if absent). An id of 0 or a missing id makes the project
            // page reload from the network instead.
            if( Constant.ACTION_STUDY_CARD_COMPLETE.equals( intent.getAction() ) ){
                int cardId = intent.getIntExtra("id",0);
                MyLog.e(TAG,"ACTION_STUDY_CARD_COMPLETE:" + cardId);
                if(cardId > 0){
                    CourseProjectFragment projectFragment = (CourseProjectFragment)fragmentList.get(0);
                    projectFragment.changeStatus(cardId);

                    CourseMaterialFragment materialFragment = (CourseMaterialFragment)fragmentList.get(1);
                    materialFragment.changeStatus(cardId,intent.getFloatExtra("topic_rate",0));
                }else {
                    CourseProjectFragment projectFragment = (CourseProjectFragment)fragmentList.get(0);
                    projectFragment.getProjectFromNet();
                }
            }else if(Constant.ACTION_STUDY_CONTINUE.equals(intent.getAction())){
                // Jumps to the material page without animation; unlike showFragment, it leaves the
                // status bar as it is.
                viewPager.setCurrentItem(1,false);
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {

    }

    @Override
    public void onDestroy() {
        // Unregistering first stops broadcasts from reaching fragments being torn down. The
        // cancelled calls end in onFailure, which returns early for cancelled calls.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        if (cardInfo != null){
            cardInfo.cancel();
        }
        if (downloadPdf != null){
            downloadPdf.cancel();
        }

        if (getSubjectiveCall != null){
            getSubjectiveCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Creates a new list and a new adapter on each call; page order here defines the indexes used
     * everywhere else.
     */
    public void addTabAndFragment(){
        fragmentList = new ArrayList<>();

        CourseProjectFragment projectFragment = new CourseProjectFragment();
        projectFragment.setType(type);
        fragmentList.add(projectFragment);

        CourseMaterialFragment materialFragment = new CourseMaterialFragment();
        materialFragment.setType(type);
        fragmentList.add(materialFragment);

        adapter = new ViewPagerAdapter(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(adapter);
    }

    /**
     * Only the material page (index 1) gets a fully transparent status bar; any other index
     * restores the normal one.
     */
    public void showFragment(int index){
        if(index == 1){
            setStatusBarFullTransparent(true);
        }else {
            setStatusBarFullTransparent(false);
        }
        viewPager.setCurrentItem(index,false);
    }

    public List<Chapter> getChapterList(){
        CourseMaterialFragment materialFragment = (CourseMaterialFragment)fragmentList.get(1);
        return materialFragment.getChapterList();
    }

    /**
     * Returns the material page's cards; getCardInfo passes this list to CardStudyActivity.
     */
    public List<Card> getCarList(){
        CourseMaterialFragment materialFragment = (CourseMaterialFragment)fragmentList.get(1);
        return materialFragment.getCardList();
    }

    public void addDone(){
        CourseProjectFragment projectFragment = (CourseProjectFragment)fragmentList.get(0);
        projectFragment.addDone();
    }

    public Course getCourse(){
        return course;
    }

    /**
     * Holds the latest card-info request so onDestroy can cancel it; each new request replaces the
     * reference.
     */
    private Call<BaseResponse> cardInfo;
    public void getCardInfo(final Card card,final boolean isContinue){

        // The waiting dialog is shown only when continuing, but both callbacks dismiss it in every
        // case.
        if (!remindDialog.isShowing() && isContinue){
            remindDialog.show();
        }

        // The request identifies the card to fetch and the current user.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("cardId",card.getId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        cardInfo  = RestClient.getStudyApiInterface().cardInfo(body);
        cardInfo.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response){
                MyLog.d(TAG,"Status Code = " + response.code());
                remindDialog.dismiss();
                if(response.isSuccessful()){
                    BaseResponse apiResult = response.body();
                    if(apiResult != null){
                        // A non-zero business code is handed to ResponseDeal, and no study screen
                        // opens.
                        if(apiResult.getCode() != 0){
                            ResponseDeal.dealResponse(apiResult);
                            return;
                        }
                        MyLog.d(TAG,"response = " + JSON.toJSONString(apiResult));
                        JSONObject jsonObject = JSON.parseObject(response.body().getData());
                        // The server's data for these two keys is overwritten with the values of
                        // the card that was clicked.
                        jsonObject.put("status",card.getStatus());
                        jsonObject.put("specialType",card.getSpecialType());
                        Card cardInfo =  JSON.toJavaObject(jsonObject,Card.class);
                        if (cardInfo == null){
                            MyApplication.getMyApplication().toast("获取课程失败,请重试",Toast.LENGTH_SHORT);
                        }else {
                            CardStudyActivity.startInstanceActivity(CourseDetailActivity.this, course, cardInfo, 1, getCarList(), type);
                        }
                    }else {
                        MyLog.d(TAG,"cardInfo result == null");
                    }
                }else {
                    ResponseDeal.dealHttpResponse("cardInfo", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                // A call cancelled in onDestroy ends quietly, without a toast or a dismiss on a
                // closing screen.
                if (call.isCanceled()) return;
                MyLog.e(TAG,"onFailure");
                throwable.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    public void setDownload(List<Chapter> chapterList){
        // Access gate: for isVip 2, subjective courses (isSubjective 1) need subjective VIP equal
        // to 1, and others (isSubjective 2) need general VIP equal to 1. Example: isVip 2,
        // isSubjective 2, userGetIsVip 0 returns here and leaves the icons untouched. Any isVip
        // other than 2 skips both checks.
        if(course.getIsVip() == 2 && course.getIsSubjective() == 1 && UserRouterService.getIsSubjectiveVip() != 1){
            return;
        }
        if (course.getIsVip() == 2 && course.getIsSubjective() == 2 && UserRouterService.userGetIsVip() != 1){
            return;
        }
        if (chapterList == null){
            return;
        }
        CourseProjectFragment projectFragment = (CourseProjectFragment)fragmentList.get(0);
        CourseMaterialFragment materialFragment = (CourseMaterialFragment)fragmentList.get(1);

        ImageView left = projectFragment.right;
        ImageView right = materialFragment.right;
        // The fragments' icons may not exist yet if their views are not created; then nothing is
        // wired.
        if (left == null || right == null){
            return;
        }
        left.setOnClickListener(new MoreClick(chapterList));
        right.setOnClickListener(new MoreClick(chapterList));

        // The project page gets the dark icon and the material page the white one.
        left.setImageResource(R.drawable.download_dark);
        right.setImageResource(R.drawable.download_white);

    }

    private Call<BaseResponse> downloadPdf;
    public void getSubjectiveExam(final Card card){

    }

    /**
     * Keeps the chapter list given to setDownload and opens DownloadManagerActivity with it and
     * the current course.
     */
    class MoreClick implements View.OnClickListener{
        List<Chapter> chapterList;
        public MoreClick(List<Chapter> chapterList){
            this.chapterList = chapterList;
        }
        @Override
        public void onClick(View view) {
            DownloadManagerActivity.startInstanceActivity(CourseDetailActivity.this,chapterList, course);
        }
    }

    /**
     * Finds the material page by type rather than by index, and does nothing while fragmentList is
     * null or empty.
     */
    public void getMaterialFromNet(){
        if (fragmentList != null && fragmentList.size() > 0){
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof CourseMaterialFragment){
                    ((CourseMaterialFragment) fragment).getMaterialFromNet();
                }
            }
        }
    }

    public void setMaterialFromNetError(){
        if (fragmentList != null && fragmentList.size() > 0){
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof CourseMaterialFragment){
                    CourseMaterialFragment materialFragment = (CourseMaterialFragment) fragment;
                    // The empty view exists only once the fragment's view is created, so the
                    // net-problem state is shown only then.
                    if (materialFragment.emptyView != null){
                        materialFragment.emptyView.setNetProblem();
                    }
                }
            }
        }
    }

    /**
     * Reads from index 0, so it needs addTabAndFragment to have run.
     */
    public ProjectInfo getProjectInfo(){
        CourseProjectFragment projectFragment = (CourseProjectFragment)fragmentList.get(0);
        return projectFragment.getProjectInfo();
    }

    private Call<BaseResponse> getSubjectiveCall;
}
