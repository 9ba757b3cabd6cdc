package app.callbacks;

import android.content.DialogInterface;

import com.renmedor.iboexplayer.MoviesActivity;

/**
 * Ties a dialog to the movies screen: whenever the dialog is dismissed, by any route, the owning
 * MoviesActivity is finished.
 */
public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final MoviesActivity activity;

    public FinishOnDismissListener(MoviesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
