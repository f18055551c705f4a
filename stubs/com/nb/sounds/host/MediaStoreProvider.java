/*
 * Stand-in for the host: the device's media store, which answers authority "media". One in-memory
 * SQLite table holds the audio rows with the columns that the app writes; the selections and
 * arguments that callers give are used as they come.
 */
package com.nb.sounds.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreProvider extends ContentProvider {

  private static final String TABLE = "audio";
  private SQLiteDatabase db;

  @Override
  public boolean onCreate() {
    db = SQLiteDatabase.create(null);
    db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
        + " title TEXT, mime_type TEXT, artist TEXT, is_ringtone INTEGER, is_notification INTEGER,"
        + " is_alarm INTEGER, is_music INTEGER)");
    return true;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return ContentUris.withAppendedId(uri, db.insertOrThrow(TABLE, null, values));
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return db.delete(TABLE, selection, selectionArgs);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
  }

  /** The mime type of the row that the uri names, or null where there is none. */
  @Override
  public String getType(Uri uri) {
    try (Cursor row = db.query(TABLE, new String[] {"mime_type"}, "_id=?",
        new String[] {String.valueOf(ContentUris.parseId(uri))}, null, null, null)) {
      return row.moveToFirst() ? row.getString(0) : null;
    }
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("the app never updates the media store");
  }
}
