package com.renmedor.iboexplayer.Runtime;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renmedor.iboexplayer.HomeActivity;
import com.renmedor.iboexplayer.PremiumMovies.XPremiumM3uMoviesActivity;

import java.net.URLEncoder;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callbacks.AppConstants;
import app.callbacks.AppData;
import app.callbacks.PrintStackErrorListener;
import app.callbacks.VodStreamsSuccess;
import appdata.CategoryItem;
import db.HiddenCategoryDb;
import models.VodCategory;

/**
 * The movie screen that loads at run time: for a panel playlist it asks the panel for the movie
 * categories when it opens (the hidden ones left out, as Home's loading does) and for a
 * category's movies when that category is chosen (All lists those asked for so far). An M3U
 * playlist shows what its parser read.
 */
public class XRuntimeM3uMoviesActivity extends XPremiumM3uMoviesActivity {
    /**
     * Set once the panel has answered or failed. After that showCategories takes the base listing,
     * and category loads may ask the panel.
     */
    public boolean categoriesLoaded;
    public Vector<String> loadedCategoryIds = new Vector<>();

    @Override
    public void showCategories() {
        // An M3U playlist has neither username nor password, so it goes straight to the base
        // listing. So does a second call after the panel's answer.
        if (categoriesLoaded || (AppConstants.username == null && AppConstants.password == null)) {
            super.showCategories();
            return;
        }
        // A failed request passes null, which lists no panel categories but still marks them
        // loaded, so the panel is not asked again.
        askPanel(this, AppConstants.playerApiPath, "get_vod_categories",
                response -> showPanelCategories((String) response), error -> showPanelCategories(null));
    }

    /**
     * The panel's answer (null when it failed) replaces the loaded movie categories and movies.
     */
    public void showPanelCategories(String answer) {
        // Both are cleared so the answer replaces what earlier loading left instead of adding to
        // it.
        AppData.movieCategories.clear();
        VodCategory.all.clear();
        for (JSONObject json : visibleCategories(this, "movieptable", answer)) {
            AppData.movieCategories.add(VodCategory.fromJson(json));
        }
        // Set before calling showCategories, so that call takes the base listing and does not ask
        // the panel again.
        categoriesLoaded = true;
        showCategories();
    }

    /**
     * A panel category is asked for once; when its movies come, the shown category is filled anew.
     */
    @Override
    public void loadCategory(CategoryItem category, int position, int page) {
        // The category shows at once with what is already loaded; the panel's movies fill it when
        // they come.
        super.loadCategory(category, position, page);
        String id = category.categoryId;
        // "*" (All) and "history" are not panel categories and are never asked for.
        if (!categoriesLoaded || id.equals("*") || id.equals("history") || loadedCategoryIds.contains(id)) {
            return;
        }
        // Marked before the answer comes, so choosing it again meanwhile does not ask twice; a
        // failed request is not retried.
        loadedCategoryIds.add(id);
        askPanel(this, AppConstants.playerApiPath, "get_vod_streams&category_id=" + id, response -> {
            try {
                VodStreamsSuccess.read((String) response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Refreshes the category shown when the answer arrives, which may differ from the one
            // asked for if the user moved on.
            super.loadCategory(categoryAdapter.category, position, page);
            categoryAdapter.notifyDataSetChanged();
        }, new PrintStackErrorListener());
    }

    /**
     * The categories of the panel's answer that the hide-categories screen did not hide in table.
     */
    public static Vector<JSONObject> visibleCategories(Context context, String table, String answer) {
        // A null or malformed answer makes JSONArray throw, which leaves this empty, or holding
        // the entries read before the failure.
        Vector<JSONObject> visible = new Vector<>();
        try {
            Vector<String> hidden = new HiddenCategoryDb(context).getHiddenNames(table);
            JSONArray jsonArray = new JSONArray(answer);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Hidden names carry the playlist key in front of the id: key "k" and id "12" look
                // up "k12". A missing id reads as "".
                if (!hidden.contains(AppConstants.playlistKey + jsonArray.getJSONObject(i).optString("category_id"))) {
                    visible.add(jsonArray.getJSONObject(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return visible;
    }

    /**
     * Asks the active playlist's panel for one action (with its query fields); the answer is
     * repaired under the UTF-8 repair setting, as Home's loaders do.
     */
    public static void askPanel(Context context, String path, String action, Response.Listener listener, Response.ErrorListener errorListener) {
        try {
            // Only username and password are encoded; action is appended as given, since it
            // carries its own "&category_id=" field.
            String url = AppConstants.serverUrl + path + "?username=" + URLEncoder.encode(AppConstants.username, "UTF-8")
                    + "&password=" + URLEncoder.encode(AppConstants.password, "UTF-8") + "&action=" + action;
            // Read when asking; only "yes" repairs the answer.
            boolean repair = context.getSharedPreferences("backgroundPref", Context.MODE_PRIVATE).getString("utf_8_encoding_111", "no").equals("yes");
            Volley.newRequestQueue(context).add(new StringRequest(url,
                    response -> listener.onResponse(repair ? HomeActivity.fixEncoding(null, response) : response), errorListener));
        } catch (Exception e) {
            // A failure here is only logged, and neither listener is called.
            e.printStackTrace();
        }
    }
}
