/*
 * Shows the signed-in user's leave requests as a paged list, lets a pending request be withdrawn,
 * and opens screens to view one request or add a new one. The request list is loaded by
 * getOffWork, which posts the user id with pageNum and pageRow and appends each returned page to
 * offWorkList. Scrolling to the bottom asks for the next page, and a result of RESULT_OK in
 * onActivityResult reloads from page 1. deleteOffWork removes one entry on the server, then either
 * drops it locally or reloads page 1. The Adapter draws offWorkList through Holder rows, and
 * onDestroy cancels whichever of the two calls is still held.
 */
package com.sellatia.fakao.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.OffWorkDetailActivity;
import com.sellatia.fakao.entry.OffWork;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的请假
 */
@Deprecated
public class OffWorkActivity extends BaseActivity implements View.OnClickListener {
    TitleView titleView;
    ListView listView;
    TextView add;

    /**
     * Draws rows straight from offWorkList, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    Adapter adapter;
    EmptyView emptyView;

    /**
     * Set while a page request is in flight so the scroll listener does not start a second,
     * overlapping load.
     */
    boolean isLoading;
    /**
     * True once a page came back with fewer than pageRow rows, which means no further pages exist;
     * it is reset to false whenever paging restarts at page 1.
     */
    boolean isOver;
    List<OffWork> offWorkList;

    int pageRow = 10;
    /**
     * Number of the next page to request, starting at 1. It is raised only after a page with a
     * list array arrives, so pageNum 2 means exactly one page is on screen.
     */
    int pageNum = 1;

    public static void startInstantActivity(Context context) {
        Intent intent = new Intent(context, OffWorkActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_work);
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        add = findViewById(R.id.add);
        emptyView = findViewById(R.id.empty_view);

        titleView.setTitle("请假");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        add.setOnClickListener(this);

        offWorkList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops with the last row visible, no load is
                // running, the end has not been reached, and at least one full page is held. A
                // first page of, say, 7 rows never triggers another load.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1
                        && !isLoading && !isOver && offWorkList.size() >= pageRow) {
                    getOffWork();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen gets the tapped entry serialized as a JSON string rather than
                // the object itself.
                OffWorkDetailActivity.startInstanceActivity(OffWorkActivity.this, JSON.toJSONString(offWorkList.get(position)));
            }
        });
        listView.setEmptyView(emptyView);
        getOffWork();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here makes both callbacks take their isCanceled early return in onFailure, so
        // they do not touch the dialog or views of a destroyed screen.
        if (getOffWork != null) {
            getOffWork.cancel();
        }
        if (delete != null) {
            delete.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result restarts paging from page 1, so the reload replaces the list rather than
        // adding a duplicate page to it.
        if (resultCode == RESULT_OK) {
            pageNum = 1;
            isOver = false;
            getOffWork();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                AddOffWorkActivity.startInstantActivity(this);
                break;
        }
    }

    /**
     * Holds the latest page call so onDestroy can cancel it; it shares its name with the method
     * below.
     */
    Call<BaseResponse> getOffWork;

    /**
     * Requests page pageNum of pageRow rows for the current user, shows remindDialog, and puts the
     * empty view into its loading state until the reply arrives.
     */
    public void getOffWork() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        emptyView.setLoading();
        isLoading = true;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageRow", pageRow);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getOffWork = RestClient.getStudyApiInterface().getOffWork(body);
        getOffWork.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                emptyView.setEmpty();
                isLoading = false;
                remindDialog.dismiss();
                // A page-1 reply replaces the list instead of extending it; the clear runs before
                // the success checks.
                if (pageNum == 1) {
                    offWorkList.clear();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            if (!TextUtils.isEmpty(baseResponse.getData())) {
                                JSONObject dataJson = JSON.parseObject(baseResponse.getData());
                                JSONArray array = dataJson.getJSONArray("list");
                                if (array != null) {
                                    // Example with 25 records and pageRow 10: pages 1 and 2 return
                                    // 10 rows each, page 3 returns 5, so isOver becomes true and
                                    // pageNum ends at 4.
                                    if (array.size() < pageRow) {
                                        isOver = true;
                                    }
                                    offWorkList.addAll(JSON.parseArray(array.toString(), OffWork.class));
                                    pageNum++;
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("selectPersonNoteCourse", response.code());
                }
                // Runs on every response path, including error codes, so the list redraws after a
                // page-1 clear even when no rows were added.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isLoading = false;
                // A cancelled call returns before touching the dialog or showing the network
                // toast, because cancellation comes from onDestroy.
                if (call.isCanceled()) {
                    return;
                }
                emptyView.setEmpty();

                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    Call<BaseResponse> delete;

    /**
     * Withdraws one leave request by its id. Rows offer this action only while the request's
     * status is 1, which the adapter shows as 待同意.
     */
    public void deleteOffWork(final OffWork offWork) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("id", offWork.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        delete = RestClient.getStudyApiInterface().deleteOffWork(body);
        delete.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // The OffWork passed in is the instance getView read from offWorkList,
                            // so this removes that very entry.
                            offWorkList.remove(offWork);
                            // While at most one page is loaded, the list is reloaded from page 1
                            // so a row from the server can fill the freed slot; with more pages
                            // loaded, only the local removal is kept.
                            if (pageNum == 1 || pageNum == 2) {
                                pageNum = 1;
                                isOver = false;
                                getOffWork();
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("selectPersonNoteCourse", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();

            }
        });

    }

    /**
     * Row count follows offWorkList; getItem returns the position rather than the OffWork.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return offWorkList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are inflated once and then reused, with their Holder kept in the view tag to
            // avoid repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(OffWorkActivity.this).inflate(R.layout.item_off_work, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Only the first row shows the blank spacer.
            holder.blank.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            final OffWork offWork = offWorkList.get(position);
            holder.time.setText(String.format("请假时间：%s - %s", offWork.getBeginDay(), offWork.getEndDay()));
            holder.createTime.setText(DateUtil.getDateString(offWork.getCreateTime(), "yyyy.MM.dd HH:mm发起申请"));
            holder.reason.setText(offWork.getReason());
            holder.daysCount.setText(getDaysCount(offWork.getBeginDay(), offWork.getEndDay()));
            // The cancel button appears only for status 1, and a fresh listener bound to this
            // row's entry is set on every bind because rows are recycled.
            holder.cancel.setVisibility(offWork.getStatus() == 1 ? View.VISIBLE : View.GONE);
            holder.cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteOffWork(offWork);
                }
            });
            // Status 1, 2 and 3 map to pending, approved and declined labels, each with its own
            // text color.
            switch (offWork.getStatus()) {
                case 1:
                    holder.status.setText("待同意");
                    holder.status.setTextColor(getResources().getColor(R.color.gray999999));
                    break;
                case 2:
                    holder.status.setText("已同意");
                    holder.status.setTextColor(getResources().getColor(R.color.text_blue));
                    break;
                case 3:
                    holder.status.setText("未同意");
                    holder.status.setTextColor(getResources().getColor(R.color.red3c));
                    break;
            }
            return convertView;
        }

    }

    /**
     * Caches the row's child views, found once per inflated row.
     */
    class Holder {
        TextView time;
        TextView createTime;
        TextView reason;
        TextView daysCount;
        TextView cancel;
        TextView status;
        View blank;

        public Holder(View itemView) {
            time = itemView.findViewById(R.id.time);
            createTime = itemView.findViewById(R.id.create_time);
            reason = itemView.findViewById(R.id.reason);
            daysCount = itemView.findViewById(R.id.days_count);
            cancel = itemView.findViewById(R.id.cancel);
            status = itemView.findViewById(R.id.status);
            blank = itemView.findViewById(R.id.blank);

        }
    }

    /**
     * 获取请假天数
     *
     * @param beginDay 开始时间
     * @param endDay   结束时间
     */
    private String getDaysCount(String beginDay, String endDay) {
        // The count is inclusive of both ends. The same day gives 0 ms, round(0) + 1 = 1 day, and
        // an end two days later gives 2 + 1 = 3. Rounding counts a 23-hour or 25-hour gap across a
        // clock change as one day. If either day fails to parse, the result is "请假：0天".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        int days = 0;
        try {
            Date date = sdf.parse(beginDay);
            days = Math.round((sdf.parse(endDay).getTime() - date.getTime()) / 1000F / 60 / 60 / 24) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "请假：" + days + "天";
    }
}
