package models;

import org.json.JSONObject;

/**
 * One playlist of the device as the backend lists it. An Xtream playlist has a username and
 * password and its url is the panel; an M3U ("general") playlist's url is the M3U file itself.
 * playlistUrl is the M3U file to load in both cases.
 */
public final class Playlist {
    public String id;
    public String name;
    public String url;
    public String username;
    public String password;
    public String type;
    public String playlistUrl;

    public static Playlist fromJson(JSONObject json) {
        Playlist playlist = new Playlist();
        playlist.id = json.optString("id");
        playlist.name = json.optString("playlist_name");
        playlist.url = json.optString("url");
        playlist.type = json.optString("playlist_type", "general");
        // An absent field, JSON null, an empty string and the text "null" all become null.
        playlist.username = json.isNull("username") || json.optString("username").isEmpty() || json.optString("username").equals("null") ? null : json.optString("username");
        playlist.password = json.isNull("password") || json.optString("password").isEmpty() || json.optString("password").equals("null") ? null : json.optString("password");
        playlist.playlistUrl = playlist.username == null ? playlist.url
                : playlist.url + "/get.php?username=" + playlist.username + "&password=" + playlist.password + "&type=m3u_plus&output=ts";
        return playlist;
    }
}
