/*
 * Stand-in for the support library's ActionBarActivity, which is served only as an AAR that Maven
 * puts on no class path. It is the platform Activity with the support action bar call its
 * subclasses make, answered by the platform's own action bar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class ActionBarActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
