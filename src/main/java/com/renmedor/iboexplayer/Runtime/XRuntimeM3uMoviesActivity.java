package com.renmedor.iboexplayer.Runtime;

import com.renmedor.iboexplayer.PremiumMovies.XPremiumM3uMoviesActivity;

/**
 * The movie screen under the name Home starts it by.
 */
public class XRuntimeM3uMoviesActivity extends XPremiumM3uMoviesActivity {
}
