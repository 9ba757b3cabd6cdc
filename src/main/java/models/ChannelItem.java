package models;

import org.json.JSONObject;

import app.callbacks.AppConstants;

/**
 * A live channel: an Xtream live stream (get_live_streams) or an M3U entry. url is what the
 * player plays.
 */
public final class ChannelItem {
    public int position;
    public String number;
    public String name;
    public String streamId;
    public String logo;
    public String epgChannelId;
    public String categoryId;
    public String added;
    public int tvArchive;
    public String url;

    /** Reads an Xtream live stream and files it under its category in LiveCategory.all. */
    public static ChannelItem fromJson(JSONObject json, int position) {
        ChannelItem item = new ChannelItem();
        item.position = position;
        item.number = json.optString("num");
        item.name = json.optString("name");
        item.streamId = json.optString("stream_id");
        item.logo = json.optString("stream_icon");
        item.epgChannelId = json.optString("epg_channel_id");
        item.categoryId = json.optString("category_id");
        item.added = json.optString("added");
        // A missing tv_archive reads as 0.
        item.tvArchive = json.optInt("tv_archive");
        // Built from the current AppConstants credentials, so these must be set for this playlist
        // before parsing. A null username or password appears as "null" in the path.
        item.url = AppConstants.serverUrl + "/live/" + AppConstants.username + "/" + AppConstants.password + "/" + item.streamId + ".ts";
        // The category must already be in LiveCategory.all. A stream with an unknown category_id
        // is still returned but filed nowhere.
        LiveCategory category = LiveCategory.find(item.categoryId);
        if (category != null) {
            category.channels.add(item);
            category.channelNames.add(item.name);
        }
        return item;
    }
}
