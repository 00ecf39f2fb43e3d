/*
 * Shows one IM group's shared files as a paged, swipeable list, one level at a time: the root
 * listing or the contents of the folder held in dir. Each listing comes from the IM API in pages
 * of pageRow and is appended to groupFileList, which the inner Adapter renders and which the
 * click, swipe and scroll handlers read by position. Tapping a file opens it, or starts, restarts
 * or cancels its download through DownloadUtil and FileDownloader, and their progress callbacks
 * and cache broadcasts redraw the rows. Members with role 300 or 400 can create folders, upload
 * files and delete entries on the server. An upload goes to OSS, then is registered with
 * addGroupFile and announced by a chat broadcast, while anyone can remove a downloaded local copy.
 */
package com.sellatia.fakao.activity.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.AddGroupDirDialog;
import com.sellatia.fakao.entry.GroupFile;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.DownloadUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CircleProgress;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.util.FileUploadUtil;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DownloadUtil.CallBack so that download progress reported by DownloadUtil triggers a
 * list redraw; the callback registered in onCreate is removed again in onDestroy.
 */
public class GroupFileActivity extends BaseActivity implements View.OnClickListener, DownloadUtil.CallBack {
    Adapter adapter;
    LinearLayoutManager layoutManager;
    TitleView titleView;
    SwipeRecyclerView listView;
    List<GroupFile> groupFileList;
    String TAG = "GroupFileActivity";
    String gid;
    EmptyView emptyView;
    /**
     * Folder being shown, or null for the root listing. Its id is sent as the listing id (0 at
     * root), and whether it is set decides if the title button uploads a file or creates a folder.
     */
    GroupFile dir;
    /**
     * groupFileCall holds only the current listing request. deleteFile and addGroupFile both
     * cancel whatever deleteCall holds before replacing it, and setFileRead also stores its call
     * there.
     */
    Call<BaseResponse> groupFileCall, deleteCall;
    View uploadLayout;
    TextView uploadHint, uploadName;
    CircleProgress circleProgress;
    /**
     * Bound to the main looper; OSS upload callbacks post their view updates through it.
     */
    Handler handler;
    /**
     * lastTime and step throttle upload progress: a callback is handled only when at least step
     * (300) ms have passed since the last handled one, so a callback 250 ms after the previous one
     * is dropped.
     */
    long lastTime, step = 300;
    /**
     * Set when an upload starts and cleared only when the user confirms cancelling on back, so
     * back is intercepted while both this and isUploading are true.
     */
    boolean blockBack;
    /**
     * Registered in onCreate for cache-change and member-list-done broadcasts. It redraws the
     * rows, whose download state is read from disk at bind time, and calls refreshUI once
     * ChatActivity's member list exists, because the role check needs that list.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.notifyDataChange();
            }

            if (ChatActivity.groupMemberList != null)
                refreshUI();
        }
    };
    /**
     * Page size sent to the server, and also the threshold for load-more, which only fires when at
     * least this many rows are held.
     */
    int pageRow = 10;

    /**
     * Opens the screen for group gid: pass a null dir for the root listing or a folder entry to
     * open inside it. onCreate reads dir back with getSerializableExtra.
     */
    public static void startInstanceActivity(Context context, String gid, GroupFile dir) {
        Intent i = new Intent();
        i.setClass(context, GroupFileActivity.class);
        i.putExtra("gid", gid);
        i.putExtra("dir", dir);
        context.startActivity(i);
    }

    /**
     * Reads gid and dir from the intent, wires the views and list handlers, and starts the first
     * page load. It then registers the download callback and the broadcast receiver that keep rows
     * current; both registrations are undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_file);
        handler = new Handler(getMainLooper());
        gid = getIntent().getStringExtra("gid");
        dir = (GroupFile) getIntent().getSerializableExtra("dir");
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        uploadLayout = findViewById(R.id.upload_layout);
        uploadHint = findViewById(R.id.upload_hint);
        uploadName = findViewById(R.id.upload_name);
        circleProgress = findViewById(R.id.upload_progress);
        titleView.setTitle("群文件");
        titleView.setBackListener(this);
        groupFileList = new ArrayList<>();
        adapter = new Adapter();
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new DefaultItemDecoration(Color.TRANSPARENT, 1, DeviceUtil.dp2px(this, 8)));
        circleProgress.setProgress(30);

        executorService = Executors.newFixedThreadPool(10);

        // Loads page 1 of the current level; the progress dialog and the empty view's loading
        // state stay up until the response arrives.
        getGroupFile(true);

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Rows are indexed straight into groupFileList, so the list and the adapter must
                // stay in step; a parentId of 0 marks a folder entry.
                GroupFile groupFile = groupFileList.get(position);
                if (groupFile.getParentId() == 0) {
                    //文件夹
                    dir = groupFile;
                    // Entering a folder replaces dir and reloads from page 1; onBackPressed
                    // returns to root by clearing dir.
                    getGroupFile(true);
                } else {
                    //文件
                    String path = DownloadUtil.getGroupFileDir(groupFile);
                    // FileDownloader identifies a task by URL and target path. INVALID_STATUS (no
                    // known task) and completed count as idle, and any other status, including
                    // error, counts as in flight.
                    byte status = FileDownloader.getImpl().getStatus(groupFile.getFileUrl(), path);
                    boolean isDownloading = !(status == FileDownloadStatus.INVALID_STATUS || status == FileDownloadStatus.completed);
                    File file = new File(path);
                    //查询下本地目录
                    if (file.exists() && file.length() > 0) {
                        // A non-empty file at the download path is treated as already cached and
                        // opened directly, whatever the task status says.
                        DeviceUtil.openFile(GroupFileActivity.this, file);
                    } else if (isDownloading) {
                        //已存在下载任务，取消
                        if (status == FileDownloadStatus.error)
                            DownloadUtil.downloadGroupFile(groupFile);
                        else {
                            // An errored task is restarted through DownloadUtil instead. Any other
                            // active status lands here, so a second tap cancels the download: the
                            // task is cleared by the id FileDownloader derives from URL and path,
                            // and the partial file is removed so the row shows as not downloaded.
                            int taskId = FileDownloadUtils.generateId(groupFile.getFileUrl(), path);
                            FileDownloader.getImpl().clear(taskId, path);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } else {
                        //加入下载任务
                        DownloadUtil.downloadGroupFile(groupFile);
                    }
                }
            }
        });

        // The swipe menu is built per row from getItemViewType. Only type 1 rows get a right-side
        // delete button, one fifth of the screen wide and as tall as the row (height -1, match
        // parent).
        creator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
                if (adapter.getItemViewType(position) == 1) {
                    SwipeMenuItem doItem = new SwipeMenuItem(getApplicationContext());
                    doItem.setImage(R.drawable.delete_red);
                    doItem.setHeight(-1);
                    doItem.setWidth(DeviceUtil.getScreenWidth(GroupFileActivity.this) / 5);
                    swipeRightMenu.addMenuItem(doItem); // 添加一个按钮到右侧侧菜单。
                }
            }
        };
        listView.setSwipeMenuCreator(creator);
        listView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // The menu is closed first, so the row springs back whichever branch follows.
                menuBridge.closeMenu();
                // A folder that still reports files (number > 0) cannot be deleted; the member has
                // to empty it first.
                if (groupFileList.get(position).getParentId() == 0 && groupFileList.get(position).getNumber() > 0) {
                    MyApplication.getMyApplication().toast("请先删除该文件夹下的文件", Toast.LENGTH_SHORT);
                    return;
                }
                //删除文件
                GroupFile groupFile = groupFileList.get(position);
                // Deletion takes one of two paths. A downloaded file (non-empty local copy,
                // parentId > 0) loses only its local record and copy, and the server entry stays.
                // Otherwise only role 300 or 400 members reach a confirmation that deletes the
                // entry on the server, and anyone else gets no action.
                String path = DownloadUtil.getGroupFileDir(groupFile);
                File file = new File(path);
                //查询下本地目录
                if (file.exists() && file.length() > 0 && groupFile.getParentId() > 0) {
                    //自己删除自己的，本地直接删除即可
                    DBManager.getInstance().deleteGroupFile(GroupFileActivity.this, groupFile);
                    // With the local copy gone, getItemViewType falls back to 0 for ordinary
                    // members, so the redraw also removes their swipe menu for that row.
                    file.delete();
                    adapter.notifyDataChange();
                } else if (me != null && (me.getMemberInfo().getRole() == 300 || me.getMemberInfo().getRole() == 400))
                    DialogUtil.showHint(GroupFileActivity.this, "您删除该文件后，其他成员将不能下载此文件", new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // The entry is looked up again by position when the user confirms, so
                            // the list must not change while the dialog is open.
                            deleteFile(groupFileList.get(position).getId());
                        }
                    }, null);
            }
        });
        listView.setAdapter(adapter);

        // Load-more fires when scrolling stops with the last row visible, no listing request is
        // running (isDownloading) and the end has not been reached (isOver). With pageRow 10, a
        // first page of 7 rows gives size 7 < 10, so no further page is requested; a full first
        // page of 10 rows leads to a request for page 2.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //当前状态为停止滑动状态SCROLL_STATE_IDLE时
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1 && !isDownloading && !isOver) {
                    //如果该条件满足，说明自动同步到了数据末尾，可以启动加载更多功能
                    if (groupFileList.size() >= pageRow)
                        getGroupFile(false);
                }
            }
        });
        // If ChatActivity already holds the member list, the role buttons are set now; otherwise
        // the receiver calls refreshUI when ACTION_IM_GET_MEMBER_DONE arrives.
        if (ChatActivity.groupMemberList != null) {
            refreshUI();
        }


        // Download progress and cache-change broadcasts only need to redraw the rows, because each
        // bind reads download status and local files again.
        DownloadUtil.addCallBack(this);
        IntentFilter i = new IntentFilter(Constant.ACTION_CACHE_CHANGE);
        i.addAction(Constant.ACTION_IM_GET_MEMBER_DONE);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, i);
    }

    SwipeMenuCreator creator;

    /**
     * Handles the picker launched by openFileBrowser with request code 1003. Only the first
     * returned path is used, and an empty path or a file longer than ChatActivity.maxFileLength is
     * rejected with a toast; any other file goes to uploadFile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1003 && data != null) {
            List<String> paths = data.getStringArrayListExtra("paths");
            if (paths == null || paths.size() == 0)
                return;
            String path = paths.get(0);
            if (TextUtils.isEmpty(path)) {
                MyApplication.getMyApplication().toast("文件选择异常", Toast.LENGTH_SHORT);
                return;
            }
            File file = new File(path);
            if (file.length() > ChatActivity.maxFileLength) {
                MyApplication.getMyApplication().toast("文件超过最大限制", Toast.LENGTH_SHORT);
                return;
            }
            uploadFile(file);
        }
    }

    /**
     * Undoes the registrations made in onCreate and cancels the upload task and the calls still
     * held. A cancelled Retrofit call ends in onFailure, which returns early on isCanceled().
     */
    @Override
    protected void onDestroy() {
        DownloadUtil.removeCallBack(this);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        if (task != null) {
            task.cancel();
        }
        if (groupFileCall != null)
            groupFileCall.cancel();
        if (deleteCall != null)
            deleteCall.cancel();
        super.onDestroy();
    }

    /**
     * Entry for the current user, found by refreshUI and then kept; it stays null until
     * ChatActivity.groupMemberList is available. Its role gates the admin actions and the swipe
     * menus.
     */
    GroupMember me;

    /**
     * Looks for the signed-in user in ChatActivity.groupMemberList by comparing each member's user
     * with UserRouterService.getUserIdentifier(); if several members match, the last one wins.
     * Role 300 or 400 gets the title action, an add button at root and an upload button inside a
     * folder, and other roles have it hidden. While me is null, nothing changes.
     */
    private void refreshUI() {
        if (me == null && ChatActivity.groupMemberList != null) {
            for (GroupMember m : ChatActivity.groupMemberList) {
                if (m.getMemberInfo().getUser().equals(UserRouterService.getUserIdentifier())) {
                    me = m;
                }
            }
        }
        if (me != null) {
            if (me.getMemberInfo().getRole() == 300 || me.getMemberInfo().getRole() == 400) {
                if (dir == null)
                    titleView.setRight1(R.drawable.add_dark, this);
                else
                    titleView.setRight1(R.drawable.upload_file_dark, this);
            } else {
                titleView.right1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs the special permission checked by AppRouterService; without it only a toast is shown.
     * The picker allows one file, starts at external storage, uses request code 1003 to match
     * onActivityResult, and filters by ChatActivity.maxFileLength.
     */
    private void openFileBrowser() {
        if (AppRouterService.checkSpechialPermission(this)) {
            new LFilePicker()
                    .withActivity(this)
                    .withRequestCode(1003)
                    .withStartPath(Environment.getExternalStorageDirectory().getAbsolutePath())//指定初始显示路径
                    .withTitle("音频选择")
                    .withMaxNum(1)
                    .withIsGreater(false)//过滤文件大小 小于指定大小的文件
                    .withMutilyMode(false)
                    .withChooseMode(true)
                    .withFileSize(ChatActivity.maxFileLength)//指定文件大小
                    .start();
        } else {
            ToastUtils.showShort("没有权限");
        }
    }

    /**
     * isDownloading is true while a listing request is in flight and blocks load-more. isOver is
     * set once a later page comes back empty, and pageNum is the next page to request, starting at
     * 1.
     */
    boolean isDownloading;
    boolean isOver;
    int pageNum;
    /**
     * task is the running OSS upload, cancelled from onBackPressed or onDestroy; isUploading makes
     * the title button refuse a second upload.
     */
    OSSAsyncTask task;
    boolean isUploading;
    ExecutorService executorService;

    /**
     * Requests one page of the current level (the dir id, or 0 at root) and appends it to
     * groupFileList. isInit resets paging to page 1 and clears isOver, and the page-1 response
     * then replaces the list instead of appending to it.
     */
    private void getGroupFile(boolean isInit) {

        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Cancelling the previous listing call keeps a stale response, such as one for the folder
        // just left, from landing in the list; that call's onFailure returns early because it was
        // cancelled.
        if (groupFileCall != null)
            groupFileCall.cancel();
        if (isInit) {
            pageNum = 1;
            isOver = false;
        }
        isDownloading = true;
        emptyView.setLoading();
        JSONObject json = new JSONObject();
        json.put("groupId", gid);
        json.put("pageRow", pageRow);
        json.put("pageNum", pageNum);
        // An id of 0 asks for the root level; otherwise the folder's own id is sent.
        json.put("id", dir != null ? dir.getId() : 0);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        groupFileCall = RestClient.getImApiInterface().getGroupFile(body);
        groupFileCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isDownloading = false;
                // Clearing only while pageNum is still 1 means a fresh load replaces the list and
                // later pages append; pageNum is advanced further down, after this check.
                if (pageNum == 1)
                    groupFileList.clear();
                emptyView.setEmpty();
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    // request successful (status code 200, 201)
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject data = JSON.parseObject(result.getData());
                            if (data != null) {
                                JSONArray list = data.getJSONArray("list");
                                if (list != null) {
                                    List<GroupFile> tmp = JSON.parseArray(list.toString(), GroupFile.class);
                                    // Paging trace with pageRow 10: the first load sends page 1
                                    // and gets 10 rows, so pageNum becomes 2. Load-more then sends
                                    // page 2 and gets 0 rows, so pageNum stays 2, the toast shows
                                    // once and isOver stops further requests. An empty page 1
                                    // leaves pageNum at 1 and shows no toast, because pageNum != 1
                                    // fails.
                                    if (tmp.size() > 0) {
                                        pageNum++;
                                    }
                                    if (tmp.size() == 0 && !isOver && pageNum != 1) {
                                        MyApplication.getMyApplication().toast("没有更多文件了", Toast.LENGTH_SHORT);
                                        isOver = true;
                                    }
                                    groupFileList.addAll(tmp);
                                }
                            }
                        } else {
                            // A non-zero code is handled by ResponseDeal and returns early, so the
                            // title, role buttons and read mark are not refreshed for that
                            // response.
                            ResponseDeal.dealResponse(result);
                            adapter.notifyDataChange();
                            return;
                        }
                    } else {
                        MyLog.d(TAG, "getGetAddressList result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
                adapter.notifyDataChange();
                // The title follows the level: the fixed root title at root, or the folder's name
                // inside a folder.
                titleView.setTitle(dir == null ? "群文件" : dir.getName());
                refreshUI();
                // Runs after every successful listing; setFileRead only sends a request while the
                // held file status is still unread.
                setFileRead();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call is a superseded or torn-down request. It returns without
                // touching isDownloading or the views, which belong to the newer request.
                if (call.isCanceled()) return;
                isDownloading = false;
                remindDialog.dismiss();
                emptyView.setEmpty();
                if (pageNum == 1)
                    groupFileList.clear();
                adapter.notifyDataChange();
                titleView.setTitle(dir == null ? "群文件" : dir.getName());
                refreshUI();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Deletes entry id on the server. On code 0, the first list entry with that id is removed
     * locally and the list is redrawn, so the row disappears without a reload.
     */
    public void deleteFile(int id) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (deleteCall != null)
            deleteCall.cancel();
        JSONObject json = new JSONObject();
        json.put("id", id);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json.toJSONString());
        deleteCall = RestClient.getImApiInterface().deleteGroupFile(body);
        deleteCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    // request successful (status code 200, 201)
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            for (GroupFile groupFile : groupFileList) {
                                if (groupFile.getId() == id) {
                                    // The loop breaks right after removing, which is required:
                                    // continuing a for-each over an ArrayList after remove throws
                                    // ConcurrentModificationException.
                                    groupFileList.remove(groupFile);
                                    adapter.notifyDataChange();
                                    break;
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                            adapter.notifyDataChange();
                        }
                    } else {
                        MyLog.d(TAG, "getSubjectiveExam result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Registers a new folder or an uploaded file with the server. With dir null or no url, it
     * sends type 1 under parentId 0, as when the folder-name dialog calls (name, null, 0). With a
     * url inside a folder, it sends type 2 with the folder id and fileUrl. On success it
     * broadcasts a chat message and reloads the level.
     */
    public void addGroupFile(String name, String url, long size) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Shares deleteCall with deleteFile, so starting an add cancels a pending delete, and the
        // reverse.
        if (deleteCall != null)
            deleteCall.cancel();
        JSONObject json = new JSONObject();
        if (dir == null || TextUtils.isEmpty(url)) {
            json.put("parentId", 0);
            json.put("type", 1);
        } else {
            json.put("parentId", dir.getId());
            json.put("type", 2);
            json.put("fileUrl", url);
        }

        json.put("name", name);
        json.put("size", size);
        json.put("ruserId", UserRouterService.getUserId());
        json.put("groupId", gid);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json.toJSONString());
        if (dir != null) {
            json.put("folderName", dir.getName());
        }
        deleteCall = RestClient.getImApiInterface().addGroupFile(body);
        deleteCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    // request successful (status code 200, 201)
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyApplication.getMyApplication().toast("添加成功", Toast.LENGTH_SHORT);
                            // Listeners on LocalBroadcastManager get ACTION_IM_ADD_NEW_MSG with
                            // type 11 and an extJson holding the folder name, parentId and file
                            // name, read back from the request JSON.
                            Intent in = new Intent(Constant.ACTION_IM_ADD_NEW_MSG);
                            in.putExtra("name", name);
                            in.putExtra("type", 11);
                            in.putExtra("url", url);
                            in.putExtra("size", size);
                            JSONObject extra = new JSONObject();
                            extra.put("folderName", json.getString("folderName"));
                            extra.put("parentId", json.getIntValue("parentId"));
                            extra.put("fileName", json.getString("name"));
                            in.putExtra("extJson", extra);
                            LocalBroadcastManager.getInstance(GroupFileActivity.this).sendBroadcast(in);
                            // Reloads from page 1, so the new entry appears through the server
                            // listing rather than being inserted locally.
                            getGroupFile(true);
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "getSubjectiveExam result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Uploads the file to OSS under FileUploadUtil.objectKeyGroupFile and shows progress in the
     * upload panel, posting view updates through handler to the main thread. On success, the
     * public URL for the bucket and object key is passed to addGroupFile together with the file's
     * name and length.
     */
    private void uploadFile(File file) {
        String objectKey = FileUploadUtil.objectKeyGroupFile;
        // isUploading and blockBack make onClick refuse a second upload and make onBackPressed ask
        // before leaving.
        isUploading = true;
        blockBack = true;
        uploadLayout.setVisibility(View.VISIBLE);
        uploadName.setText(file.getName());
        // The panel starts at 0 KB of the file's formatted size and 0%.
        uploadHint.setText(String.format("上传中：0KB/%s", FileUtil.formatFileSize(file.length()) + "(0%)"));
        circleProgress.setProgress(0);
        task = FileUploadUtil.uploadFile(objectKey, file, new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // 限制进度刷新频率
                if (System.currentTimeMillis() - lastTime >= step) {
                    // lastTime is updated before posting, so each step window posts at most one
                    // text update.
                    lastTime = System.currentTimeMillis();
                    // The percentage is currentSize * 100 / totalSize in long arithmetic, then
                    // cast to int: 512 KB of 2048 KB gives 524288 * 100 / 2097152 = 25.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadHint != null)
                                uploadHint.setText(String.format("上传中：%s/%s(%s%%)",
                                        FileUtil.formatFileSize(currentSize), FileUtil.formatFileSize(totalSize),
                                        (int) (currentSize * 100 / totalSize)
                                ));
                        }
                    });

                    if (circleProgress != null)
                        circleProgress.setProgress((int) (currentSize * 100 / totalSize));
                }
            }
        }, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // isUploading is cleared here on the callback thread, before the panel is hidden
                // on the main thread.
                isUploading = false;
                MyLog.d("PutObject", "UploadSuccess");
                MyLog.d("ETag", result.getETag());
                MyLog.d("RequestId", result.getRequestId());
                // Name and length come from the uploaded path, so addGroupFile receives the local
                // file's name and byte count.
                File f = new File(request.getUploadFilePath());
                // presignPublicObjectURL builds the public URL for the bucket and object key, and
                // that URL is what addGroupFile stores as fileUrl.
                String url = MyApplication.getMyApplication().getOss().presignPublicObjectURL(FileUploadUtil.bucketName, request.getObjectKey());
                MyLog.d("zch", "url=" + url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (remindDialog != null)
                            remindDialog.dismiss();
                        if (uploadLayout != null)
                            uploadLayout.setVisibility(View.GONE);
                        addGroupFile(f.getName(), url, f.length());
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                isUploading = false;
                // On failure the panel is hidden and a retry hint is shown on the main thread;
                // client and service exception details are only logged.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (remindDialog != null)
                            remindDialog.dismiss();
                        if (uploadLayout != null)
                            uploadLayout.setVisibility(View.GONE);
                        DialogUtil.showOnlyHint(GroupFileActivity.this, "文件上传失败，请重试", null);
                    }
                });
                // 请求异常。
                if (clientException != null) {
                    // 本地异常，如网络异常等。
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    MyLog.d("ErrorCode", serviceException.getErrorCode());
                    MyLog.d("RequestId", serviceException.getRequestId());
                    MyLog.d("HostId", serviceException.getHostId());
                    MyLog.d("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Marks the file status held in ChatActivity.statusBean as read when it refers to a file
     * (parentId > 0) and its ruserId is still 0. ruserId is set to 1 locally before the request,
     * so repeated listings send it only once. The request carries the real user id, and failures
     * are ignored.
     */
    private void setFileRead() {
        if (ChatActivity.statusBean != null && ChatActivity.statusBean.getFileStatus() != null && ChatActivity.statusBean.getFileStatus().getParentId() > 0 && ChatActivity.statusBean.getFileStatus().getRuserId() == 0) {
            ChatActivity.statusBean.getFileStatus().setRuserId(1);
            JSONObject json = new JSONObject();
            json.put("ruserId", UserRouterService.getUserId());
            json.put("id", ChatActivity.statusBean.getFileStatus().getId());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
            deleteCall = RestClient.getImApiInterface().setFileRead(body);
            deleteCall.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.isSuccessful()) {
                        ChatActivity.statusBean.getFileStatus().setRuserId(1);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Handles the title bar's back and right buttons. The right button is refused while an upload
     * runs. Inside a folder it opens the file picker; at root it asks for a folder name and calls
     * addGroupFile(name, null, 0), which the missing url turns into a type 1 folder.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_:
                onBackPressed();
                break;
            case R.id.right1_:
                if (isUploading) {
                    MyApplication.getMyApplication().toast("当前有文件正在上传，请稍候重试", Toast.LENGTH_SHORT);
                    break;
                }
                if (dir != null)
                    openFileBrowser();
                else
                    new AddGroupDirDialog(GroupFileActivity.this, new AddGroupDirDialog.OnOkClickListener() {
                        @Override
                        public void onOkClick(String name) {
                            addGroupFile(name, null, 0);
                        }
                    }).show();
                break;
        }
    }

    /**
     * Has three outcomes. With an upload running and blockBack set, it asks whether to cancel and
     * stays on the screen. Inside a folder, it clears dir and reloads the root listing instead of
     * closing. At root, it closes the screen.
     */
    @Override
    public void onBackPressed() {
        MyLog.d("zch", "isUploading " + isUploading + "  blockBack " + blockBack);
        if (isUploading && blockBack) {
            DialogUtil.showHint(GroupFileActivity.this, "当前有正在上传的任务,是否取消上传？", new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // Clearing blockBack lets the next back press leave, even though isUploading
                    // stays true until the cancelled task reports back.
                    blockBack = false;
                    if (task != null) {
                        task.cancel();
                    }
                    uploadLayout.setVisibility(View.GONE);
                }
            }, null);
            return;
        }
        if (dir == null)
            super.onBackPressed();
        else {
            dir = null;
            getGroupFile(true);
        }
        // Hides the upload panel both after returning to root and when closing.
        uploadLayout.setVisibility(View.GONE);
    }

    /**
     * DownloadUtil progress callback. Its arguments are unused because each bind reads the status
     * from FileDownloader again, so a full redraw is enough.
     */
    @Override
    public void callBack(String url, int progress, int str, int img) {
        if (adapter != null)
            adapter.notifyDataChange();
    }


    /**
     * Renders groupFileList directly. Each bind reads the download status and the local file, so
     * notifyDataChange is the single refresh path, and it also toggles the empty view.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {

        @Override
        public int getItemCount() {
            return groupFileList.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_file, parent, false));
        }

        /**
         * Ids equal positions, so an id does not follow its entry when the list changes.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            GroupFile groupFile = groupFileList.get(position);
            holder.name.setText(groupFile.getName());
            holder.time.setText(DateUtil.getDayHHmm(new Date(groupFile.getCreateTime())));
            // Folders show their file count and no size or status icon; files show a size and
            // their download state.
            if (groupFile.getParentId() == 0) {
                holder.img.setImageResource(R.drawable.file_dir);
                holder.size.setVisibility(View.GONE);
                holder.count.setVisibility(View.VISIBLE);
                holder.statusIc.setVisibility(View.GONE);
                holder.count.setText(String.format("文件：%s", groupFile.getNumber()));
            } else {
                holder.img.setImageResource(FileUtil.getFileImg(groupFile.getName()));
                holder.size.setVisibility(View.VISIBLE);
                holder.count.setVisibility(View.GONE);
                holder.statusIc.setVisibility(View.VISIBLE);
                String path = DownloadUtil.getGroupFileDir(groupFile);
                byte status = FileDownloader.getImpl().getStatus(groupFile.getFileUrl(), path);
                boolean isDownloading = !(status == FileDownloadStatus.INVALID_STATUS || status == FileDownloadStatus.completed);
                File file = new File(path);
                // A non-empty local copy wins over any task status: its real length is shown with
                // the done icon.
                if (file.exists() && file.length() > 0) {
                    holder.size.setText(FileUtil.formatFileSize(file.length()));
                    holder.statusIc.setImageResource(R.drawable.download_done);
                } else {
                    // Otherwise the server-reported size is shown, or a fixed unknown-size text
                    // when that size is 0 or less; the status below then appends a suffix or
                    // replaces the text.
                    if (groupFile.getSize() > 0) {
                        holder.size.setText(FileUtil.formatFileSize(groupFile.getSize()));
                    } else {
                        holder.size.setText("未知大小");
                    }
                    if (isDownloading) {
                        // Error, pending and progress each get their own text and icon.
                        switch (status) {
                            case FileDownloadStatus.error:
                                holder.size.append("(缓存失败)");
                                holder.statusIc.setImageResource(R.drawable.download_error);
                                break;
                            case FileDownloadStatus.pending:
                                holder.size.append("(等待缓存)");
                                holder.statusIc.setImageResource(R.drawable.download_ing);
                                break;
                            case FileDownloadStatus.progress:
                                // The running task is looked up by the id FileDownloader derives
                                // from URL and path. The text is replaced only when the total is
                                // known (over 0); for example, 3 MB of 12 MB shows 25%.
                                BaseDownloadTask.IRunningTask iRunningTask = FileDownloadList.getImpl().get(
                                        FileDownloadUtils.generateId(groupFile.getFileUrl(), DownloadUtil.getGroupFileDir(groupFile)));
                                if (iRunningTask != null && iRunningTask.getOrigin().getLargeFileTotalBytes() > 0) {
                                    BaseDownloadTask origin = iRunningTask.getOrigin();
                                    String total = FileUtil.formatFileSize(origin.getLargeFileTotalBytes());
                                    String cache = FileUtil.formatFileSize(origin.getLargeFileSoFarBytes());
                                    String percent = (origin.getLargeFileSoFarBytes() * 100 / origin.getLargeFileTotalBytes()) + "%";
                                    holder.size.setText(String.format("下载中：%s/%s(%s)", cache, total, percent));
                                }
                                holder.statusIc.setImageResource(R.drawable.download_ing);
                                break;
                        }
                    } else {
                        holder.statusIc.setImageResource(R.drawable.download_dark);
                    }
                }
            }
        }

        /**
         * Type 1 means the row gets a swipe delete menu. For role 300 or 400 every row is type 1;
         * for other members only downloaded files (non-empty local copy, parentId > 0) are.
         * onCreateViewHolder inflates the same layout for both types, so the type only feeds the
         * swipe menu creator.
         */
        @Override
        public int getItemViewType(int position) {
            if (me != null && (me.getMemberInfo().getRole() == 300 || me.getMemberInfo().getRole() == 400)) {
                return 1;
            }
            GroupFile groupFile = groupFileList.get(position);
            String path = DownloadUtil.getGroupFileDir(groupFile);

            File file = new File(path);
            //查询下本地目录
            if (file.exists() && file.length() > 0 && groupFile.getParentId() > 0)
                return 1;
            return 0;
        }

        /**
         * Full redraw used by every refresh path in this screen, followed by showing the empty
         * view only when no rows remain.
         */
        public void notifyDataChange() {
            notifyDataSetChanged();
            emptyView.setVisibility(getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Caches the row views from item_group_file, so binding only sets text, images and visibility.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView count, name, time, size;
        ImageView img;
        public ImageView statusIc;
        public View top;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            size = itemView.findViewById(R.id.size);
            count = itemView.findViewById(R.id.count);
            img = itemView.findViewById(R.id.img);
            statusIc = itemView.findViewById(R.id.status_ic);
            top = itemView.findViewById(R.id.top);
        }
    }
}
