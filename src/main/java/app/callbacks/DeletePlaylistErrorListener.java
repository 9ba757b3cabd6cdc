/*
 * Volley error callback for a delete request: it logs the error, ends the options loading, closes
 * the options dialog and shows a try-later toast, leaving the playlist list as it was.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.renmedor.iboexplayer.R;
import com.renmedor.iboexplayer.SettingsActivity;

/**
 * The playlist could not be removed: as deletePlaylist's own failure, hide the loading and close
 * the options dialog.
 */
public final class DeletePlaylistErrorListener implements Response.ErrorListener {
    public final SettingsActivity activity;

    public DeletePlaylistErrorListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // Guarded so a null bar does not throw before the dialog closes and the toast shows.
        if (activity.optionsLoadingBar != null) {
            activity.optionsLoadingBar.setVisibility(View.GONE);
        }
        activity.dismissOptionsDialog();
        Toast.makeText(activity, activity.getResources().getString(R.string.error_try_after_sometime), Toast.LENGTH_LONG).show();
    }
}
