/*
 * Saves the live categories of each playlist in SQLite, one table per cleaned playlist key, and
 * reads a single column back in saved position order. Each write and read runs createTable first,
 * so a table exists before it is used and onCreate needs no schema. Every helper opens and closes
 * its own database handle, so saveCategories does one create, open and insert per category.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

import models.LiveCategory;

/**
 * The live categories of each Xtream playlist, one table per playlist key (stripped of
 * -,.:/+_ as HomeActivity strips it), rows catname, catid, parentid, position.
 */
public final class LiveCategoryDb extends SQLiteOpenHelper {
    public Context context;

    public LiveCategoryDb(Context context) {
        super(context, "LiveTvCatDB11", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static String tableName(String key) {
        return key.replaceAll("[-,.:/+_]", "");
    }

    public void createTable(String tableName) {
        SQLiteDatabase db = getWritableDatabase();
        // Double quotes let a cleaned key that starts with a digit, such as "80host", still work
        // as a table name.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + tableName + "\" (catname TEXT, catid TEXT, parentid TEXT, position INTEGER)");
        db.close();
    }

    /**
     * Rows are added with no duplicate check, so saving the same category twice stores two rows.
     */
    public void insertCategory(LiveCategory category, String key) {
        createTable(tableName(key));
        ContentValues values = new ContentValues();
        values.put("catname", category.categoryName);
        values.put("catid", category.categoryId);
        values.put("parentid", category.parentId);
        values.put("position", category.position);
        SQLiteDatabase db = getWritableDatabase();
        db.insert("\"" + tableName(key) + "\"", null, values);
        db.close();
    }

    public void saveCategories(Vector<LiveCategory> categories, String key) {
        for (LiveCategory category : categories) {
            insertCategory(category, key);
        }
    }

    /** The category ids saved for the playlist. */
    public Vector<String> getCategories(String key) {
        return read(key, "catid");
    }

    public Vector<String> loadCategoryNames(String key) {
        return read(key, "catname");
    }

    /**
     * Rows are sorted by the position column, so ids or names come back in the order they were
     * saved. A key that was never saved gets a new empty table and an empty vector.
     */
    public Vector<String> read(String key, String column) {
        Vector<String> values = new Vector<>();
        createTable(tableName(key));
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("\"" + tableName(key) + "\"", new String[]{column}, null, null, null, null, "position");
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return values;
    }
}
