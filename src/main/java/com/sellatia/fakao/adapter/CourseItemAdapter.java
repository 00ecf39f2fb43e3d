package com.sellatia.fakao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.List;

/**
 * Courses in a list: name, teacher and type (home list) or the study hint (my courses); a tap
 * tells the listener the position.
 */
public class CourseItemAdapter extends RecyclerView.Adapter<CourseItemAdapter.Holder> {

    public static final int typeHome = 1;
    public static final int typeMyCourse = 2;

    Context context;
    int type;
    List<Course> courseList;
    OnItemClickListener onItemClickListener;

    public CourseItemAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setCourseList(List<Course> courseList) {
        this.courseList = courseList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = DeviceUtil.dp2px(context, 14);
        root.setPadding(pad, pad, pad, pad);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        Course course = courseList.get(position);
        holder.name.setText(course.getName());
        String sub = type == typeMyCourse ? course.getSubHint() : course.getTeacher();
        holder.sub.setText(sub == null ? "" : sub);
        holder.sub.setVisibility(TextUtils.isEmpty(sub) ? View.GONE : View.VISIBLE);
        holder.tag.setText(course.getTypeName() == null ? "" : course.getTypeName());
        holder.tag.setVisibility(TextUtils.isEmpty(course.getTypeName()) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return courseList == null ? 0 : courseList.size();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name, sub, tag;

        Holder(LinearLayout root) {
            super(root);
            name = add(root, 16, "#333333");
            sub = add(root, 13, "#999999");
            tag = add(root, 12, "#3C7BF6");
        }

        private static TextView add(LinearLayout root, int sp, String color) {
            TextView tv = new TextView(root.getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            tv.setTextColor(Color.parseColor(color));
            root.addView(tv);
            return tv;
        }
    }
}
