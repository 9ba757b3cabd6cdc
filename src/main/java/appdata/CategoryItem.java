package appdata;

import java.util.Vector;

import models.MovieItem;

/**
 * A category of the movie screen: "*" holds every movie, "history" the watched ones, the others
 * one panel category or M3U group. Locked categories ask for the parental PIN first.
 */
public final class CategoryItem {
    public String categoryId;
    public String categoryName;
    public boolean isLocked;
    public boolean isCached;
    public int loadedPages;
    public int totalCount;
    /**
     * Starts empty, never null, so items can be added without a check.
     */
    public Vector<MovieItem> items = new Vector<>();
}
