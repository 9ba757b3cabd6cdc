/*
 * Treats any answer as success without reading its body, then closes the update and options
 * dialogs and rebuilds the Playlists screen's list.
 */
package app.callbacks;

import com.android.volley.Response;

import com.renmedor.iboexplayer.SettingsActivity;

/**
 * The backend updated the playlist: close the dialogs and reload the list.
 */
public final class UpdatePlaylistResponseListener implements Response.Listener {
    public final SettingsActivity activity;
    public final String type;
    public final String url;

    public UpdatePlaylistResponseListener(SettingsActivity activity, String type, String url) {
        this.activity = activity;
        this.type = type;
        this.url = url;
    }

    @Override
    public final void onResponse(Object o) {
        try {
            activity.setUpdateLoading(false, type.equals("xc"));
            activity.updateDialog.dismiss();
            activity.dismissOptionsDialog();
            // The list is cleared before loadServerList, so the reloaded entries replace the old
            // ones instead of being added to them. If an earlier step throws, the catch skips the
            // clear and the reload.
            activity.playlists.clear();
            activity.loadServerList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
