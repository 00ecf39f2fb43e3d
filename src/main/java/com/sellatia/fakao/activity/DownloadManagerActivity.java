/*
 * Lists a course's chapters, each followed by its cards indented beneath it, and sends any row tap
 * to the download manager route. startInstanceActivity puts the chapters and the course into the
 * intent as serializable extras. onCreate reads them back and builds flat string rows for a plain
 * ArrayAdapter.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Chapter;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.widget.TitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A course's cards by chapter, to be cached; a card is handed to the download module's manager
 * (/DOWNLOAD/MANAGER_ACT_MAP), which holds the downloads.
 */
public class DownloadManagerActivity extends BaseActivity {
    TitleView titleView;
    ListView listView;

    public static void startInstanceActivity(Activity activity, List<Chapter> chapterList, Course course) {
        Intent intent = new Intent(activity, DownloadManagerActivity.class);
        // The list is copied into an ArrayList because putExtra needs a Serializable value and the
        // List type isn't one. A null list stays null and leaves the empty view showing.
        intent.putExtra("chapterList", chapterList == null ? null : new ArrayList<>(chapterList));
        intent.putExtra("course", course);
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_list);
        List<Chapter> chapterList = (List<Chapter>) getIntent().getSerializableExtra("chapterList");
        Course course = (Course) getIntent().getSerializableExtra("course");
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        // Without a course the title falls back to 下载管理.
        titleView.setTitle(course != null ? course.getName() : "下载管理");
        titleView.setBackListener(v -> onBackPressed());
        listView.setEmptyView(findViewById(R.id.empty_text));

        List<String> rows = new ArrayList<>();
        if (chapterList != null) {
            for (Chapter chapter : chapterList) {
                rows.add(chapter.getName());
                // A chapter with no card list still gets its own row. For example, chapter A with
                // 2 cards and chapter B with a null card list give four rows: A, its two indented
                // cards, then B.
                if (chapter.getCardList() == null) continue;
                for (Card card : chapter.getCardList()) {
                    rows.add("    " + card.getName());
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // Every row, chapter or card, opens the same route with this activity as the context.
        listView.setOnItemClickListener((parent, view, position, id) ->
                ARouter.getInstance().build("/DOWNLOAD/MANAGER_ACT_MAP").navigation(this));
    }
}
