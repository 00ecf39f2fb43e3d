/*
 * Shows the course materials tab as a static layout: newInstance creates the fragment with an
 * empty arguments bundle, and onCreateView inflates fragment_net_disk_data without binding views
 * or registering listeners.
 */
package com.sellatia.course.netdisk;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellatia.base.BaseFragment;
import com.sellatia.course.R;
import com.sellatia.logsave.LogSaveManager;

/**
 * 课程资料页
 */
public class NetDiskCourseDataFragment extends BaseFragment {

    public static NetDiskCourseDataFragment newInstance() {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseDataFragment", "method:newInstance");
        Bundle args = new Bundle();
        NetDiskCourseDataFragment fragment = new NetDiskCourseDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseDataFragment", "method:onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_net_disk_data, container, false);
    }

}
