/*
 * Shows a paged, pull-to-refresh list of station messages of one category, asking the host
 * activity's presenter for data and receiving answers through the public deal* callbacks.
 * getMessage starts a request for page pageNum. dealMsg replaces or extends the list, moves to the
 * next page only when a full page arrives, and sets isOver so the scroll loader stops. Tapping a
 * row asks the presenter to mark it read and passes it to the activity's view. The delete icon
 * asks for confirmation before requesting deletion, and read or delete results can send a local
 * ACTION_REFRESH_MSG_COUNT broadcast.
 */
package com.sellatia.notice.notice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellatia.base.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.notice.R;
import com.sellatia.notice.http.msg.MsgResponse;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StationMsgFragment extends BaseFragment {
    private ListView listView;
    private List<MsgResponse> stationMessageList = new ArrayList<>();
    private Adapter adapter;
    private EmptyView emptyView;
    private SwipeRefreshLayout refresh;
    /**
     * Next page to request, starting at 1. dealMsg raises it after a full page, and it is reset to
     * 1 on pull-to-refresh or when the list must reload.
     */
    private int pageNum = 1;
    private int pageRow = 20;
    /**
     * True while no further page should be loaded. getMessage clears it, dealMsg sets it, and
     * dealMsg clears it again only after a full page.
     */
    private boolean isOver;
    private int type;
    public static final int typeSys = 1;//系统通知
    public static final int typeAction = 2;//运营活动


    /**
     * The category goes into the arguments bundle, so onCreateView can read it back. The default
     * there is 1, which is typeSys.
     */
    public static StationMsgFragment getFragment(int type) {
        LogSaveManager.getInstance().record(Log.INFO,"/StationMsgFragment","method:getFragment");
        StationMsgFragment instance = new StationMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);

        instance.setArguments(bundle);
        return instance;
    }

    /**
     * The cast requires the host activity's presenter to implement NoticeContract.Presenter,
     * otherwise a ClassCastException is thrown.
     */
    private NoticeContract.Presenter getParentPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/StationMsgFragment","method:getParentPresenter");
        return (NoticeContract.Presenter) getActPresenter();
    }

    private NoticeContract.View getParentView() {
        LogSaveManager.getInstance().record(Log.INFO,"/StationMsgFragment","method:getParentView");
        return (NoticeContract.View) getActView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/StationMsgFragment","method:onCreateView");
        View view = inflater.inflate(R.layout.fragment_station_msg, container, false);
        // getArguments() is assumed non-null, which holds when the fragment is built through
        // getFragment.
        type = getArguments().getInt("type", 1);
        listView = view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty_view);
        refresh = view.findViewById(R.id.refresh);

        // ListView shows the empty view by itself whenever the adapter count is 0.
        listView.setEmptyView(emptyView);

        // A fresh list and page 1 make a recreated view start loading from the beginning.
        stationMessageList = new ArrayList<>();
        pageNum = 1;
        adapter = new Adapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View parentView, int position, long id) {
                // Positions index stationMessageList directly, since the list has no header views.
                MsgResponse msg = stationMessageList.get(position);
                updateStatus(msg.getLetterId());
                getParentView().dealMsg(msg);

            }
        });
        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getMessage();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs on scroll-state changes only. It loads the next page when the last visible
                // row is within three of the end, for example at position 17 of 20. It does
                // nothing while a refresh spinner is showing or once isOver is true.
                if (view.getLastVisiblePosition() >= view.getCount() - 3) {
                    if (!refresh.isRefreshing()) {
                        if (!isOver) {
                            getMessage();
                        }
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With pageNum at 1, dealMsg clears the old rows before adding the new page.
                pageNum = 1;
                getMessage();
            }
        });
        getMessage();
        return view;
    }

    /**
     * 查询消息列表.
     */
    public void getMessage() {
        LogSaveManager.getInstance().record(Log.INFO,"/StationMsgFragment","method:getMessage");
        // The spinner doubles as an in-flight marker that the scroll listener checks, so the same
        // page is not requested twice.
        refresh.setRefreshing(true);
        isOver = false;
        getParentPresenter().getAllMsg(type, pageNum, pageRow);
    }

    /**
     * 获取消息列表.
     */
    public List<MsgResponse> getStationMessageList() {
        LogSaveManager.getInstance().record(Log.INFO,"/StationMsgFragment","method:getStationMessageList");
        return stationMessageList;
    }

    /**
     * Code 0 means the delete succeeded, and the row is matched by getId. isRead 2 marks an unread
     * row, so the count broadcast is needed only then. The break right after remove ends the
     * for-each loop, which would otherwise throw ConcurrentModificationException. Any other code
     * just redraws the rows.
     */
    public void dealDelMsg(int code, int letterId) {
        LogSaveManager.getInstance().record(Log.INFO,"/StationMsgFragment","method:dealDelMsg");
        if (code == 0) {
            for (MsgResponse msg : stationMessageList) {
                if (msg.getId() == letterId) {
                    if (msg.getIsRead() == 2) {
                        Intent intent = new Intent(BroadCastConstance.ACTION_REFRESH_MSG_COUNT);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }
                    stationMessageList.remove(msg);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * On code 0, every row with this letterId is set to read (1) and the count broadcast is sent.
     * If the list is empty, page 1 is reloaded instead. A non-zero code changes nothing.
     */
    public void dealUpdateMsg(int code, int letterId) {
        LogSaveManager.getInstance().record(Log.INFO,"/StationMsgFragment","method:dealUpdateMsg");
        if (code == 0) {
            if (stationMessageList != null && stationMessageList.size() > 0) {
                for (MsgResponse msg : stationMessageList) {
                    if (msg.getLetterId() == letterId) {
                        msg.setIsRead(1);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                pageNum = 1;
                getMessage();
            }
            Intent intent = new Intent(BroadCastConstance.ACTION_REFRESH_MSG_COUNT);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        }
    }

    public void dealMsg(int code, List<MsgResponse> dataList) {
        LogSaveManager.getInstance().record(Log.INFO,"/StationMsgFragment","method:dealMsg");
        // isOver is set first, so that the early returns below leave the scroll loader stopped.
        isOver = true;
        // A null refresh means onCreateView has not run yet, so no views exist to update.
        if (refresh == null) {
            return;
        }
        refresh.setRefreshing(false);
        // -999 is handled as a network failure, which switches the empty view to its
        // network-problem state. Only a first-page failure clears the list.
        if (code == -999) {
            emptyView.setNetProblem();
            if (pageNum == 1) {
                stationMessageList.clear();
            }
        } else {
            emptyView.setEmpty();
            if (pageNum == 1) {
                stationMessageList.clear();
            }
            if (dataList == null) {
                adapter.notifyDataSetChanged();
                return;
            }
            stationMessageList.addAll(dataList);
            // A full page suggests more data may follow. With pageRow 20, 20 items move pageNum to
            // 2 and reopen loading. 12 items leave pageNum unchanged and isOver true.
            if (dataList.size() == pageRow) {
                isOver = false;
                pageNum++;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void deleteMessage(int msgId) {
        LogSaveManager.getInstance().record(Log.INFO,"/StationMsgFragment","method:deleteMessage");
        getParentPresenter().deleteMsgById(type, msgId);
    }

    private class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return stationMessageList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position rather than the message, so callers must read
            // stationMessageList themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            View view;
            if (null == convertView) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_station_message, parent, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (Holder) view.getTag();
            }

            MsgResponse letter = stationMessageList.get(position);

            // Types 5 and 6 fill the title's placeholders with quoted params. For example, "Reply
            // to #{postSubContent}" with subContent hi becomes Reply to "hi". Without params or a
            // title, the raw title is shown.
            if ((letter.getType() == 5 || letter.getType() == 6)
                    && !TextUtils.isEmpty(letter.getTitle()) && letter.getParams() != null) {
                String titleStr = letter.getTitle().replace("#{postSubContent}", "\"" + letter.getParams().getSubContent() + "\"").
                        replace("#{replyContent}", "\"" + letter.getParams().getReplyContent() + "\"");
                holder.title.setText(titleStr);
            } else {
                holder.title.setText(letter.getTitle());
            }
            holder.date.setText(DateUtil.getMDorHHmm(new Date(letter.getCreateTime())));
            // isRead 2 shows the red point and puts four spaces in front of the title already set
            // above, including any substituted one. isRead 1 hides the point.
            if (letter.getIsRead() == 2) {
                holder.redPoint.setVisibility(View.VISIBLE);
                CharSequence title = holder.title.getText();
                holder.title.setText("    ");
                holder.title.append(title);
            } else {
                holder.redPoint.setVisibility(View.GONE);

            }
            // Type 8 rows get no delete icon. Visibility is set in both branches because a
            // recycled view keeps its previous state.
            if(letter.getType() == 8){
                holder.delete.setVisibility(View.GONE);
            }else{
                holder.delete.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on each bind so a recycled view does not keep an earlier
            // row's handler. It uses the position captured at bind time.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new NormalDialog.Builder(getActivity())
                            .setContent("是否删除本条消息？")
                            .setOkText("确认删除")
                            .setCancelText("暂不删除")
                            .setContentSize(16)
                            .setOkBold(true)
                            .setCancelBold(true)
                            .setContentBold(false)
                            .setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The id is read only when OK is tapped, so it is whatever
                                    // item sits at that position then. getId is the value
                                    // dealDelMsg matches against.
                                    deleteMessage(stationMessageList.get(position).getId());
                                }
                            })
                            .build().show();
                }
            });
            return view;
        }
    }

    /**
     * Keeps the row's child views in the view tag, so recycled rows skip findViewById.
     */
    class Holder {
        TextView title;//标题
        TextView date;//时间时分或者具体日期

        TextView redPoint;
        ImageView delete;

        public Holder(View itemView) {
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            redPoint = itemView.findViewById(R.id.red_point);
            delete = itemView.findViewById(R.id.delete);
        }
    }


    public void updateStatus(int msgId) {
        LogSaveManager.getInstance().record(Log.INFO,"/StationMsgFragment","method:updateStatus");
        // The null check only covers a presenter that resolves to null. A host of the wrong type
        // still fails in the cast.
        if (getParentPresenter() != null) {
            getParentPresenter().updateStationMsg(type, msgId);
        }
    }


    /**
     * Changes only the local list and makes no presenter call. Only type 8 letters, which also
     * lack a delete icon, are kept, copied out first so the list can be cleared and refilled.
     */
    public void deleteAll() {
        LogSaveManager.getInstance().record(Log.INFO,"/StationMsgFragment","method:deleteAll");
        if (stationMessageList != null && adapter != null) {
            List<MsgResponse> stationMessageListTemp = new ArrayList<>();
            stationMessageListTemp.clear();
            for (MsgResponse letter : stationMessageList){
                if(letter.getType() == 8){
                    stationMessageListTemp.add(letter);
                }
            }

            stationMessageList.clear();
            stationMessageList.addAll(stationMessageListTemp);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks every loaded row as read (1) locally. No count broadcast is sent here.
     */
    public void readAll() {
        LogSaveManager.getInstance().record(Log.INFO,"/StationMsgFragment","method:readAll");
        if (stationMessageList != null && adapter != null) {
            for (MsgResponse letter : stationMessageList) {
                letter.setIsRead(1);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogSaveManager.getInstance().record(Log.INFO,"/StationMsgFragment","method:onHiddenChanged");
        super.onHiddenChanged(hidden);
        // Redraws rows on each show or hide, so item changes made through the public methods while
        // hidden appear. The adapter is null before onCreateView.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyLetter(int letterId) {
        LogSaveManager.getInstance().record(Log.INFO,"/StationMsgFragment","method:notifyLetter");
        // Ids of 0 or below are ignored. Any other id takes the same read-status path as a row
        // tap, without passing the message to the activity's view.
        if (letterId > 0) {
            updateStatus(letterId);
        }
    }
}
