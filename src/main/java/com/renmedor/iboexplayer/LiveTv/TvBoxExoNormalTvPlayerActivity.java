package com.renmedor.iboexplayer.LiveTv;

/**
 * The live TV screen under the name Home starts it by.
 */
public class TvBoxExoNormalTvPlayerActivity extends TvBoxExoTvPlayerActivity {
}
