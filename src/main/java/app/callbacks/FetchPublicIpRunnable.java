package app.callbacks;

import com.renmedor.iboexplayer.HomeActivity;

/**
 * Posted after Home's activation request: starts the weather chain (public IP, then the weather
 * of that IP).
 */
public final class FetchPublicIpRunnable implements Runnable {
    public final HomeActivity activity;

    public FetchPublicIpRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // fetchPublicIp is a static helper, so the runnable only carries the activity it was built
        // with.
        HomeActivity.fetchPublicIp(activity);
    }
}
