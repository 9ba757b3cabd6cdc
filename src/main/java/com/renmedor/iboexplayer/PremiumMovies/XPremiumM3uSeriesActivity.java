package com.renmedor.iboexplayer.PremiumMovies;

import com.renmedor.iboexplayer.TvSeriesOneActivity;

/**
 * The series screen under the name Home starts it by.
 */
public class XPremiumM3uSeriesActivity extends TvSeriesOneActivity {
}
