/*
 * Shows a swipeable answer-review screen with one ResolveDetailFragment page per topic, filtered
 * by a review type passed in the launching Intent. onCreate reads the topics and the user's local
 * answers, then keeps or drops each topic according to that type. It also builds a hidden
 * answer-card fragment and a right-side sliding menu whose first button is labelled and wired from
 * the cache, category and type. Page changes drive the title, the menu's touch mode and video
 * playback. On finish, every topic seen here is written back to TempData under typeResolveBack,
 * and the result Intent tells the caller whether the study step is complete.
 */
package com.sellatia.fakao.activity.study;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sellatia.Constant;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.activity.subjective.SubTopicReportActivity;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.fakao.dialog.ShareTopicDialog;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.PracticeCardCache;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.fragment.AnswerFragment;
import com.sellatia.fakao.fragment.ResolveDetailFragment;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.CardInfoGet;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ShareUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.ShareBean;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps fragmentList and topicList index-aligned, so fragment i always shows topicList.get(i);
 * most lookups by viewPager.getCurrentItem() rely on this.
 */
public class ResolveActivity extends BaseActivity implements OnClickListener {
    public final static int typeErrorResolve = 1;
    public final static int typeAllResolve = 2;
    public final static int typeErrorBook = 3;
    public final static int typeCollection = 4;
    public final static int typeNote = 5;
    public final static int typeTopicDetail = 6;
    public final static int typeQuestion = 7;
    public final static int typeHistory = 8;
    public final static int typeCollectionResolve = 9;
    public final static int typeErrorHistory = 10;
    public final static int typeOnlyTopic = 11;
    public final static int typeResolveBack = 12;
    public final static int typeTempData = 9909;
    private List<Topic> topicList;
    private int type = typeErrorResolve;
    private Map<Integer, LocalDrawTopic> localMap;
    private List<Fragment> fragmentList;
    private ViewPagerAdapter adapter;
    private ViewPager viewPager;
    private TitleView titleView;
    View moreLayout, share, report;

    private SlidingMenu slidingMenu;
    private AutoCreateNet autoCreateNet;
    private int courseType;
    private Context context;
    private PracticeCardCache cache;
    private boolean isToNext = false;
    private Category category;
    private CardInfoGet cardInfoGet;
    private List<Integer> wrongBookIdList = new ArrayList<>();

    /**
     * Keyed by topic id in first-seen order; it keeps topics that the filtering in onCreate later
     * removes from topicList, so finish can still return them.
     */
    private Map<Integer, Topic> originTopicList; //本页面所有做过的题
    /**
     * Holds true for each topic id passed to setisPosted; a missing id reads as not posted.
     */
    public Map<Integer, Boolean> postedMap;

    boolean isShowAnswer = false;
    AnswerFragment answerFragment;
    ShareTopicDialog shareTopicDialog;

    /**
     * Page to open first; onCreate ignores it when it is not below the filtered topic count and
     * shows page 0's title instead.
     */
    private int startPosition; //从第startPosition开始答题

    public List<Topic> getTopicList() {
        return topicList;
    }

    /**
     * Falls back to 0 before the pager exists, so callers always get a usable index.
     */
    public int getCurrentPosition() {
        if (viewPager != null && viewPager.getCurrentItem() >= 0) {
            return viewPager.getCurrentItem();
        } else {
            return 0;
        }
    }

    public List<Integer> getWrongBookIdList() {
        return wrongBookIdList;
    }

    public Map<Integer, LocalDrawTopic> getLocalDrawTopicMap() {
        return localMap;
    }

    public PracticeCardCache getCache() {
        return cache;
    }

    /**
     * Sends the topic list as a Gson JSON string, not as a Serializable, and uses request code 1,
     * so the caller's onActivityResult sees the result built in finish under that code.
     */
    public static void startInstanceActivity(Activity activity, int type, List<Topic> list, Map<Integer, LocalDrawTopic> localMap, PracticeCardCache cache, boolean isToNext, Category category, int courseType, int startPosition) {
        Intent intent = new Intent();
        intent.setClass(activity, ResolveActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("courseType", courseType);
        intent.putExtra("localDrawTopicMap", (Serializable) localMap);
        if (list != null) {
            intent.putExtra("topicList", GsonUtils.toJson(list));
        }
        intent.putExtra("cache", cache);
        intent.putExtra("isToNext", isToNext);
        intent.putExtra("category", category);
        intent.putExtra("startPosition", startPosition);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Same launch as the full overload without courseType and startPosition, so onCreate falls
     * back to courseType 1 and start page 0.
     */
    public static void startInstanceActivity(Activity activity, int type, List<Topic> list, Map<Integer, LocalDrawTopic> localMap, PracticeCardCache cache, boolean isToNext, Category category) {
        Intent intent = new Intent();
        intent.setClass(activity, ResolveActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("localDrawTopicMap", (Serializable) localMap);
        if (list != null) {
            intent.putExtra("topicList", GsonUtils.toJson(list));
        }
        intent.putExtra("cache", cache);
        intent.putExtra("isToNext", isToNext);
        intent.putExtra("category", category);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Always opens in typeTopicDetail mode with editAble set to false, whatever list is passed.
     */
    public static void startInstanceActivity(Activity activity, List<Topic> list, Map<Integer, LocalDrawTopic> localMap, PracticeCardCache cache, boolean isToNext, Category category) {
        Intent intent = new Intent();
        intent.setClass(activity, ResolveActivity.class);
        intent.putExtra("type", ResolveActivity.typeTopicDetail);
        intent.putExtra("editAble", false);
        intent.putExtra("localDrawTopicMap", (Serializable) localMap);
        if (list != null) {
            intent.putExtra("topicList", GsonUtils.toJson(list));
        }
        intent.putExtra("cache", cache);
        intent.putExtra("isToNext", isToNext);
        intent.putExtra("category", category);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_layout);

        // Copies the saved playback speed into the static field on CardStudyActivity before any
        // video page is created.
        CardStudyActivity.playSpeed = SharedPreferencesUtil.getSpeedMode(this);

        postedMap = new HashMap<>();

        cache = (PracticeCardCache) getIntent().getSerializableExtra("cache");
        isToNext = getIntent().getBooleanExtra("isToNext", false);
        category = (Category) getIntent().getSerializableExtra("category");
        // A missing type falls back to typeErrorResolve, the mode that keeps only wrongly answered
        // topics.
        type = getIntent().getIntExtra("type", typeErrorResolve);
        courseType = getIntent().getIntExtra("courseType", 1);
        localMap = (Map<Integer, LocalDrawTopic>) getIntent().getSerializableExtra("localDrawTopicMap");
        startPosition = getIntent().getIntExtra("startPosition", 0);

        // Only the four resolve modes use the caller's answers; every other mode gets an empty
        // map, so each topic takes the not-wrong branch of the filtering loop below.
        if (type != typeAllResolve && type != typeErrorResolve && type != typeCollectionResolve && type != typeErrorHistory) {
            localMap = new LinkedHashMap<>();
        }
        // History and error-book modes read their topics from TempData under the typeHistory key,
        // not from the Intent.
        if (type == typeHistory || type == typeErrorBook) {
            topicList = TempData.getTopicList(typeHistory);
        } else if (type == typeErrorHistory) {
            // Keeps a history topic only if it has a user answer that differs from the trimmed
            // correct answer. For example, answer "A " with user answer "B" is kept; user answer
            // "A" or an empty one is dropped.
            topicList = TempData.getTopicList(typeHistory);
            List<Topic> tempList = new ArrayList<>();
            if (topicList != null) {
                for (Topic t : topicList
                ) {
                    if (!TextUtils.isEmpty(t.userAnswer) && !t.getAnswer().trim().equals(t.userAnswer)) {
                        tempList.add(t);
                    }
                }
            }
            topicList = tempList;
        } else {
            // When the Intent carries no list, or an empty one, the list falls back to TempData
            // under typeTempData.
            topicList = GsonUtils.fromJson(getIntent().getStringExtra("topicList"), new TypeToken<List<Topic>>() {
            }.getType());
            if (topicList == null || topicList.size() == 0) {
                topicList = TempData.getTopicList(typeTempData);
            }
        }

        // This override runs after the topic source has been chosen, so an error category still
        // loads by its original type but is filtered and labelled as typeErrorBook.
        if (category != null && category.getId() == Category.categoryError) {
            type = ResolveActivity.typeErrorBook;
        }

        originTopicList = new LinkedHashMap<>();

        titleView = findViewById(R.id.title_view);
        viewPager = findViewById(R.id.vp_pager);
        root = findViewById(R.id.root);
        moreLayout = findViewById(R.id.more_layout);
        share = findViewById(R.id.share);
        report = findViewById(R.id.report);
        moreLayout.setOnClickListener(this);
        share.setOnClickListener(this);
        report.setOnClickListener(this);
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        titleView.back.setImageResource(R.drawable.dn_back);

        titleView.setBackListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleView.setRight1(R.drawable.more_dark, new OnClickListener() {
            @Override
            public void onClick(View view) {
                moreLayout.setVisibility(View.VISIBLE);
            }
        });

        context = this;
        initSlidingMenu();


        // The answer card is added once, already hidden; showAnswerFragment, showNextPage and
        // onBackPressed only toggle its visibility and the isShowAnswer flag.
        answerFragment = new AnswerFragment();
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
                // The sliding menu can be dragged open only on the last page, and only for
                // collections, for history with a valid category, or for card categories; on every
                // other page its swipe is turned off.
                showTitle(fragmentList.get(position));
                if (position == fragmentList.size() - 1 && (type == ResolveActivity.typeCollection || ((type == ResolveActivity.typeHistory || type == ResolveActivity.typeErrorHistory) && invalidCategory()))) {
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                } else if (position == fragmentList.size() - 1 && category != null && category.getId() == Category.categoryTypeCard) {
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                } else {
                    slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                }
                // Topics of type 4 hide the title's more button.
                if (topicList.get(position).getType() == 4) {
                    titleView.right1.setVisibility(View.GONE);
                } else {
                    titleView.right1.setVisibility(View.VISIBLE);
                }

                // Stops every page's video first, then prepares the player only on the selected
                // page, so at most one page holds a live player.
                resetAllVideo();
                for (int i = 0; i < fragmentList.size(); i++) {
                    if (i == position) {
                        ((ResolveDetailFragment) fragmentList.get(i)).initPlayer();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


        // Keeps two pages on each side alive, so neighbouring fragments are not recreated on every
        // swipe.
        viewPager.setOffscreenPageLimit(2);

        fragmentList = new ArrayList<>();
        wrongBookIdList.clear();

        // Ends the screen with a toast when no topics were found; finish skips the write-back
        // because topicList is empty.
        if (topicList == null || topicList.size() == 0) {
            MyApplication.getMyApplication().toast("未找到题目", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        for (int i = 0; i < topicList.size(); i++) {
            Topic t = topicList.get(i);
            originTopicList.put(t.getId(), t);
            // A topic counts as wrong only if the local map holds a non-empty answer that differs
            // from the trimmed correct answer.
            if (localMap.get(t.getId()) != null && !TextUtils.isEmpty(localMap.get(t.getId()).getAnswer()) && !t.getAnswer().trim().equals(localMap.get(t.getId()).getAnswer().trim())) {
                if (type != typeCollectionResolve) {
                    // The fragment gets the topic's current index. After earlier removals, that
                    // index already points into the shortened list.
                    fragmentList.add(ResolveDetailFragment.newInstance(i, type));
                    wrongBookIdList.add(t.getId());
                } else {//收藏解析中只加入收藏
                    // Both branches apply the same rule in collection-resolve mode: only topics
                    // with collectionStatus 1 survive, whether or not they were answered wrongly.
                    if (t.collectionStatus == 1) {
                        fragmentList.add(ResolveDetailFragment.newInstance(i, type));
                    } else {
                        // Stepping i back by one rechecks the same slot, which now holds the next
                        // topic.
                        topicList.remove(i);
                        i = i - 1;
                    }
                }
            } else {
                if (type == typeErrorResolve) {
                    // 只保留答错的题，移除后下标回退
                    topicList.remove(i);
                    i = i - 1;
                } else if (type == typeErrorBook) {
                    // Error-book mode keeps every topic and records each as a wrong-book id,
                    // whether answered or not.
                    fragmentList.add(ResolveDetailFragment.newInstance(i, type));
                    wrongBookIdList.add(t.getId());
                } else {
                    if (type == typeCollectionResolve) {//收藏解析中只加入收藏
                        if (t.collectionStatus == 1) {
                            fragmentList.add(ResolveDetailFragment.newInstance(i, type));
                        } else {
                            topicList.remove(i);
                            i = i - 1;
                        }
                    } else {
                        fragmentList.add(ResolveDetailFragment.newInstance(i, type));
                    }
                }
            }
        }


        // Filtering can empty the list, for example an error review where every answer was right,
        // so this check ends the screen with a toast.
        if (fragmentList.size() == 0) {
            MyApplication.getMyApplication().toast("未找到相关题目", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);

        // With a single page, that page is also the last one, so this repeats onPageSelected's
        // rule for the first display, which fires no page-selected event.
        if (fragmentList.size() < 2 && (type == typeCollection || ((type == typeHistory || type == typeErrorHistory) && invalidCategory()))) {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        } else if (fragmentList.size() < 2 && category != null && category.getId() == Category.categoryTypeCard) {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        } else {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }

        // setCurrentItem does not call onPageSelected for the initial page, so the title is set
        // directly here.
        if (startPosition < topicList.size()) {
            viewPager.setCurrentItem(startPosition);
            showTitle(fragmentList.get(startPosition));
        } else {
            showTitle(fragmentList.get(0));
        }
        if (startPosition < topicList.size() && topicList.get(startPosition).getType() == 4) {
            titleView.right1.setVisibility(View.GONE);
        }

        setStatusBar(getResources().getColor(R.color.dn_white_d1a));
        initNightMode();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);
        // Registered here and unregistered in onDestroy; it re-applies night mode when the view
        // mode changes.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        // Announces a card-complete event with id 0 to local listeners each time this screen is
        // created.
        Intent intent = new Intent(Constant.ACTION_STUDY_CARD_COMPLETE);
        intent.putExtra("id", 0);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 1012 returns a chosen group id; the image is shared only if the share
                // dialog still exists and has produced a file path.
                case 1012:
                    String groupID = data.getStringExtra("id");
                    if (shareTopicDialog != null && !isFinishing()) {
                        String filePath = shareTopicDialog.path;
                        if (!TextUtils.isEmpty(filePath)) {
                            ShareBean shareBean = new ShareBean(ShareDialog.typeImg);
                            shareBean.filePath = shareTopicDialog.path;
                            ShareUtil.shareImg2Group(ResolveActivity.this, groupID, shareBean);
                        }
                    } else {
                        MyApplication.getMyApplication().toast("分享异常，请重试", Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }

    }

    /**
     * True for a category with a positive id or the smart-practice id; used together with the
     * history types to let the menu open on the last page.
     */
    public boolean invalidCategory() {
        return category != null && category.getId() != null && (category.getId() > 0 || category.getId() == Category.categoryIdSmart);
    }

    public boolean checkIsPosted(int topicId) {
        if (postedMap != null && postedMap.get(topicId) != null) {//已提交
            return postedMap.get(topicId);
        } else {
            return false;
        }
    }

    /**
     * Creates the map lazily, so a call before onCreate still records the topic as posted.
     */
    public void setisPosted(int topicId) {
        if (postedMap == null) {
            postedMap = new HashMap<>();
        }
        postedMap.put(topicId, true);
    }

    public void showAnswerFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // onResume is called by hand so the answer card refreshes its content each time it is
        // revealed.
        answerFragment.onResume();
        transaction.show(answerFragment);
        transaction.commit();
        isShowAnswer = true;
        showTitle(answerFragment);
    }

    private void resetAllVideo() {
        for (Fragment f : fragmentList
        ) {
            ((ResolveDetailFragment) f).resetVideo();
        }
    }

    /**
     * Every topic, including those removed by filtering, goes back through TempData under
     * typeResolveBack. Current topicList objects replace their earlier entries by id while keeping
     * the first-seen order. The result is always RESULT_OK; isFinish is added only when a menu
     * action finished the study step.
     */
    @Override
    public void finish() {

        Intent intent = new Intent();
        if (topicList != null && topicList.size() > 0) {
            for (Topic t : topicList
                    ) {
                originTopicList.put(t.getId(), t);
            }
            List<Topic> list = new ArrayList<>(originTopicList.values());
            if (list.size() > 0) {
                TempData.setTopicList(typeResolveBack, list);
                intent.putExtra("hasBackData", true);
            }
        }
        if (isFinishResult) {
            intent.putExtra("isFinish", true);
        }
        setResult(RESULT_OK, intent);
        DeviceUtil.hideSoftKeyboard(this, titleView);
        resetAllVideo();
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen stays on only while the activity is in the foreground, matching the flag
        // added in onResume.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops all page videos whenever the screen is no longer visible.
        resetAllVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        // Cancels any card-info or auto-create request still in flight, so its callback does not
        // call finish on a destroyed activity.
        if (cardInfoGet != null) {
            cardInfoGet.cancel();
        }
        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        super.onDestroy();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_VIEW_MODE_CHANGE.equals(intent.getAction())) {
                initNightMode();
            }
        }
    };


    /**
     * Despite its name, currentId is the page index to show, and it is ignored when it is not
     * below the adapter's count. When that page is already current, setCurrentItem fires no page
     * change, so the title and more button are refreshed by hand.
     */
    public void showNextPage(int currentId) {
        if (isShowAnswer) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(answerFragment);
            transaction.commit();
            isShowAnswer = false;
        }
        if (adapter.getCount() > currentId) {
            if (viewPager.getCurrentItem() == currentId) {
                showTitle(fragmentList.get(currentId));
                titleView.right1.setVisibility(topicList.get(currentId).getType() == 4 ? View.GONE : View.VISIBLE);
            }
            viewPager.setCurrentItem(currentId);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // With more than 40 topics, the superclass writes into a throwaway Bundle instead of
        // outState, so its saved state is not kept.
        if (topicList != null && topicList.size() > 40) {
            super.onSaveInstanceState(new Bundle());
        } else {
            super.onSaveInstanceState(outState);
        }

    }

    @Override
    public void onBackPressed() {
        // Back first leaves landscape, then closes the answer card, and only then asks the current
        // page's canGoBack before finishing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (isShowAnswer) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(answerFragment);
            transaction.commit();
            isShowAnswer = false;
            showTitle(fragmentList.get(viewPager.getCurrentItem()));
        } else if (((ResolveDetailFragment) fragmentList.get(viewPager.getCurrentItem())).canGoBack()) {
            finish();
        }
    }

    public void showTitle(Fragment fragment) {
        if (fragment instanceof AnswerFragment) {
            titleView.setTitle("答题卡");
            titleView.right1.setVisibility(View.GONE);
        } else if (fragmentList.size() == 1 || type == typeQuestion) {
            titleView.setTitle("答案解析");
        } else
            titleView.setTitle("答案解析" + "  (" + (viewPager.getCurrentItem() + 1) + "/" + getTopicList().size() + ")");
    }

    /**
     * The menu opens from the right and leaves half the screen visible: a 1080-pixel-wide display
     * gives a 540-pixel offset. onCreate resets its touch mode after the pages are built.
     */
    private void initSlidingMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.RIGHT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        slidingMenu.setBehindOffset(metrics.widthPixels / 2);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.sliding_menu_in_resolve);
        final TextView tv1 = slidingMenu.findViewById(R.id.button1);
        TextView tv2 = slidingMenu.findViewById(R.id.button2);
        tv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the step as complete, so finish adds isFinish to the result.
                isFinishResult = true;
                finish();
            }
        });
        // Course, mock and card categories hide the first button entirely.
        if (category != null && category.getId() != null && (category.getId() == Category.categoryIdSmallCourse || category.getId() == Category.categoryIdMock || category.getId() == Category.categoryTypeCard || category.getId() == Category.categoryTypeSpCard || category.getId() == Category.categoryTypeCard)) {
            tv1.setVisibility(View.GONE);
        }
        // The label follows the same branches as the click handler below: next section or done
        // when advancing a cache, relearn for a plain cache, otherwise chosen by type.
        if (cache != null && isToNext) {
            if (cache.getNextSimpleCard() != null) {
                tv1.setText("下一节");
            } else {
                tv1.setText("完成");
            }
        } else if (cache != null) {
            tv1.setText("重新学习");
        } else {
            if (type == ResolveActivity.typeCollection || type == ResolveActivity.typeNote) {
                tv1.setText("从头开始");
            } else if (type == ResolveActivity.typeErrorBook) {
                tv1.setText("换一批");
            } else {
                tv1.setText("继续练习");
            }
        }

        tv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before moving on, the current card is marked doneStudy inside the cached chapter
                // list.
                if (cache != null && isToNext) {
                    Card nextCard = cache.getNextSimpleCard();
                    if (nextCard != null) {
                        List<Card> cards = cache.getChapters();
                        for (Card card : cards
                                ) {
                            if (card.getId() == cache.getCard().getId()) {
                                card.setStatus(Card.doneStudy);
                            }
                        }
                        // A special next card starts its subjective exam through AutoCreateNet
                        // with a null callback, so this activity stays open.
                        if (nextCard.isSpCard()) {
                            if (autoCreateNet == null) {
                                autoCreateNet = new AutoCreateNet(null);
                            }
                            autoCreateNet.getSpCardSubjectiveExam(ResolveActivity.this, cache.getNextSimpleCard(), cache.getCourse(), cache.getChapters(), true);
                        } else {
                            // When the cache already holds the full next card, no network fetch is
                            // needed; the screen just finishes as complete.
                            if (cache.getNextCard() != null) {
                                isFinishResult = true;
                                finish();
                            } else {
                                // A locked next card, when studying ahead is not allowed, shows a
                                // hint whose confirm button finishes as complete; nothing is
                                // fetched.
                                if (nextCard.getStatus() == Card.locked && !CourseDetailActivity2.canStudy) {
                                    //提示
                                    DialogUtil.showFinishPlanFirstHint(ResolveActivity.this, new BaseHintDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            isFinishResult = true;
                                            finish();
                                        }
                                    });
                                    return;
                                }
                                if (cardInfoGet == null) {
                                    cardInfoGet = new CardInfoGet();
                                }
                                // Fetches the next card's details and finishes only on success; on
                                // failure the screen stays as it is.
                                cardInfoGet.getNextCardInfo(cache.getCard(), nextCard, remindDialog, new CardInfoGet.CallBack() {
                                    @Override
                                    public void callBack(JSONObject jsonObject) {

                                        isFinishResult = true;
                                        finish();
                                    }

                                    @Override
                                    public void failed() {

                                    }
                                });
                            }

                        }

                    } else {

                        isFinishResult = true;
                        finish(); //没有下一节数据
                    }
                } else if (cache != null) {

                    isFinishResult = true;
                    finish();
                } else {
                    // Created once with a callback that finishes as complete once a new practice
                    // set arrives.
                    if (autoCreateNet == null) {
                        autoCreateNet = new AutoCreateNet(new AutoCreateNet.CallBack() {
                            @Override
                            public void callBack(JSONObject jsonObject) {

                                isFinishResult = true;
                                finish();
                            }
                        });
                    }
                    // Collections and notes just restart at page 0 and close the menu, without any
                    // request.
                    if (type == ResolveActivity.typeCollection || type == ResolveActivity.typeNote) {
                        viewPager.setCurrentItem(0);
                        slidingMenu.toggle();
                    } else if (type == ResolveActivity.typeErrorBook) {
                        autoCreateNet.autoCreateByWrong(ResolveActivity.this, category);
                    } else {
                        // The smart-practice case sends a fresh Category that carries only the
                        // smart id and its name, not the incoming category.
                        if (category.getId() == Category.categoryIdSmart) {
                            Category cat = new Category();
                            cat.setId(Category.categoryIdSmart);
                            cat.setName("智能出题");
                            autoCreateNet.getPracticeTopic(context, cat); //出一套智能出题
                        } else {
                            autoCreateNet.getPracticeTopic(context, category); //出一套
                        }

                    }
                }
            }
        });

        // For card categories the second button is relabelled; its new listener does the same as
        // the one set above.
        if (category != null && category.getId() == Category.categoryTypeCard) {
            tv2.setText("返回听课");
            tv2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    isFinishResult = true;
                    finish();
                }
            });
        }
    }

    /**
     * Read only in finish, to decide whether the result carries isFinish.
     */
    private boolean isFinishResult = false;//true是完成结束解析 false是结束当前解析

    @Override
    protected void onMediaClick() {
        super.onMediaClick();
        // Only the visible page's video is reset on a media click; other pages are left as they
        // are.
        for (int i = 0; i < fragmentList.size(); i++) {
            if (i == viewPager.getCurrentItem()) {
                ((ResolveDetailFragment) fragmentList.get(i)).resetVideo();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                Topic topic = topicList.get(viewPager.getCurrentItem());
                // The share dialog gets the current topic and the user's local answer for it,
                // which is null when localMap has no entry; the dialog is kept so onActivityResult
                // can reuse its image path.
                shareTopicDialog = new ShareTopicDialog(ResolveActivity.this, topic, localMap.get(topic.getId()));
                shareTopicDialog.show();
                moreLayout.setVisibility(View.GONE);

                break;
            case R.id.report:
                Topic topic1 = topicList.get(viewPager.getCurrentItem());
                // Opens the report screen for the topic on the current page and hides the more
                // menu.
                SubTopicReportActivity.startInstanceActivity(this, topic1);
                moreLayout.setVisibility(View.GONE);
                break;
            // A tap on the more overlay itself just hides it.
            case R.id.more_layout:
                moreLayout.setVisibility(View.GONE);
                break;
        }
    }

    View root;

    private void initNightMode() {
    }

}
