/*
 * Wraps a BaiduNetDownLoadView that lists net-disk downloads, and adds selection and deletion on
 * top of it. The view reports each selection change to update, which stores whether everything is
 * selected and how many files are, then redraws the check icon, the delete label and the control
 * bar. The hosting activity drives the fragment through selectAll, delAllSelect and
 * showEditLayout. The fragment's own bottom controls go through onViewClicked, where delete asks
 * for confirmation first.
 */
package com.sellatia.download.course;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.baidunetdisk.widget.BaiduNetDownLoadView;
import com.sellatia.base.BaseFragment;
import com.sellatia.download.R;
import com.sellatia.download.R2;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;

public class NetDiskDownloadFragment extends BaseFragment {

    @BindView(R2.id.download_view)
    BaiduNetDownLoadView downloadView;
    @BindView(R2.id.course_check_img)
    ImageView mCourseCheckImg;
    @BindView(R2.id.manager_all_layout)
    LinearLayout mManagerAllLayout;
    @BindView(R2.id.manager_delete_tv)
    TextView mManagerDeleteTv;
    @BindView(R2.id.manager_control_layout)
    LinearLayout mManagerControlLayout;

    /**
     * mIsEdit changes only in updateEdit, and showEditLayout leaves it alone; the other two fields
     * mirror the download view's latest selection report.
     */
    private boolean mIsEdit = false;
    private int mSelectSize = 0;
    private boolean mSelectAll = false;

    public static NetDiskDownloadFragment newInstance() {
        LogSaveManager.getInstance().record(Log.INFO,"/NetDiskDownloadFragment","method:newInstance");
        NetDiskDownloadFragment fragment = new NetDiskDownloadFragment();
        Bundle bundle = new Bundle();
        // Attaches an empty Bundle, so getArguments is non-null for instances built here.
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/NetDiskDownloadFragment","method:onCreateView");

        View view = inflater.inflate(R.layout.fragment_net_disk_download, container, false);
        // Binding has to run before initView, which uses downloadView.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO,"/NetDiskDownloadFragment","method:initView");

        downloadView.setOnSelectListener((isAll, selectSize) -> {
            LogSaveManager.getInstance().record(Log.INFO,"/NetDiskDownloadFragment","method:lambda$initView$0");

            update(isAll, selectSize);
        });
    }

    public void delAllSelect() {
        LogSaveManager.getInstance().record(Log.INFO,"/NetDiskDownloadFragment","method:delAllSelect");

        downloadView.delAllSelectFile();
    }

    public void selectAll(boolean isAll){
        LogSaveManager.getInstance().record(Log.INFO,"/NetDiskDownloadFragment","method:selectAll");

        downloadView.selectAll(isAll);
    }

    public boolean isEdit() {
        LogSaveManager.getInstance().record(Log.INFO,"/NetDiskDownloadFragment","method:isEdit");

        return mIsEdit;
    }
    public void showEditLayout(boolean isEdit) {
        LogSaveManager.getInstance().record(Log.INFO,"/NetDiskDownloadFragment","method:showEditLayout");

        // Forwards the mode only to the download view; mIsEdit and the control bar stay as they
        // were.
        downloadView.showSelectFile(isEdit);
    }

    @OnClick({R2.id.manager_all_layout, R2.id.manager_delete_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/NetDiskDownloadFragment","method:onViewClicked");

        int id = view.getId();
        if (id == R.id.manager_all_layout) {
            // Uses the last reported state as a toggle: if everything was reported selected, this
            // clears the selection, and otherwise it selects everything.
            downloadView.selectAll(!mSelectAll);
        } else if (id == R.id.manager_delete_tv) {
            // Opens the confirmation only when the last report counted at least one file; the
            // cancel button gets a null listener, so only "确定" deletes.
            if (mSelectSize > 0) {
                DialogHint.showDialog(getContext(), "是否删除所选课程", "删除后音视频和讲义的缓存的都会删除", "取消", "确定", null, new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        downloadView.delAllSelectFile();
                    }
                });


            } else {
                ToastUtils.showShort("请选择要删除的文件");
            }
        }
    }

    public void update(boolean isSelectAll, int selectSize) {
        LogSaveManager.getInstance().record(Log.INFO,"/NetDiskDownloadFragment","method:update");

        mSelectAll = isSelectAll;
        mSelectSize = selectSize;
        // The control bar follows mIsEdit, not the arguments, so its visibility changes only after
        // updateEdit flips the mode.
        if (mIsEdit) {
            mManagerControlLayout.setVisibility(View.VISIBLE);
        } else {
            mManagerControlLayout.setVisibility(View.GONE);
        }
        if (isSelectAll) {
            mCourseCheckImg.setImageResource(R.mipmap.ic_download_check);
        } else {
            mCourseCheckImg.setImageResource(R.mipmap.ic_download_not_check);
        }
        // For example, a report of 3 selected files sets the label to "删除(3)".
        mManagerDeleteTv.setText("删除(" + mSelectSize + ")");
    }

    public void updateEdit() {
        LogSaveManager.getInstance().record(Log.INFO,"/NetDiskDownloadFragment","method:updateEdit");

        // Flips the mode and pushes it to the view, then redraws using the stored selection so the
        // control bar matches the new mode.
        mIsEdit = !mIsEdit;
        showEditLayout(mIsEdit);
        update(mSelectAll, mSelectSize);
    }
}
