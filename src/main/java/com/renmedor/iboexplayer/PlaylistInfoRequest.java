package com.renmedor.iboexplayer;

import java.util.Map;

import org.json.JSONObject;

import helpers.SqlUtils;

public final class PlaylistInfoRequest
        extends f1.g_2
{

    @Override
    public final Map<String, String> o()
    {
        return SqlUtils.mapOf("Content-Type", "application/json; charset=utf-8");
    }


    public PlaylistInfoRequest(final String url, final JSONObject jsonRequest, final e1.p.b_2 listener, final e1.p.a_2 errorListener)
    {
        super(1, url, jsonRequest, listener, errorListener);
    }
}
