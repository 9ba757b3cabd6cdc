package app.callbacks;

import android.view.View;
import android.widget.ImageView;

import com.renmedor.iboexplayer.R;

/**
 * Toggles an ImageView between selected and unselected. The view's content description serves as
 * the stored state, and the background drawable is switched to match.
 */
public final class SelectToggleListener implements View.OnClickListener {
    public final ImageView imageView;

    public SelectToggleListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onClick(View v) {
        String desc = String.valueOf(this.imageView.getContentDescription());
        String value;
        // Any description other than select counts as unselected and flips to select. This
        // includes a null description, which String.valueOf turns into null text.
        if (desc.equals("select")) {
            this.imageView.setBackgroundResource(R.drawable.non_sel_pic);
            value = "not_select";
        } else {
            this.imageView.setBackgroundResource(R.drawable.sel_pic);
            value = "select";
        }
        this.imageView.setContentDescription(value);
    }
}
