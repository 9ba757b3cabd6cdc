// Stand-in for com.bumptech.glide.request.transition.Transition: the real Glide is only served as an
// .aar needing the Android Gradle toolchain. No transitions are run (null is passed).
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
