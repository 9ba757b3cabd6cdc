/*
 * parse streams the playlist from its URL line by line. It collects each #EXTINF line's attributes
 * into a map, then hands that map and the following URL line to add. add sorts each entry into the
 * series, movie or live lists. Favourite and History are created before any entry. AppData's
 * vectors are only appended to here, and item numbers count on from their current sizes.
 */
package app.callbacks;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import models.ChannelItem;
import models.LiveCategory;
import models.MovieItem;
import models.SeriesItem;

/**
 * Reads an M3U playlist: each #EXTINF entry (tvg-logo, group-title, name after the comma that
 * ends the attributes)
 * with the URL on the next line. Xtream paths /movie/ and /series/, or a video file extension,
 * make an entry a movie or a series; the rest are live channels. Fills AppData's M3U lists and
 * their group names, and LiveCategory.all (Favourite, History, then one category per live group).
 */
public final class PlaylistParser {
    /**
     * Matches lower-case attribute names with hyphens and a quoted value: tvg-logo="x.png" gives
     * key tvg-logo and value x.png.
     */
    public static final Pattern ATTRIBUTE = Pattern.compile("([a-z-]+)=\"([^\"]*)\"");

    public void parse(String url, HashMap extra) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"));
        new LiveCategory("Favourite", "Favourite", "0", 1);
        new LiveCategory("History", "History", "0", 2);
        HashMap<String, String> info = null;
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("#EXTINF")) {
                info = new HashMap<>();
                Matcher matcher = ATTRIBUTE.matcher(line);
                while (matcher.find()) {
                    info.put(matcher.group(1), matcher.group(2));
                }
                // The name starts after the first comma following the last quote, so #EXTINF:-1
                // group-title="News",BBC One gives "BBC One". Without quotes, the first comma is
                // used; without a comma, indexOf gives -1 and the whole line becomes the name.
                info.put("name", line.substring(line.indexOf(',', line.lastIndexOf('"') + 1) + 1).trim());
            } else if (info != null && !line.isEmpty() && !line.startsWith("#")) {
                add(info, line);
                // Reset so a later URL line is not paired with the same attributes.
                info = null;
            }
        }
        reader.close();
    }

    public void add(HashMap<String, String> info, String url) {
        // Entries without group-title share one empty group name.
        String group = info.containsKey("group-title") ? info.get("group-title") : "";
        // Only the copy used for matching is lower-cased; the stored url keeps its case.
        String path = url.toLowerCase();
        // The series test comes first, so a /series/ path ending in .mp4 is filed as a series.
        if (path.contains("/series/")) {
            SeriesItem series = new SeriesItem();
            series.number = "" + (AppData.seriesStreams.size() + 1);
            series.name = info.get("name");
            series.logo = info.get("tvg-logo");
            series.categoryId = group;
            series.url = url;
            series.id = url;
            AppData.seriesStreams.add(series);
            if (!AppData.seriesGroupNames.contains(group)) {
                AppData.seriesGroupNames.add(group);
            }
        } else if (path.contains("/movie/") || path.matches(".*\\.(mp4|mkv|avi|mov)$")) {
            MovieItem movie = new MovieItem();
            movie.number = "" + (AppData.movieStreams.size() + 1);
            movie.name = info.get("name");
            movie.title = movie.name;
            movie.logo = info.get("tvg-logo");
            movie.categoryId = group;
            movie.url = url;
            movie.id = url;
            AppData.movieStreams.add(movie);
            if (!AppData.movieGroupNames.contains(group)) {
                AppData.movieGroupNames.add(group);
            }
        } else {
            ChannelItem channel = new ChannelItem();
            // Numbers count from 1 in playlist order within each kind; the third live channel gets
            // position 3.
            channel.position = AppData.liveChannels.size() + 1;
            channel.number = "" + channel.position;
            channel.name = info.get("name");
            channel.logo = info.get("tvg-logo");
            channel.epgChannelId = info.get("tvg-id");
            channel.categoryId = group;
            channel.url = url;
            AppData.liveChannels.add(channel);
            if (!AppData.liveGroupNames.contains(group)) {
                AppData.liveGroupNames.add(group);
                // A group gets its live category the first time a channel names it, at the
                // position after the existing ones.
                new LiveCategory(group, group, "0", LiveCategory.all.size() + 1);
            }
            // The lookup by group name finds the category made just now or for an earlier channel
            // of the same group.
            LiveCategory category = LiveCategory.find(group);
            category.channels.add(channel);
            category.channelNames.add(channel.name);
        }
    }
}
