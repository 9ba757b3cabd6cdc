/*
 * Volley success callback for an add-playlist request; the answer body is not read, only its
 * arrival matters.
 */
package app.callbacks;

import com.android.volley.Response;

import com.renmedor.iboexplayer.SettingsActivity;

/**
 * The backend added the playlist: close the add dialog and reload the list.
 */
public final class AddPlaylistResponseListener implements Response.Listener {
    public final SettingsActivity activity;
    public final String type;
    public final String url;

    public AddPlaylistResponseListener(SettingsActivity activity, String type, String url) {
        this.activity = activity;
        this.type = type;
        this.url = url;
    }

    @Override
    public final void onResponse(Object o) {
        try {
            activity.hideAddLoading(type);
            activity.addPlaylistDialog.dismiss();
            // Emptied before the reload because the playlist info answer appends to this vector;
            // without it every entry would be listed twice.
            activity.playlists.clear();
            activity.loadServerList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
