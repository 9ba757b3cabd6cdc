/*
 * Remembers a season name and an episode name per series name, in a standalone SQLite file in the
 * app's files directory opened without SQLiteOpenHelper. openDatabase opens that file once and
 * keeps the connection in the database field. Every other method calls openDatabase first and does
 * nothing, or returns "" or false, when it reports failure. insertEpisode adds a row even for a
 * series already present. updateEpisode rewrites every row with that series name. So
 * containsSeries is what tells which of the two applies.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import app.callbacks.AppConstants;

public final class SeriesEpisodeStore {
    public Context context;
    /**
     * Stays null until openDatabase succeeds. No method here closes it, so one connection serves
     * all later calls.
     */
    public SQLiteDatabase database = null;

    public SeriesEpisodeStore(Context context) {
        this.context = context;
    }

    /**
     * Reuses an open connection. Otherwise it opens or creates the file and returns whether the
     * connection ended up open.
     */
    public boolean openDatabase() {
        boolean opened = false;
        SQLiteDatabase currentDatabase = this.database;
        if (currentDatabase != null && currentDatabase.isOpen()) {
            return true;
        }
        File filesDir = this.context.getFilesDir();
        int value = AppConstants.value;
        File file = new File(filesDir, "bsmartm3uplayertvseries1.sqlite");
        // Existence is checked before openOrCreateDatabase, because opening creates the file. Only
        // a brand-new file gets the CREATE TABLE.
        boolean exists = file.exists();
        this.database = SQLiteDatabase.openOrCreateDatabase(file, null);
        if (!exists) {
            this.database.execSQL("CREATE TABLE IF NOT EXISTS seriesseasonepisodeinfo (pk_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,SERIES_NAME        \tTEXT, SEASON_NAME        \tTEXT, EPISODE_NAME        \tTEXT)");
        }
        SQLiteDatabase openedDatabase = this.database;
        if (openedDatabase != null && openedDatabase.isOpen()) {
            opened = true;
        }
        return opened;
    }

    public void insertEpisode(String seriesName, String seasonName, String episodeName) {
        try {
            if (openDatabase()) {
                // Single quotes are doubled for the SQL literal: "Grey's" becomes 'Grey''s'.
                String escapedSeries = seriesName.replaceAll("'", "''");
                // String.valueOf lets a null season or episode be stored as the text "null". A
                // null series name throws at replaceAll, and the catch below prints it.
                String escapedSeason = String.valueOf(seasonName).replaceAll("'", "''");
                String escapedEpisode = String.valueOf(episodeName).replaceAll("'", "''");
                this.database.execSQL("INSERT INTO seriesseasonepisodeinfo (SERIES_NAME,SEASON_NAME,EPISODE_NAME) VALUES('" + escapedSeries + "','" + escapedSeason + "','" + escapedEpisode + "')");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches every SERIES_NAME and compares each with seriesName through equals until one
     * matches.
     */
    public boolean containsSeries(String seriesName) {
        boolean found = false;
        if (openDatabase()) {
            Cursor cursor = this.database.rawQuery("SELECT SERIES_NAME FROM seriesseasonepisodeinfo", null);
            while (true) {
                // A new cursor sits before the first row, so the first moveToNext lands on row
                // one. An empty table ends the loop at once.
                if (!cursor.moveToNext()) {
                    break;
                } else if (cursor.getString(cursor.getColumnIndex("SERIES_NAME")).equals(seriesName)) {
                    found = true;
                    break;
                }
            }
            cursor.close();
        }
        return found;
    }

    /**
     * Changes season and episode on all rows for that series. A series with no row stays absent.
     * Any null argument throws at replaceAll, is caught and printed, and nothing is written.
     */
    public void updateEpisode(String seriesName, String seasonName, String episodeName) {
        try {
            if (openDatabase()) {
                String escapedSeries = seriesName.replaceAll("'", "''");
                String escapedSeason = seasonName.replaceAll("'", "''");
                String escapedEpisode = episodeName.replaceAll("'", "''");
                this.database.execSQL("UPDATE seriesseasonepisodeinfo SET SEASON_NAME='" + escapedSeason + "', EPISODE_NAME='" + escapedEpisode + "' WHERE SERIES_NAME='" + escapedSeries + "'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns EPISODE_NAME from the first matching row, or "" when none matches or the database
     * cannot open. Query errors are not caught here, and the finally block closes the cursor on
     * every path.
     */
    public String getEpisodeName(String seriesName) {
        Cursor cursor = null;
        try {
            if (openDatabase()) {
                String escapedSeries = seriesName.replaceAll("'", "''");
                cursor = this.database.rawQuery("SELECT EPISODE_NAME FROM seriesseasonepisodeinfo WHERE SERIES_NAME='" + escapedSeries + "'", null);
                if (cursor == null || cursor.getCount() <= 0) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return "";
                }
                cursor.moveToFirst();
                String episodeName = cursor.getString(0);
                cursor.close();
                return episodeName;
            }
            if (cursor != null) {
                cursor.close();
            }
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same lookup as getEpisodeName, but reading SEASON_NAME. "" means no stored row or no open
     * database.
     */
    public String getSeasonName(String seriesName) {
        Cursor cursor = null;
        try {
            if (openDatabase()) {
                String escapedSeries = seriesName.replaceAll("'", "''");
                cursor = this.database.rawQuery("SELECT SEASON_NAME FROM seriesseasonepisodeinfo WHERE SERIES_NAME='" + escapedSeries + "'", null);
                if (cursor == null || cursor.getCount() <= 0) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return "";
                }
                cursor.moveToFirst();
                String seasonName = cursor.getString(0);
                cursor.close();
                return seasonName;
            }
            if (cursor != null) {
                cursor.close();
            }
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
