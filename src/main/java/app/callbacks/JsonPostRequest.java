package app.callbacks;

import java.util.Map;

import org.json.JSONObject;

import util.SqlUtils;

/**
 * POST request with a JSON body.
 */
public final class JsonPostRequest extends f1.g_2 {
    public JsonPostRequest(String url, JSONObject jsonRequest, e1.p.b_2 listener, e1.p.a_2 errorListener) {
        super(1, url, jsonRequest, listener, errorListener);
    }

    @Override
    public final Map<String, String> o() {
        return SqlUtils.mapOf("Content-Type", "application/json; charset=utf-8");
    }
}
