package app.callbacks;

import models.MovieItem;
import models.SeriesItem;

/**
 * The movie and the series last chosen on the movie and series screens, read by the detail
 * screens.
 */
public final class SelectedContentHolder {
    /**
     * Static fields: each keeps the last choice until another one replaces it.
     */
    public static MovieItem selectedMovie;
    public static SeriesItem selectedSeries;
}
