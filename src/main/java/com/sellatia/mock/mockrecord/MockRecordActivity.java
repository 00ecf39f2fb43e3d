/*
 * Shows a paged list of the user's mock-exam records with an empty-state view. onCreate reads
 * intent flags, binds views, creates the presenter and attaches the adapter and a scroll listener.
 * Both onResume and scrolling near the end call mPresenter.getMockRecord with mGameType, mPageNum
 * and mPageRow. The presenter answers through addMockList, which updates the paging state and
 * switches between the list and the empty view. mIsLoading and mIsOver gate requests, so no new
 * request starts while one is pending or after the last page has arrived.
 */
package com.sellatia.mock.mockrecord;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.mock.R;
import com.sellatia.mock.R2;
import com.sellatia.mock.http.MyMokaoBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class MockRecordActivity extends BaseActivity implements MockRecordContract.View {
    /**
     * Read from the "mainEnter" extra; it chooses whether the back button shows a label.
     */
    boolean mIntentMainEnter = false;
    /**
     * Read from the "hasMockGame" extra; when true the no_mock_game_iv image is hidden.
     */
    boolean mIntentHasMockGame = false;

    @BindView(R2.id.back)
    TextView mBackTv;
    @BindView(R2.id.no_mock_game_iv)
    ImageView mNoMockGameIv;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.empty_text)
    TextView mEmptyTv;
    @BindView(R2.id.empty_view)
    LinearLayout mEmptyLl;

    private RecordAdapter mAdapter;
    //分页数据
    private boolean mIsLoading = false;
    /**
     * Set once a page comes back shorter than mPageRow; it blocks further scroll-triggered loads.
     */
    private boolean mIsOver = false;
    /**
     * 1-based page to request next; it advances only after a full page arrives.
     */
    private int mPageNum = 1;
    private int mPageRow = 20;
    //模考类型
    private int mGameType = 1;
    private MockRecordContract.Presenter mPresenter;

    /**
     * Must run before onResume, which calls mPresenter without a null check; onCreate guarantees
     * this by calling initialize.
     */
    private void initPresenter(){
        LogSaveManager.getInstance().record(Log.INFO,"/MockRecordActivity","method:initPresenter");
        mPresenter = new MockRecordPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/MockRecordActivity","method:initialize");
        initPresenter();
    }

    @OnClick(R2.id.back)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(Log.INFO,"/MockRecordActivity","method:onViewClicked");
        onBackPressed();
    }

    @Override
    public BaseActivity getSeflAct() {
        LogSaveManager.getInstance().record(Log.INFO,"/MockRecordActivity","method:getSeflAct");
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/MockRecordActivity","method:getSelfLifeCycle");
        // Completes the response stream on DESTROY, so results are not delivered to a destroyed
        // activity.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/MockRecordActivity","method:showCurLoading");
        // Skips the loading overlay while the activity is finishing, so nothing is added to a
        // closing window.
        if(!isFinishing()){
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/MockRecordActivity","method:disCurLoading");
        if(!isFinishing()){
            removeLoading();
        }
    }

    @Override
    public void addMockList(List<MyMokaoBean> list) {
        LogSaveManager.getInstance().record(Log.INFO,"/MockRecordActivity","method:addMockList");
        // Cleared even when list is null, so a later scroll can retry the same page.
        mIsLoading = false;
        if(list != null){
            // Page 1 replaces the current rows instead of appending, so a page-1 reload does not
            // duplicate entries.
            if(mPageNum <= 1){
                //首页,清空数据
                mAdapter.resetDataList(new ArrayList<MyMokaoBean>(0));
            }
            // With mPageRow 20, a page of 20 items moves mPageNum from 1 to 2, and a page of 7
            // sets mIsOver and leaves mPageNum at 1.
            if(list.size() < mPageRow){
                //数据加载完成
                mIsOver = true;
            }else {
                mPageNum ++;
            }
        }
        mAdapter.addDataList(list);
        // The empty view depends on the adapter's total count, not on this page, so an empty later
        // page keeps the existing rows visible.
        if(mAdapter.getItemCount() > 0){
            mEmptyLl.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }else {
            mEmptyLl.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/MockRecordActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_mockrecord);
        ARouter.getInstance().inject(this);
        mIntentMainEnter = getIntent().getBooleanExtra("mainEnter", false);
        mIntentHasMockGame = getIntent().getBooleanExtra("hasMockGame", false);
        // Must come before the mBackTv and mNoMockGameIv calls below, which would otherwise act on
        // null fields.
        ButterKnife.bind(this);
        initialize();
        if(mIntentMainEnter) {
            mBackTv.setText("模考首页");
        }else {
            mBackTv.setText("");
        }
        if(mIntentHasMockGame){
            mNoMockGameIv.setVisibility(View.GONE);
        }else {
            mNoMockGameIv.setVisibility(View.VISIBLE);
        }

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new RecordAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires on scroll-state changes when the last visible row is within the final two,
                // e.g. position 18 or more out of 20; with an empty adapter the threshold is -2,
                // so any scroll state change qualifies.
                if (manager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 2 && !mIsLoading && !mIsOver) {
                    mIsLoading = true;
                    mPresenter.getMockRecord(mGameType, mPageNum, mPageRow);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        setStatusBar(getResources().getColor(R.color.background_gray2));
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/MockRecordActivity","method:onDestroy");
        super.onDestroy();
        // The null check covers a destroy that happens before initialize has assigned the
        // presenter.
        if(mPresenter != null){
            mPresenter.destroy();
        }
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO,"/MockRecordActivity","method:onResume");
        super.onResume();
        // Each resume requests the current mPageNum unless the last page is in. The first resume
        // loads page 1. Later resumes fetch the next unread page rather than reloading the list.
        if (!mIsOver || mPageNum <= 1) {
            // Marks a request as pending so the scroll listener does not send a duplicate before
            // addMockList resets the flag.
            mIsLoading = true;
            mPresenter.getMockRecord(mGameType, mPageNum, mPageRow);
        }
    }
}
