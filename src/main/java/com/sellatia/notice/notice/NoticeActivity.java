/*
 * Message center with two tabs, each a StationMsgFragment: type 1 for system notices and type 2
 * for interactive messages. The presenter performs requests and calls back into the View methods,
 * which pass results to the fragment matching msgType and skip all work while finishing. The title
 * bar buttons mark all messages read or delete them all. Each asks for confirmation, but only when
 * getMsgCount is above zero. On success both fragments are updated, a local
 * ACTION_REFRESH_MSG_COUNT broadcast is sent and RESULT_OK is set. A positive "letterId" extra, on
 * launch or in a new intent, requests that message's detail, which dealMsg hands to
 * AppRouterService as JSON.
 */
package com.sellatia.notice.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.notice.R;
import com.sellatia.notice.R2;
import com.sellatia.notice.http.msg.MsgListResponse;
import com.sellatia.notice.http.msg.MsgResponse;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.dialog.NormalDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
* <p>Description: 消息页面</p>
* <p>Message type 1 is system notices, 2 is interactive messages.</p>
*/
public class NoticeActivity extends BaseActivity implements NoticeContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleTv;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R2.id.pager)
    ViewPager mViewPager;
    private NoticeContract.Presenter mPresenter;
    /**
     * Created in onCreate after the presenter and the detail request; null before that.
     */
    private StationMsgFragment mSysMsgFragment;
    private StationMsgFragment mActionMsgFragment;

    private List<BaseFragment> mFragmentList;
    /**
     * A value of 0, also the default when the extra is absent, means no detail request.
     */
    private int mLetterId;

    public static final String QUESTION_DETAIL_ACTION = "QUESTION_DETAIL_ACTION";
    public static final String SUBJECTIVE_QUESTION_DETAIL_ACTION = "SUBJECTIVE_QUESTION_DETAIL_ACTION";
    public static final String GOODS_DETAIL_ACTION = "GOODS_DETAIL_ACTION";

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/NoticeActivity","method:initPresenter");
        mPresenter = new NoticePresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/NoticeActivity","method:initialize");
        initPresenter();
    }
    @Override
    public void dealAllMsg(int code, int msgType, MsgListResponse msgInfoList) {
        LogSaveManager.getInstance().record(Log.INFO,"/NoticeActivity","method:dealAllMsg");
        if (isFinishing()) return;
        // A msgType other than 1 or 2 is ignored, and type 1 is ignored while the system fragment
        // is missing. A null response reaches the fragment as a null list.
        if(msgType == 1 && mSysMsgFragment != null){
            mSysMsgFragment.dealMsg(code, msgInfoList != null ? msgInfoList.getList() : null);
        }else if(msgType == 2){
            mActionMsgFragment.dealMsg(code, msgInfoList != null ? msgInfoList.getList() : null);
        }
    }

    /**
     * Same msgType routing as dealAllMsg, for the single deleted message msgId.
     */
    @Override
    public void dealDelMsg(int deleteState, int msgType, int msgId) {
        LogSaveManager.getInstance().record(Log.INFO,"/NoticeActivity","method:dealDelMsg");
        if (isFinishing()) return;
        if(msgType == 1 && mSysMsgFragment != null){
            mSysMsgFragment.dealDelMsg(deleteState, msgId);
        }else if(msgType == 2){
            mActionMsgFragment.dealDelMsg(deleteState, msgId);
        }
    }

    @Override
    public void dealMsg(MsgResponse msgResponse) {
        LogSaveManager.getInstance().record(Log.INFO,"/NoticeActivity","method:dealMsg");
        if (isFinishing()) return;

        // The whole response goes on as a JSON string, not as an object.
        AppRouterService.dealNoticeMsgJson(this,GsonUtils.toJson(msgResponse));
    }

    /**
     * Same msgType routing as dealAllMsg, for the message letterId.
     */
    @Override
    public void dealUpdateMsg(int updateState, int msgType, int letterId) {
        LogSaveManager.getInstance().record(Log.INFO,"/NoticeActivity","method:dealUpdateMsg");
        if (isFinishing()) return;
        if(msgType == 1 && mSysMsgFragment != null){
            mSysMsgFragment.dealUpdateMsg(updateState, letterId);
        }else if(msgType == 2){
            mActionMsgFragment.dealUpdateMsg(updateState, letterId);
        }
    }

    @Override
    public void deletaAllMsgSuc() {
        LogSaveManager.getInstance().record(Log.INFO,"/NoticeActivity","method:deletaAllMsgSuc");
        if (isFinishing()) return;
        // The count refresh is broadcast and RESULT_OK is set before both fragments clear their
        // lists.
        Intent intent = new Intent(BroadCastConstance.ACTION_REFRESH_MSG_COUNT);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        setResult(Activity.RESULT_OK);
        mSysMsgFragment.deleteAll();
        mActionMsgFragment.deleteAll();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/NoticeActivity","method:disCurLoading");
        if(!isFinishing()){
            removeLoading();
        }
    }

    @Override
    public int getMsgCount() {
        LogSaveManager.getInstance().record(Log.INFO,"/NoticeActivity","method:getMsgCount");
        // Sums both fragments' list sizes, with a missing fragment or list counting as 0. Example:
        // 3 system plus 2 interactive messages gives 5. A result of 0 makes both title buttons
        // show a toast instead of a dialog.
        if (isFinishing()) return 0;
        int count = 0;
        if(mSysMsgFragment != null && mSysMsgFragment.getStationMessageList() != null){
            count += mSysMsgFragment.getStationMessageList().size();
        }
        if(mActionMsgFragment != null && mActionMsgFragment.getStationMessageList() != null){
            count += mActionMsgFragment.getStationMessageList().size();
        }
        return count;
    }

    @Override
    public Object getMvpPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/NoticeActivity","method:getMvpPresenter");
        return mPresenter;
    }

    @Override
    public Object getMvpView() {
        LogSaveManager.getInstance().record(Log.INFO,"/NoticeActivity","method:getMvpView");
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/NoticeActivity","method:getSelfLifeCycle");
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void notifyMsgDetail(int letterId) {
        LogSaveManager.getInstance().record(Log.INFO,"/NoticeActivity","method:notifyMsgDetail");
        if (isFinishing()) return;
        // Both fragments receive the letterId, whichever tab it belongs to.
        if(mSysMsgFragment != null){
            mSysMsgFragment.notifyLetter(letterId);
        }
        if(mActionMsgFragment != null){
            mActionMsgFragment.notifyLetter(letterId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/NoticeActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_notice);

        ButterKnife.bind(this);
        // Runs after ButterKnife.bind and before any listener or request, so mPresenter exists
        // when the buttons and the letterId request use it.
        initialize();
        mTitleTv.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleTv.setTitle("消息");
        mTitleTv.setRight2(R.mipmap.msg_read_all,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NoticeActivity.this.getMsgCount() <= 0){
                    ToastUtils.showShort("暂无任何消息");
                    return;
                }
                new NormalDialog.Builder(NoticeActivity.this).setContent("是否标记所有消息为已读")
                        .setOkText("全部标记").setCancelText("暂不标记").setContentSize(16)
                        .setOkBold(true).setCancelBold(true).setContentBold(false)
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the dialog's OK button starts the request; cancel just
                                // closes the dialog.
                                mPresenter.readAllMsg();
                            }
                        }).build().show();
            }
        });
        mTitleTv.setRight1(R.mipmap.msg_clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NoticeActivity.this.getMsgCount() <= 0){
                    ToastUtils.showShort("暂无任何消息");
                    return;
                }
                new NormalDialog.Builder(NoticeActivity.this).setContent("是否删除所有消息")
                        .setOkText("全部删除").setCancelText("暂不删除").setContentSize(16)
                        .setOkBold(true).setCancelBold(true).setContentBold(false)
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.deleteAllMsg();
                            }
                        }).build().show();
            }
        });
        // The detail request is sent before the fragments exist, because its result goes through
        // dealMsg, which does not use them.
        mLetterId = getIntent().getIntExtra("letterId", 0);
        if(mLetterId > 0){
            mPresenter.getMsgDetail(mLetterId);
        }
        // List order sets tab order: index 0 is type 1 and index 1 is type 2. The titles array
        // below must match that order and count.
        mSysMsgFragment = StationMsgFragment.getFragment(1);
        mActionMsgFragment = StationMsgFragment.getFragment(2);
        mFragmentList = new ArrayList<>();
        mFragmentList.add(mSysMsgFragment);
        mFragmentList.add(mActionMsgFragment);
        NoticeViewPagerAdapter adapter = new NoticeViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager, new String[]{"系统通知","互动消息"});
        // Marks the first tab as selected when the screen opens.
        mTabLayout.onPageSelected(0);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/NoticeActivity","method:onDestroy");
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void readAllMsgSuc() {
        LogSaveManager.getInstance().record(Log.INFO,"/NoticeActivity","method:readAllMsgSuc");
        if (isFinishing()) return;
        Intent intent = new Intent(BroadCastConstance.ACTION_REFRESH_MSG_COUNT);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        setResult(Activity.RESULT_OK);
        // readAllMsgSuc uses the same broadcast, result and fragment sequence as deletaAllMsgSuc,
        // calling readAll instead.
        mSysMsgFragment.readAll();
        mActionMsgFragment.readAll();
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/NoticeActivity","method:showCurLoading");
        if(!isFinishing()){
            addLoading();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogSaveManager.getInstance().record(Log.INFO,"/NoticeActivity","method:onNewIntent");
        super.onNewIntent(intent);
        // When the running activity receives a new intent, its letterId replaces the stored one
        // and is requested again only if positive.
        mLetterId = intent.getIntExtra("letterId", 0);
        if(mLetterId > 0){
            mPresenter.getMsgDetail(mLetterId);
        }
        LogUtils.d("onNewIntent letterId=" + mLetterId);
    }

}
