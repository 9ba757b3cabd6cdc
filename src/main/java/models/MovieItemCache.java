package models;

import java.util.Vector;

/**
 * Movies of the category being shown. Emptied when another playlist is loaded.
 */
public final class MovieItemCache {
    /**
     * Static and shared, so it outlives any one screen until cleared.
     */
    public static Vector<MovieItem> items = new Vector<>();
}
