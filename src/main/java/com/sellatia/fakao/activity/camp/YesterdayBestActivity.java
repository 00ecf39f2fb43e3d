/*
 * Loads a camp ranking once when the screen is created and shows it as rank, name and score rows.
 * title() and rankType() are hooks that a subclass overrides, as CampRankActivity does for its
 * accumulated ranking. load() posts the user, the camp id and the rank kind to getYesterdayBest,
 * parses the list field of the data into YesterdayBest entries, and refills the adapter's backing
 * rows. The last call is kept so that onDestroy can cancel it.
 */
package com.sellatia.fakao.activity.camp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.YesterdayBest;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 昨日之星: the camp's best of yesterday (the list the camp's five-best dialog shows, here in
 * full), one row each with rank, name and score.
 */
public class YesterdayBestActivity extends BaseActivity {

    Goods camp;
    /**
     * This is the adapter's backing list. load() clears and refills it in place, so the adapter
     * must stay bound to this same instance.
     */
    List<String> rows = new ArrayList<>();
    ArrayAdapter<String> adapter;
    Call<BaseResponse> call;

    public static void startInstanceActivity(Activity activity, Goods camp) {
        Intent intent = new Intent(activity, YesterdayBestActivity.class);
        intent.putExtra("camp", camp);
        activity.startActivity(intent);
    }

    protected String title() {
        return "昨日之星";
    }

    /** Ranking kind sent to the server: 1 yesterday's scores, 2 the accumulated ones. */
    protected int rankType() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        // The camp extra is required, because its name fills the hint and its id goes into the
        // request.
        camp = (Goods) getIntent().getSerializableExtra("camp");
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(title());
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.hint)).setText(camp.getName());
        ListView listView = findViewById(R.id.list);
        listView.setEmptyView(findViewById(R.id.empty_view));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        load();
    }

    private void load() {
        JSONObject param = new JSONObject();
        param.put("ruserId", UserRouterService.getUserId());
        param.put("goodsId", camp.getId());
        param.put("rankType", rankType());
        // Only the first page, of up to 50 entries, is requested; no further pages are asked for.
        param.put("pageRow", 50);
        param.put("pageNum", 1);
        call = RestClient.getShopApi().getYesterdayBest(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString()));
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> c, Response<BaseResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    ResponseDeal.dealHttpResponse("getYesterdayBest", response.code());
                    return;
                }
                if (response.body().getCode() != 0) {
                    ResponseDeal.dealResponse(response.body());
                    return;
                }
                // Rows are cleared only after a successful code 0 response, so a failed load keeps
                // whatever was already shown.
                rows.clear();
                JSONObject data = JSON.parseObject(response.body().getData());
                // A missing data object or a missing list leaves the rows empty, which shows the
                // empty view.
                JSONArray array = data == null ? null : data.getJSONArray("list");
                if (array != null) {
                    List<YesterdayBest> list = JSON.parseArray(array.toString(), YesterdayBest.class);
                    for (int i = 0; i < list.size(); i++) {
                        // Rank is the position in the returned order plus one, so the third entry
                        // reads "3. name    score分".
                        rows.add(String.format("%s. %s    %s分", i + 1, list.get(i).getUsername(), list.get(i).getScore()));
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> c, Throwable t) {
                // A call cancelled by onDestroy reports here as a failure, and it returns quietly
                // instead of showing a toast.
                if (c.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (call != null) call.cancel();
        super.onDestroy();
    }
}
