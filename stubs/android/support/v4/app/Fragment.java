// Stand-in for the support library's Fragment (android.support.v4.app.Fragment): the framework
// android.app.Fragment does the work.
package android.support.v4.app;

/**
 * Extends the framework Fragment, while the support library's Fragment extends Object.
 */
public class Fragment extends android.app.Fragment {
}
