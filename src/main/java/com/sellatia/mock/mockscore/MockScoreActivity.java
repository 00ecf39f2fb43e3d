/*
 * Shows the scores of one mock exam, identified by a MokaoBean passed in as JSON under the
 * "mokaoBean" intent extra. onCreate binds views, creates the presenter, parses the bean and, when
 * it exists, asks the presenter for that exam's scores by id. The presenter answers through
 * updateMockScore, which keeps the list and lets initData build one MockGameScoreView per score. A
 * single score goes into a fixed layout, while two or more go into a horizontal scroller. The
 * presenter also toggles the loading indicator through showCurLoading and disCurLoading, and it is
 * destroyed with the activity.
 */
package com.sellatia.mock.mockscore;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.mock.R;
import com.sellatia.mock.R2;
import com.sellatia.mock.http.MockGameScore;
import com.sellatia.fakao.entry.MokaoBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

/**
* <p>Description: 模考成绩</p>
*/
public class MockScoreActivity extends BaseActivity implements MockScoreContract.View {

    /**
     * Read in onCreate from the route's "mokaoBean" extra. It holds a MokaoBean serialized as JSON.
     */
    @Autowired
    String mIntentMokaoJson;

    /**
     * Filled with one view per score when there are two or more; shown only through mScoreScroll
     * in that case.
     */
    @BindView(R2.id.score_content_layout)
    LinearLayout mScoreContentLl;
    @BindView(R2.id.score_scroll_layout)
    HorizontalScrollView mScoreScroll;
    /**
     * Holds the lone score view when the list has exactly one entry; hidden otherwise.
     */
    @BindView(R2.id.score_layout)
    LinearLayout mScoreLl;
    /**
     * Gets a top padding equal to the status bar height in onCreate.
     */
    @BindView(R2.id.content_layout)
    LinearLayout mContentLl;

    /**
     * Null until initialize runs in onCreate, which is why onDestroy checks it.
     */
    private MockScoreContract.Presenter mPresenter;
    /**
     * Last list passed to updateMockScore, kept even when null or empty; initData renders from it.
     */
    private List<MockGameScore> mMockGameScoreList;
    /**
     * Stays null when the extra is missing or empty, and then no score request is made.
     */
    private MokaoBean mMokaoBean;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/MockScoreActivity","method:initPresenter");
        mPresenter = new MockScorePresenter(this);
        // The presenter is initialised before onCreate issues any getMockScore request.
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/MockScoreActivity","method:initialize");
        initPresenter();
    }


    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/MockScoreActivity","method:disCurLoading");
        // The loading UI is not touched while the activity is finishing.
        if(!isFinishing()){
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/MockScoreActivity","method:getSelfLifeCycle");
        // The returned transformer ends the request stream at the DESTROY event, so results stop
        // reaching a destroyed screen.
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/MockScoreActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_mockscore);
        ARouter.getInstance().inject(this);
        // Whatever ARouter injected, the field is then overwritten straight from the "mokaoBean"
        // extra.
        mIntentMokaoJson = getIntent().getStringExtra("mokaoBean");
        // The bound views are used later in this method (mContentLl) and by initData, so binding
        // has to come first.
        ButterKnife.bind(this);
        initialize();

        if (!TextUtils.isEmpty(mIntentMokaoJson)) {
            mMokaoBean = GsonUtils.fromJson(mIntentMokaoJson, MokaoBean.class);
        }

        int statusHeight = BarUtils.getStatusBarHeight();
        // The content starts below the status bar, which is made fully transparent at the end of
        // this method.
        mContentLl.setPadding(0, statusHeight, 0, 0);

        if (mMokaoBean != null) {
            mPresenter.getMockScore(mMokaoBean.getId());
        }
        setStatusBarFullTransparent(true);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/MockScoreActivity","method:onDestroy");
        super.onDestroy();
        if (mPresenter != null) {
            // Null only if onCreate did not reach initialize.
            mPresenter.destroy();
        }
    }

    @OnClick({R2.id.back})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/MockScoreActivity","method:onViewClicked");
        if (view.getId() == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/MockScoreActivity","method:showCurLoading");
        if(!isFinishing()){
            addLoading();
        }
    }

    @Override
    public void updateMockScore(List<MockGameScore> mockGameScoreList) {
        LogSaveManager.getInstance().record(Log.INFO,"/MockScoreActivity","method:updateMockScore");
        this.mMockGameScoreList = mockGameScoreList;
        // On a null or empty list, an error toast is shown and nothing is rendered; the field
        // keeps that empty value.
        if (this.mMockGameScoreList == null || mockGameScoreList.size() <= 0) {
            ToastUtils.showShort("获取数据异常");
            return;
        }
        initData();
    }

    @Override
    public void initData() {
        LogSaveManager.getInstance().record(Log.INFO,"/MockScoreActivity","method:initData");
        // initData is a public interface method, so it repeats the guard rather than relying on
        // updateMockScore.
        if (this.mMockGameScoreList == null || this.mMockGameScoreList.size() == 0) {return;}
        // Example: a list of 1 shows mScoreLl with one view at index 0, while a list of 3 shows
        // the scroller with views at indexes 0, 1 and 2. removeAllViews keeps repeated updates
        // from stacking copies.
        if (mMockGameScoreList.size() == 1) {
            mScoreScroll.setVisibility(View.GONE);
            mScoreLl.setVisibility(View.VISIBLE);
            mScoreLl.removeAllViews();
            MockGameScoreView oneGameScoreView = new MockGameScoreView(this);
            oneGameScoreView.setData(mMockGameScoreList.get(0), 0);
            mScoreLl.addView(oneGameScoreView);
        } else {
            mScoreScroll.setVisibility(View.VISIBLE);
            mScoreLl.setVisibility(View.GONE);
            mScoreContentLl.removeAllViews();
            for (int i = 0; i < mMockGameScoreList.size(); i++) {
                MockGameScoreView mockGameScoreView = new MockGameScoreView(this);
                mockGameScoreView.setData(mMockGameScoreList.get(i), i);
                mScoreContentLl.addView(mockGameScoreView);
            }
        }
    }

}
