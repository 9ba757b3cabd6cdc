package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.renmedor.iboexplayer.HomeActivity;

/**
 * Volley error handler that calls HomeActivity's onLoadFailed. The VolleyError is neither logged
 * nor inspected.
 */
public final class HomeLoadFailedListener implements Response.ErrorListener {
    public final HomeActivity activity;

    public HomeLoadFailedListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.onLoadFailed();
    }
}
