/*
 * Volley success callback for the Instructions screen's playlist info request.
 */
package app.callbacks;

import com.android.volley.Response;

import android.os.Handler;

import com.renmedor.iboexplayer.InstructionsActivity;
import com.renmedor.iboexplayer.InstructionsPlaylistInfoRunnable;

import org.json.JSONObject;

import crypto.CryptoUtils;

/**
 * Shows the device key of the decrypted answer; an unreadable answer is asked again after 1.5 s.
 */
public final class PlaylistInfoListener implements Response.Listener {
    public final InstructionsActivity activity;

    public PlaylistInfoListener(InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        try {
            // The data field is decrypted with the activity's deviceSecret; a missing field, a
            // failed decryption or a missing device_key all land in the catch.
            String decrypted = CryptoUtils.decrypt(activity.deviceSecret, response.getString("data"));
            activity.deviceKeyText.setText(new JSONObject(decrypted).getString("device_key"));
        } catch (Exception e) {
            e.printStackTrace();
            // Uses the same runnable as PlaylistInfoErrorListener, so an unreadable answer is
            // retried like a failed request.
            new Handler().postDelayed(new InstructionsPlaylistInfoRunnable(new InstructionsActivity.PlaylistInfoCallback(activity)), 1500L);
        }
    }
}
