/*
 * Starts FileDownloader tasks for course media, single media and group files, and passes each
 * task's events to a static list of callbacks. Callers register with addCallBack before starting a
 * download and remove themselves when done. Every event is keyed by the source url, so callers
 * match events to their item by url. File paths come from the app's internal files directory:
 * media files are named by the MD5 of their url.
 */
package com.sellatia.fakao.util;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.GroupFile;
import com.sellatia.routercore.moduleservice.AppRouterService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads of lesson media and group files through FileDownloader, reported to every registered
 * {@link CallBack}. Status: 1 progress / 2 done / 0 failed for course downloads, 3 progress /
 * 4 done or failed for single media.
 */
public class DownloadUtil {

    public interface CallBack {
        void callBack(String url, int status, int soFar, int total);
    }

    /**
     * This list is shared by all downloads, and every event goes to every registered callback.
     */
    private static final List<CallBack> callBacks = new ArrayList<>();

    public static void addCallBack(CallBack callBack) {
        // A callback already in the list, judged by equals, is not added twice, so it never gets
        // the same event twice.
        if (!callBacks.contains(callBack)) {
            callBacks.add(callBack);
        }
    }

    public static void removeCallBack(CallBack callBack) {
        callBacks.remove(callBack);
    }

    private static void notify(String url, int status, int soFar, int total) {
        // The loop works on a copy, so a callback can add or remove itself while an event is being
        // delivered.
        for (CallBack callBack : new ArrayList<>(callBacks)) {
            callBack.callBack(url, status, soFar, total);
        }
    }

    /** Folder of a course's files; course 0 holds single media. Ends with "/". */
    public static String getRootDir(int courseId) {
        // mkdirs creates the folder on first use; an existing folder is left as it is.
        File dir = new File(AppRouterService.getAppContext().getFilesDir(), "download/" + courseId);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public static String getGroupFileDir(GroupFile groupFile) {
        File dir = new File(AppRouterService.getAppContext().getFilesDir(), "groupFile");
        dir.mkdirs();
        // new File(name).getName() keeps only the last part of the group file's name, so the file
        // stays directly in the groupFile folder. For example, a name of a/b/c.pdf is saved as
        // groupFile/c.pdf.
        return new File(dir, new File(groupFile.getName()).getName()).getAbsolutePath();
    }

    private static String mediaPath(int courseId, String url) {
        // The file name is the url's MD5 plus everything from its last dot. For example, a url
        // ending in v.mp4 for course 12 becomes download/12/<md5>.mp4. A url with no dot makes
        // substring(-1) throw.
        return getRootDir(courseId) + MD5Util.encrypt(url) + url.substring(url.lastIndexOf("."));
    }

    /** type 0 the card's video, 1 its audio. */
    public static void download(Course course, Card card, int type) {
        String url = type == 0 ? card.getVideoUrl() : card.getAudioUrl();
        // The card's video or audio file is saved under the course's folder and reported with
        // status 1, 2 and 0.
        start(url, mediaPath(course.getId(), url), 1, 2, 0);
    }

    public static void downloadMedia(String url) {
        // Both done and failed use status 4 here. A completed file reports its size for both byte
        // counts, while an error reports 0 of 1.
        start(url, mediaPath(0, url), 3, 4, 4);
    }

    public static void downloadGroupFile(GroupFile groupFile) {
        start(groupFile.getFileUrl(), getGroupFileDir(groupFile), 1, 2, 0);
    }

    private static void start(final String url, String path, final int progress, final int done, final int failed) {
        FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                DownloadUtil.notify(url, progress, soFarBytes, totalBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // The total is at least 1, so a callback that divides soFar by total never divides
                // by zero. A zero-byte file therefore reports 0 of 1.
                DownloadUtil.notify(url, done, task.getSmallFileTotalBytes(), Math.max(1, task.getSmallFileTotalBytes()));
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // A failure is reported as 0 of 1 bytes; the Throwable is not passed on.
                DownloadUtil.notify(url, failed, 0, 1);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }
}
