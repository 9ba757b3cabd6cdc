package app.callbacks;

import android.view.View;

import com.renmedor.iboexplayer.HomeActivity;

/**
 * Home's live player tile: opens the live screen dialog (classic or normal).
 */
public final class SetLiveTvClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public SetLiveTvClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only opens the dialog; the choice made in it is handled by Home.
        HomeActivity.showPlayerOptionDialog(activity);
    }
}
