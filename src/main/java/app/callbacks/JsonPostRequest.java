package app.callbacks;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

import util.CommonUtils;

/**
 * Volley JSON-object request that always posts its JSON body with a UTF-8 JSON content-type
 * header.
 */
public final class JsonPostRequest extends JsonObjectRequest {
    public JsonPostRequest(String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        // In Volley, Request.Method.POST equals 1, so this constructor fixes the method to POST.
        super(1, url, jsonRequest, listener, errorListener);
    }

    @Override
    public final Map<String, String> getHeaders() {
        return CommonUtils.mapOf("Content-Type", "application/json; charset=utf-8");
    }
}
