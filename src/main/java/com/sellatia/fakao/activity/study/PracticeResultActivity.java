/*
 * Shows the result of a submitted practice paper. Two launchers fill the intent. onCreate reads
 * the exam detail, category, card cache and the map of the user's answers, and takes the topics
 * from TempData. It then fills the score fields, adds one row per category from the JSON lists,
 * and builds the wrong-topic list by comparing each stored answer with the key. The two resolve
 * buttons hand their list, with the same map, cache and category, to ResolveActivity. countEnter
 * is static, shared by every instance, and set back to 0 on Back.
 */
package com.sellatia.fakao.activity.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.ExamDetail;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.PracticeCardCache;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The result of a submitted practice paper: the score the server gave, the count by category and the way into the
 * resolve of all topics or only the wrong ones. The topics are in TempData slot 8 (ResolveActivity.typeHistory).
 */
public class PracticeResultActivity extends BaseActivity {
    /** How often a result was opened in a row; the practice home resets it. */
    public static int countEnter = 0;

    TitleView titleView;
    TextView correctRate, costTime, submitTime, answered, unanswered, correct;
    LinearLayout categoryLayout;
    View allResolve, errorResolve;

    ExamDetail examDetail;
    Category category;
    /**
     * Looked up by topic id for the user's answer; it may be null when no answers were passed.
     */
    Map<Integer, LocalDrawTopic> drawTopicMap;
    PracticeCardCache cache;
    List<Topic> topicList;
    /**
     * Filled once in onCreate from topicList and drawTopicMap.
     */
    List<Topic> errorList = new ArrayList<>();

    /** The result of an exam with subjective parts (hybrid / card papers). */
    public static void startInstanceActivity(Activity context, String examCategoryList, String examSubjectiveCategoryList, ExamDetail examDetail,
                                             Map<Integer, LocalDrawTopic> drawTopicMap, String subjectiveArray, Category category) {
        Intent intent = new Intent(context, PracticeResultActivity.class);
        intent.putExtra("examCategoryList", examCategoryList);
        intent.putExtra("examSubjectiveCategoryList", examSubjectiveCategoryList);
        intent.putExtra("examDetail", examDetail);
        // The cast needs a Serializable map; a map type that is not Serializable throws
        // ClassCastException here.
        intent.putExtra("drawTopicMap", (Serializable) drawTopicMap);
        intent.putExtra("subjectiveArray", subjectiveArray);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    /** The result of a practice paper. */
    public static void startInstanceActivity(Context context, String examCategoryList, ExamDetail examDetail, String subjectiveArray,
                                             Map<Integer, LocalDrawTopic> drawTopicMap, int courseType, PracticeCardCache cache,
                                             Category category, int type, boolean isHistory, boolean showResolve) {
        Intent intent = new Intent(context, PracticeResultActivity.class);
        intent.putExtra("examCategoryList", examCategoryList);
        intent.putExtra("examDetail", examDetail);
        intent.putExtra("subjectiveArray", subjectiveArray);
        // Copied into a HashMap, which is Serializable, so any Map implementation fits into the
        // extra; null stays null.
        intent.putExtra("drawTopicMap", drawTopicMap == null ? null : new HashMap<>(drawTopicMap));
        intent.putExtra("courseType", courseType);
        intent.putExtra("cache", cache);
        intent.putExtra("category", category);
        intent.putExtra("type", type);
        intent.putExtra("isHistory", isHistory);
        intent.putExtra("showResolve", showResolve);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_result);
        examDetail = (ExamDetail) getIntent().getSerializableExtra("examDetail");
        category = (Category) getIntent().getSerializableExtra("category");
        cache = (PracticeCardCache) getIntent().getSerializableExtra("cache");
        drawTopicMap = (Map<Integer, LocalDrawTopic>) getIntent().getSerializableExtra("drawTopicMap");
        // The topics come from shared TempData, not from the intent; if nothing is stored in that
        // slot, topicList is null and the all-topic button stays hidden.
        topicList = TempData.getTopicList(ResolveActivity.typeHistory);

        titleView = findViewById(R.id.title_view);
        correctRate = findViewById(R.id.correct_rate);
        costTime = findViewById(R.id.cost_time);
        submitTime = findViewById(R.id.submit_time);
        answered = findViewById(R.id.answered);
        unanswered = findViewById(R.id.unanswered);
        correct = findViewById(R.id.correct);
        categoryLayout = findViewById(R.id.category_layout);
        allResolve = findViewById(R.id.all_resolve);
        errorResolve = findViewById(R.id.error_resolve);

        titleView.setTitle("练习结果");
        titleView.setBackListener(v -> onBackPressed());

        if (examDetail != null) {
            // The guard keeps a zero total from dividing into NaN; for example, 7 correct of 10
            // passes 0.7 to getPercentString.
            correctRate.setText(examDetail.getTotalTopic() > 0
                    ? DeviceUtil.getPercentString(((double) examDetail.getCorrectTopic()) / examDetail.getTotalTopic(), 0, 0) : "0%");
            costTime.setText(String.format("做题时间：%s", DateUtil.sec2String(examDetail.getCostTime())));
            submitTime.setText(String.format("提交时间：%s", DateUtil.getDateString(examDetail.getUpdateTime(), "yyyy.M.d HH:mm:ss")));
            answered.setText(String.valueOf(examDetail.getDoneTopic()));
            // For example, 10 topics with 7 done shows 3 unanswered.
            unanswered.setText(String.valueOf(examDetail.getTotalTopic() - examDetail.getDoneTopic()));
            correct.setText(String.valueOf(examDetail.getCorrectTopic()));
        }
        // Only the exam launcher passes subjective categories; for a practice paper that extra is
        // null and adds nothing.
        addCategories(getIntent().getStringExtra("examCategoryList"));
        addCategories(getIntent().getStringExtra("examSubjectiveCategoryList"));

        // A topic is wrong when the user's answer differs from the key, as ResolveActivity's error mode keeps them
        // (it drops unanswered topics).
        if (topicList != null) {
            for (Topic topic : topicList) {
                // A missing map or a missing entry gives a null answer for the topic.
                LocalDrawTopic local = drawTopicMap == null ? null : drawTopicMap.get(topic.getId());
                String mine = local == null ? null : local.getAnswer();
                // Answers are compared after trimming, so "AB " against a key of "AB" counts as
                // right.
                if (!TextUtils.isEmpty(mine) && !mine.trim().equals(topic.getAnswer().trim())) {
                    errorList.add(topic);
                }
            }
        }
        boolean hasTopics = topicList != null && !topicList.isEmpty();
        // Each button hides when it would open an empty resolve.
        allResolve.setVisibility(hasTopics ? View.VISIBLE : View.GONE);
        errorResolve.setVisibility(errorList.isEmpty() ? View.GONE : View.VISIBLE);
        allResolve.setOnClickListener(v -> ResolveActivity.startInstanceActivity(this, ResolveActivity.typeAllResolve,
                topicList, drawTopicMap, cache, false, category));
        errorResolve.setOnClickListener(v -> ResolveActivity.startInstanceActivity(this, ResolveActivity.typeErrorResolve,
                errorList, drawTopicMap, cache, false, category));
    }

    /** One row a category: its name and how many of its topics were right. */
    private void addCategories(String json) {
        if (TextUtils.isEmpty(json)) return;
        // Each element should carry name, correctTopic and totalTopic; fastjson's getIntValue
        // yields 0 for a missing number.
        JSONArray array = JSON.parseArray(json);
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            // Inflated with attachToRoot false so the row takes its layout params from
            // categoryLayout; it is then added explicitly below.
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_practice_result_category, categoryLayout, false);
            row.setText(String.format("%s：答对 %d / %d", item.getString("name"),
                    item.getIntValue("correctTopic"), item.getIntValue("totalTopic")));
            categoryLayout.addView(row);
        }
    }

    @Override
    public void onBackPressed() {
        // Reset before leaving so the next entry counts from zero.
        countEnter = 0;
        super.onBackPressed();
    }
}
