// Stand-in for com.bumptech.glide.load.engine.DiskCacheStrategy: the real Glide is only served as an
// .aar needing the Android Gradle toolchain. The stand-in has no disk cache; the value is only kept.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    /**
     * Only ALL exists, unlike Glide.
     */
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
