/*
 * Shows the selected series over the host's background with its title, last watched line and
 * favourite button. It fills a season list and an episode list once SeriesCache.load reports the
 * series info. Choosing a season copies that season's episodes into the shared episodes vector
 * that the episode adapter wraps. Choosing an episode records history and last watched, refreshes
 * the line and starts the player with the episode url. seasonNumber holds the season last shown,
 * and play uses it for the record and the player title.
 */
package u2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renmedor.iboexplayer.ExoMoviesMobilePlayerActivity;
import com.renmedor.iboexplayer.R;
import com.renmedor.iboexplayer.TvSeriesM3uDetailActivity;

import java.util.Vector;

import app.callbacks.AppConstants;
import app.callbacks.SelectedContentHolder;
import appdata.SeriesCache;
import models.EpisodeItem;
import models.SeriesItem;

/**
 * The details of the chosen series over the host's background: seasons and episodes from the
 * panel, the last episode watched and the favourite button. An episode chosen goes into the
 * watch history and the last watched, then plays.
 */
public class PM3uSeriesDetailFragment extends Fragment {
    public final DetailActivityHost host;
    public SeriesItem seriesItem;
    public int seasonNumber;
    /**
     * Backs the season adapter, filled from the keys of SeriesCache.seasons in the order the map
     * gives them.
     */
    public Vector<Integer> seasonNumbers = new Vector<>();
    /**
     * The episode adapter wraps this same vector, so it is cleared and refilled in place, never
     * replaced, and notifyDataSetChanged must follow each change.
     */
    public Vector<EpisodeItem> episodes = new Vector<>();
    public TextView lastWatchedText;

    public PM3uSeriesDetailFragment(DetailActivityHost host) {
        this.host = host;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_series_detail, container, false);
        seriesItem = SelectedContentHolder.selectedSeries;
        host.loadBackgroundImage(seriesItem.logo);
        ((TextView) view.findViewById(R.id.series_title)).setText(seriesItem.name);
        lastWatchedText = view.findViewById(R.id.series_last_watched);
        lastWatchedText.setText(TvSeriesM3uDetailActivity.lastWatched(getActivity(), seriesItem.name));
        TvSeriesM3uDetailActivity.showFavourite(getActivity(), seriesItem, view.findViewById(R.id.series_favourite));
        // Both adapters start empty and fill only when the load callback below runs.
        ArrayAdapter<Integer> seasonAdapter = new ArrayAdapter<>(getActivity(), R.layout.series_season_row, seasonNumbers);
        ArrayAdapter<EpisodeItem> episodeAdapter = TvSeriesM3uDetailActivity.episodeAdapter(getActivity(), episodes);
        ListView seasonsView = view.findViewById(R.id.season_list);
        ListView episodesView = view.findViewById(R.id.episode_list);
        seasonsView.setAdapter(seasonAdapter);
        episodesView.setAdapter(episodeAdapter);
        seasonsView.setOnItemClickListener((parent, row, position, id) -> {
            showSeason(seasonNumbers.get(position));
            episodeAdapter.notifyDataSetChanged();
        });
        episodesView.setOnItemClickListener((parent, row, position, id) -> play(episodes.get(position)));
        // The callback refills the season list and opens the first season, so episodes show
        // without a click. With no seasons, both lists stay empty.
        SeriesCache.load(getActivity(), seriesItem.id, () -> {
            seasonNumbers.clear();
            seasonNumbers.addAll(SeriesCache.seasons.keySet());
            seasonAdapter.notifyDataSetChanged();
            if (!seasonNumbers.isEmpty()) {
                showSeason(seasonNumbers.get(0));
            }
            episodeAdapter.notifyDataSetChanged();
        });
        return view;
    }

    /**
     * season must be a key of SeriesCache.seasons. Callers only pass values from seasonNumbers,
     * which come from those keys.
     */
    public void showSeason(int season) {
        seasonNumber = season;
        episodes.clear();
        episodes.addAll(SeriesCache.seasons.get(season).episodes);
    }

    public void play(EpisodeItem episode) {
        TvSeriesM3uDetailActivity.addHistory(getActivity(), seriesItem);
        TvSeriesM3uDetailActivity.saveLastWatched(getActivity(), seriesItem.name, seasonNumber, episode.title);
        // The line is read again after saving so it shows the episode just chosen.
        lastWatchedText.setText(TvSeriesM3uDetailActivity.lastWatched(getActivity(), seriesItem.name));
        Intent intent = new Intent(getActivity(), ExoMoviesMobilePlayerActivity.class);
        // The url joins the server, username, password, episode id and container extension, so id
        // 42 with extension mkv ends in "/42.mkv".
        intent.putExtra("url", AppConstants.serverUrl + "/series/" + AppConstants.username + "/" + AppConstants.password + "/" + episode.id + "." + episode.containerExtension);
        // The player title runs the series name, season number and episode title together with no
        // separators, so "Show", 2 and "Pilot" give "Show2Pilot".
        intent.putExtra("name", seriesItem.name + seasonNumber + episode.title);
        getActivity().startActivityForResult(intent, 99);
    }
}
