/*
 * Writes the live TV type to ltt_pref_file under ltt_key, taking the first row's image marked
 * "select" as modern, then has Home reload its live TV style.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.renmedor.iboexplayer.HomeActivity;

/**
 * Live TV type dialog's button: stores the chosen type (first row modern, second normal) where
 * Home reads it and closes the dialog.
 */
public final class LiveTvTypeSaveListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final ImageView p1Iv;
    public final Dialog dialog;

    public LiveTvTypeSaveListener(HomeActivity activity, ImageView p1Iv, Dialog dialog) {
        this.activity = activity;
        this.p1Iv = p1Iv;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            SharedPreferences.Editor editor = activity.getSharedPreferences("ltt_pref_file", Context.MODE_PRIVATE).edit();
            // A missing content description becomes "null" here, which stores the normal type.
            editor.putString("ltt_key", String.valueOf(p1Iv.getContentDescription()).equals("select") ? "ltt_set_modern" : "ltt_set_normal");
            // commit writes synchronously, so loadLiveTvStyle runs after the new value is stored.
            editor.commit();
            activity.loadLiveTvStyle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try so the dialog closes even when saving or reloading fails.
        dialog.dismiss();
    }
}
