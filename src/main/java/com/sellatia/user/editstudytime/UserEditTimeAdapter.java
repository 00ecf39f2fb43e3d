/*
 * Grid adapter that shows durations in minutes as whole hours and highlights the cell equal to the
 * current selection. The activity replaces the list through updateData and the selection through
 * updateCurTime, and both repaint every cell through notifyDataSetChanged.
 */
package com.sellatia.user.editstudytime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellatia.user.R;

import java.util.List;

public class UserEditTimeAdapter extends BaseAdapter {

    private List<Integer> mTimeList;
    private Context mContext;

    /**
     * Minutes value to highlight. It is compared by exact equality, so no cell is highlighted when
     * the value matches none in the list.
     */
    private int mCurTime = 0;

    public UserEditTimeAdapter(List<Integer> timeList, Context context, int curTime) {
        mTimeList = timeList;
        mContext = context;
        mCurTime = curTime;
    }

    public void updateCurTime(int curTime){
        mCurTime = curTime;

        notifyDataSetChanged();
    }

    public void updateData(List<Integer> timeList) {
        mTimeList = timeList;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Assumes mTimeList is non-null; the constructor and updateData store whatever they are
        // given.
        return mTimeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTimeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever updateData swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell keeps its ViewHolder in the tag, so findViewById runs only once per
        // inflated cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_edit_study_time_text, parent, false);
            holder = new ViewHolder();
            holder.mTimeTv = convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int curTime = (int) getItem(position);

        // Integer division drops leftover minutes: 90 shows as 1 hour, and 30 shows as 0.
        holder.mTimeTv.setText(curTime / 60 + "小时");
        // Each branch sets both the colour and the background, so a recycled cell never keeps the
        // highlight of its previous position.
        if (curTime == mCurTime) {
            holder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.line_ff1a8ff6));
            holder.mTimeTv.setBackgroundResource(R.drawable.shape_round5_e8f2fd);
        } else {
            holder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.text_ff111111));
            holder.mTimeTv.setBackgroundResource(R.drawable.shape_round5_fafafa);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView mTimeTv;
    }
}
