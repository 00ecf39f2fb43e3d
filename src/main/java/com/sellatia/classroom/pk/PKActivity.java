/*
 * A screen that shows the user's current learning PK against one opponent, or lets them choose an
 * opponent and start one. onCreate inflates and binds views, then builds the presenter and the
 * day-by-day RecyclerView adapter. onResume asks the presenter for the current PK count and PK
 * info, and the answers come back through the View callbacks curPkCount and pkInfo. updatePkInfo
 * switches between the choose/start buttons and the result panel, and it refills pkDayList, a list
 * the adapter shares. The opponent picked in another screen returns through onActivityResult into
 * pkUserId. The start button sends that id to the presenter once the confirm dialog reports 1, and
 * startPkSuc then reloads the screen.
 */
package com.sellatia.classroom.pk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.pk.PkDay;
import com.sellatia.classroom.http.pk.PkInfo;
import com.sellatia.classroom.http.pk.PkUserInfo;
import com.sellatia.classroom.view.PkProgressBar;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the View side of PKContract. The presenter receives this instance in its constructor and
 * reports back through pkInfo, curPkCount, startPkSuc and the loading hooks.
 */
public class PKActivity extends BaseActivity implements PKContract.View {

    /**
     * Created in initPresenter during onCreate and released in onDestroy. Every data request goes
     * through it.
     */
    private PKContract.Presenter mPresenter;

    /**
     * Request code passed when opening the opponent picker. onActivityResult accepts a result only
     * when it carries this same code.
     */
    public static final int REQUEST_CODE = 5757;
    @BindView(R2.id.contentLayout)
    LinearLayout contentLayout;
    @BindView(R2.id.titleLayout)
    RelativeLayout titleLayout;
    @BindView(R2.id.titleTv)
    TextView titleTv;
    @BindView(R2.id.backIv)
    ImageView backIv;
    @BindView(R2.id.userAvatarIv)
    ImageView userAvatarIv;
    @BindView(R2.id.userNameTv)
    TextView userNameTv;
    @BindView(R2.id.userPkAvatarIv)
    ImageView userPkAvatarIv;
    @BindView(R2.id.vsLayout)
    RelativeLayout vsLayout;
    @BindView(R2.id.startPkTv)
    TextView startPkTv;
    @BindView(R2.id.pkHistoryTv)
    TextView pkHistoryTv;
    @BindView(R2.id.choosePkUserTv)
    TextView choosePkUserTv;
    @BindView(R2.id.funcBtnLayout)
    LinearLayout funcBtnLayout;
    @BindView(R2.id.pkResultLayout)
    LinearLayout pkResultLayout;
    @BindView(R2.id.pkTimeTv)
    TextView pkTimeTv;
    @BindView(R2.id.victoryCountTv)
    TextView victoryCountTv;
    @BindView(R2.id.loseCountTv)
    TextView loseCountTv;
    @BindView(R2.id.tieCountTv)
    TextView tieCountTv;
    @BindView(R2.id.pkDayRecycler)
    RecyclerView pkDayRecycler;
    @BindView(R2.id.pkCountTv)
    TextView pkCountTv;
    @BindView(R2.id.pkCountLayout)
    LinearLayout pkCountLayout;
    @BindView(R2.id.userPkNameTv)
    TextView userPkNameTv;

    /**
     * Id of the chosen opponent. A value of 0 or less means none is chosen, and the start button
     * refuses to act in that case. Only a picker result sets it.
     */
    int pkUserId = 0;

    /**
     * Built in initView over pkDayList. It is a raw type, so its item type is fixed only by the
     * anonymous subclass.
     */
    BaseQuickAdapter adapter;

    /**
     * The adapter holds this exact list instance. updatePkInfo therefore clears and refills it in
     * place, instead of replacing it, before it notifies the adapter.
     */
    List<PkDay> pkDayList = new ArrayList<>();

    /**
     * Loaded once in initView and then applied to the count views and to the number views of every
     * bound row.
     */
    Typeface typeface;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:onCreate");
        // setContentView must run before ButterKnife.bind, because binding looks up the views it
        // just inflated. initialize must come after the bind, because initView uses the bound
        // fields at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_pk);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        setStatusBarFullTransparent(true);
        initialize();
    }

    int type = 0;

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:onResume");
        super.onResume();
        // 从选择对手页返回时不重新加载
        if (!isChooseUserBack)
            initData();
        // Reset after each check, so only the single onResume that follows a picker result skips
        // the reload. Android delivers onActivityResult before onResume, and that is where the
        // flag is set.
        isChooseUserBack = false;

    }

    /**
     * Set in onActivityResult so the onResume that follows keeps the opponent just picked, instead
     * of reloading server data over it.
     */
    boolean isChooseUserBack = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:" +
                "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, a result for some other request, or a missing Intent leaves the
        // current opponent and pkUserId unchanged.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            isChooseUserBack = true;
            String avatar = data.getStringExtra("avatar");
            String name = data.getStringExtra("name");
            // A result without a userId extra sets pkUserId to 0, which the start button then
            // treats as "no opponent chosen".
            pkUserId = data.getIntExtra("userId", 0);
            runOnUiThread(() -> {
                LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:" +
                        "lambda$onActivityResult$5");
                ImageLoad.loadCircle(this, avatar, userPkAvatarIv, R.drawable.icon_default_avatar);
                // An empty name shows a blank label on a blue rounded shape as a placeholder. A
                // real name shows on a transparent background.
                if (TextUtils.isEmpty(name)) {
                    userPkNameTv.setText("");
                    userPkNameTv.setBackgroundResource(R.drawable.shape_round3_blue_72affe);
                } else {
                    userPkNameTv.setText(name);
                    userPkNameTv.setBackgroundResource(android.R.color.transparent);
                }
                // The button label changes once an opponent is set, while the click action stays
                // the same picker route.
                choosePkUserTv.setText("重选对手");
            });
        }
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:initialize");
        initPresenter();
        initView();

    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:initPresenter");
        mPresenter = new PKPresenter(this);
        mPresenter.init();
    }

    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:initView");
        typeface = Typeface.createFromAsset(getAssets(), "font/DINAlternate-Bold.ttf");

        // The status bar is made transparent in onCreate, so the content is pushed down by the
        // bar's height to keep it out from under the bar.
        contentLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        backIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:lambda$initView$0");
            onBackPressed();
        });

        pkHistoryTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:lambda$initView$1");
            // Opens the history screen with queryType 1. The count row set up in curPkCount opens
            // the same route with queryType 2.
            ARouter.getInstance().build("/CLASSROOM/PK_HISTORY_ACT_MAP").withInt("queryType", 1).navigation();
        });
        startPkTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:lambda$initView$3");
            if (pkUserId <= 0) {
                ToastUtils.showShort("请先选择PK对手");
            } else {
                // The PK starts only when the dialog's callback gets result 1. Any other value
                // closes the dialog without a request.
                StartPkDialog dialog = new StartPkDialog(this, result -> {
                    LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:lambda$null$2");
                    if (result == 1) {
                        mPresenter.startPk(pkUserId);
                    }
                });
                dialog.show();
            }
        });
        choosePkUserTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:lambda$initView$4");
            // Passing this activity and REQUEST_CODE makes the picker's result come back to
            // onActivityResult.
            ARouter.getInstance().build("/CLASSROOM/PK_USER_ACT_MAP").navigation(PKActivity.this, REQUEST_CODE);
        });

        victoryCountTv.setTypeface(typeface);
        loseCountTv.setTypeface(typeface);
        tieCountTv.setTypeface(typeface);
        pkDayRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Binds one PkDay per row. The left side always shows the user and the right side the
        // opponent, both taken from the userInfo and pkUserInfo fields.
        adapter = new BaseQuickAdapter<PkDay, BaseViewHolder>(R.layout.item_pk_day, pkDayList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, PkDay item) {
                // A day string in three "-" parts shows only its last two, joined by a dot, so
                // "AA-BB-CC" becomes "BB.CC". Any other shape is shown unchanged.
                String[] dates = item.getPkDay().split("-");
                if (dates != null && dates.length == 3) {
                    helper.setText(R.id.date_tv, String.format("%s.%s", dates[1], dates[2]));
                } else {
                    helper.setText(R.id.date_tv, item.getPkDay());
                }
                ((TextView) helper.getView(R.id.date_tv)).setTypeface(typeface);


                // When PK info carries no user profile, the left side falls back to the default
                // avatar and a fixed label, and the right side does the same with its own label.
                if (userInfo != null) {
                    ImageLoad.loadCircle(PKActivity.this, userInfo.getAvatar(),
                            helper.getView(R.id.avatar_1), R.drawable.icon_default_avatar);
                    helper.setText(R.id.name_tv_1, userInfo.getName());
                } else {
                    helper.setImageResource(R.id.avatar_1, R.drawable.icon_default_avatar);
                    helper.setText(R.id.name_tv_1, "我");
                }
                if (pkUserInfo != null) {
                    ImageLoad.loadCircle(PKActivity.this, pkUserInfo.getAvatar(),
                            helper.getView(R.id.avatar_2), R.drawable.icon_default_avatar);
                    helper.setText(R.id.name_tv_2, pkUserInfo.getName());
                } else {
                    helper.setImageResource(R.id.avatar_2, R.drawable.icon_default_avatar);
                    helper.setText(R.id.name_tv_2, "未知用户");
                }

                // pkResult 1 marks the left side as winner (yellow) and the right side as loser
                // (gray), and 2 does the reverse. Any other value, 0 included, is drawn as a tie
                // in blue on both sides.
                switch (item.getPkResult()) {
                    case 1:
                        helper.setText(R.id.result_tag_tv_1, "胜");
                        helper.setText(R.id.result_tag_tv_2, "负");
                        helper.getView(R.id.avatar_layout_1).setBackgroundResource(R.drawable.shape_round17_border_yellowfbab09);
                        helper.getView(R.id.result_tag_tv_1).setBackgroundResource(R.drawable.shape_round11_yellowfbab09);
                        helper.getView(R.id.avatar_layout_2).setBackgroundResource(R.drawable.shape_round17_border_grayc2c1bd);
                        helper.getView(R.id.result_tag_tv_2).setBackgroundResource(R.drawable.shape_round11_grayc2c1bd);
                        break;
                    case 2:
                        helper.setText(R.id.result_tag_tv_1, "负");
                        helper.setText(R.id.result_tag_tv_2, "胜");
                        helper.getView(R.id.avatar_layout_1).setBackgroundResource(R.drawable.shape_round17_border_grayc2c1bd);
                        helper.getView(R.id.result_tag_tv_1).setBackgroundResource(R.drawable.shape_round11_grayc2c1bd);
                        helper.getView(R.id.avatar_layout_2).setBackgroundResource(R.drawable.shape_round17_border_yellowfbab09);
                        helper.getView(R.id.result_tag_tv_2).setBackgroundResource(R.drawable.shape_round11_yellowfbab09);
                        break;
                    default:
                        helper.setText(R.id.result_tag_tv_1, "平");
                        helper.setText(R.id.result_tag_tv_2, "平");
                        helper.getView(R.id.avatar_layout_1).setBackgroundResource(R.drawable.shape_round17_border_blue217ff9);
                        helper.getView(R.id.result_tag_tv_1).setBackgroundResource(R.drawable.shape_round11_blue217ff9);
                        helper.getView(R.id.avatar_layout_2).setBackgroundResource(R.drawable.shape_round17_border_blue217ff9);
                        helper.getView(R.id.result_tag_tv_2).setBackgroundResource(R.drawable.shape_round11_blue217ff9);
                        break;
                }
                // The rate is a fraction scaled to percent and truncated, not rounded. For
                // example, 0.857 becomes 85.7 and then 85, and that same value feeds both the
                // label and the progress bar.
                int rate1 = (int) (item.getScoreRate() * 100f);
                int rate2 = (int) (item.getPkScoreRate() * 100f);

                //每日学习时间、题目做题量、分数计算
                helper.setText(R.id.study_time_tv_1, String.valueOf(item.getUseTime()));
                helper.setText(R.id.study_time_tv_2, String.valueOf(item.getPkUseTime()));
                helper.setText(R.id.topic_count_tv_1, String.valueOf(item.getTopicNum()));
                helper.setText(R.id.topic_count_tv_2, String.valueOf(item.getPkTopicNum()));
                helper.setText(R.id.rate_tv_1, rate1 + "%");
                helper.setText(R.id.rate_tv_2, rate2 + "%");

                TextView study_time_tv_1 = helper.getView(R.id.study_time_tv_1);
                TextView study_time_tv_2 = helper.getView(R.id.study_time_tv_2);
                TextView topic_count_tv_1 = helper.getView(R.id.topic_count_tv_1);
                TextView topic_count_tv_2 = helper.getView(R.id.topic_count_tv_2);
                TextView rate_tv_1 = helper.getView(R.id.rate_tv_1);
                TextView rate_tv_2 = helper.getView(R.id.rate_tv_2);

                study_time_tv_1.setTypeface(typeface);
                study_time_tv_2.setTypeface(typeface);
                topic_count_tv_1.setTypeface(typeface);
                topic_count_tv_2.setTypeface(typeface);
                rate_tv_1.setTypeface(typeface);
                rate_tv_2.setTypeface(typeface);

                PkProgressBar spb1 = helper.getView(R.id.study_time_progress_1);
                PkProgressBar spb2 = helper.getView(R.id.study_time_progress_2);
                PkProgressBar tpb1 = helper.getView(R.id.topic_count_progress_1);
                PkProgressBar tpb2 = helper.getView(R.id.topic_count_progress_2);
                PkProgressBar rpb1 = helper.getView(R.id.rate_progress_1);
                PkProgressBar rpb2 = helper.getView(R.id.rate_progress_2);

                // Both bars of a pair share one maximum: the pair's sum when it is over 100,
                // otherwise 100. With times 30 and 50 the sum is 80, so the max is 100 and the
                // bars fill 30% and 50%. With 120 and 80 the max is 200, so the bars fill 60% and
                // 40% and show each side's share.
                int sum_stu = item.getUseTime() + item.getPkUseTime();
                int sum_tp = item.getTopicNum() + item.getPkTopicNum();
                if (sum_stu > 100) {
                    spb1.setMax(sum_stu);
                    spb2.setMax(sum_stu);
                } else {
                    spb1.setMax(100);
                    spb2.setMax(100);
                }
                spb1.setProgress(item.getUseTime());
                spb2.setProgress(item.getPkUseTime());

                if (sum_tp > 100) {
                    tpb1.setMax(sum_tp);
                    tpb2.setMax(sum_tp);
                } else {
                    tpb1.setMax(100);
                    tpb2.setMax(100);
                }
                tpb1.setProgress(item.getTopicNum());
                tpb2.setProgress(item.getPkTopicNum());
                // Rates are already in percent, so their bars keep a fixed maximum of 100.
                rpb1.setMax(100);
                rpb2.setMax(100);
                rpb1.setProgress(rate1);
                rpb2.setProgress(rate2);
            }
        };
        pkDayRecycler.setAdapter(adapter);

    }

    /**
     * Sends two independent requests. Their results arrive separately through curPkCount and
     * pkInfo, in no fixed order.
     */
    private void initData() {
        LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:initData");
        mPresenter.getCurPkCount();
        mPresenter.getCurPkInfo();
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:showCurLoading");
        // Skips the loading overlay while the activity is finishing, so a late callback does not
        // touch a screen that is closing. disCurLoading uses the same guard.
        if (!isFinishing())
            super.addLoading();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:disCurLoading");
        if (!isFinishing())
            super.removeLoading();
    }

    /**
     * Set only in the non-empty branch of updatePkInfo and read by the adapter's rows. An empty PK
     * leaves them as they were, but it also leaves pkDayList empty, so no row reads them.
     */
    PkUserInfo userInfo, pkUserInfo;

    private void updatePkInfo(PkInfo pkInfo) {
        LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:updatePkInfo");
        // Clears any placeholder background first. Only the branches below that find no name put
        // it back.
        userPkNameTv.setBackgroundResource(android.R.color.transparent);
        // Empties the rows before each refill, so a reload replaces the days instead of adding to
        // them.
        pkDayList.clear();
        // 设置基本用户数据
        ImageLoad.loadCircle(this, UserRouterService.getUserAvatar(), userAvatarIv, R.drawable.icon_default_avatar);
        userNameTv.setText(UserRouterService.getUserName());
        // A null response or an id of 0 counts as "no running PK". It shows the choose/start
        // buttons, hides the results and resets the opponent slot to its empty image and
        // placeholder label.
        if (pkInfo == null || pkInfo.getId() == 0) {
            funcBtnLayout.setVisibility(View.VISIBLE);
            pkResultLayout.setVisibility(View.GONE);
            userPkAvatarIv.setImageResource(R.mipmap.ic_pk_avatar_empty);
            userPkNameTv.setText("");
            userPkNameTv.setBackgroundResource(R.drawable.shape_round3_blue_72affe);
            choosePkUserTv.setText("选择对手");
        } else {
            userInfo = pkInfo.getUserInfo();
            pkUserInfo = pkInfo.getPkUserInfo();
            funcBtnLayout.setVisibility(View.GONE);
            pkResultLayout.setVisibility(View.VISIBLE);
            // A missing day list leaves the rows empty while the result panel is still shown.
            if (pkInfo.getPkDayVos() != null)
                pkDayList.addAll(pkInfo.getPkDayVos());
            // Without an opponent profile, the opponent avatar and name keep whatever they showed
            // before this update.
            if (pkInfo.getPkUserInfo() != null) {
                ImageLoad.loadCircle(this, pkInfo.getPkUserInfo().getAvatar(), userPkAvatarIv,
                        R.drawable.icon_default_avatar);
                if (TextUtils.isEmpty(pkInfo.getPkUserInfo().getName())) {
                    userPkNameTv.setText("");
                    userPkNameTv.setBackgroundResource(R.drawable.shape_round3_blue_72affe);
                } else {
                    userPkNameTv.setText(pkInfo.getPkUserInfo().getName());
                }
            }

            victoryCountTv.setText(String.valueOf(pkInfo.getVictoryCount()));
            loseCountTv.setText(String.valueOf(pkInfo.getLostCount()));
            tieCountTv.setText(String.valueOf(pkInfo.getTieCount()));
            // Both ends of the range change "-" to ".", for example "AA-BB-CC" becomes "AA.BB.CC",
            // and then join with "-" between them.
            pkTimeTv.setText(String.format("对战时间：%s-%s",
                    pkInfo.getBeginDay().replace("-", "."),
                    pkInfo.getEndDay().replace("-", ".")));
        }
        // The adapter is refreshed after either branch, so the rows match the list just rebuilt or
        // cleared.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void pkInfo(PkInfo info) {
        LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:pkInfo");
        updatePkInfo(info);
    }

    @Override
    public void curPkCount(Integer count) {
        LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:curPkCount");
        // Each call sets a new click listener that replaces the old one. The row opens the history
        // screen with queryType 2.
        pkCountTv.setText(String.format("有%s个同学正在与我进行学习PK", count));
        pkCountLayout.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:lambda$curPkCount$6");
            ARouter.getInstance().build("/CLASSROOM/PK_HISTORY_ACT_MAP").withInt("queryType", 2).navigation();
        });
    }

    @Override
    public void startPkSuc() {
        LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:startPkSuc");
        // Reloads both the count and the PK info after a successful start, so updatePkInfo can
        // switch the screen to the result panel.
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:" +
                "onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:onDestroy");
        super.onDestroy();
        // The presenter is released after the activity's own teardown. The null check covers the
        // case where initialize never ran.
        if (mPresenter != null)
            mPresenter.destroy();
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:onBackPressed");
        super.onBackPressed();
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO, "/PKActivity", "method:getSelfLifeCycle");
        // Ties each presenter stream to this activity's lifecycle and ends it at DESTROY, so
        // responses that arrive later do not reach views that are already gone.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }
}
