// Stand-in for the support library's FragmentManager: hands on to android.app.FragmentManager.
package android.support.v4.b;

import android.app.FragmentManager;

public class ab {
    private final FragmentManager manager;

    ab(FragmentManager manager) {
        this.manager = manager;
    }

    public aq beginTransaction() {
        return new aq(manager.beginTransaction());
    }

    public u findFragmentByTag(String tag) {
        return (u) manager.findFragmentByTag(tag);
    }
}
