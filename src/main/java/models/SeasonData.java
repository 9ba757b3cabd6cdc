package models;

import java.util.Vector;

/**
 * The episodes of one season of the series being shown.
 */
public final class SeasonData {
    /**
     * showSeason copies this list, so later changes here don't reach the shown episodes.
     */
    public Vector<EpisodeItem> episodes = new Vector<>();
}
