package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

import com.renmedor.iboexplayer.HomeActivity;
import com.renmedor.iboexplayer.R;
import com.renmedor.iboexplayer.SettingsActivity;

import org.json.JSONObject;

/**
 * The panel's answer to the Playlists screen: an active account becomes the active playlist and
 * Home is told to load its live TV; anything else ends in the playlist error toast.
 */
public final class ServerInfoResponseListener implements Response.Listener {
    public final SettingsActivity activity;

    public ServerInfoResponseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        try {
            JSONObject userInfo = new JSONObject((String) o).getJSONObject("user_info");
            // getInt throws if auth is missing or not a number. That ends on the failure path
            // below, just like any auth other than 1.
            if (userInfo.getInt("auth") == 1) {
                HomeActivity.playlistActive = true;
                // The server URL becomes the playlist key, which prefixes the hidden-category rows
                // and the live channel tables.
                AppConstants.playlistKey = AppConstants.serverUrl;
                AppConstants.playlistExpiry = ServerInfoSuccess.expiry(userInfo);
                Intent intent = new Intent();
                intent.putExtra("loadtv", "yes");
                // -1 is RESULT_OK. The "loadtv" extra tells Home to load the live TV.
                activity.setResult(-1, intent);
                activity.finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both when auth is not 1 and when the answer fails to parse.
        HomeActivity.playlistActive = false;
        activity.hideConnecting();
        Toast.makeText(activity, activity.getResources().getString(R.string.playlist_error), 1).show();
    }
}
