/*
 * Shows the user's honour certificates from getAllGlory in a HonorAdapter list, with a count in
 * the hint and a title button that opens ShareHonorActivity. getGloryData runs on create and again
 * whenever the adapter reports that its dialog was dismissed, and it first cancels any request
 * still in flight. An address chosen in the picker comes back through onActivityResult under
 * request code 1036 and is handed to the adapter as an Address.
 */
package com.sellatia.fakao.activity.diary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.HonorAdapter;
import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.entry.AllGlory;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的荣誉 (/APP/HONOR_ACT_MAP): the user's honour certificates, each with its prize to claim and
 * its own share; "分享" in the title shares them all. The prize dialog's address picker answers
 * under request code 1036.
 */
public class HonorActivity extends BaseActivity {

    TitleView titleView;
    TextView hint;
    ListView listView;
    TextView empty;
    List<DiaryData.HonorInfo> honorInfoList = new ArrayList<>();
    HonorAdapter adapter;
    /**
     * This is the latest getAllGlory call, kept so that a new load or onDestroy can cancel it.
     */
    Call<BaseResponse> getData;

    public static void startInstanceActivity(Context context) {
        context.startActivity(new Intent(context, HonorActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        titleView = findViewById(R.id.title_view);
        hint = findViewById(R.id.hint);
        listView = findViewById(R.id.list);
        empty = findViewById(R.id.empty_view);
        titleView.setTitle("我的荣誉");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The title's right text becomes 分享 and opens the share screen for all honours.
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setText("分享");
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHonorActivity.startInstanceActivity(HonorActivity.this);
            }
        });
        empty.setText("还没有获得荣誉，继续加油吧");
        listView.setEmptyView(empty);
        adapter = new HonorAdapter(honorInfoList, this);
        // Each time the adapter reports its dialog dismissed, the whole list is fetched again.
        adapter.setDialogDismissCall(new HonorAdapter.DialogDismissCall() {
            @Override
            public void dialogDismiss() {
                getGloryData();
            }
        });
        listView.setAdapter(adapter);
        getGloryData();
    }

    private void getGloryData() {
        // Cancelling the previous call means only the newest request can refresh the list. The
        // cancelled call lands in onFailure and returns without a toast.
        if (getData != null) getData.cancel();
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        getData = RestClient.getNewStudyApi().getAllGlory(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString()));
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    ResponseDeal.dealHttpResponse("getAllGlory", response.code());
                    return;
                }
                if (response.body().getCode() != 0) {
                    ResponseDeal.dealResponse(response.body());
                    return;
                }
                AllGlory allGlory = JSON.parseObject(response.body().getData(), AllGlory.class);
                // The list is cleared only on a code 0 response. A null result or a null honour
                // list then leaves it empty, and the empty view shows.
                honorInfoList.clear();
                if (allGlory != null && allGlory.getHonorList() != null) {
                    honorInfoList.addAll(allGlory.getHonorList());
                }
                // The hint counts the entries just loaded; for example, three certificates give
                // 共获得3张荣誉证书.
                hint.setText(String.format("共获得%s张荣誉证书", honorInfoList.size()));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result under 1036 that carries data is used, and an empty address string is
        // ignored. The string is parsed as JSON into an Address.
        if (requestCode == 1036 && resultCode == Activity.RESULT_OK && data != null) {
            String address = data.getStringExtra("address");
            if (!TextUtils.isEmpty(address)) {
                adapter.setAddress(JSON.parseObject(address, Address.class));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending load, so its callback ends in onFailure's cancelled branch.
        if (getData != null) getData.cancel();
        super.onDestroy();
    }
}
