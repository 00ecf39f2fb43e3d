/*
 * Shows the detail page of a study plan, opened by plan id or by class id from the launching
 * intent. DetailPresenter loads the plan, its steps and its group info, then calls back through
 * the DetailContract.View methods here, chiefly updatePlan, which rebuilds the scrolling layout.
 * The tab bar and the scroll position follow each other: picking a tab scrolls to a content
 * offset, and scrolling picks the matching tab. The bottom bar's label text both shows the plan's
 * state and decides what a tap does, so the labels set in updatePlan must match the strings tested
 * in onViewClicked. Back navigation may first offer to add the plan to the user's study list.
 */
package com.sellatia.plan.detail;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.base.BaseActivity;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.plan.R;
import com.sellatia.plan.R2;
import com.sellatia.plan.http.course.StepEntity;
import com.sellatia.plan.http.plan.PlanEntity;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.widget.NoAutoNestedScrollView;
import com.sellatia.widget.ScrollRecyclerView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yanzhenjie.recyclerview.swipe.widget.ListItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseActivity implements DetailContract.View {

    @BindView(R2.id.layout)
    LinearLayout mLayout;
    @BindView(R2.id.scroll_view)
    NoAutoNestedScrollView mScrollView;
    @BindView(R2.id.tab_layout)
    CommonTabLayout mTabLayout;
    @BindView(R2.id.plan_click_tv)
    TextView mPlanClickTv;
    @BindView(R2.id.plan_notclick_tv)
    TextView mPlanNotclickTv;
    @BindView(R2.id.plan_control_layout)
    LinearLayout mPlanControlLayout;
    @BindView(R2.id.plan_recycler)
    ScrollRecyclerView mPlanRecycler;
    @BindView(R2.id.plan_diver)
    View mPlanDiverView;

    int mIntentPlanId;
    int mIntentClassId;
    String mIntentViewFrom;
    String mIntentTeacherName;
    ArrayList<Integer> mIntentClassList;
    ArrayList<Integer> mIntentClassStatusList;
    /**
     * Defaults to 1 when the intent has no rangType; it is passed on unchanged when opening the
     * teacher list.
     */
    int mIntentRangType = 1;

    private DetailContract.Presenter mPresenter;
    private DetailVideoView mVideoView;
    private DetailCommentView mCommentView;
    private DetailGroupView mDetailGroupView;

    /**
     * Position of mIntentClassId in the class list, or -1 when no class id was given or the id is
     * not in the list; updatePlan uses it to look up the class status.
     */
    private int mClassIndex = -1;

    /**
     * Main-looper handler shared by the comment animation loop and the delayed reveal after
     * content loads.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:onCreate");
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, or the bound views would be null.
        setContentView(R.layout.activity_plan_detail);
        ARouter.getInstance().inject(this);
        mIntentPlanId = getIntent().getIntExtra("planId", 0);
        mIntentClassId = getIntent().getIntExtra("classId", 0);
        mIntentViewFrom = getIntent().getStringExtra("view_from");
        mIntentTeacherName = getIntent().getStringExtra("teacherName");
        mIntentRangType = getIntent().getIntExtra("rangType", 1);
        ButterKnife.bind(this);

        // Creates the presenter here so it exists before onResume, which reads it without a null
        // check.
        initialize();

        if (mIntentClassId > 0) {
            // Both lists are read only when a class id came in; nextClass later relies on
            // mIntentClassList being set.
            mIntentClassList = (ArrayList<Integer>) getIntent().getSerializableExtra("classList");
            mIntentClassStatusList = (ArrayList<Integer>) getIntent().getSerializableExtra("classStatusList");
            // indexOf yields -1 when the class id is absent, which keeps the status lookup in
            // updatePlan from running.
            mClassIndex = mIntentClassList.indexOf(mIntentClassId);
        }

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Offset of the step list inside mLayout: total height minus the recycler's
                // height, which is the height of every header view above it. Tab 0 instead goes to
                // the top.
                int height = mLayout.getHeight() - mPlanRecycler.getHeight();
                if (position == 0) {
                    height = 0;
                }
                locationView(height);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Keeps the selected tab in step with manual scrolling.
                checkShow(scrollY);
            }
        });
    }

    /**
     * Selects tab 0 while the step list has not yet reached the top of the viewport, and tab 1
     * after that. For example, with a 1500 px layout and a 600 px recycler, scrollY 899 picks tab
     * 0 and 900 picks tab 1.
     */
    private void checkShow(int scrollY){
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:checkShow");
        if (scrollY < mLayout.getHeight() - mPlanRecycler.getHeight()) {
            updateTabIndex(0);
        } else {
            updateTabIndex(1);
        }
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:initPresenter");
        mPresenter = new DetailPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:initialize");
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:onDestroy");
        super.onDestroy();
        if (mPresenter != null) {
            // Lets the presenter release its work once the page is gone.
            mPresenter.destroy();
        }
    }

    @Override
    protected void onPause() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:onPause");
        super.onPause();
        if (mVideoView != null) {
            // Resets the description video so it does not keep playing in the background.
            mVideoView.resetVideo();
        }
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:onResume");
        super.onResume();
        // The first resume has no plan yet, so it does a full load. Later resumes only refresh the
        // group info, for example after returning from a page that joined a group.
        if (mPresenter.getPlanEntity() == null) {
            refresh();
        } else {
            mPresenter.loadGroupInfo(false);
        }
    }

    private void anim() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:anim");
        // Clears every callback pending on the shared handler before posting, so at most one
        // animation step is ever queued.
        handler.removeCallbacksAndMessages(null);
        if (isFinishing() || isDestroyed() || mCommentView == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again when the step runs, because the page may have closed during the
                // 2000 ms wait. Calling anim() afterwards schedules the next step, so the comment
                // view keeps animating until the page finishes.
                if (isFinishing() || isDestroyed() || mCommentView == null) {
                    return;
                }
                mCommentView.anim();
                anim();
            }
        }, 2000);
    }

    @Override
    public void locationView(int scrollY) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:locationView");
        mScrollView.scrollTo(0,scrollY);
        // Updates the tab at once, without waiting for the scroll listener.
        checkShow(scrollY);
    }

    /**
     * Configures the bottom bar from two optional labels: the passive one (not-click) and the
     * action one (click). The divider shows only when both labels are present, and the bar hides
     * when both are empty.
     */
    private void setControlBtn(String notClickStr, String clickStr) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:setControlBtn");
        if (TextUtils.isEmpty(notClickStr) && TextUtils.isEmpty(clickStr)) {
            mPlanControlLayout.setVisibility(View.GONE);
            return;
        }

        if (TextUtils.isEmpty(notClickStr)) {
            mPlanNotclickTv.setVisibility(View.GONE);
            mPlanDiverView.setVisibility(View.GONE);
            mPlanClickTv.setVisibility(View.VISIBLE);
            mPlanClickTv.setText(clickStr);
        } else if (TextUtils.isEmpty(clickStr)) {
            mPlanClickTv.setVisibility(View.GONE);
            mPlanDiverView.setVisibility(View.GONE);
            mPlanNotclickTv.setVisibility(View.VISIBLE);
            mPlanNotclickTv.setText(notClickStr);
        } else {
            mPlanNotclickTv.setVisibility(View.VISIBLE);
            mPlanNotclickTv.setText(notClickStr);
            mPlanDiverView.setVisibility(View.VISIBLE);
            mPlanClickTv.setVisibility(View.VISIBLE);
            mPlanClickTv.setText(clickStr);
        }

        mPlanControlLayout.setVisibility(View.VISIBLE);
    }

    @OnClick({R2.id.plan_notclick_tv, R2.id.plan_click_tv, R2.id.back_iv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:onViewClicked");
        int id = view.getId();
        if (id == R.id.back_iv) {
            dialogAsk();
            return;
        }

        if (id == R.id.plan_notclick_tv) {
            // The passive label is tappable only in its registration-ended state, which leads to
            // the next class.
            if ("报名已结束".equals(mPlanNotclickTv.getText().toString())) {
                nextClass();
            }
        }

        if (id == R.id.plan_click_tv) {
            // The action is chosen from the label text that updatePlan assigned, so a label
            // changed in one place must change in the other.
            switch (mPlanClickTv.getText().toString()) {
                case "预约内部班":
                    mPresenter.subPlan(mPresenter.getPlanEntity().getObjectId());
                    break;
                case "加入我的学习":
                    // Reports the click with the teacher name from the intent, falling back to the
                    // plan's own teacher name; the plan is added only if the user confirms in the
                    // dialog.
                    SellaTiaCollect.click_planner_plan_button(this,
                            TextUtils.isEmpty(mIntentTeacherName) ? mPresenter.getPlanEntity().getTeacherName() : mIntentTeacherName,
                            "" + mPresenter.getPlanEntity().getObjectId(),
                            mPresenter.getPlanEntity().getPlanName(),
                            "" + mPresenter.getPlanEntity().getId());

                    DialogHint.showDialog(this, "", "把计划加入学习更加方便进入学习，是否加入", "否", "是", null, new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            mPresenter.addPlan(mPresenter.getPlanEntity().getId(), mPresenter.getPlanEntity().getObjectId());
                        }
                    });
                    break;
                case "前往报名":
                    mPresenter.openGoodsDetail();
                    break;
                case "修改计划":
                    SellaTiaCollect.planner_page_view(this,"修改计划");

                    // Opens the teacher list with the same range type. The callback closes this
                    // page only once the target has actually arrived.
                    ARouter.getInstance().build("/PLAN/TEACHER_LIST_ACT_MAP")
                            .withInt("rangType", mIntentRangType)
                            .navigation(this, new NavigationCallback() {
                                @Override
                                public void onFound(Postcard postcard) {

                                }

                                @Override
                                public void onLost(Postcard postcard) {

                                }

                                @Override
                                public void onArrival(Postcard postcard) {
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    finish();
                                }

                                @Override
                                public void onInterrupt(Postcard postcard) {

                                }
                            });
                    break;
            }
        }
    }

    @Override
    public void nextClass() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:nextClass");
        // Looks up the current class and offers the one after it. For example, with list [11, 12,
        // 13] and class 12, the index is 1 and class 13 opens; with class 13 the index is 2, which
        // equals size - 1, so only a plain notice is shown.
        int index = mIntentClassList.indexOf(mIntentClassId);
        if (mIntentClassList.isEmpty() || index >= mIntentClassList.size() - 1) {
            DialogHint.showDialog(this, "该班次已结束报名", "", null, "返回", null, null);
            return;
        }

        DialogHint.showDialog(this, "该班次已结束报名", "", "返回", "进入下一班次", null, new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Launches a fresh detail page by class id only, with no plan id, so its refresh
                // loads by class. The range type is forced to 1, and both lists are passed along
                // so the chain can continue.
                ARouter.getInstance().build("/PLAN/DETAIL_ACT_MAP")
                        .withInt("classId", mIntentClassList.get(index + 1))
                        .withSerializable("classList", mIntentClassList)
                        .withInt("rangType", 1)
                        .withSerializable("classStatusList", mIntentClassStatusList)
                        .navigation(DetailActivity.this, new NavigationCallback() {
                            @Override
                            public void onFound(Postcard postcard) {

                            }

                            @Override
                            public void onLost(Postcard postcard) {

                            }

                            @Override
                            public void onArrival(Postcard postcard) {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                // Finishes this page after the new one arrives, so stepping
                                // through classes does not stack detail pages.
                                finish();
                            }

                            @Override
                            public void onInterrupt(Postcard postcard) {

                            }
                        });
            }
        });
    }

    @Override
    public void refresh() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:refresh");
        // The plan id takes priority. Only the plan-id path requests step details separately. With
        // neither id above zero, only the group info loads.
        if (mIntentPlanId > 0) {
            mPresenter.loadPlanDetail(mIntentPlanId);
            mPresenter.loadStepDetail(mIntentPlanId);
        } else if (mIntentClassId > 0) {
            mPresenter.loadPlanDetailByClassId(mIntentClassId);
        }

        // Passes true here, while onResume passes false; both requests go to the same presenter
        // call.
        mPresenter.loadGroupInfo(true);
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T type) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:getSelfLifeCycle");
        // Ties the presenter's Rx requests to this activity, ending them on DESTROY. The type
        // argument exists only so the generic type can be inferred.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void updatePlan(PlanEntity planEntity, List<StepEntity> steps, List<String> groupStrList) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:updatePlan");
        // Hidden while rebuilding and shown again in the loadFinish callback, once the description
        // content has loaded.
        mLayout.setVisibility(View.INVISIBLE);
        // Removes every header view from earlier loads but keeps the step list. It walks backwards
        // so removals do not shift the indexes still to be visited.
        for (int i = mLayout.getChildCount() - 1; i >= 0; i--) {
            if (!(mLayout.getChildAt(i) instanceof ScrollRecyclerView)) {
                mLayout.removeViewAt(i);
            }
        }
        if (planEntity == null) {
            mLayout.setVisibility(View.VISIBLE);
            return;
        }

        // Reports the page view once per launch; clearing mIntentViewFrom stops later refreshes
        // from reporting it again. When the plan is not free, the teacher and object ids are sent
        // as null.
        if (!TextUtils.isEmpty(mIntentViewFrom)) {
            if (planEntity.isHasFree()) {
                SellaTiaCollect.planner_plan_view(this,
                        planEntity.getTeacherName(),
                        planEntity.getObjectId() + "",
                        planEntity.getPlanName(),
                        planEntity.getId() + "",
                        mIntentViewFrom);
            } else {
                SellaTiaCollect.planner_plan_view(this,
                        null,
                        null,
                        planEntity.getPlanName(),
                        planEntity.getId() + "",
                        mIntentViewFrom);
            }
            mIntentViewFrom = null;
        }

        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>(0);
        // The description tab exists only when there is rich text or a video, so the learning tab
        // may be tab 0 or tab 1; updateTabIndex handles both cases.
        if (!TextUtils.isEmpty(planEntity.getRichContent()) || !TextUtils.isEmpty(planEntity.getDescVideoUrl())) {
            tabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return "计划说明";
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        tabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "学习内容";
            }

            @Override
            public int getTabSelectedIcon() {
                return 0;
            }

            @Override
            public int getTabUnselectedIcon() {
                return 0;
            }
        });
        mTabLayout.setTabData(tabEntities);
        updateTabIndex(0);

        // Each header view is inserted at index 0, pushing earlier ones down. In order of adding
        // (group, comment, detail, video), the final order from the top is video, detail, comment
        // if present, group, then the step list.
        mDetailGroupView = new DetailGroupView(groupStrList, planEntity.getPlanName(), this, mPresenter);
        mLayout.addView(mDetailGroupView.getView(), 0);

        // Reviews are shown and animated only to users who have not joined and only when at least
        // one review exists.
        if (!planEntity.isJoined() && planEntity.getPlanAppraise() != null && planEntity.getPlanAppraise().size() > 0) {
            mCommentView = new DetailCommentView(this, planEntity.getPlanAppraise());
            mLayout.addView(mCommentView.getView(), 0);
            anim();
        }

        DetailView view = new DetailView(mScrollView, planEntity.getPlanDescribe(), planEntity.getRichContent(), planEntity.isJoined(), this, new DetailView.LoadFinishCall() {
            @Override
            public void loadFinish() {
                // The 10 ms delay lets layout finish, so the height arithmetic below sees real
                // sizes. Joined users then land directly on the step list.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed() || isFinishing() || mLayout == null) {
                            return;
                        }
                        mLayout.setVisibility(View.VISIBLE);
                        if (mScrollView != null && planEntity.isJoined()) {
                            int scrollY = mLayout.getHeight() - mPlanRecycler.getHeight();
                            locationView(scrollY);
                        }
                    }
                }, 10);
            }
        });
        mLayout.addView(view.getView(), 0);

        mVideoView = new DetailVideoView(this,
                planEntity.getDescVideoUrl(),
                null,
                planEntity.getTeacherName(),
                planEntity.isHasFree() ? planEntity.getObjectId() : -1,
                planEntity.getPlanName(),
                planEntity.getId());
        mLayout.addView(mVideoView.getVideoView(), 0);

        mPlanRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The recycler survives rebuilds, so the decoration is added only once; otherwise each
        // refresh would add another divider.
        if (mPlanRecycler.getItemDecorationCount() == 0) {
            mPlanRecycler.addItemDecoration(new ListItemDecoration(0, 1, ConvertUtils.dp2px(0f)));
        }
        // The adapter reads the plan's flags from the presenter's entity, not from the planEntity
        // parameter.
        mPlanRecycler.setAdapter(new DetailAdapter(this,
                mPresenter.getPlanEntity().getId(),
                mPresenter.getPlanEntity().isJoined(),
                mPresenter.getPlanEntity().isHasFree(),
                mPresenter.generateStepList()));

        // Free plans toggle between add and modify. Other plans need a known class and its status:
        // status 1 offers registration, 0 offers a subscription unless one already exists, and any
        // other value shows the registration-ended label, whose tap leads to nextClass.
        if (planEntity.isHasFree()) {
            if (planEntity.isJoined()) {
                setControlBtn("已加入学习", "修改计划");
            } else {
                setControlBtn(null, "加入我的学习");
            }
        } else {
            // With no class context, or once the user has joined, the bar is hidden entirely.
            if (planEntity.isJoined() || mIntentClassStatusList == null || mClassIndex < 0) {
                setControlBtn(null, null);
            } else {
                int status = PlanEntity.getStatus(mIntentClassStatusList.get(mClassIndex));
                if (status == 1) {
                    setControlBtn(null, "前往报名");
                } else if (status == 0) {
                    if (mPresenter.isSubscribed()) {
                        setControlBtn("已预约此班次", null);
                    } else {
                        setControlBtn(null, "预约内部班");
                    }
                } else {
                    setControlBtn("报名已结束", null);
                }
            }
        }
    }

    @Override
    public void addSuc() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:addSuc");
        SellaTiaCollect.join_planner_plan_success(this,
                TextUtils.isEmpty(mIntentTeacherName) ? mPresenter.getPlanEntity().getTeacherName() : mIntentTeacherName,
                mPresenter.getPlanEntity().getObjectId() + "",
                mPresenter.getPlanEntity().getPlanName(),
                mPresenter.getPlanEntity().getId() + "");
        DialogHint.showDialog(this, "已加入我的学习", "可从首页顶部计划进入学习", null, "知道了", null, null);
        // Reloads so the bar switches to its joined state.
        refresh();
    }

    @Override
    public void subSuc() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:subSuc");
        DialogHint.showDialog(this,
                "预约成功",
                "报班开始时，我们会以短信的方式通知你加入免费备考群，和同学一起交流学习",
                null,
                "我要加群",
                null, new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Joining the group happens only if the user taps the dialog's confirm
                        // button.
                        mPresenter.joinGroup();
                    }
                });
        // Reloads so isSubscribed() is reflected in the bar.
        refresh();
    }

    @Override
    public void updateGroup(List<String> strings) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:updateGroup");
        // Ignored until the first updatePlan has created the group view.
        if (mDetailGroupView != null) {
            mDetailGroupView.update(strings);
        }
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:showCurLoading");
        // Skipped while finishing, so no loading indicator is attached to a closing page.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public void updateTabIndex(int index) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:updateTabIndex");
        // Clamps the index to the tab count: with only the learning tab, index 1 becomes 0. It
        // steps down only once, so an index two or more past the end is not fully corrected.
        if (index >= mTabLayout.getTabCount()) {
            index--;
        }
        LogUtils.d(index);
        mTabLayout.setCurrentTab(index);
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:onBackPressed");
        // Never calls super, so back always goes through dialogAsk.
        dialogAsk();
    }

    @Override
    public void dialogAsk() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:dialogAsk");
        // Goes straight back when nothing has loaded, when isHavJoined is set, or when the plan is
        // not free. Otherwise it asks whether to add the plan first.
        if (mPresenter.getPlanEntity() == null || mPresenter.getPlanEntity().isHavJoined() || !mPresenter.getPlanEntity().isHasFree()) {
            returnBack();
        } else {
            DialogHint.showDialog(this, "", "把计划加入学习更加方便进入学习是否加入", "否", "是", new BaseHintDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    returnBack();
                }
            }, new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // Confirming adds the plan and leaves the page open; addSuc then shows its own
                    // dialog and refreshes.
                    SellaTiaCollect.click_planner_plan_button(DetailActivity.this,
                            TextUtils.isEmpty(mIntentTeacherName) ? mPresenter.getPlanEntity().getTeacherName() : mIntentTeacherName,
                            mPresenter.getPlanEntity().getObjectId() + "",
                            mPresenter.getPlanEntity().getPlanName(),
                            mPresenter.getPlanEntity().getId() + "");

                    mPresenter.addPlan(mPresenter.getPlanEntity().getId(), mPresenter.getPlanEntity().getObjectId());
                }
            });
        }
    }

    private void returnBack() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:returnBack");
        // Pages that have not joined the plan simply finish.
        if (mPresenter.getPlanEntity() == null || !mPresenter.getPlanEntity().isJoined()) {
            finish();
            return;
        }

        // Walks the live activities from the newest end to find this instance, then checks the
        // activity just below it.
        List<WeakReference<BaseActivity>> ary = AppRouterService.getRouterApplication().getLiveActs();

        // Opened directly from TeacherActivity: go to the main page instead of back to it
        boolean isFromParent = false;
        if (ary != null) {
            for (int i = ary.size() - 1; i >= 0; i--) {
                // The null checks cover empty slots and references already collected; the loop
                // stops at the first match.
                if (ary.get(i) != null && ary.get(i).get() != null && ary.get(i).get() == this) {
                    int findPos = i - 1;
                    if (findPos >= 0 && ary.get(findPos) != null && ary.get(findPos).get() != null) {
                        isFromParent = ary.get(findPos).get().getLocalClassName().equals("TeacherActivity");
                    }
                    break;
                }
            }
        }
        if (isFromParent) {
            // Opens the main screen at tab 0 instead of finishing, when the page below is
            // TeacherActivity.
            AppRouterService.openMain(this, 0);
            return;
        }

        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:onConfigurationChanged");
        super.onConfigurationChanged(newConfig);

        PlayVideoView playVideoView = mVideoView == null ? null : mVideoView.getVideoPlayView();

        if (playVideoView == null) {
            return;
        }

        // Keeps the video's fullscreen state in step with the device orientation, acting only on a
        // mismatch: portrait while fullscreen restores the vertical player and a white status bar,
        // and landscape while not fullscreen switches to the horizontal player with a transparent
        // status bar.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && playVideoView.isFullScreen()) {
            playVideoView.verticalScreen();
            setStatusBar(getResources().getColor(R.color.white));
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !playVideoView.isFullScreen()) {
            playVideoView.horizontalScreen();
            setStatusBarFullTransparent(true);
        }
    }

    @Override
    public BaseActivity getSelf() {
        LogSaveManager.getInstance().record(Log.INFO,"/DetailActivity","method:getSelf");
        // Gives the presenter this activity as both context and BaseActivity.
        return this;
    }
}
