/*
 * Handles a failed playlist update: it logs the error, turns the update loading off for this
 * playlist type and shows a long error toast.
 */
package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.renmedor.iboexplayer.R;
import com.renmedor.iboexplayer.SettingsActivity;

/**
 * The playlist could not be updated: the update button comes back.
 */
public final class UpdatePlaylistErrorListener implements Response.ErrorListener {
    public final SettingsActivity activity;
    public final String type;

    public UpdatePlaylistErrorListener(SettingsActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // The second argument is true only when type is exactly "xc". type must not be null, or
        // this line throws before the toast.
        activity.setUpdateLoading(false, type.equals("xc"));
        Toast.makeText(activity, activity.getResources().getString(R.string.error_try_after_sometime), Toast.LENGTH_LONG).show();
    }
}
