package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley error handler that only prints the error's stack trace to standard error.
 */
public final class StackTraceErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
