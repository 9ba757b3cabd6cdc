package models;

import java.util.Vector;

/**
 * Live channels of the category being shown. Emptied when another playlist is loaded.
 */
public final class LiveChannelCache {
    /**
     * Static and shared, so it outlives any one screen until cleared.
     */
    public static Vector<ChannelItem> items = new Vector<>();
}
