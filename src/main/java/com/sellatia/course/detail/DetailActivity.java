/*
 * Runs one course's screen. onCreate reads the route extras, builds the player and the two
 * CourseDetailFragment tabs, then asks the presenter for the package right. courseAuthResult
 * stores the right and only then requests the course detail and the PDF list, so both arrive after
 * the right is known. The detail goes to tab 0, and the PDFs, marked from the right, go to tab 1.
 * When tab 0 picks a card it calls getCardInfo, which plays the card, saves a study record and
 * starts the timer. onPause ends the timer and onResume restarts it.
 */
package com.sellatia.course.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.baidunetdisk.play.CoursePlayManager;
import com.sellatia.baidunetdisk.utils.FragmentPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.bean.ChapterBean;
import com.sellatia.bean.ChapterCardsBean;
import com.sellatia.bean.CoursePdf;
import com.sellatia.course.CourseKV;
import com.sellatia.course.R;
import com.sellatia.course.bean.CourseCard;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.course.http.detail.StudyRecordReq;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.routercore.moduleservice.DownloadRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.util.record.time.TimeRecordManager;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A course of a study package (/COURSE/DETAIL_ACT_MAP): the player on top, the chapters and the lecture PDFs
 * below (CourseDetailFragment 0 and 1). The package's right (auth: 0 none, 1 expired, 2 has it) decides which
 * cards open; a card opened is played (video or audio as the play setting says) and recorded as studied.
 */
public class DetailActivity extends BaseActivity implements DetailContract.View {

    /**
     * These stay package-private because DetailActivity$$ARouter$$Autowired assigns them directly.
     */
    String coursePkgName;
    int coursePkgId;
    String playUrl;
    String playName;
    int planId;
    int courseId;
    boolean needBuy;
    int cardId;
    boolean isSmallWindowEnter;
    int playType;
    int enterType;

    PlayVideoView videoView;
    TextView tvCourseTitle;
    TextView tvCardName;
    TextView tvBuy;
    SlidingTabLayout tabLayout;
    ViewPager viewPage;

    List<FragmentPagerAdapter.PageItem> fragmentList;
    DetailContract.Presenter mPresenter;
    /**
     * Starts at 0, so until the first answer toCache refuses and any PDFs received are marked
     * locked.
     */
    Integer auth = 0;
    CourseCard course;
    List<ChapterBean> chapterList = new ArrayList<>();
    List<CoursePdf> coursePdfList = new ArrayList<>();
    /**
     * Null until a card is played on this screen; onResume and checkAlreadyAppraise both test it.
     */
    ChapterCardsBean curCard;
    /**
     * Makes the first onResume skip the right check, since onCreate has just made it.
     */
    boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        ARouter.getInstance().inject(this);
        videoView = findViewById(R.id.video_view);
        tvCourseTitle = findViewById(R.id.tv_course_title);
        tvCardName = findViewById(R.id.tv_card_name);
        tvBuy = findViewById(R.id.tv_buy);
        tabLayout = findViewById(R.id.tab_layout);
        viewPage = findViewById(R.id.view_page);

        tvCourseTitle.setText(coursePkgName);
        videoView.setOnBackClick(() -> {
            if (videoView.isFullScreen()) {
                videoView.verticalScreen();
            } else {
                onBackPressed();
            }
        });
        tvBuy.setOnClickListener(v -> toGoodsDetail());
        findViewById(R.id.tv_cache).setOnClickListener(v -> toCache());
        // A playUrl in the route is loaded at once, as both the video and the audio source, before
        // any card is chosen.
        if (!TextUtils.isEmpty(playUrl)) {
            videoView.setVideoAndAudioUrl(playName, playUrl, playUrl);
        }

        fragmentList = new ArrayList<>();
        fragmentList.add(new FragmentPagerAdapter.PageItem("课程", CourseDetailFragment.newInstance(0)));
        fragmentList.add(new FragmentPagerAdapter.PageItem("讲义", CourseDetailFragment.newInstance(1)));
        viewPage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // The PDF list can arrive before tab 1 is shown, so switching to that tab hands over the
        // list held here; getCoursePdfList covers the other order.
        viewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if (i == 1) {
                    fragment(1).setLectureList(coursePdfList);
                }
            }
        });
        tabLayout.setViewPager(viewPage);

        mPresenter = new DetailPresenter(this);
        mPresenter.init();
        // planId 0 means no plan and is sent as null.
        mPresenter.checkCourseAuth(coursePkgId, planId == 0 ? null : planId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from buying the package: its right is asked again, which reloads the course.
        if (!isFirst) {
            mPresenter.checkCourseAuth(coursePkgId, planId == 0 ? null : planId);
        }
        isFirst = false;
        // The timer restarts only for a current card, using cardId, which getCardInfo sets
        // together with curCard.
        if (curCard != null) {
            TimeRecordManager.getInstance().start(UserRouterService.getUserId(), coursePkgId, coursePkgName, courseId, cardId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This end matches each start made in onResume or getCardInfo while the screen was shown.
        TimeRecordManager.getInstance().end();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        videoView.pauseVideo();
        videoView.release();
    }

    @Override
    public void onBackPressed() {
        if (videoView.isFullScreen()) {
            videoView.verticalScreen();
        } else {
            super.onBackPressed();
        }
    }

    private CourseDetailFragment fragment(int position) {
        return (CourseDetailFragment) fragmentList.get(position).fragment;
    }

    @Override
    public void courseAuthResult(Integer result) {
        // A null right counts as 0. Example: 1 keeps the bar visible with the renewal text; 2
        // hides it and registers the package for caching.
        auth = result == null ? 0 : result;
        tvBuy.setVisibility(auth == 2 ? View.GONE : View.VISIBLE);
        tvBuy.setText(auth == 1 ? "学习包已到期，续费后继续学习" : "购买学习包，解锁全部课程");
        if (auth == 2) {
            // the package's courses are recorded for caching, to be downloaded from the cache page
            DownloadRouterService.addCourse(String.valueOf(coursePkgId), 1);
        }
        // Both requests wait for the right and run again after each later check from onResume,
        // which reloads the course.
        mPresenter.getCourseDetailById(courseId, coursePkgId);
        mPresenter.getCoursePdfList(courseId);
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public void getCourseDetail(CourseCard course) {
        // Stored even when null, so toCache then falls back to the package name as the title.
        this.course = course;
        if (course == null) {
            return;
        }
        if (course.getCourseInfo() != null) {
            tvCourseTitle.setText(course.getCourseInfo().getName());
        }
        fragment(0).getCourseDetail(course);
    }

    @Override
    public void getCoursePdfList(List<CoursePdf> coursePdfList) {
        // The held list is cleared and refilled in place rather than replaced, so tab 1, which may
        // hold this same list object from an earlier hand-over, sees the new items.
        this.coursePdfList.clear();
        if (coursePdfList != null) {
            for (CoursePdf coursePdf : coursePdfList) {
                // isLock becomes 2 when auth is 2 and 1 when auth is 0 or 1, so an expired package
                // marks its PDFs the same as one never bought.
                coursePdf.setIsLock(auth == 2 ? 2 : 1);
            }
            this.coursePdfList.addAll(coursePdfList);
        }
        // Only a visible tab 1 is refreshed now; otherwise onPageSelected hands over the list
        // later.
        if (viewPage.getCurrentItem() == 1) {
            fragment(1).setLectureList(this.coursePdfList);
        }
    }

    @Override
    public void getCoursePdfUrlList(List<CoursePdf> list) {
    }

    @Override
    public void getCoursePdfUrl(CoursePdf coursePdf, int position) {
        if (coursePdf == null) {
            ToastUtils.showShort("获取失败");
            return;
        }
        fragment(1).refreshLectureListItem(coursePdf, position);
    }

    /**
     * Called from tab 1 to get one PDF's link. The reply returns through getCoursePdfUrl with the
     * same position, so the matching row is refreshed.
     */
    public void getPdfDetail(CoursePdf coursePdf, int position) {
        mPresenter.getCoursePdfUrl(coursePdf, position);
    }

    /**
     * A card chosen in the chapters (child of group): shown and played, its local file first, then recorded and timed
     * while the page is shown (its clock ends in onPause).
     */
    public void getCardInfo(ChapterCardsBean card, int childPosition, int groupPosition) {
        curCard = card;
        cardId = card.getId();
        tvCardName.setText(String.format("正在学习：%s", card.getName()));
        String video = TextUtils.isEmpty(card.getLocalVideoUrl()) ? card.getVideoUrl() : card.getLocalVideoUrl();
        String audio = TextUtils.isEmpty(card.getLocalAudioUrl()) ? card.getAudioUrl() : card.getLocalAudioUrl();
        boolean playVideo = CourseKV.getSwitchStatus("default_play_video_" + UserRouterService.getUserId());
        // The video link is passed only when the user's default-play-video switch is on or there
        // is no audio; otherwise null is passed and the audio plays. Example: switch off with
        // audio present gives audio only; switch off with no audio still gives the video.
        videoView.setVideoAndAudioUrl(card.getName(), playVideo || TextUtils.isEmpty(audio) ? video : null, audio);
        // The course handed over can still be null if its detail has not arrived yet.
        CoursePlayManager.getInstance().setPlayInfo(card, coursePkgId, course);
        if (CourseKV.getSwitchStatus("enter_auto_play_" + UserRouterService.getUserId())) {
            videoView.startVideo();
        }
        saveStudyRecord(card);
        TimeRecordManager.getInstance().start(UserRouterService.getUserId(), coursePkgId, coursePkgName, courseId, cardId);
    }

    private void saveStudyRecord(ChapterCardsBean card) {
        StudyRecordReq req = new StudyRecordReq();
        req.setCardId(card.getId());
        req.setCardName(card.getName());
        req.setCourseId(courseId);
        req.setRuserId(UserRouterService.getUserId());
        req.setCoursePackId(coursePkgId);
        // With a plan, the record is keyed by planId with type 1; without one, by coursePkgId with type 2.
        req.setId(planId == 0 ? coursePkgId : planId);
        req.setType(planId == 0 ? 2 : 1);
        req.setCourseType(1);
        CourseHttp.saveStudyRecord(req).compose(this.<Object>getSelfLifeCycle(null))
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                    }
                });
    }

    /**
     * Buying unlocks the package's courses: its page, where it is bought.
     */
    public void toGoodsDetail() {
        // planId goes as it is, 0 when there is no plan, whereas checkCourseAuth gets null in that
        // case.
        ARouter.getInstance().build("/COURSE/PACKAGE_ACT_MAP")
                .withInt("coursePkgId", coursePkgId)
                .withInt("planId", planId)
                .navigation(this);
    }

    /**
     * The cache page of this course (its audio, video and handouts); only with the package's right.
     */
    private void toCache() {
        if (auth != 2) {
            ToastUtils.showShort("购买学习包后可缓存课程");
            return;
        }
        // The title is the course name once the detail has arrived, otherwise the package name.
        ARouter.getInstance().build("/DOWNLOAD/CACHE_ACT_MAP")
                .withString("classId", String.valueOf(courseId))
                .withString("title", course != null && course.getCourseInfo() != null ? course.getCourseInfo().getName() : coursePkgName)
                .withInt("planId", planId)
                .withInt("coursePkgId", coursePkgId)
                .withString("coursePkgName", coursePkgName)
                .navigation(this);
    }

    public Integer getAuth() {
        return auth;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getCoursePkgId() {
        return coursePkgId;
    }

    public CourseCard getCourse() {
        return course;
    }

    /**
     * The chapters in play order, for the player to go on to the next card.
     */
    public void setChapterList(List<ChapterBean> chapterList, boolean refresh) {
        this.chapterList = chapterList;
        // The play manager's list is refilled in place, and only when refresh is asked or the list
        // is empty; otherwise the list it already holds is kept, while this screen's own field is
        // always replaced.
        List<ChapterBean> playList = CoursePlayManager.getInstance().getCoursePlayInfo().getChapterList();
        if (refresh || playList.isEmpty()) {
            playList.clear();
            playList.addAll(chapterList);
        }
    }

    /**
     * Entered from the small play window, the restored card is the one already playing: it is not loaded again.
     */
    public boolean checkAlreadyAppraise() {
        // All three must hold: entered from the small window, no card chosen on this screen yet,
        // and the play manager still playing.
        return isSmallWindowEnter && curCard == null && CoursePlayManager.getInstance().isPlaying();
    }

    /**
     * Another version of the course was chosen: the card it restores is the first one not learned.
     */
    public void changeSubCourseResetPosition() {
        // With cardId 0 and curCard null, onResume starts no timer until a new card is chosen; the
        // player is paused, not released.
        cardId = 0;
        curCard = null;
        tvCardName.setText("");
        videoView.pauseVideo();
    }
}
