/*
 * Lists every attempt at one mock paper from records passed in as JSON and opens a record's result
 * when it is tapped. onCreate parses the "data" extra into list and builds one text row per record
 * at the same index. The click listener then reads list back by row position, so rows and list
 * must stay in the same order and have the same length.
 */
package com.sellatia.fakao.activity.mock;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.mock.http.PracticeHistory;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every time the user sat one mock paper (/APP/MOCK_PAPER_HISTORY_ACT_MAP, extras "data": the records as JSON,
 * "gameId", "paperId"). A record opens its result once it is marked (status 2).
 */
public class MockPaperHistoryActivity extends BaseActivity {
    TitleView titleView;
    ListView listView;
    /**
     * Starts empty, so a missing or empty "data" extra leaves zero rows and the list shows its
     * empty view instead of failing on size().
     */
    List<PracticeHistory.ListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_list);
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        titleView.setTitle("考试记录");
        titleView.setBackListener(v -> onBackPressed());
        listView.setEmptyView(findViewById(R.id.empty_text));

        String data = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(data)) list = JSON.parseArray(data, PracticeHistory.ListBean.class);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PracticeHistory.ListBean item = list.get(i);
            // Attempts are numbered from 1, so the record at index 0 reads 第1次. A record that is
            // not yet marked shows 批改中 where its score would be.
            rows.add(String.format("第%s次  %s  %s", i + 1, DateUtil.getDateString(item.createTime, "yyyy.M.d HH:mm"),
                    item.status == 2 ? item.score + "分" : "批改中"));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            PracticeHistory.ListBean item = list.get(position);
            // A record that is not yet marked only gets a toast, and nothing opens.
            if (item.status != 2) {
                MyApplication.getMyApplication().toast("当前试卷正在批改中，请稍候查看", Toast.LENGTH_SHORT);
                return;
            }
            AppRouterService.getHybridRecord(this, "", item.id, false);
        });
    }
}
