/*
 * RecyclerView adapter whose course list arrives after construction through setCourseList; until
 * then it shows no rows. Each bind shows the name, a sub line chosen by type and the course's type
 * tag, and hides the sub line or tag when empty. A tap reports the holder's current adapter
 * position to the optional listener.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Course;

import java.util.List;

/**
 * Courses in a list: name, teacher and type (home list) or the study hint (my courses); a tap
 * tells the listener the position.
 */
public class CourseItemAdapter extends RecyclerView.Adapter<CourseItemAdapter.Holder> {

    /**
     * typeMyCourse shows the study hint; any other value, typeHome included, shows the teacher.
     */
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
        // Redraws the whole list, since no per-item change is tracked.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_course, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        Course course = courseList.get(position);
        holder.name.setText(course.getName());
        String sub = type == typeMyCourse ? course.getSubHint() : course.getTeacher();
        holder.sub.setText(sub == null ? "" : sub);
        // An empty or null sub line is hidden so the row keeps no blank space.
        holder.sub.setVisibility(TextUtils.isEmpty(sub) ? View.GONE : View.VISIBLE);
        holder.tag.setText(course.getTypeName() == null ? "" : course.getTypeName());
        holder.tag.setVisibility(TextUtils.isEmpty(course.getTypeName()) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time rather than at bind time; RecyclerView returns
                // NO_POSITION (-1) while an update is pending, and that value is passed through.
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

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            sub = itemView.findViewById(R.id.sub);
            tag = itemView.findViewById(R.id.tag);
        }
    }
}
