/*
 * Keeps the offline-cache catalogue of the download module as JSON values in one MMKV store, read
 * and written through Gson: a package list per type, one record per course and one per file.
 * addCourse fetches a package's courses, cards and PDFs from DownloadHttpService on a background
 * thread and records them, leaving files already recorded untouched. The manager screens read the
 * lists and counts back, and deletion resets file records to not downloaded while dropping course
 * and package entries. Network calls run outside any lock, while each read-modify-write of the
 * store holds the class monitor, the same lock the static synchronized methods take.
 */
package com.sellatia.download.cachesave;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sellatia.download.http.DownloadHttpService;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * What is cached on the device, kept as JSON in the MMKV instance "download_cache": the packages added for
 * caching by type ("courses_{type}"), their courses ("class_{id}") and the files of those ("file_{type}_{id}").
 */
public class CacheSaveManager {
    /**
     * One Gson serves all keys, and the stored JSON uses the entity field names, so renaming a
     * field of CacheFileEntity leaves that field unread in values already saved.
     */
    private static final Gson gson = new Gson();

    /**
     * Looked up on each access by the id "download_cache", so every key of this class lives in the
     * same store.
     */
    private static MMKV kv() {
        return MMKV.mmkvWithID("download_cache");
    }

    private static <T> T read(String key, Class<T> type) {
        String json = kv().getString(key, null);
        // An absent key gives null, which callers treat as not recorded.
        return json == null ? null : gson.fromJson(json, type);
    }

    private static void write(String key, Object value) {
        kv().putString(key, gson.toJson(value));
    }

    /**
     * Never returns null: an absent key gives a fresh empty list, which callers may fill and write
     * back under the same key.
     */
    public static synchronized List<CacheCourseEntity> getCourseList(int type) {
        String json = kv().getString("courses_" + type, null);
        List<CacheCourseEntity> list = json == null ? null : gson.fromJson(json, new TypeToken<List<CacheCourseEntity>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static synchronized CacheClassEntity getClassEntity(String classId) {
        return read("class_" + classId, CacheClassEntity.class);
    }

    public static synchronized CacheFileEntity getChildFileByType(int type, String fileId) {
        return read("file_" + type + "_" + fileId, CacheFileEntity.class);
    }

    public static synchronized void saveFile(CacheFileEntity file) {
        // The key joins type and id, e.g. type 1 and id "77" give "file_1_77", so a card's audio
        // and video are two records under one id.
        write("file_" + file.getFileType() + "_" + file.getFileId(), file);
    }

    /**
     * The local file of (type, id) once it is downloaded and still on the disk; null otherwise.
     */
    public static String getFilePathById(int type, String id) {
        CacheFileEntity file = getChildFileByType(type, id);
        // A record that says completed but whose file was removed from the disk still yields null,
        // as does a completed record with no path.
        return file == null || file.getDownState() != 4 || file.getPath() == null || !new File(file.getPath()).exists()
                ? null : file.getPath();
    }

    /**
     * Adds a study package for caching: its courses, their cards' audio and video and their PDFs are asked of the
     * server (in the background) and recorded as not downloaded; what was recorded before keeps its state.
     */
    public static void addCourse(String courseId, int courseType) {
        new Thread(() -> {
            try {
                // A non-numeric courseId fails here and lands in the same catch, so nothing is
                // recorded.
                fetchCourse(Integer.parseInt(courseId), courseType);
            } catch (Exception ignored) {
                // not reachable now: the package is recorded again on the next add
            }
        }).start();
    }

    private static <T> T data(BaseResponse<T> response) {
        // Turns a missing or unsuccessful answer into an IllegalStateException carrying the server
        // message, which stops fetchCourse at the failing call.
        if (response == null || !response.isSuc()) {
            throw new IllegalStateException(response == null ? "no answer" : response.getMsg());
        }
        return response.getData();
    }

    static void fetchCourse(int pkgId, int type) {
        DownloadHttpService service = ApiManager.getInstance().getService(DownloadHttpService.class);
        int userId = UserRouterService.getUserId();
        // Each request blocks this thread until its first emission; planId is sent as 0.
        JsonObject pkg = data(service.getCoursePackageDetail(pkgId, 0, userId).blockingFirst());
        CacheCourseEntity course = new CacheCourseEntity(String.valueOf(pkgId), pkg.get("packageName").getAsString(), type);
        List<CacheClassEntity> classes = new ArrayList<>();
        for (JsonElement m : pkg.getAsJsonArray("packageMappers")) {
            // The mapper's objectId is the course id used for the detail and PDF requests and for
            // the class_ key.
            int classId = m.getAsJsonObject().get("objectId").getAsInt();
            JsonObject detail = data(service.getCourseDetail(classId, pkgId, userId).blockingFirst());
            JsonArray pdfs = data(service.getCoursePdfList(classId, userId).blockingFirst());
            CacheClassEntity entity = new CacheClassEntity();
            entity.setObjectId(classId);
            entity.setType(type);
            entity.setCourseId(course.getCourseId());
            entity.setCourseName(m.getAsJsonObject().get("shellName").getAsString());
            // Insertion-ordered and duplicate-free: a card with both audio and video adds its id
            // once, and a PDF sharing an id with a card is not listed twice.
            LinkedHashSet<String> fileIds = new LinkedHashSet<>();
            List<CacheFileEntity> files = new ArrayList<>();
            for (JsonElement e : detail.getAsJsonArray("chapterCards")) {
                JsonObject card = e.getAsJsonObject();
                ChildClassEntity child = new ChildClassEntity();
                child.cardId = card.get("id").getAsString();
                child.name = card.get("name").getAsString();
                child.audioUrl = card.has("audioUrl") && !card.get("audioUrl").isJsonNull() ? card.get("audioUrl").getAsString() : null;
                child.videoUrl = card.has("videoUrl") && !card.get("videoUrl").isJsonNull() ? card.get("videoUrl").getAsString() : null;
                entity.getChapterCards().add(child);
                if (child.audioUrl != null) files.add(file(child.cardId, 0, classId, child.name, child.audioUrl));
                if (child.videoUrl != null) files.add(file(child.cardId, 1, classId, child.name, child.videoUrl));
                // Cards with neither link stay in chapterCards but get no file record and no id in
                // the list.
                if (child.audioUrl != null || child.videoUrl != null) fileIds.add(child.cardId);
            }
            for (JsonElement e : pdfs) {
                JsonObject pdf = e.getAsJsonObject();
                PdfEntity p = new PdfEntity();
                p.pdfId = pdf.get("id").getAsString();
                p.name = pdf.get("name").getAsString();
                entity.getCoursePdfList().add(p);
                files.add(file(p.pdfId, 2, classId, p.name, null));
                fileIds.add(p.pdfId);
            }
            entity.getChildClassIds().addAll(fileIds);
            // The existence check and the save sit in one locked block, so a concurrent deleteFile
            // or second addCourse cannot interleave; a file already recorded keeps its state,
            // progress and path, while the course record is overwritten with the fresh card and
            // PDF lists.
            synchronized (CacheSaveManager.class) {
                for (CacheFileEntity f : files) {
                    if (getChildFileByType(f.getFileType(), f.getFileId()) == null) {
                        saveFile(f);
                    }
                }
                write("class_" + classId, entity);
            }
            classes.add(entity);
            course.getClassIds().add(entity.getClassId());
        }
        // Written last, after every course of the package was recorded: a failure in the loop
        // leaves the package list as it was.
        synchronized (CacheSaveManager.class) {
            List<CacheCourseEntity> list = getCourseList(type);
            for (int i = 0; i < list.size(); i++) {
                // An older entry of the same package is removed and the new one appended, so
                // adding a package again moves it to the end of its list.
                if (list.get(i).getCourseId().equals(course.getCourseId())) {
                    list.remove(i);
                    break;
                }
            }
            list.add(course);
            write("courses_" + type, list);
        }
    }

    private static CacheFileEntity file(String id, int type, int classId, String title, String url) {
        // Each file starts as not downloaded (state 3) with its own id as the only entry of its
        // child list.
        CacheFileEntity f = new CacheFileEntity(id, type, String.valueOf(classId), title, url);
        f.getmChildClassList().add(id);
        return f;
    }

    /**
     * A PDF's link is given only when it is downloaded (it may need the user's right), by the download manager.
     */
    public static String fetchPdfUrl(String pdfId) {
        DownloadHttpService service = ApiManager.getInstance().getService(DownloadHttpService.class);
        JsonObject pdf = data(service.getCoursePdfUrl(Integer.parseInt(pdfId), UserRouterService.getUserId()).blockingFirst());
        return pdf.get("coursePdfUrl").getAsString();
    }

    /**
     * Back to not downloaded; with deleteLocal its file is removed from the disk too.
     */
    public static synchronized void deleteFile(CacheFileEntity file, boolean deleteLocal) {
        // With deleteLocal false the file stays on the disk but its path is forgotten.
        if (deleteLocal && file.getPath() != null) {
            new File(file.getPath()).delete();
        }
        file.setPath(null);
        file.setProgress(0);
        file.setDownState(3);
        // The entity passed in is changed as well, so a caller holding it sees the reset state.
        saveFile(file);
    }

    /**
     * The courses of the packages given, with all their files; a package left with no course goes too.
     */
    public static synchronized void deleteClassEntityList(int type, List<CacheDeleteClass> deleteList, boolean deleteLocal) {
        List<CacheCourseEntity> courses = getCourseList(type);
        for (CacheDeleteClass delete : deleteList) {
            // Each file id is tried under all three types, since the course record keeps one id
            // per card whatever media it has.
            for (String classId : delete.classIds) {
                CacheClassEntity entity = getClassEntity(classId);
                if (entity != null) {
                    for (String fileId : entity.getChildClassIds()) {
                        for (int t = 0; t <= 2; t++) {
                            CacheFileEntity f = getChildFileByType(t, fileId);
                            // Only records owned by this course are reset; a file first recorded
                            // by another course with the same id keeps its state, because
                            // fetchCourse never overwrites an existing record and so keeps its
                            // first classId.
                            if (f != null && f.getClassId().equals(classId)) {
                                deleteFile(f, deleteLocal);
                            }
                        }
                    }
                }
                // The course record is removed even when it was absent or some of its files were
                // kept.
                kv().remove("class_" + classId);
            }
            // Walks backwards so removing a package does not skip the next one; e.g. a package
            // with classIds [10, 11] and a delete of [10] keeps [11] and stays, while a delete of
            // [10, 11] removes it.
            for (int i = courses.size() - 1; i >= 0; i--) {
                if (courses.get(i).getCourseId().equals(delete.courseId)) {
                    courses.get(i).getClassIds().removeAll(delete.classIds);
                    if (courses.get(i).getClassIds().isEmpty()) {
                        courses.remove(i);
                    }
                }
            }
        }
        // The list is written once after all deletions, even when nothing matched.
        write("courses_" + type, courses);
    }

    /**
     * The files of a course that are downloaded or on their way (any state but not downloaded).
     */
    public static synchronized int countCachedFiles(String classId) {
        CacheClassEntity entity = getClassEntity(classId);
        int count = 0;
        if (entity != null) {
            for (String fileId : entity.getChildClassIds()) {
                // Counted per type, so a card whose audio is completed and whose video is waiting
                // counts 2, and one with both not downloaded counts 0.
                for (int t = 0; t <= 2; t++) {
                    CacheFileEntity f = getChildFileByType(t, fileId);
                    if (f != null && f.getDownState() != 3) count++;
                }
            }
        }
        return count;
    }
}
