package com.renmedor.iboexplayer;

import android.os.Bundle;
import android.widget.CheckBox;

import java.util.Collections;

import app.callbacks.MoviesSortAscListener;
import app.callbacks.MoviesSortDescListener;
import app.callbacks.MoviesSortLatestListener;
import app.callbacks.ReverseNameComparator;
import appdata.CategoryItem;

/**
 * The movie screen with sorting: the choice (ascending, descending, latest) is kept in
 * "stb_sort_Pref" and applied to every category shown.
 */
public class MoviesOneActivity extends MoviesActivity {
    public CheckBox sortAscending, sortDescending, sortLatest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sortAscending = findViewById(R.id.sort_ascending);
        sortDescending = findViewById(R.id.sort_descending);
        sortLatest = findViewById(R.id.sort_latest);
        // Each listener is given the boxes it acts on when clicked.
        sortAscending.setOnClickListener(new MoviesSortAscListener(this, sortAscending, sortDescending, sortLatest, sortLatest));
        sortDescending.setOnClickListener(new MoviesSortDescListener(this, sortAscending, sortDescending, sortLatest, sortLatest));
        sortLatest.setOnClickListener(new MoviesSortLatestListener(this, sortAscending, sortDescending, sortLatest, sortLatest));
        // super.onCreate opened All before the boxes were found, so the sort was skipped then.
        // This applies it to that first list.
        applySort(this);
    }

    @Override
    public void loadCategory(CategoryItem category, int position, int page) {
        // Every opened category is sorted by the saved choice after it is filled.
        super.loadCategory(category, position, page);
        applySort(this);
    }

    /**
     * Orders the shown category by the saved choice and checks its box; "latest" puts the newest
     * added first; with no choice saved the playlist order stays.
     */
    public static void applySort(MoviesOneActivity activity) {
        // During the first load the boxes are not found yet; onCreate sorts once they are.
        if (activity.sortAscending == null || activity.categoryAdapter == null) return;
        String sort = activity.getSharedPreferences("stb_sort_Pref", MODE_PRIVATE).getString("stb_sort_Pref_name", "");
        CategoryItem category = activity.categoryAdapter.category;
        if (sort.equals("stb_sort_ascending")) {
            // Ascending is the reverse of ReverseNameComparator's order.
            Collections.sort(category.items, Collections.reverseOrder(new ReverseNameComparator()));
            activity.sortAscending.setChecked(true);
        } else if (sort.equals("stb_sort_descending")) {
            Collections.sort(category.items, new ReverseNameComparator());
            activity.sortDescending.setChecked(true);
        } else if (sort.equals("stb_sort_latest")) {
            // The added values compare as text, newest first. Values of different length compare
            // character by character, so "900" comes before "1000". A null added becomes "null".
            Collections.sort(category.items, (a, b) -> String.valueOf(b.added).compareTo(String.valueOf(a.added)));
            activity.sortLatest.setChecked(true);
        }
        activity.categoryAdapter.notifyDataSetChanged();
    }
}
