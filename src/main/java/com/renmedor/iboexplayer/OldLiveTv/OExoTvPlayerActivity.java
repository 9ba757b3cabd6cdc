package com.renmedor.iboexplayer.OldLiveTv;

import com.renmedor.iboexplayer.LiveTv.TvBoxExoTvPlayerActivity;

/**
 * The live TV screen under the name Home starts it by.
 */
public class OExoTvPlayerActivity extends TvBoxExoTvPlayerActivity {
}
