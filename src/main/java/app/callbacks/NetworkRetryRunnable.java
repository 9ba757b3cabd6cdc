package app.callbacks;

import com.renmedor.iboexplayer.HomeActivity;

/**
 * Posted after Home's activation request: starts the weather chain (public IP, then the weather
 * of that IP).
 */
public final class NetworkRetryRunnable implements Runnable {
    public final HomeActivity activity;

    public NetworkRetryRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HomeActivity.fetchPublicIp(activity);
    }
}
