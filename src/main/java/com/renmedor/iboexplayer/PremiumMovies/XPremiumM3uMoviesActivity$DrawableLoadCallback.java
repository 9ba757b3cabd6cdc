package com.renmedor.iboexplayer.PremiumMovies;

import android.graphics.drawable.Drawable;

/**
 * Both callbacks do nothing, so results reported here are ignored.
 */
public final class XPremiumM3uMoviesActivity$DrawableLoadCallback implements c2.d<Drawable> {
    @Override
    public final void a() {
    }

    @Override
    public final void b( Drawable resource) {
    }
}
