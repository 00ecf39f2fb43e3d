/*
 * Draws the answer card for the law memory practice host as a grid with one numbered cell per
 * topic, coloured by answer state. Tapping a cell asks the host to jump to that topic, and the
 * commit button asks it to submit the paper. In practice mode a cell turns blue once every blank
 * of its draft answer is filled; in other modes a correct topic is shown in blue and a topic the
 * host's isAllAnsweredResolve accepts is shown in red. Timer text arrives through updateTimeView,
 * and onResume redraws the grid so that answers typed on topic pages show up.
 */
package com.sellatia.fakao.fragment.study;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.LawMemoryPracticeActivity;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.LawTools;

import java.util.List;

public class LawAnswerFragment extends BaseFragment {
    private TextView time;
    private GridView gridView;
    private Button commit;

    int type;
    LawTools lawTools;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_law_answer,container,false);
        // The type is read once at view creation; the host must be LawMemoryPracticeActivity or
        // the cast throws.
        type = ((LawMemoryPracticeActivity) getActivity()).getType();
        time = view.findViewById(R.id.time);
        gridView = view.findViewById(R.id.grid_view);
        commit = view.findViewById(R.id.commit);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((LawMemoryPracticeActivity) getActivity()).showNextPage(position);
            }
        });
        adapter = new AnswerAdapter();
        gridView.setAdapter(adapter);

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LawMemoryPracticeActivity) getActivity()).submitPaper();
            }
        });

        // Only practice mode has a countdown and a submit step, so both are hidden in every other
        // mode.
        if (type != LawMemoryPracticeActivity.typePractice) {
            time.setVisibility(View.GONE);
            commit.setVisibility(View.GONE);
        }
        lawTools = new LawTools(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        // getView reads the host's draft map each time it runs, so this refresh is what picks up
        // answers typed since the card was last shown.
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (lawTools!=null) {
            lawTools.cancel();
        }
        super.onDestroy();
    }

    /**
     * Does nothing until onCreateView has bound the time view.
     */
    public void updateTimeView(String time) {
        if (this.time!=null) {
            this.time.setText(time);
        }
    }


    AnswerAdapter adapter;


    /**
     * Returns true only when each blank named by correctAnswer has a non-empty entry in the JSON
     * answer array, counting blanks by splitting on '|'. For 'a|b|c', ['x','','y'] fails at index
     * 1, ['x','y'] fails at index 2, and ['x','y','z','w'] passes because extra entries are
     * ignored. An empty or null answer returns false at once.
     */
    private boolean isAllAnswered(String answer, String correctAnswer) {
        if (TextUtils.isEmpty(answer)) {
            return false;
        }
        List<String> myAnswer = JSON.parseArray(answer, String.class);
        String[] correct = correctAnswer.split("\\|");
        for (int i = 0; i< correct.length; i++) {
            if (i >= myAnswer.size() || TextUtils.isEmpty(myAnswer.get(i))) {
                return false;
            }
        }
        return true;
    }

    public class AnswerAdapter extends BaseAdapter {

        private List<Topic> topicList;

        {
            // The instance initializer runs when onCreateView builds the adapter, so it captures
            // the host's topic list once; later notifyDataSetChanged calls draw from that same
            // list object.
            topicList = ((LawMemoryPracticeActivity)getActivity()).getTopicList();
        }

        @Override
        public int getCount() {
            // A null list yields zero cells, so the grid never calls getItem or getView against
            // it.
            return topicList==null?0:topicList.size();
        }

        @Override
        public Object getItem(int position) {

            return topicList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (ViewHolder)convertView.getTag();
            } else {
                convertView = View.inflate(getActivity(), R.layout.answer_grid_item_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.relativeLayout = convertView.findViewById(R.id.content);
                viewHolder.topicNumber = convertView.findViewById(R.id.topic_number);

                convertView.setTag(viewHolder);
            }
            viewHolder.topicNumber.setText(String.valueOf(position + 1));
            Topic topic = topicList.get(position);
            // This is null when the host's map holds no draft for the topic.
            LocalDrawTopic localDrawTopic = ((LawMemoryPracticeActivity)getActivity()).getLocalDrawTopicMap().get(topic.getId());

            // The cell is reset to the neutral look first, because recycled cells keep the colours
            // of the topic they showed before and only the branches below set a highlight.
            viewHolder.topicNumber.setBackgroundResource(R.drawable.shape_answer_item_n);
            viewHolder.topicNumber.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_dark));

            if (type == LawMemoryPracticeActivity.typePractice) {
                if (localDrawTopic!=null && isAllAnswered(localDrawTopic.getAnswer(), topic.correctAnswer)) {
                    viewHolder.topicNumber.setBackgroundResource(R.drawable.shape_round2_text_blue);
                    viewHolder.topicNumber.setTextColor(Color.WHITE);
                }
            } else {
                // isCorrect == 1 is checked before the answered check, so a correct topic is never
                // painted red.
                if (topic.isCorrect == 1) {
                    viewHolder.topicNumber.setBackgroundResource(R.drawable.shape_round2_bluefc);
                    viewHolder.topicNumber.setTextColor(getResources().getColor(R.color.text_blue));
                } else if (LawMemoryPracticeActivity.isAllAnsweredResolve(topic.userAnswer,topic.correctAnswer)) {
                    viewHolder.topicNumber.setBackgroundResource(R.drawable.shape_round2_red5e);
                    viewHolder.topicNumber.setTextColor(getResources().getColor(R.color.red3c));
                }
            }
            return convertView;
        }

        private class ViewHolder {
            TextView topicNumber;
            RelativeLayout relativeLayout;
        }
    }
}
