// Stand-in for the support library's FragmentTransaction: hands on to
// android.app.FragmentTransaction.
package android.support.v4.b;

import android.app.FragmentTransaction;

public class aq {
    private final FragmentTransaction transaction;

    aq(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public aq add(int containerViewId, u fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    public aq add(int containerViewId, u fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    public aq replace(int containerViewId, u fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    public aq show(u fragment) {
        transaction.show(fragment);
        return this;
    }

    public aq hide(u fragment) {
        transaction.hide(fragment);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }

    public int commitAllowingStateLoss() {
        return transaction.commitAllowingStateLoss();
    }
}
