/*
 * Responds to a tap on a season row on the mobile detail screen: parses the season number from the
 * row, replaces the episode list with that season's cached episodes from SeriesCache.seasons, and
 * refreshes the episode adapter.
 */
package com.renmedor.iboexplayer;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import appdata.SeriesCache;
import models.SeasonData;

public final class TvSeriesMobileSeasonClickListener implements AdapterView.OnItemClickListener {
    public TvSeriesMobileSeasonClickListener(TvSeriesMobileDetailActivity.TvSeriesMobileDetailTarget tvSeriesMobileDetailTarget) {
        this.target = tvSeriesMobileDetailTarget;
    }

    public final TvSeriesMobileDetailActivity.TvSeriesMobileDetailTarget target;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            Log.d("MoviesVivaDramaDetailAc", "onItemSelected: called...");
            // Trimmed text such as " 2 " parses to 2; non-numeric text throws and is caught before
            // the list is touched.
            this.target.activity.seasonNumber = Integer.parseInt(((TextView) view.findViewById(R.id.season_number)).getText().toString().trim());
            // Cleared before the lookup, so a failed season lookup or copy leaves the list empty,
            // with the exception caught.
            this.target.activity.episodes.clear();
            SeasonData seasonData = SeriesCache.seasons.get(this.target.activity.seasonNumber);
            // The position parameter is reused as the loop counter since the row position is not
            // needed after parsing.
            for (i = 0; i < seasonData.episodes.size(); i++) {
                this.target.activity.episodes.add(seasonData.episodes.get(i));
            }
            // Only the mobile adapter is refreshed here, with no TV check.
            this.target.activity.episodeAdapter.notifyDataSetChanged();
            this.target.activity.episodesView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
