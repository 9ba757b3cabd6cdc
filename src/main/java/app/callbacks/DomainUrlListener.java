package app.callbacks;

import com.android.volley.Response;

import com.renmedor.iboexplayer.InstructionsActivity;

import org.json.JSONObject;

/**
 * Reads the backend address from the domain answer and asks it for the device key.
 */
public final class DomainUrlListener implements Response.Listener {
    public final InstructionsActivity activity;

    public DomainUrlListener(InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        try {
            // The answer must be a JSON text with a url field; anything else is logged and nothing
            // follows.
            String url = new JSONObject((String) o).getString("url");
            // An empty url keeps the current serverUrl, and no device key is asked for.
            if (!url.isEmpty()) {
                AppConstants.serverUrl = url;
                activity.requestDeviceKey();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
