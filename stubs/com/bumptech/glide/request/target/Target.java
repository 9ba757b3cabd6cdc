// Stand-in for com.bumptech.glide.request.target.Target: the real Glide is only served as an .aar
// needing the Android Gradle toolchain. Holds the load callbacks (no sizing or request tracking).
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.transition.Transition;

public interface Target<R> {
    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady(R resource, Transition<? super R> transition);

    void onLoadCleared(Drawable placeholder);
}
