/*
 * Runnable that, when run, calls SettingsActivity.fetchPlaylistInfo with the activity stored in
 * the given PlaylistInfoCallback, letting the request be scheduled.
 */
package com.renmedor.iboexplayer;

public final class SettingsPlaylistInfoRunnable implements Runnable {
    public SettingsPlaylistInfoRunnable(SettingsActivity.PlaylistInfoCallback playlistInfoCallback) {
        this.callback = playlistInfoCallback;
    }

    public final SettingsActivity.PlaylistInfoCallback callback;

    @Override
    public final void run() {
        SettingsActivity.fetchPlaylistInfo(this.callback.activity);
    }
}
