/*
 * Screen that hosts a RankFragment in score mode beneath a title bar. onCreate injects routing
 * arguments, binds views, builds the presenter, styles the title bar with a back button and a help
 * icon that opens an explanatory dialog, then places the fragment in content_layout. The presenter
 * is created before the rest of the setup and destroyed in onDestroy; loading overlays change only
 * while the activity is not finishing.
 */
package com.sellatia.classroom.rankscore;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class RankScoreActivity extends BaseActivity implements RankScoreContract.View {
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.content_layout)
    FrameLayout mContentLayout;
    private RankScoreContract.Presenter mPresenter;
    private RankFragment mFragment;

    /**
     * Passed unchanged to RankFragment.createFragment; the two scores start at 0 and the id and
     * type default to 0 until something assigns them.
     */
    int mIntentMyScore = 0;
    float mIntentClassScore = 0;
    int mIntentClassId;
    int mIntentMockType;

    /**
     * The presenter receives this activity as its view and is initialised at once, so
     * getMvpPresenter returns null only before initialize has run.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/RankScoreActivity", "method:initPresenter");
        mPresenter = new RankScorePresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/RankScoreActivity", "method:initialize");
        initPresenter();
    }

    @Override
    public Object getMvpPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/RankScoreActivity", "method:getMvpPresenter");
        return mPresenter;
    }

    @Override
    public Object getMvpView() {
        LogSaveManager.getInstance().record(Log.INFO, "/RankScoreActivity", "method:getMvpView");
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO, "/RankScoreActivity", "method:getSelfLifeCycle");
        // Completes each request stream when this activity reaches DESTROY, so responses arriving
        // later are not delivered.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/RankScoreActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        // setContentView must precede ButterKnife.bind, which finds the title and content views in
        // the inflated layout; mTitleView is used right after.
        setContentView(R.layout.activity_classroom_rankscore);
        ButterKnife.bind(this);
        initialize();

        setStatusBar(getResources().getColor(R.color.round_1a8ff6));

        mTitleView.setTitle("预估分排名");
        mTitleView.title.setTextColor(getResources().getColor(R.color.white));
        mTitleView.setBackListener(R.mipmap.ic_arrow_left_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleView.right1.setImageResource(R.mipmap.ic_classroom_rank_ques);
        mTitleView.right1.setVisibility(View.VISIBLE);
        mTitleView.right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog text explains how the estimated score is computed; only the close
                // button label is set, with null for the remaining arguments.
                DialogHint.showDialog(RankScoreActivity.this, "预估分计算方式", "1.主观题学员只计算主观题的预估分，客观题学员只计算客观题的预估分。 \n" +
                        "2.预估分的计算方式为先算出每个科目预估分。然后将所有考试科目的预估分全部加起来就是预估成绩。其中真题和模拟题比重不同，具体单科预估成绩计算公式如下：（真题得分率*0.9+模拟题得分率*1.1）÷ 2x科目分数 \n" + "（客观题取最近的50题，主观题取最近5题进行计算)\n" +
                        "3.每一科的科目分数依据考试侧重不同而有所不同。 重点科目的科目分数会稍微大一些。 \n" +
                        "4.客观题答题数量小于300，主观题答题数量小于10时，将不会生成预估分。预估分每周更新一次", null, "关闭", null, null);
            }
        });

        // replace drops any fragment already in content_layout, and commit is applied
        // asynchronously, so the fragment is not yet attached when onCreate returns.
        mFragment = RankFragment.createFragment(RankFragment.TYPE_SCORE, mIntentClassId, mIntentMyScore, mIntentClassScore, mIntentMockType);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, mFragment).commit();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/RankScoreActivity", "method:onDestroy");
        super.onDestroy();
        // Covers an onCreate that stopped before initialize created the presenter.
        if (mPresenter != null) mPresenter.destroy();
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/RankScoreActivity", "method:showCurLoading");
        // Skipped while finishing, so no loading overlay is added to a screen that is closing.
        if (!isFinishing()) addLoading();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/RankScoreActivity", "method:disCurLoading");
        if (!isFinishing()) removeLoading();
    }

}
