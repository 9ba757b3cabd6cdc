/*
 * Click listener for Home's account tile; the click only hands over to
 * HomeActivity.showAccountDialog.
 */
package app.callbacks;

import android.view.View;

import com.renmedor.iboexplayer.HomeActivity;

/**
 * Home's account tile: opens the account dialog.
 */
public final class AccountInfoClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public AccountInfoClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showAccountDialog();
    }
}
