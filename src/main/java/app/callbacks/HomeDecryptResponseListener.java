package app.callbacks;

import com.android.volley.Response;

import android.util.Log;

import com.renmedor.iboexplayer.HomeActivity;

import org.json.JSONObject;

import crypto.CryptoUtils;

/**
 * Takes a JSON response, decrypts its data field with the activity's serverKey, and passes the
 * plaintext to HomeActivity.parsePlaylistInfo.
 */
public final class HomeDecryptResponseListener implements Response.Listener {
    public final HomeActivity activity;
    public final String logTag = "From B1";

    public HomeDecryptResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        // Any of these ends in onLoadFailed: a missing data field, a decryption error, or an
        // exception thrown while parsing. This is the same path HomeErrorListener uses for network
        // errors.
        try {
            Log.e("HomeActivity", "From: " + this.logTag);
            HomeActivity.parsePlaylistInfo(this.activity, CryptoUtils.decrypt(this.activity.serverKey, response.getString("data")));
        } catch (Exception ex) {
            activity.onLoadFailed();
            ex.printStackTrace();
        }
    }
}
