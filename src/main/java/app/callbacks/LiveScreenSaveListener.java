/*
 * Writes the live screen choice to LiveScreenPreferences under Livemainscreen. The chosen row is
 * read from the first row's image content description, the marker that OptionRowClickListener
 * flips.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.renmedor.iboexplayer.HomeActivity;

/**
 * Live screen dialog's button: stores the chosen screen (first row classic, second normal) where
 * Home reads it and closes the dialog.
 */
public final class LiveScreenSaveListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final ImageView p1Iv;
    public final Dialog dialog;

    public LiveScreenSaveListener(HomeActivity activity, ImageView p1Iv, Dialog dialog) {
        this.activity = activity;
        this.p1Iv = p1Iv;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            SharedPreferences.Editor editor = activity.getSharedPreferences("LiveScreenPreferences", Context.MODE_PRIVATE).edit();
            // String.valueOf turns a missing description into "null", so anything but "select" on
            // the first row stores the normal screen.
            editor.putString("Livemainscreen", String.valueOf(p1Iv.getContentDescription()).equals("select") ? "Livescreenclassic" : "Livescreennormal");
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try so the dialog closes even when saving fails.
        dialog.dismiss();
    }
}
