/*
 * Fetches one series' seasons with a POST to the panel and stores them in the static seasons map.
 * It then runs the caller's callback, so the caller reads seasons only inside done. Each load
 * replaces the map's contents, so only the most recently answered series is held.
 */
package appdata;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import app.callbacks.AppConstants;
import app.callbacks.PrintStackErrorListener;
import models.EpisodeItem;
import models.SeasonData;

/**
 * Seasons of the series being shown (season number to its episodes), from the panel's
 * get_series_info.
 */
public final class SeriesCache {
    /**
     * Keyed by the season number as an int, so iteration runs in numeric order: season 2 comes
     * before 10, which string keys would not give.
     */
    public static TreeMap<Integer, SeasonData> seasons = new TreeMap<>();

    /**
     * Asks the panel for the series and runs done once its seasons are stored.
     */
    public static void load(Context context, String seriesId, Runnable done) {
        StringRequest request = new StringRequest(Request.Method.POST, AppConstants.serverUrl + AppConstants.seriesApiPath,
                response -> {
                    // The map is cleared before parsing. A parse failure therefore leaves only the
                    // seasons read before it; a missing "episodes" object leaves the map empty.
                    seasons.clear();
                    try {
                        JSONObject episodes = new JSONObject(response).getJSONObject("episodes");
                        Iterator<String> keys = episodes.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            JSONArray array = episodes.getJSONArray(key);
                            SeasonData seasonData = new SeasonData();
                            // Episodes keep the order of the answer's array for that season.
                            for (int i = 0; i < array.length(); i++) {
                                EpisodeItem episode = new EpisodeItem();
                                episode.id = array.getJSONObject(i).optString("id");
                                episode.containerExtension = array.getJSONObject(i).optString("container_extension");
                                episode.title = array.getJSONObject(i).optString("title");
                                seasonData.episodes.add(episode);
                            }
                            // A season key that is not a number throws here. That stops the loop,
                            // and the remaining seasons are not stored.
                            seasons.put(Integer.parseInt(key), seasonData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // done runs after any answer, even one that failed to parse. On a network
                    // error only PrintStackErrorListener runs, so done is never called and seasons
                    // is left unchanged.
                    done.run();
                }, new PrintStackErrorListener()) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", AppConstants.username);
                params.put("password", AppConstants.password);
                params.put("action", "get_series_info");
                params.put("series_id", seriesId);
                return params;
            }
        };
        // Caching is off, so each load asks the panel again rather than reusing an earlier answer.
        request.setShouldCache(false);
        Volley.newRequestQueue(context).add(request);
    }
}
