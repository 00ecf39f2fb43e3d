/*
 * Feeds an ExpandableListView with practice categories for one volume at a time. Groups are the
 * categories in volumeList at index curVolume. Children are either a group's subjective M types or
 * its child categories, depending on whether title equals subTag. Callers swap the data with
 * setVolumeList and switch volume and mode with setCurVolume, and both redraw the list. Group rows
 * bind a Glide-loaded logo, a done/total count and a five-icon degree bar. Tapping a group's count
 * calls getTopicFor, which checks login and topic count before asking AutoCreateNet for practice
 * topics.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;

import java.util.List;

public class PracticeAdapter extends BaseExpandableListAdapter {

    /**
     * Outer index is the volume and the inner list holds that volume's top-level categories; only
     * the list at curVolume is read.
     */
    private List<List<Category>> volumeList;

    private Context context;
    private ExpandableListView listView;
    /**
     * Index into volumeList chosen by setCurVolume; it starts at 0.
     */
    private int curVolume;
    /**
     * When title matches this tag, ignoring case, the adapter runs in subjective mode: children
     * come from getSubjectiveMTypeList, counts use the subjective topic number, and the degree bar
     * and count icons are hidden.
     */
    public static final String subTag="主观题";
    /**
     * Mode selector compared against subTag; it stays null until setCurVolume is called, which
     * leaves the adapter in non-subjective mode.
     */
    String title;


    public PracticeAdapter(Context context, List<List<Category>> volumeList, ExpandableListView listView){
        this.context=context;
        this.volumeList=volumeList;
        this.listView=listView;
    }

    public void setVolumeList(List<List<Category>> volumeList){
        this.volumeList=volumeList;
        notifyDataSetChanged();
    }

    /**
     * Sets index and mode together so that counts and views on the next redraw all come from the
     * same state.
     */
    public void setCurVolume(int curVolume,String title){
        this.curVolume =curVolume;
        this.title=title;
        notifyDataSetChanged();
    }

    public int getCurVolume(){
        return curVolume;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getGroupCount() {
        // Guards an index past the end, e.g. curVolume 2 with two volumes yields zero groups
        // instead of an exception.
        if(volumeList.size()>curVolume){
            return volumeList.get(curVolume).size();
        }else{
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Subjective mode: a null M-type list counts as no children.
        if(subTag.equalsIgnoreCase(title)){

            if(volumeList.get(curVolume).get(groupPosition).getSubjectiveMTypeList()!=null){
                return volumeList.get(curVolume).get(groupPosition).getSubjectiveMTypeList().size();
            }else{
                return 0;
            }

        }else{
            if(volumeList.size()>curVolume){
                return volumeList.get(curVolume).get(groupPosition).getChildren().size();
            }else{
                return 0;
            }
        }

    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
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
    public View getGroupView( final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHolder holder;
        if(convertView!=null){
            holder=(GroupHolder)convertView.getTag();
        }else{
            // Padding and the degree layout margin below are applied only when a row is first
            // inflated; recycled rows keep them, so they are not reset on each bind.
            convertView= LayoutInflater.from(context).inflate(R.layout.error_group_layout,parent,false);
            holder=new GroupHolder();
            holder.content=convertView.findViewById(R.id.content);
            holder.blankView=convertView.findViewById(R.id.blank_view);
            holder.main_content=convertView.findViewById(R.id.main_content);
            holder.statusLayout=convertView.findViewById(R.id.degree_layout);
            holder.groupTitle=convertView.findViewById(R.id.group_title);
            holder.topicNum=convertView.findViewById(R.id.topic_num);
            holder.logo=convertView.findViewById(R.id.logo);
            holder.indicator=convertView.findViewById(R.id.indicator);
            // Saves the count's original compound drawables once, so a recycled row whose icons
            // were cleared in subjective mode can get them back.
            holder.topicDrawables=holder.topicNum.getCompoundDrawables();

            // Holds the five degree icons in order; setStatusLayout fills them from left to right.
            holder.statusArray=new ImageView[5];
            holder.statusArray[0]=convertView.findViewById(R.id.degree1);
            holder.statusArray[1]=convertView.findViewById(R.id.degree2);
            holder.statusArray[2]=convertView.findViewById(R.id.degree3);
            holder.statusArray[3]=convertView.findViewById(R.id.degree4);
            holder.statusArray[4]=convertView.findViewById(R.id.degree5);

            convertView.setTag(holder);

            int leftRightPadding=DeviceUtil.dp2px(context,12);
            int topBottomPadding=DeviceUtil.dp2px(context,18);
            holder.content.setPadding(leftRightPadding,topBottomPadding,leftRightPadding,topBottomPadding);

            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)holder.statusLayout.getLayoutParams();
            params.topMargin=DeviceUtil.dp2px(context,15);
            holder.statusLayout.setLayoutParams(params);


        }

        // Each bound value below is set on every path, so a recycled row shows nothing left over
        // from its previous group.
        final Category category=volumeList.get(curVolume).get(groupPosition);

        //加载logo
        RequestOptions options=RequestOptions
                .placeholderOf(R.drawable.placeholder_drawable)
                .error(R.drawable.placeholder_drawable);

        // Glide shows the placeholder drawable while loading and the same drawable if the load
        // fails.
        Glide.with(context).load(category.getImgUrl()).apply(options).into(holder.logo);

        // Starts with the plain "N题" text. The branch below either replaces it with the subjective
        // count or prefixes the done count, e.g. 3 done of 20 gives "3/20题".
        holder.topicNum.setText(String.format("%s题", category.getTopicNum()));

        holder.groupTitle.setText(category.getName());

        if(subTag.equalsIgnoreCase(title)){
            holder.topicNum.setText(String.format("%s题",category.getSubjectiveTopicNum()));
        }else{
            if(category.getDoneNum()!=null){
                holder.topicNum.setText(String.format("%s/%s",category.getDoneNum(),holder.topicNum.getText().toString()));
            }
        }


        // The degree bar appears only outside subjective mode and only when a degree is present.
        if(category.getDegree()!=null &&  ! subTag.equalsIgnoreCase(title)){
            holder.statusLayout.setVisibility(View.VISIBLE);
            setStatusLayout(category,holder.statusArray,R.drawable.ic_app_practice_hammer_p,R.drawable.ic_app_practice_hammer_n);
        }else{
            holder.statusLayout.setVisibility(View.GONE);
        }


        if(isExpanded){
            holder.indicator.setImageResource(R.drawable.tree_group_arrow_up);
        }else{
            holder.indicator.setImageResource(R.drawable.tree_group_arrow_down);
        }

        // Subjective mode strips the count's icons; the other mode restores the ones saved at
        // inflation.
        if(subTag.equalsIgnoreCase(title)){
            holder.topicNum.setCompoundDrawables(null,null,null,null);
        }else{
            holder.topicNum.setCompoundDrawables(holder.topicDrawables[0],holder.topicDrawables[1],holder.topicDrawables[2],holder.topicDrawables[3]);
        }

        // The listener reads title when tapped, not when bound, so it follows the adapter's
        // current mode.
        holder.topicNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(! subTag.equalsIgnoreCase(title)){
                    getTopicFor(category);
                }
            }
        });

        return convertView;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public View getChildView( int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildHolder holder;

        if(convertView!=null){
            holder=(ChildHolder)convertView.getTag();
        }else{
            // Unlike group rows, child rows are inflated without a parent, so the root layout
            // params from the XML are not applied.
            convertView=View.inflate(context, R.layout.error_child_layout,null);
            holder=new ChildHolder();
            holder.content=convertView.findViewById(R.id.content);
            holder.statusLayout=convertView.findViewById(R.id.degree_layout);
            holder.categoryName=convertView.findViewById(R.id.category_name);
            holder.topicNum=convertView.findViewById(R.id.topic_num);
            holder.bottomLine=convertView.findViewById(R.id.bottom_line);
            holder.statusArray=new ImageView[5];
            holder.statusArray[0]=convertView.findViewById(R.id.degree1);
            holder.statusArray[1]=convertView.findViewById(R.id.degree2);
            holder.statusArray[2]=convertView.findViewById(R.id.degree3);
            holder.statusArray[3]=convertView.findViewById(R.id.degree4);
            holder.statusArray[4]=convertView.findViewById(R.id.degree5);

            convertView.setTag(holder);

            int leftRightPadding= DeviceUtil.dp2px(context,10);
            int topBottomPadding= DeviceUtil.dp2px(context,16);
            holder.content.setPadding(leftRightPadding,topBottomPadding,leftRightPadding,topBottomPadding);

        }

        // In subjective mode the child is an M type with only a name and a count, so the degree
        // bar is hidden.
        if( subTag.equalsIgnoreCase(title) ){

            holder.statusLayout.setVisibility(View.GONE);

            Category.SubjectiveMType subjectiveMType=volumeList.get(curVolume).get(groupPosition).getSubjectiveMTypeList().get(childPosition);

            holder.topicNum.setText(String.format("%s题",subjectiveMType.getTopicNum()));
            holder.categoryName.setText(subjectiveMType.getMtypeName());

        }else{

            // Uses the same count format as group rows: "N题", or "done/N题" when a done count
            // exists.
            Category category=volumeList.get(curVolume).get(groupPosition).getChildren().get(childPosition);

            holder.topicNum.setText(String.format("%s题",category.getTopicNum()));
            holder.categoryName.setText(category.getName());

            if(category.getDoneNum()!=null){

                holder.topicNum.setText(String.format("%s/%s",category.getDoneNum(),holder.topicNum.getText().toString()));
            }

            if(category.getDegree()!=null){

                holder.statusLayout.setVisibility(View.VISIBLE);
                setStatusLayout(category,holder.statusArray,R.drawable.ic_app_practice_hammer_p,R.drawable.ic_app_practice_hammer_n);

            }else{

                holder.statusLayout.setVisibility(View.GONE);

            }
        }

        // Only the last child in a group shows its bottom line.
        if(isLastChild){
            holder.bottomLine.setVisibility(View.VISIBLE);
        }else{
            holder.bottomLine.setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupHolder{
        RelativeLayout content;
        View blankView;
        View main_content;

        LinearLayout statusLayout;
        ImageView[] statusArray;

        TextView groupTitle;
        TextView topicNum;

        ImageView logo;
        ImageView indicator;
        Drawable[] topicDrawables;
    }

    private class ChildHolder{
        RelativeLayout content;
        View bottomLine;
        LinearLayout statusLayout;
        ImageView[] statusArray;
        TextView categoryName;
        TextView topicNum;
    }

    /**
     * Sets icon i to full when (i+1)*0.2 is at most the degree and to empty otherwise, so each
     * icon stands for a fifth. For degree 0.5 the thresholds 0.2 and 0.4 pass and 0.6 does not,
     * giving two full icons and three empty ones. A null degree makes every icon full.
     */
    private void setStatusLayout(Category category,ImageView[] imageViews,int full,int empty){
        for(int i=0;i<imageViews.length;i++){
            if(category.getDegree()!=null && !((i+1)*0.2<=category.getDegree())){
                imageViews[i].setImageResource(empty);
            }else{
                imageViews[i].setImageResource(full);
            }

        }
    }

    /**
     * Checks run in order. Without a login, only the login dialog appears. With a login and a null
     * or zero topic count, a toast appears and the method stops. Otherwise a new AutoCreateNet
     * requests the category's practice topics using this adapter's context.
     */
    public void getTopicFor(Category category){


        if(MyApplication.getMyApplication().checkIsLogin()){

            if(category.getTopicNum()==null || category.getTopicNum()==0){

                MyApplication.getMyApplication().toast("当前章节下题目数量为0",0);
                return;
            }

            AutoCreateNet autoCreateNet=new AutoCreateNet(null);
            autoCreateNet.getPracticeTopic(context,category);

        }else{

            DialogUtil.showNoLoginDialog(context);

        }

    }

}
