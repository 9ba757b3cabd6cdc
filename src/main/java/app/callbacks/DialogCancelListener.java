package app.callbacks;

import android.content.DialogInterface;

/**
 * Button handler that cancels its dialog, whatever button id was clicked.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
