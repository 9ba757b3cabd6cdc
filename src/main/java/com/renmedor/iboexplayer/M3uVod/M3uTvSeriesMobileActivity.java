package com.renmedor.iboexplayer.M3uVod;

import com.renmedor.iboexplayer.TvSeriesOneActivity;

/**
 * The series screen under the name Home starts it by.
 */
public class M3uTvSeriesMobileActivity extends TvSeriesOneActivity {
}
