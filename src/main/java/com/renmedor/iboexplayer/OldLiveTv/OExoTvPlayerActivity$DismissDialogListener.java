package com.renmedor.iboexplayer.OldLiveTv;

import android.app.Dialog;
import android.view.View;

public final class OExoTvPlayerActivity$DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog2;

    public OExoTvPlayerActivity$DismissDialogListener(Dialog dialog) {
        this.dialog2 = dialog;
    }
    @Override
    public final void onClick(View view2) {

        // Dismisses only while showing, so repeated clicks after closing do nothing.
        if( dialog2.isShowing())dialog2.dismiss();


    }
}
