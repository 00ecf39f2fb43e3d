/*
 * Shows the question at one position of the subjective held by the host BaseSubTestActivity, with
 * the reader's cached answer to that question beneath it. When an answer exists, the question's
 * scroll area is capped to about four lines' height; without one, it wraps its content.
 * refreshAnswer can be called again after the answer changes. A view-mode broadcast only resizes
 * the text.
 */
package com.sellatia.fakao.fragment.subjective;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellatia.Constant;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.subjective.BaseSubTestActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.TopicPropertiesUtil;

public class SubjectiveQuestionContentFragment extends Fragment {
    TextView content;
    TextView myAnswer;

    NestedScrollView nestedScrollView;
    NestedScrollView answerScroll;
    /**
     * The host activity. Every question and answer is read from it, so the fragment must sit in a
     * BaseSubTestActivity.
     */
    BaseSubTestActivity context;
    int position;
    View line;
    /**
     * Only the index is stored; the question itself is looked up from the host activity in
     * onCreateView.
     */
    public static SubjectiveQuestionContentFragment getInstance(int position){
        SubjectiveQuestionContentFragment subjectiveQuestionContentFragment = new SubjectiveQuestionContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        subjectiveQuestionContentFragment.setArguments(bundle);
        return subjectiveQuestionContentFragment;
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subjective_question_content,container,false);
        // The cast fails for any host that is not a BaseSubTestActivity.
        context=((BaseSubTestActivity)getActivity());
        content = view.findViewById(R.id.content);
        line = view.findViewById(R.id.line);
        myAnswer = view.findViewById(R.id.answer);
        nestedScrollView = view.findViewById(R.id.scroll);
        answerScroll = view.findViewById(R.id.answer_scroll);
        position=getArguments().getInt("position");
        // The starting text sizes are kept as tags before TopicPropertiesUtil.resizeText runs in
        // initNightMode.
        content.setTag(content.getTextSize());
        myAnswer.setTag(myAnswer.getTextSize());
        Subjective.QuestionsBean questionsBean = context.getSubjectiveBean().getQuestions().get(position);
        content.setText(questionsBean.getQuestionContent());
        initNightMode();
        refreshAnswer();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        return view;
    }
    /**
     * Does nothing until onCreateView has set context, or once the fragment is detached. Nested
     * scrolling is turned off first and turned back on only if the question area gets capped.
     */
    public void refreshAnswer(){
        if(context!=null&&!isDetached()) {
            nestedScrollView.setNestedScrollingEnabled(false);
            Subjective.QuestionsBean questionsBean = context.getSubjectiveBean().getQuestions().get(position);
            SubjectiveCache.AnswerBean answerBean = context.getDrawCache().getAnswerBeanMap().get(questionsBean.getQid());
            // An answer counts only when it is non-empty; otherwise the divider is hidden and the
            // height reset.
            if (answerBean != null && !TextUtils.isEmpty(answerBean.getAnswer())) {
                line.setVisibility(View.VISIBLE);
                // Posted because the line count and height are only known after the text has been
                // laid out.
                content.post(new Runnable() {
                    @Override
                    public void run() {
                        if (content.getLineCount() > 4) {
                            ViewGroup.LayoutParams layoutParams = nestedScrollView.getLayoutParams();
                            // Gives the height of four average lines: for example, 10 lines laid
                            // out at 400 px give 400 * 4 / 10 = 160 px. With four lines or fewer,
                            // the height is left alone.
                            layoutParams.height = content.getHeight() * 4 / content.getLineCount();
                            MyLog.d("zch","height="+layoutParams.height);
                            nestedScrollView.setLayoutParams(layoutParams);
                            nestedScrollView.setNestedScrollingEnabled(true);
                        }
                    }
                });


                myAnswer.setText(answerBean.getAnswer());
            } else {
                line.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = nestedScrollView.getLayoutParams();
                // Resetting to WRAP_CONTENT undoes a cap left by an earlier call.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                nestedScrollView.setLayoutParams(layoutParams);
                myAnswer.setText(null);
            }
            nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    MyLog.d("zch", "p=" + position);
                    // While the question area can still scroll either way, ancestors are asked not
                    // to take the touch, so the drag scrolls the question. Returning false lets
                    // the scroll view handle the event as usual.
                    nestedScrollView.requestDisallowInterceptTouchEvent(nestedScrollView.canScrollVertically(1)
                            || nestedScrollView.canScrollVertically(-1));
                    return false;
                }
            });
        }
    }
    /**
     * Registered in onCreateView and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_VIEW_MODE_CHANGE.equals(intent.getAction())) {
                initNightMode();
            }
        }
    };

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * No colors are set here; only the question and answer text views are resized.
     */
    private void initNightMode() {
        TopicPropertiesUtil.resizeText(getActivity(),content,myAnswer);
    }
}
