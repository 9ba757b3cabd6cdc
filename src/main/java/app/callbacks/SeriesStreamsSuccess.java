/*
 * Turns a get_series answer into SeriesItem entries, updates the Series tile and opens the series
 * screen only when at least one series was filed. onResponse drives the UI, and the static read
 * does the parsing, so it can run without a listener. Both rely on the static
 * AppData.seriesCategories as the filter and fill the static SeriesCategory.all.
 */
package app.callbacks;

import com.android.volley.Response;

import com.renmedor.iboexplayer.HomeActivity;
import com.renmedor.iboexplayer.R;

import models.SeriesCategory;
import models.SeriesItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The panel's series (get_series): those of the visible categories (AppData.seriesCategories) go to
 * SeriesCategory.all, the Series tile shows the category count, then Home opens its series
 * screen.
 */
public final class SeriesStreamsSuccess implements Response.Listener {
    public final HomeActivity activity;

    public SeriesStreamsSuccess(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        // Both the normal path and the catch call hideLoadingViews, so the loading views are
        // hidden whatever the answer was. A non-String answer or a body that is not a JSON array
        // ends up in the catch.
        try {
            read((String) o);
            // The tile counts visible categories, not series: with 4 categories and 300 series it
            // shows 4 followed by categories_text.
            activity.seriesTvCount.setText(AppData.seriesCategories.size() + activity.getResources().getString(R.string.categories_text));
            activity.hideLoadingViews();
            if (!SeriesCategory.all.isEmpty()) {
                activity.openSeriesSection();
            }
        } catch (Exception e) {
            activity.hideLoadingViews();
            e.printStackTrace();
        }
    }

    /**
     * Files the answer's series of the visible categories (AppData.seriesCategories) in
     * SeriesCategory.all.
     */
    public static void read(String answer) throws JSONException {
        JSONArray jsonArray = new JSONArray(answer);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            SeriesItem series = new SeriesItem();
            series.number = json.optString("num");
            series.name = json.optString("name");
            series.id = json.optString("series_id");
            series.logo = json.optString("cover");
            series.plot = json.optString("plot");
            series.genre = json.optString("genre");
            series.rating = json.optString("rating");
            series.releaseDate = json.optString("releaseDate");
            series.categoryId = json.optString("category_id");
            series.added = json.optString("last_modified");
            // read only appends to SeriesCategory.all and never clears it. A series is added once
            // for each visible category whose id equals its category_id: with categories 5 and 7,
            // a series in 7 is added once and a series in 9 is dropped.
            for (SeriesCategory category : AppData.seriesCategories) {
                if (category.categoryId.equals(series.categoryId)) {
                    SeriesCategory.all.add(series);
                }
            }
        }
    }
}
