/*
 * Shows up to the most recent records of either the fuel or the visitor list for one user, chosen
 * by the injected type. onCreate binds views, creates the presenter, sets up the adapter, then
 * asks the presenter to load the chosen list. The presenter returns data through updateRecordList,
 * which swaps the list in and toggles the empty view. Each row shows avatar, name, a relative time
 * from getSimpleTime and an optional tag, and tapping a row opens the student map screen for that
 * record's user id.
 */
package com.sellatia.classroom.record;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.record.RecordInfo;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecordActivity extends BaseActivity implements RecordContract.View {
    public static final int TYPE_OIL = 0;
    public static final int TYPE_VISIT = 1;

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.tip_tv)
    TextView mTipTv;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    private BaseQuickAdapter<RecordInfo, BaseViewHolder> mAdapter;
    private RecordContract.Presenter mPresenter;

    /**
     * Default values used when routing supplies none: the fuel list, for the signed-in user id
     * read once when the activity is constructed.
     */
    int mIntentType = RecordActivity.TYPE_OIL;
    int mIntentUserId = UserRouterService.getUserId();

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/RecordActivity","method:initPresenter");
        mPresenter = new RecordPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/RecordActivity","method:initialize");
        initPresenter();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/RecordActivity","method:disCurLoading");
        // Skipped while finishing so a late presenter callback leaves a closing screen alone.
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/RecordActivity","method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/RecordActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_classroom_record);
        ButterKnife.bind(this);
        initialize();
        // The adapter starts with an empty list, so nothing shows until the presenter calls
        // updateRecordList.
        mAdapter = new BaseQuickAdapter<RecordInfo, BaseViewHolder>(R.layout.item_classroom_record, new ArrayList<RecordInfo>(0)) {
            @Override
            protected void convert(BaseViewHolder helper, RecordInfo item) {
                ImageLoad.loadCircle(RecordActivity.this, item.getAvatar(), (ImageView) helper.getView(R.id.user_iv), R.mipmap.default_user_ic);
                helper.setText(R.id.name_tv, item.getName());
                // getDate is passed to Date(long), so it is read as milliseconds since the epoch.
                helper.setText(R.id.time_tv, getSimpleTime(new Date(item.getDate())));
                // The tag view is hidden for records whose getHasClass is false.
                helper.setGone(R.id.tag_tv, !item.getHasClass());
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The record's ruser id, not mIntentUserId, is sent as studentId to the map
                // screen.
                ARouter.getInstance().build("/CLASSROOM/STUDENT_ACT_MAP")
                        .withInt("studentId", ((RecordInfo) adapter.getItem(position)).getRuserId())
                        .navigation();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);

        mTitleView.setBackListener(R.drawable.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only TYPE_OIL selects the fuel list; any other value, not just TYPE_VISIT, loads the
        // visitor list.
        if (mIntentType == TYPE_OIL) {
            mTitleView.setTitle("加油列表");
            mTipTv.setText("加油列表只显示最近的30条记录");
            // The load runs after injection, binding and presenter creation, so the user id and
            // presenter are ready here.
            mPresenter.loadOilList(mIntentUserId);
        } else {
            mTitleView.setTitle("访客列表");
            mTipTv.setText("访客列表只显示最近的30条记录");
            mPresenter.loadVisitList(mIntentUserId);
        }
        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/RecordActivity","method:onDestroy");
        super.onDestroy();
        // Covers a destroy before initialize has created the presenter.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/RecordActivity","method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void updateRecordList(List<RecordInfo> recordInfoList) {
        LogSaveManager.getInstance().record(Log.INFO,"/RecordActivity","method:updateRecordList");
        // A null result is treated as empty, so the empty view shows and setNewData never receives
        // null.
        if (recordInfoList == null) {
            recordInfoList = new ArrayList<>(0);
        }
        if (recordInfoList.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mAdapter.setNewData(recordInfoList);
    }

    /**
     * Compares year and day of year with the current clock to pick a label. A date today gives
     * hour and minute, such as 09:05; one day earlier in the same year gives the fixed yesterday
     * text. Anything else gives year.month.day without zero padding. With today at day 46, a
     * record on day 45 of the same year returns yesterday and one on day 44 returns the full date.
     * Because the year must match first, the last day of the previous year shows as a full date.
     */
    public String getSimpleTime(Date date) {
        LogSaveManager.getInstance().record(Log.INFO,"/RecordActivity","method:getSimpleTime");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar current = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat;
        if (calendar.get(Calendar.YEAR) == current.get(Calendar.YEAR)) {
            if (calendar.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR)) {
                simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            } else if (calendar.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR) - 1) {
                return "昨天";
            } else {
                simpleDateFormat = new SimpleDateFormat("yyyy.M.d", Locale.CHINA);
            }
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy.M.d", Locale.CHINA);
        }
        return simpleDateFormat.format(date);
    }
}
