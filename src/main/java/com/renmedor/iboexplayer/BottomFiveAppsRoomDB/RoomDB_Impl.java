package com.renmedor.iboexplayer.BottomFiveAppsRoomDB;

import java.util.HashMap;

import z0.d;

public final class RoomDB_Impl extends RoomDB {
    @Override
    public final d a() {
        HashMap hashMap = new HashMap(0);
        new HashMap(0);
        // Passes this database together with the two table names, addAppsTable and middleApps.
        return new d(this, hashMap, "addAppsTable", "middleApps");
    }
}
