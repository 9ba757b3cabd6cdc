package com.renmedor.iboexplayer.PremiumMovies;

import android.app.Dialog;
import android.view.View;

public final class XPremiumM3uMoviesActivity$DismissDialogListener implements  View.OnClickListener {
    public final Dialog dialog2;

    public XPremiumM3uMoviesActivity$DismissDialogListener(Dialog dialog) {
        this.dialog2 = dialog;
    }
    @Override
    public final void onClick(View view2) {

        if( dialog2.isShowing())dialog2.dismiss();


    }
}
