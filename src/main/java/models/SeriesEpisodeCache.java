package models;

import java.util.Vector;

/**
 * Episode names of the series being shown. Emptied when another playlist is loaded.
 */
public final class SeriesEpisodeCache {
    /**
     * Static and shared, so it outlives any one screen until cleared.
     */
    public static Vector<String> items = new Vector<>();
}
