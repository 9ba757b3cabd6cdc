/*
 * Parses the answer as a JSON array and shows its length plus categories_text on Home's Movies
 * tile. For example, 12 categories gives "12" followed by that text.
 */
package app.callbacks;

import com.android.volley.Response;

import com.renmedor.iboexplayer.HomeActivity;
import com.renmedor.iboexplayer.R;

import org.json.JSONArray;

/**
 * Shows the number of movie categories on Home's Movies tile.
 */
public final class VodCategoriesSuccess implements Response.Listener {
    public final HomeActivity activity;

    public VodCategoriesSuccess(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        try {
            JSONArray jsonArray = new JSONArray((String) o);
            activity.movieTvCount.setText(jsonArray.length() + activity.getResources().getString(R.string.categories_text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
