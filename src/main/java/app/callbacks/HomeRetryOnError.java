package app.callbacks;

import com.renmedor.iboexplayer.HomeActivity;

/**
 * Any request error is routed to the activity's failure handling.
 */
public final class HomeRetryOnError implements e1.p.a_2 {
    public final HomeActivity activity;

    public HomeRetryOnError(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(e1.r_2 error) {
        activity.onLoadFailed();
    }
}
