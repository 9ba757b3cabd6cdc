// Stand-in for androidx.fragment.app.FragmentTransaction (AndroidX Fragment): the real library is
// only served as an .aar needing the Android Gradle toolchain.
package androidx.fragment.app;

public abstract class FragmentTransaction {
    public abstract FragmentTransaction replace(int containerViewId, Fragment fragment, String tag);

    public abstract int commit();
}
