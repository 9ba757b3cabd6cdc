package app.callbacks;

import com.android.volley.Response;

import com.renmedor.iboexplayer.HomeActivity;

import org.json.JSONObject;

/**
 * Reads the backend address from the domain answer and asks it for the playlist information.
 */
public final class DomainUrlSuccess implements Response.Listener {
    public final HomeActivity activity;

    public DomainUrlSuccess(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        try {
            // The answer must be a JSON text with a url field; anything else is logged and nothing
            // follows.
            String url = new JSONObject((String) o).getString("url");
            if (!url.isEmpty()) {
                // apiDomain is set before the request, so anything built from apiDomain uses the
                // new address. An empty url keeps the old one and sends nothing.
                AppConstants.apiDomain = url;
                activity.requestEncryptedPlaylistInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
