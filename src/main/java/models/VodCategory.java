package models;

import org.json.JSONObject;

import java.util.Vector;

/**
 * A movie category of an Xtream panel (get_vod_categories). all holds the movies of the loaded
 * categories.
 */
public final class VodCategory {
    public static Vector<MovieItem> all = new Vector<>();

    public String categoryId;
    public String categoryName;

    /**
     * Missing fields read as empty strings. The category itself is never added to all, which holds
     * movies.
     */
    public static VodCategory fromJson(JSONObject json) {
        VodCategory item = new VodCategory();
        item.categoryId = json.optString("category_id");
        item.categoryName = json.optString("category_name");
        return item;
    }
}
