/*
 * Shows a paged list of complaint or suggestion records for the current user, fetched from a JSON
 * endpoint and displayed in a ListView. getFragment puts the isSuggest flag in the arguments, and
 * onCreateView reads it back, builds the list and requests the first page. getSuggest posts the
 * user id, that flag and the paging values, then appends or replaces rows in complainBeanList
 * before notifying the adapter. Scrolling to the bottom requests further pages, and refreshData
 * restarts from page one. getSuggest, isLoading, isOver and pageNum are shared between the scroll
 * listener, refreshData and the callbacks.
 */
package com.sellatia.fakao.fragment;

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
import com.sellatia.fakao.entry.ComplainBean;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class ComplainFragment extends BaseFragment {

    ListView listView;
    EmptyView emptyView;
    /**
     * Holds the most recently started request; both callbacks compare their call against it so
     * responses from superseded calls are dropped.
     */
    Call<BaseResponse> getSuggest;
    int pageRow = 10;
    /**
     * Page numbers start at 1. The counter advances only after a response whose list array was
     * parsed, so after two such pages the next request sends 3.
     */
    int pageNum = 1;
    int isSuggest;
    /**
     * Set before each request and cleared only by the current call's callbacks; the scroll
     * listener checks it to avoid overlapping page loads.
     */
    boolean isLoading;
    List<ComplainBean> complainBeanList;
    Adapter adapter;
    /**
     * Becomes true when a page returns fewer than pageRow items, for example 7 of 10, which stops
     * scroll loading until refreshData resets it.
     */
    boolean isOver;

    /**
     * Storing the flag in the arguments Bundle lets the framework restore it when it recreates the
     * fragment; onCreateView reads it back.
     */
    public static ComplainFragment getFragment(int isSuggest){
        ComplainFragment fragment = new ComplainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("isSuggest",isSuggest);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complain,container,false);
        // Needs arguments, so the fragment must come from getFragment.
        isSuggest = getArguments().getInt("isSuggest");
        listView = view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty_view);
        // Created before the adapter and the first request, because getCount and the response
        // callback both read it.
        complainBeanList = new ArrayList<>();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // load the next page once scrolling stops at the bottom of a full page
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1 && !isLoading && !isOver && complainBeanList.size() >= pageRow) {
                    getSuggest();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight onto complainBeanList because the list has no header
                // views. A click shows a toast only for a null entry and otherwise does nothing.
                ComplainBean complainBean = complainBeanList.get(position);
                if(complainBean == null){
                    MyApplication.getMyApplication().toast("找不到数据，请返回重试",0);
                }
            }
        });
        getSuggest();
        return view;
    }

    /**
     * Cancels the pending call so its late callbacks fail the identity check against the new call.
     * The old rows stay on screen until the page-one response clears them.
     */
    public void refreshData(){
        if(getSuggest != null){
            getSuggest.cancel();
        }
        pageNum = 1;
        isOver = false;
        getSuggest();
    }

    public void getSuggest(){
        // Shows the dialog only if it is hidden, so back-to-back loads reuse one dialog.
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        isLoading = true;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("isSuggest",isSuggest);
        jsonObject.put("pageRow",pageRow);
        jsonObject.put("pageNum", pageNum);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getSuggest = RestClient.getStudyApiInterface().getComplain(body);
        getSuggest.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Skips responses from calls that were replaced by a newer request.
                if(call != getSuggest){
                    return;
                }
                if(emptyView!=null) {
                    emptyView.setEmpty();
                }
                isLoading = false;
                if(remindDialog!=null) {
                    remindDialog.dismiss();
                }
                if(response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if(baseResponse!=null){
                        if(baseResponse.getCode() == 0){
                            // A page-one result replaces the rows instead of appending to them,
                            // which is how a refresh drops stale data.
                            if(pageNum == 1) {
                                complainBeanList.clear();
                            }
                            // Empty data leaves pageNum unchanged but still notifies the adapter,
                            // so a cleared list falls back to the empty view.
                            if(!TextUtils.isEmpty(baseResponse.getData())){
                                JSONArray jsonArray = JSON.parseObject(baseResponse.getData()).getJSONArray("list");
                                if(jsonArray!=null) {
                                    if (jsonArray.size() < pageRow) {
                                        isOver = true;
                                    }
                                    complainBeanList.addAll(JSON.parseArray(jsonArray.toString(), ComplainBean.class));
                                    pageNum++;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A nonzero code goes to ResponseDeal and leaves the rows and the
                            // paging state unchanged.
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("selectPersonNoteCourse", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call != getSuggest){
                    return;
                }
                isLoading = false;
                if(emptyView!=null) {
                    emptyView.setEmpty();
                }
                // A cancelled current call returns here, before the dialog dismissal and the
                // network-failure toast.
                if(call.isCanceled()){
                    return;
                }
                if(remindDialog!=null) {
                    remindDialog.dismiss();
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Reads complainBeanList live, so every change to the list must be followed by
     * notifyDataSetChanged.
     */
    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return complainBeanList.size();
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
            // Reuses recycled rows through the Holder stored in the view tag and inflates only
            // when no view is available.
            if(convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_complain,parent,false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            holder.content.setText(complainBeanList.get(position).getContent());
            // The update time is passed to the Date constructor, which treats it as epoch
            // milliseconds.
            holder.date.setText(DateUtil.getMDorHHmm(new Date(complainBeanList.get(position).getUpdateTime())));
            // Status 2 shows the handled label in blue, and any other value shows pending in gray.
            if(complainBeanList.get(position).getStatus() == 2) {
                holder.status.setText("已处理");
                holder.status.setTextColor(getResources().getColor(R.color.text_blue));
            }else{
                holder.status.setText("待处理");
                holder.status.setTextColor(getResources().getColor(R.color.gray999999));
            }
            // Both visibilities are set explicitly because a recycled row may still show the
            // spacer from an earlier first row.
            holder.blank.setVisibility(position == 0?View.VISIBLE:View.GONE);
            return convertView;
        }
    }

    /**
     * Looks up the child views once per inflated row so getView skips repeated findViewById calls.
     */
    class Holder{
        TextView content, date, status;
        View blank;

        public Holder(View view) {
            this.content = view.findViewById(R.id.content);
            this.date = view.findViewById(R.id.date);
            this.status = view.findViewById(R.id.status);
            this.blank = view.findViewById(R.id.blank);
        }
    }
}
