/*
 * Sends the Playlists screen's credentials map as a form-encoded POST. Volley calls getParams when
 * it builds the body, so whatever the map holds at send time is what goes out.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.renmedor.iboexplayer.SettingsActivity;

import java.util.Map;

import util.CommonUtils;

/**
 * POST form request of the panel's user and server information, built from
 * SettingsActivity.credentials.
 */
public final class ServerInfoRequest extends StringRequest {
    public final SettingsActivity activity;

    public ServerInfoRequest(SettingsActivity activity, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        // Method 1 is Volley's POST.
        super(1, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return CommonUtils.mapOf("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public final Map<String, String> getParams() {
        return this.activity.credentials;
    }
}
