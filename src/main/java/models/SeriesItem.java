package models;

import java.util.Vector;

/**
 * The app's series: an Xtream series or an M3U series, as the series screens, favourites and
 * history use it.
 */
public final class SeriesItem {
    /**
     * A static list shared by all screens, separate from SeriesCategory.all and SearchCache.items.
     */
    public static Vector<SeriesItem> items = new Vector<>();

    public String number;
    public String name;
    public String id;
    public String logo;
    public String imageUrl;
    public String genre;
    public String plot;
    public String tmdbId;
    public String categoryId;
    public String rating;
    public String releaseDate;
    public String trailer;
    public String backdrop;
    public String added;
    public String url;
}
