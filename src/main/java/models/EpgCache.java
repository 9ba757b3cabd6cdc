package models;

import java.util.Vector;

/**
 * Programme guide lines of the channel being shown. Emptied when another playlist is loaded.
 */
public final class EpgCache {
    /**
     * Static and shared, so it outlives any one screen until cleared.
     */
    public static Vector<String> items = new Vector<>();
}
