/*
 * Volley success listener that takes the response as a String and starts a new
 * HomeActivity.SaveLiveChannelsTask with it as the only argument. Exceptions from starting the
 * task are printed and dropped.
 */
package com.renmedor.iboexplayer;

import com.android.volley.Response;

public final class SaveLiveStreamsListener implements Response.Listener {
    public final HomeActivity activity;

    @Override
    public final void onResponse(Object arg) {
        String url = (String) arg;
        try {
            this.activity.new SaveLiveChannelsTask().execute(new String[]{url});
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public SaveLiveStreamsListener(HomeActivity mainActivity) {
        this.activity = mainActivity;
    }
}
