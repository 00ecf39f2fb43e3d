/*
 * Tracks the chosen files in two structures: mFileList, which the grid shows with images before a
 * video, and mUrlMap, which maps each path to its uploaded URL or to null while the upload runs.
 * Choosing a file adds its path, marks it null and starts the upload. Results are posted to the
 * main thread, where they fill in the URL or drop the file on failure. getImgUrls and getVideoUrls
 * join the finished URLs, and sendTextToServer refuses to send while any upload is pending.
 */
package com.sellatia.help.complain;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.help.http.HelpHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.util.FileUploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The form's files: each image or video is uploaded as soon as it is chosen, and its address is
 * sent with the text. Up to 3 images and one video.
 */
public class ComplainPresenter implements ComplainContract.Presenter {
    /**
     * ComplainAdapter reads this too, to hide its add cell.
     */
    public static final int MAX_IMAGE = 3;

    private final ComplainContract.View mView;
    /**
     * Upload results are posted through this handler, so the list, the map and the view change on
     * the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final List<String> mFileList = new ArrayList<>();
    /**
     * Insertion order keeps the joined URLs in the order the files were chosen. A null value means
     * the upload is running; a missing key means the file was deleted.
     */
    private final Map<String, String> mUrlMap = new LinkedHashMap<>();
    /**
     * At most one video; while it is set, its path is the last entry of mFileList.
     */
    private File mVideoFile;
    /**
     * The file handed to the latest camera launch.
     */
    private File mCameraFile;

    public ComplainPresenter(ComplainContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        // Drops pending posted results so they never reach the view after destroy; the uploads
        // themselves are not cancelled here.
        mMainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public List<String> getFileList() {
        // Returns the live list that the adapter shares, not a copy.
        return mFileList;
    }

    @Override
    public File getVideoFile() {
        return mVideoFile;
    }

    private String urls(boolean video) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : mUrlMap.entrySet()) {
            // For map {a.jpg→u1, b.jpg→null, v.mp4→u3} with video v.mp4, urls(false) gives "u1"
            // and urls(true) gives "u3"; the null entry is left out.
            boolean isVideo = mVideoFile != null && e.getKey().equals(mVideoFile.getAbsolutePath());
            if (isVideo == video && e.getValue() != null) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(e.getValue());
            }
        }
        return sb.toString();
    }

    @Override
    public String getImgUrls() {
        return urls(false);
    }

    @Override
    public String getVideoUrls() {
        return urls(true);
    }

    private int imageCount() {
        // The video sits in the same list, so it is not counted as an image.
        return mFileList.size() - (mVideoFile == null ? 0 : 1);
    }

    @Override
    public void openCamera() {
        if (imageCount() >= MAX_IMAGE) {
            ToastUtils.showShort("最多只能上传" + MAX_IMAGE + "张图片");
            return;
        }
        String dir = AppRouterService.getRouterApplication().getExternalCacheDir() + "/temp/";
        new File(dir).mkdirs();
        // The timestamp gives each shot its own file name.
        mCameraFile = new File(dir, "complain_" + System.currentTimeMillis() + ".jpg");
        mView.openCamera(mCameraFile);
    }

    @Override
    public void cameraSuc(String dir) {
        // Only a photo the camera actually wrote to the file is added.
        if (mCameraFile != null && mCameraFile.exists()) {
            addImage(mCameraFile.getAbsolutePath());
        }
    }

    @Override
    public void albumSuc(String dir, String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        // 3 images are refused; 2 images plus a video count as 2 and are accepted.
        if (imageCount() >= MAX_IMAGE) {
            ToastUtils.showShort("最多只能上传" + MAX_IMAGE + "张图片");
            return;
        }
        addImage(imagePath);
    }

    private void addImage(String path) {
        // The image goes before the video so the video stays last: [a, v] gives at = 1, then [a,
        // b, v].
        int at = mVideoFile == null ? mFileList.size() : mFileList.size() - 1;
        mFileList.add(at, path);
        upload(path, FileUploadUtil.objectKeyImg);
    }

    @Override
    public void albumVideoSub(String dir, String videoPath) {
        // A second video is ignored without notice.
        if (TextUtils.isEmpty(videoPath) || mVideoFile != null) {
            return;
        }
        mVideoFile = new File(videoPath);
        mFileList.add(videoPath);
        upload(videoPath, FileUploadUtil.objectKeyFile);
    }

    @Override
    public void deleteItem(String path) {
        // Removes by value. Dropping the map key also keeps a late upload success from bringing
        // the file back.
        mFileList.remove(path);
        mUrlMap.remove(path);
        if (mVideoFile != null && mVideoFile.getAbsolutePath().equals(path)) {
            mVideoFile = null;
        }
        mView.refreshAdapter(true);
    }

    private void upload(final String path, String folder) {
        // The null marks the upload as pending, which holds back sendTextToServer; the refresh
        // shows the new cell at once.
        mUrlMap.put(path, null);
        mView.refreshAdapter(true);
        FileUploadUtil.uploadFile(folder, new File(path), null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The public URL is built from the object key the request stored under.
                final String url = AppRouterService.getRouterApplication().getOss()
                        .presignPublicObjectURL(FileUploadUtil.bucketName, request.getObjectKey());
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The key check keeps a file deleted during its upload from reappearing in
                        // the URL strings.
                        if (mUrlMap.containsKey(path)) {
                            mUrlMap.put(path, url);
                        }
                        mView.refreshAdapter(true);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort("上传失败，请重试");
                        // The failed file leaves both the list and the map, so it no longer holds
                        // back sending.
                        deleteItem(path);
                    }
                });
            }
        });
    }

    /**
     * Files still uploading hold the text back.
     */
    @Override
    public void sendTextToServer(final String content, int from, int reQuestionId, final String imgUrls, final String videoUrls) {
        // Any upload still pending blocks sending. The URL strings come from the caller and are
        // not rebuilt here.
        if (mUrlMap.containsValue(null)) {
            ToastUtils.showShort("文件上传中，请稍后");
            return;
        }
        mView.showCurLoading();
        // new Object() only fixes the lifecycle transformer's type parameter to Object.
        HelpHttp.addFeedback(mView.getSelfLifeCycle(new Object()), content, from, reQuestionId, imgUrls, videoUrls)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ToastUtils.showShort("提交成功");
                        mView.sendTextSuc(content, imgUrls, videoUrls);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        // On error the form keeps its text and files; only loading is hidden
                        // before the response is handled.
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
