/*
 * onCreate builds the list views, the series adapter over seriesList and the click handlers, then
 * calls showCategories, which fills two parallel vectors of category names and ids and shows one
 * category. showCategory fills seriesList for a position: position 0 reads the favourites table,
 * position 1 the history table (both named by listTitle), and any other position filters
 * SeriesStore.getAll by the category id. Every fill ends in applySort, which orders the list,
 * refreshes the adapter and resets the counter. The run-time subclass overrides showCategories and
 * showCategory.
 */
package com.renmedor.iboexplayer;

import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renmedor.iboexplayer.PremiumMovies.PM3uSeriesDetailActivity;
import com.renmedor.iboexplayer.PremiumMovies.XPremiumM3uSeriesActivity;

import java.util.Collections;
import java.util.Vector;

import app.callbacks.AppConstants;
import app.callbacks.AppData;
import app.callbacks.SearchClickListener;
import app.callbacks.SelectedContentHolder;
import app.callbacks.TvSeriesSortDefaultListener;
import app.callbacks.TvSeriesSortLatestListener;
import app.database.FavoriteSeriesHelper;
import app.database.SeriesHistoryHelper;
import data.SeriesStore;
import models.SeriesCategory;
import models.SeriesItem;

/**
 * The series screen: categories (Favourites, History, then the playlist's), the series of the
 * chosen one, search, sort and the item counter. Choosing a series opens its details.
 */
public class TvSeriesOneActivity extends AppCompatActivity {
    /**
     * Parallel vectors: the same index gives a category's name and id. The first two ids are ""
     * for Favourites and History, and for an M3U playlist the group names serve as ids too.
     */
    public Vector<String> categoryNames = new Vector<>();
    public Vector<String> categoryIds = new Vector<>();
    public Vector<SeriesItem> seriesList = new Vector<>();
    public ArrayAdapter<SeriesItem> seriesAdapter;
    public ListView categoryView, seriesView;
    public TextView counterText;
    /**
     * applySort sets currentIndex back to 1 after every fill.
     */
    public int currentIndex, totalItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        categoryView = findViewById(R.id.series_category_list);
        seriesView = findViewById(R.id.series_list);
        counterText = findViewById(R.id.series_counter);
        seriesAdapter = new ArrayAdapter<SeriesItem>(this, android.R.layout.simple_list_item_1, seriesList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).name);
                return view;
            }
        };
        seriesView.setAdapter(seriesAdapter);
        // A list position equals the index into categoryNames and categoryIds.
        categoryView.setOnItemClickListener((parent, view, position, id) -> showCategory(position));
        // The clicked position indexes seriesList, which the adapter displays directly.
        seriesView.setOnItemClickListener((parent, view, position, id) -> openSeries(seriesList.get(position)));
        findViewById(R.id.series_search_button).setOnClickListener(v -> showSearch());
        findViewById(R.id.series_sort_button).setOnClickListener(v -> showSort());
        showCategories();
    }

    /**
     * Lists Favourites, History and the playlist's categories, and shows the first of these.
     */
    public void showCategories() {
        // The vectors are appended to, not cleared, so they start empty and this runs once per
        // screen.
        categoryNames.add(getString(R.string.series_favourites));
        categoryNames.add(getString(R.string.series_history));
        categoryIds.add("");
        categoryIds.add("");
        // A username or a password marks a panel playlist. With neither, the M3U parser's group
        // names are used.
        if (AppConstants.username != null || AppConstants.password != null) {
            for (SeriesCategory category : AppData.seriesCategories) {
                categoryNames.add(category.categoryName);
                categoryIds.add(category.categoryId);
            }
        } else {
            categoryNames.addAll(AppData.seriesGroupNames);
            categoryIds.addAll(AppData.seriesGroupNames);
        }
        categoryView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categoryNames));
        // Example: with two playlist categories the size is 4, so position 2 (the first playlist
        // category) is shown. With none, Favourites at position 0 is shown.
        showCategory(categoryNames.size() > 2 ? 2 : 0);
    }

    public void showCategory(int position) {
        seriesList.clear();
        try {
            if (position == 0) {
                seriesList.addAll(new FavoriteSeriesHelper(this).getSeries(listTitle()));
            } else if (position == 1) {
                seriesList.addAll(new SeriesHistoryHelper(this).getSeries(listTitle()));
            } else {
                for (SeriesItem series : SeriesStore.getAll()) {
                    // A series joins the list when its categoryId equals the id at this position.
                    // For an M3U playlist that id is the group name.
                    if (categoryIds.get(position).equals(series.categoryId)) {
                        seriesList.add(series);
                    }
                }
            }
        } catch (Exception e) {
            // A failure is only printed, and whatever was added so far is still sorted and
            // counted.
            e.printStackTrace();
        }
        applySort(this);
    }

    /**
     * Latest puts the most recently added series first; default keeps the playlist's order, which
     * the next category choice brings back.
     */
    public static void applySort(TvSeriesOneActivity activity) {
        String sort = activity.getSharedPreferences("stb_series_sort_Pref", MODE_PRIVATE).getString("stb_series_sort_Pref_name", "stb_series_sort_default");
        if (sort.equals("stb_series_sort_latest")) {
            // Newest first: the comparator compares second with first, so added "200" comes before
            // "100". An unparsable value counts as 0 and sorts last, and Collections.sort is
            // stable, so ties keep the playlist order.
            Collections.sort(activity.seriesList, (first, second) -> Long.compare(addedTime(second), addedTime(first)));
        }
        activity.seriesAdapter.notifyDataSetChanged();
        activity.currentIndex = 1;
        activity.totalItems = activity.seriesList.size();
        // The counter always restarts at "1 / total", for example "1 / 0" for an empty category.
        activity.updateCounter(activity.currentIndex, activity.totalItems);
    }

    /**
     * The favourite and history tables of the active playlist; their names take only letters and
     * digits.
     */
    public static String listTitle() {
        // \W removes every character except letters, digits and underscore. For example, key
        // "a-b.1" gives "seriesab1".
        return "series" + AppConstants.playlistKey.replaceAll("\\W", "");
    }

    public static long addedTime(SeriesItem series) {
        try {
            // A null or non-numeric added value gives 0 instead of an exception.
            return Long.parseLong(series.added);
        } catch (Exception e) {
            return 0;
        }
    }

    public void updateCounter(int current, int total) {
        counterText.setText(current + " / " + total);
    }

    public void showSearch() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.series_search_dialog);
        EditText searchText = dialog.findViewById(R.id.series_search_text);
        // SearchClickListener gets this screen, the text field and the dialog.
        dialog.findViewById(R.id.series_search_go).setOnClickListener(new SearchClickListener(this, searchText, dialog));
        dialog.show();
    }

    public void showSort() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.series_sort_dialog);
        CheckBox byDefault = dialog.findViewById(R.id.series_sort_default);
        CheckBox latest = dialog.findViewById(R.id.series_sort_latest);
        // The sort listeners clear four boxes; this dialog has two, so each is given twice.
        byDefault.setOnClickListener(new TvSeriesSortDefaultListener(this, byDefault, latest, byDefault, latest));
        latest.setOnClickListener(new TvSeriesSortLatestListener(this, byDefault, latest, byDefault, latest));
        dialog.show();
    }

    /**
     * An M3U series entry plays its own URL and joins the history. For a panel's series the
     * premium screen opens the premium details; the others open the TV/tablet or the phone
     * details, by device as Home chooses its screens.
     */
    public void openSeries(SeriesItem series) {
        SelectedContentHolder.selectedSeries = series;
        // An M3U playlist has no details screen. The series is put in the history first, then
        // played from its own URL with the "url" and "name" extras.
        if (AppConstants.username == null && AppConstants.password == null) {
            TvSeriesM3uDetailActivity.addHistory(this, series);
            startActivity(new Intent(this, ExoMoviesMobilePlayerActivity.class).putExtra("url", series.url).putExtra("name", series.name));
            return;
        }
        Class<?> details;
        // This check comes before the device check, so the premium screen opens the premium
        // details on any device.
        if (this instanceof XPremiumM3uSeriesActivity) {
            details = PM3uSeriesDetailActivity.class;
        } else if (HomeActivity.isTvDevice((UiModeManager) getSystemService(UI_MODE_SERVICE), getResources().getDisplayMetrics().densityDpi)
                || getResources().getBoolean(R.bool.isTablet)) {
            details = TvSeriesM3uDetailActivity.class;
        } else {
            details = TvSeriesMobileDetailActivity.class;
        }
        // The details screens read SelectedContentHolder.selectedSeries, so it has to be set
        // before this call.
        startActivity(new Intent(this, details));
    }
}
