/*
 * Fills an answer-sheet grid with one numbered cell per topic, numbered from 1 by position. Inside
 * PracticeActivity a cell is marked answered when the activity's local record for that topic holds
 * a non-empty answer. In any other host the topic's own userAnswer is checked against
 * correctAnswer with TopicPropertiesUtil, and the cell is marked right or wrong. A note icon
 * appears when the local record's note or the topic's flag equals 2. The local record comes from
 * the host activity's map, keyed by topic id, so the result depends on which Context the adapter
 * was given.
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
import com.sellatia.fakao.activity.study.PracticeActivity;
import com.sellatia.fakao.activity.study.ResolveActivity;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.util.TopicPropertiesUtil;

import java.util.List;
import java.util.Map;

public class AnswerAdapter extends BaseAdapter {
    private Context context;
    private List<Topic> topicList;

    public AnswerAdapter(Context context, List<Topic> list ){
        this.context = context;
        this.topicList = list;
    }
    @Override
    public int getCount() {
        return topicList.size();
    }

    @Override
    public Object getItem(int i) {
        return topicList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.answer_grid_item_layout_practice,null);
            holder = new ViewHolder();
            holder.relativeLayout = convertView
                    .findViewById(R.id.content);
            holder.topicNumber = convertView.findViewById(R.id.topic_number);
            holder.note = convertView.findViewById(R.id.note);
            convertView.setTag(holder);
        }
        holder.topicNumber.setText("" + (i + 1));
        Topic topic = topicList.get(i);
        // Stays null when the host is neither PracticeActivity nor ResolveActivity, or when the
        // map has no entry for this topic id; later checks treat null as no local answer and no
        // local note.
        LocalDrawTopic localDrawTopic = null;
        if(context instanceof PracticeActivity){
            Map<Integer, LocalDrawTopic> localDrawTopicMap = ((PracticeActivity) context).getLocalDrawTopicMap();
            localDrawTopic = localDrawTopicMap.get(topic.getId());
        }else if(context instanceof ResolveActivity){
            Map<Integer, LocalDrawTopic> localDrawTopicMap = ((ResolveActivity) context).getLocalDrawTopicMap();
            localDrawTopic = localDrawTopicMap.get(topic.getId());
        }


        // Reset to the unanswered style on every bind because convertView may be a recycled cell
        // still showing another topic's state.
        holder.topicNumber.setBackgroundResource(R.drawable.dn_shape_round20_grayee_d2e);
        holder.topicNumber.setTextColor(context.getResources().getColor(R.color.dn_dark333_d60));
        if (context instanceof PracticeActivity){
            if (localDrawTopic != null && !TextUtils.isEmpty(localDrawTopic.getAnswer())) {

                holder.topicNumber.setBackgroundResource(R.drawable.dn_shape_round20_blueff_d2e);
                holder.topicNumber.setTextColor(context.getResources().getColor(R.color.dn_bluef6_bluec9));

            }
        }else {
            // Reached for any host other than PracticeActivity; an empty userAnswer leaves the
            // unanswered style set above.
            if (!TextUtils.isEmpty(topic.userAnswer)) {
                if(TopicPropertiesUtil.checkAnswerIsRight(topic.correctAnswer, topic.userAnswer)){
                    holder.topicNumber.setBackgroundResource(R.drawable.dn_shape_round20_bluebf6_bluec9);
                    holder.topicNumber.setTextColor(context.getResources().getColor(R.color.dn_white_d11));
                }else {
                    holder.topicNumber.setBackgroundResource(R.drawable.dn_shape_round20_red3e_red20);
                    holder.topicNumber.setTextColor(context.getResources().getColor(R.color.dn_white_d11));

                }
            }
        }

        if((localDrawTopic != null && localDrawTopic.getNote() == 2) || topic.flag == 2){
            holder.note.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the icon's space in the cell layout.
            holder.note.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
    private class ViewHolder{
        RelativeLayout relativeLayout;
        TextView topicNumber;
        ImageView note;
    }
}
