// Stand-in for the support library's FragmentManager: hands on to android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        // Casts the framework fragment, so a tag naming a plain android.app.Fragment throws
        // ClassCastException, which the support manager never does.
        return (Fragment) manager.findFragmentByTag(tag);
    }
}
