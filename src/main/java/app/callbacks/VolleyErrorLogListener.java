package app.callbacks;

import util.SqlUtils;

/**
 * Logs the error under the tag mylog with a Volley error prefix.
 */
public final class VolleyErrorLogListener implements e1.p.a_2 {
    @Override
    public final void a(e1.r_2 error) {
        SqlUtils.logError(error, SqlUtils.newBuilder("Volley error : "), "mylog");
    }
}
