package com.renmedor.iboexplayer;

/**
 * Asks the backend for the playlists again after their answer could not be read.
 */
public final class SettingsERunnable implements Runnable {
    public final SettingsActivity activity;

    public SettingsERunnable(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity.fetchPlaylistInfo(this.activity);
    }
}
