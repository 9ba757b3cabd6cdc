/*
 * Turns a get_vod_streams answer into MovieItem entries with playable URLs. It then opens the
 * movie screen only when VodCategory.all holds something. The static read does the parsing and
 * uses AppData.movieCategories as the filter. Unlike the series path, no tile count is updated
 * here.
 */
package app.callbacks;

import com.android.volley.Response;

import com.renmedor.iboexplayer.HomeActivity;

import models.MovieItem;
import models.VodCategory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The panel's movies (get_vod_streams): those of the visible categories (AppData.movieCategories) go to
 * VodCategory.all, then Home opens its movie screen.
 */
public final class VodStreamsSuccess implements Response.Listener {
    public final HomeActivity activity;

    public VodStreamsSuccess(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object o) {
        try {
            // hideLoadingViews runs on both paths, so a bad answer still clears the loading views.
            read((String) o);
            activity.hideLoadingViews();
            if (!VodCategory.all.isEmpty()) {
                activity.openMoviesSection();
            }
        } catch (Exception e) {
            activity.hideLoadingViews();
            e.printStackTrace();
        }
    }

    /**
     * Files the answer's movies of the visible categories (AppData.movieCategories) in VodCategory.all.
     */
    public static void read(String answer) throws JSONException {
        JSONArray jsonArray = new JSONArray(answer);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            MovieItem movie = new MovieItem();
            movie.number = json.optString("num");
            movie.name = json.optString("name");
            // title starts as a copy of name.
            movie.title = movie.name;
            movie.id = json.optString("stream_id");
            movie.logo = json.optString("stream_icon");
            movie.categoryId = json.optString("category_id");
            movie.rating = json.optString("rating");
            movie.added = json.optString("added");
            // Built from the current server URL and credentials. For example, stream_id 42 with
            // container_extension mkv gives serverUrl + "/movie/" + username + "/" + password +
            // "/42.mkv".
            movie.url = AppConstants.serverUrl + "/movie/" + AppConstants.username + "/" + AppConstants.password + "/"
                    + movie.id + "." + json.optString("container_extension");
            // This only appends and never clears VodCategory.all. A movie is added once for each
            // visible category whose id matches its category_id, and movies in other categories
            // are dropped.
            for (VodCategory category : AppData.movieCategories) {
                if (category.categoryId.equals(movie.categoryId)) {
                    VodCategory.all.add(movie);
                }
            }
        }
    }
}
