package models;

import org.json.JSONObject;

import java.util.Vector;

/**
 * A movie category of an Xtream panel (get_vod_categories). all holds the movies of the loaded
 * categories.
 */
public final class VodItem {
    public static Vector<MovieItem> all = new Vector<>();

    public String categoryId;
    public String categoryName;

    public static VodItem fromJson(JSONObject json) {
        VodItem item = new VodItem();
        item.categoryId = json.optString("category_id");
        item.categoryName = json.optString("category_name");
        return item;
    }
}
