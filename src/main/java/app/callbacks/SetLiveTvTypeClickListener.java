package app.callbacks;

import android.view.View;

import com.renmedor.iboexplayer.HomeActivity;

/**
 * Home's live TV type tile: opens the live TV type dialog (modern or normal).
 */
public final class SetLiveTvTypeClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public SetLiveTvTypeClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only opens the dialog; applying the chosen type is left to Home.
        HomeActivity.showLiveTvTypeDialog(activity);
    }
}
