/*
 * Shows a paged history of skipped courses for one skipType, passed in as type 1, 2 or 3. The type
 * chooses the empty message and each row's time label, status text and actions. getCourse posts
 * the user id, type and page. A response for page 1 replaces the list, and later pages are
 * appended; scrolling to the last row asks for the next page. On type 1 rows, a status button
 * opens a confirm dialog, and confirming calls cancelSkipCourse. When cancelSkipCourse succeeds,
 * it resets to page 1 and reloads. The list and cancel requests are tracked separately; each is
 * cancelled before it is sent again and in onDestroy.
 */
package com.sellatia.fakao.fragment.study;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.RoundBackgroundColorSpan;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SkipClassHistoryFragment extends BaseFragment {
    ListView listView;
    EmptyView emptyView;
    int type;
    Adapter adapter;
    /**
     * getCourse loads list pages and skipCourse cancels one record; onDestroy cancels both.
     */
    Call<BaseResponse> getCourse,skipCourse;
    List<Course> courseList;
    /**
     * Chosen from type in onCreateView; for a type outside 1 to 3 no case matches and it stays
     * null.
     */
    String emptyString;
    boolean isOver;
    boolean isLoading;
    int pageNum=1;
    /**
     * Page size sent to the server and the size of a full page; a shorter page marks the end of
     * the list.
     */
    int pageRow=20;

    public static SkipClassHistoryFragment getFragment(int type){
        SkipClassHistoryFragment fragment=new SkipClassHistoryFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_skip_class_history,container,false);
        type=getArguments().getInt("type");
        listView=view.findViewById(R.id.list_view);
        emptyView=view.findViewById(R.id.empty);
        listView.setEmptyView(emptyView);
        // Types 1 and 2 share one empty message, and type 3 has its own.
        switch (type){
            case 1:
            case 2:emptyString="你还没有申请过跳过课程哦";
            break;
            case 3:emptyString="班主任还没有为你跳过课程";
            break;
        }
        courseList=new ArrayList<>();
        adapter=new Adapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the very last row visible.
                if(scrollState== SCROLL_STATE_IDLE&&view.getLastVisiblePosition()==view.getCount()-1){
                    // The size check keeps a first page shorter than pageRow from paging on; with
                    // 12 rows and pageRow 20, no request is sent.
                    if(!isLoading&&!isOver&&courseList.size()>=pageRow){
                        getCourse();
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        getCourse();
        return view;
    }

    @Override
    public void onDestroy() {
        if(getCourse!=null){
            getCourse.cancel();
        }
        if(skipCourse!=null){
            skipCourse.cancel();
        }
        super.onDestroy();
    }

    public void getCourse(){
        isOver=false;
        isLoading=true;
        emptyView.setLoading();
        // The check keeps show() from being called again while the dialog is already up, for
        // example when a reload comes from cancelSkipCourse.
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        // Any earlier list request is cancelled first. Its onFailure returns on isCanceled, so it
        // cannot clear the new request's isLoading.
        if(getCourse!=null){
            getCourse.cancel();
        }
        JSONObject body=new JSONObject();
        body.put("ruserId", UserRouterService.getUserId());
        body.put("skipType",type);
        body.put("pageNum",pageNum);
        body.put("pageRow",pageRow);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString());
        getCourse = RestClient.getCourseApi().getSkipCourseHistory(requestBody);
        getCourse.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                isLoading=false;
                emptyView.setEmpty(emptyString);
                if (response.isSuccessful()) {
                    BaseResponse res=response.body();
                    if(res!=null){
                        if (res.getCode()==0) {
                            JSONObject jsonObject=JSON.parseObject(res.getData());
                            // The clear happens in the callback, so the old rows stay on screen
                            // until page 1 arrives, and after a reload the fresh page replaces
                            // them.
                            if (pageNum==1) courseList.clear();
                            if(jsonObject!=null){
                                JSONArray jsonArray=jsonObject.getJSONArray("list");
                                if(jsonArray!=null) {
                                    courseList.addAll(JSON.parseArray(jsonArray.toString(), Course.class));
                                    // Example: 20 items moves pageNum to 2; 5 items sets isOver,
                                    // which stops further loads from scrolling.
                                    if(jsonArray.size()<pageRow){
                                        isOver=true;
                                    }
                                    else {
                                        pageNum++;
                                    }
                                }
                            }
                            // Runs after any code-0 response, even when data or list is missing,
                            // so a page-1 clear still reaches the screen.
                            adapter.notifyDataSetChanged();
                        } else {
                            ResponseDeal.dealResponse(res);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCourse",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns before isLoading is touched; the request that replaced
                // it has already set isLoading to true.
                if(call.isCanceled())return;
                isLoading=false;
                remindDialog.dismiss();
                emptyView.setEmpty(emptyString);
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Takes the id of a type 1 row's Course, as passed by that row's confirm dialog.
     */
    public void cancelSkipCourse(int id){
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        // A second confirm while one is still pending cancels the earlier request, so only the
        // latest one reports back.
        if(skipCourse!=null){
            skipCourse.cancel();
        }
        JSONObject body=new JSONObject();
        body.put("ruserId", UserRouterService.getUserId());
        body.put("id",id);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toJSONString());
        skipCourse = RestClient.getCourseApi().cancelSkipCourse(requestBody);
        skipCourse.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse res=response.body();
                    if(res!=null){
                        if (res.getCode()==0) {
                            // Resetting to page 1 makes getCourse replace the list, so the
                            // cancelled application is dropped from the rows on screen.
                            pageNum=1;
                            getCourse();
                        } else {
                            ResponseDeal.dealResponse(res);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("viewPlan",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call.isCanceled())return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Reads rows straight from courseList. getItem and getItemId return fixed placeholder values
     * because nothing in this file calls them.
     */
    class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            return courseList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A recycled row reuses the Holder stored in its tag, so findViewById runs only when a
            // row is first inflated.
            if(convertView==null){
                convertView=LayoutInflater.from(getActivity()).inflate(R.layout.item_skip_course_history,parent,false);
                holder=new Holder(convertView);
                convertView.setTag(holder);
            }
            else {
                holder= (Holder) convertView.getTag();
            }
            final Course course=courseList.get(position);
            SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder();
            // The tag is typeName with a RoundBackgroundColorSpan built from white and typeColor,
            // drawn at 79% size, then a space and the course name.
            SpannableString span = new SpannableString(course.getTypeName());
            span.setSpan(new RoundBackgroundColorSpan(getActivity(),R.color.white,course.getTypeColor()),0,span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan(0.79f), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(span);
            spannableStringBuilder.append(" ");
            spannableStringBuilder.append(course.getName());
            holder.name.setText(spannableStringBuilder);
            // Rows are recycled, so every case sets the status view's visibility, and the cases
            // set or clear its background and listener themselves.
            switch (type){
                case 1:holder.time.setText("申请时间：");
                    holder.status.setText("取消申请");
                    holder.status.setBackgroundResource(R.drawable.shape_round3_border_bluef6);
                    holder.status.setTextColor(getResources().getColor(R.color.text_blue));
                    holder.status.setVisibility(View.VISIBLE);
                    // The listener captures this row's final course, so confirming cancels that
                    // record and not whichever course the view shows later.
                    holder.status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new NormalDialog.Builder(getActivity())
                                    .setContent("取消申请后班主任将不会处理此次跳过，是否取消申请")
                                    .setCancelColor(getResources().getColor(R.color.text_blue))
                                    .setOkColor(getResources().getColor(R.color.gray999999))
                                    .setOkText("取消").setCancelText("暂不取消")
                                    .setOkClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            cancelSkipCourse(course.getId());
                                        }
                                    })
                                    .build().show();
                        }
                    });
                    break;
                case 2:holder.time.setText("处理时间：");
                    holder.status.setBackground(null);
                    // Status 2 shows the passed text in blue; any other status value shows the
                    // rejected text in red.
                    if(course.getStatus()==2){
                        holder.status.setText("已通过");
                        holder.status.setTextColor(getResources().getColor(R.color.text_blue));
                    }
                    else {
                        holder.status.setText("已拒绝");
                        holder.status.setTextColor(getResources().getColor(R.color.red3e));
                    }
                    holder.status.setVisibility(View.VISIBLE);
                    break;
                case 3:holder.time.setText("跳过时间：");
                    holder.status.setVisibility(View.GONE);
                    break;
            }
            // Appended after setText in the switch, so each row shows its type's label followed by
            // updateTime in the given date pattern; for a type outside 1 to 3 no label is set, so
            // a recycled row keeps its old text.
            holder.time.append(DateUtil.getDateString(course.getUpdateTime(),"yyyy.M.d HH:mm:ss"));
            return convertView;
        }
    }

    /**
     * Caches the name, time and status views of one row layout.
     */
    class Holder{
        TextView name;
        TextView time;
        TextView status;
        Holder(View view){
            name=view.findViewById(R.id.name);
            time=view.findViewById(R.id.time);
            status=view.findViewById(R.id.status);
        }
    }
}
