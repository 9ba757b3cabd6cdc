/*
 * Volley request that always uses POST (method 1) with a JSON UTF-8 content type. The given
 * JSONObject is sent as the body, and the reply is parsed into a JSONObject for the listener.
 */
package com.renmedor.iboexplayer;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class JsonPostRequest extends JsonObjectRequest {
    @Override
    public final Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        return headers;
    }

    public JsonPostRequest(String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        super(1, url, body, listener, errorListener);
    }
}
