package com.renmedor.iboexplayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Volley JSON request sent as POST (method 1) with a JSON content type.
 */
public final class JsonPostRequest extends f1.g_2 {
    @Override
    public final Map<String, String> o() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        return headers;
    }

    public JsonPostRequest(String url, JSONObject body, e1.p.b_2 listener, e1.p.a_2 errorListener) {
        super(1, url, body, listener, errorListener);
    }
}
