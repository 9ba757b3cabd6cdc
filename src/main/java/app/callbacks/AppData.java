package app.callbacks;

import java.util.Vector;

import models.CategoryItem;
import models.ChannelItem;
import models.MovieItem;
import models.SeriesItem;
import models.SeriesStreamItem;
import models.VodItem;

/**
 * What the loaded playlist holds. Xtream: the visible live, movie and series categories. M3U: the
 * channels, movies and series the parser read, with their group names (the Extra lists).
 */
public final class AppData {
    public static Vector<CategoryItem> liveCategories = new Vector<>();
    public static Vector<VodItem> movies = new Vector<>();
    public static Vector<SeriesStreamItem> seriesItems = new Vector<>();

    public static Vector<ChannelItem> liveChannels = new Vector<>();
    public static Vector<String> liveChannelsExtra = new Vector<>();
    public static Vector<MovieItem> movieStreams = new Vector<>();
    public static Vector<String> movieStreamsExtra = new Vector<>();
    public static Vector<SeriesItem> seriesStreams = new Vector<>();
    public static Vector<String> seriesStreamsExtra = new Vector<>();

    public static void reset() {
        liveCategories.clear();
        movies.clear();
        seriesItems.clear();
    }
}
