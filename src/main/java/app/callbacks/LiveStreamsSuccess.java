/*
 * Volley success callback that rebuilds the live lists from a get_live_streams answer. The answer
 * is a JSON array string. Categories are laid out first, then each stream is read, then
 * CategoryItem.all mirrors the visible categories before the section opens.
 */
package app.callbacks;

import com.android.volley.Response;

import com.renmedor.iboexplayer.HomeActivity;

import models.CategoryItem;
import models.ChannelItem;
import models.LiveCategory;

import org.json.JSONArray;

/**
 * The panel's live streams (get_live_streams) filed under the visible live categories
 * (AppData.liveCategories) in LiveCategory.all; then the live section that was asked for opens.
 */
public final class LiveStreamsSuccess implements Response.Listener {
    public final HomeActivity activity;
    public final String section;

    public LiveStreamsSuccess(HomeActivity activity, String section) {
        this.activity = activity;
        this.section = section;
    }

    @Override
    public final void onResponse(Object o) {
        try {
            JSONArray jsonArray = new JSONArray((String) o);
            // Cleared so a second load does not stack categories on top of the first.
            LiveCategory.all.clear();
            new LiveCategory("Favourite", "Favourite", "0", 1);
            new LiveCategory("History", "History", "0", 2);
            for (CategoryItem item : AppData.liveCategories) {
                // Positions follow the list size: with Favourite and History holding 1 and 2, the
                // first visible category gets 3 and the next gets 4.
                new LiveCategory(item.categoryName, item.categoryId, item.parentId, LiveCategory.all.size() + 1);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                // Channels are numbered from 1 in the answer's order.
                ChannelItem.fromJson(jsonArray.getJSONObject(i), i + 1);
            }
            CategoryItem.all.clear();
            // Replaced only after every stream parsed, so a failed answer leaves CategoryItem.all
            // as it was.
            CategoryItem.all.addAll(AppData.liveCategories);
            activity.hideLoadingViews();
            activity.openLiveSection(section);
        } catch (Exception e) {
            // On failure the loading views still hide, but no section opens.
            activity.hideLoadingViews();
            e.printStackTrace();
        }
    }
}
