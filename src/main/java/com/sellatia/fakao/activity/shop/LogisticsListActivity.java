/*
 * Shows a list of shipments and opens the tracking detail for the one the user taps. The list
 * comes either from a JSON array passed in the "data" extra or from a server search by phone
 * number. A search can be started by the search button, by a "phone" extra, or on its own 2000 ms
 * after the user stops typing a valid number. All requests share the getLogistics field, so
 * starting a phone search or leaving the screen cancels whatever call was started last. Searches
 * that start on their own pass isClick false, which hides the progress dialog and all error
 * toasts.
 */
package com.sellatia.fakao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Logistics;
import com.sellatia.fakao.entry.LogisticsDetail;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogisticsListActivity extends BaseActivity {
    String TAG = "LogisticsListActivity";
    ListView listView;
    TitleView titleView;
    EditText phone;
    View search;
    LogisticsListActivity.LogisticsAdapter adapter;
    /**
     * Holds whichever request was started last, from either getLogistics or getLogisticsByPhone.
     * Cancelling it makes Retrofit report onFailure, and each callback returns at once when
     * isCanceled() is true.
     */
    Call<BaseResponse> getLogistics;
    /**
     * The adapter reads this same list instance by position, so searches clear and refill it in
     * place instead of replacing it.
     */
    List<Logistics> logisticsList;
    /**
     * The message id for the delayed phone search. The text watcher schedules it; a button search
     * and onDestroy remove it.
     */
    public static final int TYPE_SEARCH_AUTO = 1011;
    EmptyView empty;
    /**
     * Reads the field text when the message fires, not when it was scheduled, and searches quietly
     * with isClick false. Returning false lets the Handler's own handleMessage run as well.
     */
    Handler mHandler = new Handler(msg -> {
        if (msg.what == TYPE_SEARCH_AUTO) {
            getLogisticsByPhone(phone.getText().toString(), false);
        }

        return false;
    });

    /**
     * The caller passes a ready JSON array of shipments; onCreate parses it and does not query the
     * server.
     */
    public static void startInstanceActivity(Context context, String data) {
        Intent intent = new Intent();
        intent.setClass(context, LogisticsListActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * onCreate puts the number in the field and runs a search at once with the dialog and error
     * messages shown.
     */
    public static void startInstanceActivityWithPhone(Context context, String phone) {
        Intent intent = new Intent();
        intent.setClass(context, LogisticsListActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_list);

        listView = findViewById(R.id.list_view);
        empty = findViewById(R.id.empty_view);
        // The ListView shows the empty view on its own whenever the adapter count is zero.
        listView.setEmptyView(empty);
        titleView = findViewById(R.id.title_view);
        phone = findViewById(R.id.edit_content);
        search = findViewById(R.id.search);
        empty.setEmpty();
        titleView.setTitle("物流信息");
        titleView.setBackListener(view -> onBackPressed());
        String data = getIntent().getStringExtra("data");
        String phoneString = getIntent().getStringExtra("phone");
        // A missing extra, or parsing that yields null, leaves the list null; the next check then
        // gives an empty list, so the adapter never reads null.
        if (!TextUtils.isEmpty(data)) {
            logisticsList = JSON.parseArray(data, Logistics.class);
        }
        if (logisticsList == null) {
            logisticsList = new ArrayList<>();
        }
        adapter = new LogisticsAdapter();
        listView.setAdapter(adapter);
        //根据手机号加载
        if (!TextUtils.isEmpty(phoneString)) {
            phone.setText(phoneString);
            getLogisticsByPhone(phoneString, true);
        }
        // Uses the tapped row's company code and order number to fetch its tracking detail.
        listView.setOnItemClickListener((parent, view, position, id) ->
                getLogistics(logisticsList.get(position).getCompany(), logisticsList.get(position).getOrdernum()));
        search.setOnClickListener(v -> {
            // Only the button checks the number here; the text watcher checks it before scheduling
            // the automatic search.
            if (!DeviceUtil.isPhone(phone.getText().toString())){
                MyApplication.getMyApplication().toast("请输入正确的手机号", Toast.LENGTH_SHORT);
                return;
            }
            getLogisticsByPhone(phone.getText().toString(), true);
            DeviceUtil.hideSoftKeyboard(this, phone);
        });
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit drops any pending automatic search, so one only runs after 2000 ms
                // with no further edits. For example, three quick keystrokes that complete a valid
                // number give a single search, 2000 ms after the last keystroke.
                if (mHandler.hasMessages(TYPE_SEARCH_AUTO)) {
                    mHandler.removeMessages(TYPE_SEARCH_AUTO);
                }
                if (s.length() > 0 && DeviceUtil.isPhone(s.toString())) {
                    mHandler.sendEmptyMessageDelayed(TYPE_SEARCH_AUTO, 2000);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending message keeps the handler from starting a search after the screen
        // is gone. Cancelling the call makes its callback return early, before it touches views or
        // the dialog.
        if (mHandler != null) {
            mHandler.removeMessages(TYPE_SEARCH_AUTO);
        }
        if (getLogistics != null) {
            getLogistics.cancel();
        }
    }

    /**
     * Binds rows straight from logisticsList; the row click handler also indexes that list
     * directly.
     */
    class LogisticsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return logisticsList.size();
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
            ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder as its tag, so the views are looked up
            // once per row view, not on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(LogisticsListActivity.this).inflate(R.layout.item_logistics, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.address.setText(logisticsList.get(position).getAddress());
            viewHolder.num.setText(String.format("单号：%s", logisticsList.get(position).getOrdernum()));
            viewHolder.phone.setText(logisticsList.get(position).getPhone());
            viewHolder.username.setText(logisticsList.get(position).getName());
            viewHolder.exName.setText(logisticsList.get(position).getExpName());
            return convertView;
        }
    }

    class ViewHolder {
        TextView address;
        TextView num;
        TextView phone;
        TextView username;
        TextView exName;

        public ViewHolder(View itemView) {
            address = itemView.findViewById(R.id.address);
            num = itemView.findViewById(R.id.num);
            phone = itemView.findViewById(R.id.phone);
            username = itemView.findViewById(R.id.username);
            exName = itemView.findViewById(R.id.express_name);
        }
    }

    //根据输入物流公司及单号获取物流信息
    private void getLogistics(String expCode, String expNo) {
        // Uses the base class's remindDialog. It is dismissed in onResponse and in onFailure,
        // except when the call was cancelled.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("expCode", expCode);
        jsonParam.put("expNo", expNo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParam.toJSONString());
        getLogistics = RestClient.getShopApi().getLogistics(requestBody);
        getLogistics.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero code is an error reported by the server, and ResponseDeal
                        // handles it.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            LogisticsDetail logisticsDetail = JSON.parseObject(baseResponse.getData(), LogisticsDetail.class);
                            // A detail with no traces only gives a toast. Otherwise the raw data
                            // string is passed on, so the detail screen parses it again itself.
                            if (logisticsDetail == null || logisticsDetail.getTraces() == null || logisticsDetail.getTraces().size() == 0) {
                                MyApplication.getMyApplication().toast("暂无物流信息", Toast.LENGTH_SHORT);
                            } else {
                                LogisticsDetailActivity.startInstanceActivity(LogisticsListActivity.this, baseResponse.getData());
                            }
                            MyLog.d(TAG, "response = " + JSON.toJSONString(baseResponse));
                        }
                    } else {
                        MyLog.d(TAG, "getLogistics result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns here before dismissing the dialog.
                if (call.isCanceled()) {
                    return;
                }
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * isClick is true for user-started searches. It turns on the progress dialog and the error
     * reporting, which stay silent for automatic searches.
     */
    private void getLogisticsByPhone(String phone, boolean isClick) {
        // Clears the old rows before the request starts, so results for a previous number are not
        // shown while the new search runs.
        logisticsList.clear();
        adapter.notifyDataSetChanged();
        empty.setLoading();
        // A user-started search also drops any pending automatic search, so the same number is not
        // searched twice.
        if (!remindDialog.isShowing() && isClick) {
            remindDialog.show();
            mHandler.removeMessages(TYPE_SEARCH_AUTO);
        }
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("phone", phone);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParam.toJSONString());
        // Cancels the earlier search so its late response cannot refill the list after this one.
        if (getLogistics != null) {
            getLogistics.cancel();
        }
        getLogistics = RestClient.getShopApi().getLogisticsByPhone(requestBody);
        getLogistics.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The loading state always ends on any response. With no rows, the ListView falls
                // back to the plain empty state.
                empty.setEmpty();
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            // Server and HTTP errors are reported only for user-started searches.
                            if (isClick) {
                                ResponseDeal.dealResponse(baseResponse);
                            }
                        } else {
                            // Only a JSON array replaces the rows. For example, "[]" leaves the
                            // list empty and shows the empty view, while an object or an empty
                            // string keeps the list cleared at the start.
                            if (!TextUtils.isEmpty(baseResponse.getData())
                                    && baseResponse.getData().startsWith("[")) {
                                logisticsList.clear();
                                logisticsList.addAll(JSON.parseArray(baseResponse.getData(), Logistics.class));
                                adapter.notifyDataSetChanged();
                            }
                            MyLog.d(TAG, "response = " + JSON.toJSONString(baseResponse));
                        }
                    } else {
                        MyLog.d(TAG, "getLogistics result == null");
                    }
                } else {
                    if (isClick) {
                        ResponseDeal.dealHttpResponse("getLogistics", response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // After a real network failure the empty view shows a network problem in both
                // modes; only the toast depends on isClick.
                empty.setNetProblem();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                if (isClick) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

}
