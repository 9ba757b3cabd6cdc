/*
 * Makes the host activity's logo view visible and loads the host's logoUrl into it with Glide,
 * reaching the activity through the callback's host field.
 */
package com.renmedor.iboexplayer.PremiumMovies;

import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Shows the logo of the details answer, posted two seconds after it arrived.
 */
public final class DelayedLogoTask implements Runnable {
    public final XPremiumM3uMoviesActivity.MovieDetailsCallback callback;

    public DelayedLogoTask(XPremiumM3uMoviesActivity.MovieDetailsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            callback.host.logoView.setVisibility(View.VISIBLE);
            // logoUrl is read when the task runs, not when it was posted.
            Glide.with(callback.host).load(callback.host.logoUrl).into(callback.host.logoView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
