/*
 * Shows the cached files of one class for a single file type (audio, video or handout) as a
 * swipeable list, and lets the user start, pause, retry, open or delete each one. onCreateView
 * reads the arguments packed by createFragment, loads the matching CacheFileEntity records from
 * CacheSaveManager into mDatas, and hands that same list to the adapter. Download progress comes
 * in from outside through updateCacheFile, which edits the held entry in place and redraws one
 * row. find splits mDatas into a not-queued list and a queued list. updateSaveText recomputes
 * those lists to label the bottom button, and saveAllOrCancel acts on whatever lists the last find
 * produced.
 */
package com.sellatia.download.cache;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.baidunetdisk.play.CoursePlayManager;
import com.sellatia.base.BaseFragment;
import com.sellatia.bean.CoursePlayInfo;
import com.sellatia.download.R;
import com.sellatia.download.R2;
import com.sellatia.download.cachedown.CacheDownloadManager;
import com.sellatia.download.cachesave.CacheClassEntity;
import com.sellatia.download.cachesave.CacheFileEntity;
import com.sellatia.download.cachesave.CacheSaveManager;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.RoundProgressBar;
import com.sellatia.widget.SwipeItemLayout;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

public class CacheFragment extends BaseFragment {

    /**
     * 音频
     */
    public static final int TYPE_VOICE = 0;
    /**
     * 视频
     */
    public static final int TYPE_VIDEO = 1;
    /**
     * 讲义
     */
    public static final int TYPE_PDF = 2;

    /**
     * These are filled by the binding class when ButterKnife.bind runs in onCreateView. They are
     * null before that call and again after unbind.
     */
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.recycler_view)
    EmptyRecyclerView mRecyclerView;
    @BindView(R2.id.cache_save_all_tv)
    TextView mCacheSaveAllTv;
    @BindView(R2.id.cache_manager_tv)
    TextView mCacheManagerTv;
    @BindView(R2.id.cache_control_layout)
    LinearLayout mCacheControlLayout;
    @BindView(R2.id.line_view)
    View mLineView;

    private View mView;
    /**
     * 当前类型
     */
    private int mCurType = TYPE_VOICE;
    /**
     * The adapter holds this same list instance, so updateCacheFile changes entries here and then
     * only has to notify the adapter.
     */
    private List<CacheFileEntity> mDatas;
    private String mClassId;
    private BaseQuickAdapter<CacheFileEntity, BaseViewHolder> mAdapter;
    /**
     * Stays empty when mCurType is none of the three types, because onCreateView only sets it in
     * those branches.
     */
    private String mSaveAllStr = "";
    /**
     * Both lists are replaced by find on each updateSaveText call, and saveAllOrCancel uses them
     * as last computed.
     */
    private List<CacheFileEntity> mNotQueueList = new ArrayList<>(0);// 未缓存的数据
    private List<CacheFileEntity> mQueueList = new ArrayList<>(0); // 未缓存结束的数据
    private String mCoursePkgName;
    private int mCoursePkgId;
    private int mPlanId;

    public static CacheFragment createFragment(int type, String classId, int planId, int coursePkgId, String coursePkgName, CacheContract.Presenter presenter) {
        LogSaveManager.getInstance().record(Log.INFO,"/CacheFragment","method:createFragment");
        CacheFragment cacheFragment = new CacheFragment();
        Bundle bundle = new Bundle();
        // Each key must match the name onCreateView reads back from getArguments.
        bundle.putInt("mCurType", type);
        bundle.putString("mClassId", classId);
        bundle.putInt("mPlanId", planId);
        bundle.putInt("mCoursePkgId", coursePkgId);
        bundle.putString("mCoursePkgName", coursePkgName);
        cacheFragment.setArguments(bundle);
        return cacheFragment;
    }

    /**
     * 检查 未下载、暂停中、下载失败 列表
     */
    private void find() {
        LogSaveManager.getInstance().record(Log.INFO,"/CacheFragment","method:find");
        // Fresh lists are built on each call, so entries from an earlier pass never linger.
        mNotQueueList = new ArrayList<>(0);
        mQueueList = new ArrayList<>(0);

        for (CacheFileEntity cacheFile : mDatas) {
            // State 4 is finished and counted in neither list. States 3, 2 and 0 can still be
            // queued. States 1 and 5, and any other value, go to the queued list. Example: states
            // [4, 0, 1, 3] give two not-queued entries and one queued entry.
            if (cacheFile.getDownState() == 4) { // 完成，不计入任何列表

            } else if (cacheFile.getDownState() == 3
                    || cacheFile.getDownState() == 2
                    || cacheFile.getDownState() == 0) { // 未下载、失败或暂停
                mNotQueueList.add(cacheFile);
            } else { // 等待中 或者 下载中
                mQueueList.add(cacheFile);
            }
        }
    }

    /**
     * 打开pdf
     *
     * @param filePath
     */
    private void openPdf(String filePath) {
        LogSaveManager.getInstance().record(Log.INFO,"/CacheFragment","method:openPdf");
        ARouter.getInstance()
                .build("/APP/FILE_READER_ACT_MAP")
                .withString("filePath", filePath)
                .navigation();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/CacheFragment","method:onCreateView");
        // getArguments is assumed non-null, which holds when the fragment is built through
        // createFragment. A missing int key reads as 0, so mCurType would fall back to TYPE_VOICE.
        mCurType = getArguments().getInt("mCurType");
        mClassId = getArguments().getString("mClassId");
        mCoursePkgName = getArguments().getString("mCoursePkgName");
        mCoursePkgId = getArguments().getInt("mCoursePkgId");
        mPlanId = getArguments().getInt("mPlanId");
        mView = inflater.inflate(R.layout.fragment_cache, container, false);
        ButterKnife.bind(this, mView);

        // Any type other than these three leaves the empty view unset and mSaveAllStr empty.
        if (mCurType == TYPE_VOICE) {
            mEmptyView.setEmpty(R.mipmap.no_audio_file, "暂无音频");
            mSaveAllStr = "缓存全部音频";
        } else if (mCurType == TYPE_VIDEO) {
            mEmptyView.setEmpty(R.mipmap.no_video_file, "暂无视频");
            mSaveAllStr = "缓存全部视频";
        } else if (mCurType == TYPE_PDF) {
            mEmptyView.setEmpty(R.mipmap.no_handout_file, "暂无讲义");
            mSaveAllStr = "缓存全部讲义";
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Resolves the class record's child ids to files of the current type. A null class gives
        // an empty list, and ids with no file of this type are skipped. Example: ids [a, b, c]
        // where only b is a video yield one row on the video tab.
        CacheClassEntity cacheClassEntity = CacheSaveManager.getClassEntity(mClassId);
        mDatas = new ArrayList<>(0);
        if (cacheClassEntity != null) {
            for (String fileId : cacheClassEntity.getChildClassIds()) {
                CacheFileEntity child = CacheSaveManager.getChildFileByType(mCurType, fileId);
                if (child != null)
                    mDatas.add(child);
            }
        }
        // The save-all bar and the divider only appear when there is something to list; otherwise
        // the empty view shows instead.
        if (mDatas.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            mCacheControlLayout.setVisibility(View.VISIBLE);
            mLineView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mCacheControlLayout.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
        }
        // Built over mDatas itself, so adapter positions match indexes in mDatas.
        mAdapter = new BaseQuickAdapter<CacheFileEntity, BaseViewHolder>(R.layout.item_cache, mDatas) {

            @Override
            protected void convert(BaseViewHolder holder, CacheFileEntity cacheFileEntity) {

                // Handout titles are shown as stored, while audio and video titles are renumbered
                // by row.
                if (mCurType == TYPE_PDF) {
                    holder.setText(R.id.cache_title_tv, cacheFileEntity.getTitle());// 讲义
                } else {
                    // Everything up to the first 、 is dropped and the row number is put in its
                    // place. Example: title 7、Intro at row index 0 shows as 1、Intro. With no 、,
                    // indexOf is -1 and substring(0) keeps the whole title.
                    int indexOf = cacheFileEntity.getTitle().indexOf("、");
                    String title = cacheFileEntity.getTitle().substring(indexOf+1);
                    holder.setText(R.id.cache_title_tv, (getItemPosition(cacheFileEntity) + 1) + "、" + title);
                }
                // Each case sets the size text, state icon, state text, ring visibility and swipe
                // flag, so a reused holder never shows a previous row's state. A state value
                // outside 0 to 5 leaves the holder as it was.
                switch (cacheFileEntity.getDownState()) {
                    case 0: { // 暂停中
                        holder.setVisible(R.id.cache_size_tv, cacheFileEntity.getSize() > 0);
                        holder.setText(R.id.cache_size_tv, TextViewUtil.formatFileSize(cacheFileEntity.getSize()));
                        holder.setText(R.id.cache_state_tv, "暂停中");
                        holder.setGone(R.id.cache_state_tv, false);
                        holder.setImageResource(R.id.cache_state_img, R.mipmap.ic_down_not_start);
                        holder.setVisible(R.id.cache_state_progress, true);
                        ((RoundProgressBar) holder.getView(R.id.cache_state_progress)).setProgress(cacheFileEntity.getProgress());
                        ((SwipeItemLayout) holder.getView(R.id.drag_layout)).setIsCanDrag(true);
                    }
                    break;
                    case 5: { // 等待中
                        holder.setVisible(R.id.cache_size_tv, cacheFileEntity.getSize() > 0);
                        holder.setText(R.id.cache_size_tv, TextViewUtil.formatFileSize(cacheFileEntity.getSize()));

                        // Resource 0 leaves the state icon empty.
                        holder.setImageResource(R.id.cache_state_img, 0);
                        holder.setText(R.id.cache_state_tv, "即将下载");
                        holder.setGone(R.id.cache_state_tv, false);
                        holder.setVisible(R.id.cache_state_progress, true);
                        ((RoundProgressBar) holder.getView(R.id.cache_state_progress)).setProgress(cacheFileEntity.getProgress());
                        ((SwipeItemLayout) holder.getView(R.id.drag_layout)).setIsCanDrag(false);
                    }
                    break;
                    case 1: { // 下载中
                        holder.setVisible(R.id.cache_size_tv, cacheFileEntity.getSize() > 0);
                        // Shows bytes done over total, with the done part in blue. Example:
                        // progress 40 and size 1000 give formatFileSize(400) followed by / and
                        // formatFileSize(1000).
                        holder.setText(R.id.cache_size_tv, Html.fromHtml("<font color=#3590FF>" +
                                TextViewUtil.formatFileSize(cacheFileEntity.getProgress() * cacheFileEntity.getSize() / 100) + "/</font>" + TextViewUtil.formatFileSize(cacheFileEntity.getSize())));

                        holder.setImageResource(R.id.cache_state_img, R.mipmap.ic_down_ing);
                        holder.setText(R.id.cache_state_tv, "下载中");
                        // Only in this state is the text hidden; the icon and the ring show the
                        // progress instead.
                        holder.setGone(R.id.cache_state_tv, true);
                        holder.setVisible(R.id.cache_state_progress, true);
                        ((RoundProgressBar) holder.getView(R.id.cache_state_progress)).setProgress(cacheFileEntity.getProgress());
                        ((SwipeItemLayout) holder.getView(R.id.drag_layout)).setIsCanDrag(false);
                    }
                    break;
                    case 3: { // 未下载
                        holder.setVisible(R.id.cache_size_tv, cacheFileEntity.getSize() > 0);
                        holder.setText(R.id.cache_size_tv, TextViewUtil.formatFileSize(cacheFileEntity.getSize()));

                        holder.setImageResource(R.id.cache_state_img, 0);
                        holder.setText(R.id.cache_state_tv, "未下载");
                        holder.setGone(R.id.cache_state_tv, false);
                        // A file that has not started has no progress to show, so the ring is
                        // hidden.
                        holder.setVisible(R.id.cache_state_progress, false);
                        ((SwipeItemLayout) holder.getView(R.id.drag_layout)).setIsCanDrag(false);
                    }
                    break;
                    case 2: { // 下载失败
                        holder.setVisible(R.id.cache_size_tv, cacheFileEntity.getSize() > 0);
                        holder.setText(R.id.cache_size_tv, TextViewUtil.formatFileSize(cacheFileEntity.getSize()));

                        holder.setImageResource(R.id.cache_state_img, 0);
                        holder.setText(R.id.cache_state_tv, Html.fromHtml("<font color=#3590FF>重新下载</font>"));
                        holder.setGone(R.id.cache_state_tv, false);
                        holder.setVisible(R.id.cache_state_progress, false);
                        ((RoundProgressBar) holder.getView(R.id.cache_state_progress)).setProgress(cacheFileEntity.getProgress());
                        ((SwipeItemLayout) holder.getView(R.id.drag_layout)).setIsCanDrag(false);
                    }
                    break;
                    case 4: { // 已完成
                        holder.setVisible(R.id.cache_size_tv, cacheFileEntity.getSize() > 0);
                        holder.setText(R.id.cache_size_tv, TextViewUtil.formatFileSize(cacheFileEntity.getSize()));

                        holder.setImageResource(R.id.cache_state_img, R.mipmap.ic_cache_down_ok);
                        holder.setText(R.id.cache_state_tv, Html.fromHtml("<font color=#3590FF>已完成</font>"));

                        holder.setGone(R.id.cache_state_tv, false);
                        holder.setVisible(R.id.cache_state_progress, true);
                        ((RoundProgressBar) holder.getView(R.id.cache_state_progress)).setProgress(100);
                        ((SwipeItemLayout) holder.getView(R.id.drag_layout)).setIsCanDrag(true);
                    }
                    break;
                }

                // The state is read when the row is tapped, not when it was bound, so the action
                // follows the entity's latest state.
                holder.getView(R.id.main_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cacheFileEntity.getDownState() == 4) { // 已完成

                            // Finished audio and video open the course detail screen for playback,
                            // handouts open the reader, and any other file type only shows a
                            // toast.
                            if (cacheFileEntity.getFileType() == TYPE_VOICE
                            || cacheFileEntity.getFileType() == TYPE_VIDEO) {
                                // When something is already playing, the user must confirm the
                                // switch first. Cancelling keeps the current playback.
                                if(AppRouterService.getRouterApplication().getPlaying()) {
                                    CoursePlayInfo coursePlayInfo = CoursePlayManager.getInstance().getCoursePlayInfo();
                                    SpannableStringBuilder spannable = new SpannableStringBuilder();
                                    // Names the current item in corner brackets, or uses a generic
                                    // label when no play info is held. The first line is set at
                                    // 16dp and the question at 14dp.
                                    SpannableString s1 = new SpannableString("你正在播放" + (coursePlayInfo == null ? "其他卡片" : "「" + coursePlayInfo.getName() + "」"));
                                    s1.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(16)),0,s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    SpannableString s2 = new SpannableString("\n\n是否切换到选中的卡片");
                                    s2.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(14)),0,s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannable.append(s1).append(s2);
                                    new NormalDialog.Builder(getContext())
                                            .setContent(spannable)
                                            .setTitle("提示")
                                            .setOkText("确定切换")
                                            .setCancelText("继续播放")
                                            .setOkColor(getResources().getColor(R.color.text_blue))
                                            .setOkClick(v1 -> ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                                                    .withInt("enterType", 2)
                                                    .withString("playUrl", cacheFileEntity.getPath())
                                                    .withString("playName", cacheFileEntity.getTitle())
                                                    .withInt("playType", cacheFileEntity.getFileType() == TYPE_VIDEO ? 2 : 1)
                                                    .withInt("planId",mPlanId)
                                                    .withInt("coursePkgId",mCoursePkgId)
                                                    .withString("coursePkgName",mCoursePkgName)
                                                    .withInt("courseId",Integer.parseInt(mClassId))
                                                    .withInt("cardId",Integer.parseInt(cacheFileEntity.getmChildClassList().get(0)))
                                                    .navigation(getActivity()))
                                            .build()
                                            .show();
                                }else {
                                    // Same route and extras as the confirmed switch above, sent
                                    // directly because nothing is playing.
                                    ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                                            .withInt("enterType", 2)
                                            .withString("playUrl", cacheFileEntity.getPath())
                                            .withString("playName", cacheFileEntity.getTitle())
                                            .withInt("playType", cacheFileEntity.getFileType() == TYPE_VIDEO ? 2 : 1)
                                            .withInt("planId",mPlanId)
                                            .withInt("coursePkgId",mCoursePkgId)
                                            .withString("coursePkgName",mCoursePkgName)
                                            .withInt("courseId",Integer.parseInt(mClassId))
                                            .withInt("cardId",Integer.parseInt(cacheFileEntity.getmChildClassList().get(0)))
                                            .navigation(getActivity());
                                }

                            }else if (cacheFileEntity.getFileType() == TYPE_PDF) {
                                openPdf(cacheFileEntity.getPath());
                            } else {
                                ToastUtils.showShort("暂不支持");
                            }

                        } else if (cacheFileEntity.getDownState() == 1) {// 下载中
                            // Tapping a downloading or waiting row pauses it. Failed, not-started
                            // and paused rows are queued again once
                            // AppRouterService.checkPermission passes.
                            CacheDownloadManager.getInstance().pause(cacheFileEntity);
                        } else if (cacheFileEntity.getDownState() == 2) { // 失败
                            if (AppRouterService.checkPermission(getActivity())) {
                                // Only the failed and not-started branches show the wait toast; a
                                // paused file is resumed without one.
                                ToastUtils.showShort("请稍后...");
                                CacheDownloadManager.getInstance().add(cacheFileEntity);
                            } else {
                                ToastUtils.showShort("没有权限");
                            }
                        } else if (cacheFileEntity.getDownState() == 3) { // 未下载
                            if (AppRouterService.checkPermission(getActivity())) {
                                ToastUtils.showShort("请稍后...");
                                CacheDownloadManager.getInstance().add(cacheFileEntity);
                            } else {
                                ToastUtils.showShort("没有权限");
                            }

                        } else if (cacheFileEntity.getDownState() == 0) { // 暂停中
                            if (AppRouterService.checkPermission(getActivity())) {
                                CacheDownloadManager.getInstance().add(cacheFileEntity);
                            } else {
                                ToastUtils.showShort("没有权限");
                            }
                        } else if (cacheFileEntity.getDownState() == 5) { // 等待中
                            CacheDownloadManager.getInstance().pause(cacheFileEntity);
                        }
                    }
                });
                holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete button is revealed by swiping and asks for confirmation
                        // before anything is removed.
                        DialogHint.showDialog(getContext(), "", "是否删除本文件", "暂不删除", "确认删除", null, new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                if (cacheFileEntity != null) {
                                    CacheSaveManager.deleteFile(cacheFileEntity,true);
                                }
                                // Redraws every row from mDatas after the delete call.
                                notifyDataSetChanged();
                            }
                        });

                    }
                });
            }
        };

        mRecyclerView.setAdapter(mAdapter);
        // Lets the SwipeItemLayout rows respond to horizontal drags inside the list.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        // Must run after mDatas is filled, because find walks it to pick the button label.
        updateSaveText();
        return mView;
    }

    @OnClick({R2.id.cache_save_all_tv, R2.id.cache_manager_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/CacheFragment","method:onViewClicked");
        int id = view.getId();
        // Both bottom buttons route here, and the view id picks the action.
        if (id == R.id.cache_save_all_tv) {// 全部缓存
            saveAllOrCancel();
        } else if (id == R.id.cache_manager_tv) {// 管理
            // Started with request code 999, so a result can come back to the hosting activity.
            ARouter.getInstance()
                    .build("/DOWNLOAD/MANAGER_ACT_MAP")
                    .navigation(getActivity(), 999);
        }
    }

    public void saveAllOrCancel() {
        LogSaveManager.getInstance().record(Log.INFO,"/CacheFragment","method:saveAllOrCancel");
        // With nothing left to queue, it cancels everything already queued; otherwise it asks
        // before queuing the rest. When both lists are empty, an empty list is passed to remove.
        if (mNotQueueList.isEmpty()) {
            CacheDownloadManager.getInstance().remove(mQueueList);
        } else {
            // Any type other than video or handout is worded as audio.
            String type = mCurType == CacheFragment.TYPE_VIDEO ? "视频" :
                    (mCurType == CacheFragment.TYPE_PDF ? "讲义" : "音频");
            // The prompt states how many files will be queued. Example: three pending videos ask
            // to cache 3 videos.
            DialogHint.showDialog(getContext(), "确定要缓存" + mNotQueueList.size() + "个" + type + "吗？", "", "取消", "确定", null, new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    ToastUtils.showShort("请稍后...");
                    // mNotQueueList is read when the user confirms, so a find that ran while the
                    // dialog was open changes what gets queued.
                    CacheDownloadManager.getInstance().add(mNotQueueList);
                }
            });
        }
    }

    public void updateCacheFile(CacheFileEntity entity, int progress, int downState) {
        LogSaveManager.getInstance().record(Log.INFO,"/CacheFragment","method:updateCacheFile");
        // Calls made before onCreateView has filled mDatas are ignored.
        if (mDatas == null) {
            return;
        }
        // The lookup uses CacheFileEntity equality, so the caller's entity may be a different
        // instance from the one held. Unknown entries are ignored.
        int indexOf = mDatas.indexOf(entity);
        if (indexOf < 0) {
            return;
        }
        // Progress and state come from the arguments, while size is taken from the passed entity.
        mDatas.get(indexOf).setProgress(progress);
        mDatas.get(indexOf).setSize(entity.getSize());
        mDatas.get(indexOf).setDownState(downState);
        // Relabels the button before the row redraw, because the state change may move the entry
        // between find's lists.
        updateSaveText();
        mAdapter.notifyItemChanged(indexOf);
    }

    public void updateSaveText() {
        LogSaveManager.getInstance().record(Log.INFO,"/CacheFragment","method:updateSaveText");
        find();
        // Shows the cancel label only when nothing is left to queue and at least one file is
        // queued or downloading. Example: states [4, 1] show the cancel label, while [4, 4] and
        // [0, 1] show mSaveAllStr.
        if (mNotQueueList.isEmpty() && !mQueueList.isEmpty()) {
            mCacheSaveAllTv.setText("取消全部缓存");
        } else {
            mCacheSaveAllTv.setText(mSaveAllStr);
        }

    }


}
