package app.callbacks;

import com.android.volley.Response;

import android.os.Handler;
import android.util.Log;

import com.renmedor.iboexplayer.SettingsActivity;

import org.json.JSONObject;

/**
 * Reads a url field from a JSON string response and stores it in the shared AppConstants.baseUrl.
 * It then waits 1.5 seconds and runs PlaylistInfoRunnable, which builds its request from the new
 * base.
 */
public final class PlaylistUrlResponseListener implements Response.Listener {
    public final SettingsActivity activity;

    public PlaylistUrlResponseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        String response = (String) o;
        try {
            String secondApi = new JSONObject(response).getString("url");
            // An empty url leaves baseUrl unchanged and sends no follow-up request. A missing
            // field throws JSONException, which is only printed.
            if (secondApi != null && !secondApi.isEmpty()) {
                Log.d("SettingsActivity", "run: via dash...");
                AppConstants.baseUrl = secondApi;
                new Handler().postDelayed(new PlaylistInfoRunnable(this), 1500L);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
