/*
 * Keeps app data in one SQLite file and serves it as a ContentProvider. Each name in TABLES is
 * created with the same COLUMNS schema. Every operation first maps the URI to a table through
 * table(), which throws for anything it does not recognise. Writes then call notifyChange on the
 * URI, which reaches cursors that query() registered on it.
 */
package com.sellatia.fakao.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.sellatia.Constant;

/**
 * The local store behind {@link DBManager}: one SQLite table a path of Constant.AUTHORITY's URIs
 * (content://AUTHORITY/draw_topic is the table draw_topic), with the columns DBManager writes and reads.
 */
public class DBProvider extends ContentProvider {

    /**
     * Every name here gets an identical table. table() accepts only these names, so a new table
     * must be added here to be reachable.
     */
    static final String[] TABLES = {"tags", "news", "courses", "cards", "draw_topic", "draw_subjective", "practice_category", "group_file"};

    /**
     * This schema is shared by all tables. _id is the local row key whose value insert appends to
     * the returned URI. No column is UNIQUE, so inserting the same id twice stores two rows.
     */
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, user_id INTEGER, name TEXT, type INTEGER,"
            + " status INTEGER, position INTEGER, pid INTEGER, gid INTEGER, tagId INTEGER, url TEXT, pic TEXT, cover TEXT,"
            + " teacher TEXT, is_vip INTEGER, is_subjective INTEGER, learnNum INTEGER, course_id INTEGER, chapter_id INTEGER,"
            + " card_id INTEGER, category_id INTEGER, category_json_array TEXT, exam_id INTEGER, paper_id INTEGER, topic_id INTEGER,"
            + " topic_num INTEGER, answer TEXT, goals INTEGER, is_correct INTEGER, note INTEGER, subjective_id INTEGER,"
            + " subjective_answer TEXT, cache TEXT, rich_text TEXT, audio_url TEXT, video_url TEXT, local_audio_url TEXT,"
            + " local_video_url TEXT, local_play_time INTEGER, local_study_time INTEGER, subjective_category_type INTEGER, cardNum INTEGER, fileSize INTEGER";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The helper only describes the file "sellatia.db" at version 1. SQLite opens or creates
        // it on the first getReadableDatabase or getWritableDatabase call, not here.
        helper = new SQLiteOpenHelper(getContext(), "sellatia.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : TABLES) {
                    // onCreate runs only when the file does not yet exist, and onUpgrade does
                    // nothing. Changing TABLES or COLUMNS therefore affects only fresh installs
                    // unless the version number changes too.
                    db.execSQL("CREATE TABLE " + table + " (" + COLUMNS + ")");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The table a URI names; an unknown one is refused. */
    private static String table(Uri uri) {
        String table = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        for (String known : TABLES) {
            // The authority must match as well. A URI with a known table name under another
            // authority is rejected.
            if (known.equals(table) && Constant.AUTHORITY.equals(uri.getAuthority())) {
                return table;
            }
        }
        // An empty path, an unknown table or a foreign authority all end here. The exception
        // propagates to the caller of the ContentResolver method.
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // There is no grouping or having clause. Selection and sort order are passed straight to
        // SQLite, and a null projection returns every column.
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        Context context = getContext();
        if (context != null) {
            // The notification URI lets the cursor react when changed() later calls notifyChange
            // on this URI.
            cursor.setNotificationUri(context.getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row cannot be written. In that case this
        // method returns null instead of a URI, but it still sends a change notification.
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        changed(uri);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row of the table, even if the URI ends in a row id,
        // because table() ignores that id.
        int rows = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        changed(uri);
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        changed(uri);
        return rows;
    }

    /**
     * Observers are told of the change with no sync adapter involved. Without a Context this
     * method does nothing.
     */
    private void changed(Uri uri) {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }
}
