/*
 * Builds the movie screen's category list and shows the movies of whichever category is chosen.
 * showCategories adds All and History, then one entry per panel category when a username or
 * password is set, else one per M3U group, and picks the matching movie source. openCategory
 * either shows the PIN dialog for a locked entry or points the shared CategoryAdapter at the
 * category and calls loadCategory to fill its items. The categories vector must stay in the same
 * order as the rows of categoryNamesView, because clicks index it by row position.
 */
package com.renmedor.iboexplayer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renmedor.iboexplayer.PremiumMovies.PM3uMoviesDetailActivity;

import java.util.Vector;

import app.callbacks.AppConstants;
import app.callbacks.AppData;
import app.callbacks.FinishOnDismissListener;
import app.callbacks.SelectedContentHolder;
import app.database.MovieHistoryHelper;
import appdata.CategoryCache;
import appdata.CategoryItem;
import appdata.PinHolder;
import models.MovieItem;
import models.VodCategory;

/**
 * The movie screen: "All", "History" and the categories of the loaded playlist (Xtream panel or
 * M3U groups), and the movies of the chosen one in categoryListView. A locked category (adult)
 * asks for the parental PIN first; choosing a movie opens its detail screen.
 */
public class MoviesActivity extends AppCompatActivity {
    public ListView categoryNamesView;
    public ListView categoryListView;
    public CategoryAdapter categoryAdapter;
    /**
     * Index 0 is All and index 1 is History; after these come the playlist categories in the order
     * they were added.
     */
    public Vector<CategoryItem> categories = new Vector<>();
    /**
     * The movies that categories are filled from: VodCategory.all for a panel login, else
     * AppData.movieStreams. showCategories sets it before any category opens.
     */
    public Vector<MovieItem> source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies);
        categoryNamesView = findViewById(R.id.category_names);
        categoryListView = findViewById(R.id.movie_list);
        // The row position maps straight into categories because the names adapter is built from
        // that vector in the same order.
        categoryNamesView.setOnItemClickListener((parent, view, position, id) -> openCategory(categories.get(position)));
        // Rows map to the items of the category the adapter currently shows, since getView draws
        // from that same list.
        categoryListView.setOnItemClickListener((parent, view, position, id) -> openMovie(categoryAdapter.category.items.get(position)));
        showCategories();
    }

    /**
     * Lists All, History and the playlist's categories and opens All; a playlist without movie
     * categories says so and closes the screen.
     */
    public void showCategories() {
        addCategory("*", getString(R.string.all_movies));
        addCategory("history", getString(R.string.movie_history));
        // Either credential being non-null is enough to take the panel path.
        if (AppConstants.username != null || AppConstants.password != null) {
            source = VodCategory.all;
            for (VodCategory category : AppData.movieCategories) addCategory(category.categoryId, category.categoryName);
        } else {
            source = AppData.movieStreams;
            for (String group : AppData.movieGroupNames) addCategory(group, group);
        }
        // All gets the full source size as its count before its items are ever loaded.
        categories.get(0).totalCount = source.size();
        Vector<String> names = new Vector<>();
        for (CategoryItem category : categories) names.add(category.categoryName);
        categoryNamesView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Exactly two entries means only All and History exist. For example, a playlist with three
        // groups gives five entries and opens All instead.
        if (categories.size() == 2) {
            new AlertDialog.Builder(this).setMessage(R.string.no_movies_found)
                    .setOnDismissListener(new FinishOnDismissListener(this)).show();
        } else {
            openCategory(categories.get(0));
        }
    }

    public void addCategory(String categoryId, String categoryName) {
        CategoryItem category = new CategoryItem();
        category.categoryId = categoryId;
        category.categoryName = categoryName;
        // The test is a case-insensitive substring match. "Adult Movies" and "XXX Hits" are
        // locked, and so is "Adulthood", while "Drama" is not.
        category.isLocked = categoryName.toLowerCase().contains("adult") || categoryName.toLowerCase().contains("xxx");
        categories.add(category);
    }

    public void openCategory(CategoryItem category) {
        // A locked category is not loaded here. It goes to MoviesPinClickListener together with
        // the PIN field and the dialog.
        if (category.isLocked) {
            // The PIN is the parental password of the settings, read anew each time.
            PinHolder.pin = getSharedPreferences("Preferences", MODE_PRIVATE).getString("portalpass", "0000");
            // With no saved parental password, the expected PIN falls back to "0000".
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.movies_pin_dialog);
            EditText pinText = dialog.findViewById(R.id.pin_text);
            dialog.findViewById(R.id.pin_ok).setOnClickListener(new MoviesPinClickListener(this, pinText, category, dialog));
            dialog.show();
            return;
        }
        // One adapter is created on first use and then reused for every later category.
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(this);
        }
        // The category is assigned before loading so the adapter and the sorting subclass see the
        // category being filled.
        categoryAdapter.category = category;
        loadCategory(category, 0, 1);
        categoryAdapter.notifyDataSetChanged();
        categoryListView.setAdapter(categoryAdapter);
    }

    /**
     * Fills the category with its movies from the loaded playlist (the history from the
     * database) and shows the movie at position.
     */
    public void loadCategory(CategoryItem category, int position, int page) {
        try {
            // Clearing first keeps a reopened category from listing its movies twice.
            category.items.clear();
            if (category.categoryId.equals("history")) {
                category.items.addAll(new MovieHistoryHelper(this).getMovies(AppConstants.playlistKey.replaceAll("\\W", "")));
            } else if (category.categoryId.equals("*")) {
                // The shared CategoryCache is replaced with the whole source each time All is
                // loaded.
                CategoryCache.entries.clear();
                CategoryCache.entries.addAll(source);
                category.items.addAll(CategoryCache.entries);
                category.isCached = true;
            } else {
                // For M3U playlists the group name also serves as the id, so it is matched against
                // each movie's categoryId.
                for (MovieItem movieItem : source) {
                    if (category.categoryId.equals(movieItem.categoryId)) category.items.add(movieItem);
                }
            }
            category.totalCount = category.items.size();
            // This records the page argument, which is 1 when called from openCategory.
            category.loadedPages = page;
            categoryListView.setSelection(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openMovie(MovieItem movieItem) {
        // The movie is stored in the static holder before the detail screen starts, so that screen
        // has it to read.
        SelectedContentHolder.selectedMovie = movieItem;
        startActivity(new Intent(this, PM3uMoviesDetailActivity.class));
    }

    public class CategoryAdapter extends BaseAdapter {
        public final MoviesActivity activity;
        public CategoryItem category;

        public CategoryAdapter(MoviesActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // Until a category is assigned the list shows no rows.
            return category == null ? 0 : category.items.size();
        }

        @Override
        public Object getItem(int position) {
            return category.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is inflated only when no recycled one is passed in.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(category.items.get(position).name);
            return convertView;
        }
    }
}
