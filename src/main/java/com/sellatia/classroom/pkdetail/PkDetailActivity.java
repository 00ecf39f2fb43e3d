/*
 * Shows a list of per-day PK records, with the user's figures on one side of each row and the
 * opponent's on the other. On create it binds its views, builds a presenter, loads a typeface and
 * the two users' profiles from the intent, sets up a recycler adapter over dataList, then asks the
 * presenter for the day list for pkId. The presenter answers through pkDayInfoList, which refills
 * dataList in place (swapping the two sides when queryType is 2) and refreshes the adapter.
 * Loading indicators and the lifecycle transformer for requests are supplied to the presenter
 * through the contract's view methods.
 */
package com.sellatia.classroom.pkdetail;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.pk.PkDay;
import com.sellatia.classroom.http.pk.PkUserInfo;
import com.sellatia.classroom.view.PkProgressBar;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.EmptyView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class PkDetailActivity extends BaseActivity implements PkDetailContract.View {

    /**
     * Created in initPresenter and released in onDestroy; initView relies on it already existing.
     */
    private PkDetailContract.Presenter mPresenter;

    @BindView(R2.id.back_iv)
    ImageView backIv;
    @BindView(R2.id.title_tv)
    TextView titleTv;
    @BindView(R2.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R2.id.recycler)
    EmptyRecyclerView recycler;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;

    /**
     * Wraps dataList itself, so the list must be changed in place; assigning a new list to
     * dataList would leave the adapter showing the old one.
     */
    BaseQuickAdapter adapter;
    List<PkDay> dataList = new ArrayList<>();
    /**
     * Loaded once in initView and applied to the date and number text of every row.
     */
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/PkDetailActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_pkdetail);
        // Runs after setContentView so that ButterKnife.bind can find the views; initialize comes
        // last because initView uses those bound views.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/PkDetailActivity","method:onDestroy");
        super.onDestroy();
        // Null-checked so that destroy is skipped if the activity ends before initPresenter has
        // run.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/PkDetailActivity","method:initialize");
        // The presenter must exist before initView, which ends by calling
        // mPresenter.pkDayInfoList.
        initPresenter();
        initView();
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/PkDetailActivity","method:initPresenter");
        mPresenter = new PkDetailPresenter(this);
        mPresenter.init();
    }

    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO,"/PkDetailActivity","method:initView");
        // Put into its empty state before it is attached to the recycler, so an empty list shows
        // it.
        emptyView.setEmpty();
        typeface = Typeface.createFromAsset(getAssets(), "font/DINAlternate-Bold.ttf");
        // Both profiles may be absent from the intent; convert then falls back to a default avatar
        // and a fixed label for that side.
        userInfo = (PkUserInfo) getIntent().getSerializableExtra("userInfo");
        pkUserInfo = (PkUserInfo) getIntent().getSerializableExtra("pkUserInfo");

        backIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/PkDetailActivity", "method:lambda$initView$0");
            onBackPressed();
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setEmptyView(emptyView);
        // Rows are recycled, so each branch below sets text and backgrounds for both sides;
        // skipping one would leave a reused row showing the previous day's result or colors.
        adapter = new BaseQuickAdapter<PkDay, BaseViewHolder>(R.layout.item_pk_day, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, PkDay item) {
                // A value of three dash-separated parts such as "A-B-C" shows as "B.C"; any other
                // number of parts shows the raw value unchanged.
                String[] splitDate = item.getPkDay().split("-");

                if (splitDate != null && splitDate.length == 3) {
                    helper.setText(R.id.date_tv, String.format("%s.%s", splitDate[1], splitDate[2]));
                } else helper.setText(R.id.date_tv, item.getPkDay());
                ((TextView) helper.getView(R.id.date_tv)).setTypeface(typeface);
                if (userInfo != null) {
                    ImageLoad.loadCircle(PkDetailActivity.this, userInfo.getAvatar(), helper.getView(R.id.avatar_1), R.drawable.icon_default_avatar);
                    helper.setText(R.id.name_tv_1, userInfo.getName());
                } else {
                    helper.setImageResource(R.id.avatar_1, R.drawable.icon_default_avatar);
                    helper.setText(R.id.name_tv_1, "我");
                }
                if (pkUserInfo != null) {
                    ImageLoad.loadCircle(PkDetailActivity.this, pkUserInfo.getAvatar(), helper.getView(R.id.avatar_2), R.drawable.icon_default_avatar);
                    helper.setText(R.id.name_tv_2, pkUserInfo.getName());
                } else {
                    helper.setImageResource(R.id.avatar_2, R.drawable.icon_default_avatar);
                    helper.setText(R.id.name_tv_2, "未知用户");
                }
                // Result 1 marks the left (own) side as winner and the right as loser, 2 does the
                // reverse, and any other value, including 0, styles both sides as a tie.
                switch (item.getPkResult()) {
                    case 1: {
                        helper.setText(R.id.result_tag_tv_1, "胜");
                        helper.setText(R.id.result_tag_tv_2, "负");
                        helper.getView(R.id.avatar_layout_1).setBackgroundResource(R.drawable.shape_round17_border_yellowfbab09);
                        helper.getView(R.id.result_tag_tv_1).setBackgroundResource(R.drawable.shape_round11_yellowfbab09);
                        helper.getView(R.id.avatar_layout_2).setBackgroundResource(R.drawable.shape_round17_border_grayc2c1bd);
                        helper.getView(R.id.result_tag_tv_2).setBackgroundResource(R.drawable.shape_round11_grayc2c1bd);
                    }
                    break;
                    case 2: {
                        helper.setText(R.id.result_tag_tv_1, "负");
                        helper.setText(R.id.result_tag_tv_2, "胜");
                        helper.getView(R.id.avatar_layout_1).setBackgroundResource(R.drawable.shape_round17_border_grayc2c1bd);
                        helper.getView(R.id.result_tag_tv_1).setBackgroundResource(R.drawable.shape_round11_grayc2c1bd);
                        helper.getView(R.id.avatar_layout_2).setBackgroundResource(R.drawable.shape_round17_border_yellowfbab09);
                        helper.getView(R.id.result_tag_tv_2).setBackgroundResource(R.drawable.shape_round11_yellowfbab09);
                    }
                    break;
                    default: {
                        helper.setText(R.id.result_tag_tv_1, "平");
                        helper.setText(R.id.result_tag_tv_2, "平");
                        helper.getView(R.id.avatar_layout_1).setBackgroundResource(R.drawable.shape_round17_border_blue217ff9);
                        helper.getView(R.id.result_tag_tv_1).setBackgroundResource(R.drawable.shape_round11_blue217ff9);
                        helper.getView(R.id.avatar_layout_2).setBackgroundResource(R.drawable.shape_round17_border_blue217ff9);
                        helper.getView(R.id.result_tag_tv_2).setBackgroundResource(R.drawable.shape_round11_blue217ff9);
                    }
                }
                // Rates are fractions scaled to whole percents and rounded, so 0.856 becomes 86
                // and shows as "86%"; these ints also drive the rate bars.
                int scoreRate = Math.round(item.getScoreRate() * 100);
                int pkScoreRate = Math.round(item.getPkScoreRate() * 100);
                helper.setText(R.id.study_time_tv_1, String.valueOf(item.getUseTime()));
                helper.setText(R.id.study_time_tv_2, String.valueOf(item.getPkUseTime()));

                helper.setText(R.id.topic_count_tv_1, String.valueOf(item.getTopicNum()));
                helper.setText(R.id.topic_count_tv_2, String.valueOf(item.getPkTopicNum()));

                helper.setText(R.id.rate_tv_1, scoreRate + "%");
                helper.setText(R.id.rate_tv_2, pkScoreRate + "%");

                TextView tvStudyTime1 = helper.getView(R.id.study_time_tv_1);
                TextView tvStudyTime2 = helper.getView(R.id.study_time_tv_2);

                TextView tvTopicCount1 = helper.getView(R.id.topic_count_tv_1);
                TextView tvTopicCount2 = helper.getView(R.id.topic_count_tv_2);

                TextView tvRate1 = helper.getView(R.id.rate_tv_1);
                TextView tvRate2 = helper.getView(R.id.rate_tv_2);

                tvStudyTime1.setTypeface(typeface);
                tvStudyTime2.setTypeface(typeface);

                tvTopicCount1.setTypeface(typeface);
                tvTopicCount2.setTypeface(typeface);

                tvRate1.setTypeface(typeface);
                tvRate2.setTypeface(typeface);

                PkProgressBar proPKStudyTime1 = helper.getView(R.id.study_time_progress_1);
                PkProgressBar proPKStudyTime2 = helper.getView(R.id.study_time_progress_2);
                PkProgressBar proPKTopicCount1 = helper.getView(R.id.topic_count_progress_1);
                PkProgressBar proPKTopicCount2 = helper.getView(R.id.topic_count_progress_2);
                PkProgressBar proPKRate1 = helper.getView(R.id.rate_progress_1);
                PkProgressBar proPKRate2 = helper.getView(R.id.rate_progress_2);

                int studyTimeTotal = item.getUseTime() + item.getPkUseTime();
                int topicCountTotal = item.getTopicNum() + item.getPkTopicNum();
                // Both bars share one scale so their lengths compare directly: with 30 and 90 the
                // total is 120 and both use max 120, while 20 and 30 (total 50) stay on max 100
                // and fill 20% and 30%.
                if (studyTimeTotal > 100) {
                    proPKStudyTime1.setMax(studyTimeTotal);
                    proPKStudyTime2.setMax(studyTimeTotal);
                } else {
                    proPKStudyTime1.setMax(100);
                    proPKStudyTime2.setMax(100);
                }
                proPKStudyTime1.setProgress(item.getUseTime());
                proPKStudyTime2.setProgress(item.getPkUseTime());

                if (topicCountTotal > 100) {
                    proPKTopicCount1.setMax(topicCountTotal);
                    proPKTopicCount2.setMax(topicCountTotal);
                } else {
                    proPKTopicCount1.setMax(100);
                    proPKTopicCount2.setMax(100);
                }
                proPKTopicCount1.setProgress(item.getTopicNum());
                proPKTopicCount2.setProgress(item.getPkTopicNum());

                // Percent bars always use a fixed scale of 100, since the rounded rates are
                // already percentages.
                proPKRate1.setMax(100);
                proPKRate2.setMax(100);
                proPKRate1.setProgress(scoreRate);
                proPKRate2.setProgress(pkScoreRate);
            }
        };
        recycler.setAdapter(adapter);
        // Uses pkId as it stands when initView runs; with its default of 0 that value is what is
        // requested.
        mPresenter.pkDayInfoList(pkId);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/PkDetailActivity","method:showCurLoading");
        // Both loading calls are skipped once the activity is finishing, so a late presenter
        // callback does not add or remove the overlay on a closing screen.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/PkDetailActivity","method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T event) {
        LogSaveManager.getInstance().record(Log.INFO,"/PkDetailActivity","method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void pkDayInfoList(List<PkDay> list) {
        LogSaveManager.getInstance().record(Log.INFO,"/PkDetailActivity","method:pkDayInfoList");
        // Cleared first so that a null or empty response leaves the list empty and the recycler
        // shows the empty view.
        dataList.clear();
        if (list != null && list.size() > 0) {
            // A new PkDay is built for each entry rather than editing the received objects; own
            // and opponent time, topic count and rate trade places, and result 1 and 2 swap.
            if (queryType == 2) {
                // seen from the opponent's side: swap own and opponent figures
                for (PkDay bean : list) {
                    PkDay item = new PkDay();
                    item.setPkScoreRate(bean.getScoreRate());
                    item.setPkUseTime(bean.getUseTime());
                    item.setPkTopicNum(bean.getTopicNum());

                    item.setUseTime(bean.getPkUseTime());
                    item.setTopicNum(bean.getPkTopicNum());
                    item.setScoreRate(bean.getPkScoreRate());

                    item.setPkDay(bean.getPkDay());

                    // Results other than 1 or 2 are not copied, so the new item keeps whatever
                    // result PkDay starts with.
                    if (bean.getPkResult() == 1) {
                        item.setPkResult(2);
                    } else if (bean.getPkResult() == 2) {
                        item.setPkResult(1);
                    }
                    dataList.add(item);
                }
            } else dataList.addAll(list);
        }
        // The null check covers a response arriving before initView creates the adapter; dataList
        // is still filled, and the adapter picks it up when it is built over the same list.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Sent to the presenter as the id of the PK whose days are listed.
     */
    int pkId = 0;
    /**
     * Profiles for the left and right columns of each row, read from the intent extras "userInfo"
     * and "pkUserInfo".
     */
    PkUserInfo userInfo;
    PkUserInfo pkUserInfo;
    /**
     * Only the value 2 changes behavior, making pkDayInfoList swap each record's own and opponent
     * figures.
     */
    int queryType = 1;
}
