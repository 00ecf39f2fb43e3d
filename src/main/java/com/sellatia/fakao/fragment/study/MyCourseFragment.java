/*
 * Shows the signed-in user's courses of one course type, fetched once each time the view is
 * created. getFragment stores type and title in the arguments, and onCreateView reads them back.
 * onCreateView then connects the list to its empty view and a CourseItemAdapter, and calls
 * refreshMyCourse. refreshMyCourse posts the user id and type as JSON and hands the parsed courses
 * to the adapter. A tap opens the detail screen for the courseList entry at the tapped position,
 * and onDestroy cancels any request still pending.
 */
package com.sellatia.fakao.fragment.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.CourseDetailActivity2;
import com.sellatia.fakao.adapter.CourseItemAdapter;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyRecyclerView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCourseFragment extends BaseFragment{
    /**
     * Candidate values for the type argument, which refreshMyCourse sends unchanged as courseType.
     */
    public static int typeInPlan=1;
    public static int typeCamp=2;
    public static int typeExt=3;
    EmptyRecyclerView recyclerView;
    EmptyView emptyView;
    int type;
    String title;
    CourseItemAdapter adapter;
    List<Course> courseList;
    /**
     * Held so onDestroy can cancel the request if it is still running.
     */
    Call<BaseResponse> selectCourse;


    public static MyCourseFragment getFragment(int type, String title){
        MyCourseFragment fragment=new MyCourseFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        bundle.putString("title",title);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_my_course,container,false);
        // Assumes the arguments were set through getFragment; without them getArguments() is null
        // and this line throws.
        type=getArguments().getInt("type");
        title=getArguments().getString("title");
        recyclerView=view.findViewById(R.id.list_view);
        emptyView=view.findViewById(R.id.empty);
        // The list shows emptyView in place of rows while it has nothing to display.
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter=new CourseItemAdapter(getActivity(), CourseItemAdapter.typeMyCourse);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CourseItemAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The click looks the course up in courseList, not in the adapter, then converts
                // it to a fastjson JSONObject and passes its type along with it.
                CourseDetailActivity2.startInstanceActivity(getActivity(), (JSONObject) JSON.toJSON(courseList.get(position)),courseList.get(position).getType());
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
        // Shows the loading state until one of the callbacks replaces it with the empty message.
        emptyView.setLoading();
        JSONObject param=new JSONObject();
        param.put("ruserId",UserRouterService.getUserId());
        param.put("courseType",type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        selectCourse= RestClient.getCourseApi().selectCourse(body);
        selectCourse.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                // The empty message is set before the result is checked, so the spinner always
                // goes away; it is only visible if no rows end up in the list.
                emptyView.setEmpty("你还没有"+title);
                if (response.isSuccessful()) {
                    BaseResponse res=response.body();
                    if(res!=null){
                        if(res.getCode()==0){
                            // The data field is parsed as a JSON array of Course, and the result
                            // replaces the whole previous list instead of adding to it.
                            courseList=JSON.parseArray(res.getData(),Course.class);
                            adapter.setCourseList(courseList);
                        }
                        else{
                            // A non-zero business code is passed to ResponseDeal, and the old rows
                            // stay as they were.
                            ResponseDeal.dealResponse(res);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("selectCourse",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled in onDestroy returns here first, so no view is touched after
                // the fragment is gone.
                if(call.isCanceled())return;
                emptyView.setEmpty("你还没有"+title);
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
