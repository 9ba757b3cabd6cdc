package app.database;

import android.content.ContentValues;
import android.content.Context;

import db.VodIdDb;

import java.util.Vector;

/**
 * Hidden categories, written into the tables that db.VodIdDb gives the loaders: catptable (live),
 * movieptable (VOD), seriesptable (series), one row per hidden category, name = playlist key +
 * category id.
 */
public class DatabaseHelper {
    public final VodIdDb db;

    public DatabaseHelper(Context context) {
        db = new VodIdDb(context);
    }

    public Vector<String> getTableNames(String tableName) {
        return db.getTableNames(tableName);
    }

    /**
     * Hides the category if shown, shows it if hidden; returns whether it is hidden now.
     */
    public boolean toggle(String tableName, String name) {
        if (db.getTableNames(tableName).contains(name)) {
            db.getWritableDatabase().delete(tableName, "name = ?", new String[]{name});
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        db.getWritableDatabase().insert(tableName, null, values);
        return true;
    }
}
