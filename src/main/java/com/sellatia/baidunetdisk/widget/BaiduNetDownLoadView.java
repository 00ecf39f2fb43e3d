package com.sellatia.baidunetdisk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.baidunetdisk.model.EventListener;
import com.sellatia.fakao.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The files downloaded from the net disk: tap one to open it; in select mode files are ticked,
 * all at once or one by one, and the ticked ones deleted. Each change of the selection is told to
 * the OnSelectListener.
 */
public class BaiduNetDownLoadView extends FrameLayout implements EventListener {

    public interface OnSelectListener {
        void onSelect(boolean isAll, int selectSize);
    }

    private final RecyclerView list;
    private final TextView emptyView;
    private final List<File> files = new ArrayList<>();
    private final Set<File> selected = new LinkedHashSet<>();
    private boolean selectMode;
    private OnSelectListener onSelectListener;

    public BaiduNetDownLoadView(Context context) {
        this(context, null);
    }

    public BaiduNetDownLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_baidu_net_download, this);
        list = findViewById(R.id.net_download_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new Adapter());
        emptyView = findViewById(R.id.net_download_empty_tv);
        reload();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BaiduNetDiskManager.getInstance().registerEventListener(this);
        reload();
    }

    @Override
    protected void onDetachedFromWindow() {
        BaiduNetDiskManager.getInstance().unregisterEventListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onBaiduEvent(String message, Object data) {
        if (BaiduNetDiskManager.EVENT_DOWNLOAD.equals(message)) {
            reload();
        }
    }

    public void reload() {
        files.clear();
        files.addAll(BaiduNetDiskManager.getInstance().downloadedFiles());
        selected.retainAll(files);
        emptyView.setVisibility(files.isEmpty() ? VISIBLE : GONE);
        list.getAdapter().notifyDataSetChanged();
        notifySelection();
    }

    public void showSelectFile(boolean show) {
        selectMode = show;
        if (!show) {
            selected.clear();
            notifySelection();
        }
        list.getAdapter().notifyDataSetChanged();
    }

    public void selectAll(boolean isAll) {
        selected.clear();
        if (isAll) {
            selected.addAll(files);
        }
        list.getAdapter().notifyDataSetChanged();
        notifySelection();
    }

    public void delAllSelectFile() {
        for (File f : selected) {
            f.delete();
        }
        selected.clear();
        reload();
    }

    private void notifySelection() {
        if (onSelectListener != null) {
            onSelectListener.onSelect(!files.isEmpty() && selected.size() == files.size(), selected.size());
        }
    }

    private class Adapter extends RecyclerView.Adapter<FileRowHolder> {

        @NonNull
        @Override
        public FileRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FileRowHolder(parent, R.layout.item_net_disk_download);
        }

        @Override
        public void onBindViewHolder(@NonNull FileRowHolder holder, int position) {
            File file = files.get(position);
            CheckBox check = holder.check;
            holder.name.setText(file.getName());
            check.setOnCheckedChangeListener(null);
            check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            check.setChecked(selected.contains(file));
            check.setOnCheckedChangeListener((b, isChecked) -> {
                if (isChecked) {
                    selected.add(file);
                } else {
                    selected.remove(file);
                }
                notifySelection();
            });
            holder.itemView.setOnClickListener(v -> {
                if (selectMode) {
                    check.setChecked(!check.isChecked());
                } else {
                    BaiduNetDiskManager.getInstance().openFile(file.getAbsolutePath());
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
