package com.renmedor.iboexplayer.Runtime;

import com.renmedor.iboexplayer.TvSeriesOneActivity;

/**
 * The series screen under the name Home starts it by.
 */
public class XRuntimeM3uSeriesActivity extends TvSeriesOneActivity {
}
