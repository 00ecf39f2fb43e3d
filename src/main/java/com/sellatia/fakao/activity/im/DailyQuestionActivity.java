/*
 * Shows a paged list of daily questions for one group, whose id arrives in the "gid" extra.
 * getDailyQuestion sends groupId, pageNum and pageRow, appends the returned "list" to questionList
 * and moves pageNum on while full pages keep coming. The scroll listener asks for the next page
 * near the end of the list unless a load is running (isLoading) or the last page was reached
 * (isOver). The inner Adapter reads questionList directly, so notifyDataSetChanged after each
 * append refreshes the rows.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.sellatia.fakao.entry.DailyQuestion;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * desc   : 每日一题
 */
public class DailyQuestionActivity extends BaseActivity {

    ListView listView;
    TitleView titleView;
    EmptyView emptyView;

    /**
     * pageNum is the 1-based page to ask for next. pageRow is both the page size sent and the
     * count below which a page counts as the last.
     */
    int pageNum = 1;
    int pageRow = 20;
    String gid;
    /**
     * isLoading is true from the start of a request until a response or a non-cancelled failure.
     * isOver turns true once a short or empty page arrives.
     */
    boolean isLoading;
    boolean isOver;
    Call<BaseResponse> normalCall;
    List<DailyQuestion> questionList;
    Adapter adapter;

    public static void startInstanceActivity(Activity fromWhere, String mGroupId) {
        Intent intent = new Intent();
        intent.setClass(fromWhere, DailyQuestionActivity.class);
        intent.putExtra("gid",mGroupId);
        fromWhere.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_question);
        questionList = new ArrayList<>();
        gid = getIntent().getStringExtra("gid");
        listView = findViewById(R.id.list_view);
        titleView = findViewById(R.id.title_view);
        emptyView = findViewById(R.id.empty_view);
        titleView.setTitle("每日一题");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen with the tapped question's url, the group id and the
                // question id. It passes mode 1 when answerStatus is 0 and 2 for any other value.
                DailyQuestionDetailActivity.startInstanceActivity(DailyQuestionActivity.this,questionList.get(position).getUrl(),gid,questionList.get(position).getId(),questionList.get(position).getAnswerStatus()==0?1:2);
            }
        });
        // The list shows emptyView while questionList is empty, and setLoading and setEmpty switch
        // what that view displays.
        listView.setEmptyView(emptyView);
        adapter = new Adapter();
        listView.setAdapter(adapter);
        emptyView.setEmpty();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view,int scrollState) {
                // 判断是否滚动到底部、是否在加载。如果满足条件则加载新数据
                // 滚动状态改变时调用此方法
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 3) {
                    // 当不滚动且接近列表末尾时
                    if (!isLoading && !isOver) {
                        getDailyQuestion();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //firstVisibleItem代表第一个item对应数据的索引；
                //visibleItemCount代表当前可见区域可见item个数；
                //totalItemCount代表总共item的个数；
            }
        });
        // Loads the first page as soon as the screen opens.
        getDailyQuestion();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending request so its callback returns early on isCanceled and leaves the
        // closed screen alone.
        if(normalCall != null){
            normalCall.cancel();
        }
        super.onDestroy();
    }

    private void getDailyQuestion() {
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }

        // Only one page request runs at a time; a cancelled earlier call returns before touching
        // isLoading, which this new call has already set to true.
        if(normalCall != null){
            normalCall.cancel();
        }

        // 开始加载
        isLoading = true;
        // isOver is reset before each load and worked out again from the response. If the data
        // does not parse into an object, it stays false, so pageNum still advances.
        isOver = false;

        emptyView.setLoading();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId",gid);
        jsonObject.put("pageNum",pageNum);
        jsonObject.put("pageRow",pageRow);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        normalCall = RestClient.getImApiInterface().get7dailyQuestion(requestBody);
        normalCall.enqueue(new Callback<BaseResponse>(){

            @Override
            public void onResponse(Call<BaseResponse> call,Response<BaseResponse> response) {
                remindDialog.dismiss();
                emptyView.setEmpty();
                isLoading = false;

                if(response.isSuccessful()){
                    BaseResponse result = response.body();
                    if(result != null){
                        if(result.getCode()!=0){
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                       // 每日一题
                        JSONObject object = JSON.parseObject(result.getData());
                        if(object != null){
                            JSONArray jsonArray = object.getJSONArray("list");
                            if(jsonArray != null && jsonArray.size() > 0) {
                                questionList.addAll(JSON.parseArray(jsonArray.toString(), DailyQuestion.class));
                                // With pageRow 20, a page of 20 keeps isOver false and pageNum
                                // goes up by one. A page of 7 sets isOver and pageNum stays, which
                                // stops any further scroll loads.
                                isOver =  jsonArray.size() < pageRow;
                            } else {
                                // A missing or empty "list" also marks the end of the data.
                                isOver = true;
                            }
                        }
                        if(!isOver){
                            pageNum++;
                        }

                        adapter.notifyDataSetChanged();
                    }
                }
                else{
                    // A non-2xx HTTP status is passed on with its code under the label
                    // "getGetAddressList".
                    ResponseDeal.dealHttpResponse("getGetAddressList",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call,Throwable t) {
                // The dialog and empty state are reset even for a cancelled call, before the early
                // return.
                remindDialog.dismiss();
                emptyView.setEmpty();
                if(call.isCanceled()){
                    return;
                }

                isLoading = false;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Each row is drawn from questionList by position; getItem returns the position, not the
     * question.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return questionList.size();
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
            Holder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_question, parent,false);
                vh = new Holder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (Holder) convertView.getTag();
            }

            vh.title.setText(questionList.get(position).getTitle());
            // createTime is shown as a date only, in yyyy-MM-dd form.
            vh.time.setText(DateUtil.getDateString(questionList.get(position).getCreateTime(),"yyyy-MM-dd"));
            return convertView;
        }
    }

    /**
     * Holds a row's title and time views, looked up once per inflated row and reused through the
     * view tag.
     */
    class Holder {

        TextView title;
        TextView time;

        public Holder(final View itemView) {
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
        }
    }

}
