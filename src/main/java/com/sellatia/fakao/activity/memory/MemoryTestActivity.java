/*
 * Runs a memory-drill screen that pages through topics, with one MemoryTopicFragment per topic in
 * a NoScrollViewPager, and records each know or don't-know answer with the server. A launcher
 * stores the topic JSON in MMKV under a random UUID and passes only that key and some counts in
 * the intent. onCreate reads the JSON back, works out the starting number and title for one of
 * five session types, and builds the pages. Taps and swipes go through onClick or the touch
 * listener to doTest, which posts the answer, and to next, which moves forward, fetches another
 * batch through getTest at the end of the list, or shows a completion dialog. answerMap and
 * correctMap hold per-topic state, and updateView reads it to decide which bottom controls are
 * visible.
 */
package com.sellatia.fakao.activity.memory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.StateViewPagerAdapter;
import com.sellatia.fakao.dialog.AutoSettingDialog;
import com.sellatia.fakao.dialog.MemoryCompleteDialog;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.entry.TopicMemoryPlan;
import com.sellatia.fakao.fragment.MemoryTopicFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.NoScrollViewPager;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Public getters and setters expose topics by page index and answer or correctness state by topic
 * id. topicList, answerMap and correctMap are the state shared between the pages and the bottom
 * bar.
 */
public class MemoryTestActivity extends BaseActivity implements View.OnClickListener {
    String TAG = MemoryTestActivity.class.getSimpleName();

    /**
     * These are the session kinds stored in type. They pick the record endpoint in doTest and the
     * fetch endpoint in getTest. typeMemory and typeMemoryPractice are also the mode numbers sent
     * to memoryCardRecord.
     */
    public static int typeCategory = 1;
    public static int typeCategoryPractice = 2;
    public static int typePaperPractice = 3;
    public static int typeMemoryPractice = 4;
    public static int typeMemory = 5;

    /**
     * These are the per-topic answer states kept in answerMap. answerNull is 0, which is what
     * SparseIntArray.get returns for an id that was never stored, so an unanswered topic needs no
     * entry.
     */
    public static int answerNull = 0;
    public static int answerKnow = 1;
    public static int answerDont = 2;
    public static int answerDontFinal = 3;
    public static int answerShow = 4;//显示解析
    public static int answerAllDont = 5;
    public static int answerAllKnow = 6;

    TitleView titleView;
    boolean stable = true;

    NoScrollViewPager pager;
    StateViewPagerAdapter adapter;
    View bottomLayout;

    View container;
    View dont;
    ImageView dontIc;
    TextView dontText;
    View know;
    ImageView knowIc;
    TextView knowText;

    TextView tiankongCheck;

    //集合动画
    View collectionAnim;

    View bottomGuideView;
    View leftGuideView;
    View rightGuideView;
    View navAnimLayout;
    ImageView navAnim;

    //左下角功能区
    View bottomFunctionLayout;
    View root;

    //加入记忆卡
    TextView addMemoryCardTv;

    //上一题
    TextView topicPreTv;

    //下一题
    TextView topicNextTv;


    /**
     * Holds the page index last reported by onPageSelected. The previous button, the swipe handler
     * and next count from it rather than from pager.getCurrentItem().
     */
    int curPagerIndex = 0;

    /**
     * Holds the 1-based number of the current topic across the session, computed as startNo plus
     * the page index in onPageSelected. next compares it with todayTargetCount and totalCount. It
     * stays 0 until the first page change.
     */
    int curTotal = 0;
    /**
     * Holds the target page for a pending move. next sets it before calling getTest, and getTest's
     * response selects that page once the new batch is appended.
     */
    int indexTemp = 0;
    /**
     * Holds the last page number requested for the paged types (memory, memory practice and
     * paper). It is seeded from the launch plan and advanced in getTest.
     */
    int pageNum = 0;

    int categoryId = 0;
    /**
     * Holds the 1-based number, within totalCount, of the first loaded topic. The title counter
     * and the end-of-list tests in next depend on it.
     */
    int startNo = 1;
    int totalCount = 0;
    /**
     * Counts the answers the server accepted in this session. It is incremented in doTest's
     * success callback and reset when the session restarts.
     */
    int studyCount = 0;
    int todayComplete = 0;
    int todayTargetCount = 0;

    String titleStr = "速记刷题";

    List<Topic> topicList;
    TopicMemoryPlan topicMemoryPlan;
    private List<Fragment> fragmentList;

    Topic curTopic;

    /**
     * Both maps are keyed by topic id, not by page index, so they stay valid when getTest appends
     * pages.
     */
    SparseIntArray answerMap;
    SparseBooleanArray correctMap;

    /**
     * Listens for Constant.ACTION_VIEW_MODE_CHANGE. It is registered at the end of onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_VIEW_MODE_CHANGE.equals(intent.getAction())) {
            }
        }
    };

    /**
     * Read from a stored preference only for the two memory-card types. When true, updateView
     * shows the function row without an answer, navigation needs no answer, and doTest records
     * under typeMemory rather than typeMemoryPractice.
     */
    private boolean reciteMode = false;

    /**
     * Set when a navigation action starts a page change. It tells onPageSelected to refresh the
     * fragment of the newly selected page. It also keeps onClick and doTest's callback from
     * refreshing the page that is being left.
     */
    boolean changePage = false;

    boolean isFirstInto;
    boolean isNight;
    boolean isTianKongResolveShow = false;

    /**
     * Only showCompleteDialog sets this flag and nothing here clears it. As a result, the
     * category-mode target dialog in next, and the first branch of the 51001 handling, can open at
     * most once per activity.
     */
    boolean showComplete = false;
    /**
     * Set when error 51001 arrives while the target dialog is being shown. The dialog's yes button
     * then opens showDialog instead of moving to the next page.
     */
    boolean needShowAllComplete = false;

    int type;//1分类 2章节刷题 3试卷刷题 4记忆卡刷题 5记忆卡

    /**
     * Keeps every record call made by doTest so that onDestroy can cancel them. Entries are only
     * ever added.
     */
    List<Call<BaseResponse>> doTestCallList;
    /**
     * Holds the single in-flight topic fetch. It is cleared in onResponse and in an onFailure that
     * was not caused by cancelling.
     */
    Call<BaseResponse> getTestCall;
    boolean isComplete = false;


    /**
     * Writes the topic JSON to MMKV under a fresh UUID and puts only that key and the numbers in
     * the intent. startNo here is the count already done; onCreate adds one to get the 1-based
     * position.
     */
    public static void startInstanceActivity(Context context, String content, int type, int categoryId, int startNo, int totalCount) {
        Intent intent = new Intent();
        String uuid = UUID.randomUUID().toString();
        putData(uuid, content);
        intent.putExtra("uuid", uuid);
        intent.putExtra("type", type);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("startNo", startNo);
        intent.putExtra("totalCount", totalCount);
        intent.setClass(context, MemoryTestActivity.class);
        context.startActivity(intent);
    }

    /**
     * Variant for sessions with a daily target. startNo is filled from todayComplete, so with
     * todayComplete 7 the first topic shown becomes number 8 after onCreate's increment.
     */
    public static void startInstanceActivity(Context context, String content, int type, int categoryId, int todayComplete, int todayTargetCount, int totalCount) {
        Intent intent = new Intent();
        String uuid = UUID.randomUUID().toString();
        putData(uuid, content);
        intent.putExtra("uuid", uuid);
        intent.putExtra("type", type);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("todayComplete", todayComplete);//记忆卡和章节刷题没用，但传参
        intent.putExtra("todayTargetCount", todayTargetCount);//记忆卡和章节刷题没用，但传参
        intent.putExtra("startNo", todayComplete);//起始为目标结束位置
        intent.putExtra("totalCount", totalCount);
        intent.setClass(context, MemoryTestActivity.class);
        context.startActivity(intent);
    }

    /**
     * Writes to the same MMKV instance ID that getData reads, so the two ID strings must stay
     * identical.
     */
    private static void putData(String key, String result) {
        MMKV kv = MMKV.mmkvWithID("memory_test_activity_intent");
        kv.putString(key, result);
    }

    /**
     * Returns null for a key that was never stored.
     */
    private static String getData(String key) {
        MMKV kv = MMKV.mmkvWithID("memory_test_activity_intent");
        return kv.getString(key, null);
    }

    @Override
    public void onDestroy() {
        // Record calls and the topic fetch are cancelled on exit. Their onFailure returns early for
        // cancelled calls, so no toast appears after leaving.
        if (doTestCallList != null && doTestCallList.size() > 0) {
            for (int i = 0; i < doTestCallList.size(); i++) {
                doTestCallList.get(i).cancel();
            }
        }
        if (getTestCall != null) {
            getTestCall.cancel();
        }
        // Matches the registerReceiver call made at the end of onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

        super.onDestroy();
    }

    BaseHintDialog dialog;

    /**
     * When the hint dialog is open, back dismisses it and finishes the activity.
     * super.onBackPressed runs in both cases.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_test);

        // The topic JSON comes through MMKV; the intent extras hold only the key and the counts.
        String temp = getData(getIntent().getStringExtra("uuid"));

        type = getIntent().getIntExtra("type", 0);
        // startNo arrives as the number of topics already done, so adding one gives the 1-based
        // number of the first loaded topic.
        startNo = getIntent().getIntExtra("startNo", 0);
        startNo++;
        totalCount = getIntent().getIntExtra("totalCount", 0);

        // Category mode receives a bare topic array. Every other type receives a TopicMemoryPlan
        // that wraps the list, the page number and the progress.
        if (type == typeCategory) {
            topicList = JSON.parseArray(temp, Topic.class);
            categoryId = getIntent().getIntExtra("categoryId", 0);
            todayComplete = getIntent().getIntExtra("todayComplete", 0);
            todayTargetCount = getIntent().getIntExtra("todayTargetCount", 0);
        } else {
            topicMemoryPlan = JSON.parseObject(temp, TopicMemoryPlan.class);
            if (topicMemoryPlan != null) {
                pageNum = topicMemoryPlan.getPageNum();
                topicList = topicMemoryPlan.getDataList();
            }
            if (type == typeCategoryPractice) {
                //章节刷题
                startNo = topicMemoryPlan.getStartNo();
            }
            if (type == typeMemory || type == typeMemoryPractice) {
                //记忆卡和记忆卡刷题
                totalCount = topicMemoryPlan.getProgressNum().getTotalNum();
                // Worked example: totalNum 50 and remainNum 30 give startNo 21, so the first
                // loaded topic shows as 21/50.
                startNo = totalCount - topicMemoryPlan.getProgressNum().getRemainNum() + 1;
            }
            // Paper mode keeps totalCount from the intent and takes only remainNum from the plan,
            // so totalCount 40 with remainNum 15 starts at 26.
            if (type == typePaperPractice) {
                //试卷刷题
                startNo = totalCount - topicMemoryPlan.getProgressNum().getRemainNum() + 1;
            }
            categoryId = getIntent().getIntExtra("categoryId", 0);
        }

        // An empty or missing list closes the screen before any view is bound. All later code can
        // therefore assume topicList has at least one element.
        if (topicList == null || topicList.size() == 0) {
            MyApplication.getMyApplication().toast("未找到相关题目", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        isNight = SharedPreferencesUtil.isNightMode(this);
        answerMap = new SparseIntArray();
        correctMap = new SparseBooleanArray();
        root = findViewById(R.id.root);
        titleView = findViewById(R.id.title_view);
        pager = findViewById(R.id.pager);
        container = findViewById(R.id.container);

        dont = findViewById(R.id.dont_know_layout);
        dontIc = findViewById(R.id.dont_know_ic);
        dontText = findViewById(R.id.dont_know_text);
        know = findViewById(R.id.know_layout);
        knowIc = findViewById(R.id.know_ic);
        knowText = findViewById(R.id.know_text);
        //集合动画
        collectionAnim = findViewById(R.id.collection_anim);

        bottomGuideView = findViewById(R.id.bottom_guide_view);
        leftGuideView = findViewById(R.id.left_guide_view);
        rightGuideView = findViewById(R.id.right_guide_view);
        navAnimLayout = findViewById(R.id.nav_anim_layout);
        navAnim = findViewById(R.id.nav_anim);
        bottomLayout = findViewById(R.id.bottom_layout);

        //左下角功能区
        bottomFunctionLayout = findViewById(R.id.bottom_function_layout);
        addMemoryCardTv = findViewById(R.id.add_memory_card_tv);
        topicPreTv = findViewById(R.id.topic_pre_tv);
        topicNextTv = findViewById(R.id.topic_next_tv);
        addMemoryCardTv.setOnClickListener(this);
        topicPreTv.setOnClickListener(this);
        topicNextTv.setOnClickListener(this);

        tiankongCheck = findViewById(R.id.tiankong_check);

        if (type == typeCategory) {
            // startNo already includes the +1, so startNo - 1 is the number done before this
            // session. With 7 done and a target of 10, overTotal is -3 and the title shows 3
            // remaining; with 12 done it shows 2 over the target.
            int overTotal = startNo - 1 - todayTargetCount;
            if (overTotal == 0) {
                titleView.setTitle("今日目标已完成");
            } else if (overTotal > 0) {
                titleView.setTitle("超出今日目标" + overTotal + "题");
            } else if (overTotal < 0) {
                overTotal = Math.abs(overTotal);
                titleView.setTitle("今日目标剩余" + overTotal + "题");
            }
        } else {
            //记忆卡和章节刷题
            String typeText = MemoryTestActivity.this.titleStr;

            titleStr = "速记刷题";
            typeText = titleStr;

            titleView.right1.setVisibility(View.VISIBLE);

            if (type == typeMemoryPractice || type == typeMemory) {
                titleStr = "记忆卡刷题";
                typeText = titleStr;
                titleView.right1.setVisibility(View.GONE);

                // reciteMode is read only for the memory-card types; the other types keep false.
                reciteMode = SharedPreferencesUtil.getIsFirst(getContext(), "memory_mode_position");
            }
            titleView.setTitle(typeText + "(" + startNo + "/" + totalCount + ")");
        }
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The memory types hide the settings button. The other types open an AutoSettingDialog,
        // which is kept in settingDialog.
        if (type == typeMemory || type == typeMemoryPractice) {
            titleView.right1.setVisibility(View.GONE);
        } else {
            titleView.setRight1(R.drawable.dn_night_setting, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    settingDialog = new AutoSettingDialog(MemoryTestActivity.this, new AutoSettingDialog.OnOKClickListener() {
                        @Override
                        public void onClick(int messageId) {

                        }
                    });
                    settingDialog.show();
                }
            });
        }

        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));

        // Creates one fragment per topic from its index in topicList. getTest later appends more
        // fragments with the indices that follow.
        fragmentList = new ArrayList<>();
        for (int i = 0; i < topicList.size(); i++) {
            MemoryTopicFragment fragment = MemoryTopicFragment.newInstance(i);
            fragmentList.add(fragment);
        }

        adapter = new StateViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // The offscreen limit is set to the current page count, so the pager keeps the fragments
        // of all initially loaded pages instead of recreating them.
        pager.setOffscreenPageLimit(fragmentList.size());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                curPagerIndex = position;

                // showIndex wraps past totalCount. Worked example: startNo 18 on page 5 with
                // totalCount 20 gives curTotal 23, and the title shows 3.
                curTotal = MemoryTestActivity.this.startNo + position;

                int showIndex = curTotal;
                if (showIndex > totalCount) {
                    showIndex = showIndex % totalCount;
                }

                if (type == typeCategory) {
                    // In category mode the number of entries in answerMap replaces the page index,
                    // so the title follows answers given toward the target rather than position in
                    // the pager.
                    int overTotal = answerMap.size() + MemoryTestActivity.this.startNo - 1 - todayTargetCount;
                    if (overTotal == 0) {
                        titleView.setTitle("今日目标已完成");
                    } else if (overTotal > 0) {
                        titleView.setTitle("超出今日目标" + overTotal + "题");
                    } else if (overTotal < 0) {
                        overTotal = Math.abs(overTotal);
                        titleView.setTitle("今日目标剩余" + overTotal + "题");
                    }
                } else {
                    //记忆卡和章节刷题
                    titleView.setTitle(MemoryTestActivity.this.titleStr + "(" + (showIndex) + "/" + MemoryTestActivity.this.totalCount + ")");
                }
                // curTopic is what the swipe handler and next read for the current page, so it
                // must track the selection here.
                curTopic = topicList.get(curPagerIndex);

                updateView();

                // Only page moves started by this class's navigation refresh the newly selected
                // fragment. Clearing the flag lets the next click-driven refresh run.
                if (changePage) {
                    ((MemoryTopicFragment) fragmentList.get(position)).updateView();
                    changePage = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // stable is true only while the pager is neither being dragged nor settling.
                stable = state == ViewPager.SCROLL_STATE_IDLE;
            }
        });

        dont.setOnClickListener(this);
        know.setOnClickListener(this);
        navAnimLayout.setOnClickListener(this);
        tiankongCheck.setOnClickListener(this);

        doTestCallList = new ArrayList<>();

        // This first-visit flag decides whether initNavAnim shows the guide.
        isFirstInto = SharedPreferencesUtil.getIsFirst(this, "first_into_memory_test");

        // The guide overlay and the root are both padded down by the status-bar height so that
        // they sit below the status bar.
        navAnimLayout.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
        root.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);

        setStatusBar(getResources().getColor(R.color.dn_white_d11));
        setStatusBarFullTransparent(false);

        initNavAnim();
        updateView();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        // ViewPager does not call onPageSelected for the initial page, so the first topic is set
        // here. The swipe listener is installed only after that, because its handler reads
        // curTopic.
        if (curTopic == null && this.topicList.size() > 0 && pager.getCurrentItem() == 0) {
            curTopic = topicList.get(0);
            setOnViewTouchListener();
        }
    }

    public boolean isReciteMode() {
        return reciteMode;
    }

    public int getType() {
        return type;
    }

    /**
     * Switches the label, colour and background between the add and remove states. It reads
     * isInSign from the topic at the pager's current item, so it is correct even before
     * onPageSelected has run.
     */
    public void updateCollectionView() {
        boolean isCollect = topicList.get(pager.getCurrentItem()).isInSign();
        addMemoryCardTv.setText(isCollect ? "从记忆卡包移除" : "加入记忆卡");
        addMemoryCardTv.setTextColor(getResources().getColor(isCollect ? R.color.dn_white_brown1d : R.color.dn_white_bluec9));
        addMemoryCardTv.setBackgroundResource(isCollect ? R.drawable.dn_shape_round5_orange2e_orange1e : R.drawable.dn_shape_round5_bluef6_d2f);
    }

    /**
     * On the first visit it loads the guide GIF for the day or night theme and shows the bottom
     * guide. It then saves the first-visit flag as false so that later launches take the else
     * branch. The overlay itself ends up hidden in both branches.
     */
    private void initNavAnim() {
        if (isFirstInto) {
            if (isNight) {
                Glide.with(this).asGif().load(R.drawable.dn_memory_test_guide_night).into(navAnim);
            } else {
                Glide.with(this).asGif().load(R.drawable.dn_memory_test_guide).into(navAnim);
            }

            navAnimLayout.setVisibility(View.GONE);
            bottomGuideView.setVisibility(View.VISIBLE);
            leftGuideView.setVisibility(View.GONE);
            rightGuideView.setVisibility(View.GONE);

            isFirstInto = false;
            SharedPreferencesUtil.saveIsFirst(this, false, "first_into_memory_test");
        } else {
            navAnimLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the left and right guides once, the first time a page with a stored answer is drawn,
     * and clears the preference so it does not repeat. It also replaces the overlay's click
     * listener with one that only hides the overlay.
     */
    private void initResolveGuide() {
        if (SharedPreferencesUtil.getIsFirst(this, "first_show_memory_resolve")) {
            navAnimLayout.setVisibility(View.GONE);
            bottomGuideView.setVisibility(View.GONE);
            leftGuideView.setVisibility(View.VISIBLE);
            rightGuideView.setVisibility(View.VISIBLE);

            isFirstInto = false;
            SharedPreferencesUtil.saveIsFirst(this, false, "first_show_memory_resolve");

            navAnimLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navAnimLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Returns null when the list is empty or the position is at or past its end.
     */
    public Topic getTopic(int position) {
        if (topicList != null && topicList.size() > 0 && position < topicList.size()) {
            return topicList.get(position);
        }
        return null;
    }

    /**
     * Returns answerNull, which is 0, for a topic id with no stored entry.
     */
    public int getAnswer(int topicId) {
        return answerMap.get(topicId);
    }

    public void setAnswer(int topicId, int answer) {
        answerMap.put(topicId, answer);
    }

    /**
     * Returns false for a topic id with no stored entry.
     */
    public boolean getCorrect(int topicId) {
        return correctMap.get(topicId);
    }

    public void setCorrect(int topicId, boolean correct) {
        correctMap.put(topicId, correct);
    }

    /**
     * Rebuilds the bottom controls for the page the pager shows, from its topic type, its
     * answerMap state and reciteMode. Everything is hidden first, and then each branch turns on
     * exactly one of three: the tiankongCheck button, the know/don't bar, or the function row.
     */
    public void updateView() {
        Topic tempTopic = topicList.get(pager.getCurrentItem());
        // Any stored answer on this page triggers the one-time resolve guide.
        if (getAnswer(tempTopic.getId()) != answerNull) {
            initResolveGuide();
        }

        //上一题状态也动态变化下
        if (pager.getCurrentItem() == 0) {
            // On the first page the previous button gets the greyed colour and icon; on any later
            // page it gets the active ones.
            topicPreTv.setTextColor(getResources().getColor(R.color.dn_graybb_40));
            Drawable preIc = getResources().getDrawable(R.drawable.dn_topic_pre_n);
            // setCompoundDrawables draws nothing without bounds, so the bounds are taken from the
            // drawable's minimum size.
            preIc.setBounds(0, 0, preIc.getMinimumWidth(), preIc.getMinimumHeight());
            topicPreTv.setCompoundDrawables(preIc, null, null, null);
        } else {
            topicPreTv.setTextColor(getResources().getColor(R.color.dn_gray666_d80));
            Drawable preIc = getResources().getDrawable(R.drawable.dn_topic_pre);
            preIc.setBounds(0, 0, preIc.getMinimumWidth(), preIc.getMinimumHeight());
            topicPreTv.setCompoundDrawables(preIc, null, null, null);
        }

        updateCollectionView();

        int answer = getAnswer(tempTopic.getId());
        bottomLayout.setVisibility(View.GONE);

        tiankongCheck.setVisibility(View.GONE);
        bottomFunctionLayout.setVisibility(View.GONE);

        if (tempTopic.getType() == 6) {
            //简答题
            if (answer != answerNull || reciteMode) {
                // A type 6 topic shows the function row once it is answered or in recite mode.
                // Otherwise tiankongCheck offers to reveal the memory points first.
                bottomFunctionLayout.setVisibility(View.VISIBLE);
                tiankongCheck.setVisibility(View.GONE);
            } else {
                bottomFunctionLayout.setVisibility(View.GONE);
                tiankongCheck.setVisibility(View.VISIBLE);
                tiankongCheck.setText("查看记忆点");
            }
        } else if (tempTopic.getType() == 4) {
            //判断题
            knowText.setText("说法正确");
            dontText.setText("说法错误");

            bottomLayout.setVisibility(View.GONE);
            bottomFunctionLayout.setVisibility(View.GONE);
            // For a type 4 topic, recite mode goes straight to the function row whatever the
            // stored answer is.
            if (reciteMode) {
                bottomFunctionLayout.setVisibility(View.VISIBLE);
            } else {
                if (answer == answerKnow) {
                    bottomFunctionLayout.setVisibility(View.VISIBLE);
                    // The pressed button turns blue when the topic's answer string matches it and
                    // red when it does not, and the other button greys out. For example, pressing
                    // know on a topic whose answer is the 'correct' string shows blue with the
                    // right-hand icon.
                    if ("正确".equals(tempTopic.getAnswer())) {
                        know.setBackgroundResource(R.drawable.dn_shape_border_round21_bluef6_bluec9);
                        knowText.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                        knowIc.setImageResource(R.drawable.memory_g_right);
                    } else {
                        know.setBackgroundResource(R.drawable.dn_shape_border_round21_red3e_red2d);
                        knowText.setTextColor(getResources().getColor(R.color.dn_red3e_red2d));
                        knowIc.setImageResource(R.drawable.memory_g_wrong);
                    }
                    dont.setBackgroundResource(R.drawable.dn_shape_border_round21_grayddd_d40);
                    dontText.setTextColor(getResources().getColor(R.color.dn_dark333_d60));
                    dontIc.setImageResource(R.drawable.memory_x_n);
                } else if (answer == answerDont || answer == answerDontFinal) {
                    bottomFunctionLayout.setVisibility(View.VISIBLE);
                    if ("错误".equals(tempTopic.getAnswer())) {
                        dont.setBackgroundResource(R.drawable.dn_shape_border_round21_bluef6_bluec9);
                        dontText.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                        dontIc.setImageResource(R.drawable.memory_x_right);
                    } else {
                        dont.setBackgroundResource(R.drawable.dn_shape_border_round21_red3e_red2d);
                        dontText.setTextColor(getResources().getColor(R.color.dn_red3e_red2d));
                        dontIc.setImageResource(R.drawable.memory_x_wrong);
                    }
                    know.setBackgroundResource(R.drawable.dn_shape_border_round21_grayddd_d40);
                    knowText.setTextColor(getResources().getColor(R.color.dn_dark333_d60));
                    knowIc.setImageResource(R.drawable.memory_g_n);
                } else {
                    // An unanswered topic resets both buttons to neutral and shows the know/don't
                    // bar.
                    bottomLayout.setVisibility(View.VISIBLE);
                    dont.setBackgroundResource(R.drawable.dn_shape_border_round21_grayddd_d40);
                    dontText.setTextColor(getResources().getColor(R.color.dn_dark333_d60));
                    dontIc.setImageResource(R.drawable.memory_x_n);
                    know.setBackgroundResource(R.drawable.dn_shape_border_round21_grayddd_d40);
                    knowText.setTextColor(getResources().getColor(R.color.dn_dark333_d60));
                    knowIc.setImageResource(R.drawable.memory_g_n);
                }
            }
        } else {
            // All other topic types show tiankongCheck as a submit button until the topic is
            // answered or recite mode is on.
            if (answer == answerNull && !reciteMode) {
                tiankongCheck.setVisibility(View.VISIBLE);
                bottomFunctionLayout.setVisibility(View.GONE);
                tiankongCheck.setText("提交答案");
            } else {
                tiankongCheck.setVisibility(View.GONE);
                bottomFunctionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Records one answer for the current page. It bumps the topic's local progress counters,
     * builds the JSON body, picks the endpoint by session type and enqueues the call. The success
     * callback refreshes the views unless a page change is pending, counts the answer, and for
     * type 6 or recite mode moves on through next, so those pages advance only after the server
     * accepts the record.
     */
    public void doTest(boolean know) {
        // Worked example: studyCount 2 and startNo 8 against a target of 10 sets isComplete in
        // category mode.
        if (this.studyCount + this.startNo == this.todayTargetCount && this.type == typeCategory) {
            this.isComplete = true;
        }

        Topic tempTopic = topicList.get(pager.getCurrentItem());

        // total counts every attempt and completeNum counts only known ones. For example, 3 of 5
        // becomes 3 of 6 on don't know and 4 of 6 on know.
        if (tempTopic.getProgressNum() != null) {
            int total = tempTopic.getProgressNum().getTotalNum();
            int completeNum = tempTopic.getProgressNum().getCompleteNum();
            total++;

            tempTopic.getProgressNum().setTotalNum(total);
            if (know) {
                completeNum++;
                tempTopic.getProgressNum().setCompleteNum(completeNum);
            }
        }

        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("topicId", tempTopic.getId());
        object.put("categoryId", tempTopic.getCategoryId());
        object.put("parentId", tempTopic.getParentId());
        object.put("answer", know);
        object.put("type", tempTopic.getType());
        // In paper mode categoryId carries the paper id.
        if (type == typePaperPractice) {
            object.put("paperId", categoryId);
        }
        // A type 6 record also carries the resolve-item list held by that page's fragment.
        if (tempTopic.getType() == 6) {
            MemoryTopicFragment fragment = (MemoryTopicFragment) fragmentList.get(pager.getCurrentItem());
            object.put("resolveItemList", fragment.getResolveItemListBeanList());
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        Call<BaseResponse> submitTestCall;
        // memoryCardRecord gets 5 in recite mode and 4 otherwise, whichever of the two memory
        // types started the session.
        if (type == typeMemoryPractice || type == typeMemory) {
            //记忆卡记录答案
            int memoryMode = reciteMode ? typeMemory : typeMemoryPractice;
            submitTestCall = RestClient.getNewStudyApi().memoryCardRecord(body, memoryMode);
        } else if (type == typePaperPractice) {
            //试卷记录答案
            submitTestCall = RestClient.getNewStudyApi().memoryPaperRecord(body, type);
        } else {
            //提交答案
            List<Integer> templateList = new ArrayList<>();
            // A stored practice type of 1 to 3 becomes a topic type of 4 to 6 through the +3, and
            // 0 or less adds no filter. A second body is built because body was serialised before
            // topicTypes was added.
            int memoryMode = SharedPreferencesUtil.getMemoryMode(this, "memory_practice_type");
            if (memoryMode > 0) {
                memoryMode += 3;
                templateList.add(memoryMode);
                object.put("topicTypes", templateList);
            }
            RequestBody body1 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            submitTestCall = RestClient.getNewStudyApi().memoryRecord(body1, type);
        }

        submitTestCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse model = response.body();
                    if (model != null) {
                        if (model.getCode() == 0) {
                            // The refresh is skipped while a page change is pending, so it does
                            // not redraw the page being left.
                            if (!changePage) {
                                updateView();
                                MemoryTopicFragment fragment = (MemoryTopicFragment) fragmentList.get(pager.getCurrentItem());
                                fragment.updateView();
                            }

                            // studyCount is incremented under the activity's monitor.
                            synchronized (MemoryTestActivity.this) {
                                studyCount++;
                            }

                            // Adds one more attempt, and one more known answer if know is true, to
                            // the progress of the topic at the pager's current page.
                            if (pager.getCurrentItem() < topicList.size()) {
                                if (topicList.get(pager.getCurrentItem()).getProgressNum() != null) {
                                    int total = topicList.get(pager.getCurrentItem()).getProgressNum().getTotalNum();
                                    total++;
                                    topicList.get(pager.getCurrentItem()).getProgressNum().setTotalNum(total);
                                    if (know) {
                                        int completeNum = topicList.get(pager.getCurrentItem()).getProgressNum().getCompleteNum();
                                        completeNum++;
                                        topicList.get(pager.getCurrentItem()).getProgressNum().setCompleteNum(completeNum);
                                    }
                                }

                                // Type 6 pages and recite mode advance only from here, after the
                                // record succeeds. Other types advance directly from the next
                                // button or swipe handler.
                                if (topicList.get(pager.getCurrentItem()).getType() == 6 || reciteMode) {
                                    next();
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(model);
                        }
                    } else {
                        MyLog.d(TAG, "getMemoryList result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMemoryList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                MyLog.e(TAG, "getMemoryList onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        // The call is kept so that onDestroy can cancel it.
        doTestCallList.add(submitTestCall);
    }

    /**
     * Handles every tap on the bottom bar and the navigation buttons for the current page. Each
     * answer case clears changePage so the closing block refreshes both the bar and the fragment.
     * The next button sets changePage instead, which leaves the refresh to onPageSelected.
     */
    @Override
    public void onClick(View v) {
        // Guards against a current item that is past the list.
        if (pager.getCurrentItem() >= topicList.size()) {
            return;
        }
        curTopic = topicList.get(pager.getCurrentItem());
        switch (v.getId()) {
            // Toggles memory-card membership through the fragment. The next updateView then
            // relabels the button from isInSign.
            case R.id.add_memory_card_tv:
                MemoryTopicFragment fragment;
                changePage = false;
                if (!curTopic.isInSign()) {
                    fragment = (MemoryTopicFragment) fragmentList.get(pager.getCurrentItem());
                    fragment.collection(false);
                } else {
                    fragment = (MemoryTopicFragment) fragmentList.get(pager.getCurrentItem());
                    fragment.removeCollection();
                }
                break;
            case R.id.know_layout:
                //我知道了，正确或者正常题目都当作知道了
                changePage = false;
                // A type 6 topic is stored as answerAllKnow. Other types compare the choice with
                // the topic's answer string, fill correctMap and pass the result to doTest, so
                // doTest gets true only when the choice matches.
                if (curTopic.getType() == 6) {
                    doTest(true);
                    setAnswer(curTopic.getId(), answerAllKnow);
                } else {
                    if ("正确".equals(curTopic.getAnswer())) {
                        //判断题 答案是正确，知道的情况说明回答正确，错误则错误
                        setCorrect(curTopic.getId(), true);
                        doTest(true);
                    } else {
                        setCorrect(curTopic.getId(), false);
                        doTest(false);
                        // A wrong choice adds the topic to the memory card through the fragment,
                        // but only when the auto-add preference is on and the topic is not already
                        // in the card.
                        boolean isAutoAddMemory = SharedPreferencesUtil.getIsFirst(getContext(), "Auto_add_topic_card");
                        if (isAutoAddMemory) {
                            //用户设置自动加入记忆卡
                            if (!curTopic.isInSign()) {
                                MemoryTopicFragment topicFragment = (MemoryTopicFragment) fragmentList.get(pager.getCurrentItem());
                                topicFragment.collection(true);
                            }
                        }
                    }
                    // The answer is stored as answerKnow whether the choice was right or wrong;
                    // correctMap is what tells the two apart.
                    setAnswer(curTopic.getId(), answerKnow);
                }
                break;
            case R.id.dont_know_layout:
                //我不知道
                changePage = false;
                // Don't-know mirrors know. Here the 'wrong' answer string counts as correct, and
                // the stored state is answerAllDont for type 6 and answerDontFinal for other
                // types.
                if (curTopic.getType() == 6) {
                    doTest(false);
                    setAnswer(curTopic.getId(), answerAllDont);
                } else {
                    if ("错误".equals(curTopic.getAnswer())) {
                        //判断题 答案是错误，不知道的情况说明回答正确，错误则错误
                        setCorrect(curTopic.getId(), true);
                        doTest(true);
                    } else {
                        setCorrect(curTopic.getId(), false);
                        doTest(false);

                        boolean isAutoAddMemory = SharedPreferencesUtil.getIsFirst(getContext(), "Auto_add_topic_card");
                        if (isAutoAddMemory) {
                            //用户设置自动加入记忆卡
                            if (!curTopic.isInSign()) {
                                MemoryTopicFragment topicFragment = (MemoryTopicFragment) fragmentList.get(pager.getCurrentItem());
                                topicFragment.collection(true);
                            }
                        }
                    }
                    setAnswer(curTopic.getId(), answerDontFinal);
                }
                break;
            case R.id.tiankong_check:
                //填空查看答案
                changePage = false;
                // For type 5 the reveal counts as known and is recorded at once. For type 6 it
                // only marks the page answerShow and redraws it, and the record is left to the
                // next button.
                if (curTopic.getType() == 5) {
                    setAnswer(curTopic.getId(), answerKnow);
                    doTest(true);
                }
                if (curTopic.getType() == 6) {
                    setAnswer(curTopic.getId(), answerShow);
                    isTianKongResolveShow = true;
                    updateView();
                    MemoryTopicFragment topicFragment = (MemoryTopicFragment) fragmentList.get(pager.getCurrentItem());
                    topicFragment.updateView();
                }
                break;
            case R.id.nav_anim_layout:
                // Once initResolveGuide has replaced the overlay's listener, taps on the overlay
                // no longer reach this case.
                initNavAnim();
                break;
            case R.id.topic_pre_tv:
                // Moves back one page without the answered check that the swipe path applies.
                indexTemp = curPagerIndex - 1;
                if (indexTemp >= 0 && indexTemp < fragmentList.size()) {
                    pager.setCurrentItem(indexTemp);
                }
                break;
            case R.id.topic_next_tv:
                // Type 6 and recite mode record first and advance from doTest's callback. The
                // inner test groups as (answered and type 6) or reciteMode, so an unanswered type
                // 6 page stays put. Recite mode records false and the other case records true.
                changePage = true;
                if (curTopic.getType() == 6 || reciteMode) {
                    if (getAnswer(curTopic.getId()) != answerNull && curTopic.getType() == 6 || reciteMode) {
                        setAnswer(curTopic.getId(), answerShow);
                        doTest(reciteMode ? false : true);
                    }
                } else {
                    next();
                }
                break;
        }
        // Answer taps refresh the bar and the fragment here. Navigation leaves the refresh to
        // onPageSelected.
        if (!changePage) {
            updateView();
            MemoryTopicFragment fragment = (MemoryTopicFragment) fragmentList.get(pager.getCurrentItem());
            fragment.updateView();
        }
    }

    /**
     * Position -1 moves toward the previous page and 1 toward the next, mirroring the two buttons.
     */
    private void setOnViewTouchListener() {
        pager.setTouchListener(new NoScrollViewPager.TouchListener() {
            @Override
            public void touch(int position) {
                if (position == -1) {
                    LogUtils.vTag("Lingo", "上一题");
                    indexTemp = curPagerIndex - 1;
                    // On the first page the toast is shown, and the index check below blocks the
                    // move.
                    if (curPagerIndex == 0) {
                        MyApplication.getMyApplication().toast("已到本次刷题第一题", Toast.LENGTH_SHORT);
                    }
                    if (indexTemp >= 0 && indexTemp < fragmentList.size()) {
                        // Moving back by swipe is allowed only onto an answered topic or in recite
                        // mode.
                        if (getAnswer(topicList.get(indexTemp).getId()) != answerNull || reciteMode) {
                            pager.setCurrentItem(indexTemp);
                        }
                    }

                } else if (position == 1) {
                    LogUtils.vTag("Lingo", "下一题");
                    changePage = true;
                    if (curTopic.getType() == 6 || reciteMode) {
                        if (getAnswer(curTopic.getId()) != answerNull && curTopic.getType() == 6 || reciteMode) {
                            setAnswer(curTopic.getId(), answerShow);
                            // Passes !reciteMode, the same value the next button sends.
                            doTest(!reciteMode);
                        }
                    } else {
                        next();
                    }
                }
            }
        });
    }

    /**
     * Advances only from an answered page or in recite mode. Inside the loaded list it moves one
     * page, except that category mode first shows the target dialog once when the daily target is
     * reached. At the end of the list it either fetches the next batch, with indexTemp as the page
     * that getTest's response selects, or shows the final completion dialog.
     */
    private void next() {
        if (getAnswer(curTopic.getId()) != answerNull || reciteMode) {
            indexTemp = curPagerIndex + 1;
            if (indexTemp < topicList.size()) {
                //还有题
                if (curTotal == todayTargetCount && type == typeCategory && !showComplete) {
                    // Worked example: with startNo 8 and a target of 10, page 2 has curTotal 10,
                    // so next on that page opens the dialog instead of moving. The dialog's yes
                    // button then advances.
                    showCompleteDialog();//全部题目达到当前今日目标
                } else {
                    if (getAnswer(topicList.get(curPagerIndex).getId()) != answerNull || reciteMode) {
                        changePage = true;
                        pager.setCurrentItem(indexTemp);
                    }
                }
            } else {
                //最后一页
                if ((curTotal != totalCount && startNo != totalCount) || answerMap.size() + startNo < totalCount
                        || type == typeCategory) {
                    // Worked example: a memory session with totalCount 40 whose last loaded topic
                    // has curTotal 40 skips the fetch and completes. Category mode always fetches
                    // at the end and finishes only through an empty batch or code 51001.
                    if (!(type == typeMemory || type == typeMemoryPractice) || curTotal != totalCount) {
                        //获取下一批题
                        getTest();
                        return;
                    }
                }
                //全部刷完
                showCompleteDialog();
            }
        }
    }

    /**
     * Builds the completion dialog text from the session type and the stored question-type
     * preference, then wires the buttons. In category mode both labels are blank; yes moves to the
     * next page, or opens showDialog when needShowAllComplete is set. In the other modes yes on
     * the last page clears all answers, counters and pages, resets pageNum to 0 before getTest
     * increments it, and loads again.
     */
    private void showCompleteDialog() {
        showComplete = true;
        // Any completion dialog that is still open is dismissed before a new one replaces it.
        if (memoryCompleteDialog != null && memoryCompleteDialog.isShowing()) {
            memoryCompleteDialog.dismiss();
            memoryCompleteDialog = null;
        }

        String title = "";
        String msg = "";
        String yesStr = "重新开始";
        String noStr = "确定";
        int memoryMode = 0;
        // The stored practice type picks the message: 1 to 3 each get a specific text, and any
        // other value gets the general one.
        if (type == typeCategoryPractice) {
            title = "章节刷题已刷完";
            //章节刷标题
            memoryMode = SharedPreferencesUtil.getMemoryMode(this, "memory_practice_type");
            switch (memoryMode) {
                case 1:
                    msg = "恭喜你！已经完成本章节判断题刷题";
                    break;
                case 2:
                    msg = "恭喜你！已经完成本章节填空题刷题";
                    break;
                case 3:
                    msg = "恭喜你！已经完成本章节简答题刷题";
                    break;
                default:
                    msg = "恭喜你！已经完成本章节刷题";
                    break;
            }
        } else if (type == typePaperPractice) {
            title = "试卷已完成";
            msg = "恭喜你！已经完成本张试卷";
        } else if (type == typeMemoryPractice || type == typeMemory) {
            title = "记忆卡已刷完";
            memoryMode = SharedPreferencesUtil.getMemoryMode(this, "memory_type");
            switch (memoryMode) {
                case 1:
                    //判断题
                    if (MemoryListActivity.groupEnter) {
                        msg = "恭喜你！已经完成本科目判断题记忆卡";
                    } else {
                        msg = "恭喜你！已经完成本章节判断题记忆卡";
                    }
                    break;
                case 2:
                    //填空题
                    if (MemoryListActivity.groupEnter) {
                        msg = "恭喜你！已经完成本科目填空题记忆卡";
                    } else {
                        msg = "恭喜你！已经完成本章节填空题记忆卡";
                    }
                    break;
                case 3:
                    //简答题
                    if (MemoryListActivity.groupEnter) {
                        msg = "恭喜你！已经完成本科目简答题记忆卡";
                    } else {
                        msg = "恭喜你！已经完成本章节简答题记忆卡";
                    }
                    break;
                default:
                    if (MemoryListActivity.groupEnter) {
                        msg = "恭喜你！已经完成本科目记忆卡";
                    } else {
                        msg = "恭喜你！已经完成本章节记忆卡";
                    }
                    break;

            }
        } else if (type == typeCategory) {
            //分类刷题按钮不带文字
            yesStr = "";
            noStr = "";
        }

        memoryCompleteDialog = new MemoryCompleteDialog(this).setTitle(title).setMsg(msg);
        memoryCompleteDialog.setNoOnclickListener(noStr, new MemoryCompleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                if (type == typeCategory) {
                    memoryCompleteDialog.dismiss();
                } else {
                    memoryCompleteDialog.dismiss();
                }
            }
        });
        memoryCompleteDialog.setYesOnclickListener(yesStr, new MemoryCompleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                memoryCompleteDialog.dismiss();
                if (type == typeCategory) {
                    if (needShowAllComplete) {
                        showDialog();
                        needShowAllComplete = false;
                    } else {
                        if (curPagerIndex < topicList.size() - 1) {
                            changePage = true;
                            pager.setCurrentItem(curPagerIndex + 1);
                        }
                    }
                } else {
                    // A restart happens only when the last loaded page is current and there are
                    // pages to clear.
                    if (curPagerIndex == topicList.size() - 1 && fragmentList.size() > 0) {
                        answerMap.clear();
                        correctMap.clear();
                        curPagerIndex = 0;
                        indexTemp = 0;
                        pageNum = 0;
                        startNo = 1;
                        curTotal = 0;
                        studyCount = 0;
                        topicList.clear();
                        fragmentList.clear();
                        // notifyDataSetChanged after the clears empties the pager until getTest's
                        // response adds the new batch, and the title resets to 1/totalCount.
                        adapter.notifyDataSetChanged();
                        titleView.setTitle(titleStr + "(" + startNo + "/" + totalCount + ")");

                        getTest();
                    }
                }
            }
        });
        memoryCompleteDialog.show();
    }

    AutoSettingDialog settingDialog;
    MemoryCompleteDialog memoryCompleteDialog;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Request 1002 returns JSON whose numberArray lists resolve-item indices, each with a know
     * flag. Every in-range index sets that resolve item on the current topic to 1 or 0. For
     * example, with 3 items, number 2 with know true sets the third item to 1, and number 3 is
     * ignored. The page is then marked answerShow, and both the bar and the fragment are redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1002) {
                JSONObject object = JSON.parseObject(data.getStringExtra("data"));
                if (object != null) {
                    JSONArray array = object.getJSONArray("numberArray");
                    if (array != null && array.size() > 0) {
                        for (int i = 0; i < array.size(); i++) {
                            int number = array.getJSONObject(i).getIntValue("number");
                            if (topicList.get(pager.getCurrentItem()).getResolveItemList() != null &&
                                    topicList.get(pager.getCurrentItem()).getResolveItemList().size() > number) {
                                topicList.get(pager.getCurrentItem()).getResolveItemList().get(number).setKnow(array.getJSONObject(i).getBooleanValue("know") ? 1 : 0);
                            }
                        }
                    }
                }
                setAnswer(topicList.get(pager.getCurrentItem()).getId(), answerShow);
                updateView();
                MemoryTopicFragment fragment = (MemoryTopicFragment) fragmentList.get(pager.getCurrentItem());
                fragment.updateView();
            }
        }
    }

    /**
     * Fetches the next batch of topics for the session type and appends it to topicList and
     * fragmentList. It requires a logged-in user and shows the login dialog otherwise.
     */
    public void getTest() {
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(this);
            return;
        }
        // Only one fetch is kept in flight. A second next() at the end replaces the earlier
        // request, which asks for the same page again.
        if (getTestCall != null) {
            getTestCall.cancel();
            if (type == typeMemoryPractice || type == typeMemory || type == typePaperPractice) {
                // Worked example: if a request for page 3 is still pending, pageNum drops to 2
                // here and the increment below brings it back to 3.
                pageNum--;
            }
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        if (type == typeMemoryPractice || type == typeMemory || type == typePaperPractice) {
            //分页参数
            pageNum++;
            object.put("pageNum", pageNum);
            // Paged requests ask for 20 topics; the category fetches pass 20 as an argument
            // instead.
            object.put("pageSize", 20);
        }

        List<Integer> templateList = new ArrayList<>();

        if (type == typeCategoryPractice) {
            //章节刷题请求题型
            int memoryMode = SharedPreferencesUtil.getMemoryMode(this, "memory_practice_type");
            if (memoryMode > 0) {
                memoryMode += 3;
                templateList.add(memoryMode);
                object.put("topicTypes", templateList);
            }
        } else if (type == typeMemoryPractice || type == typeMemory) {
            int memoryMode = SharedPreferencesUtil.getMemoryMode(this, "memory_type");
            if (memoryMode > 0) {
                memoryMode += 3;
                templateList.add(memoryMode);
                object.put("topicTypes", templateList);
            }
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

        if (type == typeCategory) {
            getTestCall = RestClient.getNewStudyApi().getMemoryTest3(body, categoryId, 20);
        } else if (type == typeCategoryPractice) {
            getTestCall = RestClient.getNewStudyApi().getMemoryTest2(body, categoryId, 20);
        } else if (type == typeMemoryPractice || type == typeMemory) {
            // The memory types send the id of the last loaded topic still flagged isInSign, or 0
            // when no loaded topic is flagged.
            int topicId = 0;
            if (pageNum >= 1) {
                for (int i = topicList.size() - 1; i >= 0; i--) {
                    if (topicList.get(i).isInSign()) {
                        topicId = topicList.get(i).getId();
                        break;
                    }
                }
            }
            getTestCall = RestClient.getNewStudyApi().getMemoryTest4(body, categoryId, topicId);
        } else if (type == typePaperPractice) {
            getTestCall = RestClient.getNewStudyApi().getMemoryTest5(body, categoryId);
        }

        // Nothing is sent for a type that matched none of the branches.
        if (getTestCall == null) {
            return;
        }

        getTestCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The field is cleared first so that a later getTest does not cancel or step back
                // pageNum for a call that has already finished.
                getTestCall = null;
                if (response.isSuccessful()) {
                    BaseResponse model = response.body();
                    if (model != null) {
                        if (model.getCode() == 0) {
                            List<Topic> tempTopicList = new ArrayList<>();
                            if (type == typeCategory) {
                                tempTopicList = JSON.parseArray(model.getData(), Topic.class);
                            } else {
                                TopicMemoryPlan topicMemoryPlan = JSON.parseObject(model.getData(), TopicMemoryPlan.class);
                                if (topicMemoryPlan != null) {
                                    // For the memory types, totalCount follows the server's latest
                                    // total, which the title and next use.
                                    tempTopicList.clear();
                                    tempTopicList.addAll(topicMemoryPlan.getDataList());
                                    if (type == typeMemory || type == typeMemoryPractice) {
                                        //记忆卡和记忆卡刷题更新totalCount
                                        totalCount = topicMemoryPlan.getProgressNum().getTotalNum();
                                    }
                                }
                            }

                            if (tempTopicList != null && tempTopicList.size() > 0) {
                                // New topics are appended, and their fragments get indices that
                                // continue from the old size. With 20 topics loaded, the first
                                // fragment of the new batch gets index 20.
                                int totalPageIndex = topicList.size();

                                topicList.addAll(tempTopicList);

                                for (int i = totalPageIndex; i < topicList.size(); i++) {
                                    MemoryTopicFragment fragment = MemoryTopicFragment.newInstance(i);
                                    fragmentList.add(fragment);
                                }

                                if (topicList.size() > 0) {
                                    adapter.notifyDataSetChanged();
                                    // indexTemp, set by next before the fetch, selects the first
                                    // new page, and changePage makes onPageSelected refresh it.
                                    if (indexTemp < topicList.size()) {
                                        changePage = true;
                                        pager.setCurrentItem(indexTemp);
                                        updateView();
                                    }
                                }
                            } else {
                                // When the very first paged request returns nothing, the screen
                                // closes through the back handling. A later empty page means the
                                // end has been reached.
                                if (pageNum == 1) {
                                    //首次请求就是无数据，直接结束
                                    onBackPressed();
                                    return;
                                }
                                //分页结束
                                showCompleteDialog();
                                updateView();
                            }


                        } else {
                            // For error 51001 in category mode, if the target dialog has not been
                            // shown yet and startNo is within the target, the dialog is shown with
                            // needShowAllComplete set, so its yes button then opens showDialog.
                            // Otherwise showDialog opens directly.
                            if (model.getCode() == 51001 && type == typeCategory) {
                                if (!showComplete && startNo <= todayTargetCount) {
                                    //分类刷题已全部做完
                                    showCompleteDialog();
                                    needShowAllComplete = true;
                                } else {
                                    showDialog();
                                }
                            } else {
                                ResponseDeal.dealResponse(model);
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMemoryTest", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                getTestCall = null;
                remindDialog.dismiss();

                MyLog.e(TAG, "getMemoryTest onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Replaces any open hint dialog with one that offers two ways out, each of which finishes this
     * activity. Yes opens MemoryListActivity for the category with argument 2, and no opens
     * MemoryPlanActivity. The dialog is kept in the field that onBackPressed checks.
     */
    private void showDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new BaseHintDialog(this).setNightMode(true);
        dialog.setCancelOutside(true);
        dialog.setTitleVisible(true).setMessage("该科目已经完成，请前往修改计划科目或者进入记忆卡进行记忆刷题").setMsgGravity(Gravity.LEFT).setTips("注：如果想继续本科目速记刷题，请在设置计划页面重置科目").setYesColor(R.color.dn_bluef6_bluec9);
        dialog.setTitle("温馨提示");
        dialog.setHideNoButton(false);
        dialog.setYesBold(false);
        dialog.setYesOnclickListener("前往记忆卡", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                MemoryListActivity.startInstanceActivity(MemoryTestActivity.this, categoryId, 2);
                finish();
            }
        });
        dialog.setNoOnclickListener("设置计划", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
                MemoryPlanActivity.startInstanceActivity(MemoryTestActivity.this, categoryId);
                finish();
            }
        });
        dialog.show();
    }
}
