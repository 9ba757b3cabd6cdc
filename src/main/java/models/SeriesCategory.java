package models;

import org.json.JSONObject;

import java.util.Vector;

/**
 * A series category of an Xtream panel (get_series_categories). all holds the series of the
 * loaded categories.
 */
public final class SeriesCategory {
    public static Vector<SeriesItem> all = new Vector<>();

    public String categoryId;
    public String categoryName;

    /**
     * Missing fields read as empty strings. The category itself is never added to all, which holds
     * series.
     */
    public static SeriesCategory fromJson(JSONObject json) {
        SeriesCategory item = new SeriesCategory();
        item.categoryId = json.optString("category_id");
        item.categoryName = json.optString("category_name");
        return item;
    }
}
