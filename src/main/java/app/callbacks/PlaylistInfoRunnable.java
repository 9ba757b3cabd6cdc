package app.callbacks;

import com.renmedor.iboexplayer.SettingsActivity;

import org.json.JSONObject;

/**
 * Posts a playlist information request to the current baseUrl, which is set by
 * PlaylistUrlResponseListener before this runs.
 */
public final class PlaylistInfoRunnable implements Runnable {
    public final PlaylistUrlResponseListener receiver;

    @Override
    public void run() {
        SettingsActivity activity = this.receiver.activity;
        try {
            JSONObject body = activity.buildPlaylistRequest();
            // The loading view is shown before queueing. Success or error handling is expected to
            // hide it.
            activity.showLoading();
            e1.o_2 queue = f1.m.a(activity);
            e1.n_2 request = new PlaylistInfoRequest(AppConstants.baseUrl + "/api/API_PATH_KEY/android/playlist_information", body,
                    new PlaylistInfoResponseListener(activity), new PlaylistInfoErrorListener(activity));
            // 9 s timeout, one retry, no response caching
            request.m = new e1.f_2(9000, 1);
            // Setting this field to false disables caching, so each run refetches.
            request.k = false;
            queue.a(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PlaylistInfoRunnable(PlaylistUrlResponseListener receiver) {
        this.receiver = receiver;
    }
}
