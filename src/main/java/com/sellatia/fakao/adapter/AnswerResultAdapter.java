/*
 * Fills a result grid with one cell per topic, labelled with the topic's own number rather than
 * its position. Each cell starts in the unanswered style. It switches to the right or wrong style
 * when the topic has a userAnswer, which TopicPropertiesUtil judges against correctAnswer. A note
 * icon shows only when the topic's flag is 2, and cell state is read from the Topic objects alone.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.util.TopicPropertiesUtil;

import java.util.List;
import java.util.Map;

public class AnswerResultAdapter extends BaseAdapter {
    private Context context;
    private Map<Integer, LocalDrawTopic> localMap ;
    private List<Topic> topicList;
    int baseCount;

    public AnswerResultAdapter(Context context, List<Topic> topicList, Map<Integer, LocalDrawTopic> localMap,
                               int baseCount){
        this.context = context;
        this.topicList = topicList;
        this.localMap = localMap;
        this.baseCount = baseCount;
    }
    @Override
    public int getCount() {
        return topicList.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.answer_grid_item_layout_practice,null);
            holder = new ViewHolder();
            holder.relativeLayout = view
                    .findViewById(R.id.content);
            holder.topicNumber = view.findViewById(R.id.topic_number);
            holder.note = view.findViewById(R.id.note);
            view.setTag(holder);
        }

        Topic topic = topicList.get(i);
        // Labels by topic.getNumber(), so a list holding topics numbered 3 and 7 shows 3 and 7,
        // not 1 and 2.
        holder.topicNumber.setText(String.format("%s", topic.getNumber()));
        LocalDrawTopic localDrawTopic = localMap.get(topic.getId());

        if(topic.flag == 2){
            holder.note.setVisibility(View.VISIBLE);
        }else {
            holder.note.setVisibility(View.INVISIBLE);
        }

        // Defaults are reset on each bind because the view may be recycled from a cell that was
        // marked right or wrong.
        holder.topicNumber.setBackgroundResource(R.drawable.dn_shape_round20_grayee_d2e);
        holder.topicNumber.setTextColor(context.getResources().getColor(R.color.dn_dark333_d60));
        // Without a userAnswer the cell keeps the unanswered defaults; otherwise
        // checkAnswerIsRight picks between the right and wrong backgrounds, both with the same
        // text colour.
        if (!TextUtils.isEmpty(topic.userAnswer)) {
            if(TopicPropertiesUtil.checkAnswerIsRight(topic.correctAnswer, topic.userAnswer)){
                holder.topicNumber.setBackgroundResource(R.drawable.dn_shape_round20_bluebf6_bluec9);
                holder.topicNumber.setTextColor(context.getResources().getColor(R.color.dn_white_d11));
            }else {
                holder.topicNumber.setBackgroundResource(R.drawable.dn_shape_round20_red3e_red20);
                holder.topicNumber.setTextColor(context.getResources().getColor(R.color.dn_white_d11));
            }

        }
        return view;
    }
    private class ViewHolder{
        RelativeLayout relativeLayout;
        TextView topicNumber;
        ImageView note;
    }
}
