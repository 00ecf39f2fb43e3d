/*
 * Shows the flat list of plan cards stored under key 0 of ProjectInfo's card-list map as rows with
 * a name, a study hour and a study status. setData swaps in a new ProjectInfo and redraws.
 * getCount, getItem and getView all read that same list, so it has to be present whenever the list
 * view asks for rows.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.PlanCard;
import com.sellatia.fakao.entry.ProjectInfo;

public class ProjectAdapter extends BaseAdapter {

    private Context  context;
    private ProjectInfo projectInfo;

    public ProjectAdapter(Context context,ProjectInfo projectInfo){
        this.context=context;
        this.projectInfo=projectInfo;
    }

    public  void setData(ProjectInfo projectInfo){
        this.projectInfo=projectInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reads the list under key 0 on every call instead of caching it.
        return projectInfo.getCardListMap().get(0).size();
    }

    @Override
    public PlanCard getItem(int position) {
        return projectInfo.getCardListMap().get(0).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.project_card_item_layout, parent, false);
            holder = new ViewHolder();
            holder.blank=convertView.findViewById(R.id.blank);
            holder.cardName=convertView.findViewById(R.id.card_name);
            holder.cardTime=convertView.findViewById(R.id.card_time);
            holder.status=convertView.findViewById(R.id.status);
            holder.statusIc=convertView.findViewById(R.id.status_ic);
            holder.fast=convertView.findViewById(R.id.fast);
            holder.cardTime2=convertView.findViewById(R.id.card_time2);
            convertView.setTag(holder);
        }

        // Only the first row shows the blank spacer view.
        if(position==0){
            holder.blank.setVisibility(View.VISIBLE);
        }else{
            holder.blank.setVisibility(View.GONE);
        }

        PlanCard card=projectInfo.getCardListMap().get(0).get(position);

        holder.cardName.setText(card.getName());
        // Study time is shown as a whole hour, e.g. 9 becomes "9:00". Both time views get the same
        // text because only one of them is visible in a row.
        holder.cardTime.setText(String.format("%s:00",card.getStudyTime()));
        holder.cardTime2.setText(String.format("%s:00",card.getStudyTime()));

        // Order matters. A done card shows as studied first. A subjective card that is not done
        // always shows as not studied, even if its status is locked or studying. Then come locked
        // and studying, and everything else shows as not studied.
        if(card.getStatus()== Card.doneStudy){//已学习

            holder.status.setText("已学习");
            holder.status.setTextColor(ContextCompat.getColor(context,R.color.text_blue2));
            holder.statusIc.setImageResource(R.drawable.study_done);

        }else if(card.isSpCard()){//主观题

            holder.status.setText("未学习");
            holder.status.setTextColor(ContextCompat.getColor(context,R.color.text_dark));
            holder.statusIc.setImageResource(R.drawable.study_undo);

        }else if(card.getStatus()==Card.locked){//未解锁

            holder.status.setText("未解锁");
            holder.status.setTextColor(ContextCompat.getColor(context,R.color.gray999999));
            holder.statusIc.setImageResource(R.drawable.study_lock);

        }else if(card.getStatus()==Card.studying){//正学习

            holder.status.setText("正学习");
            holder.status.setTextColor(ContextCompat.getColor(context,R.color.text_blue3));
            holder.statusIc.setImageResource(R.drawable.study_ing);

        }else{

            holder.status.setText("未学习");
            holder.status.setTextColor(ContextCompat.getColor(context,R.color.text_dark));
            holder.statusIc.setImageResource(R.drawable.study_undo);

        }


        // Subjective cards show the second time view and the fast marker in place of the first
        // time view.
        if(card.isSpCard()){
            holder.cardTime.setVisibility(View.GONE);
            holder.cardTime2.setVisibility(View.VISIBLE);
            holder.fast.setVisibility(View.VISIBLE);
        }else{
            holder.cardTime.setVisibility(View.VISIBLE);
            holder.cardTime2.setVisibility(View.GONE);
            holder.fast.setVisibility(View.GONE);
        }

        return convertView;
    }

     /**
      * Kept in the row's tag so recycled rows skip the findViewById lookups.
      */
     static class ViewHolder{

        View blank;
        TextView cardName;
        TextView cardTime;
        TextView status;
        ImageView statusIc;
        View fast;
        TextView cardTime2;

    }
}
