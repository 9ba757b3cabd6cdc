package com.renmedor.iboexplayer.OldLiveTv;

import android.app.Dialog;
import android.view.View;

public final class ONExoTvPlayerActivity$DismissDialogListener2 implements View.OnClickListener {
    public final Dialog dialog2;

    public ONExoTvPlayerActivity$DismissDialogListener2(Dialog dialog) {
        this.dialog2 = dialog;
    }
    @Override
    public final void onClick(View view2) {

        // Closes the dialog only if it is still visible; later clicks are ignored.
        if( dialog2.isShowing())dialog2.dismiss();


    }
}
