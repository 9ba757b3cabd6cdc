package com.renmedor.iboexplayer;

/**
 * The details of the chosen series on a phone: the TV/tablet details with the phone's listeners.
 */
public class TvSeriesMobileDetailActivity extends TvSeriesM3uDetailActivity {
    public static final class TvSeriesMobileDetailTarget {
        public final TvSeriesMobileDetailActivity activity;

        public TvSeriesMobileDetailTarget(TvSeriesMobileDetailActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Only the listeners differ; layout, loading and results come from the parent's onCreate,
     * which calls this.
     */
    @Override
    public void setListeners() {
        TvSeriesMobileDetailTarget target = new TvSeriesMobileDetailTarget(this);
        seasonsView.setOnItemClickListener(new TvSeriesMobileSeasonClickListener(target));
        episodesView.setOnItemClickListener(new TvSeriesMobileEpisodeClickListener(target));
    }
}
