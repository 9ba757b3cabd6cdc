package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.renmedor.iboexplayer.HomeActivity;
import com.renmedor.iboexplayer.SettingActivity;

/**
 * Home's quick settings tile: opens the settings screen as the settings tile does; coming back
 * reloads the background (request 7777).
 */
public final class QuickSettingsClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public QuickSettingsClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A failure to start the settings screen is only logged, so the tile click then does
        // nothing visible.
        try {
            Intent in = new Intent(activity, SettingActivity.class);
            // Home must answer this same code when the screen returns; changing 7777 here alone
            // stops the reload.
            activity.startActivityForResult(in, 7777);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
