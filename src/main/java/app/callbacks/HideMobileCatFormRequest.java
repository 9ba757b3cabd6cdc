package app.callbacks;

import com.renmedor.iboexplayer.HideMobileCatActivity;

import java.util.HashMap;
import java.util.Map;

import util.SqlUtils;

/**
 * POST form request whose body fields are copied from the activity's requestParams.
 */
public final class HideMobileCatFormRequest extends f1.k_2 {
    public final HideMobileCatActivity activity;

    public HideMobileCatFormRequest(HideMobileCatActivity activity, String url, e1.p.b_2 listener, e1.p.a_2 errorListener) {
        super(1, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> o() {
        return SqlUtils.mapOf("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public final Map<String, String> p() {
        Map<String, String> params;
        // Returning null means no form body is sent. A non-null result is a fresh copy, so later
        // changes to requestParams do not alter it.
        if (activity.requestParams == null) {
            params = null;
        } else {
            Map<String, String> params2 = new HashMap<>();
            for (String str : activity.requestParams.keySet()) {
                params2.put(str, activity.requestParams.get(str));
            }
            params = params2;
        }
        return params;
    }
}
