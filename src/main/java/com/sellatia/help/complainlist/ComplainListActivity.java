/*
 * Shows the user's own complaints in a paged list. More rows load when the list is scrolled to the
 * bottom, and the list reloads from page one when a local refresh broadcast arrives.
 * preGetComplain sets the loading flags and asks the presenter for page mPageNum with mPageRow
 * rows. The presenter answers through getComplainSuc, which resets the list on page one, appends
 * the rows, moves to the next page and notifies the adapter. The adapter holds the same list
 * object, so appended rows appear after notifyDataSetChanged. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.sellatia.help.complainlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.help.R;
import com.sellatia.help.R2;
import com.sellatia.help.complain.ComplainBean;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class ComplainListActivity extends BaseActivity implements ComplainListContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    private ComplainListContract.Presenter mPresenter;

    private ComplainListAdapter mAdapter;

    private List<ComplainBean> mComplainBeanList = new ArrayList<>(0);
    /**
     * Set true when a request is sent and cleared in getComplainSuc; while it is true, scrolling
     * sends no further requests.
     */
    private boolean mIsLoading;
    /**
     * True once a page returns fewer than mPageRow rows, which stops scroll paging; preGetComplain
     * clears it again.
     */
    private boolean mIsOver;


    /**
     * Page size sent to the presenter; it is also the threshold the scroll check uses to decide
     * whether more pages may exist.
     */
    private int mPageRow = 10;
    /**
     * One-based page index; getComplainSuc advances it after each non-empty page.
     */
    private int mPageNum = 1;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainListActivity", "method:" + "getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainListActivity", "method:" + "showCurLoading");
        if (!ComplainListActivity.this.isFinishing()) addLoading();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainListActivity", "method:" + "disCurLoading");
        if (!ComplainListActivity.this.isFinishing()) removeLoading();
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainListActivity", "method:" + "initPresenter");
        mPresenter = new ComplainListPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainListActivity", "method:" + "initialize");
        initPresenter();
    }

    @BindView(R2.id.list_view)
    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainListActivity", "method:" + "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_complainlist);
        ButterKnife.bind(this);
        initialize();
        //设置标题
        mTitleView.setTitle("我的建议/投诉");
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The trigger needs four things: the list has stopped scrolling, the last row is
                // visible, no request is in flight, and the end has not been reached. For example,
                // with 10 rows the last visible position 9 meets 9 >= 10 - 1.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1 && !mIsLoading && !mIsOver) {
                    // If the first page brought fewer than mPageRow rows, for example 7, nothing
                    // more can exist, so no request is made.
                    if (mComplainBeanList.size() >= mPageRow)
                        preGetComplain();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mAdapter = new ComplainListAdapter(this,mComplainBeanList);
        mListView.setAdapter(mAdapter);
        // The empty view appears only while the adapter reports zero rows.
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the shared list directly, because the list has no header
                // rows.
                ComplainBean bean = mComplainBeanList.get(position);
                if (bean != null)
                    AppRouterService.dealComplainDetailAct(ComplainListActivity.this, "", bean.getId());
                else ToastUtils.showShort("找不到数据，请返回重试");
            }
        });
        // This first load fetches page 1.
        preGetComplain();

        IntentFilter filter = new IntentFilter(BroadCastConstance.ACTION_REFRESH_COMPLAIM);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,filter);
    }

    /**
     * A refresh broadcast restarts paging at page 1, so getComplainSuc clears the old rows before
     * adding the new ones.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadCastConstance.ACTION_REFRESH_COMPLAIM.equals(intent.getAction())) {
                mPageNum = 1;
                preGetComplain();
            }
        }
    };

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainListActivity", "method:" + "onDestroy");
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.destroy();

        // The receiver is unregistered here to match its registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void preGetComplain() {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainListActivity", "method:" + "preGetComplain");
        mIsLoading = true;
        // Clearing mIsOver lets a refresh page again after the end had been reached.
        mIsOver = false;
        mPresenter.getComplain(mPageRow, mPageNum);
    }

    @Override
    public void getComplainSuc(List<ComplainBean> list) {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainListActivity", "method:" + "getComplainSuc");
        mIsLoading = false;
        // This switches the empty view to its empty state after each response, but it is only
        // shown when the adapter has no rows.
        if (mEmptyView != null) {
            mEmptyView.setEmpty();
        }

        // The clear happens even when the new page is empty, so a refresh that returns nothing
        // leaves the list blank.
        if (mPageNum == 1)
            mComplainBeanList.clear();
        // A null or empty page leaves mPageNum and mIsOver unchanged. A full page of 10 rows moves
        // to the next page; a page of 4 rows also advances the page but sets mIsOver.
        if (list != null && list.size() > 0) {
            if (list.size() < mPageRow) {
                mIsOver = true;
            }
            mComplainBeanList.addAll(list);
            mPageNum++;
        }

        // The adapter reads mComplainBeanList directly, so this call shows the updated rows.
        mAdapter.notifyDataSetChanged();
    }
}
