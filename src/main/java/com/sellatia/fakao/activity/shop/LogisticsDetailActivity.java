/*
 * Shows the trace lines of one parcel: the caller passes the server's JSON as a string extra, and
 * onCreate parses it into a LogisticsDetail and lists each trace as a plain text row.
 */
package com.sellatia.fakao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.LogisticsDetail;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The traces of one parcel, as the logistics list found them ("data": the server's JSON).
 */
public class LogisticsDetailActivity extends BaseActivity {

    /**
     * The detail travels as raw JSON text, so the caller needs no serialisation of its own;
     * onCreate reads it back under the same "data" key.
     */
    public static void startInstanceActivity(Context context, String data) {
        Intent intent = new Intent(context, LogisticsDetailActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_detail);
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle("物流详情");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String data = getIntent().getStringExtra("data");
        LogisticsDetail detail = data == null ? null : JSON.parseObject(data, LogisticsDetail.class);
        // A missing extra, or a detail without traces, ends as an empty list, so the screen opens
        // blank instead of failing on null.
        List<String> traces = detail == null || detail.getTraces() == null ? new ArrayList<String>() : detail.getTraces();
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, traces));
    }
}
