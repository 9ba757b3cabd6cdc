/*
 * Passes Home's own selectedPlaylist back to its selectPlaylist, so each click reloads whichever
 * playlist Home holds at that moment.
 */
package app.callbacks;

import android.view.View;

import com.renmedor.iboexplayer.HomeActivity;

/**
 * Home's refresh tile: loads the active playlist again.
 */
public final class RefreshClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public RefreshClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectPlaylist(activity.selectedPlaylist);
    }
}
