package models;

import java.util.Vector;

/**
 * The streams last shown by the live, movie and series screens. Emptied when another playlist is
 * loaded.
 */
public final class StreamCache {
    /**
     * Three separate static lists, one per kind of stream, so clearing one leaves the others.
     */
    public static Vector<ChannelItem> liveItems = new Vector<>();
    public static Vector<MovieItem> movieItems = new Vector<>();
    public static Vector<SeriesItem> seriesItems = new Vector<>();
}
