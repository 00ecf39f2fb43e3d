/*
 * Runs a timed question session for one camp card. It takes the topics from TempData, builds one
 * CampPracticeFragment page per topic, and in practice mode appends an answer-card page and keeps
 * a second, hidden CampAnswerFragment to overlay on demand. In practice mode a Handler tick adds
 * one to inActivityTime each second and pushes mm:ss text to the pages. Answers live in
 * localDrawTopicMap, keyed by topic id, and are written through DBManager on pause or when a swipe
 * settles unless isCommit is set. submitPaper scores and sends them, then broadcasts updates and
 * passes the map to CampTools.getRecord.
 */
package com.sellatia.fakao.activity.camp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.StateViewPagerAdapter;
import com.sellatia.fakao.entry.CampCard;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.fragment.study.CampAnswerFragment;
import com.sellatia.fakao.fragment.study.CampPracticeFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.CampTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomScrollViewPager;
import com.sellatia.fakao.widget.FixedScroller;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 训练营题目页面
 */

/**
 * 轮次训练营测验及做题入口
 */
public class CampPracticeActivity extends BaseActivity {
    private CustomScrollViewPager viewPager;
    private StateViewPagerAdapter adapter;
    private TitleView titleView;
    /**
     * Overlay instance added to R.id.container in onCreate, separate from the answer-card page
     * appended to the pager in practice mode; isShowAnswer tracks whether it is visible.
     */
    private CampAnswerFragment answerFragment;
    List<Topic> topicList;
    Map<Integer, LocalDrawTopic> localDrawTopicMap;
    ArrayList<Integer> errorList;
    List<Fragment> fragmentList;
    boolean isShowAnswer = false;
    /**
     * Elapsed seconds: the practice tick adds one per second, and onCreate seeds it from the goals
     * value of the last topic, in list order, that has a saved entry.
     */
    int inActivityTime = 0;
    CampCard campCard;
    int type;
    /**
     * When true, onPause deletes this card's saved drafts instead of writing them; it is true for
     * every type except typePractice and turns true after a successful submit.
     */
    boolean isCommit;
    /**
     * Launch modes read from the "type" extra; only typePractice runs the clock, appends the
     * answer card and offers to save drafts.
     */
    public final static int typePractice = 1;
    public final static int typeAll = 2;
    public final static int typeError = 3;
    /**
     * Not launch modes but keys for TempData.getTopicList: typeCampPracticeError is used for
     * typeError and typeCampPractice for every other type.
     */
    public final static int typeCampPractice = 11;
    public final static int typeCampPracticeError = 12;
    Handler handler;

    /**
     * Set once per screen instance from the current time in milliseconds and sent with every
     * submission from it, so repeated submits from one instance carry the same value.
     */
    String randomNumber;
    Goods camp;

    /**
     * Time-limit dialog, created at most once by the tick and dismissed in finish.
     */
    BaseHintDialog dialog;

    /**
     * Plain launch with no error list, so onCreate starts from an empty one and the result set on
     * back has no receiver.
     */
    public static void startInstanceActivity(Context context, Goods camp, CampCard campTestCard, int type, Map<Integer, LocalDrawTopic> localDrawTopic) {
        Intent intent = new Intent(context, CampPracticeActivity.class);
        intent.putExtra("campCard", campTestCard);
        intent.putExtra("type", type);
        intent.putExtra("camp", camp);
        intent.putExtra("localDrawTopic", (Serializable) localDrawTopic);
        context.startActivity(intent);
    }

    /**
     * Launch for result with request code 1027; the same integer list comes back under "errorMap"
     * when a non-exam practice session is left with back.
     */
    public static void startInstanceActivity(Activity activity, Goods camp, CampCard campTestCard, int type, Map<Integer, LocalDrawTopic> localDrawTopic, ArrayList<Integer> errorList) {
        Intent intent = new Intent(activity, CampPracticeActivity.class);
        intent.putExtra("campCard", campTestCard);
        intent.putExtra("camp", camp);
        intent.putExtra("type", type);
        intent.putExtra("localDrawTopic", (Serializable) localDrawTopic);
        intent.putIntegerArrayListExtra("errorMap", errorList);
        activity.startActivityForResult(intent, 1027);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_practice);

        randomNumber = String.valueOf(System.currentTimeMillis());
        campCard = (CampCard) getIntent().getSerializableExtra("campCard");
        // A missing extra means typePractice.
        type = getIntent().getIntExtra("type", typePractice);
        errorList = getIntent().getIntegerArrayListExtra("errorMap");
        camp = (Goods) getIntent().getSerializableExtra("camp");
        if (errorList == null) {
            errorList = new ArrayList<>();
        }
        MyLog.d("zch", errorList.toString());

        if (type == typeError) {
            topicList = TempData.getTopicList(typeCampPracticeError);
        } else {
            topicList = TempData.getTopicList(typeCampPractice);
        }
        // Finishing inside onCreate skips onResume and onPause, so only onDestroy runs, and it
        // null-checks handler, submitCall and campTools, none of which are set yet; the return
        // stops setup that indexes topicList.
        if (topicList == null || topicList.size() == 0) {
            MyApplication.getMyApplication().toast("未找到题目，请稍后重试", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        isCommit = type != typePractice;
        handler = new Handler();
        titleView = findViewById(R.id.title_view);
        viewPager = findViewById(R.id.vp_pager);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The overlay is added hidden now, so showAnswerFragment and the back and next-page paths
        // only toggle its visibility.
        answerFragment = new CampAnswerFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, answerFragment);
        transaction.hide(answerFragment);
        transaction.commit();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // onResume is invoked directly on the selected page each time it is shown, on top
                // of the lifecycle calls the fragment manager makes.
                showTitle(fragmentList.get(position));
                fragmentList.get(position).onResume();
                if (type == typePractice) {
                    updateTimeView();
                }
                DeviceUtil.hideSoftKeyboard(CampPracticeActivity.this, titleView);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When idle, the default scroller is put back, swiping is re-enabled after
                // showNextPage locked it, and non-type-7 practice answers are saved with the
                // current elapsed time.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Restores the ease-out Scroller after the fixed-duration one that
                    // showNextPage installs.
                    adjustPagerTime(false);
                    viewPager.setScrollable(true);
                    // Card type 7 is skipped here, so its answers are not written when a swipe
                    // settles.
                    if (type == typePractice && !(campCard.getType() == 7) && localDrawTopicMap.size() > 0) {
                        List<LocalDrawTopic> localDrawTopicList = new ArrayList<>();
                        localDrawTopicList.addAll(localDrawTopicMap.values());
                        DBManager.getInstance().saveCampDrawTopicList(CampPracticeActivity.this, campCard.getId(), localDrawTopicList, inActivityTime);
                    }
                }
            }
        });

        fragmentList = new ArrayList<>();
        if (type == typePractice) {
            //如果为模拟考试，用局部题目集合localDrawTopicMap
            if (campCard.getType() == 7) {
                // Card type 7 always starts with an empty map, so stored drafts are not loaded and
                // every question counts as unanswered.
                localDrawTopicMap = new HashMap<>();
            } else {
                localDrawTopicMap = DBManager.getInstance().queryCampMapByCardId(this, campCard.getId());
            }
        } else {
            localDrawTopicMap = (Map<Integer, LocalDrawTopic>) getIntent().getSerializableExtra("localDrawTopic");
        }
        // A value of -1 means every topic has a saved answer. Example: ids 10, 11 and 12 with only
        // 10 saved give firstNoDrawIndex 1 and take inActivityTime from the entry for 10.
        int firstNoDrawIndex = -1;
        for (int i = 0; i < topicList.size(); i++) {
            if (localDrawTopicMap.get(topicList.get(i).getId()) == null) {
                if (firstNoDrawIndex == -1) {
                    firstNoDrawIndex = i;
                }
            } else {
                inActivityTime = localDrawTopicMap.get(topicList.get(i).getId()).getGoals();
            }
            // Pages are created with their index into topicList and the fragment mode that matches
            // this screen's type.
            Fragment fragment = CampPracticeFragment.newInstance(i, type == typePractice ? CampPracticeFragment.typePractice : CampPracticeFragment.typeResolve);
            fragmentList.add(fragment);
        }

        // 做题模式从第一道未做的题开始，其余模式从第一题开始
        int startIndex = 0;
        // Practice mode puts the answer card after all topics and opens on the first unanswered
        // topic.
        if (type == typePractice) {
            fragmentList.add(new CampAnswerFragment());
            startIndex = firstNoDrawIndex;
        } else {
            isCommit = true;
        }
        adapter = new StateViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setScrollable(true);
        // When every topic is answered startIndex is -1, so the pager opens on the last page: with
        // 3 topics that is page 3, the answer card. Outside practice mode startIndex stays 0.
        if (startIndex >= 0) {
            viewPager.setCurrentItem(startIndex);
            showTitle(fragmentList.get(startIndex));
        } else {
            viewPager.setCurrentItem(fragmentList.size() - 1);
            showTitle(fragmentList.get(fragmentList.size() - 1));
        }
        campTools = new CampTools(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing first keeps a single tick chain alive when onResume runs again; onPause and
        // onDestroy remove it, so the clock stops while the screen is not in front.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        // Drafts are written on every pause of an uncommitted session, so leaving the app keeps
        // the answers; a committed session deletes them instead.
        if (isCommit) {
            if (campCard != null) {
                DBManager.getInstance().deleteCampLocalDrawTopicByCardId(this, campCard.getId());
            }
        } else {
            if (localDrawTopicMap.size() > 0) {
                List<LocalDrawTopic> localDrawTopicList = new ArrayList<>();
                localDrawTopicList.addAll(localDrawTopicMap.values());
                DBManager.getInstance().saveCampDrawTopicList(this, campCard.getId(), localDrawTopicList, inActivityTime);
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (submitCall != null) {
            submitCall.cancel();
        }
        if (campTools != null) {
            campTools.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //题目过多时不保存界面状态
        if (topicList != null && topicList.size() > 40) {
            // Above 40 topics the state goes into a throwaway Bundle, so outState receives none of
            // the activity's view or fragment state.
            super.onSaveInstanceState(new Bundle());
        } else {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onBackPressed() {
        if (type == typePractice) {

            // Back first closes the answer-card overlay and restores the pager title before any
            // exit path is taken.
            if (isShowAnswer) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(answerFragment);
                transaction.commit();
                isShowAnswer = false;
                showTitle(fragmentList.get(viewPager.getCurrentItem()));
            } else if (campCard.getType() == 7) {
                // Card type 7 asks for confirmation and then finishes with no result and no save
                // prompt.
                DialogUtil.showHint(this, "结营考试不会保存答案，再次进入将会重新开始答题，是否确认退出？", new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                    }
                }, null);
            } else {
                // The result carries errorList back to the caller that started this screen for
                // result with request 1027.
                Intent intent = new Intent();
                intent.putIntegerArrayListExtra("errorMap", errorList);
                setResult(RESULT_OK, intent);
                // The save prompt appears only for an uncommitted session with at least one
                // answer. Yes finishes and lets onPause write the drafts; No deletes them and
                // clears the map first, because onPause would otherwise write them back.
                if (!isCommit && localDrawTopicMap.size() > 0) {
                    DialogUtil.showSaveAlert(this, 1, new BaseHintDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    finish();
                                }
                            },
                            new BaseHintDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    DBManager.getInstance().deleteCampLocalDrawTopicByCardId(CampPracticeActivity.this, campCard.getId());
                                    if (localDrawTopicMap != null) {
                                        localDrawTopicMap.clear();
                                    }
                                    CampPracticeActivity.this.finish();
                                }
                            }
                    );
                } else {
                    finish();
                }
            }
        } else {
            // Outside practice mode the current page may consume back, and the screen finishes
            // only when the page declines.
            Fragment fragment = fragmentList.get(viewPager.getCurrentItem());
            if (fragment instanceof CampPracticeFragment) {
                boolean intercept = ((CampPracticeFragment) fragment).interceptBackClick();
                if (intercept) {
                    return;
                } else {
                    finish();
                }
            }
        }

    }

    public void setCommit(boolean commit) {
        isCommit = commit;
    }


    /**
     * Shows the overlay answer card over the pager; its onResume is invoked directly before it is
     * shown, then the title and time text switch to it.
     */
    public void showAnswerFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        answerFragment.onResume();
        transaction.show(answerFragment);
        transaction.commit();
        isShowAnswer = true;
        showTitle(answerFragment);
        updateTimeView();
    }

    public Topic getTopic(int index) {
        if (topicList != null && topicList.size() > index) {
            return topicList.get(index);
        }
        return null;
    }

    public List<Topic> getTopicList() {
        return topicList;
    }

    public int getInActivityTime() {
        return inActivityTime;
    }

    public CampCard getCampCard() {
        return campCard;
    }

    public int getType() {
        return type;
    }

    public Goods getCamp() {
        return camp;
    }

    /**
     * New draft entry tied to this card's id and record id, with goals set to the topic count.
     */
    public LocalDrawTopic createLocalDrawTopic() {
        LocalDrawTopic localDrawTopic = new LocalDrawTopic();
        localDrawTopic.setPaperId(campCard.getId());
        localDrawTopic.setExamId(campCard.getRecordId());
        localDrawTopic.setGoals(topicList.size());
        return localDrawTopic;
    }

    public ArrayList<Integer> getErrorList() {
        return errorList;
    }

    public Map<Integer, LocalDrawTopic> getLocalDrawTopic() {
        return localDrawTopicMap;
    }

    /**
     * The title is the pager's current item plus one over the topic count, so item 4 of 20 topics
     * gives "5/20"; it reads the pager position, not the fragment passed in, and other fragment
     * types leave the title unchanged.
     */
    public void showTitle(Fragment fragment) {
        if (fragment instanceof CampPracticeFragment) {
            titleView.setTitle((viewPager.getCurrentItem() + 1) + "/" + topicList.size());
        } else if (fragment instanceof CampAnswerFragment) {
            titleView.setTitle("答题卡");
        }
    }

    /**
     * Moves to position with the fixed-duration scroller and locks swiping until the scroll
     * settles, when the idle callback unlocks it; calls made while locked are ignored. Any visible
     * overlay is hidden first, the current position only refreshes the title, and a position at or
     * past the page count moves nothing.
     */
    public void showNextPage(int position) {
        if (!viewPager.isScrollable()) {
            return;
        }
        if (isShowAnswer) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(answerFragment);
            transaction.commit();
            isShowAnswer = false;
        }
        if (position < fragmentList.size()) {
            if (position != viewPager.getCurrentItem()) {
                adjustPagerTime(true);
                viewPager.setCurrentItem(position, true);
                viewPager.setScrollable(false);
            } else {
                showTitle(fragmentList.get(position));
            }
        }
    }

    /**
     * Replaces ViewPager's private mScroller by reflection to change how setCurrentItem animates.
     * fixed selects a FixedScroller with accelerate-decelerate easing and the value 500; otherwise
     * a Scroller with the curve (t-1)^5+1, which maps t = 0.5 to 0.96875. If reflection fails, the
     * exception is ignored and the pager keeps its current scroller.
     */
    private void adjustPagerTime(boolean fixed) {
        if (viewPager == null) {
            return;
        }
        Interpolator sInterpolator = new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                t -= 1.0f;
                return t * t * t * t * t + 1.0f;
            }
        };
        Interpolator linearOutSlowInInterpolator = new AccelerateDecelerateInterpolator();
        Field scroller;
        try {
            scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Scroller mScroller;
            if (fixed) {
                mScroller = new FixedScroller(viewPager.getContext(), linearOutSlowInInterpolator, 500);
            } else {
                mScroller = new Scroller(viewPager.getContext(), sInterpolator);
            }
            scroller.set(viewPager, mScroller);
        } catch (Exception e) {
        }

    }

    /**
     * Tick posted 1000 ms apart while resumed; outside practice mode it does nothing and does not
     * repost.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (type == typePractice) {
                inActivityTime++;
                updateTimeView();
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // For card type 7 the limit is camp.getFinalExamTime() minutes in seconds, so 90
                // gives 5400. Once it is reached the tick stops reposting and shows a dialog that
                // back and outside touches cannot close, whose button calls submitPaper.
                if (campCard.getType() == 7 && (inActivityTime >= camp.getFinalExamTime() * 60)) {
                    // The dialog is built once; the settings below are reapplied on each run that
                    // reaches the limit, such as after the screen resumes.
                    if (dialog == null) {
                        dialog = DialogUtil.showOnlyHintNoAutoDismiss(CampPracticeActivity.this, "提示", "考试时间" + camp.getFinalExamTime() + "分钟，现在已超过考试时间，请立即交卷", "交卷", new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                submitPaper();
                            }
                        });
                    }
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.messageTv.setGravity(Gravity.LEFT);
                } else {
                    handler.postDelayed(runnable, 1000);
                }
            }
        }
    };

    /**
     * Formats inActivityTime as mm:ss with two-digit padding, so 125 gives "02:05"; past 99
     * minutes the minutes grow wider, so 6000 gives "100:00".
     */
    public void updateTimeView() {
        int time = inActivityTime;
        long minutes = time / 60;
        long seconds = time % 60;
        String mString = minutes < 10 ? ("0" + minutes) : (minutes + "");
        String sString = seconds < 10 ? ("0" + seconds) : (seconds + "");
        String timeText = mString + ":" + sString;

        // While the overlay is visible only it is updated; otherwise every attached pager page,
        // including the appended answer card, gets the text.
        if (isShowAnswer) {
            answerFragment.updateTimeView(timeText);
        } else {
            for (Fragment fragment : fragmentList) {
                if (fragment != null && !fragment.isDetached()) {
                    // Any page that is not a CampAnswerFragment is cast to CampPracticeFragment,
                    // so every other page type in fragmentList must be a CampPracticeFragment.
                    if (fragment instanceof CampAnswerFragment) {
                        ((CampAnswerFragment) fragment).updateTimeView(timeText);
                    } else {
                        ((CampPracticeFragment) fragment).updateTimeView(timeText);
                    }
                }
            }
        }
    }

    Call<BaseResponse> submitCall;

    CampTools campTools;

    /**
     * Scores and uploads every topic, answered or not. A pending submission is cancelled first, so
     * only the newest call acts on its response.
     */
    public void submitPaper() {

        if (submitCall != null) {
            submitCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < topicList.size(); i++) {
            Topic topic = topicList.get(i);
            JSONObject tempObject = new JSONObject();
            LocalDrawTopic localDrawTopic = localDrawTopicMap.get(topic.getId());
            tempObject.put("topicId", topic.getId());
            tempObject.put("num", topic.getNumber());
            // A topic earns its core only when its trimmed correct answer equals the saved answer
            // exactly; the saved answer is not trimmed, and unanswered topics get 0 and an empty
            // answer string.
            if (localDrawTopic != null && topic.getAnswer().trim().equals(localDrawTopic.getAnswer())) {
                tempObject.put("core", topic.getCore());
            } else {
                tempObject.put("core", 0);
            }
            tempObject.put("answer", localDrawTopic == null ? "" : localDrawTopic.getAnswer());
            list.add(tempObject);
        }
        jsonObject.put("data", list);
        // useTime is the elapsed time in seconds tracked on screen.
        jsonObject.put("useTime", inActivityTime);
        jsonObject.put("recordId", campCard.getRecordId());
        jsonObject.put("paperId", campCard.getPaperId());
        jsonObject.put("randomNumber", randomNumber);
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonObject.toJSONString());
        submitCall = RestClient.getShopApi().submitPaper(body);
        submitCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            int status = 0;
                            // missionStatus stays 0 when data is absent; only 2 sends the mission
                            // broadcast, while the card broadcast goes out for every accepted
                            // submit.
                            JSONObject data = JSON.parseObject(baseResponse.getData());
                            if (data != null) {
                                status = data.getIntValue("missionStatus");
                            }
                            // A result that arrives while the screen is finishing is dropped, so
                            // no broadcast is sent and the session is not committed.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            if (status == 2) {
                                Intent intent = new Intent(Constant.ACTION_UPDATE_CAMP_MISSION);
                                intent.putExtra("missionId", campCard.getMissionId());
                                LocalBroadcastManager.getInstance(CampPracticeActivity.this).sendBroadcast(intent);
                            }
                            Intent intent = new Intent(Constant.ACTION_UPDATE_CAMP_CARD);
                            LocalBroadcastManager.getInstance(CampPracticeActivity.this).sendBroadcast(intent);
                            // Committing makes the next onPause delete the local drafts instead of
                            // writing them.
                            setCommit(true);
                            campTools.getRecord(camp, campCard, localDrawTopicMap, 2);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("submitPaper", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls come from a newer submitPaper or from onDestroy; they return
                // without dismissing the dialog or showing the network toast.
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
