package appdata;

import java.util.Vector;

import models.MovieItem;

/**
 * The movies of the "*" (all movies) category of the movie screen.
 */
public final class CategoryCache {
    /**
     * Static, so the movies stay shared across screens until replaced or cleared.
     */
    public static Vector<MovieItem> entries = new Vector<>();
}
