package app.callbacks;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renmedor.iboexplayer.R;
import com.renmedor.iboexplayer.TvSeriesOneActivity;

import java.util.Iterator;

import data.SeriesStore;
import models.SeriesItem;
import util.CommonUtils;

/**
 * Search button handler for the TV series screen. It dismisses the search dialog and rebuilds the
 * activity's seriesList from every SeriesStore entry whose name contains the typed text, ignoring
 * case. It then refreshes the adapter and the position counter.
 */
public final class SearchClickListener implements View.OnClickListener {
    public final TvSeriesOneActivity activity;
    public final EditText searchText;
    public final Dialog dialog;

    public SearchClickListener(TvSeriesOneActivity activity, EditText searchText, Dialog dialog) {
        this.activity = activity;
        this.searchText = searchText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // An empty box only shows a toast, and the dialog stays open for another try.
        if (searchText != null && CommonUtils.isEmpty(searchText)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.no_text_found_to_search), Toast.LENGTH_SHORT).show();
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            String query = searchText.getText().toString();
            // A zero-length query leaves the current list as it was after the dialog closes.
            if (query.length() != 0) {
                // Clearing first means a query with no matches shows an empty list, with a total
                // of 0.
                activity.seriesList.clear();
                // keep only the series whose name contains the query, ignoring case
                Iterator iterator = SeriesStore.getAll().iterator();
                while (iterator.hasNext()) {
                    SeriesItem series = (SeriesItem) iterator.next();
                    // Both sides are lower-cased, so the query lost matches The Lost Room.
                    if (series.name.toLowerCase().contains(query.toLowerCase())) {
                        activity.seriesList.add(series);
                    }
                }
                activity.seriesAdapter.notifyDataSetChanged();
                try {
                    // currentIndex resets to 1 and totalItems takes the match count, and both go
                    // to updateCounter. With three matches that call is updateCounter(1, 3).
                    activity.currentIndex = 1;
                    int total = activity.totalItems = activity.seriesList.size();
                    activity.updateCounter(activity.currentIndex, total);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
