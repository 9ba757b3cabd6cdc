/*
 * Volley error callback shared by the Instructions and Settings screens. Each constructor sets one
 * of the two activity fields. onErrorResponse posts the playlist info runnable of whichever screen
 * is non-null, after 1500 ms.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.os.Handler;

import com.renmedor.iboexplayer.InstructionsActivity;
import com.renmedor.iboexplayer.InstructionsPlaylistInfoRunnable;
import com.renmedor.iboexplayer.SettingsActivity;
import com.renmedor.iboexplayer.SettingsPlaylistInfoRunnable;

/**
 * A failed playlist information request is asked again after 1.5 s, by the screen that sent it.
 */
public final class PlaylistInfoErrorListener implements Response.ErrorListener {
    public InstructionsActivity instructionsActivity;
    public SettingsActivity settingsActivity;

    public PlaylistInfoErrorListener(InstructionsActivity activity) {
        this.instructionsActivity = activity;
    }

    public PlaylistInfoErrorListener(SettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // The Settings path also hides its connecting indicator before the wait; the Instructions
        // path leaves its screen as it is.
        if (instructionsActivity != null) {
            // new Handler() binds to the current thread's Looper; Volley delivers callbacks on the
            // main thread, so the retry runs there too.
            new Handler().postDelayed(new InstructionsPlaylistInfoRunnable(new InstructionsActivity.PlaylistInfoCallback(instructionsActivity)), 1500L);
        } else {
            settingsActivity.hideConnecting();
            new Handler().postDelayed(new SettingsPlaylistInfoRunnable(new SettingsActivity.PlaylistInfoCallback(settingsActivity)), 1500L);
        }
    }
}
