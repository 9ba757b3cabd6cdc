package com.renmedor.iboexplayer.BottomFiveAppsRoomDB;

import z0.e_2;

/**
 * Abstract base for the database; RoomDB_Impl extends it with the concrete implementation.
 */
public abstract class RoomDB extends e_2 {
}
