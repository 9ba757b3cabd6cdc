// Stand-in for androidx.fragment.app.FragmentManager (AndroidX Fragment): the real library is only
// served as an .aar needing the Android Gradle toolchain. Wraps the framework FragmentManager.
package androidx.fragment.app;

@SuppressWarnings("deprecation")
public class FragmentManager {
    final android.app.FragmentManager framework;

    FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }

    public Fragment findFragmentByTag(String tag) {
        return (Fragment) framework.findFragmentByTag(tag);
    }
}
