/*
 * Volley success callback for a delete request; the body is ignored and the list is rebuilt from
 * the backend.
 */
package app.callbacks;

import android.view.View;

import com.android.volley.Response;

import com.renmedor.iboexplayer.SettingsActivity;

/**
 * The backend removed the playlist: close the options dialog and reload the list.
 */
public final class DeletePlaylistResponseListener implements Response.Listener {
    public final SettingsActivity activity;

    public DeletePlaylistResponseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        try {
            activity.optionsLoadingBar.setVisibility(View.GONE);
            activity.dismissOptionsDialog();
            // Cleared first because the reload appends; the try keeps a null loading bar or dialog
            // from crashing the callback.
            activity.playlists.clear();
            activity.loadServerList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
