/*
 * Shows recite topics one at a time in a NoScrollViewPager, each topic in its own
 * ReciteDetailFragment. The route fields pick the mode (cataType), subject and category. initView
 * builds the filter codes, asks the presenter for the first page and registers a receiver for
 * page-change broadcasts. Swipes, broadcasts and activity results move curPosition. Reaching the
 * last loaded topic requests the next page, which topicList or topicListImg appends through
 * initData, so topicList, fragmentList and imgUrlList stay aligned by index. Leaving a topic calls
 * postRecord, which sends a record only after the 3-second timer started by postStatus has fired.
 */
package com.sellatia.recite.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.recite.R;
import com.sellatia.recite.R2;
import com.sellatia.recite.ReciteKV;
import com.sellatia.util.record.time.TimeRecordManager;
import com.sellatia.recite.http.ReciteHttp;
import com.sellatia.recite.http.detail.DetailListResp;
import com.sellatia.recite.http.detail.TopicDetail;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.NoScrollViewPager;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the contract's View for ReciteDetailPresenter and as the click listener for the four
 * text-size options.
 */
public class ReciteDetailActivity extends BaseActivity
        implements ReciteDetailContract.View, View.OnClickListener {

    /**
     * onActivityResult matches this code; a RESULT_OK reply that carries curPosition moves the
     * pager to that topic.
     */
    public static final int REQUEST_CODE = 7001;

    @BindView(R2.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R2.id.title_view)
    TitleView titleView;
    @BindView(R2.id.setLayout)
    FrameLayout setLayout;
    @BindView(R2.id.text_size_small_tv)
    TextView textSizeSmallTv;
    @BindView(R2.id.text_size_middle_tv)
    TextView textSizeMiddleTv;
    @BindView(R2.id.text_size_big_tv)
    TextView textSizeBigTv;
    @BindView(R2.id.text_size_big_plus_tv)
    TextView textSizeBigPlusTv;
    /**
     * fragmentList, imgUrlList and topicList grow together in initData, so index i in each refers
     * to the same topic; the adapter reads fragmentList.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    ArrayList<String> imgUrlList = new ArrayList<>();
    ReciteFragmentAdapter adapter;
    List<TopicDetail> topicList = new ArrayList<>();
    /**
     * Index in topicList of the shown topic; swipes, the receiver and onActivityResult change it,
     * and postRecord reads it.
     */
    int curPosition = 0;
    /**
     * Number of loaded pages. 0 makes initView clear the lists and request page one; mode 2 asks
     * for pageNum + 1.
     */
    int pageNum = 0;
    String categoryName = "";
    int cataType = 1; //1-刷题模式下获取列表 2-图1-1-1模式下获取列表 3-刷错题模式下获取列表 4-斩断模式下获取列表 5-收藏模式下获取列表 6-刷对题模式下获取列表 7-未标记下获取列表
    int lawType = 2; //科目类型
    int categoryId = 0; //类目id
    /**
     * Used only in the title; in modes 4 to 7 getCategoryNum's result replaces the injected value.
     */
    int totalCount = 0; //题目总数
    /**
     * Filter codes sent with every list and count request, rebuilt from cataType in initView.
     */
    List<Integer> typeList = new ArrayList<>();

    private ReciteDetailContract.Presenter mPresenter;
    /**
     * Id of the last topic a next-page request was keyed on, null for the first request; the swipe
     * path compares it to avoid requesting the same page twice.
     */
    Integer topicId;
    TopicDetail currTopicDetail;

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:showCurLoading");
        // Loading UI is left alone once the activity is finishing.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    private void initPresenter() {

        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:initPresenter");
        mPresenter = new ReciteDetailPresenter(this);

        mPresenter.init();
        initView();
    }

    Handler postHandler;
    Runnable postRunnable;
    /**
     * postRecord runs only while canPost is true. postStatus clears it, and postRunnable sets it
     * again after 3 seconds.
     */
    boolean canPost = false;
    /**
     * Moves to the position carried by an ACTION_RECITE_PAGER_CHANGE broadcast. A missing extra
     * (-1) or an index outside fragmentList is ignored, as is a finishing or destroyed activity.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_RECITE_PAGER_CHANGE.equals(intent.getAction())) {
                final int position = intent.getIntExtra("position", -1);
                if (position >= 0 && position < fragmentList.size() &&
                        viewPager != null && !isFinishing() && !isDestroyed()) {
                    runOnUiThread(() -> {
                        // Records the topic being left before curPosition changes; postStatus then
                        // restarts the 3-second wait for the new one.
                        postRecord(curPosition);
                        // topicList and topicListImg clear this flag first, and initData returns
                        // early while it is still set.
                        isLoading = true;
                        curPosition = position;
                        viewPager.setCurrentItem(curPosition);

                        postStatus();
                        titleView.setTitle(String.format("%s %s/%s", categoryName, (curPosition + 1), totalCount));
                        // Landing on the last loaded topic asks for the next page keyed on that
                        // topic's id; no comparison with the previous topicId is made on this
                        // path.
                        if (curPosition == topicList.size() - 1) {
                            topicId = topicList.get(curPosition).getTopicId();
                            // Mode 2 pages by number and sends pageNum + 1; the other modes page
                            // by the last topicId.
                            if (cataType == 2) { //图1-1-1
                                mPresenter.listTopicImg(lawType, categoryId, topicId, pageNum + 1, typeList, false);
                            } else {
                                mPresenter.listTopic(lawType, categoryId, topicId, typeList, false);
                            }
                        }
                    });
                }
            }
        }
    };

    private void initView() {

        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:initView");

        // pageNum is still 0 on first set-up, so the pager starts with no fragments.
        if (pageNum == 0) {
            fragmentList.clear();
        }

        titleView.setBackListener(R.drawable.ic_back_black, v -> {
            LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:lambda$initView$0");
            onBackPressed();
        });
        // The right title icon shows or hides the text-size panel.
        titleView.right1.setImageResource(R.drawable.ic_set_black);
        titleView.right1.setVisibility(View.VISIBLE);
        titleView.right1.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:lambda$initView$1");
            if (setLayout.getVisibility() == View.VISIBLE) {
                setLayout.setVisibility(View.GONE);
            } else {
                setLayout.setVisibility(View.VISIBLE);
            }
        });

        textSizeSmallTv.setOnClickListener(this);
        textSizeMiddleTv.setOnClickListener(this);
        textSizeBigTv.setOnClickListener(this);
        textSizeBigPlusTv.setOnClickListener(this);
        // Highlights the saved size before any option is clicked.
        refreshTextSizeStatus();

        adapter = new ReciteFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // direction -1 goes back and 1 goes forward; any other value does nothing.
        viewPager.setTouchListener(direction -> {

            LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:lambda$initView$3");
            // Outside modes 1 and 2, swiping is blocked until setSlideTag marks the current topic.
            // initData resets that flag to false for every new topic.
            if (cataType != 1 && cataType != 2) { //非刷题模式
                if (curPosition >= 0 && curPosition < topicList.size()) { //当前对象
                    if (!topicList.get(curPosition).isSlide()) {
                        return;    //未标记
                    }
                }
            }
            if (direction == -1) {
                //向左
                postRecord(curPosition);
                // At index 0 only a toast shows, but the record above has already been posted.
                if (curPosition <= 0) {
                    ToastUtils.showShort("已经是第一题了~");
                } else {
                    viewPager.setCurrentItem(--curPosition);
                    postStatus();
                    titleView.setTitle(String.format("%s %s/%s", categoryName, (curPosition + 1), totalCount));
                }

            } else if (direction == 1) {
                //向右
                if (curPosition >= topicList.size() - 1) {
                    // A forward swipe on the last loaded topic opens the completion dialog. Type 0
                    // closes this screen and opens the map route with the same five extras, and
                    // type 1 only closes it.
                    new ReciteCompleteDialog(ReciteDetailActivity.this, type -> {
                        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:lambda$null$2");
                        // Records before leaving; if this call sends, the repeat inside
                        // onBackPressed finds canPost already cleared.
                        postRecord(curPosition);
                        if (type == 0) {
                            onBackPressed();
                            ARouter.getInstance()
                                    .build("/RECITE/RECITE_DETAIL_ACT_MAP")
                                    .withString("categoryName", categoryName)
                                    .withInt("cataType", cataType)
                                    .withInt("lawType", lawType)
                                    .withInt("categoryId", categoryId)
                                    .withInt("totalCount", totalCount)
                                    .navigation();
                        } else if (type == 1) {
                            onBackPressed();
                        }
                    }).show();
                } else {
                    postRecord(curPosition);
                    isLoading = true;
                    viewPager.setCurrentItem(++curPosition);

                    postStatus();
                    titleView.setTitle(String.format("%s %s/%s", categoryName, (curPosition + 1), totalCount));
                    // Example: with 20 topics loaded, moving to index 19 requests the page after
                    // topic 19's id, unless topicId already holds that id from an earlier request.
                    if (curPosition == topicList.size() - 1 &&
                            (topicId == null || !topicId.equals(topicList.get(curPosition).getTopicId()))) {
                        topicId = topicList.get(curPosition).getTopicId();
                        if (cataType == 2) { //图1-1-1
                            mPresenter.listTopicImg(lawType, categoryId, topicId, pageNum + 1, typeList, false);
                        } else {
                            mPresenter.listTopic(lawType, categoryId, topicId, typeList, false);
                        }
                    }
                }
            }
        });
        // The pager keeps up to 5 pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(5);

        curPosition = 0;

        typeList.clear();
        // Modes 1 and 2 send [1], mode 3 sends [4, 8, 16], and modes 4 to 7 send 2, 4, 8 or 16 in
        // that order; any other cataType sends an empty list.
        switch (cataType) {
            case 1:
                typeList.add(1);
                break;
            case 2:
                typeList.add(1);
                break;
            case 3: //做错的题目筛选
                typeList.add(4);
                typeList.add(8);
                typeList.add(16);
                break;
            case 4: //斩断模式下获取列表
                typeList.add(2);
                break;
            case 5: //收藏模式下获取列表
                typeList.add(4);
                break;
            case 6: //刷对的题目
                typeList.add(8);
                break;
            case 7: //没刷的题目
                typeList.add(16);
                break;
        }

        // Only the first set-up resets state and requests page one with the flag true; later pages
        // come from the swipe and broadcast paths with false.
        if (pageNum == 0) {
            topicId = null;
            topicList.clear();
            imgUrlList.clear();
            topicList = new ArrayList<>();
            if (cataType == 2) { //图1-1-1
                mPresenter.listTopicImg(lawType, categoryId, topicId, pageNum + 1, typeList, true);
            } else {
                mPresenter.listTopic(lawType, categoryId, topicId, typeList, true);
            }
            // Modes 4 to 7 fetch the real total. A total of 0 or less shows a toast and leaves;
            // the other modes keep the totalCount passed in.
            if (cataType == 4 || cataType == 5 || cataType == 6 || cataType == 7) {
                ReciteHttp.getCategoryNum(this.getSelfLifeCycle(0), UserRouterService.getUserId(),
                        lawType, categoryId, typeList)
                        .subscribe(new ApiObserver<BaseResponse<Integer>>() {
                            @Override
                            public void apiSuc(BaseResponse<Integer> response) {
                                if (response.getData() != null) {
                                    totalCount = response.getData();
                                }
                                titleView.setTitle(categoryName + " 1/" + totalCount);
                                if (totalCount <= 0) {
                                    ToastUtils.showShort("本章节暂无更多题目");
                                    onBackPressed();
                                }
                            }

                            @Override
                            public void apiError(BaseResponse<Object> response) {
                                ResponseCodeDeal.dealHttpResponse(response);
                            }
                        });
            } else {
                titleView.setTitle(categoryName + " 1/" + totalCount);
            }
        }
        // The receiver is registered on the context rather than through LocalBroadcastManager, and
        // onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_RECITE_PAGER_CHANGE);
        if (receiver != null) {
            registerReceiver(receiver, filter);
        }

        // Starts the 3-second timer for the first topic.
        postStatus();
    }

    //停留3秒后才允许提交记录
    private void postStatus() {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:postStatus");
        // Cleared at once, so leaving a topic early sends nothing.
        canPost = false;
        if (postHandler == null) {
            postHandler = new Handler();
        }
        // One runnable is reused so removeCallbacks can cancel a pending timer; each call restarts
        // the full 3 seconds.
        if (postRunnable == null) {
            postRunnable = () -> {
                LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:lambda$postStatus$4");
                canPost = true;
            };
        }
        postHandler.removeCallbacks(postRunnable);
        postHandler.postDelayed(postRunnable, 3000L);
    }

    boolean isLoading = false;

    /**
     * Sets the flag that allows swiping in modes 3 to 7; a position at or past the end of
     * topicList is ignored.
     */
    public void setSlideTag(int position, boolean isSlide) {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:setSlideTag");
        if (topicList != null && topicList.size() > position) {
            if (topicList.get(position) != null) {
                topicList.get(position).setSlide(isSlide);
            }
        }
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:initialize");
        initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_detail);
        // Injection must come before initialize, because initView reads cataType, lawType and
        // categoryId; ButterKnife must bind before it too, since initView uses the views.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:onResume");
        super.onResume();
        // Study time is tracked per lawType from resume until pause.
        TimeRecordManager.getInstance().startType(lawType);
    }

    @Override
    protected void onPause() {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:onPause");
        super.onPause();
        TimeRecordManager.getInstance().end();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:onDestroy");
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (mPresenter != null) {
            // Releases the presenter after the receiver is gone.
            mPresenter.destroy();
        }
    }

    public ArrayList<String> getImgUrlList() {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:getImgUrlList");
        return imgUrlList;
    }

    public int getLawType() {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:getLawType");
        return lawType;
    }

    @Override
    public void topicList(List<TopicDetail> list) {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:topicList");
        isLoading = false;
        if (list != null && list.size() != 0) {
            pageNum++;
            initData(list);
        } else {
            // An empty or failed page lets the last topic ask again when it is reached again.
            topicId = null;
            // Leaves only when nothing has been loaded; an empty later page keeps the screen open.
            if (topicList == null || topicList.size() == 0) { //无全部类目数据
                ToastUtils.showShort("本章节暂无更多题目");
                onBackPressed();
            }
        }
    }

    /**
     * Appends one page. Each fragment's index is the topic's future place in topicList, because
     * topicList grows only after the loop: with 20 topics loaded, the page's first item gets index
     * 20.
     */
    private void initData(List<TopicDetail> list) {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:initData");
        // Returns while a load is marked in progress, and after finish, so no fragments are added
        // to a closing activity.
        if (isLoading) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            TopicDetail topicDetail = list.get(i);
            topicDetail.setSlide(false);
            fragmentList.add(ReciteDetailFragment.newInstance(topicList.size() + i, cataType, topicDetail));
            imgUrlList.add(topicDetail.getMemoryUrl());
        }
        topicList.addAll(list);
        if (adapter != null) {
            // Lets the pager pick up the new fragments.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void topicListImg(DetailListResp resp) {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:topicListImg");
        isLoading = false;
        if (resp == null) {
            topicId = null;
            return;
        }
        pageNum = resp.getPageNum();
        if (resp.getList() != null && resp.getList().size() != 0) {
            initData(resp.getList());
        } else {
            topicId = null;
            if (topicList == null || topicList.size() == 0) { //无全部类目数据
                ToastUtils.showShort("本章节暂无更多题目");
                onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {

        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:onClick");
        int i = v.getId();
        if (i == R.id.text_size_small_tv) {
            ReciteKV.saveTextSize(0);

        } else if (i == R.id.text_size_middle_tv) {
            ReciteKV.saveTextSize(1);

        } else if (i == R.id.text_size_big_tv) {
            ReciteKV.saveTextSize(2);

        } else if (i == R.id.text_size_big_plus_tv) {
            ReciteKV.saveTextSize(3);

        }

        if (setLayout.getVisibility() == View.VISIBLE) {
            setLayout.setVisibility(View.GONE);
        }

        refreshTextSizeStatus();

        // Sent through LocalBroadcastManager, unlike the page-change action, which the receiver
        // takes through the context.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constant.ACTION_RECITE_VIEW_CHANGE));
    }

    /**
     * The saved index selects a view by its place in the array; a value outside 0 to 3 leaves all
     * four unhighlighted.
     */
    private void refreshTextSizeStatus() {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:refreshTextSizeStatus");
        TextView[] textViews = {
                textSizeSmallTv,
                textSizeMiddleTv,
                textSizeBigTv,
                textSizeBigPlusTv
        };

        int status = ReciteKV.getTextSize();

        for (int i = 0; i < textViews.length; i++) {
            if (i == status) {
                textViews[i].setBackgroundResource(R.drawable.shape_round16_blue);
                textViews[i].setTextColor(getResources().getColor(R.color.white));
            } else {
                textViews[i].setBackgroundResource(R.drawable.shape_round16_f5);
                textViews[i].setTextColor(getResources().getColor(R.color.text_black_262937));
            }
        }
    }


    /**
     * Sends the study record for the topic at position, for swipes, broadcasts, the completion
     * dialog and back presses.
     */
    public void postRecord(int position) {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:postRecord");

        // Nothing is sent unless the topic stayed on screen for 3 seconds.
        if (!canPost) {
            return;
        }

        if (position < 0 || position >= topicList.size()) {
            return;
        }

        // The fragment's TopicDetail, when it has one, is used in place of the list entry.
        currTopicDetail = topicList.get(position);
        if (position < fragmentList.size()) {
            if (((ReciteDetailFragment) fragmentList.get(position)).getTopicDetail() != null) {
                currTopicDetail = ((ReciteDetailFragment) fragmentList.get(position)).getTopicDetail();
            }
        }

        if (currTopicDetail == null) {
            return;
        }

        // Each card with a keyword adds 1 for known, 0 for not known and -1 for any other value;
        // cards without a keyword are skipped. Example: know values 1 and 2 with keywords, plus
        // one blank keyword, give [1, -1].
        List<Integer> partList = new ArrayList<>();
        if (currTopicDetail.getCardVoList() != null) {
            for (TopicDetail.CardVo part : currTopicDetail.getCardVoList()) {
                if (!TextUtils.isEmpty(part.getKeyWord())) {
                    if (part.getKnow() == 1) {
                        partList.add(1);
                    } else if (part.getKnow() == 0) {
                        partList.add(0);
                    } else {
                        partList.add(-1);
                    }
                }
            }
        }

        // Cleared before sending, so a second call during the same stay sends nothing.
        canPost = false;
        // Holds this topic for the async reply, since currTopicDetail may change before the reply
        // arrives.
        final TopicDetail recordDetail = currTopicDetail;

        // Mode 2 posts to the image endpoint and the other modes to the plain one; the boolean
        // argument is true for every mode except 1.
        if (cataType == 2) { //图1-1-1
            ReciteHttp.postReciteRecordImg(getSelfLifeCycle(new Object()),
                    UserRouterService.getUserId(),
                    lawType, currTopicDetail.getTopicId(), cataType != 1, partList)
                    .subscribe(new ApiObserver<BaseResponse<Object>>() {
                        @Override
                        public void apiSuc(BaseResponse<Object> response) {
                            // On success the topic's count rises by one and the updated detail
                            // goes back to its fragment.
                            recordDetail.setNum(1 + recordDetail.getNum());
                            if (position < fragmentList.size() &&
                                    ((ReciteDetailFragment) fragmentList.get(position)).getTopicDetail() != null) {
                                ((ReciteDetailFragment) fragmentList.get(position))
                                        .setTopicDetail(recordDetail);
                            }
                        }

                        @Override
                        public void apiError(BaseResponse<Object> response) {
                            ResponseCodeDeal.dealHttpResponse(response);
                        }
                    });
        } else {
            ReciteHttp.postReciteRecord(getSelfLifeCycle(new Object()),
                    UserRouterService.getUserId(),
                    lawType, currTopicDetail.getTopicId(), cataType != 1, partList)
                    .subscribe(new ApiObserver<BaseResponse<Object>>() {
                        @Override
                        public void apiSuc(BaseResponse<Object> response) {
                            // Same success handling as the mode 2 branch.
                            recordDetail.setNum(1 + recordDetail.getNum());
                            if (position < fragmentList.size() &&
                                    ((ReciteDetailFragment) fragmentList.get(position)).getTopicDetail() != null) {
                                ((ReciteDetailFragment) fragmentList.get(position))
                                        .setTopicDetail(recordDetail);
                            }
                        }

                        @Override
                        public void apiError(BaseResponse<Object> response) {
                            ResponseCodeDeal.dealHttpResponse(response);
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {

        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:onBackPressed");
        // Records the current topic before leaving.
        postRecord(curPosition);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailActivity","method:onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK reply moves the pager to curPosition when it is below fragmentList's size,
        // and a missing extra means 0. This path neither records the topic left nor restarts the
        // timer.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    int position = data.getIntExtra("curPosition", 0);
                    if (viewPager != null && fragmentList.size() > position) {
                        curPosition = position;
                        viewPager.setCurrentItem(curPosition);
                        titleView.setTitle(String.format("%s %s/%s", categoryName, (curPosition + 1), totalCount));
                    }
                }
            }
        }
    }
}
