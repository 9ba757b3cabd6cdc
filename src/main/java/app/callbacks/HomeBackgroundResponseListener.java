package app.callbacks;

import com.renmedor.iboexplayer.HomeActivity;

import org.json.JSONObject;

/**
 * Loads a remote home background if the response names one.
 */
public final class HomeBackgroundResponseListener implements e1.p.b_2 {
    public final HomeActivity activity;

    public HomeBackgroundResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object o) {
        String response = (String) o;
        // A null response, bad JSON or a missing key all leave the current background unchanged.
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.has("tvproiboplayer_ps5_back")) {
                    // load the remote background image into the home layout
                    ((g1.h) ((g1.h) g1.c_2.h(this.activity).n(json.getString("tvproiboplayer_ps5_back")).q()).f(m1.l_2.a))
                            .x(new HomeBackgroundTarget(this));
                }
            } catch (Exception ignored) {
            }
        }
    }
}
