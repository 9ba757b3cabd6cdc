package app.callbacks;

import android.app.Dialog;
import android.view.View;

/**
 * View click handler that closes the Dialog passed to its constructor.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is dismissed only while it is showing, so extra clicks after closing do
        // nothing.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
