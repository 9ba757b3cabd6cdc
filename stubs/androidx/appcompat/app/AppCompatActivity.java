// Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX AppCompat): the real library is
// only served as an .aar needing the Android Gradle toolchain. Adds nothing to FragmentActivity.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
