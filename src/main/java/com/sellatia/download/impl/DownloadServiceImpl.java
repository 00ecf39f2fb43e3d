/*
 * Exposes the download module through IDownloadService by handing each call to CacheSaveManager or
 * DownloadImp. downloadFileAndOpen rejects empty input with a toast, parses the JSON into a
 * CoursePdf and starts the PDF download.
 */
package com.sellatia.download.impl;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.bean.CoursePdf;
import com.sellatia.download.cachedown.DownloadImp;
import com.sellatia.download.cachesave.CacheSaveManager;
import com.sellatia.routercore.moduleinter.IDownloadService;

public class DownloadServiceImpl implements IDownloadService {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * 添加课程缓存
     *
     * @param courseId   课程id
     * @param courseType 课程类型
     */
    @Override
    public void addCourse(String courseId, int courseType) {
        CacheSaveManager.addCourse(courseId, courseType);
    }

    @Override
    public void downloadFileAndOpen(String data, boolean isOpen) {
        // Only an empty or null string gets the toast; malformed JSON is left to the Gson parse
        // below.
        if (TextUtils.isEmpty(data)) {
            ToastUtils.showShort("下载信息不能为空");
            return;
        }
        CoursePdf coursePdf = GsonUtils.fromJson(data, CoursePdf.class);
        // A null parse result, such as for the JSON literal null, ends the call silently with no
        // download and no toast.
        if (coursePdf != null) {
            DownloadImp.downloadPdf(coursePdf, isOpen);
        }
    }

    /**
     * 根据课件id获取缓存地址
     *
     * @param courseId    课件id
     * @param netdiskPath 网盘地址
     */
    @Override
    public String getFilePathById(int courseId, String netdiskPath) {
        return CacheSaveManager.getFilePathById(courseId, netdiskPath);
    }

}
