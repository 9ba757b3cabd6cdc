package app.callbacks;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.renmedor.iboexplayer.SettingsActivity;

import org.json.JSONObject;

/**
 * Deferred task that posts the device request to the playlist-information path under the current
 * AppConstants.baseUrl. PlaylistUrlResponseListener schedules it after replacing baseUrl, so the
 * request uses the new base. Results go to PlaylistInfoResponseListener and
 * PlaylistInfoErrorListener.
 */
public final class PlaylistInfoRunnable implements Runnable {
    public final PlaylistUrlResponseListener receiver;

    @Override
    public void run() {
        SettingsActivity activity = this.receiver.activity;
        try {
            // buildDeviceRequest runs before showConnecting, so a failure while building the body
            // skips the connecting state and is only printed.
            JSONObject body = activity.buildDeviceRequest();
            activity.showConnecting();
            // Each run creates its own RequestQueue.
            RequestQueue queue = Volley.newRequestQueue(activity);
            Request request = new JsonPostRequest(AppConstants.baseUrl + "/api/API_PATH_KEY/android/playlist_information", body,
                    new PlaylistInfoResponseListener(activity), new PlaylistInfoErrorListener(activity));
            // 9 s timeout, one retry, no response caching
            request.setRetryPolicy(new DefaultRetryPolicy(9000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PlaylistInfoRunnable(PlaylistUrlResponseListener receiver) {
        this.receiver = receiver;
    }
}
