package app.callbacks;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that dismisses the Dialog it holds.
 */
public final class DialogCloseListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Because of the isShowing check, repeated clicks are harmless: an already-dismissed
        // dialog is left alone.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
