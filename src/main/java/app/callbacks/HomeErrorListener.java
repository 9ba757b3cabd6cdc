package app.callbacks;

import com.renmedor.iboexplayer.HomeActivity;

/**
 * Prints the stack trace first, then hands off to the activity's failure handling.
 */
public final class HomeErrorListener implements e1.p.a_2 {
    public final HomeActivity activity;

    public HomeErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(e1.r_2 error) {
        error.printStackTrace();
        this.activity.onLoadFailed();
    }
}
