// Stand-in for androidx.room.RoomDatabase (AndroidX Room runtime): the real library is only served
// as an .aar needing the Android Gradle toolchain.
package androidx.room;

public abstract class RoomDatabase {
    protected abstract InvalidationTracker createInvalidationTracker();
}
