/*
 * Shows a paged list of PK records in a pull-to-refresh list, and offers a delete mode in which
 * finished records can be selected and removed through the presenter. onCreate binds the views,
 * creates the presenter, builds the list and starts a refresh. Each pull-down or load-more sets
 * pageNum and calls refreshData, which asks the presenter for one page; pkRecordResult then
 * appends the records to dataList and redraws. The flags isDeleteMode and isSelAll are shared by
 * the row binding, the header and bottom buttons, and the back key. After any change to
 * isDeleteMode, refreshDeleteView must run so the header, summary area and rows match. When
 * queryType is 2, each record is mirrored so the viewer appears as its owner.
 */
package com.sellatia.classroom.pkhistory;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.pkhistory.PkRecordResp;
import com.sellatia.classroom.http.pkhistory.UserPkData;
import com.sellatia.classroom.pk.StartPkDialog;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.MyRefreshHeader;
import com.sellatia.widget.dialog.DialogHint;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the contract's view side, so presenter results come back through the public callbacks
 * further down.
 */
public class PkHistoryActivity extends BaseActivity implements PkHistoryContract.View {
    @BindView(R2.id.back_iv)
    ImageView backIv;
    @BindView(R2.id.title_tv)
    TextView titleTv;
    @BindView(R2.id.delete_tv)
    TextView deleteTv;
    @BindView(R2.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R2.id.recycler)
    EmptyRecyclerView recycler;
    @BindView(R2.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R2.id.data_layout)
    LinearLayout dataLayout;
    @BindView(R2.id.bottom_layout)
    LinearLayout bottomLayout;
    @BindView(R2.id.pk_count_tv)
    TextView pkCountTv;
    @BindView(R2.id.victory_count_tv)
    TextView victoryCountTv;
    @BindView(R2.id.pk_days_tv)
    TextView pkDaysTv;
    @BindView(R2.id.victory_days_tv)
    TextView victoryDaysTv;
    @BindView(R2.id.select_all_tv)
    TextView selectAllTv;
    @BindView(R2.id.delete_sel_tv)
    TextView deleteSelTv;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;

    private PkHistoryContract.Presenter mPresenter;
    /**
     * True while rows show check marks for bulk deletion. The delete button toggles it, and the
     * back key clears it.
     */
    private boolean isDeleteMode = false;
    /**
     * Whether every finished record in dataList is selected. It drives the select-all label and
     * tells the select-all button which way to flip.
     */
    private boolean isSelAll = false;
    /**
     * Handed to the adapter when it is built. The code changes this list in place and then calls
     * notifyDataSetChanged.
     */
    List<PkRecordResp.PkRecord> dataList = new ArrayList<>();
    /**
     * Page to request next. A value of 1 means a fresh load that clears dataList first, and
     * pkRecordResult overwrites it with the page number the server returns.
     */
    int pageNum = 1;
    int pageRow = 20;

    BaseQuickAdapter adapter;
    /**
     * 1 selects own battle history and 2 selects PKs started against the user. It picks the title,
     * whether delete mode and the summary block are offered, and whether records are mirrored.
     */
    int queryType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds the views, and initialize uses those
        // views, so it runs last.
        setContentView(R.layout.activity_classroom_pkhistory);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity", "method:onDestroy");
        super.onDestroy();
        // mPresenter is only assigned in initPresenter, so the null check covers a destroy that
        // happens before that point.
        if (mPresenter != null) mPresenter.destroy();
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity", "method:onBackPressed");
        // In delete mode, back leaves the mode and redraws instead of closing the screen; only a
        // press outside delete mode finishes the activity.
        if (isDeleteMode) {
            isDeleteMode = false;
            refreshDeleteView();
        } else
            super.onBackPressed();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity", "method:initialize");
        // The presenter comes first because the refresh started at the end of initView reaches
        // refreshData, which dereferences mPresenter.
        initPresenter();
        initView();
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity", "method:initPresenter");
        mPresenter = new PkHistoryPresenter(this);
        mPresenter.init();
    }

    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity", "method:initView");
        if (queryType == 1)
            titleTv.setText("对战历史");
        else if (queryType == 2)
            titleTv.setText("和我PK的");
        emptyView.setEmpty();
        backIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity", "method:lambda$initView$0");
            onBackPressed();
        });
        deleteTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity", "method:lambda$initView$1");
            // Flips delete mode, then redraws the header, bottom bar and rows to match.
            if (isDeleteMode)
                isDeleteMode = false;
            else
                isDeleteMode = true;

            refreshDeleteView();
        });

        refresh.setHeaderView(new MyRefreshHeader(this));
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-down restarts at page 1, which makes refreshData clear the list before
                // sending the request.
                pageNum = 1;
                refreshData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more asks for the following page, and pkRecordResult later replaces pageNum
                // with the page the server reports.
                pageNum += 1;
                refreshData();
            }
        });

        recycler.setEmptyView(emptyView);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Every bind rebuilds the row from scratch, including click listeners, because rows are
        // recycled and delete mode changes what a tap does.
        adapter = new BaseQuickAdapter<PkRecordResp.PkRecord, BaseViewHolder>(R.layout.item_pk_history, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, PkRecordResp.PkRecord item) {
                // 选择删除UI相关
                if (isDeleteMode) {
                    helper.setVisible(R.id.sel_iv, true);
                    // Only finished records (status 2) can be selected. Ongoing ones get a
                    // disabled marker and show a toast when tapped.
                    if (item.getPkStatus() == 2) {
                        helper.setImageResource(R.id.sel_iv, item.isSelected() ? R.mipmap.check_ic_p : R.mipmap.check_ic_n);
                        helper.itemView.setOnClickListener(v -> {
                            if (!item.isSelected()) {
                                item.setSelected(true);
                                helper.setImageResource(R.id.sel_iv, R.mipmap.check_ic_p);
                                // isSelAll is set first and then cleared at the first finished
                                // record still unselected. For example, with three finished
                                // records and two already picked, tapping the third leaves it true
                                // and relabels the button.
                                isSelAll = true;
                                // 判断全选
                                for (PkRecordResp.PkRecord record : dataList) {
                                    if (record.getPkStatus() == 2) {
                                        if (!record.isSelected()) {
                                            isSelAll = false;
                                            break;
                                        }
                                    }
                                }
                                if (isSelAll)
                                    selectAllTv.setText("取消全选");
                            } else {
                                item.setSelected(false);
                                helper.setImageResource(R.id.sel_iv, R.mipmap.check_ic_n);
                                // Deselecting any single row always breaks select-all.
                                isSelAll = false;
                                selectAllTv.setText("全选");
                            }
                        });
                    } else {
                        helper.setImageResource(R.id.sel_iv, R.mipmap.check_ic_x);
                        helper.itemView.setOnClickListener(v -> {
                            ToastUtils.showShort("进行中的PK不能删除");
                        });
                    }
                } else {
                    helper.setGone(R.id.sel_iv, true);
                    helper.itemView.setOnClickListener(v -> {
                        // Outside delete mode, a tap opens the detail screen with the record id,
                        // queryType and both user infos; for queryType 2 these infos are already
                        // swapped.
                        ARouter.getInstance().build("/CLASSROOM/PK_DETAIL_ACT_MAP")
                                .withInt("pkId", item.getId())
                                .withInt("queryType", queryType)
                                .withSerializable("userInfo", item.getUserInfo())
                                .withSerializable("pkUserInfo", item.getPkUserInfo())
                                .navigation();
                    });
                }

                // 头像昵称
                if (item.getPkUserInfo() != null) {
                    ImageLoad.loadCircle(PkHistoryActivity.this, item.getPkUserInfo().getAvatar(), (ImageView) helper.getView(R.id.avatar_iv), R.drawable.icon_default_avatar);
                    helper.setText(R.id.name_tv, TextUtils.isEmpty(item.getPkUserInfo().getName()) ? "" : item.getPkUserInfo().getName());
                }

                // PK周期
                helper.setText(R.id.pk_period_tv, String.format("PK周期：%s 至 %s", item.getBeginDay().replace("-", "."), item.getEndDay().replace("-", ".")));

                // 是否显示战绩-初始化
                helper.setGone(R.id.score_layout, true);
                helper.setGone(R.id.result_layout, true);
                // PK状态 1进行中 2已结束
                if (item.getPkStatus() == 1) {
                    helper.setText(R.id.status_tv, "当前：");
                    helper.setVisible(R.id.score_layout, true);
                    helper.setText(R.id.victory_count_tv, String.valueOf(item.getVictoryCount()));
                    helper.setText(R.id.lose_count_tv, String.valueOf(item.getLostCount()));
                    helper.setText(R.id.tie_count_tv, String.valueOf(item.getTieCount()));
                } else if (item.getPkStatus() == 2) {
                    helper.setText(R.id.status_tv, "结果：");
                    helper.setVisible(R.id.result_layout, true);
                    // 胜负状态 1胜 2负 3平
                    switch (item.getPkResult()) {
                        case 1:
                            helper.setText(R.id.result_tv, "我胜");
                            helper.setImageResource(R.id.result_iv, R.mipmap.ic_classroom_detail_pk_win);
                            break;
                        case 2:
                            helper.setText(R.id.result_tv, "我负");
                            helper.setImageResource(R.id.result_iv, R.mipmap.ic_classroom_detail_pk_fail);
                            break;
                        case 3:
                            helper.setText(R.id.result_tv, "平局");
                            helper.setImageResource(R.id.result_iv, R.mipmap.ic_classroom_detail_pk_draw);
                            break;
                    }
                    // 再次PK
                    helper.getView(R.id.pk_again_tv).setOnClickListener(v -> {
                        // Both sides' user info is needed before a rematch. The dialog is opened
                        // for the opponent's ruserId.
                        if (item.getUserInfo() == null || item.getPkUserInfo() == null) {
                            ToastUtils.showShort("用户信息有误，请刷新重试");
                            return;
                        }
                        new StartPkDialog(PkHistoryActivity.this, item.getPkUserInfo().getRuserId()).show();
                    });
                }
            }
        };
        recycler.setAdapter(adapter);

        // Applies the starting delete state to the header, summary area and bottom bar before any
        // data arrives.
        refreshDeleteView();
        selectAllTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity", "method:lambda$initView$2");
            // 全选
            for (PkRecordResp.PkRecord record : dataList) {
                if (record.getPkStatus() == 2) {
                    // Every finished record is set to the opposite of the current isSelAll, and
                    // then the flag flips. For example, with isSelAll false, all finished records
                    // become selected and the flag turns true.
                    record.setSelected(!isSelAll);
                }
            }
            if (adapter != null) adapter.notifyDataSetChanged();
            isSelAll = !isSelAll;
            if (isSelAll)
                selectAllTv.setText("取消全选");
            else
                selectAllTv.setText("全选");
        });
        deleteSelTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity", "method:lambda$initView$3");
            deletePkRecord();
        });

        // Triggers the refresh listener, so page 1 loads as the first content.
        refresh.startRefresh();
    }

    private void refreshData() {
        LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity", "method:refreshData");
        // For page 1, the summary counts are fetched again (own history only, and not while
        // deleting). The list is also cleared and redrawn before the request, so old rows never
        // mix with the new page.
        if (pageNum == 1) {
            // 查询PK数据-只有对战历史才查
            if (queryType == 1 && !isDeleteMode)
                mPresenter.userPkData();
            dataList.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        mPresenter.pkRecord(pageNum, pageRow, queryType);
    }

    // 刷新删除相关UI 对战历史才能进入删除模式
    private void refreshDeleteView() {
        LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity", "method:refreshDeleteView");
        // Only queryType 1 supports delete mode and the summary. Other types hide the button, the
        // summary and the bottom bar, and return.
        if (queryType != 1) {
            deleteTv.setVisibility(View.GONE);
            dataLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            return;
        }
        if (isDeleteMode) {
            deleteTv.setText("取消");
            // In delete mode the button shows text only, so its icon is removed.
            deleteTv.setCompoundDrawables(null, null, null, null);
            dataLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            Drawable delDrawable = getResources().getDrawable(R.mipmap.ic_pk_history_delete);
            // setCompoundDrawables uses the bounds already set, so the icon is sized to its
            // minimum dimensions before it is placed to the right of the text.
            delDrawable.setBounds(0, 0, delDrawable.getMinimumWidth(), delDrawable.getMinimumHeight());
            deleteTv.setCompoundDrawables(null, null, delDrawable, null);
            deleteTv.setText("");
            bottomLayout.setVisibility(View.GONE);
            if (queryType == 1)
                dataLayout.setVisibility(View.VISIBLE);
        }
        // Rows are redrawn so the check marks appear or disappear with the mode.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T o) {
        LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity", "method:getSelfLifeCycle");
        // Requests bound to this transformer are cut off when the activity is destroyed.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity", "method:showCurLoading");
        // Loading UI is skipped once the activity is finishing.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity", "method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public void pkRecordResult(PkRecordResp result) {
        LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity", "method:pkRecordResult");
        // Both indicators are stopped on every reply, including null or empty ones, whichever of
        // them started this request.
        refresh.finishRefreshing();
        refresh.finishLoadmore();
        if (result != null) {
            // An empty or missing list appends nothing and leaves pageNum unchanged.
            if (result.getList() != null && result.getList().size() != 0) {
                // 和我PK的 需要颠倒
                if (queryType == 2) {
                    for (PkRecordResp.PkRecord record : result.getList()) {
                        // Each record is deep-copied through a JSON round trip so the received one
                        // stays untouched. The copy then swaps the user infos, the victory and
                        // lost counts, the ids, and results 1 and 2, while result 3 and the tie
                        // count stay. For example, 4 wins and 1 loss become 1 win and 4 losses.
                        PkRecordResp.PkRecord newRecord = GsonUtils.fromJson(GsonUtils.toJson(record), PkRecordResp.PkRecord.class);
                        newRecord.setUserInfo(record.getPkUserInfo());
                        newRecord.setPkUserInfo(record.getUserInfo());
                        newRecord.setVictoryCount(record.getLostCount());
                        newRecord.setLostCount(record.getVictoryCount());
                        newRecord.setRuserId(record.getPkRuserId());
                        newRecord.setPkRuserId(record.getRuserId());
                        if (record.getPkResult() == 1)
                            newRecord.setPkResult(2);
                        else if (record.getPkResult() == 2)
                            newRecord.setPkResult(1);
                        dataList.add(newRecord);
                    }
                } else
                    dataList.addAll(result.getList());
                // The server's page number replaces the local count used by the next load-more.
                pageNum = result.getPageNum();
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void userPkData(UserPkData data) {
        LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity", "method:userPkData");
        // A null summary leaves the counts as they are.
        if (data == null)
            return;
        pkCountTv.setText(String.valueOf(data.getPkCount()));
        victoryCountTv.setText(String.valueOf(data.getVictoryPkCount()));
        pkDaysTv.setText(String.valueOf(data.getPkDayCount()));
        victoryDaysTv.setText(String.valueOf(data.getVictoryDayCount()));
    }

    /**
     * Reused buffer of selected ids, cleared at the start of each deletePkRecord.
     */
    List<String> deleteIdsList = new ArrayList<>();

    // 删除选中的pk记录
    private void deletePkRecord() {
        LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity", "method:deletePkRecord");
        deleteIdsList.clear();
        for (PkRecordResp.PkRecord record : dataList) {
            // Only finished records that are selected are collected, matching what the rows allow
            // to be ticked.
            if (record.getPkStatus() == 2) {
                if (record.isSelected()) {
                    deleteIdsList.add(String.valueOf(record.getId()));
                }
            }
        }
        if (deleteIdsList.size() == 0) {
            ToastUtils.showShort("至少选择一条需要删除的记录");
            return;
        }
        StringBuffer sBuffer = new StringBuffer();
        for (String t : deleteIdsList) {
            sBuffer.append(t).append(",");
        }
        // Drops the trailing comma, so ids 12, 15 and 20 give "12,15,20". The empty check above
        // keeps deleteCharAt from running on an empty buffer.
        sBuffer.deleteCharAt(sBuffer.length() - 1);
        String ids = sBuffer.toString();

        // Nothing is deleted until the user confirms; only the confirm action sends the joined ids
        // to the presenter.
        DialogHint.showDialog(this, "",
                "是否删除选中的PK记录？",
                "否",
                "是",
                null,
                () -> {
                    LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity", "method:lambda$deletePkRecord$4");
                    mPresenter.deletePk(ids);
                });
    }

    @Override
    public void deletePkSuc() {
        LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity", "method:deletePkSuc");
        ToastUtils.showShort("删除成功");
        pageNum = 1;
        // Reloads from page 1, which clears the list. refreshData refetches the summary only when
        // isDeleteMode is false.
        refreshData();
    }
}
