/*
 * Runs one answering session over a JSON list of topics. A static starter chooses the session type
 * and packs the extras. onCreate then loads that type's saved answers from DBManager and its
 * elapsed time from SharedPreferencesUtil, and builds one TopicDetailFragment per topic plus a
 * trailing AnswerFragment page in a ViewPager. The topic-id keyed localDrawTopicMap and the
 * one-second inActivityTime counter are shared with the fragments through public getters.
 * saveRecord writes them back on settled swipes and when the answer sheet opens, and onPause
 * writes them when saveCache is set. postTopic submits through AutoCreateNet, or through a direct
 * Retrofit call for the practice types, while mock sessions also auto-save on a timer and react to
 * mock end or cancel broadcasts.
 */
package com.sellatia.fakao.activity.study;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.sellatia.Constant;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.NightSettingDialog;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.fragment.AnswerFragment;
import com.sellatia.fakao.fragment.TopicDetailFragment;
import com.sellatia.fakao.impl.AppKv;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.service.MockTimeService;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.NormalDialog;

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
 * The type field is fixed in onCreate from the starter's extra. It decides which storage keys,
 * save routine and submit path the lifecycle methods and postTopic use.
 */
public class PracticeActivity extends BaseActivity {

    /**
     * Session type codes written into the "type" extra by the starters. onCreate's default of 1
     * when the extra is absent equals typeCardWord.
     */
    public static int typeCardWord = 1;//随身记
    public static int typePractice = 2;//练习
    public static int typeSmartPractice = 3;//智能练习
    public static int typeSmallCourse = 4;//小课
    public static int typeMock = 5;//模考
    public static int typeError = 6;//错题

    private TitleView titleView;

    private ViewPager viewPager;

    private ViewPagerAdapter adapter;

    /**
     * Pager pages: index j holds the TopicDetailFragment for topicList.get(j), and the last index
     * holds a separate AnswerFragment, so after onCreate this list is one longer than topicList.
     */
    private List<Fragment> fragmentList;

    /**
     * Overlay answer sheet added to R.id.container and hidden in onCreate. It is a different
     * instance from the AnswerFragment on the last pager page, and isShowAnswer records whether it
     * is currently shown.
     */
    private AnswerFragment answerFragment;

    private boolean isShowAnswer = false;

    private List<Topic> topicList;//试卷的所有题目

    Course course;    //母卡

    Card card;    //子卡

    /**
     * Answers keyed by topic id. A topic with no entry counts as unanswered, which chooses the
     * start page. The map is loaded per type from DBManager, replaced on state restore, and
     * cleared when the user declines to save.
     */
    private Map<Integer, LocalDrawTopic> localDrawTopicMap; //题目答题数据

    private int paperId;

    private int examId;

    private int gameId;//模考id

    private int goodsId;
    private int coursePackId;

    /**
     * mockTime, createTime and deadTime come only from the mock starter and are forwarded
     * unchanged to the mock save and submit calls. deadTime is also formatted into the mock exit
     * warning.
     */
    private long mockTime;//模拟考试时间

    private long createTime;//模拟考试创建时间

    private long deadTime;//答案过期时间

    private String paperName;

    private Category category;

    private int type;

    /**
     * Set through setCommit after a successful practice submit. When true, onPause deletes the
     * session's stored answers and time instead of saving them, and onBackPressed skips the save
     * prompts.
     */
    private boolean isCommit = false;

    /**
     * None of the starters in this class put an "isOverHalfTime" extra, so sessions started
     * through them read false.
     */
    private boolean isOverHalfTime = false;

    public void setCommit(boolean commit) {
        isCommit = commit;
    }

    public int getPaperId() {
        return paperId;
    }

    public int getExamId() {
        return examId;
    }

    public int getStatus() {
        return status;
    }

    private int status;

    /**
     * Current page remembered just before a night-mode recreate(). onSaveInstanceState writes it
     * once and resets it to -1, so only the restore that follows that recreate returns to this
     * page instead of the first unanswered topic.
     */
    private int pagerIndex = -1;

    //答题的用时时间 秒
    private long inActivityTime = 0;

    public long getInActivityTime() {
        return inActivityTime;
    }

    /**
     * Main-looper handler created in onCreate. It carries the one-second tick, the mock auto-save
     * and the delayed mock submit, and onDestroy clears all of its callbacks at once.
     */
    private Handler handler;

    public String getPaperName() {
        return paperName;
    }

    /**
     * Comes from the mock starter's extra, or else is the current time in milliseconds as a
     * string. Every save and submit call in this class sends it.
     */
    private String randomNumber; //生成的随机数字

    public List<Topic> getTopicList() {
        return topicList;
    }

    public Category getCategory() {
        return category;
    }

    public Map<Integer, LocalDrawTopic> getLocalDrawTopicMap() {
        return localDrawTopicMap;
    }

    /**
     * onPause persists non-empty answers only while this is true. It is set just before finish()
     * on the exits that keep progress: no exam id, yes on the save prompt, and
     * setSaveCacheNfinish.
     */
    private boolean saveCache = false;     //是否退出时缓存数据

    //创建当前试卷的答题数据实体
    public LocalDrawTopic createLocalDrawTopic() {
        LocalDrawTopic localDrawTopic = new LocalDrawTopic();
        localDrawTopic.setPaperId(paperId);
        localDrawTopic.setExamId(examId);
        // Goals is the topic count, so in a 20-topic paper every new entry carries 20. categoryId
        // stays unset when the category or its id is null.
        localDrawTopic.setGoals(topicList.size());
        if (category != null && category.getId() != null) {
            localDrawTopic.setCategoryId(category.getId());
        }
        return localDrawTopic;
    }

    /**
     * Self-rescheduling tick that adds one second, refreshes the visible clock and posts itself
     * again after 1000 ms. onPause removes it, and each re-post in onCreate, onResume and
     * onRestoreInstanceState removes any pending copy first, so only one chain runs.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            inActivityTime = inActivityTime + 1;
            updateTimeView();
            handler.postDelayed(this, 1 * 1000);
        }
    };
    /**
     * Periodic mock upload through saveTempAnswer. It stops rescheduling once the activity is
     * finishing or destroyed, and the mock-end broadcast also removes it. For other types, or a
     * mock without an exam id, the first run does nothing and the chain ends.
     */
    Runnable saveAnswerRunnable = new Runnable() {
        @Override
        public void run() {
            if (type == typeMock && examId > 0 && !isFinishing() && !isDestroyed()) {
                saveTempAnswer();
                handler.postDelayed(this, HybridPaperActivity.autoSveMockAnswerTime);
            }
        }
    };

    /**
     * The category id decides the type: the small-course and smart ids map to their own types.
     * Otherwise a paperId equal to Category.categoryError selects the error type, and any other
     * value selects plain practice. category must be non-null. If its id is null, no type is put
     * and onCreate falls back to 1.
     */
    public static void startInstanceActivity(Context context, int examId, int paperId, Category category, String topicList) {
        Intent it = new Intent();
        it.setClass(context, PracticeActivity.class);
        if (category.getId() != null) {
            if (category.getId().intValue() == Category.categoryIdSmallCourse) {
                it.putExtra("type", typeSmallCourse);
            } else if (category.getId().intValue() == Category.categoryIdSmart) {
                it.putExtra("type", typeSmartPractice);
            } else {
                if (paperId == Category.categoryError) {
                    it.putExtra("type", typeError);
                } else {
                    it.putExtra("type", typePractice);
                }
            }
        }
        it.putExtra("category", category);
        it.putExtra("examId", examId);
        it.putExtra("paperId", paperId);
        it.putExtra("topicList", topicList);
        // startActivityForResult exists only on Activity, so a non-Activity context gets a plain
        // startActivity.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(it, 1034);
        } else {
            context.startActivity(it);
        }
    }

    //小课包进入答题界面
    public static void startInstanceActivity(Context context, int goodsId, int examId, int paperId, Category category, String topicList) {
        // Always the small-course type, whatever the category id. This overload puts no
        // coursePackId, so onCreate reads 0 for it.
        Intent it = new Intent();
        it.setClass(context, PracticeActivity.class);
        it.putExtra("type", typeSmallCourse);
        it.putExtra("category", category);
        it.putExtra("examId", examId);
        it.putExtra("paperId", paperId);
        it.putExtra("goodsId", goodsId);
        it.putExtra("topicList", topicList);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(it, 1034);
        } else {
            context.startActivity(it);
        }
    }
    //小课包进入答题界面
    public static void startInstanceActivity(Context context, int goodsId, int coursePackId, int examId, int paperId, Category category, String topicList) {
        // Same as the previous overload plus coursePackId, which postTopic forwards to both
        // small-course submit calls.
        Intent it = new Intent();
        it.setClass(context, PracticeActivity.class);
        it.putExtra("type", typeSmallCourse);
        it.putExtra("category", category);
        it.putExtra("examId", examId);
        it.putExtra("paperId", paperId);
        it.putExtra("goodsId", goodsId);
        it.putExtra("coursePackId", coursePackId);
        it.putExtra("topicList", topicList);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(it, 1034);
        } else {
            context.startActivity(it);
        }
    }

    /**
     * The only starter that sets gameId, the mock times and randomNumber. Mock sessions therefore
     * reuse the caller's random number, while other sessions make one in onCreate.
     */
    public static void startInstanceActivity(Context context, int examId, int paperId, int gameId, Category category, String topicList, long mockTime, long createTime, long deadTime,  long timeLeft, String randomNumber) {
        Intent it = new Intent();
        it.setClass(context, PracticeActivity.class);
        it.putExtra("type", typeMock);
        it.putExtra("category", category);
        it.putExtra("examId", examId);
        it.putExtra("paperId", paperId);
        it.putExtra("gameId", gameId);
        it.putExtra("mockTime", mockTime);
        it.putExtra("createTime", createTime);
        it.putExtra("deadTime", deadTime);
        it.putExtra("timeLeft",timeLeft);
        it.putExtra("topicList", topicList);
        it.putExtra("randomNumber", randomNumber);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(it, 1034);
        } else {
            context.startActivity(it);
        }
    }

    //从随身记进入答题界面
    public static void startInstanceActivity(Context context, String topicList, Category category, Course course, Card card, int examId) {
        // onCreate reads card.getId() and card.getPaperId() with no null check, so card must be
        // non-null; postTopic also needs course. This starter always uses startActivity, so no
        // result comes back even when it is called from an Activity.
        Intent it = new Intent();
        it.setClass(context, PracticeActivity.class);
        it.putExtra("type", typeCardWord);
        it.putExtra("course", course);
        it.putExtra("category", category);
        it.putExtra("topicList", topicList);
        it.putExtra("card", card);
        it.putExtra("examId", examId);
        context.startActivity(it);
    }


    //随身记进入答题界面，带来源类型
    public static void startInstanceActivity(Context context, String topicList, Category category, Course course, Card card, int examId, int originType) {
        // Same as the previous overload plus originType, which postCardAnswer receives. Without
        // this extra onCreate uses -1.
        Intent it = new Intent();
        it.setClass(context, PracticeActivity.class);
        it.putExtra("type", typeCardWord);
        it.putExtra("course", course);
        it.putExtra("category", category);
        it.putExtra("topicList", topicList);
        it.putExtra("card", card);
        it.putExtra("examId", examId);
        it.putExtra("originType", originType);
        context.startActivity(it);
    }

    int originType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_layout);
        // An empty or missing extra falls back to the current time in milliseconds, so each
        // non-mock launch gets its own value.
        randomNumber = getIntent().getStringExtra("randomNumber");
        if (TextUtils.isEmpty(randomNumber)) {
            randomNumber = String.valueOf(System.currentTimeMillis());
        }
        originType = getIntent().getIntExtra("originType", -1);
        type = getIntent().getIntExtra("type", 1);
        category = (Category) getIntent().getSerializableExtra("category");
        paperId = getIntent().getIntExtra("paperId", 0);
        examId = getIntent().getIntExtra("examId", 0);
        gameId = getIntent().getIntExtra("gameId", 0);
        goodsId = getIntent().getIntExtra("goodsId", 0);
        coursePackId = getIntent().getIntExtra("coursePackId", 0);
        mockTime = getIntent().getLongExtra("mockTime", 0);
        createTime = getIntent().getLongExtra("createTime", 0);
        deadTime = getIntent().getLongExtra("deadTime", 0);
        isOverHalfTime = getIntent().getBooleanExtra("isOverHalfTime", false);
        titleView = findViewById(R.id.title_view);
        viewPager = findViewById(R.id.vp_pager);
        autoCreateNet = new AutoCreateNet(null);
        // A null or empty parsed list closes the activity before the pager, handler or receiver
        // are set up, so the code after this point has at least one topic.
        topicList = JSON.parseArray(getIntent().getStringExtra("topicList"), Topic.class);
        if (topicList == null || topicList.size() == 0) {
            MyApplication.getMyApplication().toast("未找到相关题目", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        // Only plain practice checks category here. The next line reads category.getName(), so
        // every type still needs a non-null category.
        if (type == typePractice && category == null) {
            MyApplication.getMyApplication().toast("未找到相关题目", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        paperName = category.getName();
        // Each type loads from its own store. Card sessions use the card id for answers and the
        // card's paper id for time. Small-course and mock use the paper id with separate time
        // keys. Practice-style types use the exam id, and their time is read later in onResume
        // from one shared last-cost-time slot.
        if (type == typeCardWord) {
            course = (Course) getIntent().getSerializableExtra("course");
            card = (Card) getIntent().getSerializableExtra("card");
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByCardId(this, card.getId());
            inActivityTime = SharedPreferencesUtil.getCardTime(this, card.getPaperId());
        } else if (type == typeSmallCourse) {
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByPaperId(this, paperId, Topic.topicPaperSmallCourse);
            inActivityTime = SharedPreferencesUtil.getSmallCourseTime(this, paperId);
        } else if (type == typeMock) {
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByPaperId(this, paperId, Topic.topicPaperMock);
            inActivityTime = SharedPreferencesUtil.getMockTime(this, paperId);
        } else if (type == typeSmartPractice) {
            //查询该试卷已有的答题记录
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByExamId(this, examId);
        } else {
            localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByExamId(this, examId);
        }
        handler = new Handler(getMainLooper());
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        titleView.back.setImageResource(R.drawable.dn_back);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Code 1 from the night dialog stores the current page in pagerIndex and recreates the
        // activity, so onRestoreInstanceState can return to that page. Any other code only
        // broadcasts ACTION_VIEW_MODE_CHANGE and keeps the activity.
        titleView.setRight1(R.drawable.dn_night_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NightSettingDialog(PracticeActivity.this, new NightSettingDialog.OnOKClickListener() {
                    @Override
                    public void onClick(int code) {
                        if (code == 1) {
                            pagerIndex = viewPager.getCurrentItem();
                            PracticeActivity.this.recreate();
                        } else {
                            LocalBroadcastManager.getInstance(PracticeActivity.this).sendBroadcast(new Intent(Constant.ACTION_VIEW_MODE_CHANGE));
                        }
                    }
                }).show();
            }
        });
        //答题卡fragment
        answerFragment = new AnswerFragment();
        // The overlay is added once in hidden state, so showAnswerFragment and onBackPressed only
        // toggle it with show and hide.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.container, answerFragment);
        transaction.hide(answerFragment);
        transaction.commit();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On every selection the title is reset, the new page's clock is refreshed at once
                // instead of waiting up to a second for the tick, and the page's onResume is
                // called directly.
                showTitle(fragmentList.get(position));
                updateTimeView();
                fragmentList.get(position).onResume();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Progress is saved once each swipe settles rather than on every scroll frame.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Also the point where practice-style sessions store the topic id list used to
                    // resume them.
                    saveRecord();
                }
            }
        });
        fragmentList = new ArrayList<>();
        // i ends as the index of the first topic with no saved answer. With 10 topics and answers
        // for 0 to 3, i is 4 and the pager opens on topic 5 of 10. When every topic is answered, i
        // stays -1 and the pager opens on the trailing answer page.
        int i = -1;
        for (int j = 0; j < topicList.size(); j++) {
            if (localDrawTopicMap.get(topicList.get(j).getId()) == null) {
                if (i == -1) {
                    i = j;
                }
            }
            fragmentList.add(TopicDetailFragment.newInstance(j));
        }
        fragmentList.add(new AnswerFragment());
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        if (i >= 0) {
            viewPager.setCurrentItem(i);
            showTitle(fragmentList.get(i));
        } else {
            viewPager.setCurrentItem(fragmentList.size() - 1);
            showTitle(fragmentList.get(fragmentList.size() - 1));
        }
        // The limit equals the page count, so no topic page is destroyed while swiping and the
        // casts in updateTimeView always find a live fragment.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        setStatusBar(ContextCompat.getColor(this, R.color.dn_white_d11));
        // Ticking starts one second after creation, so the first visible increment lands after a
        // full second.
        handler.removeCallbacks(runnable);     // 开启计时器
        handler.postDelayed(runnable, 1000);     //延迟1s后开始
        handler.removeCallbacks(saveAnswerRunnable);
        // Posted for every type, but saveAnswerRunnable only uploads and repeats for mock sessions
        // with a positive examId.
        handler.postDelayed(saveAnswerRunnable, HybridPaperActivity.autoSveMockAnswerTime);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_MOCK_TIME_END);
        intentFilter.addAction(Constant.ACTION_MOCK_TIME_CANCEL);
        // Registered for both mock actions for the activity's whole lifetime; onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
        // Guides are shown only on the first topic page. The first-time keys are checked again
        // inside the delayed task in a fixed order, so at most one of the two guides appears per
        // launch.
        if (fragmentList.size() > 1 && fragmentList.get(0) instanceof TopicDetailFragment && (AppKv.getIsFirst("guide_long_click_light_text") || AppKv.getIsFirst("guide_long_remove_selection"))) {
            new Handler().postDelayed(() -> {
                if(AppKv.getIsFirst("guide_long_click_light_text")){
                    ((TopicDetailFragment)fragmentList.get(0)).showGuideView();
                }else if(AppKv.getIsFirst("guide_long_remove_selection")){
                    ((TopicDetailFragment) fragmentList.get(0)).showGuideView2();
                }
            }, 500);
        }

    }

    public boolean isOverHalfTime() {
        return isOverHalfTime;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Practice, smart and error sessions share one unkeyed time slot and store answers without
        // a card id. After a submit they reset the time to 0 and delete the answers stored under
        // card id 0.
        if (type == typeSmartPractice || type == typePractice || type == typeError) {
            if (isCommit) {
                //如果提交了 则删除答题数据
                SharedPreferencesUtil.saveLastCostTime(this, 0);
                DBManager.getInstance().deleteLocalDrawTopicByCardId(this, 0);
            } else {
                SharedPreferencesUtil.saveLastCostTime(this, inActivityTime);
                // A pause without a keep-progress exit writes only the time here. The answers
                // themselves are still saved by saveRecord on swipes and when the answer sheet
                // opens.
                if (localDrawTopicMap.size() > 0 && saveCache) {
                    List<LocalDrawTopic> localDrawTopics = new ArrayList<>();
                    localDrawTopics.addAll(localDrawTopicMap.values());
                    DBManager.getInstance().saveDrawTopicList(this, localDrawTopics);
                }
            }
        } else if (type == typeSmallCourse) {
            if (isCommit) {
                //如果提交了 则删除答题数据
                SharedPreferencesUtil.clearSmallCourseTime(this, paperId);
                DBManager.getInstance().deleteLocalDrawTopicByPaperId(this, paperId, Topic.topicPaperSmallCourse);
            } else {
                // Unlike the practice types, small-course and mock sessions save their time only
                // together with non-empty answers.
                if (localDrawTopicMap.size() > 0 && saveCache) {
                    SharedPreferencesUtil.saveSmallCourseTime(this, paperId, inActivityTime);
                    List<LocalDrawTopic> localDrawTopics = new ArrayList<>();
                    localDrawTopics.addAll(localDrawTopicMap.values());
                    DBManager.getInstance().saveSmallCourseDrawTopicList(this, localDrawTopics, Topic.topicPaperSmallCourse);
                }
            }
        } else if (type == typeMock) {
            if (isCommit) {
                //如果提交了 则删除答题数据
                SharedPreferencesUtil.clearMockTime(this, paperId);
                DBManager.getInstance().deleteLocalDrawTopicByPaperId(this, paperId, Topic.topicPaperMock);
            } else {
                if (localDrawTopicMap.size() > 0 && saveCache) {
                    SharedPreferencesUtil.saveMockTime(this, paperId, inActivityTime);
                    List<LocalDrawTopic> localDrawTopics = new ArrayList<>();
                    localDrawTopics.addAll(localDrawTopicMap.values());
                    DBManager.getInstance().saveSmallCourseDrawTopicList(this, localDrawTopics, Topic.topicPaperMock);
                }
            }
        } else if (type == typeCardWord) {
            // Card sessions key the time by the card's paper id and the answers by the card id,
            // matching how onCreate loads them.
            if (isCommit) {
                //如果提交了 则删除答题数据
                SharedPreferencesUtil.clearCardTime(this, card.getPaperId());
                DBManager.getInstance().deleteLocalDrawTopicByCardId(this, card.getId());
            } else {
                if (localDrawTopicMap.size() > 0 && saveCache) {
                    List<LocalDrawTopic> localDrawTopics = new ArrayList<>();
                    localDrawTopics.addAll(localDrawTopicMap.values());
                    DBManager.getInstance().saveDrawTopicList(this, card.getId(), localDrawTopics);
                    SharedPreferencesUtil.saveCardTime(this, card.getPaperId(), inActivityTime);
                }
            }
        }
        // Stops the tick while paused, so time spent away from the screen is not counted.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Practice-style types reload the counter from the slot onPause just wrote, which carries
        // their time across launches. Other types keep the value loaded in onCreate.
        handler.removeCallbacks(runnable);
        if (type == typeSmartPractice || type == typePractice || type == typeError) {
            inActivityTime = SharedPreferencesUtil.getLastCostTime(this);
        }
        handler.postDelayed(runnable, 1000);     //延迟1s后开始
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Passing null removes every pending callback on this handler: the tick, the mock
            // auto-save and any delayed time-up submit.
            handler.removeCallbacksAndMessages(null);
        }
        if (type == typeMock && examId > 0) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constant.ACTION_MOCK_TIME_CANCEL));
        }
        // Matches the registration in onCreate. The receiver is an inner instance holding this
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the overlay answer sheet is open, back only closes it and restores the current
        // topic's title.
        if (isShowAnswer) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.hide(answerFragment);
            transaction.commit();
            isShowAnswer = false;
            showTitle(fragmentList.get(viewPager.getCurrentItem()));
        } else {
            // Without an exam id progress is kept without asking. saveCache makes the onPause that
            // follows finish() store the answers.
            if (examId <= 0) {
                saveCache = true;
                finish();
            } else if (!isCommit && localDrawTopicMap.size() > 0 && type == typeMock && gameId > 0) {
                final BaseHintDialog dialog = new BaseHintDialog(this).setNightMode(true);
                dialog.setTitleVisible(false)
                        .setMessage("您的答案最多缓存至" + DateUtil.getDateString(deadTime, "yyyy-MM-dd HH:mm:ss") + "，请在规定时间内交卷，是否确认退出？")
                        .setMsgGravity(Gravity.CENTER_VERTICAL)
                        .setYesColor(R.color.dn_bluef6_bluec9);
                dialog.setHideNoButton(false);
                dialog.setYesBold(false);
                dialog.setYesOnclickListener("确定", new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Confirming cancels the mock timer, saves locally, uploads a temporary
                        // copy and then finishes.
                        LocalBroadcastManager.getInstance(PracticeActivity.this).sendBroadcast(new Intent(Constant.ACTION_MOCK_TIME_CANCEL));
                        saveRecord();
                        saveTempAnswer();
                        finish();
                        dialog.dismiss();
                    }
                });
                dialog.setNoOnclickListener("取消", new BaseHintDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                // 显示
                dialog.show();
            } else {
                // Other types with answers show DialogUtil's save prompt. Yes keeps progress
                // through saveCache. No deletes the stored answers, and for card and small-course
                // sessions also the stored time, then empties the map so onPause finds nothing to
                // save.
                if (!isCommit && localDrawTopicMap.size() > 0 && (type == typeCardWord || type == typeSmartPractice || type == typePractice || type == typeSmallCourse || type == typeError)) {
                    DialogUtil.showSaveAlert(this, type, new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            saveCache = true;
                            finish();
                        }
                    }, new BaseHintDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            if (type == typeCardWord) {
                                SharedPreferencesUtil.clearCardTime(PracticeActivity.this, card.getPaperId());
                                DBManager.getInstance().deleteLocalDrawTopicByCardId(PracticeActivity.this, card.getId());
                            } else if (type == typeSmallCourse) {
                                SharedPreferencesUtil.clearSmallCourseTime(PracticeActivity.this, paperId);
                                DBManager.getInstance().deleteLocalDrawTopicByPaperId(PracticeActivity.this, paperId, type == typeMock ? Topic.topicPaperMock : Topic.topicPaperSmallCourse);
                            } else if (type == typePractice || type == typeError) {
                                DBManager.getInstance().deleteLocalDrawTopicByCardId(PracticeActivity.this, 0);
                            } else if (type == typeSmartPractice) {
                                DBManager.getInstance().deleteLocalDrawTopicByCardId(PracticeActivity.this, 0);
                            }
                            if (localDrawTopicMap != null) {
                                localDrawTopicMap.clear();
                            }
                            finish();
                        }
                    }).setCanceledOnTouchOutside(true);
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void finish() {
        // Closes the time-up dialog, if it is showing, before the window goes away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.finish();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(new Bundle());
        // Elapsed time and the answer map, serialized with fastjson, are restored in
        // onRestoreInstanceState after a recreate.
        outState.putLong("inActivityTime", inActivityTime);
        // Written only for the save that follows a night-mode recreate. Resetting it means a later
        // save, such as a rotation, falls back to the first unanswered topic.
        if (pagerIndex != -1) {
            outState.putInt("pagerIndex", pagerIndex);
            pagerIndex = -1;
        }
        outState.putString("data", JSON.toJSONString(localDrawTopicMap));
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // onCreate has already rebuilt the pager from the intent and the database. This method
        // replaces the answer map and time with the saved copies and selects the page again.
        super.onRestoreInstanceState(savedInstanceState);
        inActivityTime = savedInstanceState.getLong("inActivityTime", 0);
        String data = savedInstanceState.getString("data");
        int p = savedInstanceState.getInt("pagerIndex", -1);
        // The TypeReference makes fastjson rebuild Integer keys so topic-id lookups keep working.
        // A null result becomes an empty map.
        localDrawTopicMap = JSON.parseObject(data,new TypeReference<Map<Integer, LocalDrawTopic>>(){}.getType());
        if (localDrawTopicMap == null) {
            localDrawTopicMap = new HashMap<>();
        }
        // p is present only after a night-mode recreate. Otherwise the first unanswered topic of
        // the restored map is selected.
        if (p != -1) {
            recreateToPosition(p);
        } else {
            jumpToPosition();
        }
        // The tick is restarted here as well, removing any pending copy first so two chains never
        // run.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);     //延迟1s后开始
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constant.ACTION_VIEW_MODE_CHANGE));
        // A mock restore restarts MockTimeService with the remaining time held in its static
        // field, plus the paper and exam ids.
        if (type == typeMock) {
            //恢复模拟考计时任务
            Intent intent = new Intent(this, MockTimeService.class);
            intent.putExtra("time", MockTimeService.mockTimeLeft);
            intent.putExtra("paperId", paperId);
            intent.putExtra("examId", examId);
            startService(intent);
        }
    }

    AutoCreateNet autoCreateNet;

    //缓存模拟的答题记录
    private void saveTempAnswer() {
        // Called by the periodic mock runnable and by the confirmed mock exit. It sends the same
        // arguments as the mock submit, apart from the status.
        autoCreateNet.saveTempMockAnswer(this, paperId, examId, gameId, createTime, deadTime, mockTime, null, null, localDrawTopicMap, topicList, randomNumber);
    }

    /**
     * Public exit that keeps progress: saveCache makes onPause persist any non-empty answers.
     */
    public void setSaveCacheNfinish() {
        saveCache = true;
        finish();
    }

    /**
     * Uses the same first-unanswered search as onCreate, run against the restored map, and falls
     * back to the answer page when everything is answered.
     */
    private void jumpToPosition() {
        int i = -1;
        for (int j = 0; j < topicList.size(); j++) {
            if (localDrawTopicMap.get(topicList.get(j).getId()) == null) {
                if (i == -1) {
                    i = j;
                }
            }
        }
        if (i >= 0) {
            viewPager.setCurrentItem(i);
            showTitle(fragmentList.get(i));
        } else {
            viewPager.setCurrentItem(fragmentList.size() - 1);
            showTitle(fragmentList.get(fragmentList.size() - 1));
        }
    }

    /**
     * i is the stored pagerIndex, which is never -1 when saved. The answer-page branch is reached
     * only for a negative value.
     */
    private void recreateToPosition(int i) {
        if (i >= 0) {
            viewPager.setCurrentItem(i);
            showTitle(fragmentList.get(i));
        } else {
            viewPager.setCurrentItem(fragmentList.size() - 1);
            showTitle(fragmentList.get(fragmentList.size() - 1));
        }
    }

    /**
     * Writes the current answers and time to the type's store regardless of saveCache. It runs
     * when a swipe settles, when the answer sheet opens, when a mock ends, and on a confirmed mock
     * exit.
     */
    private void saveRecord() {
        if (type == typeSmartPractice || type == typePractice || type == typeError) {
            SharedPreferencesUtil.saveLastCostTime(this, inActivityTime);
            if (localDrawTopicMap.size() > 0) {
                List<LocalDrawTopic> localDrawTopics = new ArrayList<>();
                localDrawTopics.addAll(localDrawTopicMap.values());
                DBManager.getInstance().saveDrawTopicList(this, localDrawTopics);
                // The topic ids go under one of three keys and the other two are set to null, so
                // only the latest practice kind keeps a resumable list.
                List<Integer> ids = new ArrayList<>();
                for (Topic t : topicList) {
                    ids.add(t.getId());
                }
                if (type == typePractice) {
                    SharedPreferencesUtil.saveLastDrawListId(this, "practice", ids);
                    SharedPreferencesUtil.saveLastDrawListId(this, "smart_practice", null);
                    SharedPreferencesUtil.saveLastDrawListId(this, "error", null);
                } else if (type == typeSmartPractice) {
                    SharedPreferencesUtil.saveLastDrawListId(this, "smart_practice", ids);
                    SharedPreferencesUtil.saveLastDrawListId(this, "practice", null);
                    SharedPreferencesUtil.saveLastDrawListId(this, "error", null);
                } else {
                    SharedPreferencesUtil.saveLastDrawListId(this, "error", ids);
                    SharedPreferencesUtil.saveLastDrawListId(this, "practice", null);
                    SharedPreferencesUtil.saveLastDrawListId(this, "smart_practice", null);
                }
            }
        } else if (type == typeSmallCourse || type == typeMock) {
            // Nothing is written for small-course or mock sessions until at least one answer
            // exists, and then the time goes to the matching key.
            if (localDrawTopicMap.size() > 0) {
                if (type == typeSmallCourse) {
                    SharedPreferencesUtil.saveSmallCourseTime(this, paperId, inActivityTime);
                } else {
                    SharedPreferencesUtil.saveMockTime(this, paperId, inActivityTime);
                }
                List<LocalDrawTopic> localDrawTopics = new ArrayList<>();
                localDrawTopics.addAll(localDrawTopicMap.values());
                DBManager.getInstance().saveSmallCourseDrawTopicList(this, localDrawTopics, type == typeMock ? Topic.topicPaperMock : Topic.topicPaperSmallCourse);
            }
        } else if (type == typeCardWord) {
            if (localDrawTopicMap.size() > 0) {
                List<LocalDrawTopic> localDrawTopics = new ArrayList<>();
                localDrawTopics.addAll(localDrawTopicMap.values());
                DBManager.getInstance().saveDrawTopicList(this, card.getId(), localDrawTopics);
                SharedPreferencesUtil.saveCardTime(this, card.getPaperId(), inActivityTime);
            }
        }
    }

    /**
     * @param index 显示下一页
     */
    public void showNextPage(int index) {
        // Used to jump from the overlay answer sheet to a topic. Closing the overlay sets a
        // 1-based title, so index 0 in a 30-topic paper reads (1/30).
        if (isShowAnswer) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.hide(answerFragment);
            transaction.commit();
            isShowAnswer = false;
            titleView.setTitle(getPaperName() + "  (" + (index + 1) + "/" + getTopicList().size() + ")");
        }
        titleView.right1.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(index);
    }

    /**
     * 刷新计时器时间显示
     */
    public void updateTimeView() {
        // Elapsed seconds become zero-padded mm:ss, so 125 gives 02:05. Minutes are not folded
        // into hours, so 3725 gives 62:05.
        long ss = inActivityTime;
        long mm = inActivityTime / 60;
        ss = inActivityTime % 60;
        String time = (mm < 10 ? "0" + mm : String.valueOf(mm)) + ":" + ((ss < 10) ? ("0" + ss) : String.valueOf(ss));

        // Mock sessions show the remaining time from MockTimeService in seconds, scaled to
        // milliseconds for the formatter, instead of the elapsed time.
        if (type == typeMock) {
            time = DateUtil.formatMinutesAndSeconds(MockTimeService.mockTimeLeft * 1000L);
        }
        // The open overlay takes the text. Otherwise the current pager page does, cast by class
        // because the pager holds only these two fragment types.
        if (isShowAnswer) {
            answerFragment.updateTimeView(time);
        } else {
            if (fragmentList.get(viewPager.getCurrentItem()) instanceof AnswerFragment) {
                ((AnswerFragment) fragmentList.get(viewPager.getCurrentItem())).updateTimeView(time);
            } else {
                ((TopicDetailFragment) fragmentList.get(viewPager.getCurrentItem())).updateTimeView(time);
            }
        }
    }

    /**
     * 根据页面选择显示不同的title
     */
    public void showTitle(Fragment fragment) {
        if (fragment instanceof TopicDetailFragment) {
            // Uses the pager position, so page index 1 in a 30-topic paper named X gives "X
            // (2/30)". The night-setting button shows only on topic pages.
            titleView.setTitle(getPaperName() + "  (" + (viewPager.getCurrentItem() + 1) + "/" + getTopicList().size() + ")");
            titleView.right1.setVisibility(View.VISIBLE);
        } else if (fragment instanceof AnswerFragment) {
            titleView.setTitle("答题卡");
            titleView.right1.setVisibility(View.GONE);
        }
    }

    public void showAnswerFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Called directly, so the sheet's resume logic runs on every show and not only when it was
        // first added.
        answerFragment.onResume();
        transaction.show(answerFragment);
        transaction.commit();
        isShowAnswer = true;
        showTitle(answerFragment);
        updateTimeView();
        // Opening the sheet saves progress like a settled swipe does.
        saveRecord();
        titleView.right1.setVisibility(View.GONE);
    }

    //模考结束提示
    NormalDialog normalDialog;

    BaseHintDialog dialog;
    /**
     * Set by any ACTION_MOCK_TIME_CANCEL broadcast. Once it is true, postRunnable returns without
     * submitting.
     */
    boolean mockPosted;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An accepted or closed mock cancels its timer; no later tap submits it again.
            if (Constant.ACTION_MOCK_TIME_CANCEL.equals(intent.getAction())) {
                mockPosted = true;
            }
            if (Constant.ACTION_MOCK_TIME_END.equals(intent.getAction()) && type == typeMock) {
                int id = intent.getIntExtra("paperId", 0);
                int examId = intent.getIntExtra("examId", 0);
                boolean isTimeUp = intent.getBooleanExtra("isTimeUp", false);
                String hint = intent.getStringExtra("hint");
                // Mock-end broadcasts for other papers are ignored. For this paper, progress is
                // saved locally and the auto-save chain is stopped before any dialog appears.
                if (id == paperId) {
                    saveRecord();
                    if (handler != null) {
                        handler.removeCallbacks(saveAnswerRunnable);
                    }
                    // Without an exam id there is nothing to submit, so the activity just closes.
                    if (PracticeActivity.this.examId > 0) {
                        updateTimeView();
                        if (isTimeUp) {
                            // The time-up dialog is built only once, and the 3-second delayed post
                            // submits automatically if the button is not pressed. A later end
                            // broadcast only shows the existing dialog again.
                            if (dialog == null) {
                                dialog = DialogUtil.showOnlyHintNoAutoDismiss(PracticeActivity.this, "提示", "考试时间已到，请立即交卷", "交卷", new BaseHintDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        // The pending delayed post is removed first, so pressing
                                        // the button submits once instead of once now and again
                                        // when the 3-second delay ends, and none once the
                                        // mock is accepted.
                                        handler.removeCallbacks(postRunnable);
                                        handler.post(postRunnable);
                                    }
                                });
                                if (handler != null) {
                                    handler.postDelayed(postRunnable, 1000 * 3);
                                }
                            } else {
                                dialog.show();
                            }
                            // Neither cancel nor an outside touch closes it, so the only way out
                            // is the submit button.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.messageTv.setGravity(Gravity.LEFT);
                        } else {
                            // Without a time-up flag the mock was ended elsewhere. A missing hint
                            // gets the default text, and the dialog's only action closes the
                            // activity without submitting.
                            if (TextUtils.isEmpty(hint)) {
                                hint = "你在其他端已交卷或者已开启新的模考，请请点击下方按钮关闭此次考试。";
                            }
                            if (normalDialog == null) {
                                normalDialog = new NormalDialog.Builder(PracticeActivity.this)
                                        .setContent(hint)
                                        .setOkText("关闭考试")
                                        .setOkClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                finish();
                                            }
                                        }).build();
                                normalDialog.show();
                            } else {
                                normalDialog.show();
                            }
                            normalDialog.setCancelable(false);
                            normalDialog.setCanceledOnTouchOutside(false);
                            normalDialog.content.setGravity(Gravity.LEFT);
                        }
                    } else {
                        finish();
                    }
                }
            }
        }
    };


    /**
     * Holds the latest practice submit call. A new submit cancels the previous one, and that
     * call's onFailure then returns early because isCanceled() is true.
     */
    Call<BaseResponse> dealResultTwo;

    Runnable postRunnable = new Runnable() {
        @Override
        public void run() {
            //考试时间到，提交模考答案
            if (mockPosted) {
                return;
            }
            // The automatic time-up submit passes -2 as the status, whereas postTopic passes the
            // status chosen by the user.
            autoCreateNet.postMockAnswer(PracticeActivity.this, -2, paperId, examId, gameId, createTime, deadTime, mockTime, null, null, localDrawTopicMap, topicList, randomNumber);
        }
    };

    public void postTopic(boolean inSufficient, int status) {
        // Unless forced, an incomplete paper first shows the finish-all dialog. Its callback
        // re-enters with inSufficient true and the status picked there, which skips this check.
        if (!inSufficient && !TopicPropertiesUtil.isFinishAll(localDrawTopicMap, topicList, null, null)) {
            DialogUtil.showFinishAllDialog(this, localDrawTopicMap, topicList, null, null, new DialogUtil.OnForceClickListener() {
                @Override
                public void onClick(int status) {
                    postTopic(true, status);
                }
            });
        } else {
            if (type == typeSmallCourse) {//小课提交答案
                // Small-course papers submit through the memory call when the category is a
                // shorthand paper, and through the hybrid call otherwise.
                if (category.isShorthandPaper()) {//速记题库提交
                    autoCreateNet.postSmallCourseMemoryAnswer(this, status, coursePackId, goodsId, paperId, examId, inActivityTime, null, null, localDrawTopicMap
                            , topicList, randomNumber);
                } else {
                    autoCreateNet.postSmallCourseHybridAnswer(this, status, coursePackId, goodsId, paperId, examId, inActivityTime, null, null, localDrawTopicMap
                            , topicList, randomNumber);
                }
            } else if (type == typeMock) {//模考提交答案
                autoCreateNet.postMockAnswer(this, status, paperId, examId, gameId, createTime, deadTime, mockTime, null, null, localDrawTopicMap, topicList, randomNumber);
            } else if (type == typeCardWord) {//随身记提交答案
                // A course type of -1 is sent as 1, and any other course type as 2.
                autoCreateNet.postCardAnswer(this, status, card.getPaperId(), course.getCourseId(), card.getId(), course.getType() == -1 ? 1 : 2,
                        inActivityTime, null, null, localDrawTopicMap, topicList, randomNumber, originType);
            } else {//练习提交答案
                // remindDialog stays up until the response or failure handler dismisses it.
                if (!remindDialog.isShowing()) {
                    remindDialog.show();
                }
                JSONObject param = new JSONObject();
                List<JSONObject> datas = new ArrayList<>();
                // One entry per topic in paper order. An unanswered topic gets an empty answer and
                // no flag, and an answered topic with a null answer also gets an empty string.
                for (Topic topic : topicList) {
                    JSONObject jsonObject = new JSONObject();
                    LocalDrawTopic localDrawTopic = (localDrawTopicMap.get(topic.getId()));
                    jsonObject.put("topicId", topic.getId());
                    jsonObject.put("num", topic.getNumber());
                    if (localDrawTopic != null) {
                        jsonObject.put("answer", localDrawTopic.getAnswer() == null ? "" : localDrawTopic.getAnswer());
                        jsonObject.put("flag", localDrawTopic.getNote());
                    } else {
                        jsonObject.put("answer", "");
                    }
                    datas.add(jsonObject);
                }
                param.put("randomNumber", randomNumber);
                param.put("data", datas);
                // The server receives the chosen status plus one.
                param.put("isOverAnswer", status + 1);
                // Whole minutes with a floor of 1: 59 s and 119 s both give 1, 120 s gives 2, and
                // 185 s gives 3.
                param.put("costTime", inActivityTime / 60 > 1 ? (inActivityTime / 60) : 1);       //秒转换成分钟，最少1分钟
                param.put("ruserId", UserRouterService.getUserId());
                // The type code depends on the session type. Practice and error sessions also send
                // the category id, while smart practice sends none.
                if (type == typePractice) {
                    param.put("type", 3);
                    param.put("categoryId", category.getId());
                } else if (type == typeSmartPractice) {
                    param.put("type", 4);
                } else if (type == typeError) {
                    param.put("type", 9);
                    param.put("categoryId", category.getId());
                }
                RequestBody resultBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                        , param.toJSONString());
                if (dealResultTwo != null) {
                    dealResultTwo.cancel();
                }
                dealResultTwo = RestClient.getNewStudyApi().submitPractice(resultBody);
                dealResultTwo.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (response.isSuccessful()) {
                            BaseResponse body = response.body();
                            if (body != null) {
                                if (body.getCode() == 0) {
                                    // On code 0 the returned examId opens the history detail
                                    // through AutoCreateNet, which also receives remindDialog.
                                    // Error sessions first set the category id to
                                    // Category.categoryError. setCommit(true) then makes onPause
                                    // delete the local answers and time.
                                    JSONObject result = JSONObject.parseObject(body.getData());
                                    if (result != null) {
                                        int examId = result.getIntValue("examId");
                                        if (type == PracticeActivity.typeError) {
                                            category.setId(Category.categoryError);
                                        }
                                        PracticeResultActivity.countEnter++;
                                        autoCreateNet.getHistoryDetail(PracticeActivity.this, examId, remindDialog, category, true);
                                        setCommit(true);
                                    }
                                } else {
                                    remindDialog.dismiss();
                                    ResponseDeal.dealResponse(body);
                                    return;
                                }
                            }
                            // Also reached when the body or the parsed result is null, so the
                            // progress dialog is closed on those paths too.
                            remindDialog.dismiss();
                        } else {
                            remindDialog.dismiss();
                            ResponseDeal.dealHttpResponse("dealResultTwo", response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        // A canceled call was replaced by a newer submit, so it shows no error and
                        // leaves the dialog to the newer call.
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
    }

}
