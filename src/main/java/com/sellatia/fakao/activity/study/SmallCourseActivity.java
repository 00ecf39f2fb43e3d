/*
 * Lists the papers of one small-course goods and opens an unlocked paper as a hybrid exam. The
 * goods arrives as a JSON string and is parsed back in onCreate for the title and the goods id.
 * One getMission request fills courseList and builds the text rows from that same list, so a
 * tapped position indexes courseList. The request is kept in call and cancelled in onDestroy.
 */
package com.sellatia.fakao.activity.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.SmallCourse;
import com.sellatia.fakao.net.AutoCreateNet;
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
 * A bought small-course goods (type 3): its papers, each opened as a hybrid paper once it is unlocked.
 */
public class SmallCourseActivity extends BaseActivity {
    TitleView titleView;
    ListView listView;
    Goods goods;
    List<SmallCourse> courseList = new ArrayList<>();
    Call<BaseResponse> call;

    public static void startInstanceActivity(Activity context, Goods goods) {
        Intent intent = new Intent(context, SmallCourseActivity.class);
        // The goods is sent as JSON text rather than as a Serializable extra, and onCreate parses
        // it back with fastjson.
        intent.putExtra("goods", JSON.toJSONString(goods));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_list);
        goods = JSON.parseObject(getIntent().getStringExtra("goods"), Goods.class);
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        // Falls back to the fixed small-course title when the goods or its name is missing.
        titleView.setTitle(goods != null && !TextUtils.isEmpty(goods.getGoodsName()) ? goods.getGoodsName() : "小课");
        titleView.setBackListener(v -> onBackPressed());
        listView.setEmptyView(findViewById(R.id.empty_text));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            SmallCourse smallCourse = courseList.get(position);
            // A lockStatus of 0 means not opened yet: the tap only shows a toast and opens
            // nothing.
            if (smallCourse.getLockStatus() == 0) {
                MyApplication.getMyApplication().toast("该课程尚未开通", Toast.LENGTH_SHORT);
                return;
            }
            // Any other lockStatus starts the hybrid exam for this paper through AutoCreateNet.
            new AutoCreateNet(null).saveHybridExam(this, smallCourse);
        });

        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        // goodsId wins when it is positive; otherwise the goods' id is sent. For example, goodsId
        // 0 and id 42 send 42, and a missing goods sends 0.
        object.put("goodsId", goods == null ? 0 : goods.getGoodsId() > 0 ? goods.getGoodsId() : goods.getId());
        call = RestClient.getShopApi().getMission(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString()));
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse result = response.body();
                if (!response.isSuccessful() || result == null) {
                    ResponseDeal.dealHttpResponse("getMission", response.code());
                    return;
                }
                if (result.getCode() != 0) {
                    ResponseDeal.dealResponse(result);
                    return;
                }
                // Replaced before the adapter is rebuilt, so positions line up; an empty data
                // string gives an empty list and the empty text shows.
                courseList = TextUtils.isEmpty(result.getData()) ? new ArrayList<>() : JSON.parseArray(result.getData(), SmallCourse.class);
                List<String> rows = new ArrayList<>();
                for (SmallCourse course : courseList) {
                    // Locked papers still get a row, with a not-opened suffix, so the user sees
                    // them before tapping.
                    rows.add(course.getName() + (course.getLockStatus() == 0 ? "（未开通）" : ""));
                }
                listView.setAdapter(new ArrayAdapter<>(SmallCourseActivity.this, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by onDestroy gets no failure toast.
                if (!call.isCanceled()) MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (call != null) call.cancel();
        super.onDestroy();
    }
}
