/*
 * Shows one topic the user asked a question about, picked by the "type" extra that one of the two
 * start methods sets together with a serialized Topic or Subjective. onCreate binds the views and
 * then fills them from whichever object the type names. An objective topic shows its title,
 * correct answer and resolve. A subjective one shows its content and hides the answer and resolve
 * views. In both cases only the first user question and its first reply are shown, with a
 * pending-reply placeholder when there is no reply.
 */
package com.sellatia.fakao.activity.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.entry.TopicQuestionItem;
import com.sellatia.fakao.widget.TitleView;

/**
 * The topic a question was asked about: an objective topic (typeTopic) with its key, resolve and the question with its
 * reply, or a subjective one (typeSub) with the question and its reply. The two types also tell the collection broadcasts apart.
 */
public class TopicQuestionDetailActivity extends BaseActivity {
    /**
     * Values of the "type" extra. Any value other than typeSub, including a missing extra, is read
     * as typeTopic.
     */
    public static final int typeTopic = 1;
    public static final int typeSub = 2;

    TitleView titleView;
    TextView content, answer, resolve, reply;

    public static void startInstanceActivity(Activity activity, Topic topic) {
        Intent intent = new Intent(activity, TopicQuestionDetailActivity.class);
        intent.putExtra("type", typeTopic);
        intent.putExtra("topic", topic);
        activity.startActivity(intent);
    }

    public static void startInstanceActivity(Activity activity, Subjective subjective) {
        Intent intent = new Intent(activity, TopicQuestionDetailActivity.class);
        intent.putExtra("type", typeSub);
        intent.putExtra("subjective", subjective);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_question_detail);
        titleView = findViewById(R.id.title_view);
        content = findViewById(R.id.content);
        answer = findViewById(R.id.answer);
        resolve = findViewById(R.id.resolve);
        reply = findViewById(R.id.reply);
        titleView.setTitle("题目详情");
        titleView.setBackListener(v -> onBackPressed());

        // A missing "type" defaults to typeTopic. So an intent with neither a type nor a "topic"
        // extra reaches the Topic branch and leaves every view empty.
        if (getIntent().getIntExtra("type", typeTopic) == typeSub) {
            Subjective subjective = (Subjective) getIntent().getSerializableExtra("subjective");
            if (subjective != null) content.setText(html(subjective.getContent()));
            // the user's question on the subjective, with the teacher's reply
            if (subjective != null && subjective.getUserQuestions() != null && !subjective.getUserQuestions().isEmpty()) {
                Subjective.UserQuestionsBean asked = subjective.getUserQuestions().get(0);
                // For subjectives the reply is the appraise content of the first answer. A null or
                // empty answer list prints the pending-reply text instead.
                reply.setText(String.format("提问：%s\n回答：%s", asked.getQuestContent(), asked.getAnswers() == null
                        || asked.getAnswers().isEmpty() ? "待回复" : asked.getAnswers().get(0).getAppraiseContent()));
            }
            // A subjective has no single correct answer or resolve on this screen, so both views
            // are hidden rather than left blank.
            answer.setVisibility(View.GONE);
            resolve.setVisibility(View.GONE);
        } else {
            Topic topic = (Topic) getIntent().getSerializableExtra("topic");
            if (topic != null) {
                content.setText(html(topic.getTitle()));
                // A null answer prints as an empty string, so the label never shows the word null.
                answer.setText(String.format("正确答案：%s", topic.getAnswer() == null ? "" : topic.getAnswer()));
                resolve.setText(html(topic.getResolve()));
                // the user's question on the topic, with the teacher's reply
                if (topic.getQuestions() != null && !topic.getQuestions().isEmpty()) {
                    TopicQuestionItem asked = topic.getQuestions().get(0);
                    reply.setText(String.format("提问：%s\n回答：%s", asked.getQuestionContent(),
                            TextUtils.isEmpty(asked.getAnswerContent()) ? "待回复" : asked.getAnswerContent()));
                }
            }
        }
    }

    /**
     * Null or empty text returns an empty string without calling Html.fromHtml, so a missing
     * title, content or resolve shows as blank.
     */
    private static CharSequence html(String text) {
        return TextUtils.isEmpty(text) ? "" : Html.fromHtml(text);
    }
}
