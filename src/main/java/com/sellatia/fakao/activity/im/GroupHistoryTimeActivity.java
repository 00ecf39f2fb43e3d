/*
 * Lets the user pick a start time within the last 30 days, loads one page of a group's chat
 * history from that moment, and opens the history screen with what comes back. The picker callback
 * stores the chosen Date in current, the search click requires it, and getMessage sends it as
 * beginTime. The pending Retrofit call is kept in searchRecord so onDestroy can cancel it, and the
 * failure callback skips all UI work for a cancelled call. The shared remindDialog is shown before
 * the request and dismissed on any response or non-cancelled failure.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.RecordMessage;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.MyTimePickerBuilder;
import com.sellatia.fakao.widget.MyTimePickerView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupHistoryTimeActivity extends BaseActivity {


    TitleView titleView;
    TextView showTime;
    MyTimePickerView pickerView;
    String name, id, faceUrl;
    /**
     * Holds the most recent search request; each search replaces it, so onDestroy cancels only the
     * latest one.
     */
    Call<BaseResponse> searchRecord;
    /**
     * calendar is the moment the picker opens and serves as its upper bound; calendar1 is the
     * lower bound 30 days earlier.
     */
    Calendar calendar, calendar1;
    /**
     * Stays null until the user confirms a time in the picker, and the search button refuses to
     * run while it is null.
     */
    Date current;



    /**
     * Uses the same extra keys as the category screen's launcher, so the group id stays a string
     * until it is parsed for the history screen.
     */
    public static void startInstanceActivity(Activity activity, String gid,String name, String faceUrl) {
        Intent intent = new Intent();
        intent.setClass(activity, GroupHistoryTimeActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("name", name);
        intent.putExtra("faceUrl", faceUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_history_time);

        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("gid");
        faceUrl = getIntent().getStringExtra("faceUrl");

        showTime = findViewById(R.id.show_time);

        titleView = findViewById(R.id.title_view);
        titleView.setTitle("时间");

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });




    }

    public void onGroupHistoryTimeClick(View view){

        switch (view.getId()){

            case R.id.choose_time:
                calendar = new GregorianCalendar();
                calendar1 = new GregorianCalendar();
                // Moves the lower bound back 30 days through DAY_OF_YEAR; the default lenient
                // GregorianCalendar normalises a value below 1 into the previous year, so 10
                // January (day 10, minus 30 gives -20) becomes 11 December.
                calendar1.set(Calendar.DAY_OF_YEAR, calendar1.get(Calendar.DAY_OF_YEAR)-30);


                // Both bounds are rebuilt on each click, so the 30-day window is measured from the
                // moment the picker opens, and the picker starts on that same moment.
                pickerView = new MyTimePickerBuilder(GroupHistoryTimeActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Keeps the Date for the search and shows it to the minute, matching the
                        // picker columns.
                        current = date;
                        showTime.setText(DateUtil.getDateString(date.getTime(), "yyyy.MM.dd HH:mm"));
                    }
                })
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .isCenterLabel(false)
                        .isCyclic(false)
                        .setBgColor(0)
                        .setDividerColor(0)
                        .setContentTextSize(15)
                        .setLineSpacingMultiplier(2.5f)
                        .setTextColorCenter(getResources().getColor(R.color.text_blue))
                        .setTextColorOut(getResources().getColor(R.color.text_dark))
                        .setDate(calendar)
                        .setRangDate(calendar1, calendar)
                        .build();
                pickerView.show();
                break;
            case R.id.search:
                // Without a picked time there is no beginTime to send, so a toast is shown and no
                // request is made.
                if(null == current){
                    MyApplication.getMyApplication().toast("请选择时间", Toast.LENGTH_SHORT);
                    break;
                }
                getMessage();


                break;



        }

    }



    @Override
    protected void onDestroy() {
        
        if(searchRecord != null){
            
            // Cancelling makes Retrofit report onFailure for a cancelled call, which returns
            // early, so no dialog or toast touches the destroyed screen.
            searchRecord.cancel();
            
        }
        
        super.onDestroy();
    }

    /**
     * Sends the user id, the group id, the chosen time in epoch milliseconds and a page size of 20
     * as a JSON body.
     */
    private void getMessage(){
        remindDialog.show();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("beginTime", current.getTime());
        jsonObject.put("groupId", id);
        jsonObject.put("pageRow", 20);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        searchRecord = RestClient.getImApiInterface().getGroupRecordByParams(body);
        searchRecord.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if(response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if(baseResponse != null){
                        if(baseResponse.getCode() == 0){
                            String dataStr = baseResponse.getData();
                            // The data field is itself a JSON string, so it is parsed a second
                            // time to reach the list array.
                            JSONObject jsonObject = JSON.parseObject(dataStr);
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            // A null or empty list means nothing was found from that time; only a
                            // non-empty list is passed on, as its JSON text, together with a
                            // RecordMessage carrying the numeric group id and message type 2.
                            if(jsonArray != null &&jsonArray.size() > 0){
                                RecordMessage message = new RecordMessage();
                                message.setTId(Integer.parseInt(id));
                                message.setMtype(2);
                                ImHistoryActivity.startInstanceActivity(GroupHistoryTimeActivity.this,jsonArray.toString(),null, name, message);

                            }else {
                                MyApplication.getMyApplication().toast("未查到历史消息", Toast.LENGTH_SHORT);
                            }
                        }else{
                            // A non-zero business code is handed to the shared response handler
                            // instead of being shown here.
                            ResponseDeal.dealResponse(baseResponse);
                        }

                    }
                }else {
                    ResponseDeal.dealHttpResponse("getRecord", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

                // In this class a cancel comes from onDestroy, so the early return also leaves the
                // dialog alone.
                if(call.isCanceled()){
                  return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();

            }
        });
    }



}
