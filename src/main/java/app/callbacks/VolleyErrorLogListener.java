package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import util.CommonUtils;

/**
 * Volley error handler that passes the error to CommonUtils.logVolleyError, together with a
 * builder prefixed Volley error and the string mylog.
 */
public final class VolleyErrorLogListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {
        CommonUtils.logVolleyError(error, CommonUtils.newBuilder("Volley error : "), "mylog");
    }
}
