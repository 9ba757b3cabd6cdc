/*
 * POST request for HomeActivity whose form fields come from the activity's requestParams.
 * getHeaders declares the form content type. Volley calls getParams when it encodes the body, so
 * the activity can fill requestParams any time before sending.
 */
package app.callbacks;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.renmedor.iboexplayer.HomeActivity;

import java.util.HashMap;
import java.util.Map;

import util.CommonUtils;

public final class HomeFormRequest extends StringRequest {
    public final HomeActivity activity;

    public HomeFormRequest(HomeActivity activity, String url, Response.Listener listener, Response.ErrorListener errorListener) {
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
        // A null map produces null, and Volley then posts with an empty body.
        if (this.activity.requestParams == null) {
            params = null;
        } else {
            // The activity's entries are copied key by key into a fresh HashMap, so callers get a
            // separate map object.
            Map<String, String> params2 = new HashMap<>();
            for (String str : this.activity.requestParams.keySet()) {
                params2.put(str, this.activity.requestParams.get(str));
            }
            params = params2;
        }
        return params;
    }
}
