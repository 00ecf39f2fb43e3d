/*
 * Shows one tab of a course page, picked by the "position" argument: tab 0 lists chapters and
 * their cards in an expandable list, and tab 1 lists handout PDFs in a RecyclerView. Course data
 * arrives either through the presenter callback getCourseDetail or from the host activity through
 * setChapterList and setLectureList. getCourseDetail groups the cards by chapter. setChapterList
 * then binds the adapter, picks the card to focus, and asks the presenter for sub-course versions
 * and teacher info, which come back in subCourseList and teacherDetailResult. Data that arrives
 * before the view exists is kept in fields, and lazyLoad binds it later while isFirstLoad is still
 * true. Picking a version saves it, and saveSubCourseSuc fetches the course again with
 * isChangeSubCourse set.
 */
package com.sellatia.course.detail;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.baidunetdisk.play.CoursePlayManager;
import com.sellatia.base.LazyFragment;
import com.sellatia.bean.ChapterBean;
import com.sellatia.bean.ChapterCardsBean;
import com.sellatia.bean.CoursePdf;
import com.sellatia.course.R;
import com.sellatia.course.bean.Card;
import com.sellatia.course.bean.CourseCard;
import com.sellatia.course.bean.SubCourseInfo;
import com.sellatia.course.bean.TeacherInfo;
import com.sellatia.course.dialog.TeacherDetailDialog;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.course.netdisk.NetDiskCourseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.HttpRxObserver;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.DownloadRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.dialog.BottomChooseCommonDialog;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CourseDetailFragment extends LazyFragment implements DetailFragmentContract.View {
    /**
     * Course on display. It is first read from the host activity in initView and is then replaced
     * by getCourseDetail or setChapterList.
     */
    CourseCard course;

    /**
     * Teacher footer for the chapter list. It is inflated once in setChapterList, and teacher
     * details are requested only while it is still null.
     */
    View footView;
    RecyclerView mLectureRecycler;
    ExpandableListView courseListView;
    TextView versionSelTv;
    LinearLayout versionLayout;
    EmptyView emptyView;
    private DetailFragmentContract.Presenter mPresenter;
    CourseChapterAdapter chapterAdapter;
    BaseQuickAdapter<CoursePdf, BaseViewHolder> mLectureAdapter;

    /**
     * Tab index read from the arguments. 0 shows the chapter list and any other value shows the
     * lecture list, but lazyLoad only replays data for 0 and 1.
     */
    int position = 0;
    View containerView;
    /**
     * The fragment's own chapter list. setChapterList clears and refills this same instance, and
     * this instance is what the chapter adapter receives.
     */
    List<ChapterBean> chapterList = new ArrayList<>();
    List<CoursePdf> lectureList = new ArrayList<>();
    /**
     * Index into subCourseInfoList. Index 0 is the "完整版" entry with id 0 that subCourseList adds.
     */
    int selVersionPosition = 0;
    BottomChooseCommonDialog chooseCommonDialog;
    TeacherDetailDialog teacherDetailDialog;
    /**
     * 用户所在学习包对应的权限
     * 0、无权限。1、已到期。2、有权限
     */
    Integer auth = 0;
    /**
     * Card to focus, read from DetailActivity in setChapterList. A value of 0 or less means the
     * first unlearned listening card is chosen instead.
     */
    int curCardId = 0;
    /**
     * 记录每次第一次学习的卡片
     */
    int curGroupPosition = 0;
    /**
     * Together with curGroupPosition, this holds the (chapter, card) of the selected card.
     * clickCard uses the old pair to mark the previous card as learned.
     */
    int curChildPosition = 0;

    //切换选课重置curGroupPosition 和 curChildPosition
    boolean isChangeSubCourse = false;

    /**
     * True from onCreateView until a list has been bound. lazyLoad uses it to bind data that
     * arrived before the view did.
     */
    private boolean isFirstLoad;

    /**
     * Looks up the local file path for a downloaded card. getCourseDetail uses type 0 for audio
     * and type 1 for video, with the card id as a string.
     */
    private String checkCachePath(int type, String id) {
        LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:checkCachePath");
        return DownloadRouterService.getFilePathById(type, id);
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:initPresenter");
        // The presenter is created with this view and initialised before initView. setChapterList
        // and the version dialog call mPresenter, so it must exist first.
        mPresenter = new DetailFragmentPresenter(this);
        mPresenter.init();
    }

    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:initView");
        mLectureRecycler = containerView.findViewById(R.id.data_recycler);
        courseListView = containerView.findViewById(R.id.course_list_view);
        versionSelTv = containerView.findViewById(R.id.version_sel_tv);
        versionLayout = containerView.findViewById(R.id.version_layout);
        emptyView = containerView.findViewById(R.id.empty_layout);

        // Either host activity can supply the course. For any other host, course keeps its current
        // value.
        if (getActivity() instanceof DetailActivity) {
            course = ((DetailActivity) getActivity()).getCourse();
        }else if (getActivity() instanceof NetDiskCourseActivity) {
            course = ((NetDiskCourseActivity) getActivity()).getCourse();
        }
        // In both tabs the empty view stays visible until setChapterList or setLectureList finds
        // data and hides it.
        emptyView.setEmpty();

        if (position == 0) {
            courseListView.setVisibility(View.VISIBLE);
            mLectureRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            // Clears the list's built-in group arrow and divider lines, so only the adapter's item
            // layouts are drawn.
            courseListView.setGroupIndicator(null);
            courseListView.setChildDivider(null);
            courseListView.setDividerHeight(0);
            courseListView.setDivider(null);

        } else {
            courseListView.setVisibility(View.GONE);
            mLectureRecycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            // The version selector belongs only to the chapter tab, so it is hidden on the lecture
            // tab.
            versionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 创建fragment
     */
    public static CourseDetailFragment newInstance(int pos) {
        // Stores the tab index in the arguments. onCreateView reads it back, so fragments that the
        // system recreates keep their tab.
        LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:newInstance");
        CourseDetailFragment fragment = new CourseDetailFragment();
        // Bundle很重要 因为是要设置这个fragment在哪个tab位置下显示的内容
        Bundle bundle = new Bundle();
        bundle.putInt("position", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Selects card finalChildPosition in chapter finalGroupPosition; note the child index comes
     * first. Negative or out-of-range indices, or a null chapter, card list or card, return
     * without any effect.
     */
    public void clickCard(int finalChildPosition, int finalGroupPosition) {
        LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:clickCard");
        if (finalGroupPosition >= 0 && finalChildPosition >= 0) {//精确到卡片
            if (chapterList == null || chapterList.size() <= finalGroupPosition
                    || chapterList.get(finalGroupPosition) == null || chapterList.get(finalGroupPosition).getCardsBeanList() == null
                    || finalChildPosition >= chapterList.get(finalGroupPosition).getCardsBeanList().size()
                    || chapterList.get(finalGroupPosition).getCardsBeanList().get(finalChildPosition) == null) {
                return;
            }
            ChapterCardsBean chapterCardsBean = chapterList.get(finalGroupPosition).getCardsBeanList().get(finalChildPosition);
            if (chapterCardsBean == null) {
                return;
            }
            // A locked card that is not open for audition, while auth is 0, only shows a purchase
            // prompt. The wording says 讲义 for card type 2 and 听课 for any other type. The confirm
            // action casts the host to DetailActivity.
            if (chapterCardsBean.getIsLock() == 1 && chapterCardsBean.getAbleAudition() != 1 && auth == 0) {
                DialogHint.showDialog(getActivity(), "您还未拥有该课程的"
                                + (chapterCardsBean.getCardType() == 2 ? "讲义" : "听课") + "权限", "购买此学习包可解锁此学习包内课程的"
                                + (chapterCardsBean.getCardType() == 2 ? "讲义内容" : "听课权限"),
                        "稍后解锁", "前往解锁", () -> LogSaveManager.getInstance()
                                .record(Log.INFO, "/CourseDetailFragment", "method:lambda$clickCard$2"), () -> {
                            LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:lambda$clickCard$3");
                            ((DetailActivity) getActivity()).toGoodsDetail();
                        });
                return;
            }

            // With an expired package (auth 1), only a notice is shown and the selection does not
            // change. Every other auth value falls through to select the card.
            if (auth == 1) {
                //已过期
                DialogHint.showDialog(getActivity(), "提示", "此卡片未解锁",
                        null, "知道了", null, null);
            }

            else {

                // When the old selection is still a valid index, the previous card is marked
                // learned 500 ms later. The old positions are copied first because the fields are
                // overwritten below before the delayed task runs. Example: on card (0,2), clicking
                // (1,0) moves the selection to (1,0) at once, and card (0,2) is marked later.
                if (curGroupPosition >= 0 && curGroupPosition >= 0 && chapterList != null && chapterList.size() > curGroupPosition
                        && chapterList.get(curGroupPosition) != null && chapterList.get(curGroupPosition).getCardsBeanList().size() > curChildPosition) {
                    // 延迟标记上一张卡片为已学习
                    int lastGroupPosition = curGroupPosition;
                    int lastChildPosition = curChildPosition;
                    new Handler().postDelayed(() -> {
                        LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:lambda$clickCard$4");
                        ChapterCardsBean cardsBean = chapterList.get(lastGroupPosition).getCardsBeanList().get(lastChildPosition);
                        cardsBean.setIsLearn(1);
                        // Package id stays 0 when the course info is missing or its id is not
                        // positive. This value is sent with the refresh and passed to the play
                        // manager.
                        int coursePkgId = 0;
                        if (course != null && course.getCourseInfo() != null
                                && course.getCourseInfo().getId() > 0) {
                            coursePkgId = course.getCourseInfo().getId();
                        }

                        int finalCoursePkgId = coursePkgId;
                        // The refresh request lives until the fragment is destroyed. On success
                        // the play info is set to the previously selected card; errors are
                        // ignored.
                        CourseHttp.getCardInfoRefresh(getSelfLifeCycle(new Card()),
                                UserRouterService.getUserId(), cardsBean.getId(), coursePkgId).subscribe(
                                new HttpRxObserver<Card>(this) {
                                    @Override
                                    public void onSuccess(Card r) {
                                        CoursePlayManager.getInstance().setPlayInfo(cardsBean, finalCoursePkgId, course);
                                    }

                                    @Override
                                    public void onError(String errMsg) {
                                    }
                                });
                    }, 500);
                }

                // The new selection is stored first, so that expand, scroll, the host's card load
                // and the adapter highlight all use the same position.
                curChildPosition = finalChildPosition;
                curGroupPosition = finalGroupPosition;
                courseListView.expandGroup(curGroupPosition);
                scroll(curGroupPosition, curChildPosition);
                if (getActivity() != null && getActivity() instanceof DetailActivity) {
                    ((DetailActivity) getActivity()).getCardInfo(chapterCardsBean, curChildPosition, curGroupPosition);
                }
                if (chapterAdapter != null)
                    chapterAdapter.setCardSelPosition(chapterCardsBean.getId(), finalChildPosition, finalGroupPosition);
            }
        }
    }

    @Override
    public void getCourseDetail(CourseCard course) {
        LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:getCourseDetail");
        this.course = course;
        if (course == null || course.getChapterCards() == null) {
            return;
        }
        if (getActivity() instanceof DetailActivity)
            auth = ((DetailActivity) getActivity()).getAuth();

        List<ChapterBean> chapterBeanList = new ArrayList<>();
        //去除重复章节
        Set set = new HashSet();
        for (ChapterCardsBean cardsBean : course.getChapterCards()) {
            if (set.add(cardsBean.getChapterId())) {
                chapterBeanList.add(new ChapterBean(cardsBean.getChapterId(), cardsBean.getChapterName()));
            }
        }
        for (ChapterCardsBean chapterCardsBean : course.getChapterCards()) {
            for (ChapterBean chapterBean : chapterBeanList) {
                // Lock state comes only from auth: 2 unlocks every card (lock 2) and any other
                // value locks it (lock 1).
                chapterCardsBean.setIsLock(auth == 2 ? 2 : 1);

                if (chapterCardsBean.getChapterId() == chapterBean.getChapterId()) {
                    chapterCardsBean.setLocalAudioUrl(checkCachePath(0, String.valueOf(chapterCardsBean.getId())));
                    chapterCardsBean.setLocalVideoUrl(checkCachePath(1, String.valueOf(chapterCardsBean.getId())));

                    chapterBean.getCardsBeanList().add(chapterCardsBean);
                }
            }
        }

        if (getActivity() instanceof DetailActivity) {
            // If the host has no card id yet, it uses the course's last learned card, or 0 when
            // that is null. setChapterList later reads this id back to find the card to focus.
            if (((DetailActivity) getActivity()).getCardId() <= 0)
                ((DetailActivity) getActivity()).setCardId(course.getLastLearnCardId() != null ? course.getLastLearnCardId() : 0);
            ((DetailActivity) getActivity()).setChapterList(chapterBeanList, true);
        }

        setChapterList(chapterBeanList, course);
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T r) {
        LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:getSelfLifeCycle");
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    protected void lazyLoad() {
        LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:lazyLoad");
        // mIsPrepared is set in onCreateView, so nothing runs before the view exists or while the
        // tab is not visible.
        if (!mIsPrepared || !mIsVisible) {
            return;
        }
        // 填充各控件的数据
        if (isFirstLoad) {
            // Binds the lists stored while the view was absent. Binding clears isFirstLoad, so
            // this happens once per view.
            if (position == 0)
                setChapterList(chapterList, course);
            else if (position == 1)
                setLectureList(lectureList);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:onCreateView");
        containerView = inflater.inflate(R.layout.fragment_course_detail, container, false);
        ButterKnife.bind(this, containerView);
        // getArguments is expected to come from newInstance. position is read before initView
        // because initView branches on it.
        position = getArguments().getInt("position", 0);
        isFirstLoad = true;
        mIsPrepared = true;
        initPresenter();
        initView();
        return containerView;
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:onDestroyView");
        super.onDestroyView();
        // The presenter is released together with the view.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:onResume");
        super.onResume();
    }

    public void openChooseCommonDialog(List<String> names, int selVersionPosition) {
        LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:openChooseCommonDialog");
        // Any open chooser is dismissed first, so only one is ever shown.
        if (chooseCommonDialog != null) {
            chooseCommonDialog.dismiss();
            chooseCommonDialog = null;
        }
        // The chosen index is used both for names and for subCourseInfoList. The names must
        // therefore be in that list's order, as the listener in subCourseList builds them.
        chooseCommonDialog = new BottomChooseCommonDialog(getActivity(), names, selVersionPosition, selVersionPosition1 -> {
            LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:lambda$openChooseCommonDialog$0");
            this.selVersionPosition = selVersionPosition1;
            versionSelTv.setText(names.get(selVersionPosition1));
            mPresenter.saveSubCourse(course.getCourseInfo().getId(), subCourseInfoList.get(selVersionPosition1).getId());
        });
        chooseCommonDialog.show();
    }

    /**
     * Updates the stored PDF URL only for an index within lectureList. The file is downloaded and
     * opened in every case.
     */
    public void refreshLectureListItem(CoursePdf pdf, int position) {
        LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:refreshLectureListItem");
        if (position >= 0 && position < lectureList.size()) {
            lectureList.get(position).setCoursePdfUrl(pdf.getCoursePdfUrl());
        }
        DownloadRouterService.downloadFileAndOpen(GsonUtils.toJson(pdf), true);
    }

    @Override
    public void saveSubCourseSuc() {
        LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:saveSubCourseSuc");
        ToastUtils.showShort("修改成功");
        // A version other than the full one (id 0) shows its own explanation when it has one.
        if ((subCourseInfoList.get(selVersionPosition).getId() != 0) && !TextUtils.isEmpty(subCourseInfoList.get(selVersionPosition).getSubHint())) {
            DialogHint.showDialog(getContext(), "说明", subCourseInfoList.get(selVersionPosition).getSubHint(),
                    null, "知道了", null, null);
            //课时说明
        }
        int coursePkgId = 0;
        if (getActivity() instanceof DetailActivity) {
            coursePkgId = ((DetailActivity) getActivity()).getCoursePkgId();
        }
        // The flag makes the next setChapterList skip restoring and auto-loading a card, and makes
        // it reset positions through the host instead. The play manager's chapters are cleared so
        // the re-fetch starts from an empty list.
        isChangeSubCourse = true;
        // 重新拉取课程详情
        CoursePlayManager.getInstance().getCoursePlayInfo().getChapterList().clear();
        mPresenter.getCourseDetailById(course.getCourseInfo().getId(), coursePkgId);
    }

    /**
     * Scrolls the list to a card, 200 ms after the call, by working out its flat row index. Each
     * earlier chapter counts as one row, plus its cards if it is expanded, and one more row counts
     * the target chapter header. Example: target chapter 2, card 1, with chapter 0 expanded with 3
     * cards and chapter 1 collapsed gives ySum 4+1 = 5, then 5+1 = 6, so it scrolls to row 7.
     */
    public void scroll(int finalGroupPosition, int finalChildPosition) {
        LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:scroll");
        new Handler().postDelayed(() -> {
            LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:lambda$scroll$5");
            int ySum = 0;
            for (int i = 0; i < finalGroupPosition; i++) {
                ySum++;//每个章节本身的一条高度
                if (courseListView.isGroupExpanded(i)) {//章节被展开
                    ySum = ySum + chapterAdapter.getChildrenCount(i);
                }
            }

            ySum = ySum + 1;
            courseListView.smoothScrollToPosition(ySum + finalChildPosition);
        }, 200);
    }

    /**
     * Stores the chapters and the course, then binds them to the expandable list, finds the card
     * to focus, and asks for versions and teacher info.
     */
    public void setChapterList(List<ChapterBean> chapterList, CourseCard course) {
        LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:setChapterList");
        if (chapterList == null || chapterList.size() < 0) {
            return;
        }
        // A copy is taken before clearing because lazyLoad passes this.chapterList itself.
        // Clearing first would leave nothing to add back.
        List<ChapterBean> source = new ArrayList<>(chapterList);
        this.chapterList.clear();
        this.chapterList.addAll(source);
        // The data is kept even when the course or the view is missing, so lazyLoad can bind it
        // later.
        if (course == null) {
            return;
        }
        this.course = course;
        if (containerView == null)
            return;

        courseListView = containerView.findViewById(R.id.course_list_view);
        emptyView = containerView.findViewById(R.id.empty_layout);
        // An empty chapter list shows the empty view and keeps isFirstLoad unchanged.
        if (chapterList == null || chapterList.size() <= 0) {
            if (courseListView != null) {
                courseListView.setVisibility(View.GONE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        } else {
            if (courseListView == null)
                return;
            courseListView.setVisibility(View.VISIBLE);
        }
        if (emptyView == null)
            return;

        emptyView.setVisibility(View.GONE);
        isFirstLoad = false;
        if (getActivity() instanceof DetailActivity) {
            auth = ((DetailActivity) getActivity()).getAuth();
            curCardId = ((DetailActivity) getActivity()).getCardId();

            // The labeled loop stops at the first match. With no card id, it takes the first card
            // of type 1 that is not learned and records its id. Otherwise it finds the card with
            // that id. Example: no id and chapter 0 cards of types [2, 1 learned, 1] gives (0,2).
            // With no match, the previous positions stay.
            OUT:
            for (int k = 0; k < chapterList.size(); k++) {
                boolean breakTag = false;
                for (int j = 0; j < chapterList.get(k).getCardsBeanList().size(); j++) {
                    if (curCardId <= 0 && chapterList.get(k).getCardsBeanList().get(j).getCardType() == 1
                            && chapterList.get(k).getCardsBeanList().get(j).getIsLearn() != 1) {
                        curCardId = chapterList.get(k).getCardsBeanList().get(j).getId();
                        curGroupPosition = k;
                        curChildPosition = j;
                        breakTag = true;
                    } else if (curCardId > 0 && curCardId == chapterList.get(k).getCardsBeanList().get(j).getId()) {
                        curGroupPosition = k;
                        curChildPosition = j;
                        breakTag = true;
                    }
                    if (breakTag)
                        break OUT;
                }
            }
        }
        // Versions are only offered with full access (auth 2). The selector appears once
        // subCourseList reports more than the full version.
        if (auth == 2) {
            mPresenter.getSubCourseByCourseId(course.getCourseInfo().getId());
        } else {
            versionLayout.setVisibility(View.GONE);
        }
        chapterAdapter = new CourseChapterAdapter(getContext(), this.chapterList, courseListView);

        // The footer is inflated and teacher info requested only while footView is null.
        if (footView == null) {
            footView = LayoutInflater.from(getContext()).inflate(R.layout.layout_teacher_desc, null);
            mPresenter.getTeacherDetailByCourseId(course.getCourseInfo().getId());
        }

        courseListView.setAdapter(chapterAdapter);
        chapterAdapter.notifyDataSetChanged();

        //点击子类事件
        courseListView.setOnChildClickListener((parent, v, chapterPosition, cardPosition, id) -> {
            LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:lambda$setChapterList$1");
            clickCard(cardPosition, chapterPosition);
            return false;
        });
        // Restores the focused card when its indices are valid and no version change is in
        // progress. It expands and scrolls to the card. If the host reports an existing appraisal,
        // it stops there, before loading or highlighting the card.
        if (!isChangeSubCourse && curGroupPosition >= 0 && curGroupPosition < chapterList.size() && chapterList.get(curGroupPosition).getCardsBeanList() != null &&
                curChildPosition >= 0 && curChildPosition < chapterList.get(curGroupPosition).getCardsBeanList().size()) {
            //已经初始化章节
            //展开
            //展开子view并滚动到卡片的位置
            ChapterCardsBean chapterCardsBean = chapterList.get(curGroupPosition).getCardsBeanList().get(curChildPosition);
            courseListView.expandGroup(curGroupPosition);
            scroll(curGroupPosition, curChildPosition);
            if (getActivity() instanceof DetailActivity && ((DetailActivity) getActivity()).checkAlreadyAppraise())
                return;
            // The host loads the card automatically only for a listening card that is unlocked or
            // open for audition.
            if (getActivity() instanceof DetailActivity && chapterCardsBean.getCardType() == 1 &&
                    (chapterCardsBean.getIsLock() != 1 || chapterCardsBean.getAbleAudition() == 1)) //是听课卡片且已解锁
                ((DetailActivity) getActivity()).getCardInfo(chapterCardsBean, curChildPosition, curGroupPosition);//加载卡片信息
            if (chapterAdapter != null)
                chapterAdapter.setCardSelPosition(chapterCardsBean.getId(), curChildPosition, curGroupPosition);
        }

        // After a version change the host resets its positions. The cast assumes DetailActivity as
        // the host.
        if (isChangeSubCourse) {
            //切换选课
            ((DetailActivity) getActivity()).changeSubCourseResetPosition();
            isChangeSubCourse = false;
        }
    }

    /**
     * Keeps a reference to the given list rather than a copy, and binds it to the recycler. Until
     * a view exists, the list is only stored.
     */
    public void setLectureList(List<CoursePdf> pdfList) {
        LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:setLectureList");
        lectureList = pdfList;
        if (containerView == null)
            return;
        isFirstLoad = false;
        mLectureRecycler = containerView.findViewById(R.id.data_recycler);
        emptyView = containerView.findViewById(R.id.empty_layout);

        if (pdfList == null || pdfList.size() <= 0) {
            if (mLectureRecycler != null)
                mLectureRecycler.setVisibility(View.GONE);
            if (emptyView != null)
                emptyView.setVisibility(View.VISIBLE);
            return;
        }
        if (mLectureRecycler == null)
            return;
        mLectureRecycler.setVisibility(View.VISIBLE);
        if (emptyView == null)
            return;
        emptyView.setVisibility(View.GONE);
        // Hosts other than DetailActivity get full access (auth 2), so every handout opens.
        if (getActivity() instanceof DetailActivity) {
            auth = ((DetailActivity) getActivity()).getAuth();
        } else {
            auth = 2;
        }
        mLectureAdapter = new BaseQuickAdapter<CoursePdf, BaseViewHolder>(R.layout.item_course_lecture, pdfList) {
            @Override
            protected void convert(BaseViewHolder holder, CoursePdf coursePdf) {
                holder.setText(R.id.name_tv, coursePdf.getName());
                if (coursePdf.getIsFree() == 1) {
                    holder.getView(R.id.free_iv).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.free_iv).setVisibility(View.GONE);
                }
            }
        };
        List<Integer> finishLectureIds = new ArrayList<>();
        for (CoursePdf coursePdf : pdfList) {
            finishLectureIds.add(coursePdf.getId());
        }

        mLectureRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mLectureRecycler.setAdapter(mLectureAdapter);
        mLectureAdapter.notifyDataSetChanged();
        mLectureAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:lambda$setLectureList$8");
            // A handout opens when it is free or auth is not 0. Otherwise a purchase prompt is
            // shown, whose confirm action assumes DetailActivity.
            if (pdfList.get(position).getIsFree() == 1 || auth != 0) {
                if (getActivity() instanceof DetailActivity) {
                    ((DetailActivity) getActivity()).getPdfDetail(pdfList.get(position), position);
                } else if (getActivity() instanceof NetDiskCourseActivity) {
                    ((NetDiskCourseActivity)getActivity()).getPdfDetail(pdfList.get(position), position);
                }
            } else {
                DialogHint.showDialog(getActivity(), "您还未拥有该课程的讲义权限", "购买此学习包可解锁此学习包内课程的讲义内容",
                        "稍后解锁", "前往解锁", () -> LogSaveManager.getInstance()
                                .record(Log.INFO, "/CourseDetailFragment", "method:lambda$null$6"), () -> {
                            LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:lambda$null$7");
                            ((DetailActivity) getActivity()).toGoodsDetail();
                        });
            }
        });
    }

    /**
     * Version choices. Index 0 is always the full version with id 0, and the server list follows
     * from index 1.
     */
    List<SubCourseInfo> subCourseInfoList = new ArrayList<>();

    @Override
    public void subCourseList(List<SubCourseInfo> subCourseInfoList) {
        LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:subCourseList");
        this.subCourseInfoList.clear();
        this.subCourseInfoList.add(new SubCourseInfo(0, "完整版"));
        if (subCourseInfoList != null)
            this.subCourseInfoList.addAll(subCourseInfoList);

        if (this.subCourseInfoList.size() > 0 && course.getCourseInfo().getSubCourseId() != null) {
            for (int i = 0; i < this.subCourseInfoList.size(); i++) {
                Integer subId = this.subCourseInfoList.get(i).getId();
                if (subId != null && subId.equals(course.getCourseInfo().getSubCourseId())) {
                    selVersionPosition = i;
                }
            }
        } else
            selVersionPosition = 0;

        // The selector is shown only when at least one version exists besides the full one.
        if (this.subCourseInfoList.size() > 1) {
            versionLayout.setVisibility(View.VISIBLE);
            versionSelTv.setText(this.subCourseInfoList.get(selVersionPosition).getName());
            versionSelTv.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:lambda$subCourseList$10");
                // Names are built in list order, so an index picked in the dialog maps straight
                // back to subCourseInfoList.
                List<String> names = new ArrayList<>();
                for (SubCourseInfo subCourseInfo : this.subCourseInfoList) {
                    names.add(subCourseInfo.getName());
                }
                openChooseCommonDialog(names, selVersionPosition);
            });
        }
    }

    @Override
    public void teacherDetailResult(TeacherInfo teacherInfo) {
        LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:teacherDetailResult");
        // A missing teacher or teacher id removes the footer instead of showing it.
        if (teacherInfo == null || teacherInfo.getId() == null) {
            courseListView.removeFooterView(footView);
            return;
        }
        courseListView.addFooterView(footView);
        ImageView imageView = footView.findViewById(R.id.teacher_avatar_iv);
        TextView nameTv = footView.findViewById(R.id.teacher_name_tv);
        TextView textView = footView.findViewById(R.id.teacher_desc_tv);
        ImageLoad.loadCircle(getContext(), teacherInfo.getAvatar(), imageView);
        nameTv.setText(teacherInfo.getTeacherName());
        textView.setText(teacherInfo.getDescribe());
        // The dialog is created once and reused. An open one is dismissed before it gets the new
        // data and is shown again.
        footView.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/CourseDetailFragment", "method:lambda$teacherDetailResult$9");
            if (teacherDetailDialog == null) {
                teacherDetailDialog = new TeacherDetailDialog(getContext(), teacherInfo);
            } else {
                teacherDetailDialog.dismiss();
            }
            teacherDetailDialog.setData(teacherInfo);
            teacherDetailDialog.show();
        });
    }
}
