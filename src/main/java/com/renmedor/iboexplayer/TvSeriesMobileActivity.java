package com.renmedor.iboexplayer;

/**
 * The series screen under the name Home starts it by.
 */
public class TvSeriesMobileActivity extends TvSeriesOneActivity {
}
