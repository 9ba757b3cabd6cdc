/*
 * Volley error listener that, on a failed request, switches the app to the selected playlist's URL
 * as a bare server address. It clears caches, resets the AppConstants connection fields, stores
 * the URL in shared preferences, refreshes the server list for the current device form, and
 * finally starts AddPlaylistTask with that URL.
 */
package com.renmedor.iboexplayer;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;

import app.callbacks.AppConstants;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SettingsSaveListener implements Response.ErrorListener {
    public final SettingsActivity activity;

    @Override
    public final void onErrorResponse(VolleyError error) {
        try {
            this.activity.showConnecting();
            this.activity.clearCaches();
            AppConstants.serverUrl = this.activity.selectedPlaylist.url;
            // Credentials are cleared, so the playlist key becomes the plain server URL.
            AppConstants.username = null;
            AppConstants.password = null;
            AppConstants.playlistKey = AppConstants.serverUrl;
            SharedPreferences.Editor edit = this.activity.getSharedPreferences("Server_Activated_Playlist_Pref", Context.MODE_PRIVATE).edit();
            edit.putString("Server_Activated_Playlist_Pref_Name", AppConstants.serverUrl);
            // commit writes synchronously, so the saved name is on disk before AddPlaylistTask
            // starts.
            edit.commit();
            // Only one adapter is notified: the TV check wins first, then isTablet, otherwise the
            // mobile adapter.
            if (HomeActivity.isTvDevice((UiModeManager) this.activity.getSystemService("uimode"), this.activity.displayMetrics.densityDpi)) {
                this.activity.tvAdapter.notifyDataSetChanged();
            } else if (this.activity.isTablet) {
                this.activity.tabletAdapter.notifyDataSetChanged();
            } else {
                this.activity.mobileAdapter.notifyDataSetChanged();
            }
            this.activity.serverList.invalidateViews();
            this.activity.new AddPlaylistTask().execute(new String[]{this.activity.selectedPlaylist.url});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SettingsSaveListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }
}
