/*
 * Shows a class's files as a two-level list: the presenter supplies the folders, and tapping a
 * folder shows that folder's children. One RecyclerView switches between a folder adapter and a
 * file adapter. mIsShowFolder records which adapter is attached, so the back button can return
 * from files to folders before it leaves the activity. Each file row's label and tap action depend
 * on the download state DownManager reports for that file's id, and every DownManager notification
 * redraws the file list. onCreate creates the presenter before it calls loadFileTree, and
 * onDestroy removes the download callback.
 */
package com.sellatia.classroom.file;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.file.FileInfo;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class FileActivity extends BaseActivity implements FileContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;

    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    /**
     * Set by the ARouter.inject call in onCreate from the route's "classId" value, and passed to
     * loadFileTree at the end of onCreate.
     */
    @Autowired(name = "classId")
    int mIntentClassId;
    private FileContract.Presenter mPresenter;

    /**
     * True while the folder adapter is attached. Only opening a non-empty folder sets it to false,
     * and onBackPressed sets it back to true.
     */
    private boolean mIsShowFolder = true;
    /**
     * Holds the activity's copy of the last non-empty folder list. updateFileTree clears and
     * refills it instead of keeping the presenter's list.
     */
    private List<FileInfo> mFileInfoList = new ArrayList<>(0);
    private BaseQuickAdapter<FileInfo, BaseViewHolder> mFolderAdapter;
    private BaseQuickAdapter<FileInfo, BaseViewHolder> mFileAdapter;

    /**
     * The presenter gets this view when it is constructed, and init runs before onCreate asks it
     * to load anything.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/FileActivity","method:initPresenter");
        mPresenter = new FilePresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/FileActivity","method:initialize");
        initPresenter();
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/FileActivity","method:showCurLoading");
        // Once the activity is finishing, the overlay is no longer added or removed, for example
        // when a request completes after the user has left.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/FileActivity","method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    /**
     * Ties each request's stream to this activity so it ends at DESTROY. The argument t only fixes
     * the type T and is never read.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/FileActivity","method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(Log.INFO,"/FileActivity","method:onBackPressed");
        // In a folder, back returns to the folder list and restores the default title. The folder
        // adapter still holds its data, so nothing is reloaded. Only from the folder list does
        // back close the activity.
        if (!mIsShowFolder) {
            mIsShowFolder = true;
            mTitleView.setTitle("资料下载");
            mRecyclerView.setAdapter(mFolderAdapter);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/FileActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        // inject must run before loadFileTree so that mIntentClassId is set. ButterKnife.bind must
        // follow setContentView so the bound views exist.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_classroom_file);
        ButterKnife.bind(this);

        initialize();

        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
        mTitleView.setTitle("资料下载");
        mTitleView.setBackListener(R.drawable.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mFolderAdapter = new BaseQuickAdapter<FileInfo, BaseViewHolder>(R.layout.item_classroom_folder, new ArrayList<FileInfo>(0)) {
            @Override
            protected void convert(BaseViewHolder holder, FileInfo item) {
                holder.setText(R.id.name_tv, item.getStorageName());
                holder.setText(R.id.time_tv, "创建时间：" + DateUtil.getDateString(item.getCreateTime(), "yyyy-MM-dd"));
            }
        };
        mFolderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                FileInfo fileInfo = (FileInfo) adapter.getItem(position);
                // A folder opens only if it has at least one child. A null or empty children list
                // shows a toast and leaves the folder list in place.
                if (fileInfo.getChildren() != null && !fileInfo.getChildren().isEmpty()) {
                    // The file adapter receives the folder's own children list. Then the title
                    // changes to the folder name and the adapters are swapped.
                    mFileAdapter.setNewData(fileInfo.getChildren());
                    mTitleView.setTitle(fileInfo.getStorageName());
                    mIsShowFolder = false;
                    mRecyclerView.setAdapter(mFileAdapter);
                }else {
                    ToastUtils.showShort("文件为空");
                }
            }
        });

        mFileAdapter = new BaseQuickAdapter<FileInfo, BaseViewHolder>(R.layout.item_classroom_file, new ArrayList<FileInfo>(0)) {
            @Override
            protected void convert(BaseViewHolder holder, FileInfo item) {
                holder.setText(R.id.name_tv, item.getStorageName());
                holder.setText(R.id.time_tv, "上传时间：" + DateUtil.getDateString(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

                // The state is looked up again on every bind, so notifyDataSetChanged from the
                // download callback is enough to refresh the labels.
                int state = checkFileState(item);
                if (state == DownManager.DownState.STATE_DOWN_NORMAL) {
                    holder.setText(R.id.state_tv, "下载");
                } else if (state == DownManager.DownState.STATE_DOWN_ING) {
                    holder.setText(R.id.state_tv, "下载中");
                } else if (state == DownManager.DownState.STATE_DOWN_OK) {
                    holder.setText(R.id.state_tv, "打开");
                } else if (state == DownManager.DownState.STATE_DOWN_ERR) {
                    holder.setText(R.id.state_tv, "下载失败");
                }

                // The icon is chosen by substring tests on the URL's end type, in this order:
                // "ppt", then "excel" or "xls", then "word", then "pdf", with the word icon as the
                // fallback. For example, the end type "xlsx" contains "xls", so it gets the excel
                // icon.
                String endType = DownManager.DownFile.getEndType(item.getStorageUrl());
                if (!TextUtils.isEmpty(endType)) {
                    if (endType.contains("ppt")) {
                        holder.setImageResource(R.id.type_iv, R.mipmap.ic_classroom_file_ppt);
                    } else if (endType.contains("excel") || endType.contains("xls")) {
                        holder.setImageResource(R.id.type_iv, R.mipmap.ic_classroom_file_excel);
                    } else if (endType.contains("word")) {
                        holder.setImageResource(R.id.type_iv, R.mipmap.ic_classroom_file_word);
                    } else if (endType.contains("pdf")) {
                        holder.setImageResource(R.id.type_iv, R.mipmap.ic_classroom_file_pdf);
                    } else {
                        holder.setImageResource(R.id.type_iv, R.mipmap.ic_classroom_file_word);
                    }
                }

            }
        };
        mFileAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                FileInfo fileInfo = (FileInfo) adapter.getItem(position);
                // NORMAL and ERR both queue a download keyed by the id as a string, so tapping a
                // failed file retries it. DOWN_ING does nothing. DOWN_OK opens the reader route
                // with the path DownManager stores for that id.
                int state = checkFileState(fileInfo);
                if (state == DownManager.DownState.STATE_DOWN_NORMAL) {
                    DownManager.getInstance().addDown(fileInfo.getId() + "", fileInfo.getStorageUrl(), fileInfo.getStorageName());
                } else if (state == DownManager.DownState.STATE_DOWN_ING) {
                    // still downloading, nothing to do
                } else if (state == DownManager.DownState.STATE_DOWN_OK) {
                    ARouter.getInstance().build("/APP/FILE_READER_ACT_MAP")
                            .withString("filePath", DownManager.getInstance().getFilePath(fileInfo.getId() + ""))
                            .navigation();
                } else if (state == DownManager.DownState.STATE_DOWN_ERR) {
                    DownManager.getInstance().addDown(fileInfo.getId() + "", fileInfo.getStorageUrl(), fileInfo.getStorageName());
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mFolderAdapter);

        // The result comes back through updateFileTree, which fills the folder adapter created
        // above.
        mPresenter.loadFileTree(mIntentClassId);

        // The callback ignores id and state and redraws the whole file list. It does this even
        // while the folder list is on screen.
        DownManager.getInstance().setCall(new DownManager.DownNotifyCall() {
            @Override
            public void notifyCall(String id, int state) {
                if (mFileAdapter != null) {
                    mFileAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/FileActivity","method:onDestroy");
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        // Pairs with the setCall in onCreate and runs after the presenter is destroyed.
        DownManager.getInstance().removeCall();
    }

    @Override
    public int checkFileState(FileInfo fileInfo) {
        LogSaveManager.getInstance().record(Log.INFO,"/FileActivity","method:checkFileState");
        // Builds a temporary DownFile keyed by the id as a string, with NORMAL as its starting
        // state, and returns whatever state DownManager gives for it.
        return DownManager.getInstance().getState(new DownManager.DownFile(fileInfo.getId() + "", fileInfo.getStorageUrl(), fileInfo.getStorageName(), DownManager.DownState.STATE_DOWN_NORMAL));
    }

    @Override
    public void updateFileTree(List<FileInfo> fileInfo) {
        LogSaveManager.getInstance().record(Log.INFO,"/FileActivity","method:updateFileTree");
        // A null or empty result only shows the empty view. The folder list and adapter keep their
        // previous data.
        if (fileInfo == null || fileInfo.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);

            mFileInfoList.clear();
            // After the copy, the adapter always holds the activity's own list, never the caller's
            // list.
            mFileInfoList.addAll(fileInfo);

            mFolderAdapter.setNewData(mFileInfoList);
        }
    }
}
