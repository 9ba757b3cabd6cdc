package models;

/**
 * One episode of a season, from the panel's get_series_info.
 */
public final class EpisodeItem {
    public String id;
    /**
     * Joined after a dot to id to form the episode's file name in the play URL.
     */
    public String containerExtension;
    public String title;
}
