/*
 * Shows one question from the hosting FastSubResolveActivity's Subjective, picked by the position
 * in the arguments. It shows the question text, the user's own answer and one FastSubResolveView
 * per reference answer. After layout an answer longer than three lines is cut to about three lines
 * with "...", and the arrow toggles between the full and cut text. The arrow's tag holds the
 * expanded flag that toggleExpand reads and flips.
 */
package com.sellatia.fakao.fragment.fastSub;

import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.fastSub.FastSubResolveActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.widget.FastSubResolveView;

public class FastSubResolveFragment extends BaseFragment implements View.OnClickListener {

    int position;
    TextView question;
    TextView myAnswer;
    ImageView arrow;
    LinearLayout contentView;
    TextView answer;

    Subjective subjective;
    Subjective.QuestionsBean questionsBean;

    public static FastSubResolveFragment getInstance(int position) {
        FastSubResolveFragment fragment = new FastSubResolveFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);

        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fast_sub_resolve, container, false);

        question = root.findViewById(R.id.question);
        myAnswer = root.findViewById(R.id.my_answer);
        arrow = root.findViewById(R.id.arrow);
        contentView = root.findViewById(R.id.content);
        answer = root.findViewById(R.id.answer);

        arrow.setOnClickListener(this);
        // false means collapsed. toggleExpand casts the tag to Boolean, so it must be set before
        // any click.
        arrow.setTag(false);
        position = getArguments().getInt("position", 0);
        subjective = ((FastSubResolveActivity) getActivity()).getSubjective();
        // get throws when position is outside the question list.
        questionsBean = subjective.getQuestions().get(position);
        question.setText(questionsBean.getQuestionContent());
        myAnswer.setText(questionsBean.getOwnAnswer());
        // The check is posted so it runs after layout; before layout the TextView has no Layout
        // and its line count is 0.
        myAnswer.post(new Runnable() {
            @Override
            public void run() {
                // With three lines or fewer the arrow is hidden, so the text can never be toggled.
                if (myAnswer.getLineCount() <= 3) {
                    arrow.setVisibility(View.GONE);
                } else {
                    collsString(myAnswer);
                }
            }
        });
        initView();

        return root;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.arrow) {
            toggleExpand(myAnswer, questionsBean.getOwnAnswer());
        }
    }

    private void initView() {
        for (int i = 0; i < questionsBean.getAnswers().size(); i ++) {
            // The index is passed only when there are several answers; a single answer gets -1.
            FastSubResolveView view = new FastSubResolveView(getActivity(), questionsBean.getAnswers().get(i), questionsBean.getAnswers().size() > 1 ? i : -1);
            contentView.addView(view);
        }
    }

    private void collsString(TextView textView) {
        Layout layout = textView.getLayout();

        // getLineEnd(2) is the character offset just past the third line, since lines count from
        // 0. Dropping two more characters makes room for the "...". Example: if the third line
        // ends at offset 90, characters 0-87 are kept.
        int line = layout.getLineEnd(2);
        CharSequence charSequence = textView.getText().subSequence(0, line - 2);
        StringBuilder sb = new StringBuilder();
        sb.append(charSequence);
        sb.append("...");
        textView.setText(sb.toString());
    }

    private void toggleExpand(TextView view, String text) {
        // true means expanded. The text is cut again from the full text currently shown. Otherwise
        // the full answer is restored from questionsBean, because the TextView then holds only the
        // cut copy.
        if ((Boolean) arrow.getTag()) {
            collsString(view);
            arrow.setImageResource(R.drawable.arrow_down);
        } else {
            view.setText(text);
            arrow.setImageResource(R.drawable.arrow_up);
        }
        arrow.setTag(!(Boolean) arrow.getTag());
    }
}
