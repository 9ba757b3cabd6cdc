package models;

/**
 * The app's movie: an Xtream VOD stream or an M3U movie entry, as the movie screens, the details
 * screen and the watch history use it.
 */
public final class MovieItem {
    public String number;
    public String name;
    public String title;
    public String id;
    public String logo;
    public String categoryId;
    public String rating;
    public String added;
    /**
     * This is what the player receives as its "url" extra.
     */
    public String url;
}
