package com.sellatia.baidunetdisk.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.baidunetdisk.bean.NetFile;
import com.sellatia.baidunetdisk.bean.VideoAdBean;
import com.sellatia.baidunetdisk.model.EventListener;
import com.sellatia.baidunetdisk.ui.VideoListActivity;
import com.sellatia.fakao.R;
import com.sellatia.routercore.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's net disk: the view given by setNotAuthView until the user is authorised, then the
 * files of a folder (tap a folder to open it, the path line to go up) and a line that lists all its videos. A video or audio plays
 * through the listener, a downloaded document opens through the manager; files are ticked for
 * download.
 */
public class BaiduNetDiskView extends FrameLayout implements EventListener {

    public interface SelectVideoOrAudioListener {
        void playVideo(String path);

        void playAudio(String path);

        void playVideoAd(VideoAdBean videoAdBean);

        boolean isCanPlay(String path);
    }

    public interface ViewEventListener {
        void onChangeDownloadView(boolean isVisible);

        void showToast(String s);
    }

    private final LinearLayout content;
    private final TextView pathView;
    private final RecyclerView list;
    private View notAuthView;
    private SelectVideoOrAudioListener selectListener;
    private ViewEventListener viewEventListener;
    private String dir = "/";
    private final List<NetFile> files = new ArrayList<>();
    private final Set<NetFile> selected = new LinkedHashSet<>();

    public BaiduNetDiskView(Context context) {
        this(context, null);
    }

    public BaiduNetDiskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_baidu_net_disk, this);
        content = findViewById(R.id.net_disk_content);
        pathView = findViewById(R.id.net_disk_path_tv);
        pathView.setOnClickListener(v -> up());
        list = findViewById(R.id.net_disk_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new FileAdapter());
        findViewById(R.id.net_disk_videos_tv).setOnClickListener(v -> context.startActivity(new Intent(context, VideoListActivity.class)));
    }

    public void setNotAuthView(View view) {
        if (notAuthView != null) {
            removeView(notAuthView);
        }
        notAuthView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refresh();
    }

    public void setSelectVideoOrAudioListener(SelectVideoOrAudioListener listener) {
        this.selectListener = listener;
    }

    public void setViewEventListener(ViewEventListener listener) {
        this.viewEventListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BaiduNetDiskManager.getInstance().registerEventListener(this);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        BaiduNetDiskManager.getInstance().unregisterEventListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onBaiduEvent(String message, Object data) {
        if (BaiduNetDiskManager.EVENT_AUTH_SUCCESS.equals(message) || BaiduNetDiskManager.EVENT_EXIT_LOGIN.equals(message)) {
            dir = "/";
            refresh();
        } else if (BaiduNetDiskManager.EVENT_AUTH_FAIL.equals(message)) {
            toast(String.valueOf(data));
        } else if (BaiduNetDiskManager.EVENT_DOWNLOAD.equals(message)) {
            toast(data == null ? "下载失败" : "下载完成");
        }
    }

    /**
     * Shows the not-authorised view or loads the folder's files.
     */
    public void refresh() {
        boolean auth = BaiduNetDiskManager.isAuth();
        if (notAuthView != null) {
            notAuthView.setVisibility(auth ? GONE : VISIBLE);
        }
        content.setVisibility(auth ? VISIBLE : GONE);
        selected.clear();
        notifySelection();
        if (!auth) {
            files.clear();
            list.getAdapter().notifyDataSetChanged();
            return;
        }
        pathView.setText(dir);
        BaiduNetDiskManager.getInstance().listFiles(dir, (data, error) -> {
            files.clear();
            if (data != null) {
                files.addAll(data);
            } else {
                toast(error);
            }
            list.getAdapter().notifyDataSetChanged();
        });
    }

    private void up() {
        if (!"/".equals(dir)) {
            String parent = dir.substring(0, dir.lastIndexOf('/'));
            dir = parent.isEmpty() ? "/" : parent;
            refresh();
        }
    }

    /**
     * Downloads the ticked files into the download folder.
     */
    public void downLoadSelectFile() {
        if (selected.isEmpty()) {
            toast("请选择要下载的文件");
            return;
        }
        BaiduNetDiskManager.getInstance().download(new ArrayList<>(selected));
        toast("已加入下载");
        selected.clear();
        notifySelection();
        list.getAdapter().notifyDataSetChanged();
    }

    private void open(NetFile file) {
        if (file.isDir()) {
            dir = file.getPath();
            refresh();
            return;
        }
        String url = Config.getBaseHost() + file.getDlink();
        if (file.getCategory() == NetFile.CATEGORY_VIDEO) {
            if (selectListener != null) {
                selectListener.playVideo(url);
            }
        } else if (file.getCategory() == NetFile.CATEGORY_AUDIO) {
            if (selectListener != null) {
                selectListener.playAudio(url);
            }
        } else {
            File local = BaiduNetDiskManager.getInstance().localFile(file);
            if (local.exists()) {
                BaiduNetDiskManager.getInstance().openFile(local.getAbsolutePath());
            } else {
                toast("请先下载该文件");
            }
        }
    }

    private void notifySelection() {
        if (viewEventListener != null) {
            viewEventListener.onChangeDownloadView(!selected.isEmpty());
        }
    }

    private void toast(String s) {
        if (viewEventListener != null && s != null) {
            viewEventListener.showToast(s);
        }
    }

    private class FileAdapter extends RecyclerView.Adapter<FileRowHolder> {

        @NonNull
        @Override
        public FileRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FileRowHolder(parent, R.layout.item_net_disk_file);
        }

        @Override
        public void onBindViewHolder(@NonNull FileRowHolder holder, int position) {
            NetFile file = files.get(position);
            CheckBox check = holder.check;
            holder.name.setText(file.isDir() ? file.getServerFilename() + "/" : file.getServerFilename());
            check.setOnCheckedChangeListener(null);
            check.setVisibility(file.isDir() ? View.GONE : View.VISIBLE);
            check.setChecked(selected.contains(file));
            check.setOnCheckedChangeListener((b, isChecked) -> {
                if (isChecked) {
                    selected.add(file);
                } else {
                    selected.remove(file);
                }
                notifySelection();
            });
            holder.itemView.setOnClickListener(v -> open(file));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
