package com.renmedor.iboexplayer;

import com.renmedor.iboexplayer.LiveTv.TvBoxExoTvPlayerActivity;

/**
 * The live TV screen under the name Home starts it by.
 */
public class ExoMobileChannelsActivity extends TvBoxExoTvPlayerActivity {
}
