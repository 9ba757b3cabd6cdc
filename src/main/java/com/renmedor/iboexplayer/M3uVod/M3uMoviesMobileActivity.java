package com.renmedor.iboexplayer.M3uVod;

import com.renmedor.iboexplayer.PremiumMovies.XPremiumM3uMoviesActivity;

/**
 * The movie screen under the name Home starts it by.
 */
public class M3uMoviesMobileActivity extends XPremiumM3uMoviesActivity {
}
