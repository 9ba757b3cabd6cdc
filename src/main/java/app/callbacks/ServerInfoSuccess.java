package app.callbacks;

import android.widget.TextView;

import com.android.volley.Response;

import com.renmedor.iboexplayer.HomeActivity;
import com.renmedor.iboexplayer.R;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The panel's answer to Home's user and server information request: an active account shows its
 * expiry and loads the live TV; anything else ends in the playlist error toast.
 */
public final class ServerInfoSuccess implements Response.Listener {
    public final HomeActivity activity;

    public ServerInfoSuccess(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        try {
            JSONObject userInfo = new JSONObject((String) o).getJSONObject("user_info");
            // Any auth other than 1, and any parse failure, falls through to the same handling as
            // a network error.
            if (userInfo.getInt("auth") == 1) {
                HomeActivity.playlistActive = true;
                AppConstants.playlistExpiry = expiry(userInfo);
                activity.expiryText.setText(activity.getResources().getString(R.string.playlist_expiry) + AppConstants.playlistExpiry);
                activity.expiryText.setVisibility(TextView.VISIBLE);
                activity.openLiveTvFlow();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null is passed because ServerInfoError's handler never reads the error.
        new ServerInfoError(activity).onErrorResponse(null);
    }

    /** exp_date is in seconds; an account without one keeps what the panel sent. */
    public static String expiry(JSONObject userInfo) {
        try {
            // exp_date is parsed as a long and multiplied by 1000 into milliseconds, so there is
            // no int overflow. For example, "86400" formats as the day after the epoch, in the
            // device's time zone.
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(userInfo.getString("exp_date")) * 1000));
        } catch (Exception e) {
            // A missing or non-numeric exp_date lands here; optString gives "" when the key is
            // absent.
            return userInfo.optString("exp_date");
        }
    }
}
