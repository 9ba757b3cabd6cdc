/*
 * Runnable that, when run, hands the activity stored in the given SaveLiveCategoriesTask to
 * HomeActivity.fetchVodCategories, so the VOD category fetch can be scheduled separately.
 */
package com.renmedor.iboexplayer;

public final class HomeVodCategoriesDelayRunnable implements Runnable {
    public HomeVodCategoriesDelayRunnable(HomeActivity.SaveLiveCategoriesTask saveLiveCategoriesTask) {
        this.task = saveLiveCategoriesTask;
    }

    public final HomeActivity.SaveLiveCategoriesTask task;

    @Override
    public final void run() {
        HomeActivity.fetchVodCategories(this.task.activity);
    }
}
