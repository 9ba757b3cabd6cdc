/*
 * Volley error callback that only writes the error's text to the debug log under the mylog tag,
 * with no retry or user message.
 */
package com.renmedor.iboexplayer;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

public   final class ErrorListener implements Response.ErrorListener {
    @Override
    public final void onErrorResponse(VolleyError error) {

        Log.d("mylog", "Volley error : " + error.toString());
    }
}
