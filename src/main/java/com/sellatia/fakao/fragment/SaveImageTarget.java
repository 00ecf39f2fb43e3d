/*
 * Copies the file Glide downloaded for a long-pressed image into a public DCIM subfolder under a
 * timestamp name, then opens ShareDialog on the copy. If the download or the copy fails, it shows
 * a toast instead.
 */
package com.sellatia.fakao.fragment;

import android.graphics.drawable.Drawable;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.widget.ShareBean;

import java.io.File;

/**
 * Glide target for a long-pressed image. It copies the downloaded file into the public
 * DCIM/sellatia folder and offers it for sharing.
 */
class SaveImageTarget extends SimpleTarget<File> {
    /**
     * Used only for getActivity() when opening the share dialog.
     */
    final PhotoFragment fragment;
    final String url;

    SaveImageTarget(PhotoFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/sellatia");
        if (!path.exists()) {
            path.mkdirs();
        }
        File file;
        // The extension comes from the URL alone: URLs ending in .gif or .GIF are saved as .gif,
        // and anything else as .jpg. The millisecond timestamp gives each save its own name.
        if (url.endsWith(".gif") || url.endsWith(".GIF")) {
            file = new File(path, System.currentTimeMillis() + ".gif");
        } else {
            file = new File(path, System.currentTimeMillis() + ".jpg");
        }
        if (FileUtil.copyFile(resource, file)) {
            ShareBean bean = new ShareBean(ShareDialog.typeImg);
            bean.title = "图片";
            bean.des = "分享图片";
            bean.filePath = file.getAbsolutePath();
            ShareDialog dailog = new ShareDialog(fragment.getActivity(), bean);
            dailog.show();
        } else {
            ToastUtils.showShort("获取图片失败");
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // A failed download shows the same toast as a failed copy.
        ToastUtils.showShort("获取图片失败");
    }
}
