/*
 * Stores live channels in SQLite under a table name the caller gives, one row per channel with its
 * identifiers, logo, archive flag and play url. recreateTable empties a table by dropping it and
 * creating it again. The insert and read methods call createTable first, so a missing table reads
 * as empty instead of failing. Each method opens and closes its own database handle.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

import models.ChannelItem;

/**
 * The live channels of each category, one table per playlist key + "_" + category id.
 */
public final class LiveChannelDb extends SQLiteOpenHelper {
    public LiveChannelDb(Context context) {
        super(context, "LiveTvChannelDB11", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Dropping and then creating gives an empty table with the current columns whether or not one
     * existed before. IF EXISTS keeps a first call from failing.
     */
    public void recreateTable(String table) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
        db.close();
        createTable(table);
    }

    public void createTable(String table) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table
                + "\" (num TEXT, name TEXT, streamid TEXT, logo TEXT, epgid TEXT, catid TEXT, archive INTEGER, url TEXT)");
        db.close();
    }

    /**
     * There is no duplicate check, so inserting the same channel twice stores two rows, and
     * deleteChannel by that name then removes both.
     */
    public void insertChannel(ChannelItem channel, String table) {
        createTable(table);
        ContentValues values = new ContentValues();
        values.put("num", channel.number);
        values.put("name", channel.name);
        values.put("streamid", channel.streamId);
        values.put("logo", channel.logo);
        values.put("epgid", channel.epgChannelId);
        values.put("catid", channel.categoryId);
        values.put("archive", channel.tvArchive);
        values.put("url", channel.url);
        SQLiteDatabase db = getWritableDatabase();
        db.insert("\"" + table + "\"", null, values);
        db.close();
    }

    public void insertChannels(Vector<ChannelItem> channels, String table) {
        for (ChannelItem channel : channels) {
            insertChannel(channel, table);
        }
    }

    /**
     * Deletes every row whose name matches, so all channels with that name go together. The name
     * is bound as a query argument, not joined into the SQL text.
     */
    public void deleteChannel(String name, String table) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("\"" + table + "\"", "name = ?", new String[]{name});
        db.close();
    }

    /**
     * No sort order is given, so names come back in SQLite's default row order. A table that was
     * never filled returns an empty vector.
     */
    public Vector<String> getChannelNames(String table) {
        Vector<String> names = new Vector<>();
        createTable(table);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("\"" + table + "\"", new String[]{"name"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return names;
    }

    /**
     * The getString and getInt indexes 0 to 6 follow the order of the projection array, so adding
     * or moving a column there means shifting these indexes. The archive flag is read back as an
     * int.
     */
    public Vector<ChannelItem> getChannels(String table) {
        Vector<ChannelItem> channels = new Vector<>();
        createTable(table);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("\"" + table + "\"", new String[]{"num", "name", "streamid", "logo", "catid", "archive", "url"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ChannelItem channel = new ChannelItem();
            channel.number = cursor.getString(0);
            channel.name = cursor.getString(1);
            channel.streamId = cursor.getString(2);
            channel.logo = cursor.getString(3);
            channel.categoryId = cursor.getString(4);
            channel.tvArchive = cursor.getInt(5);
            channel.url = cursor.getString(6);
            channels.add(channel);
        }
        cursor.close();
        db.close();
        return channels;
    }
}
