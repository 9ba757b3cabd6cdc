/*
 * Concrete database whose invalidation tracker observes the addAppsTable and middleApps tables,
 * with no shadow tables.
 */
package com.renmedor.iboexplayer.BottomFiveAppsRoomDB;

import java.util.HashMap;

import androidx.room.InvalidationTracker;

public final class RoomDB_Impl extends RoomDB {
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap(0), "addAppsTable", "middleApps");
    }
}
