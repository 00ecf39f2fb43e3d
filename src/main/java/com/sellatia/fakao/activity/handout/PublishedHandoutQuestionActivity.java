/*
 * Lists the handout questions the current user has asked, and reloads them when a local broadcast
 * arrives. onCreate registers the receiver and calls getList. getList cancels any earlier request
 * before posting a new one and fills the shared RowAdapter from the response. onDestroy
 * unregisters the receiver and cancels the call. RowAdapter is also used by
 * HandoutQuestionListActivity, which replaces its rows directly.
 */
package com.sellatia.fakao.activity.handout;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.HandoutQuestionDetailActivity;
import com.sellatia.fakao.adapter.RowHolder;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The handout questions (讲义勘误) the user has asked (type 2 of the question list); a row opens its question and the
 * teacher's answer. Refreshed when a new question is submitted from HandoutQuestionActivity.
 */
public class PublishedHandoutQuestionActivity extends BaseActivity {
    /** Question type of the handout questions, as HandoutQuestionActivity submits them. */
    public static final int typeHandout = 2;

    TitleView titleView;
    ListView listView;
    EmptyView emptyView;
    RowAdapter adapter;
    /**
     * The list request in flight; it is replaced on each getList so that a reload can cancel the
     * older one.
     */
    Call<BaseResponse> listCall;

    public static void startInstanceActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PublishedHandoutQuestionActivity.class));
    }

    /**
     * Any broadcast with the add-question action triggers a full reload; the intent's contents are
     * not read.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        titleView.setTitle("讲义勘误");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter = new RowAdapter(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        // Loading shows only before the first response; reloads started by the receiver do not
        // show it again.
        emptyView.setLoading();
        listView.setOnItemClickListener((parent, view, position, id) ->
                HandoutQuestionDetailActivity.startInstanceActivity(this, adapter.rows.getJSONObject(position).toJSONString()));
        // Registered before the first getList and unregistered in onDestroy, which ties the
        // receiver to this activity's lifetime.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(Constant.ACTION_AFTER_ADD_HANDOUT_QUESTION));
        getList();
    }

    void getList() {
        // A cancelled earlier call ends in onFailure with isCanceled true and returns without
        // touching the views.
        if (listCall != null) {
            listCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("type", typeHandout);
        // Asks for page 1 with pageRow 100, and no later page is ever requested, so the list holds
        // at most what that one page returns.
        jsonObject.put("pageNum", 1);
        jsonObject.put("pageRow", 100);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        listCall = RestClient.getFaqApi().getQuestionList(body);
        listCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    ResponseDeal.dealHttpResponse("getQuestionList", response.code());
                    emptyView.setNetProblem();
                    return;
                }
                if (response.body().getCode() != 0) {
                    ResponseDeal.dealResponse(response.body());
                    emptyView.setEmpty();
                    return;
                }
                // The data is parsed as an object whose "list" array holds the rows. Null data or
                // a missing list gives an empty array, so getCount stays valid.
                JSONObject data = JSON.parseObject(response.body().getData());
                JSONArray list = data == null ? null : data.getJSONArray("list");
                adapter.rows = list == null ? new JSONArray() : list;
                adapter.notifyDataSetChanged();
                // This text shows only while the adapter is empty.
                emptyView.setEmpty("还没有提过讲义问题");
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                emptyView.setNetProblem();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (listCall != null) {
            listCall.cancel();
        }
        super.onDestroy();
    }

    /** Rows of {pageNum, bookName, questContent, answerContent}: the handout and page, the question, the answer. */
    static class RowAdapter extends BaseAdapter {
        /**
         * Used only to resolve the answer colours in getView.
         */
        final Context context;
        /**
         * Starts empty so getCount works before any response; callers replace the whole array
         * instead of adding to it.
         */
        JSONArray rows = new JSONArray();

        RowAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public JSONObject getItem(int position) {
            return rows.getJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since rows carry no id that the adapter uses.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowHolder holder = RowHolder.of(convertView, parent, R.layout.item_handout_question);
            JSONObject row = getItem(position);
            // For example, pageNum 12 and bookName X give "【P12】X". A missing field prints "null",
            // because String.format writes a null string as "null".
            holder.name.setText(String.format("【P%s】%s", row.getString("pageNum"), row.getString("bookName")));
            holder.info.setText(row.getString("questContent"));
            String answer = row.getString("answerContent");
            TextView answerTv = holder.itemView.findViewById(R.id.answer);
            // An empty or missing answer shows the not-yet-answered text in grey; otherwise the
            // answer is prefixed and shown in green. Both lines test the same condition, so text
            // and colour always switch together.
            answerTv.setText(TextUtils.isEmpty(answer) ? "老师还未回答" : "答：" + answer);
            answerTv.setTextColor(ContextCompat.getColor(context, TextUtils.isEmpty(answer) ? R.color.gray999999 : R.color.green_2e9e5b));
            return holder.itemView;
        }
    }
}
