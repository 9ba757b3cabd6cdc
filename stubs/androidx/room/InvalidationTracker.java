// Stand-in for androidx.room.InvalidationTracker (AndroidX Room runtime): the real library is only
// served as an .aar needing the Android Gradle toolchain. Only keeps the database and table names.
package androidx.room;

import java.util.Map;

public class InvalidationTracker {
    final RoomDatabase database;
    final Map<String, String> shadowTablesMap;
    final String[] tableNames;

    public InvalidationTracker(RoomDatabase database, Map<String, String> shadowTablesMap, String... tableNames) {
        this.database = database;
        this.shadowTablesMap = shadowTablesMap;
        this.tableNames = tableNames.clone();
    }
}
