/*
 * A Volley JSON request that sends its body as a POST (Volley method code 1) and replaces all
 * request headers with a single JSON content-type header.
 */
package com.renmedor.iboexplayer;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

import util.CommonUtils;

public final class PlaylistInfoRequest
        extends JsonObjectRequest
{

    /**
     * Returns only the content-type entry, so any headers the base request would otherwise add are
     * not sent.
     */
    @Override
    public final Map<String, String> getHeaders()
    {
        return CommonUtils.mapOf("Content-Type", "application/json; charset=utf-8");
    }


    public PlaylistInfoRequest(final String url, final JSONObject jsonRequest, final Response.Listener listener, final Response.ErrorListener errorListener)
    {
        super(1, url, jsonRequest, listener, errorListener);
    }
}
