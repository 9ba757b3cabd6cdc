// Stand-in for androidx.fragment.app.BackStackRecord (AndroidX Fragment): the real library is only
// served as an .aar needing the Android Gradle toolchain. Delegates to a framework transaction.
package androidx.fragment.app;

@SuppressWarnings("deprecation")
public class BackStackRecord extends FragmentTransaction {
    private final android.app.FragmentTransaction tx;

    public BackStackRecord(FragmentManager fm) {
        this.tx = fm.framework.beginTransaction();
    }

    @Override
    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        tx.replace(containerViewId, fragment, tag);
        return this;
    }

    @Override
    public int commit() {
        return tx.commit();
    }
}
