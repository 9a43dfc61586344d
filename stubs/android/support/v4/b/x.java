// Stand-in for the support library's FragmentActivity: a plain Activity whose support fragment
// manager hands on to the framework FragmentManager.
package android.support.v4.b;

import android.app.Activity;

public class x extends Activity {

    public ab getSupportFragmentManager() {
        return new ab(getFragmentManager());
    }
}
