package com.renmedor.iboexplayer;

public final class HomeVodCategoriesRunnable implements Runnable {
    public HomeVodCategoriesRunnable(HomeActivity.VodCategoriesCallback vodCategoriesCallback) {
        this.callback = vodCategoriesCallback;
    }

    public final HomeActivity.VodCategoriesCallback callback;

    @Override
    public final void run() {
        HomeActivity.fetchVodCategories(this.callback.activity);
    }
}
