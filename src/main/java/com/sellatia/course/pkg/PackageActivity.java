/*
 * Shows a course package detail screen: a header with either a video or a cover image, an optional
 * collapsible description, optional comments, and a list of package items that open a course, a
 * net-disk course or a paper when tapped. initialize either parses the package from the JSON in
 * mIntentData, or hands coursePkgId to another screen through a router call. initView reads
 * coursePkgDetail throughout, so it runs only after that field is set, and it runs again each time
 * the presenter delivers new detail. The hasDesc and hasComment flags are shared by initView,
 * commentList, generateTab and the tab and scroll listeners, and they decide how many tabs exist
 * and where each one scrolls.
 */
package com.sellatia.course.pkg;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.reflect.TypeToken;
import com.sellatia.baidunetdisk.play.CoursePlayManager;
import com.sellatia.base.BaseActivity;
import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.bean.CoursePlayInfo;
import com.sellatia.course.R;
import com.sellatia.course.R2;
import com.sellatia.course.adapter.GbUserAdapter;
import com.sellatia.course.bean.GbUser;
import com.sellatia.course.bean.PaperExam;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.CourseComment;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.CollapsibleHeightRelativeLayout;
import com.sellatia.widget.CommentView;
import com.sellatia.widget.ScrollWebView;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.dialog.DialogHint;
import com.sellatia.widget.dialog.NormalDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:套餐详情
 */
public class PackageActivity extends BaseActivity implements PackageContract.View {

    //tab
    @BindView(R2.id.titleView)
    TitleView titleView;
    /**
     * Sticky tab bar. It is hidden when only one tab would exist or when scrollY is below 50px,
     * and the scroll listener shows it only while it holds more than one tab.
     */
    @BindView(R2.id.tabLayout)
    CommonTabLayout tabLayout;

    //背景视频
    @BindView(R2.id.videoView)
    PlayVideoView videoView;
    //背景封面
    @BindView(R2.id.courseCoverIv)
    ImageView coverIv;

    /**
     * Back button drawn over the video header, visible only when the package has a video URL.
     */
    @BindView(R2.id.returnIv)
    ImageView returnIv;
    /**
     * Package name shown over the video in white, visible only in video mode.
     */
    @BindView(R2.id.mediaTitleTv)
    TextView mediaTitleTv;
    /**
     * Title bar drawn over the cover image, used instead of returnIv and mediaTitleTv when there
     * is no video URL.
     */
    @BindView(R2.id.coverTitle)
    TitleView coverTitle;

    /**
     * Holds the description. Its height changes are reported through the AnimCall set in initView
     * so the scroll position can follow them.
     */
    @BindView(R2.id.descLayout)
    CollapsibleHeightRelativeLayout descLayout;
    /**
     * Loads getRichContent() as a URL and reports the page height back through LoadFinishCall.
     */
    @BindView(R2.id.webView)
    ScrollWebView mWebview;

    /**
     * Hidden by initView and shown again by commentList only for a non-empty list. Its top plus
     * position2's top gives the scroll target of the comment tab.
     */
    @BindView(R2.id.commentContainer)
    LinearLayout commentContainer;
    @BindView(R2.id.commentLayout)
    LinearLayout commentLayout;
    @BindView(R2.id.bottomFuncTv)
    TextView bottomFuncTv;

    //加入内部班群组
    @BindView(R2.id.joinInnerClassIv)
    ImageView joinInnerClassIv;

    /**
     * Its top plus position3's top is the course-list offset used by the tabs, the web view load
     * callback and the invite button.
     */
    @BindView(R2.id.courseListLayout)
    LinearLayout courseListLayout;
    @BindView(R2.id.courseRecycler)
    RecyclerView courseRecycler;

    @BindView(R2.id.bottomLayout)
    LinearLayout bottomLayout;

    @BindView(R2.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Rebuilt on every initView call over coursePkgDetail.getPackageMappers(). Click positions
     * index straight into that same list.
     */
    BaseQuickAdapter<CoursePackageDetailResp.PackageMapper, BaseViewHolder> mAdapter;

    /**
     * Marker views: position1 is hidden together with descLayout, and position2 and position3
     * supply the top offsets of the comment and course-list sections.
     */
    @BindView(R2.id.position1)
    TextView position1;
    @BindView(R2.id.position2)
    TextView position2;
    @BindView(R2.id.position3)
    TextView position3;

    /**
     * Shows the study count; learnUser1 and learnUser2 take the first two real users' avatars.
     */
    @BindView(R2.id.learnUserCountTv)
    TextView learnUserCountTv;
    @BindView(R2.id.learnUser1)
    ImageView learnUser1;
    @BindView(R2.id.learnUser2)
    ImageView learnUser2;

    @BindView(R2.id.gbUserMoreTv)
    TextView gbUserMoreTv;
    @BindView(R2.id.gbUserRecycler)
    RecyclerView gbUserRecycler;
    /**
     * Hidden by default and shown only when gbUserListStr parses to more than one user.
     */
    @BindView(R2.id.gbMembersLayout)
    LinearLayout gbMembersLayout;
    @BindView(R2.id.gbMembersInviteTv)
    TextView gbMembersInviteTv;

    /**
     * Current package detail, set from the intent JSON or by coursePkgDetail(). It stays null
     * until then, and onResume uses that to skip refreshing.
     */
    CoursePackageDetailResp coursePkgDetail;

    /**
     * Created only on the JSON path of initialize. initView, refresh and the join-group click call
     * it.
     */
    private PackageContract.Presenter mPresenter;


    /**
     * Read from the "planId" extra with default 0 and forwarded to every route and to the detail
     * request.
     */
    int studyPlanId = 0;
    /**
     * Taken from the "coursePkgId" extra or URI query; 0 means no id was given.
     */
    int coursePkgId = 0;

    /**
     * Stays true until the first onResume after detail exists, so that resume does not trigger a
     * refresh. It is also passed to the detail request.
     */
    boolean isFirst = true;

    /**
     * Decide the tab set: both true gives three tabs (description, comments, courses), one true
     * gives two, neither gives only the course tab.
     */
    boolean hasDesc = true, hasComment = false;

    /**
     * Height of descLayout at the previous animation frame. 0 means no frame has been seen in the
     * current animation.
     */
    private int mDeltaY = 0;

    /**
     * Set by a tab tap and cleared at the end of every scroll callback, so the scroll a tap causes
     * does not re-select a tab.
     */
    boolean isTabClick = false;

    /**
     * Parsed in initView as a JSON list of GbUser; when empty, the member row stays hidden.
     */
    String gbUserListStr;


    /**
     * 生成不同的tab头
     */
    private void generateTab() {

        LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:generateTab");

        // Titles come from hasDesc and hasComment, and the course tab is always last, so there are
        // one to three tabs. This runs again whenever hasComment changes so the bar matches the
        // visible sections.
        String[] tabTitles;
        if (hasDesc) {
            if (hasComment) tabTitles = new String[]{"学习包说明", "学员评价", "课程学习"};
            else tabTitles = new String[]{"学习包说明", "课程学习"};
        } else {
            if (hasComment) tabTitles = new String[]{"学员评价", "课程学习"};
            else tabTitles = new String[]{"课程学习"};
        }

        // A single tab has nothing to switch to, so the bar is hidden and no data or listener is
        // set.
        if (tabTitles.length == 1) {
            tabLayout.setVisibility(View.GONE);
            return;
        }

        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

        for (int i = 0; i < tabTitles.length; i++) {
            // Copied into an effectively final local because the anonymous tab entity captures it.
            int finalI = i;

            mTabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return tabTitles[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    // Tabs are text only, so both icon ids are 0.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });

        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                // Holds 104dp in pixels. It is subtracted from each section offset so the section
                // lands 104dp below the top of the scroll view.
                int dp48 = ConvertUtils.dp2px(104);

                // Marks the coming scroll as tab-driven so the scroll listener keeps the tapped
                // tab selected.
                isTabClick = true;

                switch (position) {
                    case 0:

                        // Tab 0 is the first section whatever it is, reached by scrolling to the
                        // fixed 104dp offset.
                        scrollView.scrollTo(0, dp48);

                        break;
                    case 1:

                        // Index 1 is the comment section only when three tabs exist. With two tabs
                        // it is the course list.
                        if (hasComment && hasDesc) {
                            //滑动到评价
                            scrollView.scrollTo(0, position2.getTop() + commentContainer.getTop() - dp48);

                        } else {

                            // Reaching here means not both flags are set, and this listener exists
                            // only with at least two tabs, so exactly one flag is true and index 1
                            // is the course list.
                            if ((hasDesc && !hasComment) || (!hasDesc && hasComment)) {

                                //只有课程列表
                                scrollView.scrollTo(0, position3.getTop() + courseListLayout.getTop() - dp48);

                            }

                        }

                        break;
                    // Index 2 exists only with three tabs and is always the course list.
                    case 2:
                        //滑动到课程学习
                        scrollView.scrollTo(0, position3.getTop() + courseListLayout.getTop() - dp48);

                        break;
                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    /**
     * 初始presenter
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:initPresenter");
        // The presenter gets this activity as its view, and init() runs before any other presenter
        // call.
        mPresenter = new PackagePresenter(this);
        mPresenter.init();
    }

    private void initView() {

        LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:initView");

        // Back buttons in all three header variants share onBackPressed, so a fullscreen video
        // exits fullscreen before the screen closes.
        returnIv.setOnClickListener(v -> {

            LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:lambda$initView$0");

            onBackPressed();
        });

        titleView.setBackListener(R.drawable.ic_back_black, v -> {
            LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:lambda$initView$1");
            onBackPressed();
        });

        titleView.setTitle(coursePkgDetail.getPackageName());

        //无视频
        //返回键
        coverTitle.setBackListener(R.drawable.ic_back_black, v -> {
            LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:lambda$initView$2");
            onBackPressed();
        });
        coverTitle.setTitle(coursePkgDetail.getPackageName());

        mediaTitleTv.setText(coursePkgDetail.getPackageName());

        // A non-empty video URL switches the header into video mode: video, overlay back button
        // and white title are shown, and the cover and cover title are hidden.
        if (!TextUtils.isEmpty(coursePkgDetail.getVideoUrl())) {

            videoView.setVisibility(View.VISIBLE);
            coverIv.setVisibility(View.GONE);

            returnIv.setVisibility(View.VISIBLE);
            mediaTitleTv.setTextColor(getResources().getColor(R.color.text_white));
            mediaTitleTv.setVisibility(View.VISIBLE);
            coverTitle.setVisibility(View.GONE);

            //如果是视频
            videoView.setVideoAndAudioUrl(coursePkgDetail.getPackageName(), coursePkgDetail.getVideoUrl(), null);

        } else {

            // Without a video, the cover image is loaded with pic_video_bg as the placeholder and
            // the cover title bar takes over.
            videoView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);

            returnIv.setVisibility(View.GONE);
            mediaTitleTv.setVisibility(View.GONE);
            coverTitle.setVisibility(View.VISIBLE);

            coverIv.setVisibility(View.VISIBLE);
            ImageLoad.load(this, coursePkgDetail.getCoverUrl(), coverIv, R.mipmap.pic_video_bg);
        }

        //说明
        if (TextUtils.isEmpty(coursePkgDetail.getRichContent()) && TextUtils.isEmpty(coursePkgDetail.getDescribe())) {
            // The description counts as present when either rich content or describe is non-empty.
            hasDesc = false;
            position1.setVisibility(View.GONE);
            descLayout.setVisibility(View.GONE);
        } else {
            hasDesc = true;

            position1.setVisibility(View.VISIBLE);
            descLayout.setVisibility(View.VISIBLE);
            // Rich content goes into the web view. With only describe, the web view is hidden
            // while descLayout stays visible.
            if (!TextUtils.isEmpty(coursePkgDetail.getRichContent())) {
                descLayout.open();
                mWebview.setVisibility(View.VISIBLE);
                mWebview.loadUrl(coursePkgDetail.getRichContent());
                mWebview.setCallback(new ScrollWebView.LoadFinishCall() {
                    @Override
                    public void loadFinish(int height) {

                        int dp104 = ConvertUtils.dp2px(104);
                        // After the page loads, descLayout is resized to the reported height, and
                        // then the view jumps to the course list 104dp below the top.
                        descLayout.update(height);

                        scrollView.scrollTo(0, position3.getTop() + courseListLayout.getTop() - dp104);

                    }
                });
            } else {

                mWebview.setVisibility(View.GONE);

            }
        }

        descLayout.setAnimCall(new CollapsibleHeightRelativeLayout.AnimCall() {
            @Override
            public void anim(boolean isAround, int curHeight) {
                // Keeps content below the description still while it animates. Example: mDeltaY
                // 600, curHeight 550 scrolls up by 50. The first frame seeds mDeltaY, which gives
                // a shift of 0, and an isAround frame resets it to 0 for the next animation.
                if (!isAround && scrollView != null) {
                    if (mDeltaY == 0) {
                        mDeltaY = curHeight;
                    }
                    int llScroll = scrollView.getScrollY();
                    scrollView.scrollTo(0, llScroll - (mDeltaY - curHeight));
                    mDeltaY = curHeight;//记录当前高度
                } else {
                    mDeltaY = 0;
                }
            }
        });

        // Tabs are built with the current hasComment, and commentList rebuilds them when comments
        // arrive.
        generateTab();

        //学员评价
        commentContainer.setVisibility(View.GONE);


        //累计学习人数
        //已有0个学员在学习
        learnUserCountTv.setText(String.format("已有%s个学员在学习", coursePkgDetail.getStudyNum()));

        // Avatars load only for a positive study count, and each of the two slots is filled only
        // if realUserList is long enough.
        if (coursePkgDetail.getStudyNum() > 0) {

            List<String> users = new ArrayList<>();
            users.clear();
            if (coursePkgDetail.getRealUserList() != null && coursePkgDetail.getRealUserList().size() > 0) {
                ImageLoad.loadCircle(this, coursePkgDetail.getRealUserList().get(0).getAvatar(), learnUser1, R.drawable.icon_default_avatar);
            }

            if (coursePkgDetail.getRealUserList() != null && coursePkgDetail.getRealUserList().size() > 1) {
                ImageLoad.loadCircle(this, coursePkgDetail.getRealUserList().get(1).getAvatar(), learnUser2, R.drawable.icon_default_avatar);
            }

        }

        mAdapter = new BaseQuickAdapter<CoursePackageDetailResp.PackageMapper, BaseViewHolder>(R.layout.item_course_step, coursePkgDetail.getPackageMappers()) {
            @Override
            protected void convert(BaseViewHolder helper, CoursePackageDetailResp.PackageMapper item) {

                // The first item hides its top timeline line and the last hides its bottom line,
                // so a single-item list hides both.
                if (getItemPosition(item) == 0) {
                    //第一个课程隐藏上横线
                    helper.getView(R.id.line_top).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.line_top).setVisibility(View.VISIBLE);
                }

                if (getItemPosition(item) == coursePkgDetail.getPackageMappers().size() - 1) {
                    //最后一个课程隐藏下横线
                    helper.getView(R.id.line_bottom).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.line_bottom).setVisibility(View.VISIBLE);
                }

                helper.setText(R.id.course_title_tv, item.getShellName());

                // A teacher name wins over type. A type 2 item without a teacher gets a fixed
                // label and icon, and any other item hides both teacher views.
                if (!TextUtils.isEmpty(item.getTeacherName())) {

                    helper.setVisible(R.id.teacher_name_tv, true);
                    helper.setVisible(R.id.teacher_avatar_iv, true);

                    helper.setText(R.id.teacher_name_tv, item.getTeacherName());
                    ImageLoad.loadCircle(PackageActivity.this, item.getTeacherAvatar(), helper.getView(R.id.teacher_avatar_iv));

                } else if (item.getType() == 2) {
                    helper.setVisible(R.id.teacher_name_tv, true);
                    helper.setVisible(R.id.teacher_avatar_iv, true);

                    helper.setText(R.id.teacher_name_tv, "百度网盘课程");
                    helper.setImageResource(R.id.teacher_avatar_iv, R.drawable.ic_baidu_netdisk);

                } else {

                    //考试内容收起老师信息
                    helper.setVisible(R.id.teacher_name_tv, false);
                    helper.setVisible(R.id.teacher_avatar_iv, false);

                }


                // Types above 2 show exam status: status 1 shows grading, status 2 shows the last
                // score as got/total, and anything else, including a null record, shows not done.
                if (item.getType() > 2) {
                    //试卷显示做题状态
                    helper.setVisible(R.id.exam_status_tv, true);

                    if (item.getExamRecord() != null && item.getExamRecord().getStatus() == 1) {

                        helper.setText(R.id.exam_status_tv, "批改中");
                        helper.setTextColor(R.id.exam_status_tv, getResources().getColor(R.color.orange2e));

                    } else if (item.getExamRecord() != null && item.getExamRecord().getStatus() == 2) {

                        helper.setText(R.id.exam_status_tv, String.format("上次得分：%s/%s", item.getExamRecord().getGetScore(), item.getExamRecord().getTotalScore()));
                        helper.setTextColor(R.id.exam_status_tv, getResources().getColor(R.color.text_blue));

                    } else {

                        helper.setText(R.id.exam_status_tv, "未做过");
                        helper.setTextColor(R.id.exam_status_tv, getResources().getColor(R.color.gray666));
                    }

                } else {
                    helper.setVisible(R.id.exam_status_tv, false);
                }

                // An item is shown locked only when curr and lockTime are both non-null and
                // lockTime is greater. Otherwise the lock icon and unlock time are hidden.
                if (coursePkgDetail.getCurr() != null && item.getLockTime() != null && item.getLockTime() > coursePkgDetail.getCurr()) {
                    //未解锁
                    helper.setVisible(R.id.status_iv, true);
                    helper.setVisible(R.id.course_unlock_time_tv, true);
                    helper.setText(R.id.course_unlock_time_tv, String.format("%s解锁", DateUtil.getDateString(item.getLockTime(), "yyyy.MM.dd HH:mm")));

                } else {
                    helper.setVisible(R.id.status_iv, false);
                    helper.setVisible(R.id.course_unlock_time_tv, false);
                }

            }
        };
        courseRecycler.setLayoutManager(new LinearLayoutManager(this));
        courseRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:lambda$initView$4");

            // position indexes getPackageMappers() directly because the adapter was built on that
            // same list.
            CoursePackageDetailResp.PackageMapper item = coursePkgDetail.getPackageMappers().get(position);

            // A locked item gets a toast, which says paper for types above 2 and course otherwise.
            // Here lockTime equal to curr also counts as locked.
            if (coursePkgDetail.getCurr() != null && item.getLockTime() != null && coursePkgDetail.getCurr() <= item.getLockTime()) {
                //未解锁
                ToastUtils.showShort(String.format("该%s还未到解锁时间", item.getType() > 2 ? "试卷" : "课程"));
                return;
            }

            // Types 1 and 2 open course screens and types 3 and 4 open papers. Any other type does
            // nothing.
            switch (item.getType()) {
                case 1:

                    // If something is already playing, a type 1 item asks for confirmation before
                    // opening, and cancel keeps the current playback.
                    if (AppRouterService.getRouterApplication().getPlaying()) {

                        //正在播放其他课程
                        CoursePlayInfo coursePlayInfo = CoursePlayManager.getInstance().getCoursePlayInfo();
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        // The message is two spans: the playing item's name, or fixed text when no
                        // play info exists, at 16dp, then the question at 14dp. dip=false because
                        // dp2px already converted to pixels.
                        SpannableString span = new SpannableString("你正在播放" + (coursePlayInfo == null ? "其他卡片" : "「" + coursePlayInfo.getName() + "」"));
                        AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(ConvertUtils.dp2px(16), false);
                        span.setSpan(textSizeSpan, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        SpannableString span1 = new SpannableString("\n\n是否切换到选中的卡片");
                        AbsoluteSizeSpan textSizeSpan1 = new AbsoluteSizeSpan(ConvertUtils.dp2px(14), false);
                        span1.setSpan(textSizeSpan1, 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(span);
                        spannableStringBuilder.append(span1);

                        new NormalDialog.Builder(this)
                                .setContent(spannableStringBuilder)
                                .setTitle("提示")
                                .setOkText("确定切换")
                                .setCancelText("继续播放")
                                .setOkColor(getResources().getColor(R.color.text_blue))
                                .setOkClick(dialog -> {

                                    LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:lambda$null$3");

                                    // Confirm opens the course with the same extras as the direct
                                    // path below.
                                    ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                                            .withInt("planId", studyPlanId)
                                            .withInt("coursePkgId", coursePkgDetail.getId())
                                            .withString("coursePkgName", coursePkgDetail.getPackageName())
                                            .withInt("courseId", coursePkgDetail.getPackageMappers().get(position).getObjectId())
                                            .navigation(this);

                                }).build().show();

                    } else {

                        // Nothing is playing, so the course opens directly with plan, package id
                        // and name, and the course object id.
                        ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                                .withInt("planId", studyPlanId)
                                .withInt("coursePkgId", coursePkgDetail.getId())
                                .withString("coursePkgName", coursePkgDetail.getPackageName())
                                .withInt("courseId", coursePkgDetail.getPackageMappers().get(position).getObjectId())
                                .navigation(this);

                    }
                    break;
                // Net-disk items open directly, with no playback check, no package name extra, and
                // navigation() called without a context.
                case 2:
                    //百度网盘课程视频直接进入课程详情

                    ARouter.getInstance().build("/COURSE/NET_DISK_COURSE_ACT_MAP")
                            .withInt("planId", studyPlanId)
                            .withInt("coursePkgId", coursePkgDetail.getId())
                            .withInt("courseId", coursePkgDetail.getPackageMappers().get(position).getObjectId())
                            .navigation();

                    break;
                case 3:
                case 4:

                    //试卷
                    CoursePackageDetailResp.PackageMapper packageMapper = item;

                    // An objectId that is not positive means no paper is configured, so the user
                    // gets a toast and nothing opens.
                    if (packageMapper.getObjectId() <= 0) {
                        ToastUtils.showShort("暂无配置试卷");
                        return;
                    }

                    List<Integer> typeList = new ArrayList<>();
                    // Type 4 sends sub-type 12 and type 3 sends 13. The recent-record query uses
                    // it, and the SmallCourse built later uses it too.
                    typeList.add(item.getType() == 4 ? 12 : 13);

                    //优先获取练习记录

                    CourseHttp.getRecentlyExam(item.getObjectId(), UserRouterService.getUserId(), typeList)
                            .subscribe(new ApiObserver<BaseResponse<PaperExam>>() {
                                // Chooses between starting a fresh attempt, blocking while
                                // grading, or offering a retry or the previous result.
                                @Override
                                public void apiSuc(BaseResponse<PaperExam> bean) {

                                    // With no record (null data or null id) the paper starts at
                                    // once. The SmallCourse type maps 4 to 6 and keeps 3, and it
                                    // is passed on as JSON.
                                    if (bean.getData() == null || bean.getData().getId() == null) {
                                        //无做题记录,直接进入做题
                                        CoursePackageDetailResp.SmallCourse course = new CoursePackageDetailResp.SmallCourse(
                                                packageMapper.getObjectId(), null,
                                                coursePkgDetail.getId(),
                                                packageMapper.getType() == 4 ? 6 : packageMapper.getType(),
                                                packageMapper.getShellName());
                                        course.setSubType(item.getType() == 4 ? 12 : 13);//研练子类型

                                        AppRouterService.goCoursePaper(PackageActivity.this, GsonUtils.toJson(course));

                                        return;
                                    }

                                    // The grading check uses the exam record from the package
                                    // detail, not the record just fetched.
                                    if (packageMapper.getExamRecord() != null && packageMapper.getExamRecord().getStatus() == 1) {
                                        //批改中
                                        ToastUtils.showShort("正在批改中");
                                        return;
                                    }

                                    //给与弹窗选择
                                    DialogHint.showDialog(PackageActivity.this, "提示",
                                            "你已作答过该题目，你可以选再做一次或者查看上次记录", "再做一次", "查看上次结果",
                                            () -> {
                                                // Retry builds the same SmallCourse as a fresh
                                                // start. The other button opens the fetched record
                                                // by its id.
                                                CoursePackageDetailResp.SmallCourse course = new CoursePackageDetailResp.SmallCourse(
                                                        packageMapper.getObjectId(), null,
                                                        coursePkgDetail.getId(),
                                                        packageMapper.getType() == 4 ? 6 : packageMapper.getType(),
                                                        packageMapper.getShellName());
                                                course.setSubType(item.getType() == 4 ? 12 : 13);//研练子类型

                                                AppRouterService.goCoursePaper(PackageActivity.this, GsonUtils.toJson(course));
                                            },
                                            () -> {
                                                //查看做题记录
                                                AppRouterService.getHybridRecord(PackageActivity.this, "", bean.getData().getId(), false);
                                            });

                                }

                                // When the lookup fails, the paper starts fresh, so an error never
                                // leaves the tap without a result.
                                @Override
                                public void apiError(BaseResponse<Object> objectBaseResponse) {
                                    //做题记录查询失败
                                    CoursePackageDetailResp.SmallCourse course = new CoursePackageDetailResp.SmallCourse(
                                            packageMapper.getObjectId(), null,
                                            coursePkgDetail.getId(),
                                            packageMapper.getType() == 4 ? 6 : packageMapper.getType(),
                                            packageMapper.getShellName());
                                    course.setSubType(item.getType() == 4 ? 12 : 13);//研练子类型

                                    AppRouterService.goCoursePaper(PackageActivity.this, GsonUtils.toJson(course));
                                }
                            });

                    break;
            }

        });


        // Shows or hides the header bars by scroll position and, unless a tab tap caused the
        // scroll, selects the tab for the visible section.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:lambda$initView$5");

                int dp40 = ConvertUtils.dp2px(48);
                int dp56 = ConvertUtils.dp2px(56);

                // At 50px or more the title bar appears, and the tabs appear only with more than
                // one tab. Below 50px both are hidden.
                if (scrollY >= 50) {

                    titleView.setVisibility(View.VISIBLE);

                    if (tabLayout.getTabCount() > 1) {
                        //如果tab数量大于1，代表有除了课程学习之外的tab项
                        tabLayout.setVisibility(View.VISIBLE);
                    }

                } else if (scrollY < 50) {
                    titleView.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);
                }

                if (!isTabClick) {


                    int screenHeight = ScreenUtils.getScreenHeight();


                    // Each threshold is the section top minus the screen height, so a section
                    // counts as reached once its top enters the bottom of the screen. Example:
                    // tops 100 and 2400 with screen 2000 give 500, and scrollY 500 or more selects
                    // the course tab.
                    int position2Height = position2.getTop() + commentContainer.getTop() - screenHeight;
                    int position3Height = position3.getTop() + courseListLayout.getTop() - screenHeight;

                    // With three tabs, tab 0 applies before the comment threshold, tab 1 between
                    // the two thresholds, and tab 2 after the course threshold.
                    if (hasComment && hasDesc) {

                        if (scrollY < position2Height) {

                            tabLayout.setCurrentTab(0);

                        } else if (scrollY >= position2Height && scrollY < position3Height) {

                            tabLayout.setCurrentTab(1);


                        } else if (scrollY >= position3Height) {

                            tabLayout.setCurrentTab(2);


                        } else {
                            tabLayout.setCurrentTab(0);

                        }


                    } else {

                        // With two tabs, the selection switches from 0 to 1 at the course-list
                        // threshold.
                        if ((hasDesc && !hasComment) || (!hasDesc && hasComment)) {

                            if (scrollY < position3Height) {

                                tabLayout.setCurrentTab(0);

                            } else if (scrollY >= position3Height) {

                                tabLayout.setCurrentTab(1);

                            } else {
                                tabLayout.setCurrentTab(0);

                            }

                        }

                    }

                }

                // Cleared on every callback, so only the scroll callback that follows a tab tap
                // skips syncing.
                isTabClick = false;
            }
        });

        // Records a click event with the package name, then asks the presenter to join the group.
        joinInnerClassIv.setOnClickListener(view -> {

            LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:lambda$initView$6");

            SellaTiaCollect.click_addGroup_button(this, coursePkgDetail.getPackageName());

            mPresenter.joinGroup();
        });

        boolean isCourseVip;
        // App type 1 uses the inner-class image and counts either VIP flag as membership. Other
        // app types use another image and check only userGetIsVip.
        if (AppRouterService.getCurAppType() == 1) {
            joinInnerClassIv.setImageResource(R.drawable.bg_inner_class_join);
            isCourseVip = UserRouterService.userGetIsVip() == 1 || UserRouterService.getIsSubjectiveVip() == 1;
        } else {
            joinInnerClassIv.setImageResource(R.mipmap.ic_course_fashuo_add_group);
            isCourseVip = UserRouterService.userGetIsVip() == 1;
        }


        // Members never see the join button. For others the presenter looks up group info, and its
        // result comes back through groupList.
        if (isCourseVip) {
            //会员直接隐藏
            joinInnerClassIv.setVisibility(View.GONE);
        } else {
            //非会员判断课程是否有单独班群
            mPresenter.loadGroupInfo();
        }

        gbMembersLayout.setVisibility(View.GONE);

        // Scrolls to the course list with the same 104dp offset the tabs use.
        gbMembersInviteTv.setOnClickListener(view -> {

            LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:lambda$initView$7");

            //滑动到课程列表
            scrollView.scrollTo(0, position3.getTop() + courseListLayout.getTop() - ConvertUtils.dp2px(104));

        });

        // A member list needs at least two parsed users. At most the first five are shown, and the
        // grid gets one column per shown user. Example: 8 users give 5 columns.
        if (!TextUtils.isEmpty(gbUserListStr)) {
            List<GbUser> gbUserList = GsonUtils.fromJson(gbUserListStr, new TypeToken<List<GbUser>>() {
            }.getType());

            if (gbUserList != null && gbUserList.size() > 1) {
                gbMembersLayout.setVisibility(View.VISIBLE);
                List<GbUser> owner = new ArrayList<>();

                if (gbUserList.size() > 5) {
                    //群成员只显示5个
                    owner.addAll(gbUserList.subList(0, 5));
                } else {
                    owner.addAll(gbUserList);
                }

                gbUserRecycler.setLayoutManager(new GridLayoutManager(this, owner.size()));
                gbUserRecycler.setAdapter(new GbUserAdapter(this, owner));
            }
        }


    }

    /**
     * JSON of a CoursePackageDetailResp, read from the "data" extra in onNewIntent.
     */
    String mIntentData;

    private void initialize() {

        LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:initialize");

        // Either JSON or a package id is needed. With neither, the screen shows a toast and
        // closes.
        if (TextUtils.isEmpty(mIntentData) && coursePkgId == 0) {
            ToastUtils.showShort("数据不能为空");
            finish();
            return;
        }

        // JSON wins over the id. A null parse result closes the screen. Otherwise the id path
        // builds no views here and passes the id and plan to checkCoursePackageByPlanDetail.
        if (!TextUtils.isEmpty(mIntentData)) {

            coursePkgDetail = GsonUtils.fromJson(mIntentData, CoursePackageDetailResp.class);

            if (coursePkgDetail == null) {
                ToastUtils.showShort("数据解析异常");
                finish();
                return;
            }

            // The presenter must exist before initView, which calls mPresenter.loadGroupInfo for
            // non-members.
            initPresenter();

            initView();

        } else if (coursePkgId > 0) {
            //进入获取课程详情
            AppRouterService.checkCoursePackageByPlanDetail(this, "", coursePkgId, studyPlanId);
        }

        // A positive id always triggers updateMyCourseList, on either path. Both callbacks are
        // empty, so the result is ignored.
        if (coursePkgId > 0) {

            CourseHttp.updateMyCourseList(coursePkgId, UserRouterService.getUserId())
                    .subscribe(new ApiObserver<BaseResponse<Object>>() {
                        @Override
                        public void apiSuc(BaseResponse<Object> objectBaseResponse) {

                        }

                        @Override
                        public void apiError(BaseResponse<Object> objectBaseResponse) {

                        }
                    });
        }

    }

    /**
     * A non-empty list sets hasComment, rebuilds tabs, shows the container and rebuilds the
     * comment views. removeAllViews keeps repeat calls from adding duplicates. A null or empty
     * list hides the section and rebuilds the tabs without it.
     */
    @Override
    public void commentList(List<CourseComment> entityList) {

        LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:commentList");

        if (entityList != null && entityList.size() > 0) {

            hasComment = true;

            generateTab();

            commentContainer.setVisibility(View.VISIBLE);

            commentLayout.removeAllViews();
            for (int i = 0; i < entityList.size(); i++) {
                CommentView commentView = new CommentView(PackageActivity.this, entityList.get(i));
                commentLayout.addView(commentView);
            }

        } else {

            commentContainer.setVisibility(View.GONE);
            hasComment = false;
            generateTab();

        }

    }

    /**
     * Ties presenter requests to this activity's DESTROY event. The argument is only used for
     * typing.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {

        LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:getSelfLifeCycle");

        return bindUntilEvent(ActivityEvent.DESTROY);

    }

    /**
     * Skips the loading indicator once the activity is finishing.
     */
    @Override
    public void showCurLoading() {

        LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:showCurLoading");

        if (!isFinishing()) {
            addLoading();
        }
    }

    /**
     * Skips removing the loading indicator once the activity is finishing.
     */
    @Override
    public void disCurLoading() {

        LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:disCurLoading");

        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public BaseActivity getSelf() {

        LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:getSelf");

        return this;
    }

    /**
     * Needs both coursePkgDetail and mPresenter set. onResume calls this only after detail exists.
     */
    @Override
    public void refresh() {

        LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:refresh");

        mPresenter.getCoursePackageDetail(coursePkgDetail.getId(), studyPlanId, isFirst);
    }

    /**
     * Replaces the detail and reruns initView, which rebuilds the header, description, tabs and
     * item list.
     */
    @Override
    public void coursePkgDetail(CoursePackageDetailResp coursePackageDetailResp) {

        LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:coursePkgDetail");

        this.coursePkgDetail = coursePackageDetailResp;
        initView();
    }

    /**
     * Any possible group hides the join button, and an empty list shows it.
     */
    @Override
    public void groupList(List<String> possibleGroupList) {

        LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:groupList");

        //判断当前课程是否有选择的班群
        if (!possibleGroupList.isEmpty()) {
            joinInnerClassIv.setVisibility(View.GONE);
        } else {
            joinInnerClassIv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Leaving fullscreen takes priority over closing the screen.
     */
    @Override
    public void onBackPressed() {

        LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:onBackPressed");

        if (videoView != null && videoView.isFullScreen()) {
            videoView.verticalScreen();
        } else {
            finish();
        }
    }


    /**
     * Syncs video mode with orientation, acting only when the two disagree. Portrait leaves
     * fullscreen and whitens the status bar, and landscape enters fullscreen with a transparent
     * status bar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:onConfigurationChanged");

        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && videoView.isFullScreen()) {
            //同步竖屏
            videoView.verticalScreen();
            setStatusBar(getResources().getColor(R.color.white));
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !videoView.isFullScreen()) {
            //同步横屏
            videoView.horizontalScreen();
            setStatusBarFullTransparent(true);
        }

    }

    /**
     * Views are bound before ARouter injection and URI parsing, and initialize runs last once
     * every input is in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:onCreate");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_packge);
        ButterKnife.bind(this);

        ARouter.getInstance().inject(this);

        Uri uri = getIntent().getData();

        if (uri != null) {
            try {
                // A missing parameter, or text that is not a number, throws and is swallowed,
                // which leaves coursePkgId at 0.
                coursePkgId = Integer.valueOf(uri.getQueryParameter("coursePkgId").trim());
            } catch (Exception e) {
            }
        }

        initialize();

    }

    @Override
    protected void onDestroy() {

        LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:onDestroy");

        super.onDestroy();

        // Playback is paused and then released when the screen is destroyed.
        if (videoView != null) {
            videoView.pauseVideo();

            videoView.release();

        }

        // mPresenter is null on the id-only path, hence the check.
        if (mPresenter != null) {
            mPresenter.destroy();
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {

        LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:onNewIntent");

        super.onNewIntent(intent);

        if (intent == null) {
            ToastUtils.showShort("数据异常");
            finish();
        }

        // Extras replace the stored inputs, and initialize then runs again on them.
        mIntentData = intent.getStringExtra("data");
        studyPlanId = intent.getIntExtra("planId", 0);
        coursePkgId = intent.getIntExtra("coursePkgId", 0);

        initialize();


    }

    @Override
    protected void onPause() {

        LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:onPause");

        super.onPause();

        // Pauses video whenever the screen leaves the foreground.
        if (videoView != null) {
            videoView.pauseVideo();
        }

    }

    @Override
    protected void onResume() {

        LogSaveManager.getInstance().record(Log.INFO,"/PackageActivity","method:onResume");

        // Before detail exists there is nothing to refresh.
        if (coursePkgDetail == null) {
            super.onResume();
            return;
        }

        // The first resume after detail loads skips refreshing. Every later resume reloads the
        // detail through the presenter.
        if (!isFirst) {
            //刷新页面数据
            refresh();

        }

        isFirst = false;

        super.onResume();

    }

}
