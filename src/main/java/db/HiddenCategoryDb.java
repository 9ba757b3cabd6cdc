/*
 * Keeps the category names to hide in one SQLite database with three single-column tables, all
 * created together on first open. getHiddenNames reads every row of one table back in storage
 * order. onUpgrade has no steps, so the schema stays as created at version 1.
 */
package db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

/**
 * The hidden categories that the hide-categories screen stores: tables catptable (live),
 * movieptable and seriesptable, each row one name = playlist key + category id.
 */
public final class HiddenCategoryDb extends SQLiteOpenHelper {
    public HiddenCategoryDb(Context context) {
        super(context, "HiddenCategoriesDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE catptable (name TEXT)");
        db.execSQL("CREATE TABLE movieptable (name TEXT)");
        db.execSQL("CREATE TABLE seriesptable (name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The table name goes straight into query, so it must be one of the three tables made in
     * onCreate. An empty table gives an empty vector.
     */
    public Vector<String> getHiddenNames(String table) {
        Vector<String> names = new Vector<>();
        Cursor cursor = getReadableDatabase().query(table, new String[]{"name"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }
}
