/*
 * Stores favourite series in SQLite, one table per list title. Each table is created on first use
 * by ensureTable, because onCreate and onUpgrade are left empty. Every data method first strips
 * the characters - , . : / + and _ from the title to form the table name, so "My-List_1" and
 * "MyList1" share one table, and then calls ensureTable. insertSeries, getSeries, deleteSeries and
 * containsSeries each close the database when done. The helper keeps one cached connection, so the
 * next call opens it again.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

import models.SeriesItem;
import util.CommonUtils;

public final class FavoriteSeriesHelper extends SQLiteOpenHelper {

    /**
     * Opens a fixed database file at schema version 1. Since onCreate and onUpgrade do nothing,
     * every table in it comes from ensureTable.
     */
    public FavoriteSeriesHelper(Context context) {
        super(context, "M3uFavSeries1125", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Creates a table with exactly the given name, holding an autoincrement id and thirteen TEXT
     * columns, unless sqlite_master already lists that name. The name is put into the SQL
     * unquoted, and the callers here pass the already stripped title.
     */
    public void ensureTable(String tableName) {
        Cursor cursor = getReadableDatabase().rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        // A null cursor counts as zero rows, so it leads to a create attempt.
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
            // appendAll is given column names and types in pairs. getSeries looks columns up by
            // name, so their order here does not matter. Each name must still match a
            // ContentValues key in insertSeries and a lookup in getSeries.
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
     * Adds a row without checking for an existing chId, so the same series can be stored more than
     * once; containsSeries is the caller's way to avoid that.
     */
    public void insertSeries(SeriesItem seriesItem, String title) {
        // Stripping example: "Kids: A/B" becomes "Kids AB". A space is not stripped, so it stays
        // in the unquoted table name.
        String tableName = title.replaceAll("[-,.:/+_]", "");
        ensureTable(tableName);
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
        // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so a failed
        // insert passes silently here.
        writableDatabase.insert(tableName, null, contentValues);
        writableDatabase.close();
    }

    /**
     * Reads every row of the title's table in whatever order SELECT * yields. Each column is
     * copied by name into a new SeriesItem. A new or empty table gives an empty Vector.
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
        // Closing here means the next call on this helper reopens the database.
        readableDatabase.close();
        return vector;
    }

    /**
     * Removes every row whose chId matches, so duplicates added by insertSeries go together.
     */
    public void deleteSeries(SeriesItem seriesItem, String title) {
        String tableName = title.replaceAll("[-,.:/+_]", "");
        ensureTable(tableName);
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // String.valueOf turns a null id into the text "null". Such a delete only matches rows
        // stored with that text.
        writableDatabase.delete(tableName, "chId = ?", new String[]{String.valueOf(seriesItem.id)});
        writableDatabase.close();
    }

    /**
     * Scans the whole table, comparing each chId with seriesId through equals, and stops at the
     * first match. An empty or newly created table returns false.
     */
    public boolean containsSeries(String seriesId, String title) {
        String tableName = title.replaceAll("[-,.:/+_]", "");
        ensureTable(tableName);
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor cursor = readableDatabase.rawQuery(CommonUtils.concat("SELECT * FROM ", tableName), new String[0]);
        boolean found = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Checks the current row before advancing. The loop ends when moveToNext fails
                // past the last row.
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
}
