/*
 * Drives the goods search screen, where keystrokes, the keyboard search action and pull-to-refresh
 * all lead to refresh. Refresh asks the presenter for the first page, and the presenter answers
 * through updateResultList, showCurLoading and disCurLoading. Typing is debounced through
 * mHandler, so a search starts only after the text has stayed unchanged for two seconds. Clearing
 * the text cancels any pending result and empties the list. The adapter, page counter and load
 * flags are shared state that each arriving page updates.
 */
package com.sellatia.shop.searchgoods;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.shop.R;
import com.sellatia.shop.R2;
import com.sellatia.shop.bean.Goods;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.MyRefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yanzhenjie.recyclerview.swipe.widget.ListItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsActivity extends BaseActivity implements SearchGoodsContract.View {
    /**
     * Message code for the delayed auto-search. afterTextChanged both posts and removes it, so at
     * most one is pending at a time.
     */
    public static final int TYPE_SEARCH_AUTO = 1011;
    // Runs the delayed auto-search queued by the text watcher
    Handler mHandler = new Handler(msg -> {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchGoodsActivity","method:lambda$new$0");
        // The trimmed text is checked for emoji and a toast is shown instead of searching, but the
        // search itself uses the untrimmed text.
        if (msg.what == TYPE_SEARCH_AUTO) {
            if (TextViewUtil.containsEmoji(this.mKeyEt.getText().toString().trim())) {
                ToastUtils.showShort("内容不能包含表情字符");
                return false;
            }
            refresh(this.mKeyEt.getText().toString());
        }
        return false;
    });
    @BindView(R2.id.key_et)
    EditText mKeyEt;
    @BindView(R2.id.control_tv)
    TextView mControlTv;
    @BindView(R2.id.list_view)
    EmptyRecyclerView mListView;
    @BindView(R2.id.refresh)
    TwinklingRefreshLayout mRefresh;
    @BindView(R2.id.empty)
    EmptyView mEmpty;
    @BindView(R2.id.del_iv)
    ImageView mDelIv;
    private SearchGoodsContract.Presenter mPresenter;
    private int mCurPageNum = 1;
    private int mPageRow = 10;
    /**
     * Set once a page returns fewer rows than mPageRow, for example 7 of 10, and cleared again
     * when a new first-page search starts.
     */
    private boolean mIsLoadOver = false;
    private boolean mIsLoading = false;
    private SearchGoodsAdapter mAdapter;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchGoodsActivity","method:initPresenter");
        mPresenter = new SearchGoodsPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchGoodsActivity","method:initialize");
        initPresenter();
    }

    /**
     * True when the visible extent plus the scroll offset reaches the total scroll range, for
     * example 800 + 1200 >= 2000. A null view counts as not at the bottom.
     */
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchGoodsActivity","method:isSlideToBottom");
        if (recyclerView == null) {
            return false;
        }
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchGoodsActivity","method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T result) {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchGoodsActivity","method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void loadmore(String keyword) {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchGoodsActivity","method:loadmore");
        // Unlike refresh, an empty keyword is ignored silently, with no toast.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        mIsLoading = true;
        mIsLoadOver = false;
        // Resetting to 0 makes the request below ask for page 1.
        mCurPageNum = 0;
        updateControlText("取消");
        mPresenter.seach(keyword, mCurPageNum + 1, mPageRow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchGoodsActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_searchgoods);
        // Binding must come before anything touches the view fields below, which stay null until
        // then.
        ButterKnife.bind(this);
        initialize();
        mEmpty.setEmpty("这里好像什么都没有");
        mListView.setEmptyView(mEmpty);
        mRefresh.setHeaderView(new MyRefreshHeader(this));
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refresh(mKeyEt.getText().toString());
            }
        });
        mKeyEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    refresh(mKeyEt.getText().toString());
                }
                return false;
            }
        });
        mKeyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mDelIv.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Dropping the queued message and posting a new one restarts the two-second wait
                // on every edit. Typing at 0 s and again at 1 s gives one search, at 3 s, for the
                // final text.
                if (mHandler.hasMessages(TYPE_SEARCH_AUTO)) {
                    mHandler.removeMessages(TYPE_SEARCH_AUTO);
                }
                if (s.length() > 0) {
                    mHandler.sendEmptyMessageDelayed(TYPE_SEARCH_AUTO, 2000);
                } else {
                    // The presenter's cancel flag makes it ignore any response still in flight, so
                    // a late result cannot refill the cleared list.
                    mPresenter.cancel();
                    mAdapter.resetData(new ArrayList<Goods>(0));
                }

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mListView.addItemDecoration(new ListItemDecoration(0, 1, ConvertUtils.dp2px(12)));
        // The adapter is created after the text watcher is attached. The watcher uses it only when
        // the user empties the text, which happens after onCreate returns.
        mAdapter = new SearchGoodsAdapter(this);
        mListView.setAdapter(mAdapter);
        mKeyEt.requestFocus();
        mEmpty.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchGoodsActivity","method:onDestroy");
        // Removing queued messages first keeps a pending auto-search from running against a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @OnClick({R2.id.back_img, R2.id.control_tv, R2.id.del_iv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchGoodsActivity","method:onViewClicked");
        int id = view.getId();
        if (id == R.id.back_img) {
            onBackPressed();
        } else if (id == R.id.control_tv) {
            onBackPressed();
        } else if (id == R.id.del_iv) {
            // Clearing the text fires the text watcher, which already cancels and empties the
            // list, so the extra cancel call just sets the same flag again.
            mKeyEt.setText("");
            mPresenter.cancel();
        }
    }

    @Override
    public void refresh(String keyword) {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchGoodsActivity","method:refresh");
        // An empty keyword must still finish refreshing, otherwise a pull-to-refresh that
        // triggered this call would keep spinning.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort("请输入搜索内容");
            mRefresh.finishRefreshing();
            return;
        }
        mIsLoading = true;
        mIsLoadOver = false;
        updateControlText("取消");
        // Always asks for page 1, so refreshing replaces the list rather than extending it.
        mPresenter.seach(keyword, 1, mPageRow);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchGoodsActivity","method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void updateControlText(String text) {
        // Only records the call and leaves the control text view unchanged.
        LogSaveManager.getInstance().record(Log.INFO,"/SearchGoodsActivity","method:updateControlText");
    }

    @Override
    public void updateResultList(int pageNum, String keyword, List<Goods> keys) {
        LogSaveManager.getInstance().record(Log.INFO,"/SearchGoodsActivity","method:updateResultList");
        // Guards against the field being null, as it is once the bindings are unbound.
        if (mRefresh != null) {
            mRefresh.finishRefreshing();
        }
        mIsLoading = false;
        // A non-empty page is appended, after the list is first replaced when it is page 1. An
        // empty or null page 1 clears the list, and an empty later page leaves the shown items
        // untouched.
        if (keys != null && !keys.isEmpty()) {
            mCurPageNum = pageNum;
            if (pageNum == 1) {
                mIsLoadOver = false;
                mAdapter.resetData(new ArrayList<Goods>(0));
            }
            if (keys.size() < mPageRow) {
                mIsLoadOver = true;
            }
            mAdapter.addData(keys);
        } else if (pageNum == 1) {
            mIsLoadOver = false;
            mAdapter.resetData(new ArrayList<Goods>(0));
        }
        updateControlText("搜索");
    }
}
