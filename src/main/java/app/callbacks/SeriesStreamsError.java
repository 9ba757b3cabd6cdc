package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.renmedor.iboexplayer.HomeActivity;

import util.SqlUtils;

/**
 * The request failed: Home's loading views go away and the error is logged.
 */
public final class SeriesStreamsError implements Response.ErrorListener {
    public final HomeActivity activity;

    public SeriesStreamsError(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.hideLoadingViews();
        SqlUtils.logVolleyError(error, new StringBuilder().append("Volley error : "), "mylog");
    }
}
