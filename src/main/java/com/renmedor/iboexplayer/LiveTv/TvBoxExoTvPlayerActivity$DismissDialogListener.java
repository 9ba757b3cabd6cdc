package com.renmedor.iboexplayer.LiveTv;

import android.app.Dialog;
import android.view.View;

public final class TvBoxExoTvPlayerActivity$DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog2;

    public TvBoxExoTvPlayerActivity$DismissDialogListener(Dialog dialog) {
        this.dialog2 = dialog;
    }
    @Override
    public final void onClick(View view2) {

        // Dismisses only while the dialog is showing, so a click after it closed does nothing.
        if( dialog2.isShowing())dialog2.dismiss();


    }
}
