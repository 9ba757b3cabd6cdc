/*
 * Starts playback of the tapped episode of a series. It first notifies the detail activity through
 * onEpisodeSelected, then builds the stream URL from the server, credentials and the episode's id
 * and extension, and launches ExoMoviesMobilePlayerActivity with that URL and a display name for a
 * result with request code 99.
 */
package com.renmedor.iboexplayer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.callbacks.AppConstants;

public final class TvSeriesM3uEpisodeClickListener implements AdapterView.OnItemClickListener {
    public TvSeriesM3uEpisodeClickListener(TvSeriesM3uDetailActivity.TvSeriesM3uDetailTarget tvSeriesM3uDetailTarget) {
        this.target = tvSeriesM3uDetailTarget;
    }

    public final TvSeriesM3uDetailActivity.TvSeriesM3uDetailTarget target;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            // A failure here is printed and does not stop the player from launching.
            TvSeriesM3uDetailActivity.onEpisodeSelected(this.target.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String baseUrl = AppConstants.serverUrl;
        String username = this.target.activity.username;
        // Position i indexes the activity's episodes list, which must be in the adapter's order;
        // an out-of-range position throws here, outside the try.
        String episodeId = this.target.activity.episodes.get(i).id;
        String extension = this.target.activity.episodes.get(i).containerExtension;
        this.target.activity.episodeTitle = this.target.activity.episodes.get(i).title;
        // Parts are joined with no separator: series "Show", season 2 and title "Pilot" give
        // "Show2Pilot".
        String episodeName = this.target.activity.seriesName + this.target.activity.seasonNumber + this.target.activity.episodeTitle;
        Log.d("MoviesVivaDramaDetailAc", "onItemClick: " + episodeName);
        this.target.activity.getSharedPreferences("playerPreferences", Context.MODE_PRIVATE).getString("appplayer", "vodexoplayer");
        Intent intent = new Intent(this.target.activity, ExoMoviesMobilePlayerActivity.class);
        // Base B, user u, password p, id 7 and extension mkv give B/series/u/p/7.mkv.
        intent.putExtra("url", baseUrl + "/series/" + username + "/" + this.target.activity.password + "/" + episodeId + "." + extension);
        intent.putExtra("name", episodeName);
        this.target.activity.startActivityForResult(intent, 99);
    }
}
