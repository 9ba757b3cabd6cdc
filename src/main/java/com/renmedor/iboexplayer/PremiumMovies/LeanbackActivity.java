/*
 * Base activity that reports every search request as handled, opening no search UI.
 */
package com.renmedor.iboexplayer.PremiumMovies;

import androidx.fragment.app.FragmentActivity;

public abstract class LeanbackActivity extends FragmentActivity {
    @Override
    public final boolean onSearchRequested() {
        return true;
    }
}
