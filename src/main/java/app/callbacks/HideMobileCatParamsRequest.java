/*
 * Form-encoded Volley POST for HideMobileCatActivity. getHeaders fixes the content type. getParams
 * pulls the activity's requestParams at body-building time, not when the request is constructed.
 */
package app.callbacks;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.renmedor.iboexplayer.HideMobileCatActivity;

import java.util.HashMap;
import java.util.Map;

import util.CommonUtils;

public final class HideMobileCatParamsRequest extends StringRequest {
    public final HideMobileCatActivity activity;

    public HideMobileCatParamsRequest(HideMobileCatActivity activity, String url, Response.Listener listener, Response.ErrorListener errorListener) {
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
        // With no requestParams the method returns null, and Volley then sends the POST without a
        // body.
        if (this.activity.requestParams == null) {
            params = null;
        } else {
            // A new HashMap receives every key and value in turn, giving a copy instead of the
            // activity's map object.
            Map<String, String> params2 = new HashMap<>();
            for (String str : this.activity.requestParams.keySet()) {
                params2.put(str, this.activity.requestParams.get(str));
            }
            params = params2;
        }
        return params;
    }
}
