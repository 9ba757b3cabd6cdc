/*
 * Runnable that starts HomeActivity.fetchVodCategories for the activity held by a
 * LiveCategoriesListener, read when run rather than when constructed.
 */
package com.renmedor.iboexplayer;

public final class HomeVodCategoriesRunnable implements Runnable {
    public HomeVodCategoriesRunnable(HomeActivity.LiveCategoriesListener listener) {
        this.callback = listener;
    }

    public final HomeActivity.LiveCategoriesListener callback;

    @Override
    public final void run() {
        HomeActivity.fetchVodCategories(this.callback.activity);
    }
}
