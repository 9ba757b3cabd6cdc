package models;

import org.json.JSONObject;

import java.util.Vector;

/**
 * A live category of an Xtream panel (get_live_categories). all holds the categories whose
 * channels have been loaded.
 */
public final class CategoryItem {
    public static Vector<CategoryItem> all = new Vector<>();

    public String categoryId;
    public String categoryName;
    public String parentId;

    /**
     * A missing category_id or category_name reads as an empty string. A missing parent_id reads
     * as "0".
     */
    public static CategoryItem fromJson(JSONObject json) {
        CategoryItem item = new CategoryItem();
        item.categoryId = json.optString("category_id");
        item.categoryName = json.optString("category_name");
        item.parentId = json.optString("parent_id", "0");
        return item;
    }
}
