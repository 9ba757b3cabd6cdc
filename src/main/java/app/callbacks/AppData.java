package app.callbacks;

import java.util.Vector;

import models.CategoryItem;
import models.ChannelItem;
import models.MovieItem;
import models.SeriesCategory;
import models.SeriesItem;
import models.VodCategory;

/**
 * What the loaded playlist holds. Xtream: the visible live, movie and series categories. M3U: the
 * channels, movies and series the parser read, with their group names.
 */
public final class AppData {
    public static Vector<CategoryItem> liveCategories = new Vector<>();
    public static Vector<VodCategory> movieCategories = new Vector<>();
    public static Vector<SeriesCategory> seriesCategories = new Vector<>();

    public static Vector<ChannelItem> liveChannels = new Vector<>();
    /**
     * Group names are kept in first-seen order, one of each. An entry with no group-title is
     * listed under the empty name.
     */
    public static Vector<String> liveGroupNames = new Vector<>();
    public static Vector<MovieItem> movieStreams = new Vector<>();
    public static Vector<String> movieGroupNames = new Vector<>();
    public static Vector<SeriesItem> seriesStreams = new Vector<>();
    public static Vector<String> seriesGroupNames = new Vector<>();

    /**
     * Only the three Xtream category lists are cleared. The M3U lists and group names keep their
     * entries through reset.
     */
    public static void reset() {
        liveCategories.clear();
        movieCategories.clear();
        seriesCategories.clear();
    }
}
