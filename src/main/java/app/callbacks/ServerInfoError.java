package app.callbacks;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.renmedor.iboexplayer.HomeActivity;
import com.renmedor.iboexplayer.R;

/**
 * Home's panel could not be reached or refused the account: the playlist is not active.
 */
public final class ServerInfoError implements Response.ErrorListener {
    public final HomeActivity activity;

    public ServerInfoError(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Cleared first, so anything reading the flag after this error sees the playlist as
        // inactive.
        HomeActivity.playlistActive = false;
        activity.hideLoadingViews();
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(activity, activity.getResources().getString(R.string.playlist_error), 1).show();
    }
}
