package app.callbacks;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.renmedor.iboexplayer.R;
import com.renmedor.iboexplayer.SettingActivity;

/**
 * Glide-style target that paints the settings layout with a loaded image.
 */
public final class BackgroundTarget extends d2.c_2 {
    public final SettingActivity activity;
    public final RelativeLayout layout;

    public BackgroundTarget(SettingActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void d(Drawable placeholder) {
        // Both the placeholder and the load failure fall back to the plain settings background
        // colour.
        this.layout.setBackgroundColor(y.a_2.b(this.activity, R.color.colorSettingBackground));
    }

    @Override
    public final void f(Drawable errorDrawable) {
        this.layout.setBackgroundColor(y.a_2.b(this.activity, R.color.colorSettingBackground));
    }

    @Override
    public final void e(Object obj, e2.d transition) {
        Drawable resource = (Drawable) obj;
        this.layout.setBackground(resource);
    }

    /**
     * Clearing leaves whatever background is already set.
     */
    @Override
    public final void i(Drawable placeholder) {
    }
}
