/*
 * Runnable that, when run, passes the activity held by the given PlaylistInfoCallback to
 * HomeActivity.requestPlaylistInfo, reading the field at run time.
 */
package com.renmedor.iboexplayer;

public final class HomePlaylistInfoRunnable implements Runnable {
    public HomePlaylistInfoRunnable(HomeActivity.PlaylistInfoCallback playlistInfoCallback) {
        this.callback = playlistInfoCallback;
    }

    public final HomeActivity.PlaylistInfoCallback callback;

    @Override
    public final void run() {
        HomeActivity.requestPlaylistInfo(this.callback.activity);
    }
}
