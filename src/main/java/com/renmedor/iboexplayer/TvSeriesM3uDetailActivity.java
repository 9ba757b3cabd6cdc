/*
 * Shows the series that SelectedContentHolder holds when the screen starts: its title, last
 * watched episode and favourite button at once, then its seasons and episodes when
 * SeriesCache.load calls back. Click handling lives in separate listener classes, which reach this
 * screen through a small target wrapper built in setListeners, a method the phone subclass
 * overrides. The static helpers keep the watch history, the favourites and the last watched
 * episode. History and favourites are kept in tables named by TvSeriesOneActivity.listTitle(), and
 * the last watched episode is keyed by the series name.
 */
package com.renmedor.iboexplayer;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Vector;

import app.callbacks.AppConstants;
import app.callbacks.SelectedContentHolder;
import app.database.FavoriteSeriesHelper;
import app.database.SeriesEpisodeStore;
import app.database.SeriesHistoryHelper;
import appdata.SeriesCache;
import models.EpisodeItem;
import models.SeriesItem;

/**
 * The details of the chosen series on TV and tablet: seasons and episodes from the panel, the last
 * episode watched, and the favourite button. Choosing an episode plays it.
 */
public class TvSeriesM3uDetailActivity extends AppCompatActivity {
    /**
     * Hands the activity to the season and episode listener classes. The phone subclass uses its
     * own wrapper type for its own listeners.
     */
    public static final class TvSeriesM3uDetailTarget {
        public final TvSeriesM3uDetailActivity activity;

        public TvSeriesM3uDetailTarget(TvSeriesM3uDetailActivity activity) {
            this.activity = activity;
        }
    }

    public SeriesItem series;
    /**
     * onActivityResult saves seasonNumber and episodeTitle as the last watched episode when the
     * player returns.
     */
    public String username, password, seriesName, logo, year, seriesStreamId, episodeTitle;
    public int seasonNumber;
    public DisplayMetrics displayMetrics;
    public Vector<Integer> seasonNumbers = new Vector<>();
    public Vector<EpisodeItem> episodes = new Vector<>();
    public ArrayAdapter<Integer> seasonAdapter;
    public ArrayAdapter<EpisodeItem> episodeAdapter, tvEpisodeAdapter;
    public ListView seasonsView, episodesView;
    public TextView lastWatchedText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_detail);
        displayMetrics = getResources().getDisplayMetrics();
        // The series must be set before this screen starts, because its fields are read straight
        // away.
        series = SelectedContentHolder.selectedSeries;
        seriesName = series.name;
        logo = series.logo;
        year = series.releaseDate;
        seriesStreamId = series.id;
        username = AppConstants.username;
        password = AppConstants.password;
        ((TextView) findViewById(R.id.series_title)).setText(seriesName);
        lastWatchedText = findViewById(R.id.series_last_watched);
        // Empty text when no episode has been stored for this series name.
        lastWatchedText.setText(lastWatched(this, seriesName));
        showFavourite(this, series, findViewById(R.id.series_favourite));
        seasonsView = findViewById(R.id.season_list);
        episodesView = findViewById(R.id.episode_list);
        // The adapters wrap the vectors themselves, so refreshing means changing the vectors and
        // calling notifyDataSetChanged, as the load callback does.
        seasonAdapter = new ArrayAdapter<>(this, R.layout.series_season_row, seasonNumbers);
        seasonsView.setAdapter(seasonAdapter);
        // One row layout serves TV and phone.
        episodeAdapter = tvEpisodeAdapter = episodeAdapter(this, episodes);
        episodesView.setAdapter(episodeAdapter);
        setListeners();
        // The callback replaces both lists: it adds all season keys, then the episodes of the
        // first season.
        SeriesCache.load(this, seriesStreamId, () -> {
            seasonNumbers.clear();
            seasonNumbers.addAll(SeriesCache.seasons.keySet());
            seasonAdapter.notifyDataSetChanged();
            episodes.clear();
            // With no seasons, the episode list stays empty and seasonNumber keeps its previous
            // value.
            if (!seasonNumbers.isEmpty()) {
                seasonNumber = seasonNumbers.get(0);
                episodes.addAll(SeriesCache.seasons.get(seasonNumber).episodes);
            }
            episodeAdapter.notifyDataSetChanged();
        });
    }

    public void setListeners() {
        TvSeriesM3uDetailTarget target = new TvSeriesM3uDetailTarget(this);
        // Only the season listener gets the UiModeManager, to tell the kind of device.
        seasonsView.setOnItemClickListener(new TvSeriesM3uSeasonClickListener(target, (UiModeManager) getSystemService(UI_MODE_SERVICE)));
        episodesView.setOnItemClickListener(new TvSeriesM3uEpisodeClickListener(target));
    }

    /**
     * An episode chosen to watch puts its series in the watch history.
     */
    public static void onEpisodeSelected(TvSeriesM3uDetailActivity activity) {
        // History is kept per series, not per episode, so every episode of one series adds at most
        // one entry.
        addHistory(activity, activity.series);
    }

    /**
     * Back from the player: the episode just watched is kept as the series' last one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 99 saves, whatever resultCode is. The player has to be started with
        // that code for its episode to be kept.
        if (requestCode == 99) {
            saveLastWatched(this, seriesName, seasonNumber, episodeTitle);
            lastWatchedText.setText(lastWatched(this, seriesName));
        }
    }

    /**
     * Rows show each episode's title instead of its toString().
     */
    public static ArrayAdapter<EpisodeItem> episodeAdapter(Context context, Vector<EpisodeItem> episodes) {
        return new ArrayAdapter<EpisodeItem>(context, android.R.layout.simple_list_item_1, episodes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).title);
                return view;
            }
        };
    }

    public static void addHistory(Context context, SeriesItem series) {
        try {
            SeriesHistoryHelper history = new SeriesHistoryHelper(context);
            // A series is inserted only when its id is not already in the active playlist's
            // history table, so repeated views add no duplicate. Database errors are only printed.
            if (!history.containsSeries(series.id, TvSeriesOneActivity.listTitle())) {
                history.insertSeries(series, TvSeriesOneActivity.listTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The row is keyed by series name, so two series with the same name share one last watched
     * entry. The season is stored as text (3 becomes "3").
     */
    public static void saveLastWatched(Context context, String seriesName, int season, String episode) {
        SeriesEpisodeStore store = new SeriesEpisodeStore(context);
        if (store.containsSeries(seriesName)) {
            store.updateEpisode(seriesName, String.valueOf(season), episode);
        } else {
            store.insertEpisode(seriesName, String.valueOf(season), episode);
        }
    }

    public static String lastWatched(Context context, String seriesName) {
        SeriesEpisodeStore store = new SeriesEpisodeStore(context);
        if (!store.containsSeries(seriesName)) {
            return "";
        }
        // The label's text, then the season, then " - ", then the episode name, read from the row
        // written by saveLastWatched.
        return context.getString(R.string.series_last_watched) + store.getSeasonName(seriesName) + " - " + store.getEpisodeName(seriesName);
    }

    /**
     * The button adds the series to the favourites or removes it, and tells which it will do.
     */
    public static void showFavourite(Context context, SeriesItem series, Button button) {
        // One helper serves the label and the click lambda. Each click checks membership again,
        // toggles it, then calls this method again to relabel the button and set a fresh listener.
        FavoriteSeriesHelper favourites = new FavoriteSeriesHelper(context);
        button.setText(favourites.containsSeries(series.id, TvSeriesOneActivity.listTitle()) ? R.string.series_remove_favourite : R.string.series_add_favourite);
        button.setOnClickListener(v -> {
            if (favourites.containsSeries(series.id, TvSeriesOneActivity.listTitle())) {
                favourites.deleteSeries(series, TvSeriesOneActivity.listTitle());
            } else {
                favourites.insertSeries(series, TvSeriesOneActivity.listTitle());
            }
            showFavourite(context, series, button);
        });
    }
}
