// Stand-in for com.bumptech.glide.RequestManager: the real Glide is only served as an .aar needing
// the Android Gradle toolchain. Starts requests for a drawable resource id or an http(s) URL.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(int resourceId) {
        return new RequestBuilder<>(context, resourceId);
    }

    /**
     * Non-http(s) strings fail, unlike Glide.
     */
    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<>(context, url);
    }
}
