/*
 * Keeps a capped series history per list title. Each title's table is named after the title with -
 * , . : / + and _ removed, and is created on first use by ensureTable, since onCreate and
 * onUpgrade are empty. insertSeries checks getHistoryCount and either appends, or first deletes
 * the rows that share the chId of the first row returned. containsSeries and getSeries read the
 * same table with the same naming rule. Every method closes the database when done, so the
 * helper's single cached connection is opened again by the next call.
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
import models.SeriesItem;
import util.CommonUtils;

public final class SeriesHistoryHelper extends SQLiteOpenHelper {
    /**
     * Opens a fixed database file at version 1. All tables come from ensureTable, not from the
     * schema callbacks.
     */
    public SeriesHistoryHelper(Context context) {
        super(context, "M3uHisSeries1125", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Creates the table with an autoincrement id and the thirteen TEXT columns that insertSeries
     * writes and getSeries reads by name. Nothing happens when sqlite_master already lists the
     * name.
     */
    public void ensureTable(String tableName) {
        Cursor cursor = getReadableDatabase().rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        // A null cursor counts as zero rows and so leads to a create attempt.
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
            CommonUtils.appendAll(sb, "chGenre", " TEXT, ", "chPlot", " TEXT, ");
            CommonUtils.appendAll(sb, "chTmdbId", " TEXT, ", "chCategoryId", " TEXT, ");
            CommonUtils.appendAll(sb, "chRating", " TEXT,", "chReleaseDate", " TEXT,");
            CommonUtils.appendAll(sb, "chTrailer", " TEXT,", "chBackdrop", " TEXT,");
            sb.append("chAdded");
            sb.append(" TEXT)");
            writableDatabase.execSQL(sb.toString());
            writableDatabase.close();
        }
    }

    /**
     * Example with 20 stored rows, where the first row returned has chId "s7". Every "s7" row is
     * deleted, the count drops to 19 if it was unique, and the new series takes it back to 20. The
     * same series inserted twice produces two rows, because nothing checks for it first.
     */
    public void insertSeries(SeriesItem seriesItem, String title) {
        String tableName = title.replaceAll("[-,.:/+_]", "");
        ensureTable(tableName);
        // getHistoryCount strips the name again, which does not alter an already stripped name. It
        // also reopens and closes the database.
        long count = getHistoryCount(tableName);
        int value = AppConstants.value;
        // Up to 20 entries are kept; once full, the first stored entry is removed before inserting
        if (count < 20L) {
            Log.d("M3uHisSeries", "insertCatData: in if");
            SQLiteDatabase writableDatabase = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("chNumber", seriesItem.number);
            contentValues.put("chName", seriesItem.name);
            contentValues.put("chId", seriesItem.id);
            contentValues.put("chLogo", seriesItem.logo);
            contentValues.put("chGenre", seriesItem.genre);
            contentValues.put("chPlot", seriesItem.plot);
            contentValues.put("chTmdbId", seriesItem.tmdbId);
            contentValues.put("chCategoryId", seriesItem.categoryId);
            contentValues.put("chRating", seriesItem.rating);
            contentValues.put("chReleaseDate", seriesItem.releaseDate);
            contentValues.put("chTrailer", seriesItem.trailer);
            contentValues.put("chBackdrop", seriesItem.backdrop);
            contentValues.put("chAdded", seriesItem.added);
            writableDatabase.insert(tableName, null, contentValues);
            writableDatabase.close();
            return;
        }
        // Stripping a second time has no effect, so ensureTable just confirms the table.
        String queryTableName = tableName.replaceAll("[-,.:/+_]", "");
        ensureTable(queryTableName);
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // With no ORDER BY, the row picked for eviction is whichever one SQLite returns first.
        // Nothing here ties it to the smallest id.
        Cursor cursor = readableDatabase.rawQuery(CommonUtils.concat("SELECT * FROM ", queryTableName), new String[0]);
        String firstId;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                firstId = cursor.getString(cursor.getColumnIndex("chId"));
            } else {
                // An empty result leaves firstId empty, so the delete removes only rows whose chId
                // is empty text.
                firstId = "";
            }
            cursor.close();
        } else {
            firstId = "";
        }
        cursor.close();
        readableDatabase.close();
        Log.d("M3uHisSeries", "deleteFavChannel: " + firstId);
        String deleteTableName = tableName.replaceAll("[-,.:/+_]", "");
        ensureTable(deleteTableName);
        SQLiteDatabase writableDatabase2 = getWritableDatabase();
        // Removes all rows with that chId. Duplicates of the evicted series disappear together,
        // which can leave fewer than 19 rows before the insert.
        writableDatabase2.delete(deleteTableName, "chId = ?", new String[]{firstId});
        writableDatabase2.close();
        // Calls getHistoryCount only for the log, opening and closing the database once more
        // before the insert.
        Log.d("M3uHisSeries", "insertCatData: " + getHistoryCount(tableName));
        SQLiteDatabase writableDatabase3 = getWritableDatabase();
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put("chNumber", seriesItem.number);
        contentValues2.put("chName", seriesItem.name);
        contentValues2.put("chId", seriesItem.id);
        contentValues2.put("chLogo", seriesItem.logo);
        contentValues2.put("chGenre", seriesItem.genre);
        contentValues2.put("chPlot", seriesItem.plot);
        contentValues2.put("chTmdbId", seriesItem.tmdbId);
        contentValues2.put("chCategoryId", seriesItem.categoryId);
        contentValues2.put("chRating", seriesItem.rating);
        contentValues2.put("chReleaseDate", seriesItem.releaseDate);
        contentValues2.put("chTrailer", seriesItem.trailer);
        contentValues2.put("chBackdrop", seriesItem.backdrop);
        contentValues2.put("chAdded", seriesItem.added);
        // insert returns -1 on failure instead of throwing, so a failed append leaves the history
        // one row shorter than before this call.
        writableDatabase3.insert(tableName, null, contentValues2);
        writableDatabase3.close();
    }

    /**
     * Counts rows with DatabaseUtils.queryNumEntries after ensureTable, so a title never seen
     * before returns 0.
     */
    public long getHistoryCount(String title) {
        String tableName = title.replaceAll("[-,.:/+_]", "");
        ensureTable(tableName);
        SQLiteDatabase readableDatabase = getReadableDatabase();
        long queryNumEntries = DatabaseUtils.queryNumEntries(readableDatabase, tableName);
        Log.d("M3uHisSeries", "getMovieHistoryCount: " + queryNumEntries);
        readableDatabase.close();
        return queryNumEntries;
    }

    /**
     * Reads all rows and compares chId with seriesId through equals, returning at the first match.
     * An empty table gives false.
     */
    public boolean containsSeries(String seriesId, String title) {
        String tableName = title.replaceAll("[-,.:/+_]", "");
        ensureTable(tableName);
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor cursor = readableDatabase.rawQuery(CommonUtils.concat("SELECT * FROM ", tableName), new String[0]);
        boolean found = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The current row is tested before moveToNext, and the loop stops once moveToNext
                // moves past the last row.
                while (true) {
                    if (cursor.getString(cursor.getColumnIndex("chId")).equals(seriesId)) {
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
     * Copies each row's thirteen columns by name into a new SeriesItem, in the order SELECT *
     * returns rows. A new title gives an empty Vector.
     */
    public Vector<SeriesItem> getSeries(String title) {
        String tableName = title.replaceAll("[-,.:/+_]", "");
        ensureTable(tableName);
        Vector<SeriesItem> vector = new Vector<>();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        vector.clear();
        Cursor cursor = readableDatabase.rawQuery("SELECT * FROM " + tableName, new String[0]);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    SeriesItem seriesItem = new SeriesItem();
                    seriesItem.number = cursor.getString(cursor.getColumnIndex("chNumber"));
                    seriesItem.name = cursor.getString(cursor.getColumnIndex("chName"));
                    seriesItem.id = cursor.getString(cursor.getColumnIndex("chId"));
                    seriesItem.logo = cursor.getString(cursor.getColumnIndex("chLogo"));
                    seriesItem.genre = cursor.getString(cursor.getColumnIndex("chGenre"));
                    seriesItem.plot = cursor.getString(cursor.getColumnIndex("chPlot"));
                    seriesItem.tmdbId = cursor.getString(cursor.getColumnIndex("chTmdbId"));
                    seriesItem.categoryId = cursor.getString(cursor.getColumnIndex("chCategoryId"));
                    seriesItem.rating = cursor.getString(cursor.getColumnIndex("chRating"));
                    seriesItem.releaseDate = cursor.getString(cursor.getColumnIndex("chReleaseDate"));
                    seriesItem.trailer = cursor.getString(cursor.getColumnIndex("chTrailer"));
                    seriesItem.backdrop = cursor.getString(cursor.getColumnIndex("chBackdrop"));
                    seriesItem.added = cursor.getString(cursor.getColumnIndex("chAdded"));
                    vector.add(seriesItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        cursor.close();
        // Closing here makes the next helper call reopen the connection.
        readableDatabase.close();
        return vector;
    }
}
