/*
 * Shows the user's purchased goods in a paged ListView backed by a CampAdapter. refreshMyCourse
 * posts the user id with pageNum and pageRow. Each successful page is appended to courseList, and
 * then the adapter is notified. The scroll listener asks for the next page when scrolling stops
 * near the end of the list. The isLoading and isOver flags stop duplicate requests and stop any
 * request after the last page. onDestroy cancels the pending call.
 */
package com.sellatia.fakao.fragment.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.CampAdapter;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPurchasedCampFragment extends BaseFragment {
    /**
     * A plain ListView, despite its name.
     */
    ListView recyclerView;
    EmptyView emptyView;
    int type;
    String title;
    CampAdapter adapter;
    List<Goods> courseList;
    Call<BaseResponse> selectCourse;
    /**
     * The 1-based page to request next; it advances only after a full page arrives.
     */
    int pageNum=1;
    /**
     * Page size sent to the server, and also the count that marks a page as full.
     */
    int pageRow=10;
    boolean isOver;
    boolean isLoading;



    public static MyPurchasedCampFragment getFragment(String title){
        MyPurchasedCampFragment fragment=new MyPurchasedCampFragment();
        Bundle bundle=new Bundle();
        bundle.putString("title",title);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_my_purchased_camp,container,false);
        // No type is put into the arguments by getFragment, so this reads the int default.
        type=getArguments().getInt("type");
        title=getArguments().getString("title");
        recyclerView=view.findViewById(R.id.list_view);
        emptyView=view.findViewById(R.id.empty);
        recyclerView.setEmptyView(emptyView);
        // Responses add to this same list and then call notifyDataSetChanged, so the list is never
        // reassigned once the adapter has been built.
        courseList=new ArrayList<>();
        pageNum=1;
        adapter=new CampAdapter(courseList,getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With 10 rows, getCount() is 10, so the request fires once scrolling stops with
                // position 8 or later visible.
                if (scrollState == SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() >= adapter.getCount() - 2) {//剩两个的时候请求下一页
                    if(!isOver && !isLoading)
                        refreshMyCourse();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        refreshMyCourse();
        return view;
    }

    @Override
    public void onDestroy() {
        if(selectCourse!=null){
            selectCourse.cancel();
        }
        super.onDestroy();
    }


    private void refreshMyCourse(){
        emptyView.setLoading();
        JSONObject param=new JSONObject();
        param.put("ruserId",UserRouterService.getUserId());
        param.put("pageNum",pageNum);
        param.put("pageRow",pageRow);
        // isLoading is set before the call is queued, so scroll events do nothing until a callback
        // clears it.
        isOver=false;
        isLoading=true;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        selectCourse= RestClient.getShopApi().getMyPurchased(body);
        selectCourse.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                // Cleared first so that a later scroll can load again, whatever the outcome of
                // this call.
                isLoading=false;
                emptyView.setEmpty("你还没有"+title);
                if (response.isSuccessful()) {
                    BaseResponse res=response.body();
                    if(res!=null){
                        if(res.getCode()==0){
                            JSONObject jsonObject= JSON.parseObject(res.getData());
                            if(jsonObject!=null){
                                JSONArray jsonArray=jsonObject.getJSONArray("list");
                                if(jsonArray!=null){
                                    // The page is read from data.list and appended, never cleared,
                                    // so rows build up page by page.
                                    courseList.addAll(JSON.parseArray(jsonArray.toString(),Goods.class));
                                    // Example: 10 items moves pageNum from 1 to 2; 7 items sets
                                    // isOver, and scrolling sends no more requests.
                                    if(jsonArray.size()==pageRow){
                                        pageNum++;
                                    }
                                    else{
                                        isOver=true;
                                    }
                                }

                            }
                        }
                        else{
                            ResponseDeal.dealResponse(res);
                            // Returns before notifyDataSetChanged, since the list did not change.
                            return;
                        }
                    }
                    // Also reached when the body, data or list is null; the adapter just redraws
                    // the rows it already has.
                    adapter.notifyDataSetChanged();
                } else {
                    ResponseDeal.dealHttpResponse("selectCourse",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cleared before the cancel check, unlike in the other fragments, so even a
                // cancelled call leaves isLoading false.
                isLoading=false;
                if(call.isCanceled())return;
                emptyView.setEmpty("你还没有"+title);
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


}
