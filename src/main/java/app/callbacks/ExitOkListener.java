/*
 * Exit dialog's OK button: closes the dialog, then finishes Home.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import com.renmedor.iboexplayer.HomeActivity;

/**
 * Exit dialog's OK: closes the dialog and leaves the app.
 */
public final class ExitOkListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final Dialog dialog;

    public ExitOkListener(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Dismissed before finish so the dialog's window is not left attached to an activity being
        // destroyed.
        dialog.dismiss();
        activity.finish();
    }
}
