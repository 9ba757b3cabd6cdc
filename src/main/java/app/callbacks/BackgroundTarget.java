package app.callbacks;

import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.renmedor.iboexplayer.R;
import com.renmedor.iboexplayer.SettingActivity;

/**
 * Glide target for a settings-screen RelativeLayout. While the image loads, and after a failed
 * load, the layout shows the flat setting-background colour. Once the Drawable arrives, it becomes
 * the layout's background.
 */
public final class BackgroundTarget extends CustomTarget {
    public final SettingActivity activity;
    public final RelativeLayout layout;

    public BackgroundTarget(SettingActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        this.layout.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.colorSettingBackground));
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        this.layout.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.colorSettingBackground));
    }

    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        // The target is raw-typed, so Glide passes the resource as Object. The request must load a
        // Drawable, or this cast throws ClassCastException.
        Drawable resource = (Drawable) obj;
        this.layout.setBackground(resource);
    }

    /**
     * Clearing leaves whatever background was last set in place.
     */
    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }
}
