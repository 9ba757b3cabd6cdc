/*
 * Runnable that calls InstructionsActivity.sendPlaylistInfoRequest with the activity held by the
 * given PlaylistInfoCallback, so the request can be posted and run later.
 */
package com.renmedor.iboexplayer;

public final class InstructionsPlaylistInfoRunnable implements Runnable {
    public InstructionsPlaylistInfoRunnable(InstructionsActivity.PlaylistInfoCallback playlistInfoCallback) {
        this.callback = playlistInfoCallback;
    }

    public final InstructionsActivity.PlaylistInfoCallback callback;

    @Override
    public final void run() {
        InstructionsActivity.sendPlaylistInfoRequest(this.callback.activity);
    }
}
