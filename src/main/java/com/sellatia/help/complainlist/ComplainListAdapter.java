/*
 * Renders each ComplainBean as a list row. The content line starts with a rounded badge for the
 * config text, adds a follow-up badge when the item is a follow-up, and then the body text. The
 * row also shows a formatted creation time and a status label coloured by status. The adapter
 * reads the list the activity passed in, so rows the activity adds appear after
 * notifyDataSetChanged. Rows are recycled through a Holder stored in each view's tag.
 */
package com.sellatia.help.complainlist;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellatia.help.R;
import com.sellatia.help.complain.ComplainBean;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.RoundBackgroundColorSpan;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ComplainListAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, which is kept by reference.
     */
    public List<ComplainBean> mComplainBeanList = new ArrayList<>(0);

    public ComplainListAdapter(Context context, List<ComplainBean> dataList) {
        mContext = context;
        mComplainBeanList = dataList;
    }


    @Override
    public int getCount() {
        return mComplainBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position, not the bean, so callers read beans from the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled row already carries its Holder in the tag, so inflation and the findViewById
        // lookups happen only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_complain, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ComplainBean bean = mComplainBeanList.get(position);

        // The badge spans cover only the config text, because they are set before anything is
        // appended. SPAN_EXCLUSIVE_EXCLUSIVE keeps them from spreading onto the appended text. The
        // badge is drawn at 0.79 of the normal size.
        SpannableStringBuilder builder = new SpannableStringBuilder(bean.getConfigContent());
        builder.setSpan(new RoundBackgroundColorSpan(mContext, R.color.white, R.color.orange2e), 0, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(0.79f), 0, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only when isQuestion is 1 is a second badge with the same style added after a single
        // space.
        if (bean.getIsQuestion() == 1) {
            SpannableString s1 = new SpannableString("追问");
            s1.setSpan(new RoundBackgroundColorSpan(mContext, R.color.white, R.color.orange2e), 0, s1.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s1.setSpan(new RelativeSizeSpan(0.79f), 0, s1.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ").append(s1);
        }
        // Two spaces separate the badges from the body text.
        builder.append("  ").append(bean.getContent());

        holder.content.setText(builder);
        // createTime is passed to Date(long), which reads it as milliseconds since the epoch.
        holder.date.setText(DateUtil.getMDorHHmm(new Date(mComplainBeanList.get(position).getCreateTime())));
        // Status 2 shows the handled label in blue; every other value shows the pending label in
        // gray.
        if (mComplainBeanList.get(position).getStatus() == 2) {
            holder.status.setText("已处理");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.text_blue));
        } else {
            holder.status.setText("待处理");
            holder.status.setTextColor(mContext.getResources().getColor(R.color.gray999999));
        }
        return convertView;
    }

    /**
     * Caches the three text views of an inflated row so that a recycled row skips the lookups.
     */
    class Holder {
        TextView content;
        TextView date;
        TextView status;

        Holder(View view) {
            content = view.findViewById(R.id.content);
            date = view.findViewById(R.id.date);
            status = view.findViewById(R.id.status);
        }
    }
}
