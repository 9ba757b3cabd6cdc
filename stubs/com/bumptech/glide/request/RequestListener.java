// Stand-in for com.bumptech.glide.request.RequestListener: the real Glide is only served as an .aar
// needing the Android Gradle toolchain. SIMPLIFIED signatures: the real callbacks also take the
// exception/model/target/data source and return a boolean; these take only the resource.
package com.bumptech.glide.request;

public interface RequestListener<R> {
    void onLoadFailed();

    void onResourceReady(R resource);
}
