package app.callbacks;

import android.widget.ImageView;

/**
 * The second option row: selects p2 and clears p1.
 */
public final class SecondOptionRowClickListener extends OptionRowClickListener {
    public SecondOptionRowClickListener(ImageView p1Iv, ImageView p2Iv) {
        // Order matters: p2 goes first because it is the row being selected.
        super(p2Iv, p1Iv);
    }
}
