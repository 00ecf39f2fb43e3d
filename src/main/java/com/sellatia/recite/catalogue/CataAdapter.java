/*
 * Shows a two-level catalogue of CataItem groups and their children in an ExpandableListView, with
 * an edit mode in which rows carry selection ticks. The caller fills the list through resetData,
 * switches modes through updateEdit, and reads the ticked items back through getSelectList.
 * Tapping a tick or an edit-mode row goes through checkItem, which flips the selected flags held
 * on the CataItem objects themselves and redraws. Outside edit mode, a child tap goes to the
 * registered ChildClick. The cataType value picks the arrow icons and whether progress shows as
 * done/total or as total only.
 */
package com.sellatia.recite.catalogue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.recite.R;
import com.sellatia.recite.http.cata.CataItem;

import java.util.ArrayList;
import java.util.List;

public class CataAdapter extends BaseExpandableListAdapter {

    private int mCataType;
    private Context mContext;
    /**
     * Owned copy of the caller's list, refilled by resetData; it starts empty, so every count is 0
     * before the first reset.
     */
    private List<CataItem> mDataList = new ArrayList<>(0);
    private boolean mIsEdit = false;
    private ChildClick mClick;

    public CataAdapter(Context context, int cataType, boolean isEdit){
        mContext = context;
        mIsEdit = isEdit;
        mCataType = cataType;
    }

    @Override
    public int getGroupCount() {
        return mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mDataList.get(groupPosition).getChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDataList.get(groupPosition).getChildList().get(childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds reports false, so the list does not keep an item's
     * identity across data changes.
     */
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Holder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recite_cata_group,parent,false);
            holder = new Holder(convertView, true);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }

        CataItem item = (CataItem) getGroup(groupPosition);
        // Recycled rows may have been drawn in the other mode, so visibility and icons are set
        // again on every bind rather than only when the row is inflated.
        holder.mSelectIv.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);

        holder.mSelectIv.setImageResource(item.isSelected() ?
                                R.mipmap.ic_recite_cata_list_yes :
                                R.mipmap.ic_recite_cata_list_no);

        if(mIsEdit){
            holder.mOpenIv.setImageResource(isExpanded ?
                    R.mipmap.ic_recite_cata_list_up :
                    R.mipmap.ic_recite_cata_list_down);
        }else {
            // Outside edit mode the arrow set depends on cataType: 3 and 1 each have their own
            // pair, and any other value uses the same pair as edit mode.
            if(mCataType == 3){
                holder.mOpenIv.setImageResource(isExpanded ?
                        R.mipmap.ic_recite_cata_list_up_ori :
                        R.mipmap.ic_recite_cata_list_down_ori);
            }else if(mCataType == 1){
                holder.mOpenIv.setImageResource(isExpanded ?
                        R.mipmap.ic_recite_arrow_group_up :
                        R.mipmap.ic_recite_arrow_group_down);
            }else {
                holder.mOpenIv.setImageResource(isExpanded ?
                        R.mipmap.ic_recite_cata_list_up :
                        R.mipmap.ic_recite_cata_list_down);
            }
        }

        holder.mNameTv.setText(item.getContent());

        // Types 1 and 3 show progress, e.g. completeNum 3 and totalNum 10 give "3/10题"; other
        // types show only the total, e.g. "10题".
        if(mCataType == 1 || mCataType == 3){
            holder.mNumTv.setText(item.getProgressNum().getCompleteNum()+"/"+item.getProgressNum().getTotalNum()+"题");
        }else {
            holder.mNumTv.setText(item.getProgressNum().getTotalNum()+"题");
        }
        // A new listener is set on each bind so that it captures this row's current groupPosition
        // and does not keep a recycled row's old one.
        holder.mSelectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkItem(groupPosition, -1);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Holder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recite_cata_group,parent,false);
            holder = new Holder(convertView, false);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }

        CataItem item = (CataItem) getChild(groupPosition, childPosition);
        holder.mSelectIv.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        // The go arrow and the tick swap places: only one of them is visible in each mode.
        holder.mGoIv.setVisibility(mIsEdit ? View.GONE : View.VISIBLE);
        holder.mSelectIv.setImageResource(item.isSelected() ?
                R.mipmap.ic_recite_cata_list_yes :
                R.mipmap.ic_recite_cata_list_no);

        holder.mNameTv.setText(item.getContent());
        if(mCataType == 1 || mCataType == 3){
            holder.mNumTv.setText(item.getProgressNum().getCompleteNum()+"/"+item.getProgressNum().getTotalNum()+"题");
        }else {
            holder.mNumTv.setText(item.getProgressNum().getTotalNum()+"题");
        }
        holder.mSelectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkItem(groupPosition, childPosition);
            }
        });

        // A tap on the whole child row ticks it in edit mode; otherwise it passes the group and
        // child to mClick, and does nothing if no listener is set.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIsEdit){
                    checkItem(groupPosition, childPosition);
                }else {
                    if(mClick!=null){
                        mClick.onClick((CataItem)getGroup(groupPosition), item);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Returning false leaves child taps to the row listener set in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    // A negative childPosition toggles the whole group together with its children.
    private void checkItem(int groupPosition, int childPosition){
        CataItem group = (CataItem) getGroup(groupPosition);
        if(childPosition >= 0){
            CataItem item = (CataItem) getChild(groupPosition, childPosition);
            item.setSelected(!item.isSelected());
            group.setSelected(false);
            for (CataItem child : group.getChildList()) {
                if(child.isSelected()){
                    group.setSelected(true);
                    break;
                }
            }
        }else {
            boolean isSelected = group.isSelected();
            for (CataItem child : group.getChildList()) {
                child.setSelected(!isSelected);
            }
            group.setSelected(!isSelected);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns new CataItem objects that carry only the category id, so the caller cannot change
     * the adapter's flags through them. Groups are included only if ticked, and only ticked
     * children are copied under them. A ticked group that has no children comes back with an empty
     * child list.
     */
    public List<CataItem> getSelectList(){

        List<CataItem> result = new ArrayList<>(0);
        for (CataItem item : mDataList) {
            if(item.isSelected()){
                CataItem group = new CataItem();
                group.setCategoryId(item.getCategoryId());
                List<CataItem> childList = new ArrayList<>(0);
                for (CataItem child : item.getChildList()) {
                    if(child.isSelected()){
                        CataItem childItem = new CataItem();
                        childItem.setCategoryId(child.getCategoryId());
                        childList.add(childItem);
                    }
                }
                group.setChildList(childList);
                result.add(group);
            }
        }
        return result;
    }

    /**
     * removeAll matches entries by CataItem equality, then the view is redrawn.
     */
    public void deleteData(List<CataItem> list){
        mDataList.removeAll(list);
        notifyDataSetChanged();
    }

    /**
     * A null list simply empties the adapter.
     */
    public void resetData(List<CataItem> list){
        mDataList.clear();
        if(list != null)
            mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setClick(ChildClick click){
        mClick = click;
    }

    /**
     * Skips the redraw when the mode does not change.
     */
    public void updateEdit(boolean isEdit){
        if(mIsEdit == isEdit)
            return;
        mIsEdit = isEdit;
        notifyDataSetChanged();
    }

    public interface ChildClick{
        void onClick(CataItem group, CataItem child);
    }

    /**
     * Finds the row's views once per inflated row; it is stored in the row's tag for reuse. On
     * child rows the open arrow is made INVISIBLE, so it still takes its space and the text stays
     * aligned with group rows. On group rows the go arrow is removed with GONE.
     */
    private class Holder{

        private View mView;
        private ImageView mSelectIv;
        private ImageView mOpenIv;
        private TextView mNameTv;
        private TextView mNumTv;
        private ImageView mGoIv;
        public Holder(View view, boolean isGroup){
            mView = view;
            mOpenIv = view.findViewById(R.id.open_iv);
            mNameTv = view.findViewById(R.id.name_tv);
            mNumTv = view.findViewById(R.id.num_tv);
            mGoIv = view.findViewById(R.id.go_iv);
            mSelectIv = view.findViewById(R.id.select_iv);
            mOpenIv.setVisibility(isGroup ? View.VISIBLE : View.INVISIBLE);
            mGoIv.setVisibility(isGroup ? View.GONE : View.VISIBLE);
        }
    }
}
