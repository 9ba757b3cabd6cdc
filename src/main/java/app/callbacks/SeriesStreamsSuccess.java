package app.callbacks;

import com.android.volley.Response;

import com.renmedor.iboexplayer.HomeActivity;
import com.renmedor.iboexplayer.R;

import models.SeriesItem;
import models.SeriesStreamItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The panel's series (get_series): those of the visible categories (AppData.seriesItems) go to
 * SeriesStreamItem.all, the Series tile shows the category count, then Home opens its series
 * screen.
 */
public final class SeriesStreamsSuccess implements Response.Listener {
    public final HomeActivity activity;

    public SeriesStreamsSuccess(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        try {
            read((String) o);
            activity.seriesTvCount.setText(AppData.seriesItems.size() + activity.getResources().getString(R.string.categories_text));
            activity.hideLoadingViews();
            if (!SeriesStreamItem.all.isEmpty()) {
                activity.openSeriesSection();
            }
        } catch (Exception e) {
            activity.hideLoadingViews();
            e.printStackTrace();
        }
    }

    /**
     * Files the answer's series of the visible categories (AppData.seriesItems) in
     * SeriesStreamItem.all.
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
            for (SeriesStreamItem category : AppData.seriesItems) {
                if (category.categoryId.equals(series.categoryId)) {
                    SeriesStreamItem.all.add(series);
                }
            }
        }
    }
}
