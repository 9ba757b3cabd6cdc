/*
 * Shows the selected movie's title and rating and asks the host screen to draw the movie logo as
 * its background. The play button records the movie in a per-playlist watch history, then opens
 * the movie player with its url and name. The movie is read from SelectedContentHolder when the
 * view is created, so it must be set before this fragment is shown.
 */
package u2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renmedor.iboexplayer.ExoMoviesMobilePlayerActivity;
import com.renmedor.iboexplayer.R;

import app.callbacks.AppConstants;
import app.callbacks.SelectedContentHolder;
import app.database.MovieHistoryHelper;
import models.MovieItem;

/**
 * The details of the chosen movie (title, rating) over the host's background; play puts the
 * movie into the watch history and starts the player.
 */
public class PM3uMoviesDetailFragment extends Fragment {
    /**
     * The hosting screen, given at construction, that draws the background image.
     */
    public final DetailActivityHost host;
    public MovieItem movieItem;

    public PM3uMoviesDetailFragment(DetailActivityHost host) {
        this.host = host;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pm3u_movies_detail, container, false);
        movieItem = SelectedContentHolder.selectedMovie;
        ((TextView) view.findViewById(R.id.movie_title)).setText(movieItem.name);
        ((TextView) view.findViewById(R.id.movie_rating)).setText(movieItem.rating);
        host.loadBackgroundImage(movieItem.logo);
        view.findViewById(R.id.play_button).setOnClickListener(v -> play());
        return view;
    }

    public void play() {
        try {
            // A movie already in the history is not stored twice.
            MovieHistoryHelper historyHelper = new MovieHistoryHelper(getActivity());
            // The history table name is the playlist key with every non-word character removed, so
            // "my-list 1" becomes "mylist1".
            String table = AppConstants.playlistKey.replaceAll("\\W", "");
            if (!historyHelper.containsMovie(movieItem.id, table)) {
                historyHelper.insertMovie(movieItem, table);
            }
        } catch (Exception e) {
            // History errors are only printed, so the player below still starts.
            e.printStackTrace();
        }
        Intent intent = new Intent(getActivity(), ExoMoviesMobilePlayerActivity.class);
        intent.putExtra("url", movieItem.url);
        intent.putExtra("name", movieItem.name);
        // Started for a result with request code 99, the same code the series detail screen uses
        // for its player.
        getActivity().startActivityForResult(intent, 99);
    }
}
