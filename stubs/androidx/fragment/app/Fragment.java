// Stand-in for androidx.fragment.app.Fragment (AndroidX Fragment): the real library is only served
// as an .aar needing the Android Gradle toolchain. Framework fragments do the work.
package androidx.fragment.app;

@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment {
}
