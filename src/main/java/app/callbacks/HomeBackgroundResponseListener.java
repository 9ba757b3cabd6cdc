/*
 * Handles a string response for the home screen. It parses the response as JSON and, if the key
 * tvproiboplayer_ps5_back exists, asks Glide to load that string with full disk caching. The
 * result goes into a HomeBackgroundTarget that paints the activity's top layout.
 */
package app.callbacks;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.android.volley.Response;

import com.renmedor.iboexplayer.HomeActivity;

import org.json.JSONObject;

public final class HomeBackgroundResponseListener implements Response.Listener {
    public final HomeActivity activity;

    public HomeBackgroundResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        String response = (String) o;
        // If the response is null, the JSON is malformed or the key is missing, the background is
        // left as it was. Every exception here is swallowed.
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.has("tvproiboplayer_ps5_back")) {
                    // load the remote background image into the home layout
                    Glide.with(this.activity).load(json.getString("tvproiboplayer_ps5_back")).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new HomeBackgroundTarget(this));
                }
            } catch (Exception ignored) {
            }
        }
    }
}
