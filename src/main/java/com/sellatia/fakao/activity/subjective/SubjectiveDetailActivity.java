/*
 * Shows one subjective topic parsed from the launching intent: its material in SubjectiveFragment
 * and, below it, one row per question. In the answer and both card-practice types, each row opens
 * SubjectiveAnswerActivity. The text that screen returns goes into drawCache, a per-question map
 * stored through DBManager under the cache type, category id and topic id, so a draft survives
 * leaving the screen. postAnswer sends every answer with the time spent; on success the stored
 * draft is deleted and onPosted reports the topic to the caller. The other types show each
 * question's resolve and no submit button.
 */
package com.sellatia.fakao.activity.subjective;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.PostSubjectiveAnswer;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.fragment.subjective.SubResolveFragment;
import com.sellatia.fakao.fragment.subjective.SubjectiveFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One subjective topic: its material (SubjectiveFragment) and, per question, either the answer the
 * user is writing (answer and card practice types, drafts kept in DBManager) or its resolve (the
 * resolve, note and question types). An answered topic is submitted to the server, which scores it.
 */
public class SubjectiveDetailActivity extends BaseSubTestActivity {
    /**
     * Launch types. typeAnswer, typeCardPractice and typeSpCardPractice are the answering types;
     * the others only show resolves.
     */
    public static final int typeAnswer = 1;
    public static final int typeCardPractice = 2;
    public static final int typeSpCardPractice = 3;
    public static final int typeResolve = 4;
    public static final int typeOnlyResolve = 5;
    public static final int typeNote = 6;
    public static final int typeQuestion = 7;

    /**
     * Request code this screen is started with. onPosted returns RESULT_OK carrying the topic id,
     * the record id and isPosted.
     */
    public static final int codeAnswer = 1003;

    /** Whether the material shows the suggested reading / answering time. */
    public static boolean showAnswerTime = true;
    public static boolean showDutiTime = false;

    protected TitleView titleView;
    protected LinearLayout questionLayout;
    protected TextView submit;
    protected Category category;
    protected int type, courseId, cardId;
    /** Seconds spent on this screen; sent as the cost time of the answer. */
    protected int inActivityTime;
    /**
     * Set once a submit succeeds. From then on saveDraft does nothing, so a later onPause cannot
     * write back the draft that was just deleted.
     */
    protected boolean isPosted;
    Call<BaseResponse> postAnswer;

    /**
     * Opens without a course or card. Both travel as 0, which postAnswer leaves out of the request
     * body.
     */
    public static void startInstanceActivity(Activity activity, String data, String category, int type) {
        startInstanceActivity(activity, data, category, 0, 0, type);
    }

    public static void startInstanceActivity(Activity activity, String data, String category, int courseId, int cardId, int type) {
        Intent intent = new Intent(activity, SubjectiveDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("category", category);
        intent.putExtra("courseId", courseId);
        intent.putExtra("cardId", cardId);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, codeAnswer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_detail);
        readIntent(getIntent());
        titleView = findViewById(R.id.title_view);
        questionLayout = findViewById(R.id.question_layout);
        submit = findViewById(R.id.submit);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // readIntent leaves subjective null when neither "data" nor "subjective" holds a parsable
        // topic. The screen closes before any view uses it.
        if (subjective == null) {
            MyApplication.getMyApplication().toast("未找到相关题目", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        titleView.setTitle(TextUtils.isEmpty(subjective.getTypeName()) ? "主观题" : subjective.getTypeName());
        // commitNow adds the material synchronously, so it is in place before the question rows
        // are built below.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_layout, SubjectiveFragment.getFragment(JSON.toJSONString(subjective), fragmentType()))
                .commitNow();
        if (isAnswerType()) {
            // A stored draft is restored together with its elapsed time, so the cost time keeps
            // counting across visits. With no draft, an empty cache holding an empty map is used,
            // so later lookups need no null checks.
            drawCache = DBManager.getInstance().getSubjectiveAnswerBySubjectiveId(this, cacheType(), categoryId(), subjective.getId());
            if (drawCache == null) drawCache = new SubjectiveCache();
            if (drawCache.getAnswerBeanMap() == null) drawCache.setAnswerBeanMap(new HashMap<Integer, SubjectiveCache.AnswerBean>());
            inActivityTime = drawCache.getInActivityTime();
            // Card practice hides the submit button but still records answers as drafts.
            submit.setVisibility(type == typeCardPractice ? View.GONE : View.VISIBLE);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postAnswer();
                }
            });
        } else {
            submit.setVisibility(View.GONE);
        }
        refreshQuestions();
    }

    protected void readIntent(Intent intent) {
        // the search hands the topic on as "subjective" (SearchActivity, /APP/SUBJECTIVE_TEST_ACT_MAP)
        subjective = JSON.parseObject(intent.hasExtra("data") ? intent.getStringExtra("data") : intent.getStringExtra("subjective"), Subjective.class);
        String categoryString = intent.getStringExtra("category");
        category = TextUtils.isEmpty(categoryString) ? null : JSON.parseObject(categoryString, Category.class);
        // A missing type is read as typeAnswer, so the screen answers by default.
        type = intent.getIntExtra("type", typeAnswer);
        courseId = intent.getIntExtra("courseId", 0);
        cardId = intent.getIntExtra("cardId", 0);
    }

    /** The type SubjectiveFragment shows the material in. */
    protected int fragmentType() {
        return type;
    }

    protected boolean isAnswerType() {
        return type == typeAnswer || type == typeCardPractice || type == typeSpCardPractice;
    }

    /**
     * typeAnswer uses the practice cache. Both card types share the card-practice cache, so one
     * draft per topic and category id serves both of them.
     */
    protected int cacheType() {
        return type == typeAnswer ? SubjectiveCache.typePractice : SubjectiveCache.typeCardPractice;
    }

    protected int categoryId() {
        return category == null ? 0 : category.getId();
    }

    /** One row per question: its answer entry while answering, its resolve otherwise. */
    protected void refreshQuestions() {
        // Rows are rebuilt from scratch on each call, so each row's click listener captures the
        // draft as it stands at that refresh.
        questionLayout.removeAllViews();
        List<Subjective.QuestionsBean> questions = subjective.getQuestions();
        if (questions == null) return;
        for (int i = 0; i < questions.size(); i++) {
            if (!isAnswerType()) {
                questionLayout.addView(SubResolveFragment.buildView(this, subjective, i));
                continue;
            }
            final Subjective.QuestionsBean question = questions.get(i);
            View row = getLayoutInflater().inflate(R.layout.item_subjective_question, questionLayout, false);
            TextView questionView = row.findViewById(R.id.question);
            TextView answerView = row.findViewById(R.id.answer);
            questionView.setText(String.format("问题%s：%s", i + 1, question.getQuestionContent()));
            // Drafts are keyed by the question's qid, not by its position in the list.
            final SubjectiveCache.AnswerBean bean = drawCache.getAnswerBeanMap().get(question.getQid());
            answerView.setText(bean == null || TextUtils.isEmpty(bean.getAnswer()) ? "点击作答" : bean.getAnswer());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current draft, or an empty string, is passed on so the answer screen
                    // starts from it.
                    SubjectiveAnswerActivity.startInstanceActivity(SubjectiveDetailActivity.this, JSON.toJSONString(question),
                            bean == null ? "" : bean.getAnswer(), true);
                }
            });
            questionLayout.addView(row);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SubjectiveAnswerActivity.answerCode && resultCode == RESULT_OK && data != null && drawCache != null) {
            int qid = data.getIntExtra("qid", 0);
            String answer = data.getStringExtra("answerString");
            // The qid and answerString extras come back from SubjectiveAnswerActivity. An empty
            // answer deletes that question's entry, so it counts as unanswered again.
            if (TextUtils.isEmpty(answer)) {
                drawCache.getAnswerBeanMap().remove(qid);
            } else {
                SubjectiveCache.AnswerBean bean = new SubjectiveCache.AnswerBean(answer, qid);
                bean.setState(1);
                drawCache.getAnswerBeanMap().put(qid, bean);
            }
            // The draft is stored at once, not only on pause, so the new answer is kept even if
            // onPause never runs.
            saveDraft();
            refreshQuestions();
        }
    }

    protected void saveDraft() {
        if (drawCache == null || isPosted) return;
        // Elapsed time is saved along with the answers so that a restored draft resumes the count.
        drawCache.setInActivityTime(inActivityTime);
        DBManager.getInstance().saveSubjectiveAnswer(this, cacheType(), categoryId(), subjective.getId(), JSON.toJSONString(drawCache));
    }

    /** The questions not answered yet; a topic is submitted only when this is empty. */
    protected int unansweredCount() {
        // Example: three questions with drafts for two of them, one of which is an empty string,
        // gives 2.
        int count = 0;
        if (subjective.getQuestions() == null) return count;
        for (Subjective.QuestionsBean question : subjective.getQuestions()) {
            SubjectiveCache.AnswerBean bean = drawCache.getAnswerBeanMap().get(question.getQid());
            if (bean == null || TextUtils.isEmpty(bean.getAnswer())) count++;
        }
        return count;
    }

    protected int postStyle() {
        return subjective.getStyle();
    }

    /** What a caller's type adds to the posted answer. */
    protected void fill(PostSubjectiveAnswer post) {
    }

    protected void postAnswer() {
        if (unansweredCount() > 0) {
            MyApplication.getMyApplication().toast(String.format("还有%s个问题未作答", unansweredCount()), Toast.LENGTH_SHORT);
            return;
        }
        // A previous submit still in flight is cancelled. Its onFailure returns early on cancel,
        // leaving the shown dialog to the new request.
        if (postAnswer != null) postAnswer.cancel();
        PostSubjectiveAnswer post = new PostSubjectiveAnswer();
        post.setRuserId(UserRouterService.getUserId());
        post.setStopicId(subjective.getId());
        post.setStyle(postStyle());
        // Seconds become whole minutes rounded down, with a floor of one: 45 or 60 seconds give 1,
        // and 150 gives 2.
        post.setCostTime(inActivityTime > 60 ? inActivityTime / 60 : 1);
        List<PostSubjectiveAnswer.AnswersBean> answers = new ArrayList<>();
        if (subjective.getQuestions() != null) for (Subjective.QuestionsBean question : subjective.getQuestions()) {
            PostSubjectiveAnswer.AnswersBean answer = new PostSubjectiveAnswer.AnswersBean();
            answer.setSquestionId(question.getQid());
            // Every question has a non-empty draft at this point, because unansweredCount returned
            // 0 above, so the map lookup finds a bean.
            answer.setAnswer(drawCache.getAnswerBeanMap().get(question.getQid()).getAnswer());
            answers.add(answer);
        }
        post.setAnswers(answers);
        // Subclasses add their own fields here, before the topic is wrapped in a one-element list.
        fill(post);
        List<PostSubjectiveAnswer> list = new ArrayList<>();
        list.add(post);
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("useTime", inActivityTime > 60 ? inActivityTime / 60 : 1);
        // Zero card or course ids are left out of the body rather than sent as 0.
        if (cardId > 0) json.put("cardId", cardId);
        if (courseId > 0) json.put("courseId", courseId);
        // topicList is sent as a JSON string nested inside the outer object, not as an array.
        json.put("topicList", JSON.toJSONString(list));
        remindDialog.show();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        postAnswer = com.sellatia.fakao.net.RestClient.getStudyApiInterface().postSubjectiveAnswerList(body);
        postAnswer.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                // An HTTP error or a non-zero code leaves isPosted false and the draft in place,
                // so the user can submit again.
                if (!response.isSuccessful() || response.body() == null) {
                    ResponseDeal.dealHttpResponse("postSubjectiveAnswerList", response.code());
                    return;
                }
                BaseResponse result = response.body();
                if (result.getCode() != 0) {
                    ResponseDeal.dealResponse(result);
                    return;
                }
                // Set before the stored draft is deleted, so no later saveDraft can restore it.
                isPosted = true;
                DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(SubjectiveDetailActivity.this, cacheType(), categoryId(), subjective.getId());
                JSONObject data = JSON.parseObject(result.getData());
                // A missing data object yields 0 for both examId and recordId.
                onPosted(data == null ? 0 : data.getIntValue("examId"), data == null ? 0 : data.getIntValue("recordId"));
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /** After a scored submit: the caller learns which topic was done, the result page opens. */
    protected void onPosted(int examId, int recordId) {
        Intent data = new Intent();
        data.putExtra("subjectiveId", subjective.getId());
        data.putExtra("recordId", recordId);
        data.putExtra("isPosted", true);
        setResult(RESULT_OK, data);
        // Special card practice returns straight to its caller. Other types go on to load the
        // scored result by examId.
        if (type == typeSpCardPractice) {
            finish();
            return;
        }
        new com.sellatia.fakao.net.AutoCreateNet(null).getSubByExamId(this, examId, false, true);
    }

    long resumedAt;

    @Override
    protected void onResume() {
        super.onResume();
        // elapsedRealtime keeps counting through wall-clock changes, so the measured span does not
        // jump if the device time is changed.
        resumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        // Only whole seconds are added. Example: resumed at 10,000 ms and paused at 34,700 ms adds
        // 24 seconds, and the 700 ms remainder is lost.
        inActivityTime += (int) ((SystemClock.elapsedRealtime() - resumedAt) / 1000);
        resumedAt = SystemClock.elapsedRealtime();
        // Saving on every pause keeps the answers and elapsed time current whenever the user
        // leaves the screen.
        saveDraft();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps a late response from reaching a destroyed activity. The callback's
        // onFailure sees the cancel and returns.
        if (postAnswer != null) postAnswer.cancel();
        super.onDestroy();
    }
}
