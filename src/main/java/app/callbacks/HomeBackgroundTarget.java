package app.callbacks;

import android.graphics.drawable.Drawable;

import com.renmedor.iboexplayer.R;

/**
 * Paints HomeActivity.topLayout through its owning response listener.
 */
public final class HomeBackgroundTarget extends d2.c_2 {
    public final HomeBackgroundResponseListener owner;

    public HomeBackgroundTarget(HomeBackgroundResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public final void d(Drawable placeholder) {
        this.owner.activity.topLayout.setBackgroundColor(y.a_2.b(this.owner.activity, R.color.colorSettingBackground));
    }

    @Override
    public final void f(Drawable errorDrawable) {
        this.owner.activity.topLayout.setBackgroundColor(y.a_2.b(this.owner.activity, R.color.colorSettingBackground));
    }

    @Override
    public final void e(Object obj, e2.d transition) {
        Drawable resource = (Drawable) obj;
        this.owner.activity.topLayout.setBackground(resource);
    }

    @Override
    public final void i(Drawable placeholder) {

    }
}
