package app.callbacks;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Wraps an activity's base context; resources then load in the device's locale.
 */
public final class LocaleHelper {

    public static ContextWrapper wrap(Context context) {
        // No configuration is changed, so resources keep the locale the wrapped context already
        // has.
        return new ContextWrapper(context);
    }
}
