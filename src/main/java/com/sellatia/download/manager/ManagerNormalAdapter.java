/*
 * Expandable list for one cache type, built once from CacheSaveManager at construction: groups and
 * children are parallel lists, children.get(i) holding the shown courses of groups.get(i). Edit
 * mode, select-all, single taps and whole-package taps all change the one selected list and end in
 * notifySelection, which redraws and regroups the selection for the callback. delete only drops
 * rows; the caller changes the store beforehand.
 */
package com.sellatia.download.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.download.cachesave.CacheClassEntity;
import com.sellatia.download.cachesave.CacheCourseEntity;
import com.sellatia.download.cachesave.CacheSaveManager;
import com.sellatia.download.R;
import com.sellatia.fakao.adapter.RowHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached packages (groups) and those of their courses that hold cached files (children). Outside edit mode a
 * course opens its cache page; in edit mode a tap selects a course, or all courses of a package, and the
 * selection (packages with their selected courses, in list order) goes to the callback.
 */
public class ManagerNormalAdapter extends BaseExpandableListAdapter {

    public interface SelectListCall {
        /**
         * size is the number of selected courses; status is true only when at least one row exists
         * and every row is selected.
         */
        void listCall(List<CacheCourseEntity> groupList, List<List<CacheClassEntity>> classList, int size, boolean status);
    }

    private final Context context;
    private final int type;
    private final List<CacheCourseEntity> groups = new ArrayList<>();
    private final List<List<CacheClassEntity>> children = new ArrayList<>();
    /**
     * A flat selection across packages that only ever holds entities taken from children.
     */
    private final List<CacheClassEntity> selected = new ArrayList<>();
    private boolean edit;
    private SelectListCall callBack;

    public ManagerNormalAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        // A course with no record, or with no file in a state other than not downloaded, is left
        // out, and a package left with none is not shown.
        for (CacheCourseEntity course : CacheSaveManager.getCourseList(type)) {
            List<CacheClassEntity> classes = new ArrayList<>();
            for (String classId : course.getClassIds()) {
                CacheClassEntity entity = CacheSaveManager.getClassEntity(classId);
                if (entity != null && CacheSaveManager.countCachedFiles(classId) > 0) {
                    classes.add(entity);
                }
            }
            if (!classes.isEmpty()) {
                groups.add(course);
                children.add(classes);
            }
        }
    }

    public void setCallBack(SelectListCall callBack) {
        this.callBack = callBack;
    }

    public boolean isEdit() {
        return edit;
    }

    public void updateEdit() {
        // Entering and leaving edit mode both clear the selection, so nothing carries over from a
        // previous session.
        edit = !edit;
        selected.clear();
        notifySelection();
    }

    private int childTotal() {
        int n = 0;
        for (List<CacheClassEntity> c : children) n += c.size();
        return n;
    }

    public void selectAll() {
        // Works as a toggle: with 3 of 3 selected it clears to 0, with 2 of 3 it selects all 3.
        boolean all = selected.size() == childTotal();
        selected.clear();
        if (!all) {
            for (List<CacheClassEntity> c : children) selected.addAll(c);
        }
        notifySelection();
    }

    private void toggle(CacheClassEntity entity) {
        // remove returns false when the course was not selected, and the course is then added.
        if (!selected.remove(entity)) selected.add(entity);
        notifySelection();
    }

    private void notifySelection() {
        // Rows are redrawn even with no callback set; the callback gets packages and courses in
        // list order, not in the order they were tapped.
        notifyDataSetChanged();
        if (callBack == null) return;
        List<CacheCourseEntity> groupList = new ArrayList<>();
        List<List<CacheClassEntity>> classList = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            List<CacheClassEntity> chosen = new ArrayList<>();
            for (CacheClassEntity c : children.get(i)) {
                if (selected.contains(c)) chosen.add(c);
            }
            if (!chosen.isEmpty()) {
                groupList.add(groups.get(i));
                classList.add(chosen);
            }
        }
        callBack.listCall(groupList, classList, selected.size(), childTotal() > 0 && selected.size() == childTotal());
    }

    /**
     * Drops the rows of the courses given (already deleted from the cache); a package left empty goes too.
     */
    public void delete(List<CacheCourseEntity> groupList, List<List<CacheClassEntity>> classList) {
        for (List<CacheClassEntity> c : classList) {
            // Each given course is removed from every package list, not only the matching one, and
            // from the selection, so the counts stay in step.
            for (List<CacheClassEntity> mine : children) mine.removeAll(c);
            selected.removeAll(c);
        }
        // Goes backwards so removing an emptied package keeps the indexes of the packages not yet
        // checked valid in both parallel lists.
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (children.get(i).isEmpty()) {
                groups.remove(i);
                children.remove(i);
            }
        }
        notifySelection();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public CacheCourseEntity getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public CacheClassEntity getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and are declared unstable, since rows shift after delete.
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
        RowHolder holder = RowHolder.of(convertView, parent, R.layout.item_manager_group);
        List<CacheClassEntity> classes = children.get(groupPosition);
        // Computed at bind time and captured by the click handler; notifySelection redraws after
        // each tap, so rows are rebound with the new state.
        boolean all = edit && selected.containsAll(classes);
        holder.name.setText((edit ? (all ? "☑ " : "☐ ") : "") + getGroup(groupPosition).getCourseName() + "（" + classes.size() + "门课程）");
        holder.itemView.setOnClickListener(edit ? v -> {
            // A fully selected package is cleared on tap; otherwise only its missing courses are
            // added, so none enters the selection twice.
            if (all) selected.removeAll(classes);
            else for (CacheClassEntity c : classes) if (!selected.contains(c)) selected.add(c);
            notifySelection();
        } : null);
        // Outside edit mode the row has no listener and is not clickable.
        holder.itemView.setClickable(edit);
        return holder.itemView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        RowHolder holder = RowHolder.of(convertView, parent, R.layout.item_manager_child);
        CacheClassEntity entity = getChild(groupPosition, childPosition);
        CacheCourseEntity course = getGroup(groupPosition);
        // The file count is read from the store on every bind.
        holder.name.setText((edit ? (selected.contains(entity) ? "☑ " : "☐ ") : "") + entity.getCourseName()
                + "  " + CacheSaveManager.countCachedFiles(entity.getClassId()) + "个文件");
        holder.name.setTextColor(ContextCompat.getColor(context, edit && selected.contains(entity) ? R.color.blue_2f7cf6 : R.color.text_666666));
        holder.itemView.setOnClickListener(v -> {
            if (edit) {
                toggle(entity);
            } else {
                // coursePkgId is parsed from the stored courseId, which fetchCourse writes from an
                // int; dissmissTip is always passed as true.
                ARouter.getInstance().build("/DOWNLOAD/CACHE_ACT_MAP")
                        .withString("classId", entity.getClassId())
                        .withString("title", entity.getCourseName())
                        .withInt("coursePkgId", Integer.parseInt(course.getCourseId()))
                        .withString("coursePkgName", course.getCourseName())
                        .withBoolean("dissmissTip", true)
                        .navigation(context);
            }
        });
        return holder.itemView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
