/*
 * A click listener that shows the first of two layouts and hides the second, switching a dialog
 * between two form sections.
 */
package com.renmedor.iboexplayer;

import android.view.View;
import android.widget.LinearLayout;

public final class ShowFirstLayoutListener implements View.OnClickListener{
    /**
     * Made visible on click.
     */
    public final LinearLayout firstLayout;
    /**
     * Hidden on click.
     */
    public final LinearLayout secondLayout;

    public ShowFirstLayoutListener(LinearLayout first, LinearLayout second) {
        firstLayout= first;
        secondLayout = second;
    }

    @Override
    public final void onClick(final View v) {
        try {
            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
        } catch (final Exception e1) {
            e1.printStackTrace();
        }
    }
}
