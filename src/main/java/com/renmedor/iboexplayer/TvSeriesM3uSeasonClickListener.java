/*
 * Responds to a tap on a season row: reads the season number from the row's text, replaces the
 * activity's episode list with that season's episodes from SeriesCache.seasons, and refreshes the
 * TV or regular episode adapter depending on the device check.
 */
package com.renmedor.iboexplayer;

import android.app.UiModeManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import appdata.SeriesCache;
import models.SeasonData;

public final class TvSeriesM3uSeasonClickListener implements AdapterView.OnItemClickListener {
    public TvSeriesM3uSeasonClickListener(TvSeriesM3uDetailActivity.TvSeriesM3uDetailTarget tvSeriesM3uDetailTarget, UiModeManager uiModeManager) {
        this.target = tvSeriesM3uDetailTarget;
        this.uiModeManager = uiModeManager;
    }

    public final TvSeriesM3uDetailActivity.TvSeriesM3uDetailTarget target;
    public final UiModeManager uiModeManager;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            // The row text is trimmed and parsed, so " 3 " gives 3; non-numeric text throws, which
            // is caught before any other state changes.
            this.target.activity.seasonNumber = Integer.parseInt(((TextView) view.findViewById(R.id.season_number)).getText().toString().trim());
            // Cleared before the lookup, so if the season lookup or copy fails the exception is
            // caught and the episode list is left empty.
            this.target.activity.episodes.clear();
            SeasonData seasonData = SeriesCache.seasons.get(this.target.activity.seasonNumber);
            // The position parameter is reused as the loop counter; it is no longer needed once
            // the number is parsed.
            for (i = 0; i < seasonData.episodes.size(); i++) {
                this.target.activity.episodes.add(seasonData.episodes.get(i));
            }
            (HomeActivity.isTvDevice(this.uiModeManager, this.target.activity.displayMetrics.densityDpi) ? this.target.activity.tvEpisodeAdapter : this.target.activity.episodeAdapter).notifyDataSetChanged();
            this.target.activity.episodesView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
