package com.renmedor.iboexplayer;

import android.util.Log;

/**
 * Logs request failures and takes no other action.
 */
public   final class ErrorListener implements e1.p.a_2 {
    @Override
    public final void a(e1.r_2 error) {

        Log.d("mylog", "Volley error : " + error.toString());
    }
}
