/*
 * Reads and writes the app's locally cached tags, news, courses, cards, practice topics, practice
 * categories, subjective answers and group files through the ContentResolver. It turns cursor rows
 * into entity objects or JSON arrays, and turns those back into ContentValues. The single lazily
 * created instance holds no data of its own: every method takes a Context and works straight
 * against the provider URIs in Constant. Most bulk saves first delete old rows directly and then
 * insert the new ones in one applyBatch call on Constant.AUTHORITY, whose failures are only
 * printed. Card saves check the download state of a card's audio and video so the stored row can
 * point at finished local files. getCacheCourseList combines card rows, course rows and file sizes
 * into one summary per cached course.
 */
package com.sellatia.fakao.provider;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.entry.CacheCardTime;
import com.sellatia.fakao.entry.CacheTemp;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.GroupFile;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.News;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.entry.Tag;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.DownloadUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.MD5Util;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DBManager {

    /**
     * Declared volatile so the double-checked lock in getInstance cannot hand another thread a
     * partly constructed instance.
     */
    private volatile static DBManager dbManager;
    public static final String TAG = "DBManager";

    /**
     * The first null check skips locking once the instance exists. The second check, made inside
     * the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static DBManager getInstance(){
        if(dbManager == null){
            synchronized (DBManager.class){
                if(dbManager == null){
                    dbManager = new DBManager();
                }
            }
        }
        return dbManager;
    }

    /**
     * Returns every tag row sorted by the position column, each as a Tag in a JSONArray. A null or
     * empty cursor gives an empty array. A missing column makes getColumnIndexOrThrow throw
     * IllegalArgumentException.
     */
    public JSONArray listTagList(Context context){
        Cursor cursor = context.getContentResolver().query(Constant.TAGS_URI, null, null,null,"position");
        JSONArray tagList = new JSONArray();
        // The count check protects the do-while, which reads the current row before it tests
        // moveToNext and so must not start on an empty cursor.
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            do{
                Tag tag = new Tag();
                int id= cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                int position= cursor.getInt(cursor.getColumnIndexOrThrow("position"));
                tag.setId(id);
                tag.setName(name);
                tag.setType(type);
                tag.setPosition(position);
                tagList.add(tag);
            }while(cursor.moveToNext());
            cursor.close();
        }
        // Covers a non-null but empty cursor, which skips the branch above and would otherwise
        // never be closed.
        if(cursor!=null){
            cursor.close();
        }
        return tagList;
    }

    /**
     * Returns all news rows in provider order, since no sort order is passed, as News objects
     * carrying id, pic and url.
     */
    public JSONArray listNews(Context context){
        Cursor cursor = context.getContentResolver().query(Constant.NEWS_URI, null, null,null,null);
        JSONArray news = new JSONArray();
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            do{
                News news1 = new News();
                int id= cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                String pic = cursor.getString(cursor.getColumnIndexOrThrow("pic"));
                String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                news1.setId(id);
                news1.setPic(pic);
                news1.setUrl(url);
                news.add(news1);
            }while(cursor.moveToNext());
            cursor.close();
        }
        if(cursor!=null){
            cursor.close();
        }
        return news;
    }

    /**
     * Groups every course row by tagId in a LinkedHashMap, so keys keep the order in which their
     * first course appeared. For example, rows with tagId 3, 5, 3 give {3: [first, third], 5:
     * [second]}. Courses inside one array keep cursor order.
     */
    public Map<Integer,JSONArray> getAllCourse(Context context,int isVip){
        String params = String.valueOf(isVip);
        String searchSQL = "";
        // An empty selection with an empty argument array places no filter, so the whole course
        // table is read.
        Cursor cursor = context.getContentResolver().query(Constant.COURSES_URI, null, searchSQL,new String[] {},null);
        Map<Integer,JSONArray> courseMap = new LinkedHashMap<>();
        JSONArray course2List;
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            do{
                Course course = new Course();
                int id= cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                int tagId= cursor.getInt(cursor.getColumnIndexOrThrow("tagId"));
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                String teacher = cursor.getString(cursor.getColumnIndexOrThrow("teacher"));
                String cover = cursor.getString(cursor.getColumnIndexOrThrow("cover"));
                int type= cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                long num = cursor.getLong(cursor.getColumnIndexOrThrow("learnNum"));
                int is_vip = cursor.getInt(cursor.getColumnIndexOrThrow("is_vip"));
                int is_subjective = cursor.getInt(cursor.getColumnIndexOrThrow("is_subjective"));
                course.setId(id);
                course.setTagId(tagId);
                course.setName(name);
                course.setTeacher(teacher);
                course.setCover(cover);
                course.setType(type);
                course.setNum(num);
                course.setIsVip(is_vip);
                course.setIsSubjective(is_subjective);

                // A missing key starts a new array; otherwise the existing array is extended.
                // Putting the same array back under an existing key leaves the LinkedHashMap's key
                // order unchanged.
                if(courseMap.get(course.getTagId())==null) {
                    course2List = new JSONArray();
                }else{
                    course2List = courseMap.get(course.getTagId());
                }
                course2List.add(course);
                courseMap.put(course.getTagId(),course2List);
            }while(cursor.moveToNext());
            cursor.close();
        }

        if(cursor!=null){
            cursor.close();
        }
        return courseMap;
    }

    /**
     * Replaces the whole news table. All old rows are deleted at once, then each JSON object is
     * converted to News and queued as an insert in one batch. news must be non-null, because the
     * loop reads its size.
     */
    public void saveNews(Context context, JSONArray news){
        if(context == null){
            return;
        }
        // This delete runs outside the batch. If applyBatch then fails, the old rows are already
        // gone and the exception is only printed.
        context.getContentResolver().delete(Constant.NEWS_URI,null,null);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (int i = 0; i < news.size(); i++) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Constant.NEWS_URI);
            News news1 = JSON.toJavaObject(news.getJSONObject(i),News.class);
            ContentValues values = new ContentValues();
            values.put("id",news1.getId());
            values.put("pic",news1.getPic());
            values.put("url",news1.getUrl());
            builder.withValues(values);
            operations.add(builder.build());
        }
        try {
            context.getContentResolver().applyBatch(Constant.AUTHORITY,operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the same delete-all then batch-insert flow as saveNews. It writes id, name, type and
     * position so that listTagList can read the tags back sorted by position.
     */
    public void saveTags(Context context, JSONArray tagList){
        if(context == null){
            return;
        }
        context.getContentResolver().delete(Constant.TAGS_URI,null,null);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (int i = 0; i < tagList.size(); i++) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Constant.TAGS_URI);
            Tag tag = JSON.toJavaObject(tagList.getJSONObject(i),Tag.class);
            ContentValues values = new ContentValues();
            values.put("id",tag.getId());
            values.put("name",tag.getName());
            values.put("type",tag.getType());
            values.put("position",tag.getPosition());
            builder.withValues(values);
            operations.add(builder.build());
        }
        try {
            context.getContentResolver().applyBatch(Constant.AUTHORITY,operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each value in types first clears every course row of that type, and type 2 also clears type
     * 4. For example, types {1, 2} delete types 1, 2 and 4. Then every course in every map array
     * is deleted by id and queued for insert, and all inserts run in one batch. A null or empty
     * types array skips the type clearing, as the two-argument overload does. courseMap must be
     * non-null.
     */
    public void saveCourses(Context context,Map<Integer,JSONArray> courseMap,int[] types){
        if(context == null){
            return;
        }
        if(types!=null && types.length>0) {
            for (int i:types) {
                context.getContentResolver().delete(Constant.COURSES_URI,"type = ?",new String[] {String.valueOf(i)});
                // Clearing type 4 is tied to type 2 only. Passing 4 on its own clears just 4.
                if(i == 2) {
                    context.getContentResolver().delete(Constant.COURSES_URI, "type = ?", new String[]{"4"});
                }
            }
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        Set<Integer> keySet = courseMap.keySet();
        for(Integer key : keySet){
            JSONArray courseList = courseMap.get(key);
            for (int i = 0; i < courseList.size(); i++) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Constant.COURSES_URI);
                Course course = JSON.toJavaObject(courseList.getJSONObject(i),Course.class);
                // This delete runs immediately, while the insert waits for the batch. If the same
                // course id appears twice in the map, both deletes happen before either insert,
                // and two inserts are queued.
                context.getContentResolver().delete(Constant.COURSES_URI,"id = ?",new String[] {String.valueOf(course.getId())});
                ContentValues values = new ContentValues();
                values.put("id",course.getId());
                values.put("tagId",course.getTagId());
                values.put("name",course.getName());
                values.put("teacher",course.getTeacher());
                values.put("cover",course.getCover());
                values.put("type",course.getType());
                values.put("learnNum",course.getNum());
                values.put("is_vip",course.getIsVip());
                values.put("is_subjective",course.getIsSubjective());
                builder.withValues(values);
                operations.add(builder.build());
            }
        }
        // Only the inserts are in the batch. If it fails, the type-wide and per-id deletes above
        // have already been applied.
        try {
            context.getContentResolver().applyBatch(Constant.AUTHORITY,operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /** Courses grouped by type, each saved over its old row by id; no type is cleared first. */
    public void saveCourses(Context context, Map<Integer, JSONArray> courseMap) {
        saveCourses(context, courseMap, null);
    }

    /**
     * Upserts one course: its row is deleted by id, then a one-element batch writes it back with
     * the same columns as the map overload. A null context or course returns without touching the
     * table.
     */
    public void saveCourses(Context context,JSONObject course){
        if(context == null||course == null){
            return;
        }
        Course course1 = JSON.toJavaObject(course,Course.class);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Constant.COURSES_URI);
        context.getContentResolver().delete(Constant.COURSES_URI,"id = ?",new String[] {String.valueOf(course1.getId())});
        ContentValues values = new ContentValues();
        values.put("id",course1.getId());
        values.put("tagId",course1.getTagId());
        values.put("name",course1.getName());
        values.put("teacher",course1.getTeacher());
        values.put("cover",course1.getCover());
        values.put("type",course1.getType());
        values.put("learnNum",course1.getNum());
        values.put("is_vip",course1.getIsVip());
        values.put("is_subjective",course1.getIsSubjective());
        builder.withValues(values);
        operations.add(builder.build());

        try {
            context.getContentResolver().applyBatch(Constant.AUTHORITY,operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a card for the current user with status 2 and cache 1. First it sets the card's local
     * audio and video fields to downloaded files wherever FileDownloader reports the download
     * complete. An existing row with the same id and cache 1 is updated with every column;
     * otherwise a new row is inserted with identical values. The passed Card object is changed,
     * because its local URLs are set before saving.
     */
    public void saveCard(Context context,Card card,int courseId){
        if(context == null){
            return;
        }

        if(!TextUtils.isEmpty(card.getAudioUrl())){
            // The local path is DownloadUtil.getRootDir(courseId), plus MD5Util.encrypt of the
            // URL, plus the URL's extension from its last dot. A URL ending in lesson1.mp3
            // therefore maps to rootDir + encrypt(url) + ".mp3". The URL must contain a dot, since
            // substring(-1) throws otherwise. FileDownloader.getStatus looks up a task by URL and
            // path together, so both must match the values used for the download.
            String dir = DownloadUtil.getRootDir(courseId)+ MD5Util.encrypt(card.getAudioUrl())+card.getAudioUrl().substring(card.getAudioUrl().lastIndexOf("."));
            byte status = FileDownloader.getImpl().getStatus(card.getAudioUrl(),dir);
            MyLog.e("status:","audio"+status);
            // -3: download completed
            if(status == -3) {
                card.setLocalAudioUrl(dir);
            }
        }

        // Uses the same lookup for video. When a download is not complete, the card keeps whatever
        // local path it already held, because there is no else branch that clears it.
        if(!TextUtils.isEmpty(card.getVideoUrl())){
            String dir = DownloadUtil.getRootDir(courseId)+ MD5Util.encrypt(card.getVideoUrl())+card.getVideoUrl().substring(card.getVideoUrl().lastIndexOf("."));
            byte status = FileDownloader.getImpl().getStatus(card.getVideoUrl(),dir);
            MyLog.e("status:","video"+status);
            if(status == -3) {
                card.setLocalVideoUrl(dir);
            }
        }

        // Only rows whose cache column is 1 count as existing. A row with the same id but another
        // cache value is left as is, and the insert branch runs instead.
        String selection = "id = ? and cache = 1";
        String[] params = {String.valueOf(card.getId())};

        Cursor cursor = context.getContentResolver().query(Constant.CARDS_URI,null,selection,params,null);
        if(cursor!=null&&cursor.getCount()!=0){
            ContentValues values = new ContentValues();
            values.put("id",card.getId());
            values.put("course_id",courseId);
            // user_id is read from UserRouterService at save time. queryByCardId and the card-list
            // queries filter on the same value, so rows saved under another login are invisible to
            // them.
            values.put("user_id", UserRouterService.getUserId());
            values.put("chapter_id",card.getChapterId());
            values.put("name",card.getName());
            values.put("audio_url",card.getAudioUrl());
            values.put("video_url",card.getVideoUrl());
            values.put("rich_text",card.getRichText());
            values.put("local_study_time",card.getLocalStudyTime());
            values.put("local_play_time",card.getLocalPlayTime());
            values.put("local_audio_url",card.getLocalAudioUrl());
            values.put("local_video_url",card.getLocalVideoUrl());
            values.put("position",card.getPosition());
            values.put("status", 2);
            values.put("cache",1);

            // The update repeats the lookup's selection and arguments, so it changes exactly the
            // rows the count query found.
            context.getContentResolver().update(Constant.CARDS_URI,values,"id = ? and cache = 1",params);
            cursor.close();
        }else {
            if(cursor!=null){
                cursor.close();
            }


            ContentValues values = new ContentValues();
            values.put("id",card.getId());
            values.put("course_id",courseId);
            values.put("user_id",UserRouterService.getUserId());
            values.put("chapter_id",card.getChapterId());
            values.put("name",card.getName());
            values.put("audio_url",card.getAudioUrl());
            values.put("video_url",card.getVideoUrl());
            values.put("rich_text",card.getRichText());
            values.put("local_study_time",card.getLocalStudyTime());
            values.put("local_play_time",card.getLocalPlayTime());
            values.put("local_audio_url",card.getLocalAudioUrl());
            values.put("local_video_url",card.getLocalVideoUrl());
            values.put("position",card.getPosition());
            values.put("status", 2);
            values.put("cache",1);

            context.getContentResolver().insert(Constant.CARDS_URI,values);
        }

    }

    /**
     * When a cached row already exists, this saves only progress: the update writes id, course_id
     * and the two local times, and leaves name, URLs, status and local paths as stored. With no
     * such row it inserts a full row with the same values saveCard writes. The download lookups
     * below therefore affect only the insert branch.
     */
    public void saveCardTime(Context context,Card card,int courseId){
        if(context == null){
            return;
        }

        if(!TextUtils.isEmpty(card.getAudioUrl())){
            String dir = DownloadUtil.getRootDir(courseId)+ MD5Util.encrypt(card.getAudioUrl())+card.getAudioUrl().substring(card.getAudioUrl().lastIndexOf("."));
            byte status = FileDownloader.getImpl().getStatus(card.getAudioUrl(),dir);
            if(status == -3) {
                card.setLocalAudioUrl(dir);
            }
        }

        if(!TextUtils.isEmpty(card.getVideoUrl())){
            String dir = DownloadUtil.getRootDir(courseId)+ MD5Util.encrypt(card.getVideoUrl())+card.getVideoUrl().substring(card.getVideoUrl().lastIndexOf("."));
            byte status = FileDownloader.getImpl().getStatus(card.getVideoUrl(),dir);
            if(status == -3) {
                card.setLocalVideoUrl(dir);
            }
        }

        String selection = "id = ? and cache = 1";
        String[] params = {String.valueOf(card.getId())};

        Cursor cursor = context.getContentResolver().query(Constant.CARDS_URI,null,selection,params,null);
        if(cursor!=null&&cursor.getCount()!=0){
            // Both times overwrite the stored values rather than adding to them, so a smaller
            // value sent here replaces a larger stored one.
            ContentValues values = new ContentValues();
            values.put("id",card.getId());
            values.put("course_id",courseId);
            values.put("local_study_time",card.getLocalStudyTime());
            values.put("local_play_time",card.getLocalPlayTime());

            context.getContentResolver().update(Constant.CARDS_URI,values,"id = ? and cache = 1",params);
            cursor.close();
        }else {
            if(cursor!=null){
                cursor.close();
            }


            ContentValues values = new ContentValues();
            values.put("id",card.getId());
            values.put("course_id",courseId);
            values.put("user_id",UserRouterService.getUserId());
            values.put("chapter_id",card.getChapterId());
            values.put("name",card.getName());
            values.put("audio_url",card.getAudioUrl());
            values.put("video_url",card.getVideoUrl());
            values.put("rich_text",card.getRichText());
            values.put("local_study_time",card.getLocalStudyTime());
            values.put("local_play_time",card.getLocalPlayTime());
            values.put("local_audio_url",card.getLocalAudioUrl());
            values.put("local_video_url",card.getLocalVideoUrl());
            values.put("position",card.getPosition());
            values.put("status", 2);
            values.put("cache",1);

            context.getContentResolver().insert(Constant.CARDS_URI,values);
        }

    }

    /**
     * Before saving, this merges the progress kept in SharedPreferences for the card, taking the
     * larger value of each time. For example, a card study time of 120 against a stored 300 gives
     * 300, while a play time of 90 against a stored 40 stays 90. With no stored record, the card's
     * own times are saved unchanged. cacheTemp, its card and its course must be non-null.
     */
    public void saveCacheTemp(Context context, CacheTemp cacheTemp){
        if(context == null){
            return;
        }
        CacheCardTime cacheCardTime = SharedPreferencesUtil.getLastStudyTime(context,cacheTemp.getCard().getId());
        if(cacheCardTime!=null){
            cacheTemp.getCard().setLocalStudyTime(Math.max(cacheTemp.getCard().getLocalStudyTime(),cacheCardTime.getStudyTime()));
            cacheTemp.getCard().setLocalPlayTime(Math.max(cacheTemp.getCard().getLocalPlayTime(),cacheCardTime.getPlayTime()));
        }
        // Delegates to saveCard, so the merged card also gets its local download paths resolved
        // before the update or insert.
        saveCard(context,cacheTemp.getCard(),cacheTemp.getCourse().getId());
    }

    /**
     * Returns the current user's card with this id, built from the first matching row whatever its
     * cache value, or null when nothing matches. A query that throws is printed and then treated
     * the same as finding no row. context is used without a null check.
     */
    public Card queryByCardId(Context context,int cardId){
        String selection = "id = ? and user_id = ?";
        String[] params = {String.valueOf(cardId),String.valueOf(UserRouterService.getUserId())};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Constant.CARDS_URI, null, selection, params, null);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            Card card = new Card();
            card.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            card.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            card.setRichText(cursor.getString(cursor.getColumnIndexOrThrow("rich_text")));
            card.setLocalStudyTime(cursor.getLong(cursor.getColumnIndexOrThrow("local_study_time")));
            card.setLocalPlayTime(cursor.getLong(cursor.getColumnIndexOrThrow("local_play_time")));
            card.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("position")));
            card.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
            card.setAudioUrl(cursor.getString(cursor.getColumnIndexOrThrow("audio_url")));
            card.setChapterId(cursor.getInt(cursor.getColumnIndexOrThrow("chapter_id")));
            card.setCourseId(cursor.getInt(cursor.getColumnIndexOrThrow("course_id")));
            card.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("video_url")));
            card.setLocalAudioUrl(cursor.getString(cursor.getColumnIndexOrThrow("local_audio_url")));
            card.setLocalVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("local_video_url")));
            cursor.close();
            return card;
        }
        if(cursor!=null){
            cursor.close();
        }

        return null;
    }

    /**
     * Sets local_study_time to 0 on the cached row of this card and leaves play time alone. The
     * count query only decides whether the update runs. Neither step filters by user.
     */
    public void clearLocalStudyTime(Context context, int cardId){
        if(context == null){
            return;
        }
        String where = "id = ? and cache = 1";
        String[] params = {String.valueOf(cardId)};
        Cursor cursor = context.getContentResolver().query(Constant.CARDS_URI,null,where,params,null);
        if(cursor!=null&&cursor.getCount()>0){
            ContentValues values = new ContentValues();
            values.put("id",cardId);
            values.put("local_study_time",0);
            context.getContentResolver().update(Constant.CARDS_URI,values,where,params);
            cursor.close();

        }
        if(cursor!=null){
            cursor.close();
        }
    }

    /**
     * Deletes this card's rows for the current user whatever their cache value. Returns the number
     * of rows removed, 0 when none matched.
     */
    public int deleteCardById(Context context, int cardId){
        String where = "id = ? and user_id = ?";
        String[] params = {String.valueOf(cardId),String.valueOf(UserRouterService.getUserId())};
        return context.getContentResolver().delete(Constant.CARDS_URI,where,params);
    }

    public List<Card> queryCardListByCourseId(Context context, int courseId,boolean audio){
        String where="";
        // Selects the current user's cards of a course that have a non-NULL local audio path
        // (audio true) or local video path (audio false), ordered by position. Only SQL NULL is
        // excluded, so a row storing an empty string is still returned.
        if(audio){
            where = "course_id = ? and user_id = ?" +" and "+"local_audio_url"+" is not null";
        }else{
            where = "course_id = ? and user_id = ?" +" and "+"local_video_url"+" is not null";
        }
        String[] params = {String.valueOf(courseId),String.valueOf(UserRouterService.getUserId())};
        Cursor cursor = context.getContentResolver().query(Constant.CARDS_URI,null,where,params,"position");
        List<Card> cardList = new ArrayList<>();
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            do{
                Card card = new Card();
                card.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                card.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                card.setRichText(cursor.getString(cursor.getColumnIndexOrThrow("rich_text")));
                card.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                card.setAudioUrl(cursor.getString(cursor.getColumnIndexOrThrow("audio_url")));
                card.setChapterId(cursor.getInt(cursor.getColumnIndexOrThrow("chapter_id")));
                card.setCourseId(cursor.getInt(cursor.getColumnIndexOrThrow("course_id")));
                card.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("video_url")));
                card.setLocalStudyTime(cursor.getLong(cursor.getColumnIndexOrThrow("local_study_time")));
                card.setLocalPlayTime(cursor.getLong(cursor.getColumnIndexOrThrow("local_play_time")));
                card.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("position")));
                card.setLocalAudioUrl(cursor.getString(cursor.getColumnIndexOrThrow("local_audio_url")));
                card.setLocalVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("local_video_url")));
                cardList.add(card);
            }while(cursor.moveToNext());
        }
        if(cursor!=null){
            cursor.close();
        }
        return cardList;
    }

    /**
     * Returns the same rows as above without the local-path filter, keyed by card id in a HashMap.
     * The query's position order is lost in the map, and a later row with a repeated id replaces
     * the earlier one. getCacheCourseList uses this map to add up file sizes per course.
     */
    public Map<Integer,Card> queryCardListByCourseId(Context context,int courseId){
        String where = "course_id = ? and user_id = ?";
        String[] params = {String.valueOf(courseId),String.valueOf(UserRouterService.getUserId())};
        Cursor cursor = context.getContentResolver().query(Constant.CARDS_URI,null,where,params,"position");
        Map<Integer,Card> cardList = new HashMap<>();
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            do{
                Card card = new Card();
                card.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                card.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                card.setRichText(cursor.getString(cursor.getColumnIndexOrThrow("rich_text")));
                card.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                card.setAudioUrl(cursor.getString(cursor.getColumnIndexOrThrow("audio_url")));
                card.setChapterId(cursor.getInt(cursor.getColumnIndexOrThrow("chapter_id")));
                card.setCourseId(cursor.getInt(cursor.getColumnIndexOrThrow("course_id")));
                card.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("video_url")));
                card.setLocalStudyTime(cursor.getLong(cursor.getColumnIndexOrThrow("local_study_time")));
                card.setLocalPlayTime(cursor.getLong(cursor.getColumnIndexOrThrow("local_play_time")));
                card.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("position")));
                card.setLocalAudioUrl(cursor.getString(cursor.getColumnIndexOrThrow("local_audio_url")));
                card.setLocalVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("local_video_url")));
                cardList.put(card.getId(),card);
            }while(cursor.moveToNext());
        }
        if(cursor!=null){
            cursor.close();
        }
        return cardList;
    }

    /**
     * Collects the distinct card ids of a course for the current user in position order; a
     * repeated id keeps only its first position.
     */
    public List<Integer> queryCardIdListByCourseId(Context context, int courseId){
        String where = "course_id = ? and user_id = ?";
        String[] params = {String.valueOf(courseId),String.valueOf(UserRouterService.getUserId())};
        Cursor cursor = context.getContentResolver().query(Constant.CARDS_URI,null,where,params,"position");
        List<Integer> cardList = new ArrayList<>();
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            do{
                Integer id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                // The contains check scans the list, so the cost grows with the square of the row
                // count.
                if(!cardList.contains(id)){
                    cardList.add(id);
                }
            }while(cursor.moveToNext());
        }
        if(cursor!=null){
            cursor.close();
        }
        return cardList;
    }

    /**
     * Returns category_id of the first row with card_id 0, in provider order since no sort is
     * given. It returns 0 when context is null or no such row exists, so callers cannot tell a
     * stored category 0 from no row.
     */
    public int queryLastDrawCategoryId(Context context) {
        if(context == null){
            return 0;
        }
        String where = "card_id = 0";
        Cursor cursor = context.getContentResolver().query(Constant.CACHE_DRAW_TOPIC_URL,null,where,null,null);
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            // The logged card_id is 0 for every row this selection admits.
            MyLog.e(TAG,"cardId:"+cursor.getInt(cursor.getColumnIndexOrThrow("card_id")));
            int categoryId = cursor.getInt(cursor.getColumnIndexOrThrow("category_id"));
            cursor.close();
            return categoryId;
        }
        if(cursor != null){
            cursor.close();
        }
        return 0;
    }

    /**
     * Returns the whole first row with this category and card_id 0, not just its exam id, or null
     * when no row matches. The row's _ID column becomes the object's id.
     */
    public LocalDrawTopic queryExamIdByCategory(Context context,Integer categoryId){
        String selection = "category_id = ?"+" AND "+ "card_id = 0";
        String[] params = {String.valueOf(categoryId)};
        Cursor cursor = context.getContentResolver().query(Constant.CACHE_DRAW_TOPIC_URL,null,selection,params,null);
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            LocalDrawTopic localDrawTopic = new LocalDrawTopic();
            localDrawTopic.setId(cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
            localDrawTopic.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("answer")));
            localDrawTopic.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("category_id")));
            localDrawTopic.setExamId(cursor.getInt(cursor.getColumnIndexOrThrow("exam_id")));
            localDrawTopic.setGoals(cursor.getInt(cursor.getColumnIndexOrThrow("goals")));
            localDrawTopic.setIsCorrect(cursor.getInt(cursor.getColumnIndexOrThrow("is_correct")));
            localDrawTopic.setNote(cursor.getInt(cursor.getColumnIndexOrThrow("note")));
            localDrawTopic.setCardId(cursor.getInt(cursor.getColumnIndexOrThrow("card_id")));
            localDrawTopic.setPaperId(cursor.getInt(cursor.getColumnIndexOrThrow("paper_id")));
            localDrawTopic.setTopicId(cursor.getInt(cursor.getColumnIndexOrThrow("topic_id")));
            localDrawTopic.setTopicNum(cursor.getInt(cursor.getColumnIndexOrThrow("topic_num")));
            cursor.close();
            return localDrawTopic;
        }
        if(cursor != null){
            cursor.close();
        }
        return null;
    }


    /**
     * Loads an exam's topics stored with card_id 0, ordered by topic_num and keyed by topic_id.
     * Rows whose topic_id is 0 or below are skipped.
     */
    public Map<Integer,LocalDrawTopic> queryLocalDrawTopicMapByExamId(Context context, Integer examId) {
        String selection = "exam_id = ?"+" AND "+"topic_id > 0 AND "+ "card_id = 0";
        String[] params = {String.valueOf(examId)};
        Cursor cursor = context.getContentResolver().query(Constant.CACHE_DRAW_TOPIC_URL,null,selection,params,"topic_num");
        Map<Integer,LocalDrawTopic> localDrawTopicList = new LinkedHashMap<>();
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            do {
                LocalDrawTopic localDrawTopic = new LocalDrawTopic();
                localDrawTopic.setId(cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
                localDrawTopic.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("answer")));
                localDrawTopic.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("category_id")));
                localDrawTopic.setExamId(cursor.getInt(cursor.getColumnIndexOrThrow("exam_id")));
                localDrawTopic.setGoals(cursor.getInt(cursor.getColumnIndexOrThrow("goals")));
                localDrawTopic.setIsCorrect(cursor.getInt(cursor.getColumnIndexOrThrow("is_correct")));
                localDrawTopic.setNote(cursor.getInt(cursor.getColumnIndexOrThrow("note")));
                localDrawTopic.setCardId(cursor.getInt(cursor.getColumnIndexOrThrow("card_id")));
                localDrawTopic.setPaperId(cursor.getInt(cursor.getColumnIndexOrThrow("paper_id")));
                localDrawTopic.setTopicId(cursor.getInt(cursor.getColumnIndexOrThrow("topic_id")));
                localDrawTopic.setTopicNum(cursor.getInt(cursor.getColumnIndexOrThrow("topic_num")));
                // If two rows share a topic_id, the LinkedHashMap keeps the key position of the
                // first row but the values of the last one read.
                localDrawTopicList.put(localDrawTopic.getTopicId(),localDrawTopic);
            }while(cursor.moveToNext());
        }
        if(cursor != null){
            cursor.close();
        }
        return localDrawTopicList;
    }

    /**
     * Applies the same mapping to every topic row of one card. No category filter is applied, so
     * rows marked category_id -1 are included.
     */
    public Map<Integer,LocalDrawTopic> queryLocalDrawTopicMapByCardId(Context context, Integer cardId) {
        String selection = "topic_id > 0 AND "+"card_id = ?";
        String[] params = {String.valueOf(cardId)};
        Cursor cursor = context.getContentResolver().query(Constant.CACHE_DRAW_TOPIC_URL,null,selection,params,"topic_num");
        Map<Integer,LocalDrawTopic> localDrawTopicList = new LinkedHashMap<>();
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            do {
                LocalDrawTopic localDrawTopic = new LocalDrawTopic();
                localDrawTopic.setId(cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
                localDrawTopic.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("answer")));
                localDrawTopic.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("category_id")));
                localDrawTopic.setExamId(cursor.getInt(cursor.getColumnIndexOrThrow("exam_id")));
                localDrawTopic.setGoals(cursor.getInt(cursor.getColumnIndexOrThrow("goals")));
                localDrawTopic.setIsCorrect(cursor.getInt(cursor.getColumnIndexOrThrow("is_correct")));
                localDrawTopic.setNote(cursor.getInt(cursor.getColumnIndexOrThrow("note")));
                localDrawTopic.setCardId(cursor.getInt(cursor.getColumnIndexOrThrow("card_id")));
                localDrawTopic.setPaperId(cursor.getInt(cursor.getColumnIndexOrThrow("paper_id")));
                localDrawTopic.setTopicId(cursor.getInt(cursor.getColumnIndexOrThrow("topic_id")));
                localDrawTopic.setTopicNum(cursor.getInt(cursor.getColumnIndexOrThrow("topic_num")));
                localDrawTopicList.put(localDrawTopic.getTopicId(),localDrawTopic);
            }while(cursor.moveToNext());
        }
        if(cursor != null){
            cursor.close();
        }
        return localDrawTopicList;
    }

    /**
     * Narrows the selection to one paper of one card. paperId is bound as an argument, while the
     * int cardId is written directly into the SQL text.
     */
    public Map<Integer,LocalDrawTopic> queryLocalDrawTopicMapByPaperId(Context context, Integer paperId, int cardId) {
        String selection = "topic_id > 0 AND "+"paper_id = ? AND "+ "card_id = "+cardId;
        String[] params = {String.valueOf(paperId)};
        Cursor cursor = context.getContentResolver().query(Constant.CACHE_DRAW_TOPIC_URL,null,selection,params,"topic_num");
        Map<Integer,LocalDrawTopic> localDrawTopicList = new LinkedHashMap<>();
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            do {
                LocalDrawTopic localDrawTopic = new LocalDrawTopic();
                localDrawTopic.setId(cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
                localDrawTopic.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("answer")));
                localDrawTopic.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("category_id")));
                localDrawTopic.setExamId(cursor.getInt(cursor.getColumnIndexOrThrow("exam_id")));
                localDrawTopic.setGoals(cursor.getInt(cursor.getColumnIndexOrThrow("goals")));
                localDrawTopic.setIsCorrect(cursor.getInt(cursor.getColumnIndexOrThrow("is_correct")));
                localDrawTopic.setNote(cursor.getInt(cursor.getColumnIndexOrThrow("note")));
                localDrawTopic.setCardId(cursor.getInt(cursor.getColumnIndexOrThrow("card_id")));
                localDrawTopic.setPaperId(cursor.getInt(cursor.getColumnIndexOrThrow("paper_id")));
                localDrawTopic.setTopicId(cursor.getInt(cursor.getColumnIndexOrThrow("topic_id")));
                localDrawTopic.setTopicNum(cursor.getInt(cursor.getColumnIndexOrThrow("topic_num")));
                localDrawTopicList.put(localDrawTopic.getTopicId(),localDrawTopic);
            }while(cursor.moveToNext());
        }
        if(cursor != null){
            cursor.close();
        }
        return localDrawTopicList;
    }

    /**
     * Like queryLocalDrawTopicMapByCardId, but keeps only rows with category_id -1, the value
     * saveCampDrawTopicList writes on every row. SQLite accepts == as equality.
     */
    public Map<Integer,LocalDrawTopic> queryCampMapByCardId(Context context, Integer cardId) {
        String selection = "topic_id > 0 AND "+ "card_id = ? and "+ "category_id == -1";
        String[] params = {String.valueOf(cardId)};
        Cursor cursor = context.getContentResolver().query(Constant.CACHE_DRAW_TOPIC_URL,null,selection,params,"topic_num");
        Map<Integer,LocalDrawTopic> localDrawTopicList = new LinkedHashMap<>();
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            do {
                LocalDrawTopic localDrawTopic = new LocalDrawTopic();
                localDrawTopic.setId(cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
                localDrawTopic.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("answer")));
                localDrawTopic.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("category_id")));
                localDrawTopic.setExamId(cursor.getInt(cursor.getColumnIndexOrThrow("exam_id")));
                localDrawTopic.setGoals(cursor.getInt(cursor.getColumnIndexOrThrow("goals")));
                localDrawTopic.setIsCorrect(cursor.getInt(cursor.getColumnIndexOrThrow("is_correct")));
                localDrawTopic.setNote(cursor.getInt(cursor.getColumnIndexOrThrow("note")));
                localDrawTopic.setCardId(cursor.getInt(cursor.getColumnIndexOrThrow("card_id")));
                localDrawTopic.setPaperId(cursor.getInt(cursor.getColumnIndexOrThrow("paper_id")));
                localDrawTopic.setTopicId(cursor.getInt(cursor.getColumnIndexOrThrow("topic_id")));
                localDrawTopic.setTopicNum(cursor.getInt(cursor.getColumnIndexOrThrow("topic_num")));
                localDrawTopicList.put(localDrawTopic.getTopicId(),localDrawTopic);
            }while(cursor.moveToNext());
        }
        if(cursor != null){
            cursor.close();
        }
        return localDrawTopicList;
    }

    /**
     * Removes a card's topic rows except those with category_id -1, so rows written by
     * saveCampDrawTopicList survive. deleteCampLocalDrawTopicByCardId removes exactly the
     * remaining rows of that card.
     */
    public void deleteLocalDrawTopicByCardId(Context context, int cardId) {
        if(context==null){
            return;
        }
        String selection = "card_id";
        String[] params = {String.valueOf(cardId)};
        context.getContentResolver().delete(Constant.CACHE_DRAW_TOPIC_URL,selection+" = ? and category_id != -1",params);
    }

    /**
     * Deletes one paper's rows for one card, excluding rows with category_id -1. Unlike
     * queryLocalDrawTopicMapByPaperId, there is no topic_id > 0 condition, so rows with topic_id 0
     * or below go too.
     */
    public void deleteLocalDrawTopicByPaperId(Context context, int paperId, int cardId) {
        if(context==null){
            return;
        }
        String selection = "paper_id";
        String[] params = {String.valueOf(paperId)};
        context.getContentResolver().delete(Constant.CACHE_DRAW_TOPIC_URL,selection+" = ? and category_id != -1 and "+ "card_id = "+cardId,params);
    }

    /**
     * Removes only the category_id -1 rows of a card, leaving its other topic rows in place.
     */
    public void deleteCampLocalDrawTopicByCardId(Context context, int cardId) {
        if(context==null){
            return;
        }
        String selection = "card_id";
        String[] params = {String.valueOf(cardId)};
        context.getContentResolver().delete(Constant.CACHE_DRAW_TOPIC_URL,selection+" = ? and category_id == -1",params);
    }

    /**
     * Empties the whole topic table, including rows of every card and category. Any exception from
     * the provider is printed and then ignored.
     */
    public void deleteLocalDrawTopic(Context context) {
        if(context == null){
            return;
        }
        try {
            context.getContentResolver().delete(Constant.CACHE_DRAW_TOPIC_URL, null, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces every row with card_id 0, then inserts the list with each topic's own card_id. A
     * topic carrying a non-zero card_id is therefore added without any older rows of that card
     * being removed. localDrawTopicList must be non-null, since it is serialized for the log
     * before any database work.
     */
    public void saveDrawTopicList(Context context,List<LocalDrawTopic> localDrawTopicList){
        if(context == null){
            return;
        }
        MyLog.e(TAG,"List<LocalDrawTopic>:"+ JSON.toJSON(localDrawTopicList).toString());
        context.getContentResolver().delete(Constant.CACHE_DRAW_TOPIC_URL,"card_id = 0",null);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for(int i = 0;i<localDrawTopicList.size();i++) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Constant.CACHE_DRAW_TOPIC_URL);
            LocalDrawTopic localDrawTopic = localDrawTopicList.get(i);
            ContentValues values = new ContentValues();
            values.put("answer", localDrawTopic.getAnswer());
            values.put("category_id", localDrawTopic.getCategoryId());
            values.put("exam_id", localDrawTopic.getExamId());
            values.put("goals", localDrawTopic.getGoals());
            values.put("is_correct", localDrawTopic.getIsCorrect());
            values.put("note", localDrawTopic.getNote());
            values.put("card_id", localDrawTopic.getCardId());
            values.put("paper_id", localDrawTopic.getPaperId());
            values.put("topic_id", localDrawTopic.getTopicId());
            values.put("topic_num", localDrawTopic.getTopicNum());
            builder.withValues(values);
            operations.add(builder.build());
        }
        try {
            context.getContentResolver().applyBatch(Constant.AUTHORITY, operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the rows of one card and one paper. Every inserted row is stamped with cardId,
     * whatever card id the topic object holds.
     */
    public void saveSmallCourseDrawTopicList(Context context,List<LocalDrawTopic> localDrawTopicList,int cardId){
        if(context == null){
            return;
        }
        MyLog.e(TAG,"List<LocalDrawTopic>:"+ JSON.toJSON(localDrawTopicList).toString());
        // The paper comes from the first element, so the list must be non-empty. The delete covers
        // only that paper, so topics of other papers in the same list are inserted without their
        // older rows being removed. Both values are ints written directly into the SQL text.
        String selection = "card_id = "+cardId+" and "+"paper_id = "+localDrawTopicList.get(0).getPaperId();
        // This delete ignores category_id, so category_id -1 rows of the same card and paper are
        // removed as well.
        context.getContentResolver().delete(Constant.CACHE_DRAW_TOPIC_URL,selection,null);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for(int i = 0;i<localDrawTopicList.size();i++) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Constant.CACHE_DRAW_TOPIC_URL);
            LocalDrawTopic localDrawTopic = localDrawTopicList.get(i);
            ContentValues values = new ContentValues();
            values.put("answer", localDrawTopic.getAnswer());
            values.put("category_id", localDrawTopic.getCategoryId());
            values.put("exam_id", localDrawTopic.getExamId());
            values.put("goals", localDrawTopic.getGoals());
            values.put("is_correct", localDrawTopic.getIsCorrect());
            values.put("note", localDrawTopic.getNote());
            values.put("card_id", cardId);
            values.put("paper_id", localDrawTopic.getPaperId());
            values.put("topic_id", localDrawTopic.getTopicId());
            values.put("topic_num", localDrawTopic.getTopicNum());
            builder.withValues(values);
            operations.add(builder.build());
        }
        try {
            context.getContentResolver().applyBatch(Constant.AUTHORITY, operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces a card's topic rows other than those with category_id -1. Every listed topic is
     * stored under cardId and keeps its own category. context is used without a null check.
     */
    public void saveDrawTopicList(Context context, int cardId, List<LocalDrawTopic> localDrawTopicList) {
        MyLog.e(TAG,"List<LocalDrawTopic>:"+ JSON.toJSON(localDrawTopicList).toString());
        // A listed topic with category_id -1 is inserted, but the next call's delete will not
        // remove it, because that delete excludes category -1.
        context.getContentResolver().delete(Constant.CACHE_DRAW_TOPIC_URL,"card_id = ? and category_id != -1",new String[] {String.valueOf(cardId)});
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for(int i = 0;i<localDrawTopicList.size();i++) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Constant.CACHE_DRAW_TOPIC_URL);
            LocalDrawTopic localDrawTopic = localDrawTopicList.get(i);
            ContentValues values = new ContentValues();
            values.put("answer", localDrawTopic.getAnswer());
            values.put("category_id", localDrawTopic.getCategoryId());
            values.put("exam_id", localDrawTopic.getExamId());
            values.put("goals", localDrawTopic.getGoals());
            values.put("is_correct", localDrawTopic.getIsCorrect());
            values.put("note", localDrawTopic.getNote());
            values.put("card_id", cardId);
            values.put("paper_id", localDrawTopic.getPaperId());
            values.put("topic_id", localDrawTopic.getTopicId());
            values.put("topic_num", localDrawTopic.getTopicNum());
            builder.withValues(values);
            operations.add(builder.build());
        }
        try {
            context.getContentResolver().applyBatch(Constant.AUTHORITY, operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces a card's category_id -1 rows. Every topic is forced to category_id -1 and the given
     * goals, so all rows from one save share that goals value and carry the marker that the camp
     * query and delete select on.
     */
    public void saveCampDrawTopicList(Context context, int cardId, List<LocalDrawTopic> localDrawTopicList,int goals) {
        MyLog.e(TAG,"List<LocalDrawTopic>:"+ JSON.toJSON(localDrawTopicList).toString());
        context.getContentResolver().delete(Constant.CACHE_DRAW_TOPIC_URL,"card_id = ? and category_id = -1",new String[] {String.valueOf(cardId)});
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for(int i = 0;i<localDrawTopicList.size();i++) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Constant.CACHE_DRAW_TOPIC_URL);
            LocalDrawTopic localDrawTopic = localDrawTopicList.get(i);
            ContentValues values = new ContentValues();
            values.put("answer", localDrawTopic.getAnswer());
            values.put("category_id", -1);
            values.put("exam_id", localDrawTopic.getExamId());
            values.put("goals", goals);
            values.put("is_correct", localDrawTopic.getIsCorrect());
            values.put("note", localDrawTopic.getNote());
            values.put("card_id", cardId);
            values.put("paper_id", localDrawTopic.getPaperId());
            values.put("topic_id", localDrawTopic.getTopicId());
            values.put("topic_num", localDrawTopic.getTopicNum());
            builder.withValues(values);
            operations.add(builder.build());
        }
        try {
            context.getContentResolver().applyBatch(Constant.AUTHORITY, operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the practice categories as one row holding the whole array as JSON text from
     * toJSONString. The table is cleared first, so the row getCategoryArray reads is the one this
     * call wrote.
     */
    public void saveCategoryArray(Context context, JSONArray array) {
        if(context == null){
            return;
        }
        context.getContentResolver().delete(Constant.PRACTICE_CATEGORY_URL,null,null);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Constant.PRACTICE_CATEGORY_URL);
        ContentValues values = new ContentValues();
        values.put("category_json_array",array.toJSONString());
        builder.withValues(values);
        operations.add(builder.build());

        try {
            context.getContentResolver().applyBatch(Constant.AUTHORITY, operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the JSON text of the first row back into an array. A null context or an empty table
     * gives a new empty array.
     */
    public JSONArray getCategoryArray(Context context) {
        if(context == null){
            return new JSONArray();
        }
        Cursor cursor = context.getContentResolver().query(Constant.PRACTICE_CATEGORY_URL,null,null,null,null);
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            JSONArray array = JSONArray.parseArray(cursor.getString(cursor.getColumnIndexOrThrow("category_json_array")));
            cursor.close();
            return array;
        }
        if(cursor != null){
            cursor.close();
        }
        return new JSONArray();
    }

    /**
     * Builds the cached-course list in two passes. The first counts the current user's cache 1
     * cards per course in position order; the second loads those courses with one id IN query and
     * adds cardNum and a formatted fileSize to each. For example, cards of courses 7, 7, 9 give
     * counts {7: 2, 9: 1}, the selection "id in (?,?)" with arguments "7" and "9", and cardNum 2
     * and 1. With no cached cards an empty array is returned. context is used without a null
     * check.
     */
    public JSONArray getCacheCourseList(Context context) {

        Cursor cursor = context.getContentResolver().query(Constant.CARDS_URI,null,"user_id = ? and cache = 1",new String[] {String.valueOf(UserRouterService.getUserId())},"position");
        Map<Integer,Integer> cacheCardMap = new LinkedHashMap<>();
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            do{
                Integer courseId = cursor.getInt(cursor.getColumnIndexOrThrow("course_id"));
                // A course seen for the first time stores 1 and each later card adds 1. The
                // LinkedHashMap keeps courses in the order of their first card's position.
                if(!cacheCardMap.keySet().contains(courseId)){
                    cacheCardMap.put(courseId,1);
                }else{
                    cacheCardMap.put(courseId,cacheCardMap.get(courseId)+1);
                }
            }while (cursor.moveToNext());
        }
        if(cursor!=null){
            cursor.close();
        }
        if(cacheCardMap.size()>0){
            int i = 0;
            String[] params = new String[cacheCardMap.size()];
            // Writes one placeholder per course: earlier keys get "?," and the last key gets "?".
            // So n keys give n marks separated by n-1 commas, and every id stays a bound argument.
            StringBuilder tSelection = new StringBuilder("id in (");
            for(Integer key : cacheCardMap.keySet()){
                params[i] = String.valueOf(key);
                if(i!=cacheCardMap.size()-1)
                    tSelection.append("?,");
                else
                    tSelection.append("?");
                i++;
            }
            tSelection.append(")");
            MyLog.e("DBMANAGER","tSelection:"+tSelection.toString());
            // No sort order is passed, so the result follows the course table's row order, not the
            // card order of the counting pass. A course id with cached cards but no course row is
            // simply absent from the result.
            cursor = context.getContentResolver().query(Constant.COURSES_URI,null,tSelection.toString(),params,null);
            JSONArray courses = new JSONArray();
            if(cursor!=null&&cursor.getCount()>0){
                cursor.moveToFirst();
                List<Integer> courseIds = new ArrayList<>();
                do{
                    Course course = new Course();
                    int id= cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    int tagId= cursor.getInt(cursor.getColumnIndexOrThrow("tagId"));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    String teacher = cursor.getString(cursor.getColumnIndexOrThrow("teacher"));
                    String cover = cursor.getString(cursor.getColumnIndexOrThrow("cover"));
                    int type= cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    long num = cursor.getLong(cursor.getColumnIndexOrThrow("learnNum"));
                    int is_vip = cursor.getInt(cursor.getColumnIndexOrThrow("is_vip"));
                    int is_subjective = cursor.getInt(cursor.getColumnIndexOrThrow("is_subjective"));
                    course.setId(id);
                    course.setTagId(tagId);
                    course.setName(name);
                    course.setTeacher(teacher);
                    course.setCover(cover);
                    course.setType(type);
                    course.setNum(num);
                    course.setIsVip(is_vip);
                    course.setIsSubjective(is_subjective);

                    // The course is turned into a JSONObject so that keys Course does not declare
                    // can be added. cardNum counts only cache 1 cards.
                    JSONObject course1 = (JSONObject) JSON.toJSON(course);
                    course1.put("cardNum",cacheCardMap.get(course.getId()));

                    // This map holds all of the user's cards for the course, whatever their cache
                    // value. Each non-empty local audio or video path adds its file size, so a
                    // card with both adds both. A file whose size lookup throws is printed and
                    // contributes nothing.
                    Map<Integer, Card> map = queryCardListByCourseId(context,course.getId());
                    long totalSize = 0;
                    if (map != null) {
                        for (int mId: map.keySet()) {
                            Card card = map.get(mId);
                            if (!TextUtils.isEmpty(card.getLocalAudioUrl())) {
                                try {
                                    totalSize += FileUtil.getFileSize(new File(card.getLocalAudioUrl()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!TextUtils.isEmpty(card.getLocalVideoUrl())) {
                                try {
                                    totalSize += FileUtil.getFileSize(new File(card.getLocalVideoUrl()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Converts the total byte count to display text with FileUtil.formatFileSize
                    // before storing it under fileSize.
                    course1.put("fileSize",FileUtil.formatFileSize(totalSize));
                    // Keeps only the first row for a course id returned more than once. The size
                    // work above still runs for the repeated row.
                    if(!courseIds.contains(course.getId())) {
                        courseIds.add(course.getId());
                        courses.add(course1);
                    }
                }while(cursor.moveToNext());
                cursor.close();
            }
            if(cursor!=null){
                cursor.close();
            }
            return courses;
        }
        return new JSONArray();
    }

    /**
     * Keeps one answer per subjective id, category and category type by deleting any matching row
     * and inserting the new one. Saving twice therefore leaves a single row with the latest
     * answer. Only subjective_id is a bound argument; the two ints are written into the SQL text.
     */
    public void saveSubjectiveAnswer(Context context,int subjectiveCategoryType,int categoryId, int subjectiveId, String answer){
        if (context == null){
            return;
        }
        String selection =  "subjective_id = ? and " + "category_id = " + categoryId + " and " + "subjective_category_type = " + subjectiveCategoryType;
        String[] whereArgs = {String.valueOf(subjectiveId)};
        context.getContentResolver().delete(Constant.CACHE_DRAW_SUBJECTIVE_URL,selection,whereArgs);

        ContentValues contentValues = new ContentValues();
        contentValues.put("subjective_id",subjectiveId);
        contentValues.put("category_id",categoryId);
        contentValues.put("subjective_answer",answer);
        contentValues.put("subjective_category_type",subjectiveCategoryType);
        context.getContentResolver().insert(Constant.CACHE_DRAW_SUBJECTIVE_URL,contentValues);
        MyLog.d("dev", "save answer=" + answer);
    }

    /**
     * Maps each subjective id to the stored answer text for one category and type. The text is
     * returned as stored, unlike getSubjectiveAnswerBySubjectiveId, which parses it. If two rows
     * share an id, the one read later wins.
     */
    public Map<Integer,String> getSubjectiveAnswerByCategoryId(Context context,int categoryId,int subjectiveCategoryType){
        String selection = "category_id = ?" + " and " + "subjective_category_type = " + subjectiveCategoryType;
        String[] whereArgs = {String.valueOf(categoryId)};
        Cursor cursor = context.getContentResolver().query(Constant.CACHE_DRAW_SUBJECTIVE_URL,null,selection,whereArgs,null);
        Map<Integer,String> localSubjectiveCacheMap = new HashMap<>();
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            do {
                int subjectiveId = cursor.getInt(cursor.getColumnIndexOrThrow("subjective_id"));
                String answer = cursor.getString(cursor.getColumnIndexOrThrow("subjective_answer"));
                localSubjectiveCacheMap.put(subjectiveId,answer);
            } while (cursor.moveToNext());
        }
        if (cursor != null){
            cursor.close();
        }
        return localSubjectiveCacheMap;
    }

    /**
     * Returns the first matching answer parsed from JSON into a SubjectiveCache. It returns null
     * when no row matches or parsing throws, and the exception is printed.
     */
    public SubjectiveCache getSubjectiveAnswerBySubjectiveId(Context context,int subjectiveCategoryType,int categoryId,int subjectiveId){
        String selection = "subjective_id = ?" + " and " + "category_id = " + categoryId + " and " + "subjective_category_type = " + subjectiveCategoryType;
        String[] whereArgs = {String.valueOf(subjectiveId)};
        Cursor cursor = context.getContentResolver().query(Constant.CACHE_DRAW_SUBJECTIVE_URL,null,selection,whereArgs,null);
        SubjectiveCache localSubjectiveCache = null;
        if(cursor !=null && cursor.getCount() > 0){
            cursor.moveToFirst();
            String answer = cursor.getString(cursor.getColumnIndexOrThrow("subjective_answer"));
            MyLog.d("dev","answer=" + answer);
            try {
                localSubjectiveCache = JSON.parseObject(answer, SubjectiveCache.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (cursor !=null){
            cursor.close();
        }
        return localSubjectiveCache;
    }

    /**
     * Removes the single answer identified by the same three values saveSubjectiveAnswer replaces
     * on.
     */
    public void deleteSubjectiveAnswerBySubjectiveId(Context context,int subjectiveCategoryType,int categoryId,int subjectiveId){
        String selection = "subjective_id = ?" + " and " + "category_id = " + categoryId+ " and " + "subjective_category_type = " + subjectiveCategoryType;
        String[] whereArgs = {String.valueOf(subjectiveId)};
        context.getContentResolver().delete(Constant.CACHE_DRAW_SUBJECTIVE_URL,selection,whereArgs);
        MyLog.d("dev","delete answer");
    }

    /**
     * Removes every answer of one category and type. The empty argument array fits the selection,
     * which has no placeholders.
     */
    public void deleteSubjectiveAnswerByCategoryId(Context context,int subjectiveCategoryType,int categoryId){
        String selection = "category_id = " + categoryId+ " and " + "subjective_category_type = " + subjectiveCategoryType;
        context.getContentResolver().delete(Constant.CACHE_DRAW_SUBJECTIVE_URL,selection,new String[0]);
        MyLog.d("dev","delete answer");
    }

    /**
     * Replaces the group file row with this id by a delete followed by an insert. The url column
     * stores the uuid argument, not a value read from groupFile.
     */
    public void saveGroupFile(Context context, GroupFile groupFile, String uuid) {
        if (context == null){
            return;
        }
        String selection =  "id = ?";
        String[] whereArgs = {String.valueOf(groupFile.getId())};
        context.getContentResolver().delete(Constant.GROUP_FILE_URL,selection,whereArgs);
        ContentValues cv = new ContentValues();
        cv.put("id",groupFile.getId());
        cv.put("pid",groupFile.getParentId());
        cv.put("gid",groupFile.getGroupId());
        cv.put("name",groupFile.getName());
        cv.put("url",uuid);

        context.getContentResolver().insert(Constant.GROUP_FILE_URL, cv);
    }
    /**
     * Rebuilds a GroupFile from the first row with this id, passing the url column back as the
     * constructor's uuid argument. Returns null when no row matches.
     */
    public GroupFile getGroupFileById(Context context,int groupFileId){
        String selection = "id = ?";
        String[] whereArgs = {String.valueOf(groupFileId)};
        Cursor cursor = context.getContentResolver().query(Constant.GROUP_FILE_URL,null,selection,whereArgs,null);
        GroupFile groupFile = null;
        if(cursor!=null&&cursor.getCount()>0){
            cursor.moveToFirst();
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            int parentId = cursor.getInt(cursor.getColumnIndexOrThrow("pid"));
            String gid = cursor.getString(cursor.getColumnIndexOrThrow("gid"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String uuid = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            groupFile = new GroupFile(gid,name,uuid,id,parentId);
        }
        if(cursor!=null){
            cursor.close();
        }
        return  groupFile;
    }

    /**
     * Deletes the row whose id matches groupFile, the same key saveGroupFile replaces on. A null
     * context returns without deleting.
     */
    public void deleteGroupFile(Context context,GroupFile groupFile){
        if (context == null){
            return;
        }
        String selection =  "id = ?";
        String[] whereArgs = {String.valueOf(groupFile.getId())};
        context.getContentResolver().delete(Constant.GROUP_FILE_URL,selection,whereArgs);

    }
}
