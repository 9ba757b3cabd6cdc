package app.callbacks;

import com.android.volley.Response;

import android.util.Log;

import com.renmedor.iboexplayer.HideMobileCatActivity;

import org.json.JSONArray;

/**
 * Parses a JSON array of series categories for the hide-category screen. The raw array is stored
 * in answers under series, and each category_name is added to seriesCategories. bindCategoryLists
 * then shows the lists.
 */
public final class SeriesCategoriesListener implements Response.Listener {
    public final HideMobileCatActivity activity;

    public SeriesCategoriesListener(HideMobileCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        String response = (String) o;
        try {
            // The list is cleared before parsing, so malformed JSON leaves it empty. Binding is
            // skipped in that case, because the exception is only printed.
            this.activity.seriesCategories.clear();
            JSONArray jsonArray = new JSONArray(response);
            this.activity.answers.put("series", jsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                this.activity.seriesCategories.add(jsonArray.getJSONObject(i).getString("category_name"));
            }
            // These three lines log the live, VOD and series category counts.
            Log.d("HideMobileCatActivity", "onCreate: " + this.activity.liveCategories.size());
            Log.d("HideMobileCatActivity", "onCreate: " + this.activity.vodCategories.size());
            Log.d("HideMobileCatActivity", "onCreate: " + this.activity.seriesCategories.size());
            HideMobileCatActivity.bindCategoryLists(this.activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
