package models;

import java.util.Vector;

/**
 * Results of the last search. Emptied when another playlist is loaded.
 */
public final class SearchCache {
    /**
     * Static and shared, so it outlives any one screen until cleared.
     */
    public static Vector<SeriesItem> items = new Vector<>();
}
