/*
 * Shows one camp mission's cards as numbered rows marked done or not done. Tapping a card either
 * fetches its existing record or creates a new one through CampTools. The camp and the mission
 * come as serializable extras, and the cards come as a JSON string parsed with fastjson. The
 * CampTools instance is created with the activity and cancelled in onDestroy.
 */
package com.sellatia.fakao.activity.camp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.CampCard;
import com.sellatia.fakao.entry.CampMission;
import com.sellatia.fakao.net.CampTools;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.shop.bean.Goods;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of one camp mission (a day's study). A card not yet handed in starts a new practice
 * record; a card with a record opens its answers for review.
 */
public class CampCardActivity extends BaseActivity {

    Goods camp;
    CampMission mission;
    List<CampCard> cards;
    CampTools campTools;

    public static void startInstanceActivity(Activity activity, Goods camp, CampMission mission, String cardList) {
        Intent intent = new Intent(activity, CampCardActivity.class);
        intent.putExtra("camp", camp);
        intent.putExtra("mission", mission);
        intent.putExtra("cardList", cardList);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        camp = (Goods) getIntent().getSerializableExtra("camp");
        mission = (CampMission) getIntent().getSerializableExtra("mission");
        // If parsing yields null, the cards fall back to an empty list, so the loop and the click
        // handler need no null checks.
        cards = JSON.parseArray(getIntent().getStringExtra("cardList"), CampCard.class);
        if (cards == null) {
            cards = new ArrayList<>();
        }
        campTools = new CampTools(this);

        TitleView titleView = findViewById(R.id.title_view);
        // The mission extra is required, because the title and the hint are read from it without a
        // null check.
        titleView.setTitle(mission.getName());
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.hint)).setText(mission.getPlanDay());
        List<String> rows = new ArrayList<>();
        // A record id above zero is the done test, both here and in the click handler. For
        // example, the second card with record id 0 reads 第2张卡片  未完成，开始练习.
        for (int i = 0; i < cards.size(); i++) {
            rows.add(String.format("第%s张卡片  %s", i + 1, cards.get(i).getRecordId() > 0 ? "已完成，查看解析" : "未完成，开始练习"));
        }
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CampCard card = cards.get(position);
                // Done cards are fetched with typeAll and a null third argument; the others start
                // a new record.
                if (card.getRecordId() > 0) {
                    campTools.getRecord(camp, card, null, CampPracticeActivity.typeAll);
                } else {
                    campTools.createRecord(camp, card);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels CampTools' work before the activity is torn down.
        campTools.cancel();
        super.onDestroy();
    }
}
