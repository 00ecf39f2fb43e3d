/*
 * Shows the cached courses of one type in an expandable list and gives an edit mode to select and
 * delete them. The adapter owns the edit flag and the selection and reports selection changes
 * through a callback, which stores the selected groups and classes in two parallel lists and
 * updates the select-all icon and delete count. Delete turns those lists into CacheDeleteClass
 * records and, after the user confirms, removes them from storage and then from the adapter. When
 * the list becomes empty, the fragment leaves edit mode and tells the host activity to refresh its
 * edit label.
 */
package com.sellatia.download.manager;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseFragment;
import com.sellatia.download.R;
import com.sellatia.download.R2;
import com.sellatia.download.cachesave.CacheClassEntity;
import com.sellatia.download.cachesave.CacheCourseEntity;
import com.sellatia.download.cachesave.CacheDeleteClass;
import com.sellatia.download.cachesave.CacheSaveManager;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;

import java.util.ArrayList;
import java.util.List;

public class ManagerFragment extends BaseFragment {

    public static final int TYPE_NORMAL = 1;
    /**
     * 1 << 4 gives 16; only TYPE_NORMAL is passed in the activity code shown.
     */
    public static final int TYPE_BAIDU_CLOUND = 1 << 4;

    @BindView(R2.id.expand_listview)
    ExpandableListView mExpandListview;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.course_check_img)
    ImageView mCourseCheckImg;
    @BindView(R2.id.manager_delete_tv)
    TextView mManagerDeleteTv;
    @BindView(R2.id.manager_control_layout)
    LinearLayout mManagerControlLayout;

    private View mView;
    /**
     * This value holds only until onCreateView replaces it with the type stored in the arguments.
     */
    private int mCurType = TYPE_NORMAL;//当前数据类型
    private ManagerNormalAdapter mNormalAdapter;

    /**
     * This list and mClassList are parallel: mClassList.get(i) holds the selected classes of the
     * course at mGroupList.get(i). The adapter callback replaces both.
     */
    private List<CacheCourseEntity> mGroupList = new ArrayList<>(0);
    private List<List<CacheClassEntity>> mClassList = new ArrayList<>(0);

    private ManagerContract.Presenter mPresenter;

    public static ManagerFragment createFragment(int type, ManagerContract.Presenter presenter){
        LogSaveManager.getInstance().record(Log.INFO, "/ManagerFragment", "method:createFragment");
        ManagerFragment managerFragment = new ManagerFragment();
        Bundle bundle = new Bundle();
        // The type goes into the arguments Bundle rather than a field, so a fragment re-created by
        // the system still knows its type.
        bundle.putInt("mCurType", type);
        managerFragment.setArguments(bundle);
        return managerFragment;
    }

    public boolean isEdit(){
        LogSaveManager.getInstance().record(Log.INFO, "/ManagerFragment", "method:isEdit");
        // Returns false before onCreateView has built the adapter.
        if (mNormalAdapter == null){
            return false;
        }
        return mNormalAdapter.isEdit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/ManagerFragment", "method:onCreateView");
        // This assumes the fragment was made through createFragment; without arguments,
        // getArguments() returns null and this line throws.
        mCurType = getArguments().getInt("mCurType");
        mView = inflater.inflate(R.layout.fragment_manager, container, false);
        ButterKnife.bind(this, mView);
        mNormalAdapter = new ManagerNormalAdapter(getContext(), mCurType);
        mExpandListview.setAdapter(mNormalAdapter);
        mExpandListview.setGroupIndicator(null);
        mExpandListview.setDivider(null);
        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
        if (mNormalAdapter.getGroupCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        }else {
            mEmptyView.setVisibility(View.GONE);
        }

        // The adapter sends the current selection, the number of selected items for the delete
        // label, and whether everything is selected for the check icon.
        mNormalAdapter.setCallBack(new ManagerNormalAdapter.SelectListCall() {
            @Override
            public void listCall(List<CacheCourseEntity> groupList, List<List<CacheClassEntity>> classList, int size, boolean status) {
                mGroupList = groupList;
                mClassList = classList;
                mCourseCheckImg.setImageResource(status ? R.mipmap.ic_download_check:R.mipmap.ic_download_not_check);
                mManagerDeleteTv.setText("删除(" + size + ")");
            }
        });
        return mView;
    }


    public void updateEdit(){
        LogSaveManager.getInstance().record(Log.INFO, "/ManagerFragment", "method:updateEdit");
        // Does nothing until the view is created, because the control layout is a bound view.
        if (mManagerControlLayout == null){
            return;
        }
        if (mNormalAdapter != null){
            mNormalAdapter.updateEdit();
        }
        // isEdit is read after the toggle, so the delete bar shows exactly while the adapter is in
        // edit mode.
        mManagerControlLayout.setVisibility(isEdit() ? View.VISIBLE : View.GONE);
    }

    @OnClick({R2.id.manager_all_layout, R2.id.manager_delete_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/ManagerFragment", "method:onViewClicked");
        if (view.getId() == R.id.manager_all_layout){
            mNormalAdapter.selectAll();
        } else if (view.getId() == R.id.manager_delete_tv){
            // With nothing selected, the click is ignored silently.
            if (mGroupList.isEmpty()
                || mClassList.isEmpty()){
                return;
            }
            List<CacheDeleteClass> deleteLst = new ArrayList<>(mGroupList.size());
            // One record per selected course lists its selected class ids. For example, groups [A,
            // B] with classes [[1, 2], [3]] give {A: [1, 2]} and {B: [3]}.
            for (int i = 0;i < mGroupList.size(); i++){
                String courseId = mGroupList.get(i).getCourseId();
                int classCount = mClassList.get(i).size();
                CacheDeleteClass cacheDeleteClass = new CacheDeleteClass();
                cacheDeleteClass.courseId = courseId;
                cacheDeleteClass.classIds = new ArrayList<>(classCount);
                for (int j = 0;j < classCount;j++){
                    cacheDeleteClass.classIds.add(mClassList.get(i).get(j).getClassId());
                }
                deleteLst.add(cacheDeleteClass);
            }

            if (deleteLst.size() > 0) {
                DialogHint.showDialog(getContext(), "是否删除所选的课程", "删除后，音视频和讲义的缓存都会删除", "取消", "确定", null, new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Cached files are removed from storage before the adapter drops the same
                        // rows from the list.
                        CacheSaveManager.deleteClassEntityList(mCurType, deleteLst, true);
                        mNormalAdapter.delete(mGroupList, mClassList);
                        // Once the last course is gone, edit mode is toggled off and the activity
                        // relabels its button. The cast assumes the host is ManagerActivity.
                        if (mNormalAdapter.getGroupCount() == 0){
                            updateEdit();
                            ((ManagerActivity)getActivity()).updateEditText();
                            mEmptyView.setVisibility(View.VISIBLE);
                        }else{
                            mEmptyView.setVisibility(View.GONE);
                        }
                    }
                });
            }else{
                ToastUtils.showShort("请选择要删除的课程");
            }

        }
    }

}
