// Stand-in for com.bumptech.glide.Glide: the real Glide is only served as an .aar needing the
// Android Gradle toolchain. Entry point only; no caching, no lifecycle tracking.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        // New manager per call; Glide reuses one per lifecycle.
        return new RequestManager(context);
    }
}
