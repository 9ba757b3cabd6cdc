/*
 * Starts playback of a tapped series episode from the mobile detail screen. After notifying the
 * activity through onEpisodeSelected, it builds the stream URL and display name, reads the stored
 * player choice and starts ExoMoviesMobilePlayerActivity with the series metadata as extras for a
 * result with request code 99. Each of the three branches for the player value builds the same
 * intent, so every stored value, including the default, leads to the same activity and extras.
 */
package com.renmedor.iboexplayer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.callbacks.AppConstants;

public final class TvSeriesMobileEpisodeClickListener implements AdapterView.OnItemClickListener {
    public TvSeriesMobileEpisodeClickListener(TvSeriesMobileDetailActivity.TvSeriesMobileDetailTarget tvSeriesMobileDetailTarget) {
        this.target = tvSeriesMobileDetailTarget;
    }

    public final TvSeriesMobileDetailActivity.TvSeriesMobileDetailTarget target;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            // A failure here is printed and does not prevent the launch below.
            TvSeriesMobileDetailActivity.onEpisodeSelected(this.target.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built as server/series/username/password/id.extension from the tapped position; with
        // base B, user u, password p, id 7 and extension mp4 it is B/series/u/p/7.mp4.
        String url = AppConstants.serverUrl + "/series/" + this.target.activity.username + "/" + this.target.activity.password + "/"
                + this.target.activity.episodes.get(i).id + "." + this.target.activity.episodes.get(i).containerExtension;
        this.target.activity.episodeTitle = this.target.activity.episodes.get(i).title;
        // No separators: series "Show", season 1 and title "Ep" give "Show1Ep".
        String episodeName = this.target.activity.seriesName + this.target.activity.seasonNumber + this.target.activity.episodeTitle;
        Log.d("MoviesVivaDramaDetailAc", "onItemClick: " + episodeName);
        // Falls back to "vodexoplayer" when no player has been stored.
        String player = this.target.activity.getSharedPreferences("playerPreferences", Context.MODE_PRIVATE).getString("appplayer", "vodexoplayer");
        Intent intent;
        // Branch on the stored player name; the extras below are repeated in each branch.
        if (player.equals("vodijkplayer")) {
            intent = new Intent(this.target.activity, ExoMoviesMobilePlayerActivity.class);
            intent.putExtra("url", url);
            // description and mGenre are sent as empty strings, and both seasonNo and
            // seasonNameNumberIs carry the same season number.
            intent.putExtra("description", "");
            intent.putExtra("logo", this.target.activity.logo);
            intent.putExtra("name", episodeName);
            intent.putExtra("orgName", this.target.activity.seriesName);
            intent.putExtra("vodOrSeries", "series");
            intent.putExtra("isM3uSeries", true);
            intent.putExtra("seasonNo", this.target.activity.seasonNumber);
            intent.putExtra("seasonNameNumberIs", this.target.activity.seasonNumber);
            // epPos is the tapped list position, which the player receives along with isM3uSeries
            // true.
            intent.putExtra("epPos", i);
            intent.putExtra("sFocus", "natural");
            intent.putExtra("mYear", this.target.activity.year);
            intent.putExtra("mGenre", "");
            intent.putExtra("series_stream_id", this.target.activity.seriesStreamId);
            // The result returns to this activity's onActivityResult under request code 99.
            this.target.activity.startActivityForResult(intent, 99);
        } else if (player.equals("vodexoplayer")) {
            intent = new Intent(this.target.activity, ExoMoviesMobilePlayerActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("description", "");
            intent.putExtra("logo", this.target.activity.logo);
            intent.putExtra("name", episodeName);
            intent.putExtra("orgName", this.target.activity.seriesName);
            intent.putExtra("vodOrSeries", "series");
            intent.putExtra("isM3uSeries", true);
            intent.putExtra("seasonNo", this.target.activity.seasonNumber);
            intent.putExtra("seasonNameNumberIs", this.target.activity.seasonNumber);
            intent.putExtra("epPos", i);
            intent.putExtra("sFocus", "natural");
            intent.putExtra("mYear", this.target.activity.year);
            intent.putExtra("mGenre", "");
            intent.putExtra("series_stream_id", this.target.activity.seriesStreamId);
            this.target.activity.startActivityForResult(intent, 99);
        } else {
            intent = new Intent(this.target.activity, ExoMoviesMobilePlayerActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("description", "");
            intent.putExtra("logo", this.target.activity.logo);
            intent.putExtra("name", episodeName);
            intent.putExtra("orgName", this.target.activity.seriesName);
            intent.putExtra("vodOrSeries", "series");
            intent.putExtra("isM3uSeries", true);
            intent.putExtra("seasonNo", this.target.activity.seasonNumber);
            intent.putExtra("seasonNameNumberIs", this.target.activity.seasonNumber);
            intent.putExtra("epPos", i);
            intent.putExtra("sFocus", "natural");
            intent.putExtra("mYear", this.target.activity.year);
            intent.putExtra("mGenre", "");
            intent.putExtra("series_stream_id", this.target.activity.seriesStreamId);
            this.target.activity.startActivityForResult(intent, 99);
        }
    }
}
