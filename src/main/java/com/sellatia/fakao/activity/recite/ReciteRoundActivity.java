/*
 * Runs one recitation session screen: it loads a single topic from the server, shows its cards
 * either as numbered pager tabs or as a keyword list, times how long the user studies it, plays
 * the topic audio through a floating window, and lets the user save a note, collect the topic and
 * move between topics. onCreate decides the mode from the intent extras and calls getSingleStudy.
 * Each successful response replaces reciteTopicDetail and cardVosBean and runs initData, which
 * rebuilds the views, restarts the one-second timer and prepares the audio. Moving forward goes
 * through nextTopic to postRecord, which submits learnTime and the grasp marks and then calls
 * getSingleStudy for the following topic or leaves the screen. In the list-driven mode,
 * reciteBackIdList, backPosition, categoryPosition and pageNum track where the user is, and
 * getReciteBackList appends further pages or categories ahead of time.
 */
package com.sellatia.fakao.activity.recite;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.sellatia.Constant;
import com.sellatia.bean.CoursePlayInfo;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.study.EditNoteActivity;
import com.sellatia.fakao.dialog.ReciteBackSettingDialog;
import com.sellatia.fakao.dialog.ReciteDefinitionDialog;
import com.sellatia.fakao.dialog.ReciteMemoryMethodDialog;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.ReciteBackBean;
import com.sellatia.fakao.entry.ReciteBackIdBean;
import com.sellatia.fakao.entry.ReciteConfig;
import com.sellatia.fakao.entry.RecitePlan;
import com.sellatia.fakao.entry.ReciteTopicDetail;
import com.sellatia.fakao.fragment.recite.ReciteRoundFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.floatingMedia.SmallMediaWindow;
import com.sellatia.reciever.MediaButtonReceiver;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.NormalDialog;
import com.lingo.player.service.PlayerOldService;
import com.lingo.player.widget.MyVideoManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Clicks for the note buttons, navigation arrows, memory method card and collect icon all go
 * through the shared onClick switch; the other views get their own anonymous listeners.
 */
public class ReciteRoundActivity extends BaseActivity implements View.OnClickListener {

    public static final int TYPE_RECITE_NORMAL = 777;//背诵正常类型

    /**
     * Chosen in onCreate, not from an extra: it applies when the passed plan's turn equals
     * ReciteReviewListActivity.TURN_REVIEW, and then reviewIndex walks recitePlan.getTopics().
     */
    public static final int TYPE_RECITE_REVIEW = 888;//学习回顾类型

    /**
     * Static, so every instance sees the same value; initData reads it and, while it is false,
     * adds the floating media window and binds it to each topic that has audio.
     */
    public static boolean CARD_PLAY = false;//卡片是否播放

    /**
     * The only mode passed as the reciteType extra, by the overload that takes the topic id list;
     * onCreate still replaces it with TYPE_RECITE_EXTENSION when a reciteConfig extra is present.
     */
    public final static int TYPE_RECITE_BACK = 999;//背记

    /**
     * Set in onCreate whenever a reciteConfig extra exists, after all other mode choices, so it
     * wins over them; in this mode the turn shown is reduced by 100, and reciteConfig decides the
     * grasp rules and whether the keyword list is used.
     */
    public final static int TYPE_RECITE_EXTENSION = 1111;//自定义背诵

    /**
     * Created by the first initData call that uses the pager and kept afterwards; later topics
     * only refill fragmentList and call notifyDataSetChanged.
     */
    ViewPagerAdapter adapter;

    /**
     * The same list object the adapter holds, so clearing and refilling it in initData changes
     * what the pager counts.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    RelativeLayout titleLayout;

    TextView titleTv;

    ImageView backIv, weightIv, collectionIv, previousIv, nextIv;

    TextView nextTv;

    /**
     * Sent as recitationCourseId in every request this screen makes.
     */
    String reciteId = "";

    /**
     * Topic requested by the next getSingleStudy and used by postRecord and the note calls; 0
     * leaves it out of the fetch request so the server picks the topic, and initData overwrites it
     * with the id of the topic actually loaded.
     */
    int topicId = 0;

    /**
     * Seconds counted by timeRunnable for the current topic; postRecord sends it as learnTime and
     * resets it to 0, and initData also resets it for each loaded topic.
     */
    int studyTimes = 0;

    /**
     * One of the TYPE_RECITE_ constants, or 0 for plan-based study when no other mode applies.
     */
    int reciteType = 0;

    /**
     * Each pending request is kept so that starting the same kind again cancels the older one;
     * collection is shared by collect and uncollect, and addNote by saving and deleting a note.
     */
    private Call<BaseResponse> getSingleStudy, postRecord, collection, addNote, getReciteBackList;

    /**
     * Read from the intent outside the list-driven mode; it supplies the turn for fetching and, in
     * review mode, the ordered topic list and the date.
     */
    RecitePlan recitePlan;

    ReciteConfig reciteConfig;

    FrameLayout rootContent;

    View rootLayout;

    /**
     * Index into recitePlan.getTopics() in review mode; the next and previous handlers keep it
     * between 0 and size - 1, and initData shows the disabled previous image at 0.
     */
    int reviewIndex = 0;

    /**
     * Once true, the plan-complete hint in getSingleStudy is not shown again during this screen's
     * life.
     */
    boolean isShowTomorrowTopic = false;//是否显示今日最后一道提（今日计划不足）

    /**
     * Set only by postRecord when it advances to the next plan topic, so the plan-complete hint
     * appears on forward navigation and not when going back; getSingleStudy clears it after
     * checking.
     */
    boolean isClickNext;//是否点击下一题

    /**
     * Marks entry from the collection in the list-driven mode: it changes the background, which
     * tab strip and list endpoint are used, and makes postRecord move on without submitting a
     * record.
     */
    boolean isCollectEnter = false;//是否是从收藏进入

    /**
     * Index of the current topic in reciteBackIdList; getReciteBackList shifts it when earlier
     * entries are prepended.
     */
    int backPosition = 0;

    /**
     * Index of the current category in categoryIdList; initData advances it when two or fewer
     * entries remain after the current one.
     */
    int categoryPosition = 0;

    /**
     * Page counter for fetching the topic id list in pages of 20; initData moves it ahead of the
     * user and getReciteBackList sends it.
     */
    int pageNum = 1;

    /**
     * Page count reported for the current category, refreshed by each getReciteBackList response.
     */
    int totalPage = 1;

    /**
     * Ids of the categories to walk through, in order.
     */
    ArrayList<Integer> categoryIdList;

    /**
     * Flattened list of topic ids, each tagged with its page and category; it grows as pages and
     * categories are fetched.
     */
    ArrayList<ReciteBackIdBean> reciteBackIdList;

    /**
     * Null unless the activity was started with the overload that passes a ReciteConfig.
     */
    public ReciteConfig getReciteConfig() {
        return reciteConfig;
    }

    /**
     * Plan-based entry; the caller gets request code 1234 back, with RESULT_OK once postRecord has
     * saved at least one record. If the plan's turn is the review turn, onCreate switches to
     * review mode with reviewIndex 0.
     */
    public static void startInstanceActivity(Activity activity, RecitePlan plan, String reciteId, int topicId) {
        Intent intent = new Intent(activity, ReciteRoundActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("recitePlan", plan);
        activity.startActivityForResult(intent, 1234);
    }

    /**
     * Same as the plan overload, but the config extra makes onCreate pick TYPE_RECITE_EXTENSION
     * regardless of the plan.
     */
    public static void startInstanceActivity(Activity activity, RecitePlan plan, String reciteId, int topicId, ReciteConfig reciteConfig) {
        Intent intent = new Intent(activity, ReciteRoundActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("recitePlan", plan);
        intent.putExtra("reciteConfig", reciteConfig);
        activity.startActivityForResult(intent, 1234);
    }

    /**
     * Plan overload with a start index; reviewIndex is only read when the plan's turn is the
     * review turn, so it has no effect for other plans.
     */
    public static void startInstanceActivity(Activity activity, RecitePlan plan, String reciteId, int topicId, int reviewIndex) {
        Intent intent = new Intent(activity, ReciteRoundActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("recitePlan", plan);
        intent.putExtra("reviewIndex", reviewIndex);
        activity.startActivityForResult(intent, 1234);
    }

    /**
     * Entry for the list-driven mode; backPosition must be a valid index in reciteBackIdList and
     * categoryPosition in categoryIdList, because onCreate and initData index them directly, and
     * onCreate takes the starting page from the list entry at backPosition.
     */
    public static void startInstanceActivity(Activity activity, String topTitle, String reciteId, ArrayList<Integer> categoryIdList, ArrayList<ReciteBackIdBean> reciteBackIdList, int categoryPosition, int backPosition, int pageNum, int totalPage, boolean isCollectEnter) {
        Intent intent = new Intent(activity, ReciteRoundActivity.class);
        intent.putExtra("reciteType", TYPE_RECITE_BACK);
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("topTitle", topTitle);
        intent.putExtra("pageNum", pageNum);
        intent.putExtra("totalPage", totalPage);
        intent.putExtra("backPosition", backPosition);
        intent.putExtra("categoryPosition", categoryPosition);
        intent.putExtra("reciteBackIdList", reciteBackIdList);
        intent.putExtra("isCollectEnter", isCollectEnter);
        intent.putIntegerArrayListExtra("categoryIdList", categoryIdList);
        activity.startActivityForResult(intent, 1234);
    }

    RecyclerView keywordListRv;

    /**
     * Non-null once a topic has been shown as a keyword list; postRecord reads grasp marks from it
     * in that layout, and showDefinitionView writes marks back into it.
     */
    Adapter keysAdapter;

    LinearLayout keywordListLayout;

    View memoryMethod;

    /**
     * Created on the first memory method click and reused, with its contents replaced for later
     * topics.
     */
    ReciteMemoryMethodDialog memoryMethodDialog;

    View cancelNote, expandNote, deleteNote;

    CardView recite_suggest_layout, recite_setting_layout;

    View recite_suggest_and_setting_layout;

    ReciteDefinitionDialog definitionDialog;

    TabLayout tabLayout, tabBackLayout;

    ViewPager pager;

    TextView topicNumTv, chapterTv, topicTitleTv;

    ImageView expandTopic;

    TextView suggestTimeTv;

    View contentLayout;

    View contentView;

    View emptyView;

    EmptyView empty;

    /**
     * Rebuilt by initData for each topic from its title, audio url and id; it is broadcast and
     * bound to the floating window.
     */
    Card card;//学习卡片

    /**
     * Current hint dialog; showDialog and showRoundTipsDialog replace it, and the click callbacks
     * dismiss whatever it refers to at that moment.
     */
    BaseHintDialog dialog;

    View noteLayout;

    EditText editContentNote;//笔记记录

    TextView saveNote;//保存笔记

    ReciteTopicDetail reciteTopicDetail;//背诵详情

    /**
     * Runs on the main looper and drives timeRunnable; it must exist before getSingleStudy, whose
     * response calls initData, which posts the timer.
     */
    Handler handler;

    CardView topic_title_cv;

    /**
     * Minimum gap in milliseconds between accepted next clicks, checked by isFastClick.
     */
    private final int MIN_CLICK_DELAY_TIME = 500;

    private long lastClickTime;

    /**
     * Reads the mode and starting position from the intent, binds views and click handlers, sets a
     * first title, then starts the first topic fetch; nothing about the topic itself is shown
     * until getSingleStudy's response runs initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_round);
        rootContent = findViewById(android.R.id.content);
        rootLayout = findViewById(R.id.root_layout);
        Intent intent = getIntent();
        // A plain 0 here means plan-based study; review and extension modes are decided further
        // down and overwrite this value.
        reciteType = intent.getIntExtra("reciteType", 0);
        reciteId = intent.getStringExtra("reciteId");

        if (reciteType == TYPE_RECITE_BACK) {
            reciteBackIdList = (ArrayList<ReciteBackIdBean>) intent.getSerializableExtra("reciteBackIdList");
            categoryIdList = intent.getIntegerArrayListExtra("categoryIdList");
            backPosition = intent.getIntExtra("backPosition", 0);
            categoryPosition = intent.getIntExtra("categoryPosition", 0);
            // The starting page comes from the list entry itself, so paging continues from the
            // page of the topic being opened.
            pageNum = reciteBackIdList.get(backPosition).getPageNum();
            totalPage = intent.getIntExtra("totalPage", 1);
            isCollectEnter = intent.getBooleanExtra("isCollectEnter", false);
            topicId = reciteBackIdList.get(backPosition).getId();
            if (isCollectEnter) {
                rootLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_recite_bg));
            } else {
                rootLayout.setBackgroundColor(Color.parseColor("#76C5FF"));
            }
        } else {
            recitePlan = (RecitePlan) intent.getSerializableExtra("recitePlan");
            topicId = intent.getIntExtra("topicId", 0);
            rootLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_recite_bg));
            if (recitePlan != null) {
                // A plan whose turn is the review turn selects review mode; only then is
                // reviewIndex read.
                if (recitePlan.getTurn() == ReciteReviewListActivity.TURN_REVIEW) {//学习回顾
                    reciteType = TYPE_RECITE_REVIEW;
                    reviewIndex = intent.getIntExtra("reviewIndex", 0);
                }
            }
        }
        // Checked last, so a config turns any entry into extension mode, including the list-driven
        // one.
        reciteConfig = (ReciteConfig) getIntent().getSerializableExtra("reciteConfig");
        if (reciteConfig != null) {
            reciteType = TYPE_RECITE_EXTENSION;//自定义背诵
        }
        titleLayout = findViewById(R.id.title_layout);
        titleTv = findViewById(R.id.title_tv);
        backIv = findViewById(R.id.back_iv);
        memoryMethod = findViewById(R.id.memory_method_cv);
        memoryMethod.setOnClickListener(this);
        collectionIv = findViewById(R.id.collection_iv);
        collectionIv.setOnClickListener(this);
        previousIv = findViewById(R.id.previous_iv);
        previousIv.setOnClickListener(this);
        nextIv = findViewById(R.id.next_iv);
        nextIv.setOnClickListener(this);

        nextTv = findViewById(R.id.next_tv);
        nextTv.setOnClickListener(this);
        backIv = findViewById(R.id.back_iv);
        weightIv = findViewById(R.id.weight_iv);
        topicNumTv = findViewById(R.id.topic_num_tv);
        chapterTv = findViewById(R.id.chapter_tv);
        topic_title_cv = findViewById(R.id.topic_title_cv);
        topicTitleTv = findViewById(R.id.topic_title_tv);
        expandTopic = findViewById(R.id.expand_topic);
        suggestTimeTv = findViewById(R.id.suggest_time_tv);
        contentLayout = findViewById(R.id.content_layout);
        contentView = findViewById(R.id.content_view);
        emptyView = findViewById(R.id.empty_view);
        empty = findViewById(R.id.empty);
        empty.setEmpty();
        keywordListRv = findViewById(R.id.keyword_list_rv);
        keywordListLayout = findViewById(R.id.keyword_list_layout);
        summary = findViewById(R.id.summary_tv);
        noteLayout = findViewById(R.id.note_layout);
        editContentNote = findViewById(R.id.edit_content_note);
        editContentNote.setHint("请输入总结内容");
        cancelNote = findViewById(R.id.cancel_note);
        saveNote = findViewById(R.id.save_note);
        expandNote = findViewById(R.id.expand_note);
        deleteNote = findViewById(R.id.delete_note);
        summary.setOnClickListener(this);
        cancelNote.setOnClickListener(this);
        saveNote.setOnClickListener(this);
        expandNote.setOnClickListener(this);
        deleteNote.setOnClickListener(this);
        definitionView = findViewById(R.id.definition_view);
        recite_suggest_and_setting_layout = findViewById(R.id.recite_suggest_and_setting_layout);

        // From API 23 the status bar is made transparent and the top padding equals the status bar
        // height, so the content starts below the bar while the background runs behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//沉浸式状态栏
            setStatusBarFullTransparent(true);
            contentLayout.setPadding(DeviceUtil.dp2px(this, 16), DeviceUtil.getStatusHeight(this), DeviceUtil.dp2px(this, 16), 0);
        }

        // Title by mode: the list-driven title comes from the extra, no plan gives a fixed title,
        // extension shows turn minus 100 (turn 103 gives 3), and other plans show the turn
        // converted by DeviceUtil.numToChinese; initData sets it again from the loaded topic.
        if (reciteType == TYPE_RECITE_BACK) {
            titleTv.setText(getIntent().getStringExtra("topTitle"));
        } else if (recitePlan == null) {
            titleTv.setText("背诵");
        } else {
            if (reciteType == TYPE_RECITE_EXTENSION && recitePlan != null) {
                titleTv.setText(String.format("第%s次自主复习", recitePlan.getTurn() - 100));
            } else {
                titleTv.setText(String.format("第%s轮背诵", DeviceUtil.numToChinese(recitePlan.getTurn())));
            }
        }

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabLayout = findViewById(R.id.tab_layout);
        tabBackLayout = findViewById(R.id.tab_back_layout);
        pager = findViewById(R.id.pager);
        // Review mode hides the suggested time and settings area; the study timer still runs in
        // initData.
        if (reciteType == TYPE_RECITE_REVIEW) {
            recite_suggest_and_setting_layout.setVisibility(View.GONE);
        }
        handler = new Handler(getMainLooper());
        // Starts the first load; the handler above must already exist because the response path
        // posts the timer.
        getSingleStudy();
    }

    /**
     * 页面数据赋值
     */
    private void initData() {
        // Fills every view from reciteTopicDetail and cardVosBean after a fetch. A topic marked
        // deleted shows only the empty view and returns before the tabs, timer, audio and
        // navigation arrows are touched; in review mode postRecord then skips that topic without
        // submitting.
        if (reciteTopicDetail.isHasDelete()) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        // The pager list is rebuilt for every topic; keyword list topics leave it empty.
        fragmentList.clear();
        if (reciteType == TYPE_RECITE_BACK) {//背记
            if (isCollectEnter) {
                topic_title_cv.setCardBackgroundColor(Color.parseColor("#7CBBFE"));
                topicTitleTv.setTextColor(Color.WHITE);
            } else {
                topic_title_cv.setCardBackgroundColor(Color.WHITE);
                topicTitleTv.setTextColor(ContextCompat.getColor(this, R.color.dark222));
            }
            // Keeps categoryId pointing at the current category so getReciteBackList requests the
            // right one.
            categoryId = categoryIdList.get(categoryPosition);
            // Prefetch when two or fewer entries remain after the current one and the current
            // category has no more pages: the next category is fetched from page 1 and appended.
            // Example: 40 ids, backPosition 38, pageNum 2 of totalPage 2 and another category left
            // gives 40 - 38 = 2, so the category at categoryPosition + 1 is requested.
            if (reciteBackIdList.size() - backPosition <= 2 && categoryPosition < categoryIdList.size() - 1 && pageNum >= totalPage) {//到达当前分类底部，获取下一个分类
                categoryId = categoryIdList.get(++categoryPosition);
                pageNum = 1;
                getReciteBackList(false, true, false);
            } else if (pageNum < totalPage) {//加载下一页
                pageNum++;
                if (reciteBackIdList.get(reciteBackIdList.size() - 1).getPageNum() < pageNum) {
                    getReciteBackList(false, false, true);
                }
            }
        } else {
            topic_title_cv.setCardBackgroundColor(Color.parseColor("#7CBBFE"));
            topicTitleTv.setTextColor(Color.WHITE);
            if (reciteType == TYPE_RECITE_REVIEW) {
                titleTv.setText("学习回顾");
                // The loaded detail is forced to the review turn so the turn checks below and the
                // fragments all see review, whatever turn the server returned.
                reciteTopicDetail.setTurn(ReciteReviewListActivity.TURN_REVIEW);
            } else if (reciteType == TYPE_RECITE_EXTENSION) {
                // Extension turns are stored above 100; subtracting 100 gives the count shown, for
                // example 102 shows 2.
                titleTv.setText(String.format("第%s次自主复习", reciteTopicDetail.getTurn() - 100));
            } else {
                titleTv.setText(String.format("第%s轮背诵", DeviceUtil.numToChinese(reciteTopicDetail.getTurn())));
            }
        }
        if (reciteTopicDetail.isHasCollect()) {
            collectionIv.setImageDrawable(getResources().getDrawable(R.drawable.recite_collect_icon));
        } else {
            collectionIv.setImageDrawable(getResources().getDrawable(R.drawable.recite_collect_nor_icon));
        }
        // Takes the id of the topic actually loaded, so postRecord, collecting and notes use it
        // even when the fetch left topicId out.
        topicId = reciteTopicDetail.getTopicId();

        // Turns 3 and 4, and extension with show way 3, list keywords instead of paging cards; the
        // adapter gets cardVosBean itself, so marks set in the definition view land in the loaded
        // card objects.
        if ((reciteType == TYPE_RECITE_EXTENSION && reciteConfig.getShowWay() == 3) || reciteTopicDetail.getTurn() == 3 || reciteTopicDetail.getTurn() == 4) {//关键词列表展示
            tabLayout.setVisibility(View.GONE);
            tabBackLayout.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
            keywordListLayout.setVisibility(View.VISIBLE);
            keywordListRv.setLayoutManager(new LinearLayoutManager(getContext()));
            keysAdapter = new Adapter(cardVosBean);
            keywordListRv.setAdapter(keysAdapter);
        } else {//卡片分页展示
            // The list-driven mode not entered from the collection uses its own tab strip; every
            // other case uses tabLayout, which setGrasp also updates.
            if (reciteType == TYPE_RECITE_BACK && !isCollectEnter) {
                tabBackLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
            }
            pager.setVisibility(View.VISIBLE);
            keywordListLayout.setVisibility(View.GONE);

            if (reciteTopicDetail != null && cardVosBean != null) {
                // tempCardBean is rebuilt as a list parallel to cardVosBean holding only each
                // card's id and grasp; fragments receive both, setGrasp writes into the copy and
                // postRecord reads the copy, so the loaded cards keep their server marks.
                tempCardBean.clear();
                tempCardBean = null;
                tempCardBean = new ArrayList<>();
                for (int i = 0; i < cardVosBean.size(); i++) {
                    // The list-driven mode hands fragments turn 0 and review hands them the review
                    // turn; setting it inside the loop repeats the same value on each pass.
                    if (reciteType == TYPE_RECITE_BACK) {
                        reciteTopicDetail.setTurn(0);
                    }
                    if (reciteType == TYPE_RECITE_REVIEW) {
                        reciteTopicDetail.setTurn(ReciteReviewListActivity.TURN_REVIEW);
                    }
                    ReciteTopicDetail.CardVosBean tempCard = new ReciteTopicDetail.CardVosBean();
                    tempCard.setGrasp(cardVosBean.get(i).getGrasp());
                    tempCard.setId(cardVosBean.get(i).getId());
                    tempCardBean.add(tempCard);
                    ReciteRoundFragment fragment = ReciteRoundFragment.getInstance(cardVosBean.get(i), tempCard, reciteTopicDetail.getTurn(), i, reciteTopicDetail.getStudy());
                    fragment.setData(cardVosBean.get(i), tempCard, reciteTopicDetail.getTurn(), i, reciteTopicDetail.getStudy());
                    fragmentList.add(fragment);
                }
            }

            // Created once; later calls reuse it, and because getItemPosition returns
            // POSITION_NONE, notifyDataSetChanged makes the pager rebuild every page for the new
            // topic.
            if (adapter == null) {
                adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                pager.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();

            // setupWithViewPager recreates the tabs from the adapter, so the custom tab views must
            // be set after it.
            if (reciteType == TYPE_RECITE_BACK && !isCollectEnter) {
                tabBackLayout.setupWithViewPager(pager);
            } else {
                tabLayout.setupWithViewPager(pager);
            }

            // Each tab gets a 1-based number; for turn 2, review, and extension with hasGrasp 2
            // the grasp icon shows yes for 1 and no for 2, while 0 leaves the icon as inflated.
            for (int i = 0; i < fragmentList.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_tab_cus, null);
                TextView textView = view.findViewById(R.id.tab_item_textview);
                textView.setText("" + (i + 1));
                if ((reciteTopicDetail.getTurn() == 2 || reciteType == TYPE_RECITE_REVIEW || (reciteType == TYPE_RECITE_EXTENSION && reciteConfig != null && reciteConfig.getHasGrasp() == 2))) {
                    ImageView imageView = view.findViewById(R.id.grasp_icon);
                    if (imageView != null) {
                        if (cardVosBean.get(i).getGrasp() == 1) {
                            imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_grasp_yes_icon));
                            imageView.setVisibility(View.VISIBLE);
                        } else if (cardVosBean.get(i).getGrasp() == 2) {
                            imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_grasp_no_icon));
                            imageView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (reciteType == TYPE_RECITE_BACK && !isCollectEnter) {
                    tabBackLayout.getTabAt(i).setCustomView(view);
                } else {
                    tabLayout.getTabAt(i).setCustomView(view);
                }
            }

            // Selected tabs get black text and unselected ones white; these listeners only color
            // the custom views and do not change pages.
            if (reciteType == TYPE_RECITE_BACK && !isCollectEnter) {
                tabBackLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        View view = tab.getCustomView();
                        if (view != null) {
                            TextView textView = view.findViewById(R.id.tab_item_textview);
                            textView.setTextColor(Color.parseColor("#000000"));
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        View view = tab.getCustomView();
                        if (view != null) {
                            TextView textView = view.findViewById(R.id.tab_item_textview);
                            textView.setTextColor(Color.parseColor("#ffffff"));
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
            } else {
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        View view = tab.getCustomView();
                        if (view != null) {
                            TextView textView = view.findViewById(R.id.tab_item_textview);
                            textView.setTextColor(Color.parseColor("#000000"));
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        View view = tab.getCustomView();
                        if (view != null) {
                            TextView textView = view.findViewById(R.id.tab_item_textview);
                            textView.setTextColor(Color.parseColor("#ffffff"));
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
            }

            // Tab 0 is selected and colored directly: selecting a tab that is already selected is
            // reported as a reselection, which the listeners ignore, so without this the first
            // number could keep the unselected color.
            if (fragmentList.size() > 0) {
                if (reciteType == TYPE_RECITE_BACK && !isCollectEnter) {
                    tabBackLayout.getTabAt(0).select();
                    View view = tabBackLayout.getTabAt(0).getCustomView();
                    if (view != null) {
                        TextView textView = view.findViewById(R.id.tab_item_textview);
                        textView.setTextColor(Color.parseColor("#000000"));
                    }
                } else {
                    tabLayout.getTabAt(0).select();
                    View view = tabLayout.getTabAt(0).getCustomView();
                    if (view != null) {
                        TextView textView = view.findViewById(R.id.tab_item_textview);
                        textView.setTextColor(Color.parseColor("#000000"));
                    }
                }
            }
        }

        // Picks the previous arrow image: disabled at review index 0, at list position 0 (with its
        // own image) or, in the other modes, when the topic has no previous id; the image does not
        // block clicks, which onClick checks separately.
        if ((reciteType == TYPE_RECITE_REVIEW && reviewIndex == 0)) {//回顾
            previousIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_pre_question_no_click));
        } else if (backPosition == 0 && reciteType == TYPE_RECITE_BACK) {
            previousIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_pre_question_no_click_back));
        } else if ((reciteType != TYPE_RECITE_BACK && reciteTopicDetail.getPrevTopicId() == 0 && reciteType != TYPE_RECITE_REVIEW)) {//背诵
            previousIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_pre_question_no_click));
        } else {
            previousIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_pre_question));
        }

        // The arrow appears while another topic follows: review not at its last index, a topic
        // with a next plan topic, or a list position before the end; otherwise the text button
        // shows. Example: 5 review topics at index 4 gives the text button.
        if (((reciteType == TYPE_RECITE_REVIEW && reviewIndex < recitePlan.getTopics().size() - 1) || reciteTopicDetail.isHasPlan()) || (reciteBackIdList != null && backPosition < reciteBackIdList.size() - 1)) {
            nextIv.setVisibility(View.VISIBLE);
            nextTv.setVisibility(View.GONE);
        } else {
            nextIv.setVisibility(View.GONE);
            nextTv.setVisibility(View.VISIBLE);
        }

        // The note field starts with the saved summary, or empty when there is none.
        if (TextUtils.isEmpty(reciteTopicDetail.getSummary())) {
            editContentNote.setText("");
        } else {
            editContentNote.setText(reciteTopicDetail.getSummary());
        }

        if (reciteTopicDetail.getWeight() == 1) {
            weightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_level));
        }

        if (reciteType == TYPE_RECITE_BACK && !isCollectEnter) {
            topicNumTv.setTextColor(Color.WHITE);
            chapterTv.setTextColor(Color.WHITE);
        } else {
            topicNumTv.setTextColor(Color.parseColor("#a2d5fc"));
            chapterTv.setTextColor(Color.parseColor("#a2d5fc"));
        }

        topicNumTv.setText("题号：" + reciteTopicDetail.getTopicNumber());
        chapterTv.setText("章节：" + reciteTopicDetail.getCourse() + "—" + reciteTopicDetail.getChapter());
        topicTitleTv.setText(reciteTopicDetail.getTopicTitle());
        // Line count is only known after layout, hence the post; titles of three or more lines get
        // the expand arrow, a false tag meaning collapsed, and are truncated by collsString.
        topicTitleTv.post(new Runnable() {
            @Override
            public void run() {
                if (topicTitleTv.getLineCount() < 3) {
                    expandTopic.setVisibility(View.INVISIBLE);
                } else {
                    if (reciteType == TYPE_RECITE_BACK && !isCollectEnter) {
                        expandTopic.setImageDrawable(getResources().getDrawable(R.drawable.recite_arrow_down_gray));
                    } else {
                        expandTopic.setImageDrawable(getResources().getDrawable(R.drawable.recite_arrow_down_white));
                    }
                    expandTopic.setVisibility(View.VISIBLE);
                    expandTopic.setTag(false);

                    expandTopic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleExpand(topicTitleTv, expandTopic, reciteTopicDetail.getTopicTitle());
                        }
                    });
                    collsString(topicTitleTv);
                }
            }
        });

        recite_suggest_layout = findViewById(R.id.recite_suggest_layout);
        recite_setting_layout = findViewById(R.id.recite_setting_layout);
        // The list-driven mode not entered from the collection shows the auto settings card
        // instead of the suggested time.
        if (reciteType == TYPE_RECITE_BACK && !isCollectEnter) {
            recite_suggest_layout.setVisibility(View.GONE);
            recite_setting_layout.setVisibility(View.VISIBLE);

            // On the first visit both auto options are stored as false and the first-visit flag is
            // cleared; later visits read the stored values. The preference helper serves here as a
            // plain boolean store under each key.
            if (SharedPreferencesUtil.getIsFirst(this, "BackAutoSetting")) {
                SharedPreferencesUtil.saveIsFirst(this, false, "BackAutoPlay");
                SharedPreferencesUtil.saveIsFirst(this, false, "BackAutoNext");
                SharedPreferencesUtil.saveIsFirst(this, false, "BackAutoSetting");
                backAutoPlay = false;
                backAutoNext = false;
            } else {
                backAutoPlay = SharedPreferencesUtil.getIsFirst(this, "BackAutoPlay");
                backAutoNext = SharedPreferencesUtil.getIsFirst(this, "BackAutoNext");
            }

            // The dialog opens with the stored values and each switch is saved at once; the audio
            // setup and completion listener below read the stored values again.
            recite_setting_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backAutoPlay = SharedPreferencesUtil.getIsFirst(ReciteRoundActivity.this, "BackAutoPlay");
                    backAutoNext = SharedPreferencesUtil.getIsFirst(ReciteRoundActivity.this, "BackAutoNext");
                    ReciteBackSettingDialog dialog = new ReciteBackSettingDialog(ReciteRoundActivity.this, backAutoPlay, backAutoNext, new ReciteBackSettingDialog.OnSwitchClickListener() {
                        @Override
                        public boolean onAutoPlayClick(boolean select) {
                            SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, select, "BackAutoPlay");
                            return false;
                        }

                        @Override
                        public boolean onAutoNextClick(boolean select) {
                            SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, select, "BackAutoNext");
                            return false;
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            recite_suggest_layout.setVisibility(View.VISIBLE);
            recite_setting_layout.setVisibility(View.GONE);
            recite_suggest_layout.setCardBackgroundColor(Color.parseColor("#A2D5FC"));
            Drawable drawStart = getResources().getDrawable(R.drawable.recite_suggest_time_icon);
            drawStart.setBounds(0, 0, drawStart.getMinimumWidth(), drawStart.getMinimumHeight());
            suggestTimeTv.setCompoundDrawables(drawStart, null, null, null);
            // The string DateUtil.sec2String returns for the suggested seconds goes on its own
            // line below the label when it is longer than four characters.
            String time = DateUtil.sec2String(reciteTopicDetail.getTime());
            if (time.length() > 4) {
                suggestTimeTv.setText(String.format("建议时长：\n%s", time));
            } else {
                suggestTimeTv.setText(String.format("建议时长：%s", time));
            }

            suggestTimeTv.setTextColor(Color.parseColor("#1a8ff6"));
        }

        // Starts the study timer for this topic from zero. postRecord removes it again.
        handler.removeCallbacks(timeRunnable);
        studyTimes = 0;
        // Because the removal comes first, a single timer chain ticks even when a topic is loaded
        // without postRecord, such as via previous; two chains would make studyTimes rise twice
        // per second.
        handler.post(timeRunnable);

        // Any playing video is paused before this topic's audio is prepared.
        MyVideoManager myVideoManager = MyVideoManager.getInstance(this);
        if (myVideoManager.isPlayingOrLoading()) {
            myVideoManager.pauseVideo();
        }
        //以当前题目构建音频卡片
        card = new Card();
        card.setName(reciteTopicDetail.getTopicTitle());
        card.setAudioUrl(reciteTopicDetail.getAudioUrl());
        card.setId(reciteTopicDetail.getTopicId());
        // Local broadcast of the new card on the application context, so receivers outside this
        // activity learn the current topic.
        Intent intent = new Intent(Constant.ACTION_REFRESH_CHANGE);
        intent.putExtra("card", card);
        LocalBroadcastManager.getInstance(MyApplication.getMyApplication()).sendBroadcast(intent);

        // With audio, the player is given the card, and the floating window is added and bound
        // unless CARD_PLAY is set.
        if (!TextUtils.isEmpty(reciteTopicDetail.getAudioUrl())) {
            CoursePlayInfo info = new CoursePlayInfo();
            info.setCurrCard(card.getId(), card.getName(), "");
            info.setAudioUrl(reciteTopicDetail.getAudioUrl());
            myVideoManager.setCardIdAndType(card.getId(), 6, info);
            if (!CARD_PLAY) {
                SmallMediaWindow.get().add();
                SmallMediaWindow.get().getView().setRecite(true);
                SmallMediaWindow.get().getView().initRecitePlayView(this, card);
            }

            // The list-driven mode starts playing and pauses at once unless auto play is stored
            // true; the completion listener calls nextTopic when auto next is stored true, reading
            // both preferences at that moment.
            if (reciteType == TYPE_RECITE_BACK && !isCollectEnter) {
                myVideoManager.startPlay(reciteTopicDetail.getAudioUrl(), 0);
                if (!SharedPreferencesUtil.getIsFirst(this, "BackAutoPlay")) {
                    myVideoManager.pauseVideo();
                }

                myVideoManager.setOnCompletionListener(new MyVideoManager.OnCompletionListener() {
                    @Override
                    public void onCompletion() {
                        if (reciteType == TYPE_RECITE_BACK) {
                            if (SharedPreferencesUtil.getIsFirst(ReciteRoundActivity.this, "BackAutoNext")) {
                                nextTopic();
                            }
                        }
                    }
                });
            } else {
                // Other modes load the audio and pause it, so playback waits for the user; the
                // empty completion listener replaces one set by an earlier list-driven topic on
                // the same player.
                myVideoManager.startPlay(reciteTopicDetail.getAudioUrl(), 0);
                myVideoManager.pauseVideo();
                myVideoManager.setOnCompletionListener(new MyVideoManager.OnCompletionListener() {
                    @Override
                    public void onCompletion() {

                    }
                });
            }

            // The player service gets the topic title; from Android O it is started as a
            // foreground service, as those versions limit starting services in the background.
            Intent serviceIntent = new Intent(getContext(), PlayerOldService.class);
            serviceIntent.putExtra("name", reciteTopicDetail.getTopicTitle());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getContext().startForegroundService(serviceIntent);
            } else {
                getContext().startService(serviceIntent);
            }
        } else {
            // Without audio the player is reset and the floating window removed, so the previous
            // topic's audio does not carry over.
            myVideoManager.pauseVideo();
            myVideoManager.reset();
            SmallMediaWindow.get().remove();
        }

        // The media button receiver is registered once per activity instance; onBackPressed
        // unregisters it when leaving.
        if (!isRegister) {
            mAudioManager = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
            mComponentName = new ComponentName(this.getContext().getPackageName(), MediaButtonReceiver.class.getName());
            // 注册媒体按钮事件接收者
            mAudioManager.registerMediaButtonEventReceiver(mComponentName);
            isRegister = true;
        }
    }

    /**
     * 题目标题展开/收起
     */
    private void toggleExpand(TextView textView, ImageView imageView, String string) {
        // The image view's tag holds whether the title is expanded and must be a Boolean before
        // the first call, which initData sets to false. Collapsed shows the full string with an up
        // arrow; expanded re-truncates it with a down arrow. The arrow color depends on reciteType
        // alone.
        Drawable drawable = null;
        if ((boolean) imageView.getTag()) {//当前展开状态，收起
            collsString(textView);
            if (reciteType == TYPE_RECITE_BACK) {
                drawable = getResources().getDrawable(R.drawable.recite_arrow_down_gray);
            } else {
                drawable = getResources().getDrawable(R.drawable.recite_arrow_down_white);
            }
        } else {//当前收起状态，展开
            textView.setText(string);
            if (reciteType == TYPE_RECITE_BACK) {
                drawable = getResources().getDrawable(R.drawable.recite_arrow_up_gray);
            } else {
                drawable = getResources().getDrawable(R.drawable.recite_arrow_up_white);
            }
        }
        imageView.setImageDrawable(drawable);
        imageView.setTag(!((boolean) imageView.getTag()));
    }

    /**
     * Keeps the text up to the end of the third laid-out line minus two characters and adds an
     * ellipsis; for example, if the third line ends at offset 60, the first 58 characters plus the
     * ellipsis remain. It needs a layout with at least three lines, which the callers ensure by
     * running after layout and checking the line count.
     */
    private void collsString(TextView textView) {
        int lastLineEnd = textView.getLayout().getLineEnd(2);
        String str = textView.getText().subSequence(0, lastLineEnd - 2) + "...";
        textView.setText(str);
    }

    /**
     * Leaves in steps: an open note panel is only closed; outside the list-driven mode a topic
     * with study 2 asks for confirmation unless isExit is set, and the confirming button sets
     * isExit and calls back in to reach the leaving branch. Leaving stops and resets the player,
     * removes the floating window and unregisters the media button receiver.
     */
    @Override
    public void onBackPressed() {
        if (noteLayout.getVisibility() == View.VISIBLE) {
            showNoteLayout(false);
            return;
        }

        if (!isExit && reciteType != TYPE_RECITE_BACK && reciteTopicDetail != null && reciteTopicDetail.getStudy() == 2) {
            // The left text goes to the yes listener and the right text to the no listener, so
            // here yes is the cancel choice and no is the one that leaves.
            showDialog("现在离开本题学习时长和掌握状态将不会被记录，确定离开吗？", "取消", new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    dialog.dismiss();
                }
            }, "确定", new BaseHintDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                    dialog = null;
                    isExit = true;
                    onBackPressed();
                }
            }, false);
        } else {
            if (SmallMediaWindow.get()!=null&&SmallMediaWindow.get().getView() != null) {
                MyVideoManager.getInstance(this).pauseVideo();
                MyVideoManager.getInstance(this).reset();
                SmallMediaWindow.get().getView().setRecite(false);
                SmallMediaWindow.get().remove();
            }

            if (isRegister) {//释放AudioManager注册的监听
                if (mAudioManager != null) {
                    mAudioManager.unregisterMediaButtonEventReceiver(mComponentName);
                }
            }
            super.onBackPressed();
        }
    }

    /**
     * summary is the button that toggles the note panel; definitionView is the overlay shown by
     * showDefinitionView.
     */
    View summary, definitionView;

    /**
     * 记录开关
     */
    private void showNoteLayout(boolean isEnter) {
        // Opening focuses the field and shows the keyboard when there is no saved summary,
        // otherwise keeps the keyboard hidden, and removes the floating window while the panel is
        // open. Closing hides the keyboard and re-adds the window when the topic has audio. Either
        // way an empty field is filled with the summary, and the delete button shows only when a
        // summary exists.
        if (noteLayout == null) {
            return;
        }
        if (isEnter) {
            noteLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(reciteTopicDetail.getSummary())) {
                DeviceUtil.showSoftKeyboard(this);
                editContentNote.requestFocus();
                editContentNote.setSelection(editContentNote.getText().toString().length());
            } else {
                DeviceUtil.hideSoftKeyboard(this, editContentNote);
            }
            SmallMediaWindow.get().remove();
        } else {
            DeviceUtil.hideSoftKeyboard(this, editContentNote);
            noteLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(reciteTopicDetail.getAudioUrl())) {//需要显示浮窗
                SmallMediaWindow.get().add();
                SmallMediaWindow.get().getView().initRecitePlayView(this, card);
                SmallMediaWindow.get().getView().setRecite(true);
            }
        }

        if (TextUtils.isEmpty(editContentNote.getText().toString())) {
            editContentNote.setText(reciteTopicDetail.getSummary());
        }

        if (!TextUtils.isEmpty(reciteTopicDetail.getSummary())) {
            deleteNote.setVisibility(View.VISIBLE);
        } else {
            deleteNote.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses any showing dialog and builds a new one; leftStr and its listener go to the yes
     * button, and an empty rightStr hides the no button. todayShowVisible shows the option whose
     * state nextTopic reads through getTodayShowStatus.
     */
    private void showDialog(String content, String leftStr, BaseHintDialog.onYesOnclickListener onYesOnclickListener, String rightStr, BaseHintDialog.onNoOnclickListener onNoOnclickListener, boolean todayShowVisible) {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new BaseHintDialog(this);
        dialog.setTitleVisible(false).setMessage(content).setYesColor(R.color.text_blue).setNoColor(R.color.dark222);
        if (TextUtils.isEmpty(rightStr)) {
            dialog.setHideNoButton(true);
        } else {
            dialog.setNoOnclickListener(rightStr, onNoOnclickListener);
        }
        dialog.setTodayShowVisible(todayShowVisible);
        dialog.setYesOnclickListener(leftStr, onYesOnclickListener);
        dialog.show();
    }

    /**
     * Shows a fixed study-method text for turns 1 to 5 under a title built with
     * DeviceUtil.numToChinese; other turns get an empty message. getSingleStudy calls it only on a
     * first entry with a turn below 100.
     */
    private void showRoundTipsDialog(int turn) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        String title = String.format("第%s轮学习方法", DeviceUtil.numToChinese(turn));
        String msg = "";
        switch (turn) {
            case 1:
                msg = "\t\t全面细致背诵所有的主观题，背诵时重点记忆并理解关键词；每一点的第一句最好能完全记忆，后面可以自己展开论述，不需要完全一字不动地背诵。\n\t\t需要理解，联想关键词与展开句子的关系，以及各个关键词之间的逻辑关系，在脑海中形成题目关键词的整体结构。";
                break;
            case 2:
                msg = "\t\t第二轮全面铺开背诵，看着大段文字，回忆每一点对应关键词，一定要“过脑”；并检验自己是否掌握，并标记。\n\t\t遮住关键词，认真看每一点，强化题目与关键词与表述之间的整体结构关系。然后开始做减法，整题看完后，想下整道题的关键词有哪些，然后开始下一题。";
                break;
            case 3:
                msg = "\t\t 背第二轮未掌握的题（做减法），仅看题目关键词+自行回忆展开表述，将背诵内容越变越薄，实在记不住的，推荐结合带背课和讲义学习。\n\t\t通过记忆曲线将未掌握的重复巩固，强化记忆。";
                break;
            case 4:
                msg = "\t\t两个科目同步进行，例如今天刑法背两个小时，然后民法背两个小时，两个科目同步进行，交叉背诵。\n\t\t配合带背课不断重复记忆没有掌握的内容，会有更好的效果。";
                break;
            case 5:
                msg = "\t\t快速拉通过一遍第四轮没有记住的题目，看关键词，一定要在脑海中默记，强调过脑！！！\n\t\t学习新大纲内容，并通过线下增补资料进行强化记忆。";
                break;
                default:
        }

        dialog = new BaseHintDialog(this);
        dialog.setTitleVisible(true).setMessage(msg).setMsgGravity(Gravity.CENTER_VERTICAL).setYesColor(R.color.text_blue);
        dialog.setTitle(title);
        dialog.setHideNoButton(true);
        dialog.setYesOnclickListener("知道了", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reschedules itself one second ahead before counting, so it ticks until removeCallbacks in
     * initData, postRecord or onDestroy. Once studyTimes passes the suggested seconds, the
     * suggestion card switches to the over-time style, again on every tick after that; with
     * getTime() at 120 the switch first happens at tick 121.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                handler.postDelayed(timeRunnable, 1000);
            }
            studyTimes++;

            if (studyTimes > reciteTopicDetail.getTime()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Drawable drawable = getResources().getDrawable(R.drawable.recite_time_out_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        suggestTimeTv.setCompoundDrawables(drawable, null, null, null);
                        suggestTimeTv.setText("您已超出建议时长");
                        suggestTimeTv.setTextColor(Color.parseColor("#E5493E"));
                        recite_suggest_layout.setCardBackgroundColor(Color.parseColor("#FCD8D5"));
                    }
                });
            }
        }
    };

    /**
     * Stops the timer so it does not keep posting after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(timeRunnable);
        }
        super.onDestroy();
    }

    /**
     * Auto options for the list-driven mode; initData overwrites them from preferences before they
     * are used.
     */
    boolean backAutoPlay = true;

    boolean backAutoNext = false;

    /**
     * True once the media button receiver is registered, so initData registers it only once.
     */
    private boolean isRegister = false;

    private AudioManager mAudioManager;

    private ComponentName mComponentName;

    /**
     * After a fetch this is the card list object of reciteTopicDetail, which keysAdapter also
     * holds in the keyword layout.
     */
    List<ReciteTopicDetail.CardVosBean> cardVosBean = new ArrayList<>();

    /**
     * Parallel to cardVosBean by index, holding id and grasp; postRecord reads it and clears it
     * after a successful save.
     */
    List<ReciteTopicDetail.CardVosBean> tempCardBean = new ArrayList<>();

    int categoryId = 0;//当前所在分类

    /**
     * Set after the user confirms leaving or presses a closing dialog's button, so onBackPressed
     * takes the leaving branch.
     */
    boolean isExit = false;

    /**
     * Fetches one topic; the endpoint and body depend on the mode, and a successful response
     * replaces reciteTopicDetail and cardVosBean and runs initData. The player and floating window
     * are stopped first so the old topic's audio ends while loading.
     */
    private void getSingleStudy() {
        if (getSingleStudy != null) {
            getSingleStudy.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        MyVideoManager.getInstance(this).pauseVideo();
        MyVideoManager.getInstance(this).reset();
        if (SmallMediaWindow.get().getView() != null) {
            SmallMediaWindow.get().getView().setRecite(false);
        }
        SmallMediaWindow.get().remove();
        remindDialog.show();
        JSONObject jsonObject = new JSONObject();
        // Shared fields; topicId is left out when 0, letting the server choose, and in review
        // mode, which sends the plan's topic instead.
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        if (topicId != 0 && reciteType != TYPE_RECITE_REVIEW) {
            jsonObject.put("topicId", topicId);
        }
        if (reciteType == TYPE_RECITE_BACK) {
            // The collected topic is fetched with path values, so the JSON built above is not sent
            // for it.
            if (isCollectEnter) {
                getSingleStudy = RestClient.getNewStudyApi().reciteCollectTopic(reciteId, topicId, UserRouterService.getUserId());
            } else {
                // The list-driven request sends 20 rows with the page and category stored in the
                // current list entry.
                jsonObject.put("pageRow", 20);
                jsonObject.put("pageNum", reciteBackIdList.get(backPosition).getPageNum());
                jsonObject.put("categoryId", reciteBackIdList.get(backPosition).getCategoryId());
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
                getSingleStudy = RestClient.getNewStudyApi().backReciteStudy(body);
            }
        } else if (reciteType == TYPE_RECITE_REVIEW) {
            // Review sends the topic, its turn and the plan date taken from recitePlan at
            // reviewIndex.
            jsonObject.put("topicId", recitePlan.getTopics().get(reviewIndex).getTopicId());
            jsonObject.put("currentDay", recitePlan.getDate());
            jsonObject.put("turn", recitePlan.getTopics().get(reviewIndex).getTurn());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            getSingleStudy = RestClient.getNewStudyApi().getTopicInfo(body);
        } else {
            if (recitePlan != null) {
                jsonObject.put("turn", recitePlan.getTurn());
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            getSingleStudy = RestClient.getNewStudyApi().getSingleStudy(body);
        }

        getSingleStudy.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // remindDialog is dismissed on any completed response, before the body is checked.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) {
                        return;
                    }
                    if (baseResponse.getCode() != 0) {
                        // Code 70120 shows a one-button dialog whose button leaves the screen
                        // through isExit; other non-zero codes go to ResponseDeal.
                        if (baseResponse.getCode() == 70120) {
                            showDialog("今日学习内容已经全部完成，继续学习请前往带背课或查看增补资料。", "知道了", new BaseHintDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    isExit = true;
                                    onBackPressed();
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

                    reciteTopicDetail = null;

                    reciteTopicDetail = JSON.parseObject(baseResponse.getData(), ReciteTopicDetail.class);

                    // A response with no cards for a topic not marked deleted ends here, leaving
                    // the previous views in place; a deleted topic continues so initData can show
                    // the empty view.
                    if (reciteTopicDetail == null || ((reciteTopicDetail.getCardVos() == null || reciteTopicDetail.getCardVos().size() <= 0) && !reciteTopicDetail.isHasDelete())) {
                        return;
                    }

                    if (cardVosBean != null) {
                        cardVosBean.clear();
                        cardVosBean = null;
                    }

                    cardVosBean = new ArrayList<>();

                    // cardVosBean now refers to the detail's own card list.
                    cardVosBean = reciteTopicDetail.getCardVos();
                    initData();
                    showGuid(reciteTopicDetail.getTurn());

                    if (reciteTopicDetail.isFirstEntry() && reciteTopicDetail.getTurn() < 100) {//轮次逻辑>100 的为自定义背诵
                        showRoundTipsDialog(reciteTopicDetail.getTurn());
                    }

                    // Plan-based study only: when the user moves forward into a topic outside
                    // today's plan and the hint has not been shown, it appears if study is 2 and
                    // its button sets isShowTomorrowTopic; in any other case a topic outside
                    // today's plan sets the flag directly, so the hint does not come later.
                    if (reciteType != TYPE_RECITE_REVIEW && reciteType != TYPE_RECITE_EXTENSION && reciteType != TYPE_RECITE_BACK
                            && !reciteTopicDetail.isTodayPlan() && !isShowTomorrowTopic && isClickNext) {//按计划
                        isClickNext = false;
                        //今日计划已完成
                        if (reciteTopicDetail.getStudy() == 2) {
                            showDialog("今日计划内容已经全部完成，继续下一题可以超前学习。", "知道了", new BaseHintDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    isShowTomorrowTopic = true;
                                    dialog.dismiss();
                                }
                            }, "", new BaseHintDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    dialog.dismiss();
                                }
                            }, false);
                        }
                    } else if (!reciteTopicDetail.isTodayPlan()) {
                        isShowTomorrowTopic = true;
                    }

                } else {
                    ResponseDeal.dealHttpResponse("getSingleStudy", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns before dismissing remindDialog, because the request
                // that replaced it showed the dialog again and dismisses it itself.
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
     * Only turns 1 to 3 have a guide; each is shown once, tracked by its own preference flag.
     */
    private void showGuid(int turn) {
        switch (turn) {
            case 1:
                showGuid1();
                break;
            case 2:
                showGuid2();
                break;
            case 3:
                showGuid3();
                break;
        }
    }

    /**
     * Step-by-step overlay over the content: each click on next hides the visible step and shows
     * the following one, from previous topic to suggested time, method and play window, then, when
     * the current topic's turn is 2 or 3 at that click, the matching grasp step. Finishing hides
     * the overlay and clears reciteGuid, and after a grasp step also reciteGuid2 or reciteGuid3,
     * so those single guides do not repeat.
     */
    private void showGuid1() {
        if (SharedPreferencesUtil.getIsFirst(this, "reciteGuid")) {
            // Inflated with the content frame as parent for layout params and attached by addView
            // below; finishing hides it rather than removing it.
            View root = LayoutInflater.from(this).inflate(R.layout.guid_recite_round, rootContent, false);
            View preTopic = root.findViewById(R.id.guid_pre_topic);
            View suggestTime = root.findViewById(R.id.guid_suggest_time);
            View method = root.findViewById(R.id.guid_method);
            View grasp = root.findViewById(R.id.guid_grasp);
            View threeGrasp = root.findViewById(R.id.guid_grasp_three);
            View playWindow = root.findViewById(R.id.guid_play_window);
            TextView next = root.findViewById(R.id.next);
            rootContent.addView(root);
            preTopic.setVisibility(View.VISIBLE);

            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (preTopic.getVisibility() == View.VISIBLE) {
                        preTopic.setVisibility(View.GONE);
                        suggestTime.setVisibility(View.VISIBLE);
                    } else if (suggestTime.getVisibility() == View.VISIBLE) {
                        suggestTime.setVisibility(View.GONE);
                        method.setVisibility(View.VISIBLE);
                    } else if (method.getVisibility() == View.VISIBLE) {
                        method.setVisibility(View.GONE);
                        playWindow.setVisibility(View.VISIBLE);
                        if (reciteTopicDetail.getTurn() != 2 && reciteTopicDetail.getTurn() != 3) {
                            next.setText("完成探索");
                        }
                    } else if (playWindow.getVisibility() == View.VISIBLE) {
                        playWindow.setVisibility(View.GONE);
                        if (reciteTopicDetail.getTurn() != 2 && reciteTopicDetail.getTurn() != 3) {
                            root.setVisibility(View.GONE);
                            SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, false, "reciteGuid");
                        } else {
                            if (reciteTopicDetail.getTurn() == 2) {
                                grasp.setVisibility(View.VISIBLE);
                                next.setText("完成探索");
                            } else if (reciteTopicDetail.getTurn() == 3) {
                                threeGrasp.setVisibility(View.VISIBLE);
                                next.setText("完成探索");
                            }
                        }
                    } else if (grasp.getVisibility() == View.VISIBLE) {
                        root.setVisibility(View.GONE);
                        SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, false, "reciteGuid");
                        SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, false, "reciteGuid2");
                    } else if (threeGrasp.getVisibility() == View.VISIBLE) {
                        root.setVisibility(View.GONE);
                        SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, false, "reciteGuid");
                        SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, false, "reciteGuid3");
                    } else {
                        root.setVisibility(View.GONE);
                        SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, false, "reciteGuid");
                    }
                }
            });
        }
    }

    /**
     * One-step overlay showing the grasp hint with the alternate button; closing it clears
     * reciteGuid2.
     */
    private void showGuid2() {
        if (SharedPreferencesUtil.getIsFirst(this, "reciteGuid2")) {
            View root = LayoutInflater.from(this).inflate(R.layout.guid_recite_round, rootContent, false);
            View grasp = root.findViewById(R.id.guid_grasp);
            TextView nextTemp = root.findViewById(R.id.next_temp);
            TextView next = root.findViewById(R.id.next);
            nextTemp.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
            rootContent.addView(root);
            grasp.setVisibility(View.VISIBLE);
            nextTemp.setText("完成探索");

            nextTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (grasp.getVisibility() == View.VISIBLE) {
                        root.setVisibility(View.GONE);
                        SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, false, "reciteGuid2");
                    }
                }
            });
        }
    }

    /**
     * Same as showGuid2 for the turn-3 grasp hint, cleared through reciteGuid3.
     */
    private void showGuid3() {
        if (SharedPreferencesUtil.getIsFirst(this, "reciteGuid3")) {
            View root = LayoutInflater.from(this).inflate(R.layout.guid_recite_round, rootContent, false);
            View grasp = root.findViewById(R.id.guid_grasp_three);
            TextView nextTemp = root.findViewById(R.id.next_temp);
            TextView next = root.findViewById(R.id.next);
            nextTemp.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
            rootContent.addView(root);
            grasp.setVisibility(View.VISIBLE);
            nextTemp.setText("完成探索");

            nextTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (grasp.getVisibility() == View.VISIBLE) {
                        root.setVisibility(View.GONE);
                        SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, false, "reciteGuid3");
                    }
                }
            });
        }
    }

    /**
     * Records a card's grasp value in tempCardBean and, when the tab shows grasp, updates its
     * icon. Positions past the end are ignored. The icon is skipped unless the turn is 2 with a
     * valid tab and non-zero grasp, or extension mode with hasGrasp 2; in the icon path 1 shows
     * yes and any other value shows no. Example: turn 2, position 0, grasp 2 sets the no icon and
     * stores 2.
     */
    public void setGrasp(int position, int grasp) {
        if (position > tempCardBean.size() - 1) {
            return;
        }
        if (reciteTopicDetail.getTurn() != 2 || position >= tabLayout.getTabCount() || grasp == 0) {
            if (reciteType != TYPE_RECITE_EXTENSION || reciteConfig == null || reciteConfig.getHasGrasp() != 2) {
                tempCardBean.get(position).setGrasp(grasp);
                return;
            }
        }

        ImageView imageView = tabLayout.getTabAt(position).getCustomView().findViewById(R.id.grasp_icon);
        if (imageView != null) {
            if (grasp == 1) {
                imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_grasp_yes_icon));
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_grasp_no_icon));
            }
            imageView.setVisibility(View.VISIBLE);
        }
        tempCardBean.get(position).setGrasp(grasp);
    }

    /**
     * True while postRecord is preparing or waiting on a record; nextTopic returns at once while
     * it is set.
     */
    boolean isLoading = false;

    /**
     * Finishes the current topic: depending on the mode it skips, demands grasp marks, or submits
     * learnTime and marks, and on success moves to the next topic or closes the screen. Every
     * early return clears isLoading.
     */
    private void postRecord() {
        isLoading = true;
        // A deleted topic in review is skipped without submitting: the next index loads, or the
        // screen closes after the last one.
        if (reciteType == TYPE_RECITE_REVIEW && reciteTopicDetail.isHasDelete()) {//题目不存在
            if (reviewIndex < recitePlan.getTopics().size() - 1) {
                reviewIndex++;
                getSingleStudy();
            } else {
                onBackPressed();
            }
            isLoading = false;
            return;
        }

        // Collection entries submit nothing; they step to the next collected id or close at the
        // end of the list.
        if (isCollectEnter && reciteBackIdList != null && backPosition < reciteBackIdList.size() - 1) {
            topicId = reciteBackIdList.get(++backPosition).getId();
            getSingleStudy();
            isLoading = false;
            return;
        } else if (isCollectEnter) {
            onBackPressed();
            isLoading = false;
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // Grasp marks are needed for extension with hasGrasp 2, and for plan and review turns
        // other than 1 and 5.
        if ((reciteType == TYPE_RECITE_EXTENSION && reciteConfig.getHasGrasp() == 2) || (reciteTopicDetail.getTurn() != 1 && reciteTopicDetail.getTurn() != 5 && reciteType != TYPE_RECITE_BACK && reciteType != TYPE_RECITE_EXTENSION)) {//掌握程度
            List<Integer> list = new ArrayList<>();
            // Marks come from tempCardBean for paged cards and from keysAdapter in the keyword
            // layout (extension with show way 3, or turns 3 and 4 outside extension); a null
            // keysAdapter falls back to tempCardBean.
            if (!(reciteType == TYPE_RECITE_EXTENSION && reciteConfig.getHasGrasp() == 2 && reciteConfig.getShowWay() == 3) && (reciteType == TYPE_RECITE_EXTENSION || (reciteTopicDetail.getTurn() != 3 && reciteTopicDetail.getTurn() != 4)) || keysAdapter == null) {
                // Counts marks until the first 0 and collects ids marked 1; graspCardIds is added
                // only when every card is marked. Example: marks 1, 2, 1 give the first and third
                // ids with count 3; marks 1, 0, 2 stop at count 1 and add nothing. An empty list
                // gives count 0, equal to size 0, so an empty id list is sent.
                int markedCount = 0;
                for (int i = 0; i < tempCardBean.size(); i++) {
                    if (tempCardBean.get(i).getGrasp() == 0) {
                        break;
                    }
                    if (tempCardBean.get(i).getGrasp() == 1) {
                        list.add(tempCardBean.get(i).getId());
                    }
                    markedCount++;
                }
                if (markedCount == tempCardBean.size()) {//全部标注后才提交
                    jsonObject.put("graspCardIds", list);
                }
            } else {
                int markedCount = 0;
                for (int j = 0; j < keysAdapter.getDataList().size(); j++) {
                    if (keysAdapter.getDataList().get(j).getGrasp() == 0) {
                        break;
                    }
                    if (keysAdapter.getDataList().get(j).getGrasp() == 1) {
                        list.add(keysAdapter.getDataList().get(j).getId());
                    }
                    markedCount++;
                }
                if (markedCount == keysAdapter.getDataList().size()) {//全部标注后才提交
                    jsonObject.put("graspCardIds", list);
                }
            }

            // Outside review, missing marks stop here with a hint and nothing is sent; review
            // submits without them.
            if (reciteType != TYPE_RECITE_REVIEW && !jsonObject.containsKey("graspCardIds")) {//未标注掌握程度
                showDialog("请先明确所有关键词的掌握程度。进入下一题后将不能调整本题的掌握程度。", "知道了", new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        dialog.dismiss();
                    }
                }, "", new BaseHintDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {

                    }
                }, false);
                isLoading = false;
                return;
            }
        }

        if (postRecord != null) {
            postRecord.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            isLoading = false;
            return;
        }
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        jsonObject.put("topicId", topicId);
        jsonObject.put("learnTime", studyTimes);
        // cardCount is 0 when there is no card list.
        jsonObject.put("cardCount", cardVosBean == null ? 0 : cardVosBean.size());

        // The timer stops and the counter resets once the body holds learnTime; initData restarts
        // both for the next topic.
        handler.removeCallbacks(timeRunnable);

        studyTimes = 0;

        jsonObject.toJSONString();
        if (reciteType == TYPE_RECITE_REVIEW) {
            // Review records also carry the plan entry's turn and the topic's plan type.
            jsonObject.put("turn", recitePlan.getTopics().get(reviewIndex).getTurn());
            jsonObject.put("planType", reciteTopicDetail.getPlanType());
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        if (reciteType == TYPE_RECITE_BACK) {
            postRecord = RestClient.getNewStudyApi().saveReciteBackRecord(body);
        } else if (reciteType == TYPE_RECITE_REVIEW) {
            postRecord = RestClient.getNewStudyApi().saveReciteReviewRecord(body);
        } else {
            postRecord = RestClient.getNewStudyApi().saveReciteRecord(body);
        }

        postRecord.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // isLoading is cleared on any completed response, so after a rejected save the
                // user can press next again.
                isLoading = false;
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) {
                        return;
                    }
                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                        return;
                    }
                    // RESULT_OK tells the caller that at least one record was saved.
                    setResult(RESULT_OK);
                    tempCardBean.clear();
                    // The list-driven mode steps through reciteBackIdList and review steps through
                    // the plan topics; both close the screen after the last entry.
                    if (reciteType == TYPE_RECITE_BACK) {
                        if (reciteBackIdList != null && backPosition < reciteBackIdList.size() - 1) {
                            backPosition++;
                            topicId = reciteBackIdList.get(backPosition).getId();
                            getSingleStudy();
                        } else {
                            onBackPressed();
                        }
                        return;
                    }
                    if (reciteType == TYPE_RECITE_REVIEW) {
                        if (reviewIndex < recitePlan.getTopics().size() - 1) {
                            reviewIndex++;
                            getSingleStudy();
                        } else {
                            onBackPressed();
                        }
                        return;
                    }
                    // Plan study follows the server's next topic id while one exists and flags the
                    // move for the plan-complete hint; otherwise audio pauses and a closing dialog
                    // ends the session.
                    if (reciteTopicDetail.isHasPlan()) {
                        topicId = reciteTopicDetail.getNextTopicId();
                        isClickNext = true;
                        getSingleStudy();
                    } else {
                        if (MyVideoManager.getInstance(ReciteRoundActivity.this).isPlayingOrLoading()) {
                            MyVideoManager.getInstance(ReciteRoundActivity.this).pauseVideo();
                        }
                        showDialog("今日学习内容已经全部完成，继续学习请前往带背课或查看增补资料。", "知道了", new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                isExit = true;
                                onBackPressed();
                            }
                        }, "", new BaseHintDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {

                            }
                        }, false);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("postRecord", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isLoading = false;
                if (call.isCanceled()) {
                    return;
                }
                isLoading = false;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Adds the current topic to the collection; it shares the collection call with unCollection,
     * so a new toggle cancels a pending one. The local flag and icon change only after a code 0
     * response.
     */
    private void collection() {
        if (collection != null) {
            collection.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        List<Integer> topicIds = new ArrayList<>();
        topicIds.add(reciteTopicDetail.getTopicId());
        jsonObject.put("topicIds", topicIds);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        collection = RestClient.getNewStudyApi().reciteCollection(body);

        collection.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) {
                        return;
                    }
                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                        return;
                    }
                    MyApplication.getMyApplication().toast("收藏成功", Toast.LENGTH_SHORT);
                    reciteTopicDetail.setHasCollect(true);
                    collectionIv.setImageDrawable(getResources().getDrawable(R.drawable.recite_collect_icon));
                } else {
                    ResponseDeal.dealHttpResponse("collection", response.code());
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
     * Removes the current topic from the collection with the same body shape as collection; on
     * code 0 the local flag and icon revert.
     */
    private void unCollection() {
        if (collection != null) {
            collection.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        List<Integer> topicIds = new ArrayList<>();
        topicIds.add(reciteTopicDetail.getTopicId());
        jsonObject.put("topicIds", topicIds);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        collection = RestClient.getNewStudyApi().reciteUnCollection(body);

        collection.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) {
                        return;
                    }
                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                        return;
                    }
                    MyApplication.getMyApplication().toast("已取消收藏", Toast.LENGTH_SHORT);
                    reciteTopicDetail.setHasCollect(false);
                    collectionIv.setImageDrawable(getResources().getDrawable(R.drawable.recite_collect_nor_icon));
                } else {
                    ResponseDeal.dealHttpResponse("collection", response.code());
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
     * Last parsed page of the topic list.
     */
    ReciteBackBean reciteBackBean;

    /**
     * 获取背记题目
     */
    public void getReciteBackList(boolean preCategory, boolean nextCategory, boolean nextPage) {
        // Requests one page of 20 topics for categoryId and pageNum as currently set; the flags
        // choose how to merge the result, with nextCategory and nextPage appending ids and
        // preCategory prepending them. In the calls shown here one flag is true at a time, and
        // collection entries use the collection list endpoint.
        if (getReciteBackList != null) {
            getReciteBackList.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }

        remindDialog.show();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        // categoryId is set by initData before the call and stays the same across the repeated
        // preCategory request.
        jsonObject.put("categoryId", categoryId);
        jsonObject.put("pageRow", 20);
        // The page sent is the pageNum field set by the caller.
        jsonObject.put("pageNum", pageNum);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        if (isCollectEnter) {
            getReciteBackList = RestClient.getNewStudyApi().collectReciteList(body);
        } else {
            getReciteBackList = RestClient.getNewStudyApi().backReciteList(body);
        }

        getReciteBackList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) {
                        return;
                    }
                    // Non-zero codes return without a message.
                    if (baseResponse.getCode() != 0) {
                        return;
                    }
                    reciteBackBean = new Gson().fromJson(baseResponse.getData(), ReciteBackBean.class);
                    if (reciteBackBean == null) {
                        return;
                    }
                    // totalPage now reflects the category just fetched, which the paging checks in
                    // initData rely on.
                    totalPage = reciteBackBean.getTotalPage();

                    // New category ids are appended tagged with the current page and category, and
                    // pageNum stays 1 for that category.
                    if (nextCategory) {//获取新分类的题目ID列表
                        if (reciteBackBean != null && reciteBackBean.getList() != null) {
                            for (ReciteTopicDetail data : reciteBackBean.getList()) {
                                reciteBackIdList.add(new ReciteBackIdBean(data.getTopicId(), pageNum, categoryId));
                            }
                            pageNum = 1;
                        }

                        // The list grew, so the next arrow is re-evaluated against the current
                        // position.
                        if (backPosition < reciteBackIdList.size() - 1) {
                            nextTv.setVisibility(View.GONE);
                            nextIv.setVisibility(View.VISIBLE);
                        } else {
                            nextTv.setVisibility(View.VISIBLE);
                            nextIv.setVisibility(View.GONE);
                        }
                    } else if (nextPage) {
                        if (reciteBackBean.getList() != null) {
                            for (ReciteTopicDetail data : reciteBackBean.getList()) {
                                reciteBackIdList.add(new ReciteBackIdBean(data.getTopicId(), pageNum, categoryId));
                            }
                        }
                        if (backPosition < reciteBackIdList.size() - 1) {
                            nextTv.setVisibility(View.GONE);
                            nextIv.setVisibility(View.VISIBLE);
                        } else {
                            nextTv.setVisibility(View.VISIBLE);
                            nextIv.setVisibility(View.GONE);
                        }
                    } else if (preCategory) {
                        if (reciteBackBean != null && reciteBackBean.getList() != null) {
                            if (reciteBackBean.getTotalPage() != 1 && pageNum != reciteBackBean.getTotalPage()) {
                                pageNum = reciteBackBean.getTotalPage();
                                getReciteBackList(true, false, false);
                            } else {//最后一页
                                List<ReciteBackIdBean> addList = new ArrayList<>();
                                List<ReciteBackIdBean> tempList = new ArrayList<>(reciteBackIdList);
                                for (ReciteTopicDetail data : reciteBackBean.getList()) {
                                    addList.add(new ReciteBackIdBean(data.getTopicId(), pageNum, categoryId));
                                }
                                reciteBackIdList.clear();
                                reciteBackIdList.addAll(addList);
                                reciteBackIdList.addAll(tempList);
                                backPosition += addList.size();
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getReciteCourseInfo", response.code());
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
     * Pager adapter that counts fragmentList; each page is built and refreshed from cardVosBean
     * and tempCardBean at the same index.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> list;


        public ViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            // List-driven pages get turn 0.
            if (reciteType == TYPE_RECITE_BACK) {
                reciteTopicDetail.setTurn(0);
            }
            // getItem builds a new fragment only when the fragment manager holds none for this
            // position.
            return ReciteRoundFragment.getInstance(cardVosBean.get(position), tempCardBean.get(position), reciteTopicDetail.getTurn(), position, reciteTopicDetail.getStudy());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fragment kept by the manager from an earlier topic is reused here, so setData
            // pushes the current topic's card into it.
            ReciteRoundFragment fragment = (ReciteRoundFragment) super.instantiateItem(container, position);
            if (reciteType == TYPE_RECITE_BACK) {
                reciteTopicDetail.setTurn(0);
            }
            fragment.setData(cardVosBean.get(position), tempCardBean.get(position), reciteTopicDetail.getTurn(), position, reciteTopicDetail.getStudy());
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged re-instantiate every page, so
            // instantiateItem runs again for the new topic.
            return POSITION_NONE;
        }
    }

    /**
     * Views in the definition overlay, looked up again on each showDefinitionView call.
     */
    ImageView close;

    TextView keywordTv, definition;

    ImageView graspYes, graspNo;

    /**
     * Dispatches clicks from the views registered in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_note://保存笔记
                // The save button doubles as edit: a non-focusable field is switched to editing
                // first; an editable one is saved after rejecting blank text and emoji.
                if (!editContentNote.isFocusable()) {
                    changeNoteEditType(true);
                } else {
                    if (TextUtils.isEmpty(editContentNote.getText().toString().trim())) {
                        MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                        return;
                    }

                    if (DeviceUtil.containsEmoji(editContentNote.getText().toString().trim())) {
                        MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                        return;
                    }
                    DeviceUtil.hideSoftKeyboard(this, editContentNote);
                    addNote();
                }
                break;
            case R.id.cancel_note://取消记录
                showNoteLayout(false);
                break;
            case R.id.expand_note://展开编辑
                // Opens the full editor with the current text; onActivityResult takes its result.
                EditNoteActivity.startInstanceActivity(this, editContentNote.getText().toString(), true);
                break;
            case R.id.delete_note://删除笔记
                DeviceUtil.hideSoftKeyboard(this, editContentNote);
                new NormalDialog.Builder(this)
                        .setCancelText("暂不清除")
                        .setCancelColor(getResources().getColor(R.color.text_dark))
                        .setOkText("确认清除")
                        .setOkColor(getResources().getColor(R.color.text_blue))
                        .setContentSize(15)
                        .setContent("是否清除此题的笔记并将题目从笔记列表移除？")
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteNote();
                            }
                        }).build().show();
                break;
            case R.id.summary_tv://总结
                // Opens the note panel when hidden and closes it when shown.
                showNoteLayout(noteLayout.getVisibility() == View.GONE ? true : false);
                break;
            case R.id.next_iv:
            case R.id.next_tv:
                // Taps within 500 ms of the previous tap are dropped.
                if (isFastClick()) {
                    nextTopic();
                }
                break;
            case R.id.previous_iv:
                editContentNote.setText("");
                // The list-driven mode steps back one entry; reaching position 0 also lowers
                // pageNum by one.
                if (reciteType == TYPE_RECITE_BACK) {
                    if (backPosition > 0) {
                        backPosition--;
                        if (backPosition == 0) {
                            pageNum--;
                        }
                        topicId = reciteBackIdList.get(backPosition).getId();
                        getSingleStudy();
                    }
                } else if (reciteType == TYPE_RECITE_REVIEW) {
                    // Review steps back but not below 0, and reloads even at 0.
                    if (reviewIndex > 0) {
                        reviewIndex--;
                    }
                    getSingleStudy();
                } else {

                    if (reciteTopicDetail.getPrevTopicId() == 0) {//没有前一题
                        return;
                    }
                    // A topic with study 2 asks first, since leaving loses its time and marks; the
                    // right-hand button goes back.
                    if (reciteTopicDetail.getStudy() == 2) {
                        showDialog("现在离开本题学习时长和掌握状态将不会被记录，确定离开吗？", "取消", new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                dialog.dismiss();
                            }
                        }, "确定", new BaseHintDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialog.dismiss();
                                topicId = reciteTopicDetail.getPrevTopicId();
                                getSingleStudy();
                                noteLayout.setVisibility(View.GONE);
                            }
                        }, false);
                    } else {
                        topicId = reciteTopicDetail.getPrevTopicId();
                        getSingleStudy();
                        noteLayout.setVisibility(View.GONE);
                    }
                }

                break;
            case R.id.memory_method_cv:
                if (memoryMethodDialog == null) {
                    // The dialog is created once and later clicks only replace its contents with
                    // the current topic's memory method.
                    memoryMethodDialog = new ReciteMemoryMethodDialog(ReciteRoundActivity.this, reciteTopicDetail.getMemoryMethod());
                } else {
                    memoryMethodDialog.setContents(reciteTopicDetail.getMemoryMethod());
                }
                memoryMethodDialog.show();

                break;
            case R.id.collection_iv:
                if (reciteTopicDetail != null) {
                    // Toggles by the locally held collect flag, which only changes on a successful
                    // response.
                    if (reciteTopicDetail.isHasCollect()) {
                        unCollection();
                    } else {
                        collection();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Returns true when at least MIN_CLICK_DELAY_TIME ms passed since the previous call, and
     * records every call's time, so a rejected tap still restarts the window. Example: taps at 0,
     * 300 and 900 ms after a long pause accept the first, reject the second (300 ms gap) and
     * accept the third (600 ms gap).
     */
    public boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        lastClickTime = currentTime;
        return isAllowClick;
    }

    /**
     * 下一题
     */
    public void nextTopic() {
        // Moves forward through postRecord, except while a record is in flight. For turns 0, 1 and
        // 5 outside the list-driven mode it asks for confirmation first, unless the user ticked
        // the option for today: the preference key ends in today's date as yyyyMMdd, so the
        // question returns the next day.
        if (isLoading) {
            return;
        }
        // The field is emptied before leaving the topic; initData fills it for the next one.
        editContentNote.setText("");
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        final Date date = new Date(System.currentTimeMillis());
        boolean tip = SharedPreferencesUtil.getIsFirst(this, "reciteNextTopicDialog" + sdf.format(date));
        if (reciteType != TYPE_RECITE_BACK && tip && (reciteTopicDetail.getTurn() == 1 || reciteTopicDetail.getTurn() == 5 || reciteTopicDetail.getTurn() == 0)) {
            showDialog("确认进入下一题吗？进入下一提前请保证已经充分学习本题目", "确定", new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    dialog.dismiss();
                    postRecord();
                    if (dialog.getTodayShowStatus()) {
                        SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, false, "reciteNextTopicDialog" + sdf.format(date));
                    }
                }
            }, "取消", new BaseHintDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                    if (dialog.getTodayShowStatus()) {
                        SharedPreferencesUtil.saveIsFirst(ReciteRoundActivity.this, false, "reciteNextTopicDialog" + sdf.format(date));
                    }
                }
            }, true);
        } else {
            postRecord();
        }
        // The note panel is hidden right away, whether or not the dialog is confirmed.
        noteLayout.setVisibility(View.GONE);
    }

    /**
     * 添加笔记
     */
    public void addNote() {
        // Sends the note text for topicId; the endpoint depends on whether a summary already
        // exists. On success the text becomes the local summary, the panel closes, and a
        // first-note dialog appears until its button records that it was seen.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (addNote != null) {
            addNote.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("tcid", topicId);
        jsonObject.put("note", editContentNote.getText().toString());
        jsonObject.put("type", 5);
        jsonObject.put("status", 2);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        //保存或者修改笔记
        if (TextUtils.isEmpty(reciteTopicDetail.getSummary())) {
            addNote = RestClient.getNewStudyApi().updateNote(body);
        } else {
            addNote = RestClient.getNewStudyApi().addNote(body);
        }

        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) {
                        return;
                    }
                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                        return;
                    }
                    // Reads the note from the sent body, so the stored summary matches what the
                    // server received.
                    reciteTopicDetail.setSummary(jsonObject.getString("note"));
                    editContentNote.setText("");
                    showNoteLayout(false);
                    MyApplication.getMyApplication().toast("保存成功", Toast.LENGTH_SHORT);
                    if (SharedPreferencesUtil.isFirstNote(ReciteRoundActivity.this)) {
                        new NormalDialog.Builder(ReciteRoundActivity.this)
                                .setContent("添加成功")
                                .setOkText("我知道了")
                                .setOkColor(getResources().getColor(R.color.text_blue))
                                .setOkClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        SharedPreferencesUtil.saveIsFirstNote(ReciteRoundActivity.this);
                                    }
                                }).build().show();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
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
     * 删除笔记
     */
    public void deleteNote() {
        // Clears the note through the update endpoint with an empty note and a delete flag,
        // reusing the addNote call field; on success the summary and field are emptied and the
        // panel closes.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("tcid", topicId);
        jsonObject.put("note", "");
        jsonObject.put("type", 5);
        jsonObject.put("isDelete", 2);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        addNote = RestClient.getNewStudyApi().updateNote(body);

        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) {
                        return;
                    }
                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                        return;
                    }
                    reciteTopicDetail.setSummary("");
                    editContentNote.setText("");
                    showNoteLayout(false);
                    MyApplication.getMyApplication().toast("删除成功", Toast.LENGTH_SHORT);
                } else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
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
     * 设置记录是否可编辑状态
     */
    private void changeNoteEditType(boolean type) {
        // Switches the note field between editing and reading. Editing makes it focusable, fills
        // the summary, puts the cursor at the end and shows the keyboard. Reading truncates after
        // layout, when there are more than five lines, to the end of the fifth line minus two
        // characters plus an ellipsis. Cancel shows only while editing, save is labelled for the
        // mode, and delete shows only with a summary.
        editContentNote.setFocusable(type);
        editContentNote.setFocusableInTouchMode(type);
        editContentNote.setText(reciteTopicDetail.getSummary());
        if (type) {
            editContentNote.requestFocus();
            editContentNote.setSelection(editContentNote.getText().toString().length());
            DeviceUtil.showSoftKeyboard(this);
        } else {
            editContentNote.post(new Runnable() {
                @Override
                public void run() {
                    if (editContentNote.getLineCount() > 5) {
                        int lastLineEnd = editContentNote.getLayout().getLineEnd(4);
                        String str = editContentNote.getText().subSequence(0, lastLineEnd - 2) + "...";
                        editContentNote.setText(str);
                    }
                }
            });

            DeviceUtil.hideSoftKeyboard(this, editContentNote);
        }
        cancelNote.setVisibility(type ? View.VISIBLE : View.GONE);
        saveNote.setText(type ? "保存" : "编辑");
        deleteNote.setVisibility(TextUtils.isEmpty(reciteTopicDetail.getSummary()) ? View.GONE : View.VISIBLE);
    }

    /**
     * 笔记界面返回 编辑内容回填
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1032 from the editor: a cancel closes the panel through the cancel button;
        // otherwise note results fill the field and, if committed, click save, which saves only
        // when the field is already editable and otherwise switches it to editing.
        if (requestCode == 1032 && resultCode == RESULT_OK) {
            boolean cancel = data.getBooleanExtra("isCancel", false);
            int type = data.getIntExtra("type", 0);
            if (cancel) {
                cancelNote.callOnClick();
                return;
            }
            String editContent = data.getStringExtra("content");
            boolean isSave = data.getBooleanExtra("isCommit", false);
            if (type == EditNoteActivity.typeNote) {
                editContentNote.setText(editContent);
                editContentNote.setSelection(editContentNote.getText().toString().length());
                if (isSave) {
                    saveNote.callOnClick();
                }
            }
        } else if (requestCode == 1028 && resultCode == RESULT_CANCELED) {
            if (SmallMediaWindow.get().getView() != null) {
                SmallMediaWindow.get().getView().initRecitePlayView(this, card);
            }
        }
    }

    //关键词列表
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The list passed in, which initData supplies as cardVosBean; showDefinitionView writes
         * marks back into it by position.
         */
        List<ReciteTopicDetail.CardVosBean> dataList;

        public List<ReciteTopicDetail.CardVosBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<ReciteTopicDetail.CardVosBean> dataList) {
            this.dataList = dataList;
        }

        public Adapter(List<ReciteTopicDetail.CardVosBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.item_recite_keyword, parent, false));
        }

        /**
         * Shows the keyword or a fallback text and the grasp icon: hidden for 0 or when extension
         * hasGrasp is 1, yes for 1, no for 2. The definition button first closes an open note
         * panel, restoring the floating window when there is audio, then opens the definition
         * overlay and collapses the play window.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Holder itemHolder = (Holder) holder;
            ReciteTopicDetail.CardVosBean data = dataList.get(position);
            String content = data.getKeyWord();

            if (TextUtils.isEmpty(content)) {
                content = "暂无关键词";
            }
            itemHolder.item_keyword_tv.setText(content);
            itemHolder.grasp_iv.setVisibility(View.VISIBLE);
            if (data.getGrasp() == 0 || (reciteType == TYPE_RECITE_EXTENSION && reciteConfig.getHasGrasp() == 1)) {
                itemHolder.grasp_iv.setVisibility(View.INVISIBLE);
            } else if (data.getGrasp() == 1) {
                itemHolder.grasp_iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_yes_icon));
            } else if (data.getGrasp() == 2) {
                itemHolder.grasp_iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recite_grasp_no_icon));
            }

            itemHolder.definition_check_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (noteLayout.getVisibility() == View.VISIBLE) {
                        DeviceUtil.hideSoftKeyboard(ReciteRoundActivity.this, editContentNote);
                        noteLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(reciteTopicDetail.getAudioUrl())) {//需要显示浮窗
                            SmallMediaWindow.get().add();
                            SmallMediaWindow.get().getView().initRecitePlayView(ReciteRoundActivity.this, card);
                            SmallMediaWindow.get().getView().setRecite(true);
                        }
                    }
                    showDefinitionView(data, reciteTopicDetail.getStudy(), reciteTopicDetail.getPlanType(), reciteTopicDetail.getTurn(), position);
                    if (!TextUtils.isEmpty(reciteTopicDetail.getAudioUrl()) && SmallMediaWindow.get().getView() != null) {
                        SmallMediaWindow.get().getView().collapsePlayWindow();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Using the position as view type gives every row its own type, so RecyclerView does not
         * reuse one row's holder for another position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Holds the three views of one keyword row.
     */
    class Holder extends RecyclerView.ViewHolder {

        ImageView grasp_iv;

        TextView item_keyword_tv, definition_check_tv;

        public Holder(View itemView) {
            super(itemView);
            grasp_iv = itemView.findViewById(R.id.grasp_iv);
            item_keyword_tv = itemView.findViewById(R.id.item_keyword_tv);
            definition_check_tv = itemView.findViewById(R.id.definition_check_tv);
        }
    }

    /**
     * @param cardVosBean 关键词
     */
    private void showDefinitionView(ReciteTopicDetail.CardVosBean cardVosBean, int study, int planType, int turn, int adapterPosition) {
        // The overlay lives in the activity layout and is reused for every keyword, so each call
        // rebinds its texts, icons and listeners to this card and position. Tapping the backdrop
        // closes it only when study is 2 and the plan type is not 1 or the turn is 4, the same
        // rule that enables marking; the close icon always closes it.
        View root = findViewById(R.id.definite_dialog_view);

        Animation in = AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_in);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_out);
        definitionView.setVisibility(View.VISIBLE);
        definitionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (study == 2 && (planType != 1 || turn == 4)) {
                    definitionView.setVisibility(View.GONE);
                    root.setAnimation(out);
                }
            }
        });
        root.setAnimation(in);

        View graspBigLayout = findViewById(R.id.grasp_big_layout);
        // Extension with hasGrasp 1 hides the marking area.
        if (reciteType == TYPE_RECITE_EXTENSION && reciteConfig.getHasGrasp() == 1) {
            graspBigLayout.setVisibility(View.INVISIBLE);
        } else {
            graspBigLayout.setVisibility(View.VISIBLE);
        }

        close = findViewById(R.id.close_iv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                definitionView.setVisibility(View.GONE);
                root.setAnimation(out);
            }
        });

        keywordTv = findViewById(R.id.keyword_tv);
        String content = cardVosBean.getKeyWord();
        if (TextUtils.isEmpty(content)) {
            content = "暂无关键词";
        }
        keywordTv.setText(content);

        definition = findViewById(R.id.definition_tv);
        // The answer is rendered from HTML.
        definition.setText(Html.fromHtml(cardVosBean.getAnswer()));

        graspYes = findViewById(R.id.grasp_yes_big_iv);
        graspNo = findViewById(R.id.grasp_no_big_iv);

        // The large icons show the stored mark: 1 yes, 2 no, 0 neither.
        if (cardVosBean.getGrasp() == 1) {
            graspYes.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_grasp_yes_big));
            graspNo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_grasp_no_big_default));
        } else if (cardVosBean.getGrasp() == 2) {
            graspYes.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_grasp_yes_big_default));
            graspNo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_grasp_no_big));
        } else if (cardVosBean.getGrasp() == 0) {
            graspYes.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_grasp_yes_big_default));
            graspNo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.recite_grasp_no_big_default));
        }

        if (study == 2 && (planType != 1 || turn == 4)) {
            graspYes.setClickable(true);
            graspNo.setClickable(true);
            graspYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    graspYes.setImageDrawable(ContextCompat.getDrawable(ReciteRoundActivity.this, R.drawable.recite_grasp_yes_big));
                    graspNo.setImageDrawable(ContextCompat.getDrawable(ReciteRoundActivity.this, R.drawable.recite_grasp_no_big_default));
                    // The mark is written on the card object itself, then set back into the
                    // adapter list and that row refreshed; the overlay closes only when
                    // keysAdapter exists.
                    cardVosBean.setGrasp(1);
                    if (keysAdapter != null) {
                        keysAdapter.getDataList().set(adapterPosition, cardVosBean);
                        keysAdapter.notifyItemChanged(adapterPosition);
                        definitionView.setVisibility(View.GONE);
                        root.setAnimation(out);
                    }
                }
            });
            graspNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    graspYes.setImageDrawable(ContextCompat.getDrawable(ReciteRoundActivity.this, R.drawable.recite_grasp_yes_big_default));
                    graspNo.setImageDrawable(ContextCompat.getDrawable(ReciteRoundActivity.this, R.drawable.recite_grasp_no_big));
                    cardVosBean.setGrasp(2);
                    if (keysAdapter != null) {
                        keysAdapter.getDataList().set(adapterPosition, cardVosBean);
                        keysAdapter.notifyItemChanged(adapterPosition);
                        definitionView.setVisibility(View.GONE);
                        root.setAnimation(out);
                    }
                }
            });
        } else {
            graspYes.setClickable(false);
            graspNo.setClickable(false);
        }
    }

    /**
     * Plan type of the loaded topic, or 0 before any topic is loaded.
     */
    public int getPlanType() {//得到计划类型
        if (reciteTopicDetail != null) {
            return reciteTopicDetail.getPlanType();
        }
        return 0;
    }
}
