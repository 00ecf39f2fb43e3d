/*
 * Groups the plan cards stored under key 1 of ProjectInfo's card-list map by day and shows them in
 * an ExpandableListView: one group per day, in ascending order, with that day's cards as children.
 * setData rebuilds cardMap, a LongSparseArray from day to cards, and then calls
 * notifyDataSetChanged. This class overrides that method to rebuild mapKey, the sorted list of
 * days that turns a group position into a day key. Every group lookup goes through mapKey and then
 * cardMap, so the two are always rebuilt together. Tapping a child opens it through the hosting
 * CourseDetailActivity.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CourseDetailActivity;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.PlanCard;
import com.sellatia.fakao.entry.ProjectInfo;
import com.sellatia.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProjectUndoAdapter extends BaseExpandableListAdapter {

        Context context;
        /**
         * Maps a day key to that day's cards, in the order they appear in the source list.
         */
        private LongSparseArray<List<PlanCard>> cardMap;
        /**
         * Sorted day keys; index i holds the key of group i.
         */
        private List<Long> mapKey;

        public ProjectUndoAdapter(Context context, ProjectInfo projectInfo){
            this.context=context;
            // Builds both cardMap and mapKey before the first layout, because setData ends in
            // notifyDataSetChanged.
            setData(projectInfo);
        }

        public void setData(ProjectInfo projectInfo){

            List<PlanCard> cardList=projectInfo.getCardListMap().get(1);
            cardMap=new LongSparseArray<>();

            for(PlanCard card:cardList){

                // Appends to the day's existing list or starts a new one, e.g. cards on days A, B,
                // A give two groups: A with two cards and B with one.
                List<PlanCard> cards=cardMap.get(card.getDay());
                if(cards==null){

                    cards=new ArrayList<>();

                }

                cards.add(card);

                // Needed for a new list; for an existing list it stores the same list again.
                cardMap.put(card.getDay(),cards);

            }

            notifyDataSetChanged();

        }


    @Override
    public void notifyDataSetChanged() {

          // Keys are rebuilt before calling super so that, when the list view re-queries counts
          // and views, mapKey already matches cardMap. Any caller of notifyDataSetChanged gets
          // this too.
          refreshKeyMap();
        super.notifyDataSetChanged();
    }

    private void refreshKeyMap(){

        mapKey=new ArrayList<>();
        for(int i=0;i<cardMap.size();i++){
            mapKey.add(cardMap.keyAt(i));
        }

        Collections.sort(mapKey, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                return o1.compareTo(o2);
            }
        });
    }

        @Override
        public int getGroupCount() {
            return cardMap.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return cardMap.get(mapKey.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return cardMap.get(mapKey.get(groupPosition)).get(childPosition);
        }

        public PlanCard getItem(int groupPosition, int childPosition) {
            return cardMap.get(mapKey.get(groupPosition)).get(childPosition);
        }


        @Override
        public long getGroupId(int groupPosition) {
            // Uses the day key as the group id, so a day keeps its id when other days are added or
            // removed, which matches hasStableIds.
            return mapKey.get(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            GroupHolder holder;
            if (convertView != null) {
                holder = (GroupHolder) convertView.getTag();
            } else {
                convertView= LayoutInflater.from(context).inflate(R.layout.project_undo_card_item_layout, parent, false);
                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            }

            // The first group hides its top line and the last group hides its bottom line while
            // collapsed, so the line stops at the first and last day. Once the last group expands,
            // its bottom line shows and leads into its children.
            if(groupPosition==0){
                holder.topLine.setVisibility(View.INVISIBLE);
            }else{
                holder.topLine.setVisibility(View.VISIBLE);
            }

            if(groupPosition==getGroupCount()-1 && !isExpanded){
                holder.bottomLine.setVisibility(View.INVISIBLE);
            }else{
                holder.bottomLine.setVisibility(View.VISIBLE);
            }

            if(isExpanded){

                holder.collsHint.setText("收起");
                holder.arrow.setImageResource(R.drawable.arrow_up);

            }else{
                holder.collsHint.setText("展开");
                holder.arrow.setImageResource(R.drawable.arrow_down);
            }

            // Formats the day key with DateUtil as month-day text.
            holder.date.setText(DateUtil.getDateString(mapKey.get(groupPosition),"MM-dd"));

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ChildViewHolder holder;
            if (convertView != null) {
                holder = (ChildViewHolder) convertView.getTag();
            } else {
                convertView= LayoutInflater.from(context).inflate(R.layout.project_card_item_layout, parent, false);
                holder = new ChildViewHolder(convertView);
                convertView.setTag(holder);
            }

            // This row layout is shared with the flat card list; here its blank spacer is always
            // hidden.
            holder.blank.setVisibility(View.GONE);

            PlanCard card=cardMap.get(mapKey.get(groupPosition)).get(childPosition);

            holder.cardName.setText(card.getName());
            holder.cardTime.setText(String.format("%s:00", card.getStudyTime()));
            holder.cardTime2.setText(String.format("%s:00",card.getStudyTime()));

            if(card.getStatus()== Card.doneStudy){//已学习

                holder.status.setText("已学习");
                holder.status.setTextColor(ContextCompat.getColor(context,R.color.text_blue2));
                holder.statusIc.setImageResource(R.drawable.study_done);

            }else if(card.isSpCard()) {//主观题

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


            // A new listener is set on every bind so it always refers to the card this recycled
            // row now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Subjective cards go to the subjective exam with special type 3 whatever
                    // their status. Other cards open only when their status is above 1, and the
                    // rest show a start-study error toast. The context has to be a
                    // CourseDetailActivity or the cast throws.
                    if(card.isSpCard()){//主观题

                        Card tocard=new Card();
                        tocard.setId(card.getCardId());
                        tocard.setStatus(card.getStatus());
                        tocard.setSpecialType(3);

                        ((CourseDetailActivity) context).getSubjectiveExam(tocard);//跳转主观题

                    }else if(card.getStatus()>1){

                        Card tocard=new Card();
                        tocard.setId(card.getCardId());
                        tocard.setStatus(card.getStatus());

                        ((CourseDetailActivity) context).getCardInfo(tocard,true);

                    }else{

                        MyApplication.getMyApplication().toast(R.string.start_study_card_error,0);

                    }



                }
            });


            // The end spot appears only under the very last card of the last day.
            if(isLastChild && groupPosition==getGroupCount()-1){
                holder.spot.setVisibility(View.VISIBLE);
            }else{
                holder.spot.setVisibility(View.GONE);
            }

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

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows report themselves as not selectable; taps are handled by the row's own click
            // listener set in getChildView.
            return false;
        }

        class GroupHolder {
            View topLine;
            View bottomLine;
            View blank;
            TextView date;
            TextView collsHint;
            ImageView arrow;

            public GroupHolder(View convertView){
                topLine = convertView.findViewById(R.id.top_line);
                bottomLine =convertView.findViewById(R.id.bottom_line);
                blank =convertView.findViewById(R.id.blank);
                date =convertView.findViewById(R.id.date);
                collsHint =convertView.findViewById(R.id.colls_hint);
                arrow =convertView.findViewById(R.id.arrow);
            }

        }

        class ChildViewHolder {

            View blank;
            TextView cardName;
            TextView cardTime;
            TextView status;
            ImageView statusIc;
            View spot;
            View lineLayout;
            View fast;
            TextView cardTime2;

            /**
             * Makes the line layout visible once at creation. Nothing else changes it, so it stays
             * visible on recycled rows.
             */
            public ChildViewHolder( View convertView){
                lineLayout=convertView.findViewById(R.id.line_layout);
                cardName=convertView.findViewById(R.id.card_name);
                cardTime =convertView.findViewById(R.id.card_time);
                status =convertView.findViewById(R.id.status);
                statusIc =convertView.findViewById(R.id.status_ic);
                blank=convertView.findViewById(R.id.blank);
                spot =convertView.findViewById(R.id.spot);
                lineLayout.setVisibility(View.VISIBLE);

                fast=convertView.findViewById(R.id.fast);
                cardTime2=convertView.findViewById(R.id.card_time2);

            }

        }

}
