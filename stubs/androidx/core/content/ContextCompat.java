// Stand-in for androidx.core.content.ContextCompat (AndroidX Core): the real library is only served
// as an .aar needing the Android Gradle toolchain.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
