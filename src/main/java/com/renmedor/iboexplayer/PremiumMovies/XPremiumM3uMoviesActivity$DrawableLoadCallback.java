package com.renmedor.iboexplayer.PremiumMovies;

import com.bumptech.glide.request.RequestListener;

import android.graphics.drawable.Drawable;

/**
 * Both callbacks do nothing, so results reported here are ignored.
 */
public final class XPremiumM3uMoviesActivity$DrawableLoadCallback implements RequestListener<Drawable> {
    @Override
    public final void onLoadFailed() {
    }

    @Override
    public final void onResourceReady( Drawable resource) {
    }
}
