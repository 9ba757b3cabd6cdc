/*
 * Reuses TvBoxExoTvPlayerActivity unchanged and adds two click listeners. Both listeners close the
 * dialog they were built with.
 */
package com.renmedor.iboexplayer.OldLiveTv;

import android.app.Dialog;
import android.view.View;

import com.renmedor.iboexplayer.LiveTv.TvBoxExoTvPlayerActivity;

/**
 * The live TV screen under the name Home starts it by.
 */
public class OExoTvPlayerActivity extends TvBoxExoTvPlayerActivity {

    /**
     * Closes its dialog on click, but only while that dialog is showing.
     */
    public static final class DismissDialogListener implements View.OnClickListener {
        public final Dialog dialog2;

        public DismissDialogListener(Dialog dialog) {
            this.dialog2 = dialog;
        }
        @Override
        public final void onClick(View view2) {

            if( dialog2.isShowing())dialog2.dismiss();


        }
    }

    /**
     * Same behaviour as DismissDialogListener: it dismisses its dialog only if that dialog is
     * showing.
     */
    public static final class DismissDialogListener2 implements View.OnClickListener {
        public final Dialog dialog2;

        public DismissDialogListener2(Dialog dialog) {
            this.dialog2 = dialog;
        }
        @Override
        public final void onClick(View view2) {

            if( dialog2.isShowing())dialog2.dismiss();


        }
    }
}
