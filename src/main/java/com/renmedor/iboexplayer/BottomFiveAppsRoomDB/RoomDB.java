/*
 * Abstract Room database base that declares no entities or DAOs.
 */
package com.renmedor.iboexplayer.BottomFiveAppsRoomDB;

import androidx.room.RoomDatabase;

public abstract class RoomDB extends RoomDatabase {
}
