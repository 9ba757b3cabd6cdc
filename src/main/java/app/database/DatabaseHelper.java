package app.database;

import android.content.ContentValues;
import android.content.Context;

import db.HiddenCategoryDb;

import java.util.Vector;

/**
 * Hidden categories, written into the tables that db.HiddenCategoryDb gives the loaders: catptable (live),
 * movieptable (VOD), seriesptable (series), one row per hidden category, name = playlist key +
 * category id.
 */
public class DatabaseHelper {
    public final HiddenCategoryDb db;

    public DatabaseHelper(Context context) {
        db = new HiddenCategoryDb(context);
    }

    /**
     * The list holds playlist key plus category id for each hidden category of that table.
     */
    public Vector<String> getHiddenNames(String tableName) {
        return db.getHiddenNames(tableName);
    }

    /**
     * Hides the category if shown, shows it if hidden; returns whether it is hidden now.
     */
    public boolean toggle(String tableName, String name) {
        // The hidden names are read again on every toggle, so the answer reflects the table as it
        // is now.
        if (db.getHiddenNames(tableName).contains(name)) {
            // Deletes every row with that name, so duplicate rows all go together.
            db.getWritableDatabase().delete(tableName, "name = ?", new String[]{name});
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        db.getWritableDatabase().insert(tableName, null, values);
        return true;
    }
}
