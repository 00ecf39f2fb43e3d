/*
 * Shows the question-and-answer thread for one subjective question. onCreate parses a JSON
 * Subjective from the "data" extra, fills in the title and the first reference answer, and lists
 * the user's questions through QuestionAdapter, which reads the shared subjective field directly.
 * The add-question button and the checkbox become visible only when the last user question has at
 * least one answer, so a follow-up can be posted only after the previous one has been answered.
 * Posting goes through AddQuestionDialog. Its success callback appends an entry to the same list,
 * refreshes the adapter and hides both controls again.
 */
package com.sellatia.fakao.activity.subjective;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.AddQuestionDialog;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.TitleView;

import java.util.List;

public class SubjectiveQuestionActivity extends BaseActivity {
    TitleView titleView;
    TextView title;
    TextView resolve;
    TextView checkResolve;
    CustomListView listView;
    TextView addQuestions;
    /**
     * Its checked state is read when the add-question dialog is opened and is passed into it.
     */
    CheckBox checkBox;

    Subjective subjective;

    /**
     * Created only when the subjective already has at least one user question; the post-success
     * callback refreshes it.
     */
    QuestionAdapter adapter;

    public static void startInstanceActivity(Activity activity, String data){
        Intent intent = new Intent();
        intent.setClass(activity, SubjectiveQuestionActivity.class);
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_question);

        String data = getIntent().getStringExtra("data");
        subjective = JSON.parseObject(data, Subjective.class);

        titleView = findViewById(R.id.title_view);
        title = findViewById(R.id.title);
        resolve = findViewById(R.id.resolve);
        checkResolve = findViewById(R.id.check_resolve);
        addQuestions = findViewById(R.id.add_question);
        checkBox = findViewById(R.id.checkbox);
        listView = findViewById(R.id.list);

        titleView.setTitle("答疑详情");

        SharedPreferencesUtil.clearSubjectiveCopyQuestion(this);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //设置标题
        title.setText(subjective.getContent());

        //设置解析
        if (subjective.getQuestions() != null && subjective.getQuestions().size() > 0
                && subjective.getQuestions().get(0).getAnswers() != null && subjective.getQuestions().get(0).getAnswers().size() > 0) {
            // Same guard as on the note screen: this shows the first answer of the first question,
            // or hides the view when either list is null or empty.
            resolve.setText(subjective.getQuestions().get(0).getAnswers().get(0).getAnswerContent());
        } else {
            resolve.setVisibility(View.GONE);
        }

        checkResolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data = JSON.toJSONString(subjective);
                // Opens the detail screen in question mode with the current object, which includes
                // any question appended since the screen opened.
                SubjectiveDetailActivity.startInstanceActivity(SubjectiveQuestionActivity.this, data, null, SubjectiveDetailActivity.typeQuestion);
            }
        });

        //设置列表
        if (subjective.getUserQuestions() != null && subjective.getUserQuestions().size() > 0) {
            // The adapter is attached only when the list is non-empty. With no user questions, the
            // list stays empty and the two controls keep the visibility the layout gives them.
            adapter = new QuestionAdapter();
            listView.setAdapter(adapter);

            // Only the last entry decides. For example, with three questions where the third has
            // no answers yet, both controls are hidden even though the first two were answered.
            List<Subjective.UserQuestionsBean.AnswersBean> answers = subjective.getUserQuestions().get(subjective.getUserQuestions().size() - 1).getAnswers();
            if (answers != null && answers.size() > 0) {
                checkBox.setVisibility(View.VISIBLE);
                addQuestions.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
                addQuestions.setVisibility(View.GONE);
            }
        }

        //添加问题
        addQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the dialog the inherited remindDialog, the current subjective as JSON and
                // the checkbox state; the callback receives the posted text.
                new AddQuestionDialog(SubjectiveQuestionActivity.this, remindDialog, JSON.toJSONString(subjective), checkBox.isChecked(), new AddQuestionDialog.OnPostSuccess() {
                    @Override
                    public void onSuccess(String content) {
                        // The new entry has only its content set and no answers, so getView hides
                        // its answer and comment views.
                        Subjective.UserQuestionsBean bean = new Subjective.UserQuestionsBean();
                        bean.setQuestContent(content);
                        // Appends to the same list that getCount reads, so after
                        // notifyDataSetChanged the new row appears last. Because its position is
                        // above 0, it is labelled as a follow-up.
                        subjective.getUserQuestions().add(bean);
                        adapter.notifyDataSetChanged();
                        checkBox.setVisibility(View.GONE);
                        addQuestions.setVisibility(View.GONE);
                    }
                }).show();
            }
        });
    }

    /**
     * Rows map one-to-one onto subjective.getUserQuestions() by position. getItem returns null and
     * getItemId returns 0, so row content comes only from the position inside getView.
     */
    class QuestionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return subjective.getUserQuestions().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(SubjectiveQuestionActivity.this).inflate(R.layout.item_subjective_question, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Row 0 gets the "提问" prefix and every later row gets "追问", separating the first
            // question from the follow-ups.
            String question = "";
            if (position == 0) {
                question = "提问：" + subjective.getUserQuestions().get(position).getQuestContent();
            } else {
                question = "追问：" + subjective.getUserQuestions().get(position).getQuestContent();
            }
            holder.question.setText(question);
            List<Subjective.UserQuestionsBean.AnswersBean> answers = subjective.getUserQuestions().get(position).getAnswers();
            if (answers != null && answers.size() > 0) {
                holder.comment.setVisibility(View.VISIBLE);
                holder.answer.setVisibility(View.VISIBLE);

                String answer = "";
                // Joins all answers into one text. The first becomes "name答：content" and each
                // later one is appended after a blank line as "name追答：content". For example,
                // answers from teachers A and B give "A答：x\n\nB追答：y".
                for (int i = 0; i < answers.size(); i++) {
                    if (i == 0) {
                        answer = String.format("%s答：%s", answers.get(i).getTeacherName(), answers.get(i).getAppraiseContent());
                    } else {
                        answer = String.format("%s\n\n%s追答：%s", answer, answers.get(i).getTeacherName(), answers.get(i).getAppraiseContent());
                    }
                }

                holder.answer.setText(answer);

                // An isAppraise value of 2 shows the gray "已打分" style: an icon, no background and
                // gray text. Any other value shows the "给回答打分" prompt with the saved background.
                // Each branch resets text, background, drawable and color because a recycled row
                // may still carry the other style.
                if (2 == subjective.getUserQuestions().get(position).getIsAppraise()) {
                    holder.comment.setVisibility(View.VISIBLE);
                    holder.comment.setText("已打分");
                    holder.comment.setBackground(null);
                    Drawable drawable = getResources().getDrawable(R.drawable.correct_gray_ic);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.comment.setCompoundDrawables(drawable, null, null, null);
                    holder.comment.setTextColor(ContextCompat.getColor(SubjectiveQuestionActivity.this, R.color.text_gray2_input));
                } else {
                    if (subjective.getUserQuestions().get(position).getAnswers() == null || subjective.getUserQuestions().get(position).getAnswers().size() == 0) {
                        holder.comment.setVisibility(View.GONE);
                    } else {
                        holder.comment.setText("给回答打分");
                        holder.comment.setVisibility(View.VISIBLE);
                        holder.comment.setCompoundDrawables(null, null, null, null);
                        holder.comment.setBackground(holder.commentBackground);
                        holder.comment.setTextColor(ContextCompat.getColor(SubjectiveQuestionActivity.this, R.color.white));
                    }
                }
            } else {
                // With no answers, both views are hidden so that a recycled row does not keep a
                // previous row's answer.
                holder.comment.setVisibility(View.GONE);
                holder.answer.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Caches a row's views. commentBackground keeps the comment's background from inflation so the
     * unscored style can restore it after the scored style has cleared it with
     * setBackground(null).
     */
    class ViewHolder {
        TextView question;
        TextView answer;
        TextView comment;
        Drawable commentBackground;

        public ViewHolder(View view) {
            question = (TextView) view.findViewById(R.id.question);
            answer = (TextView) view.findViewById(R.id.answer);
            comment = view.findViewById(R.id.comment);
            commentBackground = comment.getBackground();
        }
    }
}
