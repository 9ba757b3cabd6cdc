/*
 * Form-encoded POST whose body is Home's categoryParams map. Volley reads the map through
 * getParams when it builds the body, so its contents at send time are what is sent.
 */
package app.callbacks;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.renmedor.iboexplayer.HomeActivity;

import java.util.Map;

import util.CommonUtils;

/**
 * POST form request built from HomeActivity.categoryParams (the category counts of Home's tiles).
 */
public final class VodCategoriesRequest extends StringRequest {
    public final HomeActivity activity;

    public VodCategoriesRequest(HomeActivity activity, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // This content type matches the way Volley encodes the getParams map into the body.
        return CommonUtils.mapOf("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    public final Map<String, String> getParams() {
        return this.activity.categoryParams;
    }
}
