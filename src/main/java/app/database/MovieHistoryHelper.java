/*
 * Keeps a capped movie history per list title. Each title gets its own table, named after the
 * title with - , . : / + and _ removed, and created lazily by ensureTable. insertMovie holds a
 * table at about twenty rows. Below that it appends. Otherwise it deletes the rows that share the
 * chId of the first row returned, then appends. getHistoryCount, containsMovie and getMovies read
 * the same table. Each method closes the database afterwards, so the helper's single cached
 * connection is reopened on the next call.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Vector;

import app.callbacks.AppConstants;
import models.MovieItem;
import util.CommonUtils;

public final class MovieHistoryHelper extends SQLiteOpenHelper {
    /**
     * Opens a fixed database file at version 1. The empty onCreate and onUpgrade leave all table
     * creation to ensureTable.
     */
    public MovieHistoryHelper(Context context) {
        super(context, "M3uHisMovies1210", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Creates the named table with an autoincrement id and seven TEXT data columns, unless
     * sqlite_master already has a table by that name.
     */
    public void ensureTable(String tableName) {
        Cursor cursor = getReadableDatabase().rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        boolean tableExists = (cursor != null ? cursor.getCount() : 0) > 0;
        if (cursor != null) {
            cursor.close();
        }
        if (!tableExists) {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ");
            sb.append(tableName);
            sb.append("(");
            sb.append("id");
            sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
            CommonUtils.appendAll(sb, "chNumber", " TEXT, ", "chName", " TEXT, ");
            CommonUtils.appendAll(sb, "chId", " TEXT, ", "chLogo", " TEXT,");
            CommonUtils.appendAll(sb, "chCategoryId", " TEXT, ", "chRating", " TEXT,");
            sb.append("chAdded");
            sb.append(" TEXT)");
            writableDatabase.execSQL(sb.toString());
            writableDatabase.close();
        }
    }

    /**
     * Worked case: 20 rows whose first returned row has chId "m1". The rows with "m1" are deleted,
     * leaving 19 if it was unique, and the new movie brings the count back to 20. Nothing checks
     * for duplicates first, so playing the same movie twice stores two rows. containsMovie is how
     * a caller can tell.
     */
    public void insertMovie(MovieItem movieItem, String title) {
        String tableName = title.replaceAll("[-,.:/+_]", "");
        ensureTable(tableName);
        // getHistoryCount strips the name again, which leaves an already stripped name unchanged.
        long count = getHistoryCount(tableName);
        int value = AppConstants.value;
        // Up to 20 entries are kept; once full, the first stored entry is removed before inserting
        if (count < 20L) {
            Log.d("PlayerFavHis", "insertCatData: in if");
            SQLiteDatabase writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("chNumber", movieItem.number);
            contentValues.put("chName", movieItem.name);
            contentValues.put("chId", movieItem.id);
            contentValues.put("chLogo", movieItem.logo);
            contentValues.put("chCategoryId", movieItem.categoryId);
            contentValues.put("chRating", movieItem.rating);
            contentValues.put("chAdded", movieItem.added);
            writableDatabase.insert(tableName, null, contentValues);
            writableDatabase.close();
            return;
        }
        // Stripping again changes nothing, and ensureTable finds the existing table and returns.
        String queryTableName = tableName.replaceAll("[-,.:/+_]", "");
        ensureTable(queryTableName);
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // The query has no ORDER BY, so "first" means whichever row SQLite returns first, not the
        // row with the lowest id by any rule stated here.
        Cursor cursor = readableDatabase.rawQuery(CommonUtils.concat("SELECT * FROM ", queryTableName), new String[0]);
        String firstId;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                firstId = cursor.getString(cursor.getColumnIndex("chId"));
            } else {
                // An empty result gives an empty firstId, so the delete below only removes rows
                // whose chId is empty text.
                firstId = "";
            }
            cursor.close();
        } else {
            firstId = "";
        }
        cursor.close();
        readableDatabase.close();
        Log.d("PlayerFavHis", "deleteFavChannel: " + firstId);
        String deleteTableName = tableName.replaceAll("[-,.:/+_]", "");
        ensureTable(deleteTableName);
        SQLiteDatabase writableDatabase2 = getWritableDatabase();
        // This deletes every row with that chId. If the evicted movie had duplicates, they all go
        // and the table can fall below 19 before the insert.
        writableDatabase2.delete(deleteTableName, "chId = ?", new String[]{firstId});
        writableDatabase2.close();
        // getHistoryCount opens and closes the database just for this log line, before the insert
        // below reopens it.
        Log.d("PlayerFavHis", "insertCatData: " + getHistoryCount(tableName));
        SQLiteDatabase writableDatabase3 = getWritableDatabase();
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("chNumber", movieItem.number);
        contentValues2.put("chName", movieItem.name);
        contentValues2.put("chId", movieItem.id);
        contentValues2.put("chLogo", movieItem.logo);
        contentValues2.put("chCategoryId", movieItem.categoryId);
        contentValues2.put("chRating", movieItem.rating);
        contentValues2.put("chAdded", movieItem.added);
        writableDatabase3.insert(tableName, null, contentValues2);
        writableDatabase3.close();
    }

    /**
     * Returns the row count from DatabaseUtils.queryNumEntries. ensureTable runs first, so an
     * unseen title counts 0 instead of failing on a missing table.
     */
    public long getHistoryCount(String title) {
        String tableName = title.replaceAll("[-,.:/+_]", "");
        ensureTable(tableName);
        SQLiteDatabase readableDatabase = getReadableDatabase();
        long queryNumEntries = DatabaseUtils.queryNumEntries(readableDatabase, tableName);
        Log.d("PlayerFavHis", "getMovieHistoryCount: " + queryNumEntries);
        readableDatabase.close();
        return queryNumEntries;
    }

    /**
     * Walks all rows comparing chId with movieId through equals, and stops at the first match. An
     * empty table returns false.
     */
    public boolean containsMovie(String movieId, String title) {
        String tableName = title.replaceAll("[-,.:/+_]", "");
        ensureTable(tableName);
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor cursor = readableDatabase.rawQuery(CommonUtils.concat("SELECT * FROM ", tableName), new String[0]);
        boolean found = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (true) {
                    if (cursor.getString(cursor.getColumnIndex("chId")).equals(movieId)) {
                        found = true;
                        break;
                    } else if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
            cursor.close();
        }
        cursor.close();
        readableDatabase.close();
        return found;
    }

    /**
     * Rebuilds a MovieItem from each row, reading the seven columns by name, in the order SELECT *
     * returns them. An unseen title gets an empty Vector.
     */
    public Vector<MovieItem> getMovies(String title) {
        String tableName = title.replaceAll("[-,.:/+_]", "");
        ensureTable(tableName);
        Vector<MovieItem> vector = new Vector<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        vector.clear();
        Cursor cursor = readableDatabase.rawQuery("SELECT * FROM " + tableName, new String[0]);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    MovieItem movieItem = new MovieItem();
                    movieItem.number = cursor.getString(cursor.getColumnIndex("chNumber"));
                    movieItem.name = cursor.getString(cursor.getColumnIndex("chName"));
                    movieItem.id = cursor.getString(cursor.getColumnIndex("chId"));
                    movieItem.logo = cursor.getString(cursor.getColumnIndex("chLogo"));
                    movieItem.categoryId = cursor.getString(cursor.getColumnIndex("chCategoryId"));
                    movieItem.rating = cursor.getString(cursor.getColumnIndex("chRating"));
                    movieItem.added = cursor.getString(cursor.getColumnIndex("chAdded"));
                    vector.add(movieItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        cursor.close();
        readableDatabase.close();
        return vector;
    }
}
