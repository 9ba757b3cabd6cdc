/*
 * Volley POST that sends the hide-category activity's requestParams as a URL-encoded form body.
 * The constructor does not read the map; it is read only when getParams runs. Entries added to the
 * map after the request is built are therefore still sent.
 */
package app.callbacks;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.renmedor.iboexplayer.HideMobileCatActivity;

import java.util.HashMap;
import java.util.Map;

import util.CommonUtils;

public final class HideMobileCatFormRequest extends StringRequest {
    public final HideMobileCatActivity activity;

    public HideMobileCatFormRequest(HideMobileCatActivity activity, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return CommonUtils.mapOf("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String, String> params;
        // A null map yields null, which Volley treats as no form body.
        if (activity.requestParams == null) {
            params = null;
        } else {
            // Each entry is copied one by one into a new HashMap, so the returned map is separate
            // from the activity's own map object.
            Map<String, String> params2 = new HashMap<>();
            for (String str : activity.requestParams.keySet()) {
                params2.put(str, activity.requestParams.get(str));
            }
            params = params2;
        }
        return params;
    }
}
