// Stand-in for com.bumptech.glide.request.target.CustomTarget: the real Glide is only served as an
// .aar needing the Android Gradle toolchain.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.transition.Transition;

public abstract class CustomTarget<T> implements Target<T> {
    @Override
    public abstract void onResourceReady(T resource, Transition<? super T> transition);

    @Override
    public abstract void onLoadCleared(Drawable placeholder);

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
