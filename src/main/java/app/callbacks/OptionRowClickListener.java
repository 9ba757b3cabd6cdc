package app.callbacks;

import android.view.View;
import android.widget.ImageView;

/**
 * Option row of a two-choice dialog: selects its own image and clears the other one, each
 * flipped by SelectToggleListener. A click on the row already selected changes nothing.
 */
public class OptionRowClickListener implements View.OnClickListener {
    public final ImageView imageView;
    public final ImageView otherImageView;

    public OptionRowClickListener(ImageView imageView, ImageView otherImageView) {
        this.imageView = imageView;
        this.otherImageView = otherImageView;
    }

    @Override
    public final void onClick(View v) {
        // Only a row that is not yet selected flips anything. The two flips keep exactly one image
        // selected when exactly one was selected before.
        if (!String.valueOf(imageView.getContentDescription()).equals("select")) {
            new SelectToggleListener(imageView).onClick(v);
            new SelectToggleListener(otherImageView).onClick(v);
        }
    }
}
