package com.torbedor.utils.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbedor.utils.ContextUtils;

/**
 * Stand-in for the host app's local database: the bookshelf's collections in SQLite.
 */
public final class DBAdapter extends SQLiteOpenHelper {
    private static final String COLUMNS = "collection_id, collection_name, cover_path, total_book_num, current_book_id,"
            + " current_book_index, current_book_path, last_read_time, update_time";
    private static DBAdapter instance;
    private final Context context;

    private DBAdapter(Context context) {
        super(context, "bookshelf.db", null, 1);
        this.context = context;
    }

    public static synchronized DBAdapter getInstance() {
        Context context = ContextUtils.getContext();
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.close();
            }
            instance = new DBAdapter(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE collection (collection_id TEXT PRIMARY KEY, collection_name TEXT, cover_path TEXT,"
                + " total_book_num INTEGER, current_book_id INTEGER, current_book_index INTEGER,"
                + " current_book_path TEXT, last_read_time INTEGER, update_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The stored collection, or null when it is not on the shelf (as for a null id).
     */
    public CollectionItem queryCollection(String collectionId) {
        if (collectionId == null) {
            return null;
        }
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM collection WHERE collection_id = ?",
                new String[]{collectionId})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            CollectionItem item = new CollectionItem();
            item.collectionId = cursor.getString(0);
            item.collectionName = cursor.getString(1);
            item.coverPath = cursor.getString(2);
            item.totalBookNum = cursor.getInt(3);
            item.currentBookId = cursor.getInt(4);
            item.currentBookIndex = cursor.getInt(5);
            item.currentBookPath = cursor.getString(6);
            item.lastReadTime = cursor.getLong(7);
            item.updateTime = cursor.getLong(8);
            return item;
        }
    }

    /**
     * Stores the collection, replacing an earlier record of the same id; false when it failed.
     */
    public boolean insertCollection(CollectionItem item) {
        ContentValues values = new ContentValues();
        values.put("collection_id", item.collectionId);
        values.put("collection_name", item.collectionName);
        values.put("cover_path", item.coverPath);
        values.put("total_book_num", item.totalBookNum);
        values.put("current_book_id", item.currentBookId);
        values.put("current_book_index", item.currentBookIndex);
        values.put("current_book_path", item.currentBookPath);
        values.put("last_read_time", item.lastReadTime);
        values.put("update_time", item.updateTime);
        return getWritableDatabase().insertWithOnConflict("collection", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }
}
