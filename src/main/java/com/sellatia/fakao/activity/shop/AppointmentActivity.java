/*
 * Shows the signed-in user's appointment records as a paged list and lets them open or join the
 * chat group tied to an appointment. getOrder posts the user id, page number and page size as
 * JSON, appends the returned records to appointmentBeanList and advances pageNum. Pull-to-refresh
 * resets to page 1, and the scroll listener asks for the next page near the list's end. Group taps
 * from the adapter go straight to jum2Group when a group number is already known; otherwise they
 * go through joinGroup, which gets a group id from the server and passes it on. jum2Group looks
 * the group up through the IM SDK, opens ChatActivity and finishes this screen.
 */
package com.sellatia.fakao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.fakao.entry.AppointmentBean;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.MyRefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppointmentActivity extends BaseActivity {

    TitleView titleView;
    EmptyView emptyView;
    ListView listView;
    TwinklingRefreshLayout refreshLayout;
    List<AppointmentBean> appointmentBeanList;
    Adapter adapter;
    /**
     * Paging request in flight; refresh and onDestroy cancel it through this reference.
     */
    Call<BaseResponse> getAppointment;
    /**
     * Join-group request; joinGroup cancels the previous one before reusing this field.
     */
    Call<BaseResponse> normalCall;
    ShopTools shopTools;

    /**
     * Next page to request, 1-based; it is incremented after each successful response and set back
     * to 1 on refresh.
     */
    int pageNum = 1;
    int pageRow = 20;
    /**
     * True while a page request is pending, so scroll events do not start a second one.
     */
    boolean isLoading;
    /**
     * Set when a page comes back shorter than pageRow; stops scroll-triggered loading until the
     * next getOrder call clears it.
     */
    boolean isOver;

    public static void startInstanceActivity(Context context){
        Intent intent = new Intent(context,AppointmentActivity.class);
        // With CLEAR_TOP, an instance already in the task is brought forward and the activities
        // above it are removed, rather than stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        titleView=findViewById(R.id.title_view);
        emptyView=findViewById(R.id.empty);
        listView=findViewById(R.id.list_view);
        refreshLayout=findViewById(R.id.refresh);
        shopTools=new ShopTools(this);
        titleView.setTitle("预约记录");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        appointmentBeanList=new ArrayList<>();
        adapter=new Adapter();
        listView.setAdapter(adapter);
        // The empty view stands in for the list while it has no rows; getOrder switches it between
        // its loading and empty states.
        listView.setEmptyView(emptyView);

        // The first page loads right away, before the refresh and scroll listeners are attached.
        getOrder();

        refreshLayout.setHeaderView(new MyRefreshHeader(this));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Cancelling the old request keeps a late reply for an earlier page from being
                // appended after the list was reset; its onFailure returns early because the call
                // is cancelled.
                if (getAppointment!=null){
                    getAppointment.cancel();
                }
                pageNum=1;
                getOrder();
            }
        });

        // load the next page once the list is scrolled near its end
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when the second-to-last row or later is visible: with 20 rows,
                // getCount()-2 is 18, so a last visible position of 18 or 19 triggers a load. On
                // an empty list the bound is -2, so any scroll-state change qualifies.
                if (view.getLastVisiblePosition()>=view.getCount()-2
                        && !isLoading && !isOver){
                    getOrder();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (normalCall!=null){
            normalCall.cancel();
        }
        if (getAppointment!=null){
            getAppointment.cancel();
        }
        if (shopTools!=null){
            shopTools.cancel();
        }
    }

    public void getOrder(){
        // Flags are set before enqueueing so the scroll listener sees a load in progress. isOver
        // is cleared so that a refresh can page again after the end was reached.
        emptyView.setLoading();
        isLoading=true;
        isOver=false;
        final JSONObject jo=new JSONObject();
        jo.put("ruserId", UserRouterService.getUserId());
        jo.put("pageNum",pageNum);
        jo.put("pageRow",pageRow);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toJSONString());
        getAppointment = RestClient.getShopApi().getAppointment(body);
        getAppointment.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The empty message is only set here, after a reply; it shows only when the list
                // has no rows.
                if (refreshLayout!=null){
                    refreshLayout.finishRefreshing();
                    emptyView.setEmpty(R.drawable.empty_ic,"暂无预约记录");
                }
                // isLoading is cleared on every reply, even when the server reports an error, so
                // scrolling can retry.
                isLoading=false;
                if (response.isSuccessful()){
                    BaseResponse baseResponse= response.body();
                    if (baseResponse !=null){
                        if (baseResponse.getCode()==0){
                            // Page 1 replaces the list; later pages append. A refresh therefore
                            // keeps the old rows visible until new data arrives.
                            if (pageNum==1){
                                appointmentBeanList.clear();
                            }
                            JSONObject jo=JSON.parseObject(baseResponse.getData());
                            if (jo!=null){
                                JSONArray array=jo.getJSONArray("list");
                                if (array!=null && array.size()>0){
                                    List<AppointmentBean> list= JSON.parseArray(array.toString(),AppointmentBean.class);
                                    appointmentBeanList.addAll(list);
                                }
                                // A missing or short page marks the end: with pageRow 20, a reply
                                // of 12 items sets isOver, and one of exactly 20 leaves paging
                                // open.
                                if (array==null || array.size()<pageRow){
                                    isOver=true;
                                }
                            }
                            // pageNum advances on every code-0 reply, even when data has no
                            // parseable object.
                            pageNum++;
                            adapter.notifyDataSetChanged();
                        }else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    // The tag passed here is only a label used by ResponseDeal when reporting the
                    // HTTP status.
                    ResponseDeal.dealHttpResponse("getCampList",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancellation from refresh or onDestroy also lands here; returning early avoids
                // toasting a network error for it.
                if (call.isCanceled()) return;
                if (refreshLayout!=null){
                    refreshLayout.finishRefreshing();
                    emptyView.setEmpty(R.drawable.no_order,"暂无预约记录");
                }
                isLoading=false;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Asks the server to add the user to the appointment's group for this goods item; on success
     * the reply's data is treated as the group id.
     */
    private void joinGroup(final AppointmentBean bean){
        // A loading indicator is shown for the whole request; each non-cancelled path removes it.
        addLoading();
        if (normalCall!=null){
            normalCall.cancel();
        }
        final JSONObject jo=new JSONObject();
        jo.put("goodsId",bean.getGoodsId());
        jo.put("ruserId",UserRouterService.getUserId());
        jo.put("identifier",UserRouterService.getUserIdentifier());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toJSONString());
        normalCall = RestClient.getImApiInterface().joinAppointmentGroup(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()){
                    BaseResponse baseResponse= response.body();
                    if (baseResponse !=null){
                        if (baseResponse.getCode()==0){
                            // The broadcast is sent before the destroyed check, so listeners learn
                            // of the new group even if this screen has closed.
                            LocalBroadcastManager.getInstance(AppointmentActivity.this)
                                    .sendBroadcast(new Intent(Constant.ACTION_IM_FRIEND_CHANGE));
                            // The reply can arrive after the activity is gone; starting another
                            // activity then is skipped.
                            if (!isDestroyed() && !isFinishing()){
                                jum2Group(baseResponse.getData());
                            }
                        }else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addAppointment",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                removeLoading();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Takes a single group id, fetches its details from the IM SDK and opens the group chat with
     * the returned id, name and avatar.
     */
    private void jum2Group(String data){
        addLoading();
        List<String> groups=new ArrayList<>();
        groups.add(data);
        TIMGroupManager.getInstance().getGroupInfo(groups, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int code, String s) {
                // IM callbacks can arrive after the screen closed, so the UI, including
                // removeLoading, is touched only while it is alive.
                if (!isDestroyed() && !isFinishing()){
                    removeLoading();
                    MyApplication.getMyApplication().toast("获取群信息失败，请到预约记录查看",Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                if (!isDestroyed() && !isFinishing()){
                    removeLoading();
                    // Only the first result is used, since exactly one id was requested.
                    if (timGroupDetailInfoResults!=null && timGroupDetailInfoResults.size()>0){
                        TIMGroupDetailInfoResult result=timGroupDetailInfoResults.get(0);
                        ChatActivity.startInstanceActivity(AppointmentActivity.this,
                                TIMConversationType.Group,result.getGroupId(),result.getGroupName(),result.getFaceUrl());
                        // This screen closes once the chat opens, so going back from the chat
                        // skips the record list.
                        finish();
                    }else {
                        MyApplication.getMyApplication().toast("获取群信息失败，请到预约记录查看",Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    class Adapter extends BaseAdapter{
        @Override
        public int getCount() {
            return appointmentBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the record; callers needing the record read
            // appointmentBeanList directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Standard view-holder reuse: a recycled row keeps its Holder in the view's tag, so
            // inflation and lookups happen once per row view.
            final Holder holder;
            if (convertView==null){
                convertView= LayoutInflater.from(AppointmentActivity.this).inflate(R.layout.item_appointment,parent,false);
                holder=new Holder(convertView);
                convertView.setTag(holder);
            }else {
                holder= (Holder) convertView.getTag();
            }
            final AppointmentBean appointmentBean=appointmentBeanList.get(i);
            holder.name.setText(appointmentBean.getGoodsName());
            holder.phone.setText(String.format("预约手机号：%s",appointmentBean.getPhone()));
            // Creation time is shown as year-month-day without zero padding plus 24-hour time,
            // such as 2-digit hours and minutes.
            holder.date.setText(DateUtil.getDateString(appointmentBean.getCreateTime(),"yyyy-M-d HH:mm"));
            if (appointmentBean.getShowActivate()==1){
                holder.activation.setVisibility(View.VISIBLE);
                // Listeners are reattached on every bind because a recycled row may belong to
                // another record.
                holder.activation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/SHOP/ACTIVATE_CODE_ACT_MAP").navigation(AppointmentActivity.this);
                    }
                });
            }else {
                holder.activation.setVisibility(View.GONE);
            }
            // The group button is hidden when the group number is 0, the record has no IM flag of
            // 1, or the drop-out flag is not 0; a null group number alone does not hide it.
            if ((appointmentBean.getGroupNumber() !=null && appointmentBean.getGroupNumber()==0)
                    || appointmentBean.getHasIm()!=1
                    || appointmentBean.getIsDropOut()!=0){
                holder.goGroup.setVisibility(View.GONE);
            }else {
                holder.goGroup.setVisibility(View.VISIBLE);
                holder.goGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A known group number is opened directly; a null one means the user must
                        // first be joined on the server.
                        if (appointmentBean.getGroupNumber()!=null){
                            jum2Group(String.valueOf(appointmentBean.getGroupNumber()));
                        }else {
                            joinGroup(appointmentBean);
                        }
                    }
                });
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere else on the row opens the goods detail for this record's
                    // goods id.
                    AppRouterService.goodsGetItemDetail(AppointmentActivity.this,"",appointmentBean.getGoodsId(),null,null);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView does not repeat findViewById on recycled rows.
     */
    class Holder{
        TextView name;
        TextView phone;
        TextView date;
        TextView activation;
        TextView goGroup;
        public Holder(View itemView){
            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phone);
            date = itemView.findViewById(R.id.date);
            activation = itemView.findViewById(R.id.activation);
            goGroup = itemView.findViewById(R.id.go_group);
        }
    }
}
