package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.renmedor.iboexplayer.HomeActivity;

/**
 * Volley error handler for home requests. It prints the stack trace and then calls onLoadFailed,
 * the same call made when a response cannot be decrypted.
 */
public final class HomeErrorListener implements Response.ErrorListener {
    public final HomeActivity activity;

    public HomeErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        this.activity.onLoadFailed();
    }
}
