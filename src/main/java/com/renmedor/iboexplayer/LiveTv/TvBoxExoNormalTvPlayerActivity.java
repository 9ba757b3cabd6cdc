/*
 * The same live screen as its parent, adding two nested listeners that each close the dialog they
 * were built with. When referenced through this class, they hide the parent's listeners of the
 * same names.
 */
package com.renmedor.iboexplayer.LiveTv;

import android.app.Dialog;
import android.view.View;

/**
 * The live TV screen under the name Home starts it by.
 */
public class TvBoxExoNormalTvPlayerActivity extends TvBoxExoTvPlayerActivity {

    public static final class DismissDialogListener implements View.OnClickListener {
        public final Dialog dialog2;

        public DismissDialogListener(Dialog dialog) {
            this.dialog2 = dialog;
        }
        @Override
        public final void onClick(View view2) {

            // Dismisses only while the dialog is showing, so a click after the dialog has closed
            // does nothing.
            if( dialog2.isShowing())dialog2.dismiss();


        }
    }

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
