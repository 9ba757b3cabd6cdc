package com.renmedor.iboexplayer;

import com.renmedor.iboexplayer.PremiumMovies.XPremiumM3uMoviesActivity;

/**
 * The movie screen under the name Home starts it by.
 */
public class MoviesMobileActivity extends XPremiumM3uMoviesActivity {
}
