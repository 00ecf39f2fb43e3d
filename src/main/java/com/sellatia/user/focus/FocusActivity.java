/*
 * Lists forum users in one of four modes picked by mIntentType: people the user follows,
 * followers, users to invite to answer a post, or users to mention. onCreate sets the title and
 * the search bar for the mode, creates the presenter and then an adapter that shares it, and
 * requests the first page. Later pages load as scrolling nears the end, and a search action
 * restarts at page 1. The presenter pushes results back through addAdapterList, clearAdapterList,
 * updateAlreadyInvite and updateEmptyView. A local broadcast removes a row when a follow changes
 * elsewhere, and in mode 4 the Done button returns the presenter's selection to the caller.
 */
package com.sellatia.user.focus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.user.http.userinfo.FormUserInfoResp;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class FocusActivity extends BaseActivity implements FocusContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;

    @BindView(R2.id.edit_content)
    EditText mContentEt;
    @BindView(R2.id.delete)
    ImageView mDeleteTv;
    @BindView(R2.id.search_layout)
    LinearLayout mSearchLl;

    @BindView(R2.id.list_view)
    ListView mListView;

    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    private FocusContract.Presenter mPresenter;
    /***
     * 类型
     */
    int mIntentType; //1关注了  2关注者  3邀请回答  4选择@的人
    /***
     * 帖子Id
     */
    int mIntentPostId;
    /**
     * Passed to the presenter's initFormUserList before the adapter is built.
     */
    String mIntentArrayStr;

    private FocusAdapter mAdapter;



    /**
     * Drops the row that matches the userId and focus extras of a refresh broadcast; a missing
     * extra reads as 0. It is registered at the end of onCreate, after mAdapter exists, and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadCastConstance.ACTION_REFRESH_LIST_FOCUS.equals(intent.getAction())) {
                int userId = intent.getIntExtra("userId", 0);
                int focusId = intent.getIntExtra("focus", 0);
                mAdapter.removeItemByUseridAndFocusid(userId, focusId);
            }
        }
    };

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/FocusActivity","method:initPresenter");
        mPresenter = new FocusPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/FocusActivity","method:initialize");
        initPresenter();
    }

    @Override
    public int addAdapterList(List<FormUserInfoResp> formUserInfoResps) {
        LogSaveManager.getInstance().record(Log.INFO,"/FocusActivity","method:addAdapterList");
        // In mode 1 every listed user is already followed, so each one is marked 1 before it is
        // shown.
        if(mIntentType==1){
            for(FormUserInfoResp formUserInfoResp:formUserInfoResps){
                formUserInfoResp.setAlreadyFollow(1);
            }
        }
        mAdapter.addAllFormUserList(formUserInfoResps);
        return mAdapter.getCount();
    }

    @Override
    public void clearAdapterList() {
        LogSaveManager.getInstance().record(Log.INFO,"/FocusActivity","method:clearAdapterList");
        mAdapter.resetFormUserList(null);
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/FocusActivity","method:disCurLoading");
        if (!isFinishing()) {
            // Loading callbacks can arrive while the activity is finishing, so the overlay is only
            // removed while the activity is still alive.
            removeLoading();
        }
    }

    @Override
    public int getIntentPostId() {
        LogSaveManager.getInstance().record(Log.INFO,"/FocusActivity","method:getIntentPostId");
        return mIntentPostId;
    }

    @Override
    public int getIntentType() {
        LogSaveManager.getInstance().record(Log.INFO,"/FocusActivity","method:getIntentType");
        return mIntentType;
    }

    @Override
    public BaseActivity getSelfAct() {
        LogSaveManager.getInstance().record(Log.INFO,"/FocusActivity","method:getSelfAct");
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/FocusActivity","method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/FocusActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_focus);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        // The presenter must exist before the Done handler, the search action and initFormUserList
        // below use it.
        initialize();
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The mode sets the title and whether the search bar shows. Modes 3 and 4 show it, modes 1
        // and 2 hide it, and any other value keeps the layout's defaults.
        if (mIntentType == 3) {
            mTitleView.setTitle("邀请回答");
            mSearchLl.setVisibility(View.VISIBLE);
        } else if (mIntentType == 1) {
            mTitleView.setTitle("关注了");
            mSearchLl.setVisibility(View.GONE);
        } else if (mIntentType == 2) {
            mTitleView.setTitle("关注者");
            mSearchLl.setVisibility(View.GONE);
        } else if(mIntentType==4){
            mSearchLl.setVisibility(View.VISIBLE);
            mTitleView.setTitle("选择@的人");
            mTitleView.rightText1.setText("完成");
            mTitleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
            mTitleView.rightText1.setVisibility(View.VISIBLE);
            // Done returns the presenter's collected list under "atMap" with RESULT_OK and closes
            // the screen.
            mTitleView.rightText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.putExtra("atMap",mPresenter.getIntentFormUserList());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
        }
        mContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search resets paging to page 1 before loading with the current text. Returning
                // false leaves the editor's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPresenter.setPageNum(1);
                    preGetUser();
                    KeyboardUtils.hideSoftInput(mContentEt);
                }
                return false;
            }
        });
        mPresenter.initFormUserList(mIntentArrayStr);
        // The adapter receives both this activity and the presenter. It must exist before
        // preGetUser, which reads its count.
        mAdapter = new FocusAdapter(this, this, mPresenter);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page on a scroll-state change once the last visible row is within
                // two of the end. For example, with 20 rows, a last visible position of 18
                // triggers it. The isLoading and isLoadOver checks stop duplicate requests and
                // requests past the end.
                if (((view.getLastVisiblePosition()) >= view.getCount() - 2) && !mPresenter.isLoading() && !mPresenter.isLoadOver()) {
                    preGetUser();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The list shows mEmptyView only while the adapter has no rows; updateEmptyView switches
        // it between the loading and empty states.
        mListView.setEmptyView(mEmptyView);
        preGetUser();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadCastConstance.ACTION_REFRESH_LIST_FOCUS);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/FocusActivity","method:onDestroy");
        super.onDestroy();
        if(mPresenter!=null){
            mPresenter.destroy();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @OnClick(R2.id.delete)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(Log.INFO,"/FocusActivity","method:onViewClicked");
        // Clears only the search text; the list keeps its rows until another load runs.
        mContentEt.setText("");
    }

    /**
     * 获取用户
     */
    @Override
    public void preGetUser() {
        LogSaveManager.getInstance().record(Log.INFO,"/FocusActivity","method:preGetUser");
        String time = null;
        if (mAdapter.getCount() > 0) {
            FormUserInfoResp formUserInfoResp = mAdapter.getItem(mAdapter.getCount() - 1);
            time = formUserInfoResp.getFocusTime();
        }
        // Sends the current search text, the post id and the mode; the last argument passed here
        // is null.
        mPresenter.getUser(mContentEt.getText().toString(), mIntentPostId, mIntentType, null);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/FocusActivity","method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void updateAlreadyInvite(int formuserid) {
        LogSaveManager.getInstance().record(Log.INFO,"/FocusActivity","method:updateAlreadyInvite");
        mAdapter.updateAlreadyInvite(formuserid);
    }

    @Override
    public void updateEmptyView(boolean isLoad) {
        LogSaveManager.getInstance().record(Log.INFO,"/FocusActivity","method:updateEmptyView");
        // True shows the loading state, and false shows the empty state.
        if (isLoad) {
            mEmptyView.setLoading();
        } else {
            mEmptyView.setEmpty();
        }
    }
}
