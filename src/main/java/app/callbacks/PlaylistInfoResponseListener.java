/*
 * Volley success callback for Settings. It decrypts the data field with the activity's responseKey
 * and reads expire_date, device_key and the urls array. It appends each url as a Playlist,
 * refreshes the grid, and may activate the selected playlist.
 */
package app.callbacks;

import android.view.View;
import android.widget.BaseAdapter;

import com.android.volley.Response;

import com.renmedor.iboexplayer.SettingsActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import crypto.CryptoUtils;
import models.Playlist;

/**
 * The answer of fetchPlaylistInfo (the retry of loadServerList): as loadServerList's own
 * listener, show the device key and list the playlists with the saved one selected.
 */
public final class PlaylistInfoResponseListener implements Response.Listener {
    public final SettingsActivity activity;

    public PlaylistInfoResponseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        try {
            // Hidden first, and again in the catch, so the indicator ends on either path.
            activity.hideConnecting();
            JSONObject root = new JSONObject(CryptoUtils.decrypt(activity.responseKey, response.getString("data")));
            // urls is required: without it the catch ends the handler and no playlist is listed.
            JSONArray urls = root.getJSONArray("urls");
            // expire_date and device_key each have their own try, so a missing one does not stop
            // the list.
            try {
                AppConstants.appExpiryDate = root.getString("expire_date");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                activity.deviceKeyText.setText(root.getString("device_key"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Mode 0 is MODE_PRIVATE; an empty string means no playlist has been activated.
            String saved = activity.getSharedPreferences("Server_Activated_Playlist_Pref", 0).getString("Server_Activated_Playlist_Pref_Name", "");
            for (int i = 0; i < urls.length(); i++) {
                Playlist playlist = Playlist.fromJson(urls.getJSONObject(i));
                // Entries are appended; the add and delete listeners empty the vector before
                // reloading.
                activity.playlists.add(playlist);
                // The loop keeps going after a match, so with a repeated url the last index wins:
                // matches at 1 and 3 give 3. With no match, selectedIndex keeps its previous
                // value.
                if (!saved.isEmpty() && playlist.url.equals(saved)) {
                    activity.selectedIndex = i;
                }
            }
            ((BaseAdapter) activity.serverList.getAdapter()).notifyDataSetChanged();
            activity.serverList.invalidateViews();
            activity.serverList.requestFocus();
            activity.serverList.setSelection(activity.selectedIndex);
            activity.addPlaylistButton.setVisibility(View.VISIBLE);
            // An empty urls array makes get throw here, which the outer catch logs.
            if (activity.autoActivate) {
                activity.selectedPlaylist = activity.playlists.get(activity.selectedIndex);
                SettingsActivity.selectPlaylist(activity, activity.selectedPlaylist);
            }
        } catch (Exception e) {
            activity.hideConnecting();
            e.printStackTrace();
        }
    }
}
