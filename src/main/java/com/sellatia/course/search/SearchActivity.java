/*
 * A course search screen that runs keyword searches through SearchPresenter and shows the paged
 * results in a list. Typing schedules a search two seconds after the last edit, the keyboard's
 * search key runs one at once, and scrolling to the bottom fetches the next page. preSearch starts
 * a new query at page 1. The presenter answers through updateResultList, which appends rows and
 * advances the page counter. mIsLoading and mIsLoadOver stop the scroll listener from sending
 * overlapping or needless page requests.
 */
package com.sellatia.course.search;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.course.R;
import com.sellatia.course.R2;
import com.sellatia.course.http.CourseEntity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.EmptyView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements SearchContract.View {
    /**
     * The what code of the delayed search message, also used to find and cancel a pending one when
     * the text changes again.
     */
    public static final int TYPE_SEARCH_AUTO = 1011;

    @BindView(R2.id.key_et)
    EditText mKeyEt;
    @BindView(R2.id.control_tv)
    TextView mControlTv;
    @BindView(R2.id.empty)
    EmptyView mEmpty;
    @BindView(R2.id.list_view)
    EmptyRecyclerView mListView;
    @BindView(R2.id.empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(R2.id.del_iv)
    ImageView mDelIv;


    private SearchContract.Presenter mPresenter;
    private SearchAdapter mAdapter;

    /**
     * Runs when the delayed message arrives. The emoji check uses the trimmed text, but the search
     * itself gets the untrimmed text. Returning false lets the Handler fall through to its own
     * handleMessage, which does nothing here.
     */
    Handler mHandler = new Handler(msg -> {
        LogSaveManager.getInstance().record(Log.INFO, "/SearchActivity", "method:lambda$new$0");
        if (msg.what == TYPE_SEARCH_AUTO) {
            if(TextViewUtil.containsEmoji(mKeyEt.getText().toString().trim())){
                ToastUtils.showShort("内容不能包含表情字符");
            }else{
                preSearch(mKeyEt.getText().toString());
            }

        }
        return false;
    });

    /**
     * The next page to request, starting at 1. updateResultList raises it after each non-null
     * answer.
     */
    private int mCurPageNum = 1;
    private int mPageRow = 10;
    /**
     * Set once a page returns fewer than mPageRow rows, and cleared again by preSearch.
     */
    private boolean mIsLoadOver = false;
    /**
     * True from the moment a request is sent until its answer reaches updateResultList. While it
     * is set, scrolling sends no further page requests.
     */
    private boolean mIsLoading = false;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/SearchActivity", "method:initPresenter");
        mPresenter = new SearchPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/SearchActivity", "method:initialize");
        initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/SearchActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search);
        ButterKnife.bind(this);

        initialize();

        mEmpty.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
        mListView.setEmptyView(mEmptyLayout);

        mKeyEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key searches at once with the untrimmed text and skips the emoji
                // check. Returning false leaves the editor's own handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    preSearch(mKeyEt.getText().toString());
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
                // Debounce: each edit removes the pending message and posts a new one, so a search
                // fires only two seconds after the last keystroke. Typing "ab" quickly gives a
                // single search for "ab".
                if (mHandler.hasMessages(TYPE_SEARCH_AUTO)) {
                    mHandler.removeMessages(TYPE_SEARCH_AUTO);
                }
                if (s.length() > 0) {
                    mHandler.sendEmptyMessageDelayed(TYPE_SEARCH_AUTO, 2 * 1000);
                } else {
                    // Clearing the text cancels any running request and empties the list instead
                    // of searching.
                    mPresenter.cancel();
                    mAdapter.resetData(new ArrayList<>(0));
                }
            }
        });

        mListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mListView.setAdapter(mAdapter = new SearchAdapter(this, new ArrayList<>(0)));
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // At the bottom, a page is requested only when no request is running and the last
                // page came back full. On page 1, or with an empty key, the request goes through
                // preSearch, which checks the key and resets paging. Otherwise the next page is
                // fetched with the current key, for example page 2 after a first answer of ten
                // rows.
                if (isSlideToBottom(mListView)) {
                    if (!mIsLoading && !mIsLoadOver) {
                        String key = mKeyEt.getText().toString();
                        if (mCurPageNum == 1 || TextUtils.isEmpty(key)) {
                            preSearch(key);
                        } else {
                            mIsLoading = true;
                            mPresenter.seach(key, mCurPageNum, mPageRow);
                        }
                    }
                }
            }
        });

        mKeyEt.requestFocus();

        mEmptyLayout.setVisibility(View.GONE);
    }

    private boolean isSlideToBottom(RecyclerView recyclerView) {
        LogSaveManager.getInstance().record(Log.INFO, "/SearchActivity", "method:isSlideToBottom");
        if (recyclerView == null) {
            return false;
        }
        // The list counts as at the bottom when the visible extent plus the scroll offset covers
        // the total range, for example extent 600 plus offset 400 against a range of 1000. A list
        // shorter than its view has offset 0 and an extent at least as large as the range, so it
        // also counts as at the bottom.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/SearchActivity", "method:onDestroy");
        // Pending delayed searches are dropped first, so none of them runs preSearch after the
        // activity is torn down.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @OnClick({R2.id.back_img, R2.id.control_tv,R2.id.to_shop_tv, R2.id.del_iv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/SearchActivity", "method:onViewClicked");
        if(view.getId() == R.id.back_img) {
            onBackPressed();
        } else if (view.getId() == R.id.control_tv) {
            onBackPressed();
        } else if (view.getId() == R.id.to_shop_tv) {
            AppRouterService.openMain(this, 1);
        } else if (view.getId() == R.id.del_iv) {
            // Setting empty text also triggers afterTextChanged, which cancels the request and
            // clears the list, so the cancel here repeats that.
            mKeyEt.setText("");
            mPresenter.cancel();
        }
    }

    /**
     * This only logs, so the labels passed by preSearch and updateResultList never reach a view.
     */
    @Override
    public void updateControlText(String name) {
        LogSaveManager.getInstance().record(Log.INFO, "/SearchActivity", "method:updateControlText");
    }

    @Override
    public void preSearch(String key) {
        LogSaveManager.getInstance().record(Log.INFO, "/SearchActivity", "method:preSearch");
        // An empty key shows a toast and leaves the paging state untouched.
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShort("请输入搜索内容");
            return;
        }
        // A new query always restarts at page 1 with loading on, so the scroll listener waits for
        // this answer.
        this.mIsLoading = true;
        this.mIsLoadOver = false;
        this.mCurPageNum = 1;

        updateControlText("取消");

        mPresenter.seach(key, mCurPageNum, mPageRow);
    }

    @Override
    public void updateResultList(List<CourseEntity> result) {
        LogSaveManager.getInstance().record(Log.INFO, "/SearchActivity", "method:updateResultList");
        this.mIsLoading = false;
        // An answer for the first page replaces the old rows instead of being appended to them.
        if (mCurPageNum == 1) {
            mAdapter.resetData(new ArrayList<>(0));
        }
        // A null answer only clears mIsLoading: the page stays the same and a later scroll retries
        // it. With mPageRow at 10, an answer of 10 rows moves on to the next page, while an answer
        // of 4 rows also sets mIsLoadOver and stops paging.
        if (result != null) {
            if (result.size() < mPageRow) {
                this.mIsLoadOver = true;
            }
            this.mCurPageNum++;
            mAdapter.addData(result);
        }
        updateControlText("搜索");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/SearchActivity", "method:showCurLoading");
        // The isFinishing guards keep the loading overlay from being touched while the activity is
        // closing.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/SearchActivity", "method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T type) {
        LogSaveManager.getInstance().record(Log.INFO, "/SearchActivity", "method:getSelfLifeCycle");
        // The type argument is ignored, and each response stream is ended when the activity is
        // destroyed.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }
}
