package com.renmedor.iboexplayer.PremiumMovies;

import android.view.View;

/**
 * Focus changes are accepted and ignored; no view state changes here.
 */
public final class XPremiumM3uMoviesActivity$EmptyFocusChangeListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean z) {
    }
}
