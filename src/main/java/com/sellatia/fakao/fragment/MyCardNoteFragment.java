/*
 * Lists the signed-in user's courses that have card notes and opens a course's notes when a row is
 * tapped. getNote posts the user id as a JSON body, fills cardNoteList from the reply and
 * refreshes the inner Adapter, which reads that list directly. getNote runs on every onResume and
 * from the empty view's retry button. getDetail posts the user id and a course id for the first
 * page, shows the inherited remindDialog while it waits, and passes the returned list JSON to
 * CardNoteDetailActivity. Both requests are stored in the same call field, so onDestroy cancels
 * only the most recent one.
 */
package com.sellatia.fakao.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CardNoteDetailActivity;
import com.sellatia.fakao.entry.CardNote;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//已弃用
@Deprecated
public class MyCardNoteFragment extends BaseFragment {
    private static final String TAG = "MyCardNoteFragment";
    ListView emptyRecyclerView;
    EmptyView emptyView;
    /**
     * Backing data for Adapter and for item clicks. It is created in onCreateView, so getNote must
     * not run before the view exists; onResume meets that because it comes after onCreateView.
     */
    List<CardNote> cardNoteList;
    Adapter adapter;
    /**
     * Holds whichever request was started last, list or detail. Each new call overwrites the
     * reference, so onDestroy can cancel only that one.
     */
    Call<BaseResponse> selectPersonNoteCourse;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list every time the fragment resumes, for example on coming back from the
        // detail screen.
        getNote();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_dynamic_fragment_layout, container, false);
        emptyRecyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        cardNoteList=new ArrayList<>();
        adapter=new Adapter();
        emptyRecyclerView.setAdapter(adapter);
        // The ListView shows emptyView by itself whenever the adapter reports zero rows.
        emptyRecyclerView.setEmptyView(emptyView);
        emptyRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into cardNoteList because the adapter's rows are that
                // list in order.
                getDetail(cardNoteList.get(position));
            }
        });
        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                // The retry button on the empty or error state simply reruns the list request.
                getNote();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Canceling makes the pending callback's onFailure see isCanceled() and return without
        // touching the views.
        if (selectPersonNoteCourse != null) {
            selectPersonNoteCourse.cancel();
        }
    }

    public void getNote(){
        // The body is {"ruserId": <user id>}, sent as UTF-8 JSON.
        JSONObject object=new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        selectPersonNoteCourse= RestClient.getStudyApiInterface().selectPersonNoteCourse(body);
        selectPersonNoteCourse.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The empty view is reset to its plain empty state and the old rows are dropped
                // before parsing. Any non-success path below therefore leaves an empty list
                // showing that state.
                emptyView.setEmpty();
                cardNoteList.clear();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    // request successful (status code 200, 201)
                    // 请求处理,输出结果
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0){
                            // A non-zero business code is handed to ResponseDeal, and the list
                            // stays empty.
                            ResponseDeal.dealResponse(result);
                        }else{
                            MyLog.d(TAG, "response = " + result.getData());
                            // Empty data means there are no notes; otherwise the data string is
                            // parsed as a JSON array of CardNote.
                            if (!TextUtils.isEmpty(result.getData())) {
                                cardNoteList.addAll(JSON.parseArray(result.getData(), CardNote.class));
                            }
                        }
                    } else {
                        MyLog.d(TAG, "selectPersonNoteCourse result == null");
                    }
                } else {
                    // response received but request not successful (like 400,401,403 etc)
                    // 打印错误信息
                    ResponseDeal.dealHttpResponse("selectPersonNoteCourse", response.code());
                }
                // Runs on every path through onResponse, so the list view always matches
                // cardNoteList afterwards.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The call was canceled by onDestroy, and the views may already be gone.
                if (call.isCanceled()) {
                    return;
                }
                // A network failure switches the empty view to its net-problem state instead of
                // the plain empty state.
                emptyView.setNetProblem();
                cardNoteList.clear();
                adapter.notifyDataSetChanged();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    public void getDetail(CardNote cardNote){
        // remindDialog comes from BaseFragment; it is not shown a second time if it is already
        // visible from an earlier tap.
        if(!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject object=new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("courseId", cardNote.getCourseId());
        // Requests page 1 with 10 rows per page.
        object.put("pageRow", 10);
        object.put("pageNum", 1);
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        selectPersonNoteCourse= RestClient.getStudyApiInterface().selectPersonNoteCard(body);
        selectPersonNoteCourse.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                {
                    // Dismissed first, so the dialog closes on every response, successful or not.
                    remindDialog.dismiss();
                    MyLog.d(TAG, "Status Code = " + response.code());
                    if (response.isSuccessful()) {
                        // request successful (status code 200, 201)
                        // 请求处理,输出结果
                        BaseResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() != 0){
                                ResponseDeal.dealResponse(result);
                            }else{
                                if (!TextUtils.isEmpty(result.getData())) {
                                    // The data is an object whose "list" array is passed on as a
                                    // JSON string, together with the course name and id. A missing
                                    // array opens nothing.
                                    JSONObject object = JSON.parseObject(result.getData());
                                    JSONArray jsonArray = object.getJSONArray("list");
                                    if (jsonArray != null){
                                        CardNoteDetailActivity.startInstanceActivity(getActivity(), jsonArray.toString(), cardNote.getCourseName(), cardNote.getCourseId());
                                    }
                                }

                                MyLog.d(TAG, "selectPersonNoteCourse result == null");
                            }
                        }
                    } else {
                        // response received but request not successful (like 400,401,403 etc)
                        // 打印错误信息
                        ResponseDeal.dealHttpResponse("selectPersonNoteCourse", response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // On a real failure the dialog is closed and a network toast is shown; nothing is
                // opened.
                remindDialog.dismiss();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Reads cardNoteList directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            return cardNoteList.size();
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
            if (convertView == null) {
                // A row is inflated only when no recycled view is offered. The Holder is kept in
                // the view's tag so later calls skip the findViewById lookups.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.error_child_layout,  parent, false);
                holder=new Holder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (Holder) convertView.getTag();
            }
            // The bottom spacer shows only on the last row; with 3 notes, only position 2 shows
            // it. It must be set both ways because rows are recycled.
            if(position==cardNoteList.size()-1){
                holder.blank.setVisibility(View.VISIBLE);
            }else{
                holder.blank.setVisibility(View.GONE);
            }
            holder.name.setText(cardNoteList.get(position).getCourseName());
            // Shows "笔记数量：" followed by the note count.
            holder.num.setText(String.format("笔记数量：%s", cardNoteList.get(position).getNoteCount()));
            return convertView;
        }
    }

    /**
     * Caches the three child views of a row layout.
     */
    class Holder {
        TextView name;
        TextView num;
        View blank;
        public Holder(View view) {
            name = view.findViewById(R.id.category_name);
            num = view.findViewById(R.id.topic_num);
            blank = view.findViewById(R.id.bottom_line);
        }
    }
}
