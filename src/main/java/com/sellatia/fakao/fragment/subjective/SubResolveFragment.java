/*
 * Builds the resolve page of one question of a subjective topic that the hosting resolve screen
 * holds. buildView is static so that other fragments can reuse the same page. It adds rows for the
 * question number and content, each reference answer and the user's answer, through add, with Html
 * parsing for the rich fields.
 */
package com.sellatia.fakao.fragment.subjective;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.subjective.SubjectiveResolveActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.fragment.BaseFragment;

import java.util.List;

/**
 * The resolve of one question of a subjective topic: the question, the reference answers and the
 * user's own answer. The topic comes from the hosting resolve screen.
 */
public class SubResolveFragment extends BaseFragment {

    public static SubResolveFragment getFragment(int position, int type) {
        SubResolveFragment fragment = new SubResolveFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a SubjectiveResolveActivity, or the cast fails.
        Subjective subjective = ((SubjectiveResolveActivity) getActivity()).getSubjective();
        return buildView(getContext(), subjective, getArguments().getInt("position"));
    }

    /** The scrolling resolve page of question position of the topic. */
    public static View buildView(Context context, Subjective subjective, int position) {
        // Inflated with no parent; the caller attaches the returned view.
        View scrollView = LayoutInflater.from(context).inflate(R.layout.fragment_sub_resolve, null);
        LinearLayout root = scrollView.findViewById(R.id.sub_resolve_root);
        // No topic, no questions or an out-of-range position gives the empty scroll page.
        if (subjective == null || subjective.getQuestions() == null || position >= subjective.getQuestions().size()) {
            return scrollView;
        }
        Subjective.QuestionsBean question = subjective.getQuestions().get(position);
        // Positions count from 0, so position 0 is headed 问题1.
        add(root, "问题" + (position + 1), 15, R.color.text_3c7bf6, true);
        add(root, Html.fromHtml(question.getQuestionContent() == null ? "" : question.getQuestionContent()), 16, R.color.text_333333, false);
        List<Subjective.QuestionsBean.AnswersBean> answers = question.getAnswers();
        if (answers != null) {
            for (int i = 0; i < answers.size(); i++) {
                // Two answers are labelled 参考答案1 and 参考答案2; a single one is just 参考答案.
                add(root, answers.size() > 1 ? "参考答案" + (i + 1) : "参考答案", 15, R.color.text_3c7bf6, true);
                // Null answer entries and null contents both show as an empty row.
                String answer = answers.get(i) == null ? null : answers.get(i).getAnswerContent();
                add(root, Html.fromHtml(answer == null ? "" : answer), 15, R.color.text_333333, false);
            }
        }
        add(root, "我的答案", 15, R.color.text_3c7bf6, true);
        // A missing or empty own answer reads 未作答.
        add(root, TextUtils.isEmpty(question.getOwnAnswer()) ? "未作答" : question.getOwnAnswer(), 15, R.color.text_333333, false);
        return scrollView;
    }

    private static void add(LinearLayout root, CharSequence s, int sp, int color, boolean bold) {
        // Uses the row container's context, since the static method has no fragment.
        TextView tv = (TextView) LayoutInflater.from(root.getContext()).inflate(R.layout.item_sub_resolve_row, root, false);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(root.getResources().getColor(color));
        // Fake bold thickens the drawn text without needing a bold font.
        tv.getPaint().setFakeBoldText(bold);
        root.addView(tv);
    }
}
