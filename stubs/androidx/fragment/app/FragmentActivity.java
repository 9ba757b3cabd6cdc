// Stand-in for androidx.fragment.app.FragmentActivity (AndroidX Fragment): the real library is only
// served as an .aar needing the Android Gradle toolchain. Backed by the framework fragment manager.
package androidx.fragment.app;

import android.app.Activity;

@SuppressWarnings("deprecation")
public class FragmentActivity extends Activity {
    /**
     * New wrapper per call, unlike AndroidX.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
