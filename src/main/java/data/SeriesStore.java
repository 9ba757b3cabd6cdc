package data;

import java.util.Vector;

import app.callbacks.AppConstants;
import app.callbacks.AppData;
import models.SeriesCategory;
import models.SeriesItem;

/**
 * Every series of the loaded playlist: the Xtream series, or the M3U series when the playlist has
 * no credentials.
 */
public final class SeriesStore {
    public static Vector<SeriesItem> getAll() {
        // Either credential being set means an Xtream playlist. The M3U series are returned only
        // when both are null.
        if (AppConstants.username != null || AppConstants.password != null) {
            return SeriesCategory.all;
        }
        return AppData.seriesStreams;
    }
}
