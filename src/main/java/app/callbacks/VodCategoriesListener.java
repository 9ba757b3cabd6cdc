package app.callbacks;

import com.android.volley.Response;

import com.renmedor.iboexplayer.HideMobileCatActivity;

import org.json.JSONArray;

/**
 * Second step of HideMobileCat's chain: fills the VOD category names from the answer (kept for
 * the ids), then fetches the series categories.
 */
public final class VodCategoriesListener implements Response.Listener {
    public final HideMobileCatActivity activity;

    public VodCategoriesListener(HideMobileCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        try {
            this.activity.vodCategories.clear();
            JSONArray categories = new JSONArray((String) o);
            // Stored before names are read, as in the series step.
            this.activity.answers.put("vod", categories);
            for (int i = 0; i < categories.length(); i++) {
                this.activity.vodCategories.add(categories.getJSONObject(i).getString("category_name"));
            }
            // The series categories are fetched only after every VOD element parsed. A failure
            // here stops the chain, and no rebind happens.
            HideMobileCatActivity.fetchSeriesCategories(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
