/*
 * Volley error callback for an add-playlist request: it logs the error, ends the connecting
 * indicator and the loading state for this add type, then shows a try-later toast.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.renmedor.iboexplayer.R;
import com.renmedor.iboexplayer.SettingsActivity;

/**
 * The playlist could not be added: the add buttons come back.
 */
public final class AddPlaylistErrorListener implements Response.ErrorListener {
    public final SettingsActivity activity;
    public final String type;

    public AddPlaylistErrorListener(SettingsActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        activity.hideConnecting();
        // type is the same value the matching AddPlaylistResponseListener gets, so either outcome
        // ends the same loading state.
        activity.hideAddLoading(type);
        Toast.makeText(activity, activity.getResources().getString(R.string.error_try_after_sometime), Toast.LENGTH_LONG).show();
    }
}
