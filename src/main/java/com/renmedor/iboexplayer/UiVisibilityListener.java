/*
 * Fires when the fullscreen or hide-navigation flag is cleared, meaning system bars reappeared. It
 * then posts an EmptyRunnable after 2000 ms on the current thread's looper.
 */
package com.renmedor.iboexplayer;

import android.os.Handler;
import android.view.View;

public final class UiVisibilityListener implements  View.OnSystemUiVisibilityChangeListener {

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0
                || (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {


            (new Handler())
                    .postDelayed(new EmptyRunnable(), 2000L);
        }

    }
}
