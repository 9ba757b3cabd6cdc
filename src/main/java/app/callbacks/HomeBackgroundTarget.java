package app.callbacks;

import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import android.graphics.drawable.Drawable;

import com.renmedor.iboexplayer.R;

/**
 * Glide target for HomeActivity's topLayout, reached through the owning response listener's
 * activity. The setting-background colour shows while the image loads and when it fails. The
 * loaded Drawable replaces that colour when it is ready.
 */
public final class HomeBackgroundTarget extends CustomTarget {
    public final HomeBackgroundResponseListener owner;

    public HomeBackgroundTarget(HomeBackgroundResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        // Same colour resource as the failure case, so a slow load and a failed load look
        // identical.
        this.owner.activity.topLayout.setBackgroundColor(ContextCompat.getColor(this.owner.activity, R.color.colorSettingBackground));
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        this.owner.activity.topLayout.setBackgroundColor(ContextCompat.getColor(this.owner.activity, R.color.colorSettingBackground));
    }

    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        // The raw-typed target receives Object, so a resource that is not a Drawable fails at this
        // cast.
        Drawable resource = (Drawable) obj;
        this.owner.activity.topLayout.setBackground(resource);
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {

    }
}
