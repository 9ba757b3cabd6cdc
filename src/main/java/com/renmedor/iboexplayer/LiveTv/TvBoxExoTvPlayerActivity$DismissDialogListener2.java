package com.renmedor.iboexplayer.LiveTv;

import android.app.Dialog;
import android.view.View;

public final class TvBoxExoTvPlayerActivity$DismissDialogListener2 implements View.OnClickListener {
    public final Dialog dialog2;

    public TvBoxExoTvPlayerActivity$DismissDialogListener2(Dialog dialog) {
        this.dialog2 = dialog;
    }
    @Override
    public final void onClick(View view2) {

        // Closes the dialog only if it is still visible; later clicks are ignored.
        if( dialog2.isShowing())dialog2.dismiss();


    }
}
