// Stand-in for android.support.v7.app.AppCompatActivity: a small replacement written for this
// app, not the real library; only the members the app calls.
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

/**
 * A support FragmentActivity whose "support" action bar is the platform one. The activity's
 * theme must have no window action bar, or setActionBar throws.
 */
public class AppCompatActivity extends FragmentActivity {

    /** Makes the toolbar this activity's (platform) action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** Returns the platform action bar, or null if none is set. */
    public ActionBar getSupportActionBar() {
        // A platform ActionBar, not the library's support ActionBar type.
        return getActionBar();
    }
}
