package models;

import org.json.JSONObject;

import java.util.Vector;

/**
 * A live category with its channels, in the order the live screens list them (Favourite and
 * History first). Each new category joins all, where ChannelItem.fromJson files its channels.
 */
public final class LiveCategory {
    public static Vector<LiveCategory> all = new Vector<>();

    public String categoryName;
    public String categoryId;
    public String parentId;
    public int position;
    public Vector<ChannelItem> channels = new Vector<>();
    public Vector<String> channelNames = new Vector<>();

    public LiveCategory(String categoryName, String categoryId, String parentId, int position) {
        this.categoryName = categoryName;
        this.categoryId = categoryId;
        this.parentId = parentId;
        this.position = position;
        // Every construction, fromJson included, adds to all. Clear all before loading another
        // playlist, or categories repeat.
        all.add(this);
    }

    public static LiveCategory fromJson(JSONObject json, int position) {
        return new LiveCategory(json.optString("category_name"), json.optString("category_id"),
                json.optString("parent_id", "0"), position);
    }

    /**
     * Linear search where the first match wins. A null argument finds nothing.
     */
    public static LiveCategory find(String categoryId) {
        for (LiveCategory category : all) {
            if (category.categoryId.equals(categoryId)) {
                return category;
            }
        }
        return null;
    }
}
