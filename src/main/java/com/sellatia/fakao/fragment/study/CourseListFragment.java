/*
 * Shows one tag's courses in a vertical RecyclerView and opens a course's detail screen when it is
 * tapped. getFragment stores the tag id in the arguments, and onCreateView reads it back, asks the
 * hosting CourseListActivity for that tag's courses and hands the list to the adapter. A tap first
 * checks that the user is logged in, then that the position still maps to a course, before it
 * starts CourseDetailActivity2.
 */
package com.sellatia.fakao.fragment.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.CourseDetailActivity2;
import com.sellatia.fakao.activity.study.CourseListActivity;
import com.sellatia.fakao.adapter.CourseItemAdapter;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.util.DialogUtil;

import java.util.List;

public class CourseListFragment extends BaseFragment {
    RecyclerView recyclerView;

    List<Course> courseList;
    CourseItemAdapter courseItemAdapter;

    public static CourseListFragment getFragment(int tagId){
        CourseListFragment fragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tagId",tagId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_list,container,false);

        recyclerView = view.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        courseItemAdapter = new CourseItemAdapter(getActivity(), CourseItemAdapter.typeHome);

        int id = getArguments().getInt("tagId");

        // The cast requires the host to be CourseListActivity. The returned list may be null,
        // which the click handler guards against.
        courseList = ((CourseListActivity)getActivity()).getCourse(id);

        courseItemAdapter.setCourseList(courseList);
        recyclerView.setAdapter(courseItemAdapter);

        courseItemAdapter.setOnItemClickListener(new CourseItemAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {

                if (MyApplication.getMyApplication().checkIsLogin()) {
                    // The list may be null, shorter than the tapped position, or hold a null
                    // entry; each of these cases shows a toast asking the user to refresh instead
                    // of throwing.
                    if (courseList!=null && courseList.size() > position && courseList.get(position)!=null) {
                        // fastjson converts the Course bean into a JSONObject of its properties,
                        // which the detail screen receives along with the constant 1.
                        CourseDetailActivity2.startInstanceActivity(getContext(), (JSONObject) JSON.toJSON(courseList.get(position)),1);

                    } else {
                        MyApplication.getMyApplication().toast("未找到课程，请刷新",0);
                    }
                } else {
                    // When the user is not logged in, the dialog is shown and no navigation
                    // happens.
                    DialogUtil.showNoLoginDialog(getActivity());
                }
            }
        });
        return view;
    }
}
