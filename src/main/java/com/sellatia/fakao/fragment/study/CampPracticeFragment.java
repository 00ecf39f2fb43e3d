package com.sellatia.fakao.fragment.study;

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
import com.sellatia.fakao.activity.camp.CampPracticeActivity;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.fragment.BaseFragment;

import java.util.Arrays;
import java.util.List;

/**
 * One topic of a camp card's practice, from the hosting screen's topic list: its type, title and
 * options, offered as choices with the way to the answer card; in resolve mode the options as text,
 * the answer and the resolve.
 */
public class CampPracticeFragment extends BaseFragment {

    public static final int typePractice = 1;
    public static final int typeResolve = 2;

    public static CampPracticeFragment newInstance(int position, int type) {
        CampPracticeFragment fragment = new CampPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View scrollView = inflater.inflate(R.layout.fragment_camp_practice, container, false);
        LinearLayout root = scrollView.findViewById(R.id.camp_practice_root);
        time = scrollView.findViewById(R.id.camp_practice_time);
        int position = getArguments().getInt("position");
        List<Topic> topics = ((CampPracticeActivity) getActivity()).getTopicList();
        if (topics == null || position >= topics.size()) return scrollView;
        Topic topic = topics.get(position);
        add(root, (position + 1) + "/" + topics.size() + "  " + (topic.getTypeName() == null ? "" : topic.getTypeName()), 14, R.color.text_3c7bf6);
        add(root, Html.fromHtml(topic.getTitle() == null ? "" : topic.getTitle()), 16, R.color.text_333333);
        if (getArguments().getInt("type") == typeResolve) {
            if (!TextUtils.isEmpty(topic.getItem())) add(root, topic.getItem(), 15, R.color.text_333333);
            add(root, "答案：" + (topic.getAnswer() == null ? "" : topic.getAnswer()), 15, R.color.text_3c7bf6);
            add(root, Html.fromHtml("解析：" + (topic.getResolve() == null ? "" : topic.getResolve())), 15, R.color.text_666666);
        } else {
            addChoices(root, topic, position);
            add(root, "答题卡", 15, R.color.text_3c7bf6).setOnClickListener(v -> ((CampPracticeActivity) getActivity()).showAnswerFragment());
        }
        return scrollView;
    }

    /**
     * The options (one a line; a true/false topic's are 正确 and 错误) as choices, as the other
     * papers offer them: a tap puts the option's letter into the host's answer map, the only one
     * for a single choice or a true/false topic, else added to or taken from the chosen, A to Z.
     */
    private void addChoices(LinearLayout root, Topic topic, int position) {
        CampPracticeActivity host = (CampPracticeActivity) getActivity();
        boolean single = topic.getType() == 1 || topic.getType() == 4;
        String[] items = topic.getType() == 4 ? new String[]{"正确", "错误"}
                : TextUtils.isEmpty(topic.getItem()) ? new String[0] : topic.getItem().split("\n");
        String[] labels = new String[Math.min(items.length, 26)];
        TextView[] rows = new TextView[labels.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = topic.getType() == 4 ? items[i] : String.valueOf((char) ('A' + i));
            rows[i] = add(root, items[i], 15, R.color.text_333333);
            final int index = i;
            rows[i].setOnClickListener(v -> {
                LocalDrawTopic answer = host.getLocalDrawTopic().get(topic.getId());
                if (answer == null) {
                    answer = host.createLocalDrawTopic();
                    answer.setTopicId(topic.getId());
                    answer.setTopicNum(position + 1);
                }
                List<String> old = Arrays.asList(TextUtils.isEmpty(answer.getAnswer()) ? new String[0] : answer.getAnswer().split(","));
                StringBuilder chosen = new StringBuilder();
                for (int j = 0; j < labels.length; j++) {
                    if (j == index ? single || !old.contains(labels[j]) : !single && old.contains(labels[j])) {
                        chosen.append(chosen.length() == 0 ? "" : ",").append(labels[j]);
                    }
                }
                answer.setAnswer(chosen.toString());
                host.getLocalDrawTopic().put(topic.getId(), answer);
                showChosen(rows, labels, chosen.toString());
            });
        }
        LocalDrawTopic stored = host.getLocalDrawTopic().get(topic.getId());
        showChosen(rows, labels, stored == null ? null : stored.getAnswer());
    }

    private static void showChosen(TextView[] rows, String[] labels, String answer) {
        List<String> chosen = Arrays.asList(TextUtils.isEmpty(answer) ? new String[0] : answer.split(","));
        for (int i = 0; i < rows.length; i++) {
            rows[i].setTextColor(rows[i].getResources().getColor(chosen.contains(labels[i]) ? R.color.text_3c7bf6 : R.color.text_333333));
        }
    }

    TextView time;

    /** The practice's running time, shown above the topic. */
    public void updateTimeView(String timeString) {
        if (time != null) {
            time.setText(timeString);
        }
    }

    /** A topic page holds nothing of its own to close, so back always reaches the screen. */
    public boolean interceptBackClick() {
        return false;
    }

    private TextView add(LinearLayout root, CharSequence s, int sp, int color) {
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_camp_practice_row, root, false);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(getResources().getColor(color));
        root.addView(tv);
        return tv;
    }
}
