package app.callbacks;

import com.android.volley.Response;

import com.renmedor.iboexplayer.HomeActivity;

/**
 * The IP lookup answers the device's public IP as plain text; the weather is asked for that IP.
 */
public final class IpLookupListener implements Response.Listener {
    public final HomeActivity activity;

    public IpLookupListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        // The body is passed on untrimmed. The lookup must answer plain text, or the weather call
        // receives the raw body.
        HomeActivity.fetchWeather(activity, (String) o);
    }
}
