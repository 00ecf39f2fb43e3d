/*
 * Runs a course screen that plays a video, shows a catalog tab and a materials tab, and lets the
 * user mark chapter cards as done. onCreate binds the views and calls initialize(), which sets up
 * the presenter, tabs and listeners and then asks the presenter for course access. The answer
 * reaches courseAuthResult, which stores it in auth and requests the course detail and the PDF
 * list; getCourseDetail fills the header and groups cards by chapter for the clock view, and
 * getCoursePdfList caches the PDFs for the materials tab. The presenter callbacks cast entries of
 * fragmentList by index, so initTabLayout must run before any of them arrive.
 */
package com.sellatia.course.netdisk;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.MergeHttp;
import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.baidunetdisk.utils.FragmentPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.bean.ChapterBean;
import com.sellatia.bean.ChapterCardsBean;
import com.sellatia.bean.CoursePdf;
import com.sellatia.course.R;
import com.sellatia.course.R2;
import com.sellatia.course.bean.CourseCard;
import com.sellatia.course.detail.CourseDetailFragment;
import com.sellatia.course.detail.DetailContract;
import com.sellatia.course.detail.DetailPresenter;
import com.sellatia.course.dialog.ClockSucDialog;
import com.sellatia.course.dialog.NetDiskCourseTipsDialog;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.course.http.detail.StudyRecordReq;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.util.record.time.AllRequest;
import com.sellatia.widget.dialog.DialogHint;
import com.sellatia.widget.flowplay.FloatingView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NetDiskCourseActivity extends BaseActivity implements DetailContract.View {

    @BindView(R2.id.video_view)
    PlayVideoView videoView;
    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.tv_course_title)
    TextView tvCourseTitle;
    @BindView(R2.id.iv_notice)
    ImageView ivNotice;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R2.id.view_page)
    ViewPager viewPage;
    @BindView(R2.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R2.id.tv_rate)
    TextView tvRate;
    @BindView(R2.id.tv_go_clock)
    TextView tvGoClock;
    @BindView(R2.id.course_clock_in_layout)
    View courseClockInLayout;
    @BindView(R2.id.course_clock_layout)
    NetDiskCourseClockView courseClockLayout;
    @BindView(R2.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R2.id.top_layout)
    ConstraintLayout topLayout;
    @BindView(R2.id.tv_course_rate)
    TextView tvCourseRate;

    /**
     * Index 0 holds the catalog fragment and index 1 the CourseDetailFragment; getCourseDetail,
     * getCoursePdfUrl and the page listener cast by these indexes, so the order in initTabLayout
     * must not change.
     */
    List<FragmentPagerAdapter.PageItem> fragmentList = null;
    FragmentPagerAdapter adapter;
    /**
     * A value of 0 means no plan: checkCourseAuth then gets null, and saveStudyRecord sends
     * coursePkgId with type 2 instead of planId with type 1.
     */
    int planId = 0;
    int coursePkgId = 0;
    int courseId = 0;

    /**
     * This one list instance is handed to the materials fragment each time page 1 is selected, and
     * getCoursePdfList refills it in place.
     */
    List<CoursePdf> coursePdfList = new ArrayList<>();

    /**
     * Lets onResume skip its access check on the first resume, because initialize() has already
     * made that request.
     */
    boolean isFirst = true;
    private DetailContract.Presenter mPresenter;
    /**
     * Holds the name of the last card with isLearn 1 in iteration order; it is not reset between
     * loads, so it keeps the old name if no card is learned.
     */
    String learnedCardName = "";
    /**
     * Counts getCoursePdfUrl callbacks, failed ones included.
     */
    int pdfUrlCount = 0;

    /**
     * Called after a successful clock-in with the last selected card: shows the success dialog and
     * records that card as studied.
     */
    private void clockSucToTest(int cardId, String cardName) {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:clockSucToTest");
        new ClockSucDialog(this, cardId, courseId).show();
        saveStudyRecord(cardId, cardName);
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:initPresenter");
        mPresenter = new DetailPresenter(this);
        mPresenter.init();
    }

    private void initTabLayout() {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:initTabLayout");
        // The page order here fixes the indexes that the rest of the activity casts against.
        fragmentList = new ArrayList<>();
        fragmentList.add(new FragmentPagerAdapter.PageItem("目录", NetDiskCourseCatalogFragment.newInstance()));
        fragmentList.add(new FragmentPagerAdapter.PageItem("资料", CourseDetailFragment.newInstance(1)));

        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPage.setAdapter(adapter);

        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pushes the cached PDF list on every selection of the materials page, so the
                // fragment shows whatever getCoursePdfList loaded most recently.
                if (i == 1) {
                    ((CourseDetailFragment) (fragmentList.get(1).fragment)).setLectureList(coursePdfList);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tabLayout.setViewPager(viewPage);
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:initialize");
        // Files opened through the net-disk manager singleton are routed to the file reader page
        // with their path.
        BaiduNetDiskManager.getInstance().setOpenFileListener(s -> {
            LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:lambda$initialize$0");
            ARouter.getInstance().build("/APP/FILE_READER_ACT_MAP").withString("filePath", s).navigation();
        });
        // The presenter must exist before this method calls checkCourseAuth further down.
        initPresenter();
        initTabLayout();

        // The status bar is transparent and content draws under it, so the top bar is pushed down
        // by the status bar height.
        topLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        setStatusBarFullTransparent(false);

        // The player's back button first leaves full screen, and only otherwise acts like the
        // system back key.
        videoView.setOnBackClick(() -> {
            LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:lambda$initialize$1");
            if (videoView.isFullScreen()) {
                videoView.verticalScreen();
            } else {
                onBackPressed();
            }
        });

        // The result arrives in courseAuthResult, which starts the detail and PDF loads.
        mPresenter.checkCourseAuth(coursePkgId, planId == 0 ? null : planId);
        refreshBaiduNetDiskAuthStatus();


        // Swaps the course content for the card selection view; every exit path of the callback
        // below swaps them back.
        tvGoClock.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:lambda$initialize$2");
            courseClockInLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            courseClockLayout.setVisibility(View.VISIBLE);
        });
        courseClockLayout.setClockCallbck(new NetDiskCourseClockView.ClockCallback() {
            @Override
            public void clickDel() {
                courseClockInLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                courseClockLayout.setVisibility(View.GONE);
            }

            @Override
            public void clickClockSuc(List<ChapterCardsBean> cardIds) {
                // An empty selection shows a toast and sends nothing.
                if (cardIds != null && cardIds.size() <= 0) {
                    ToastUtils.showShort("至少选择一个完成的章节");
                    return;
                }
                AllRequest allRequest = new AllRequest();
                List<AllRequest.Card> cardList = new ArrayList<>();
                // mockType is 1 when the app type is 1, and 2 for any other type.
                allRequest.mockType = AppRouterService.getCurAppType() != 1 ? 2 : 1;
                // Builds one upload entry per selected card, each with zero time spent.
                for (ChapterCardsBean cardIdsBean : cardIds) {
                    AllRequest.Card c = new AllRequest.Card();
                    c.cardId = cardIdsBean.getId();
                    c.courseId = courseId;
                    c.ruserId = UserRouterService.getUserId();
                    c.useTime = 0;
                    cardList.add(c);
                }
                allRequest.cardArray = cardList;
                MergeHttp.uploadAll(allRequest).subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiError(BaseResponse<Object> data) {
                        ResponseCodeDeal.dealHttpResponse(data);
                    }

                    @Override
                    public void apiSuc(BaseResponse<Object> data) {
                        courseClockInLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.VISIBLE);
                        courseClockLayout.setVisibility(View.GONE);

                        // Reloads the detail so progress and learned marks reflect the upload,
                        // then records the last card in the list; for selected cards [A, B, C],
                        // C's id and name are used.
                        mPresenter.getCourseDetailById(courseId, coursePkgId);
                        clockSucToTest(cardIds.get(cardIds.size() - 1).getId(), cardIds.get(cardIds.size() - 1).getName());
                    }
                });
            }

            @Override
            public void clickClockNo() {
                courseClockInLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                courseClockLayout.setVisibility(View.GONE);
            }

            @Override
            public void clickQuestion(ChapterCardsBean bean) {
                // A card with an exam record offers a retry, which opens the topic without saving
                // a study record, or a view of the old result, which saves one. A card without a
                // record saves one and opens the topic.
                if (bean.getTopicCardRecordDto() != null && bean.getTopicCardRecordDto().getExamId() != null) {
                    DialogHint.showDialog(NetDiskCourseActivity.this, "提示", "你已作答过该题目，你可以选再做一次或者查看上次记录", "再做一次", "查看上次结果", () -> {
                        AppRouterService.goCourseTopic(NetDiskCourseActivity.this, GsonUtils.toJson(course), GsonUtils.toJson(bean));
                    }, () -> {
                        saveStudyRecord(bean.getId(), bean.getName());
                        AppRouterService.getHybridRecord(NetDiskCourseActivity.this, "", bean.getTopicCardRecordDto().getExamId(), false);
                    });
                } else {
                    saveStudyRecord(bean.getId(), bean.getName());
                    AppRouterService.goCourseTopic(NetDiskCourseActivity.this, GsonUtils.toJson(course), GsonUtils.toJson(bean));
                }
            }
        });
    }

    /**
     * Posts a study record for one card; errors go to ResponseCodeDeal and success is ignored.
     * With planId 0 and coursePkgId 15 it sends id 15 and type 2; with planId 7 it sends id 7 and
     * type 1. The course type is always 2.
     */
    private void saveStudyRecord(int cardId, String cardName) {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:saveStudyRecord");
        StudyRecordReq req = new StudyRecordReq();
        req.setCardId(cardId);
        req.setCardName(cardName);
        req.setCourseId(courseId);
        req.setRuserId(UserRouterService.getUserId());
        req.setCoursePackId(coursePkgId);
        req.setId(planId == 0 ? coursePkgId : planId);
        req.setType(planId == 0 ? 2 : 1);
        req.setCourseType(2);
        CourseHttp.saveStudyRecord(req).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiError(BaseResponse<Object> data) {
                ResponseCodeDeal.dealHttpResponse(data);
            }

            @Override
            public void apiSuc(BaseResponse<Object> data) {

            }
        });
    }

    /**
     * Access level from the presenter: 2 sets isLock 2 on every card and PDF, and any other value
     * sets isLock 1.
     */
    Integer auth = 0;


    @Override
    public void courseAuthResult(Integer result) {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:courseAuthResult");
        auth = result;
        // Both loads start only after auth is stored, so the lock values they apply use the latest
        // access result.
        mPresenter.getCourseDetailById(courseId, coursePkgId);
        mPresenter.getCoursePdfList(courseId);
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:getSelfLifeCycle");
        // Presenter requests are tied to this activity and dropped when it is destroyed.
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:showCurLoading");
        // Skips the loading overlay once the activity is finishing.
        if (!this.isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:disCurLoading");
        if (!this.isFinishing()) {
            removeLoading();
        }
    }

    /**
     * Kept so the topic page can be opened with the course serialized to JSON.
     */
    CourseCard course;

    public CourseCard getCourse() {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:getCourse");
        return course;
    }

    @Override
    public void getCourseDetail(CourseCard course) {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:getCourseDetail");
        this.course = course;
        // The field is assigned before the UI work, so a null course clears it even though nothing
        // on screen changes.
        runOnUiThread(() -> {
            LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:lambda$getCourseDetail$4");
            if (course == null) {
                return;
            }
            if (course.getCourseInfo() != null) {
                tvCourseTitle.setText(course.getCourseInfo().getName());
                // The rate is a fraction cut down to an int percent: 0.456 becomes 45, shown as
                // "45%".
                progressBar.setProgress((int) (course.getCourseInfo().getRate() * 100));
                tvRate.setText((int) (course.getCourseInfo().getRate() * 100) + "%");
                ((NetDiskCourseCatalogFragment) (fragmentList.get(0).fragment)).setDescUrl(course.getCourseInfo().getDescUrl());
                ivNotice.setVisibility(View.VISIBLE);
                ivNotice.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:lambda$null$3");
                    new NetDiskCourseTipsDialog(NetDiskCourseActivity.this, course.getCourseInfo().getDescUrl()).show();
                });
            }

            // The first pass collects each chapter once, in first-seen order; the second pass adds
            // each card to its chapter. Cards (c1, ch1), (c2, ch2), (c3, ch1) give ch1: [c1, c3]
            // and ch2: [c2].
            if (course.getChapterCards() != null) {
                List<ChapterBean> chapterBeans = new ArrayList<>();
                Set<Integer> idSet = new HashSet<>();
                for (ChapterCardsBean bean : course.getChapterCards()) {
                    if (idSet.add(bean.getChapterId())) {
                        chapterBeans.add(new ChapterBean(bean.getChapterId(), bean.getChapterName()));
                    }
                }

                for (ChapterCardsBean bean : course.getChapterCards()) {
                    for (ChapterBean chapterBean : chapterBeans) {
                        // This runs once per chapter for each card, but it always sets the same
                        // value.
                        bean.setIsLock(auth == 2 ? 2 : 1);
                        if (bean.getChapterId() == chapterBean.getChapterId()) {
                            chapterBean.getCardsBeanList().add(bean);
                            if (bean.getIsLearn() == 1) {
                                learnedCardName = bean.getName();
                            }
                        }
                    }
                }
                tvCourseRate.setText("学习进度：" + learnedCardName);
                courseClockLayout.resetList(chapterBeans);
            }
        });
    }

    @Override
    public void getCoursePdfList(List<CoursePdf> coursePdfList) {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:getCoursePdfList");
        // A null list leaves the cache empty. The materials tab only gets the new contents the
        // next time its page is selected.
        this.coursePdfList.clear();
        if (coursePdfList != null) {
            for (CoursePdf coursePdf : coursePdfList) {
                coursePdf.setIsLock(auth == 2 ? 2 : 1);
            }
            this.coursePdfList.addAll(coursePdfList);
        }

    }

    @Override
    public void getCoursePdfUrlList(List<CoursePdf> list) {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:getCoursePdfUrlList");
    }

    /**
     * Result of getPdfDetail: a null PDF shows a failure toast, and otherwise the row at the same
     * position in the materials tab is refreshed.
     */
    @Override
    public void getCoursePdfUrl(CoursePdf coursePdf, int position) {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:getCoursePdfUrl");
        pdfUrlCount++;
        if (coursePdf == null) {
            ToastUtils.showShort("获取失败");
            return;
        }
        ((CourseDetailFragment) (fragmentList.get(1).fragment)).refreshLectureListItem(coursePdf, position);
    }

    /**
     * Entry point for loading one PDF's address; the presenter replies through getCoursePdfUrl
     * with the same position.
     */
    public void getPdfDetail(CoursePdf coursePdf, int position) {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:getPdfDetail");
        mPresenter.getCoursePdfUrl(coursePdf, position);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_disk_course);
        // Fills the @BindView fields, which initialize() needs, so it must come after
        // setContentView and before initialize().
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        initialize();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:onDestroy");
        super.onDestroy();
        if (mPresenter != null) {
            // Stops the presenter, then pauses and releases the player.
            mPresenter.destroy();
        }
        if (null != videoView) {
            videoView.pauseVideo();
            videoView.release();
        }
    }

    @Override
    protected void onStart() {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:onStart");
        super.onStart();
        // Removes the floating player each time this screen comes to the front.
        FloatingView.get().remove();
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:onResume");
        super.onResume();
        // On every later resume, for example after returning from a topic page, access is checked
        // again, which also reloads the detail and PDFs.
        if (!isFirst) {
            mPresenter.checkCourseAuth(coursePkgId, planId == 0 ? null : planId);
        }
        isFirst = false;

    }


    @Override
    public void onConfigurationChanged(Configuration config) {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:onConfigurationChanged");
        super.onConfigurationChanged(config);
        // Portrait leaves full screen and restores the status bar padding; landscape switches the
        // player to full screen.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (videoView.isFullScreen()) {
                videoView.verticalScreen();
            }
            topLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
            setStatusBarFullTransparent(true);
        }

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!videoView.isFullScreen()) {
                videoView.horizontalScreen();
            }

            setStatusBarFullTransparent(false);
        }

    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:onBackPressed");
        // The back key first leaves full screen; a second press stops the player and closes the
        // screen.
        if (videoView.isFullScreen()) {
            videoView.verticalScreen();
        } else {
            videoView.pauseVideo();
            videoView.release();
            finish();
        }
    }

    public void playVideo(String nfh265Url) {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:playVideo");
        // The same URL is passed as both the video and the audio source.
        videoView.setVideoAndAudioUrl("网盘课程", nfh265Url, nfh265Url);
        videoView.startVideo();
    }


    /**
     * Only writes a log entry; initialize() calls it after the access check.
     */
    public void refreshBaiduNetDiskAuthStatus() {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity", "method:refreshBaiduNetDiskAuthStatus");

    }
}
