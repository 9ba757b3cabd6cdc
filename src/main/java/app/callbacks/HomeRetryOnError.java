package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.renmedor.iboexplayer.HomeActivity;

/**
 * Any request error is routed to the activity's failure handling.
 */
public final class HomeRetryOnError implements Response.ErrorListener {
    public final HomeActivity activity;

    public HomeRetryOnError(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.onLoadFailed();
    }
}
