package app.callbacks;

import android.widget.ImageView;

/**
 * The second option row: selects p2 and clears p1.
 */
public final class TvTypeP2Listener extends TvTypeP1Listener {
    public TvTypeP2Listener(ImageView p1Iv, ImageView p2Iv) {
        super(p2Iv, p1Iv);
    }
}
