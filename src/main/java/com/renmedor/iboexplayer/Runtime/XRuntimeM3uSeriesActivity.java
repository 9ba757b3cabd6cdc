package com.renmedor.iboexplayer.Runtime;

import com.renmedor.iboexplayer.TvSeriesOneActivity;

import java.util.Vector;

import org.json.JSONObject;

import app.callbacks.AppConstants;
import app.callbacks.AppData;
import app.callbacks.PrintStackErrorListener;
import app.callbacks.SeriesStreamsSuccess;
import models.SeriesCategory;

/**
 * The series screen that loads at run time: for a panel playlist it asks the panel for the series
 * categories when it opens (the hidden ones left out, as Home's loading does) and for a
 * category's series when that category is chosen. An M3U playlist shows what its parser read.
 */
public class XRuntimeM3uSeriesActivity extends TvSeriesOneActivity {
    public boolean categoriesLoaded;
    public Vector<String> loadedCategoryIds = new Vector<>();
    /**
     * The latest position chosen; the answer re-shows this one, not necessarily the one it was
     * asked for.
     */
    public int chosenPosition;

    @Override
    public void showCategories() {
        // No username and no password means an M3U playlist, which shows the parser's groups;
        // otherwise the panel is asked once.
        if (categoriesLoaded || (AppConstants.username == null && AppConstants.password == null)) {
            super.showCategories();
            return;
        }
        // A failed request passes null, which shows no panel categories and still marks them
        // loaded.
        XRuntimeM3uMoviesActivity.askPanel(this, AppConstants.seriesApiPath, "get_series_categories",
                response -> showPanelCategories((String) response), error -> showPanelCategories(null));
    }

    /**
     * The panel's answer (null when it failed) replaces the loaded series categories and series.
     */
    public void showPanelCategories(String answer) {
        AppData.seriesCategories.clear();
        SeriesCategory.all.clear();
        for (JSONObject json : XRuntimeM3uMoviesActivity.visibleCategories(this, "seriesptable", answer)) {
            AppData.seriesCategories.add(SeriesCategory.fromJson(json));
        }
        // Set before showCategories so that call takes the base listing instead of asking again.
        categoriesLoaded = true;
        showCategories();
    }

    /**
     * A panel category is asked for once; when its series come, the chosen category is shown anew.
     */
    @Override
    public void showCategory(int position) {
        chosenPosition = position;
        super.showCategory(position);
        String id = categoryIds.get(position);
        // Positions 0 and 1 are Favourites and History, whose ids are empty and not panel
        // categories.
        if (!categoriesLoaded || position < 2 || loadedCategoryIds.contains(id)) {
            return;
        }
        // Marked before the answer, so the same category is never asked twice, even after a
        // failure.
        loadedCategoryIds.add(id);
        XRuntimeM3uMoviesActivity.askPanel(this, AppConstants.seriesApiPath, "get_series&category_id=" + id, response -> {
            try {
                SeriesStreamsSuccess.read((String) response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Calls the base method directly so this override does not ask the panel again.
            super.showCategory(chosenPosition);
        }, new PrintStackErrorListener());
    }
}
