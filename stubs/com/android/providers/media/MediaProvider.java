/*
 * Stand-in for MediaStore's content provider (authority "media"), which Robolectric lacks. It keeps
 * the rows inserted into the external audio and video tables (content://media/external/audio/media,
 * content://media/external/video/media) in SQLite and answers queries on them with the given
 * projection, selection and sort order. Register it with Robolectric.setupContentProvider.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, " + MediaStore.Audio.Media.DATA + " TEXT, "
                        + MediaStore.Audio.Media.DISPLAY_NAME + " TEXT, " + MediaStore.Audio.Media.IS_MUSIC + " INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, " + MediaStore.Video.Media.DATA + " TEXT, "
                        + MediaStore.Video.Media.DISPLAY_NAME + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** external/audio/media names the table audio, external/video/media the table video. */
    private static String table(Uri uri) {
        // Only the second path segment is read, so external/audio/media/5 queries the whole audio
        // table, where the real provider returns just that row.
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Null for every uri, unlike the real provider, which names a MIME type for media uris.
        return null;
    }
}
